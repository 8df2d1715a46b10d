/*
 * Drives a directional animated sprite: any heading in degrees is snapped to one of sixteen
 * directions, each with its own three-frame sequence. Movement comes either from setMoving, which
 * steps along targetAngle at the given speed, or from patrolTick, which moves two pixels at a time
 * between limits set by setPatrol. tick, which advances the animation, is called only from these
 * two movement methods. The mobile and moving flags are kept apart: canChase reports mobile,
 * isPatrolling reports moving, and startPatrol, stop, setMobile and setStationary set them.
 */
package unnamed;

import com.rennolix.efw.manager.AppProperties;

public final class HeroSprite extends Actor{
	private boolean mobile;
	private int heading;
	private int speed;
	private int targetAngle;
	private int distance;
	private int ownerId;
	private int targetX;
	private int targetY;
	private int patrolMinX;
	private int patrolMinY;
	private int patrolMaxX;
	private int patrolMaxY;
	private int axis;
	private boolean reverse;
	private boolean moving;
	/**
	 * Base frame number of the current direction, 0 to 15; it equals the first entry of the frames
	 * array in use and is what getHeading returns.
	 */
	private byte frameIndex;
	/**
	 * One array per direction, named by its heading in degrees; the direction with base number k
	 * uses frame numbers k, k+16 and k+32.
	 */
	private int[] framesAt90, framesAt67,framesAt45, framesAt23,framesAt359,framesAt337,framesAt315,framesAt293,framesAt270,framesAt243,framesAt225,framesAt203,framesAt180,framesAt157,framesAt135,framesAt113;
	/**
	 * Counts tick calls from 0 up to 6; see tick.
	 */
	private byte tickCounter;

	public HeroSprite(String path,int frameWidth, int frameHeight){
		super(path,frameWidth,frameHeight);
		heading = 0;
		speed = 0;
		targetAngle = 0;
		distance = 0;
		reverse = false;
		framesAt90 = new int[]{0,16,32};
		framesAt67 = new int[]{1,17,33};
		framesAt45 = new int[]{2,18,34};
		framesAt23 = new int[]{3,19,35};
		framesAt359 = new int[]{4,20,36};
		framesAt337 = new int[]{5,21,37};
		framesAt315 = new int[]{6,22,38};
		framesAt293 = new int[]{7,23,39};
		framesAt270 = new int[]{8,24,40};
		framesAt243 = new int[]{9,25,41};
		framesAt225 = new int[]{10,26,42};
		framesAt203 = new int[]{11,27,43};
		framesAt180 = new int[]{12,28,44};
		framesAt157 = new int[]{13,29,45};
	    framesAt135 = new int[]{14,30,46};
	    framesAt113 = new int[]{15,31,47};
		tickCounter = 0;
		// Starts facing 90 degrees; heading, frameIndex and targetAngle are set together, so a
		// first setHeading call in the 90 bucket leaves these frames untouched.
		this.setFrames(this.framesAt90);
		this.heading = 90;
		this.frameIndex = 0;
		this.targetAngle = 90;
		// Stays -1 until setOwnerId assigns an owner.
		this.ownerId = -1;
	}

	public void stop(){
		mobile = false;
		moving = false;
	}

	public void setMobile(){
		mobile = true;
		moving = false;
	}

	public boolean canChase(){
		return mobile;
	}

	/**
	 * Same effect as stop.
	 */
	public void setStationary(){
		mobile = false;
		moving = false;
	}

	// axis 0 patrols horizontally, axis 1 vertically
	public void startPatrol(int axis){
		mobile = false;
		moving = true;
		// Only 0 and 1 move the sprite in patrolTick; any other value leaves it in place while it
		// still animates.
		this.axis = axis;
	}
	
	public boolean isPatrolling(){
		return moving;
	}

	public void setPatrol(int minX, int minY,int maxX, int maxY){
		this.patrolMinX = minX;
		this.patrolMinY = minY;
		this.patrolMaxX = maxX;
		this.patrolMaxY = maxY;
	}
	
	public void setTarget(int x, int y){
		this.targetX = x;
		this.targetY = y;		
	}
	
