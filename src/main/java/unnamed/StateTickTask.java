package unnamed;

import java.util.TimerTask;

final class StateTickTask extends TimerTask {

    private final Barrier pc;

    StateTickTask(Barrier owner, Barrier character) {
        this.pc = character;
    }

    /**
     * While shielded, a hurt character plays forward to frame 4 and then dies, and a dead one
     * plays back to frame 0 and becomes hurt. Frames 0 and 4 are rest frames, so each transition
     * must first be started by moving off them elsewhere.
     */
    public final void run() {
        if (this.pc.isShielded() && this.pc.isHurt()
                && this.pc.getFrame() != 0 && this.pc.getFrame() != 4) {
            this.pc.nextFrame();
            if (this.pc.getFrame() == 4) {
                this.pc.die();
                this.pc.setShielded(false);
            }
        }
        // This check sees the state just set above, but die() leaves the frame at 4, so the
        // reverse branch cannot fire on the same tick.
        if (this.pc.isShielded() && this.pc.isDead()
                && this.pc.getFrame() != 0 && this.pc.getFrame() != 4) {
            this.pc.prevFrame();
            if (this.pc.getFrame() == 0) {
                this.pc.setHurt();
                this.pc.setShielded(false);
            }
        }
    }
}
