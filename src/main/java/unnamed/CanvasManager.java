package unnamed;

import javax.microedition.lcdui.game.GameCanvas;

/**
 * Holds the framework canvas, so screens can read the held keys.
 */
public final class CanvasManager {

    private static final CanvasManager INSTANCE = new CanvasManager();
    /**
     * Null until setCanvas() is called.
     */
    private GameCanvas canvas;

    public static CanvasManager getInstance() {
        return INSTANCE;
    }

    private CanvasManager() {
    }

    /**
     * Stores the canvas; getCanvas() returns it from then on.
     */
    public final void setCanvas(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final GameCanvas getCanvas() {
        return canvas;
    }
}
