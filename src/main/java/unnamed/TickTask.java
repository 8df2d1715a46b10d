package unnamed;

import java.util.TimerTask;

/**
 * Timer task that forwards each run to the owning screen.
 */
final class TickTask extends TimerTask {

    private final GameScreen owner;

    TickTask(GameScreen _oOwner) {
        owner = _oOwner;
    }

    /**
     * This runs on the timer thread, not on the UI thread.
     */
    public final void run() {
        GameScreen.nextPhaseTick(owner);
    }
}
