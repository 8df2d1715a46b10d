package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.game.GameCanvas;

/**
 * Runs the mission intro: fire ends the story, then its lines split apart until it goes away.
 */
final class FrameTask extends TimerTask {

    private final GameScreen owner;

    FrameTask(GameScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        // Does nothing while the intro is not shown.
        if (!GameScreen.isIntroShown(owner)) {
            return;
        }
        if (GameScreen.isIntroDone(owner)) {
            // While the story is up, only fire moves on.
            if ((GameScreen.getKeyState() & GameCanvas.FIRE_PRESSED) != 0) {
                GameScreen.clearIntroDone(owner, false);
            }
        } else if (GameScreen.setShakeOffset(owner, GameScreen.getShakeOffset(owner) + 20) > 240) {
            GameScreen.clearIntroShown(owner, false);
        }
    }
}
