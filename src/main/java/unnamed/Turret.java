/*
 * A small animated sprite that steps toward an aim point by an offset scaled by power and plays
 * one of three eight-frame animations. It hides itself when close to a given point. It starts
 * invisible, and setAutoAim ties visibility to the auto-aim flag until the next moveTowards
 * recomputes it.
 */
package unnamed;

import com.rennolix.efw.manager.AppProperties;

public final class Turret extends Control {

    private int speed;
    private int angle;
    private int power;
    private int moveX, moveY;
    private boolean autoAim = false;
    private int aimX;
    private int aimY;
    private int[] IDLE = {0, 1, 2, 3, 4, 5, 6, 7};
    private int[] WALK = {8, 9, 10, 11, 12, 13, 14, 15};
    private int[] ATTACK = {16, 17, 18, 19, 20, 21, 22, 23};

    public Turret(String _aImagePath) {
        super(_aImagePath, 9, 9);
        autoAim = false;
        setVisible(autoAim);

    }

    public final void setSpeed(int _iSpeed) {
        speed = _iSpeed;
    }

    public final int getSpeed() {
        return speed;
    }

    public final void setAim(int _iAimX, int _iAimY) {
        aimX = _iAimX;
        aimY = _iAimY;
    }

    public final int getAimX() {
        return aimX;
    }

    public final void setPower(int _iPower) {
        power = _iPower;
    }

    public final int getAimY() {
        return aimY;
    }

    /**
     * Unknown action codes leave the current frames unchanged.
     */
    public final void selectFrames(int _iAction) {
        if (_iAction == 0) {
            setFrames(WALK);
        } else if (_iAction == 1) {
            setFrames(IDLE);
        } else if (_iAction == 2) {
            setFrames(ATTACK);
        }
    }

    public final void setAngle(int _iAngle) {
        angle = _iAngle;
    }

    public final int getAngle() {
        return angle;
    }

    public final void setAutoAim(boolean _bAutoAim) {
        autoAim = _bAutoAim;
        setVisible(autoAim);
    }

    public final boolean isAutoAim() {
        return autoAim;
    }

    public final void moveTowards(int _iAimX, int _iAimY, int _iX, int _iY) {
        int dist = 0;

        dist = AppProperties.distance(getX(), getY(), _iX, _iY);
        // Visibility depends on the distance to the second point (_iX, _iY), not the aim, and
        // overrides whatever setAutoAim chose.
        if (dist > 15) {
            setVisible(true);
        } else {
            setVisible(false);
        }

        int velocityBase = AppProperties.distance(getX(), getY(), _iAimX, _iAimY);
        // A zero distance is replaced by 1 to avoid dividing by zero.
        if (velocityBase == 0) {
            velocityBase = 1;
        }
        // The step scales the offset to length power: at distance 50 to an aim 30 right and 40
        // down, power 5 gives 5*30/50 = 3 and 5*40/50 = 4. Integer division truncates toward zero,
        // so short offsets or low power can give 0.
        moveX = power * (_iAimX - getX()) / velocityBase;
        velocityBase = AppProperties.distance(getX(), getY(), _iAimX, _iAimY);
        if (velocityBase == 0) {
            velocityBase = 1;
        }
        moveY = power * (_iAimY - getY()) / velocityBase;
        translate(moveX, moveY);
        nextFrame();
    }

    public final int getMoveX() {
        return moveX;
    }

    public final int getMoveY() {
        return moveY;
    }
}
