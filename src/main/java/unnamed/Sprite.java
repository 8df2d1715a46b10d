package unnamed;

/**
 * <p>A sprite instance represents a small, usually animated, control.</p>
 */
public final class Sprite extends Control {

    /** Minimum horizontal position of this sprite. Set by calling the method <code>setBounds</code>. */
    private int minX;

    /** Minimum vertical position of this sprite. Set by calling the method <code>setBounds</code>. */
    private int minY;

    /** Maximum horizontal position of this sprite. Set by calling the method <code>setBounds</code>. */
    private int maxX;

    /** Maximum vertical position of this sprite. Set by calling the method <code>setBounds</code>. */
    private int maxY;

    /** Horizontal movement speed. */
    private int speedX;

    /** Vertical movement speed. */
    private int speedY;

    /** Flags for different movement states of this sprite. */
    private boolean walking, running, jumping, climbing, falling;

    /** Frames used when walking. */
    private int[] walkFrames = {
        0, 1, 2, 3, 4
    };

    /** Frames used when running. */
    private int[] runFrames = {
        5
    };

    /** Frames used when jumping. */
    private int[] jumpFrames = {
        6
    };

    /** Frames used when climbing. */
    private int[] climbFrames = {
        7
    };

    /** Frames used when falling. */
    private int[] fallFrames = {
        8
    };

    /**
     * <p>Creates a new <code>Sprite</code> instance with a size of 15 by 15 pixels.</p>
     *
     * @param name The sprite's name.
     */
    public Sprite(String name) {
        super(name, 15, 15);
    }

    /**
     * <p>Sets this sprite to the "walking" state.</p>
     *
     * @see unnamed.Sprite#isWalking
     * @see unnamed.Sprite#run
     * @see unnamed.Sprite#jump
     * @see unnamed.Sprite#climb
     * @see unnamed.Sprite#fall
     */
    public final void walk() {
        // The five movement flags are kept exclusive: each state setter clears the other four and
        // swaps in that state's frame list.
        walking = true;
        running = false;
        jumping = false;
        climbing = false;
        falling = false;

        setFrames(walkFrames);
    }

    /**
     * <p>Checks whether the sprite is currently walking or not.</p>
     *
     * @return <code>True</code> if the sprite is currently walking, else <code>false</code>.
     * @see unnamed.Sprite#walk
     * @see unnamed.Sprite#run
     * @see unnamed.Sprite#jump
     * @see unnamed.Sprite#climb
     * @see unnamed.Sprite#fall
     */
    public final boolean isWalking() {
        return walking;
    }

    /**
     * <p>Sets the sprite to the running state.</p>
     *
     * @see unnamed.Sprite#isRunning
     * @see unnamed.Sprite#walk
     * @see unnamed.Sprite#jump
     * @see unnamed.Sprite#climb
     * @see unnamed.Sprite#fall
     */
    public final void run() {
        walking = false;
        running = true;
        jumping = false;
        climbing = false;
        falling = false;

        setFrames(runFrames);
    }

    /**
     * <p>Checks whether the sprite is running.</p>
     *
     * @return <code>True</code> if the sprite is running, else <code>false</code>.
     * @see unnamed.Sprite#run
     * @see unnamed.Sprite#walk
     * @see unnamed.Sprite#jump
     * @see unnamed.Sprite#climb
     * @see unnamed.Sprite#fall
     */
    public final boolean isRunning() {
        return running;
    }

    /**
     * <p>Sets the sprite to the jumping state.</p>
     *
     * @see unnamed.Sprite#isJumping
     * @see unnamed.Sprite#walk
     * @see unnamed.Sprite#run
     * @see unnamed.Sprite#climb
     * @see unnamed.Sprite#fall
     */
    public final void jump() {
        walking = false;
        running = false;
        jumping = true;
        climbing = false;
        falling = false;
        
        setFrames(jumpFrames);
    }

