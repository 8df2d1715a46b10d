package unnamed;

import java.util.TimerTask;

/**
 * Advances the target's frame every target.getLevel() ticks, only while the owner's first-run flag
 * holds and the target is playing.
 */
final class ConditionalTickTask extends TimerTask {

    private final Barrier pc;
    private final Barrier target;
    private int x;

    ConditionalTickTask(Barrier owner, Barrier target) {
        this.pc = owner;
        this.target = target;
        this.x = 0;
    }

    public final void run() {
        this.x++;
        if (this.x == this.target.getLevel()) {
            if (Barrier.peekFirstRun(this.pc)) {
                if (this.target.isPlaying()) {
                    this.target.nextFrame();
                }
            }
            // The counter resets even when no frame was advanced, so the timing keeps its cadence.
            this.x = 0;
        }
    }
}