	/**
	 * Returns the stored target x for "x", y for "y", and 0 for any other string; a null argument
	 * throws NullPointerException from c.equals.
	 */
	public int getCoord(String c){
		if(c.equals("x"))
			return this.targetX;
		else if(c.equals("y"))
			return this.targetY;
		else
			return 0;
	}
	
	public void setSpeed(int speed){
		this.speed = speed;
	}	

	public void setAimAngle(int angle){
		this.targetAngle = angle;
	}

	public int getAngle(){
		return this.targetAngle;
	}

	public void setOwnerId(int ownerId){
		this.ownerId = ownerId;
	}
	
	public int getOwnerId(){
		return this.ownerId;
	}
	
	public void setDistance(int distance){
		this.distance = distance;
	}
	
	public int getDistance(){
		return this.distance;
	}
	
	public int centerX(){
		// Integer division rounds the half-width down, so a 15-pixel-wide sprite at x 10 gives 17.
		return getX()+getWidth()/2;
	}

	public int centerY(){
		return getY()+getHeight()/2;
	}
	
	public void setMoving(boolean forceHeading){
		// With forceHeading the shown direction follows targetAngle; without it the frames keep
		// their current direction while the sprite still moves along targetAngle.
		if(forceHeading)
			this.setHeading(this.targetAngle);
		this.tick();
        // The offsets for speed and targetAngle are divided by 10 with truncation toward zero, so
        // any offset between -9 and 9 gives no movement on that axis.
        int dx = AppProperties.offsetX(this.speed, this.targetAngle);
        int dy = AppProperties.offsetY(this.speed, this.targetAngle);
        this.translate(dx / 10, dy / 10);
	}
	
	/**
	 * Patrol mode moves 2 pixels per call, bouncing between patrolMinX and patrolMaxX on x, or
	 * patrolMinY and patrolMaxY on y. Turning needs exact equality, so the start position and
	 * both limits must differ by even steps.
	 */
	public void patrolTick(){
		
		int dy = 0;
		int dx = 0;
		// Nothing moves or animates unless startPatrol has set moving.
		if(this.moving){
			if(this.axis == 0){
				// dx is chosen from reverse before the limit checks run, so a flip takes effect on
				// the next call: with min 0 and max 10, x goes 8, 10, 12, 10, 8, and at the low
				// end 2, 0, -2, 0, 2.
				setHeading(0);
				dx = 2;
				if(this.reverse){
					dx = -2;
					setHeading(180);
				}
				if(this.getX() == this.patrolMaxX)
					this.reverse = true;
				if(this.getX() == this.patrolMinX)
					this.reverse = false;
			}
			if(this.axis == 1){
				// On the y axis a positive step uses heading 270 and a negative step heading 90.
				setHeading(270);
				dy = 2;
				if(this.reverse){
					dy = -2;
					setHeading(90);
				}
				if(this.getY() == this.patrolMaxY)
					this.reverse = true;
				if(this.getY() == this.patrolMinY)
					this.reverse = false;			
			}
			// tick runs even when axis is neither 0 nor 1, so the animation advances while dx and
			// dy stay 0.
			this.tick();
	        this.translate(dx, dy);
		}
	}
	
	public void moveBack(){
        // Uses the same offsets as setMoving, but negated and divided by 3 instead of 10, so with
        // an x offset of 30 a forward step is 3 pixels and a backward step is -10.
        int dx = AppProperties.offsetX(this.speed, this.targetAngle);
        int dy = AppProperties.offsetY(this.speed, this.targetAngle);
        this.translate(-dx / 3, -dy / 3);		
	}
	
