/*
 * Animates a shielded Barrier between end frames 0 and 4, which never move. A hurt barrier steps
 * forward and dies on reaching frame 4. A dead one steps back and turns hurt on reaching 0. Either
 * transition drops the shield.
 */
package unnamed;

import java.util.TimerTask;

final class StateTickTask extends TimerTask {

    private final Barrier barrier;

    StateTickTask(Barrier owner, Barrier character) {
        this.barrier = character;
    }

    public final void run() {
        if (this.barrier.isShielded() && this.barrier.isHurt()
                && this.barrier.getFrame() != 0 && this.barrier.getFrame() != 4) {
            this.barrier.nextFrame();
            if (this.barrier.getFrame() == 4) {
                this.barrier.die();
                this.barrier.setShielded(false);
            }
        }
        // After a death in the block above, the frame is 4 and the shield is off, so this check
        // fails and one run never undoes its own step.
        if (this.barrier.isShielded() && this.barrier.isDead()
                && this.barrier.getFrame() != 0 && this.barrier.getFrame() != 4) {
            this.barrier.prevFrame();
            if (this.barrier.getFrame() == 0) {
                this.barrier.setHurt();
                this.barrier.setShielded(false);
            }
        }
    }
}