    /**
     * <p>Checks whether the sprite is jumping or not.</p>
     *
     * @return <code>True</code> if the sprite is jumping, else <code>false</code>.
     * @see unnamed.Sprite#jump
     * @see unnamed.Sprite#walk
     * @see unnamed.Sprite#run
     * @see unnamed.Sprite#climb
     * @see unnamed.Sprite#fall
     */
    public final boolean isJumping() {
        return jumping;
    }

    /**
     * <p>Sets the sprite to the climbing state.</p>
     *
     * @see unnamed.Sprite#isClimbing
     * @see unnamed.Sprite#walk
     * @see unnamed.Sprite#jump
     * @see unnamed.Sprite#climb
     * @see unnamed.Sprite#fall
     */
    public final void climb() {
        walking = false;
        running = false;
        jumping = false;
        climbing = true;
        falling = false;
        
        setFrames(climbFrames);
    }

    /**
     * <p>Checks whether the sprite is climbing or not.</p>
     *
     * @return <code>True</code> if the sprite is climbing, else <code>false</code>.
     * @see unnamed.Sprite#climb
     * @see unnamed.Sprite#walk
     * @see unnamed.Sprite#jump
     * @see unnamed.Sprite#run
     * @see unnamed.Sprite#fall
     */
    public final boolean isClimbing() {
        return climbing;
    }

    /**
     * <p>Sets the sprite to the falling state.</p>
     *
     * @see unnamed.Sprite#isFalling
     * @see unnamed.Sprite#walk
     * @see unnamed.Sprite#climb
     * @see unnamed.Sprite#run
     * @see unnamed.Sprite#jump
     */
    public final void fall() {
        walking = false;
        running = false;
        jumping = false;
        climbing = false;
        falling = true;

        setFrames(fallFrames);
    }

    /**
     * <p>Checks whether the sprite is falling.</p>
     *
     * @return <code>True</code> if the sprite is falling, else <code>false</code>.
     * @see unnamed.Sprite#fall
     * @see unnamed.Sprite#walk
     * @see unnamed.Sprite#climb
     * @see unnamed.Sprite#run
     * @see unnamed.Sprite#jump
     */
    public final boolean isFalling() {
        return falling;
    }

    /**
     * <p>Sets the move boundaries which are read by the <code>clampLeft</code>, <code>clampRight</code>, <code>clampTop</code> and <code>clampBottom</code>
     * methods.</p>
     *
     * <p>Note that the minimum sprite coordinate is "up left", so larger y-coordinates actually are "more down". This is a fact to keep in mind for
     * calling the methods <code>setBounds()</code>, <code>clampTop()</code>, and <code>clampBottom()</code> correctly.</p>
     *
     * @param x1 the screen coordinate of the left border.
     * @param y1 the screen coordinate of the upper border.
     * @param x2 the screen coordinate of the right border.
     * @param y2 the screen coordinate of the bottom border.
     * @see unnamed.Sprite#clampLeft
     * @see unnamed.Sprite#clampRight
     * @see unnamed.Sprite#clampTop
     * @see unnamed.Sprite#clampBottom
     */
    public final void setBounds(int x1, int y1, int x2, int y2) {
        // Values are stored as given; nothing checks that x1 <= x2 or y1 <= y2. The right and
        // bottom bounds limit the sprite's far edge, not its position.
        minX = x1;
        maxX = x2;

        minY = y1;
        maxY = y2;
    }

    /**
     * <p>Returns the coordinate of the set boundary.</p>
     *
     * @param bound The key to the coordinate to return ("x1", "y1", "x2" or "y2").
     * @return The coordinate value corresponding to the type of boundary specified, or zero for an unknown key.
     * @see unnamed.Sprite#setBounds
     */
    public final int getCoord(String bound) {
        // A null key throws NullPointerException. An unknown key returns 0, which looks the same
        // as a bound set to 0.
        if (bound.equals("x1")) {
            return minX;
        } else if (bound.equals("y1")) {
            return minY;
        } else if (bound.equals("x2")) {
            return maxX;
        } else if (bound.equals("y2")) {
            return maxY;
        }

        return 0;
    }

