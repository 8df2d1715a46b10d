/*
 * Drives a BonusSprite's animation from a timer. Each run counts one tick. When the count equals
 * getFrameDelay(), the sprite advances one frame and the count restarts from zero.
 */
package unnamed;

import java.util.TimerTask;

final class BonusFrameTask extends TimerTask {

    private final BonusSprite sprite;
    private int ticks;

    BonusFrameTask(BonusSprite owner, BonusSprite sprite) {
        this.sprite = sprite;
        this.ticks = 0;
    }

    public final void run() {
        this.ticks++;
        if (this.ticks == this.sprite.getFrameDelay()) {
            this.sprite.nextFrame();
            this.ticks = 0;
        }
    }
}
