/*
 * Runs the owning MenuScreen's callback on each timer run. The field is read afresh every time, so
 * a replaced or cleared callback takes effect at once, and null does nothing.
 */
package unnamed;

import java.util.TimerTask;

final class CallbackTask extends TimerTask {

    private final MenuScreen owner;

    CallbackTask(MenuScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        Action callback = this.owner.callback;
        if (callback != null) {
            callback.execute();
        }
    }
}
