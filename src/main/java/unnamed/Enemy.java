package unnamed;

/**
 * Enemy marker with 16 facings. Its frame number is the enemy index, which charges and bodies
 * use to find their owner; the shown facing is kept apart.
 */
final class Enemy extends Actor {

    private int enemyIndex;
    private boolean hostile;
    private boolean switchControlled;

    Enemy(String path) {
        // Frames are 30x30.
        super(path, 30, 30);
    }

    public void setFrame(int index) {
        // Only the index is stored; the shown frame changes through setDirection() alone.
        enemyIndex = index;
    }

    public int getFrame() {
        return enemyIndex;
    }

    void setDirection(int direction) {
        // Calls the superclass method, because setFrame() here is overridden to hold the enemy
        // index.
        super.setFrame(direction);
    }

    void setHostile(boolean hostile) {
        this.hostile = hostile;
    }

    boolean isHostile() {
        return hostile;
    }

    void setSwitchControlled(boolean switchControlled) {
        this.switchControlled = switchControlled;
    }

    boolean isSwitchControlled() {
        return switchControlled;
    }
}
