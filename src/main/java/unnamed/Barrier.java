package unnamed;

import java.util.Timer;

/**
 * Wall, hazard, door or controller. Doors rest closed (hurt, frame 0) or open (dead, frame 4);
 * the controller waits; walls and hazards play and block until their countdown runs out.
 */
final class Barrier extends Actor {

    /**
     * States are exclusive; a new barrier is PLAYING.
     */
    private static final int PLAYING = 0;
    private static final int HURT = 1;
    private static final int DEAD = 2;
    private static final int WAITING = 3;
    private final int level;
    private int state = PLAYING;
    private boolean shielded;
    private boolean explosive;
    private boolean warning;
    /**
     * Three hits or touches bring it to 0, where it stays.
     */
    private int countdown = 3;

    Barrier(String path, int frameWidth, int frameHeight, int level) {
        super(path, frameWidth, frameHeight);
        this.level = level;
        // Each barrier has its own Timer, registered with TimerRegistry; both tasks first run
        // after 100 ms, then every 100 ms on that timer's thread.
        Timer timer = new Timer();
        TimerRegistry.getInstance().register(timer);
        timer.schedule(new ConditionalTickTask(this, this), 100L, 100L);
        timer.schedule(new StateTickTask(this, this), 100L, 100L);
    }

    /**
     * A hazard flashes while its warning is on.
     */
    static boolean isWarning(Barrier b) {
        // Reads the flag directly.
        return b.warning;
    }

    final int getLevel() {
        return level;
    }

    void setHurt() {
        state = HURT;
    }

    void die() {
        state = DEAD;
    }

    void prepare() {
        state = WAITING;
    }

    boolean isPlaying() {
        return state == PLAYING;
    }

    boolean isHurt() {
        return state == HURT;
    }

    boolean isDead() {
        return state == DEAD;
    }

    boolean isWaiting() {
        return state == WAITING;
    }

    void setShielded(boolean shielded) {
        this.shielded = shielded;
    }

    boolean isShielded() {
        return shielded;
    }

    void setExplosive(boolean explosive) {
        this.explosive = explosive;
    }

    boolean isExplosive() {
        return explosive;
    }

    void setWarning(boolean warning) {
        this.warning = warning;
    }

    int getCountdown() {
        return countdown;
    }

    /**
     * One hit or touch uses up one step; it stops at 0.
     */
    void updateCountdown() {
        if (countdown > 0) {
            countdown--;
        }
    }
}
