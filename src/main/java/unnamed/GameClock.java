/*
 * Singleton game time as an int; it only changes through setTime and reset, so between calls it
 * keeps the last value set.
 */
package unnamed;

/**
 * Game time in milliseconds, advanced by the game loop.
 */
public final class GameClock {

    private static final GameClock INSTANCE = new GameClock();
    private int time;

    public static GameClock getInstance() {
        return INSTANCE;
    }

    private GameClock() {
    }

    public final int getTime() {
        return time;
    }

    public final void setTime(int time) {
        this.time = time;
    }

    public final void reset() {
        time = 0;
    }
}
