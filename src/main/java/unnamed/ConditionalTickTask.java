package unnamed;

import java.util.TimerTask;

/**
 * Advances the target's frame every target.getLevel() ticks, only while the owner's warning flag
 * holds and the target is playing.
 */
final class ConditionalTickTask extends TimerTask {

    private final Barrier owner;
    private final Barrier target;
    private int ticks;

    ConditionalTickTask(Barrier owner, Barrier target) {
        this.owner = owner;
        this.target = target;
        this.ticks = 0;
    }

    public final void run() {
        this.ticks++;
        if (this.ticks == this.target.getLevel()) {
            if (Barrier.isWarning(this.owner)) {
                if (this.target.isPlaying()) {
                    this.target.nextFrame();
                }
            }
            // The counter resets even when no frame was advanced, so the timing keeps its cadence.
            this.ticks = 0;
        }
    }
}