	public void setHeading(int angle){
		//find nearest frame heading
		int frameHeading = 0;
		// The buckets cover every int: values at or below 12, negatives included, and above 349
		// map to 359, and the other fifteen buckets split 13 to 349; for example, the 243 bucket
		// spans 238 to 255.
		if(angle > 349 || angle <=12)
			frameHeading = 359;
		else if(angle > 12 && angle <= 35)
			frameHeading = 23;
		else if(angle > 35 && angle <= 57)
			frameHeading = 45;
		else if(angle > 57 && angle <= 79)
			frameHeading = 67;
		else if(angle > 79 && angle <= 102)
			frameHeading = 90;
		else if(angle > 102 && angle <= 125)
			frameHeading = 113;
		else if(angle > 125 && angle <= 147)
			frameHeading = 135;
		else if(angle > 147 && angle <= 169)
			frameHeading = 157;
		else if(angle > 169 && angle <= 192)
			frameHeading = 180;
		else if(angle > 192 && angle <= 215)
			frameHeading = 203;
		else if(angle > 215 && angle <= 237)
			frameHeading = 225;
		else if(angle > 237 && angle <= 255)
			frameHeading = 243;
		else if(angle > 255 && angle <= 282)
			frameHeading = 270;
		else if(angle > 282 && angle <= 305)
			frameHeading = 293;
		else if(angle > 305 && angle <= 327)
			frameHeading = 315;
		else if(angle > 327 && angle <= 349)
			frameHeading = 337;
		
		//compare the above value to internal heading, if no match then update heading and frame
		if(frameHeading != this.heading){
			// Frames are reset only when the bucket changes, so repeated calls within one bucket
			// leave the running animation alone; with heading 90, angle 100 falls in 80 to 102 and
			// nothing changes. Each branch stores the bucket's degrees in heading and that array's
			// first frame number in frameIndex.
			if(angle > 349 || angle <=12){
				this.setFrames(this.framesAt359);
				this.heading = 359;
				this.frameIndex = 4;
			}
			else if(angle > 12 && angle <= 35){
				this.setFrames(this.framesAt23);
				this.heading = 23;
				this.frameIndex = 3;
			}
			else if(angle > 35 && angle <= 57){
				this.setFrames(this.framesAt45);
				this.heading = 45;
				this.frameIndex = 2;
			}
			else if(angle > 57 && angle <= 79){
				this.setFrames(this.framesAt67);
				this.heading = 67;
				this.frameIndex = 1;
			}
			else if(angle > 79 && angle <= 102){
				this.setFrames(this.framesAt90);
				this.heading = 90;
				this.frameIndex = 0;
			}
			else if(angle > 102 && angle <= 125){
				this.setFrames(this.framesAt113);
				this.heading = 113;
				this.frameIndex = 15;
			}
			else if(angle > 125 && angle <= 147){
				this.setFrames(this.framesAt135);
				this.heading = 135;
				this.frameIndex = 14;
			}
			else if(angle > 147 && angle <= 169){
				this.setFrames(this.framesAt157);
				this.heading = 157;
				this.frameIndex = 13;
			}
			else if(angle > 169 && angle <= 192){
				this.setFrames(this.framesAt180);
				this.heading = 180;
				this.frameIndex = 12;
			}
			else if(angle > 192 && angle <= 215){
				this.setFrames(this.framesAt203);
				this.heading = 203;
				this.frameIndex = 11;
			}
			else if(angle > 215 && angle <= 237){
				this.setFrames(this.framesAt225);
				this.heading = 225;
				this.frameIndex = 10;
			}
			else if(angle > 237 && angle <= 255){
				this.setFrames(this.framesAt243);
				this.heading = 243;
				this.frameIndex = 9;
			}
			else if(angle > 255 && angle <= 282){
				this.setFrames(this.framesAt270);
				this.heading = 270;
				this.frameIndex = 8;
			}
			else if(angle > 282 && angle <= 305){
				this.setFrames(this.framesAt293);
				this.heading = 293;
				this.frameIndex = 7;
			}
			else if(angle > 305 && angle <= 327){
				this.setFrames(this.framesAt315);
				this.heading = 315;
				this.frameIndex = 6;
			}
			else if(angle > 327 && angle <= 349){
				this.setFrames(this.framesAt337);
				this.heading = 337;
				this.frameIndex = 5;
			}
		}
	}

	private void tick(){
		// With the counter starting at 0, nextFrame runs on the fifth call and the sixth call
		// resets the counter to 0, so the animation advances once every six calls.
		this.tickCounter++;
		if(tickCounter == 5)
			this.nextFrame();
		if(tickCounter == 6)
			tickCounter = 0;
	}
	
	/**
	 * Returns the base frame number 0 to 15 of the current direction, not degrees; after
	 * setHeading(180) it returns 12.
	 */
	public int getHeading(){
		return this.frameIndex;
	}
}
