package unnamed;

import java.util.Timer;
import java.util.Vector;

/**
 * Singleton store of the timers a level starts; they are cancelled when the level ends.
 */
public final class TimerRegistry {

    private static final TimerRegistry INSTANCE = new TimerRegistry();
    private Vector items = new Vector();

    public static TimerRegistry getInstance() {
        return INSTANCE;
    }

    private TimerRegistry() {
    }

    public final void clear() {
        this.items.removeAllElements();
    }

    public final synchronized void register(Timer timer) {
        this.items.addElement(timer);
    }

    public final synchronized void cancelAll() {
        // Timer.cancel stops future runs, but a task that is already running finishes.
        for (int i = 0; i < this.items.size(); i++) {
            ((Timer) this.items.elementAt(i)).cancel();
        }
        // Emptied after cancelling, so later calls do not cancel these timers again.
        clear();
    }

}