    /**
     * <p>Returns the current horizontal center of this sprite.</p>
     *
     * @return The horizontal sprite center.
     * @see unnamed.Sprite#getCenterY
     */
    public final int getCenterX() {
        // Integer division: a sprite 15 pixels wide at x 20 has its centre at 27.
        return getX() + (getWidth() / 2);
    }

    /**
     * <p>Returns the current vertical center of this sprite.</p>
     *
     * @return The vertical sprite center.
     * @see unnamed.Sprite#getCenterX
     */
    public final int getCenterY() {
        return getY() + (getHeight() / 2);
    }

    /**
     * <p>Sets the movement speed for the <code>clamp</code> methods to 5 pixels in both directions; the arguments are ignored.</p> 
     *
     * @param xSpeed The horizontal movement speed.
     * @param ySpeed The vertical movement speed.
     */
    public final void setSpeed(int xSpeed, int ySpeed) {
        speedX = 5;
        speedY = 5;
    }

    /**
     * <p>Moves this sprite one step towards the left bound, snapping back onto it if it is past the bound.</p>
     *
     * @see unnamed.Sprite#setBounds
     * @see unnamed.Sprite#clampRight
     * @see unnamed.Sprite#clampTop
     * @see unnamed.Sprite#clampBottom
     */
    public final void clampLeft() {
        int x = getX();

        // step left while right of the bound
        if (x > minX) {
            // The step can overshoot. With speed 5 and x three pixels right of minX, the sprite
            // ends two pixels left of it, and the next call snaps it onto minX. Until setSpeed is
            // called the speed is 0, and this step does not move the sprite.
            translate(-speedX, 0);

            // if moved past limit, shift back
        } else if (x < minX) {
            translate(minX - x, 0);
        }
    }

    /**
     * <p>Moves this sprite one step towards the right bound, snapping back onto it if it is past the bound.</p>
     *
     * @see unnamed.Sprite#setBounds
     * @see unnamed.Sprite#clampLeft
     * @see unnamed.Sprite#clampTop
     * @see unnamed.Sprite#clampBottom
     */
    public final void clampRight() {
        int x = getX();

        // if moved past limit, shift back
        if (x > (maxX - getWidth())) {
            // Moves by maxX - width - x, leaving the right edge exactly on maxX. With maxX 100,
            // width 15 and x 90 it moves by -5 to 85.
            translate(-(x - maxX) - getWidth(), 0);

            // step right while left of the bound
        } else if (x < (maxX - getWidth())) {
            // This step may overshoot like clampLeft; the next call snaps the sprite back.
            translate(speedX, 0);
        }
    }

    /**
     * <p>Moves this sprite one step towards the top bound, snapping back onto it if it is past the bound.</p>
     *
     * @see unnamed.Sprite#setBounds
     * @see unnamed.Sprite#clampLeft
     * @see unnamed.Sprite#clampRight
     * @see unnamed.Sprite#clampBottom
     */
    public final void clampTop() {
        int y = getY();

        // step up while below the bound
        if (y > minY) {
            // Same stepping and overshoot as clampLeft, vertically; larger y is further down.
            translate(0, -speedY);

            // if moved past limit, shift back
        } else if (y < minY) {
            translate(0, minY - y);
        }
    }

    /**
     * <p>Moves this sprite one step towards the bottom bound, snapping back onto it if it is past the bound.</p>
     *
     * @see unnamed.Sprite#setBounds
     * @see unnamed.Sprite#clampLeft
     * @see unnamed.Sprite#clampRight
     * @see unnamed.Sprite#clampTop
     */
    public final void clampBottom() {
        int y = getY();

        // if moved past limit, shift back
        if (y > (maxY - getHeight())) {
            // Leaves the bottom edge on maxY. With maxY 200, height 15 and y 190 it moves by -5 to
            // 185.
            translate(0, -(y - maxY) - getHeight());

            // step down while above the bound
        } else if (y < (maxY - getHeight())) {
            translate(0, speedY);
        }
    }
}
