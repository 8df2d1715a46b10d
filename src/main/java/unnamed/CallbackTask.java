package unnamed;

import java.util.TimerTask;

final class CallbackTask extends TimerTask {

    private final MenuScreen qs;

    CallbackTask(MenuScreen owner) {
        this.qs = owner;
    }

    /**
     * Reads the owner's callback on each run, so swapping or clearing it takes effect on the next
     * tick without rescheduling the task.
     */
    public final void run() {
        Action callback = this.qs.callback;
        if (callback != null) {
            callback.execute();
        }
    }
}
