/*
 * Single shared holder for display numbers: a physical size defaulting to 240 by 320, a view size
 * and a target point, each set and read as a pair.
 */
package unnamed;

public final class Screen {

    private static final Screen INSTANCE = new Screen();
    private int width = 240;
    private int height = 320;
    /**
     * viewX and viewY stay 0 until setView runs. Camera and SpeechBubble read them, so anything
     * built or laid out before then sees a zero view.
     */
    private int viewX;
    private int viewY;
    private int targetX;
    private int targetY;

    public static Screen getInstance() {
        return INSTANCE;
    }

    private Screen() {
    }

    public final void setSize(int _iWidth, int _iHeight) {
        width = _iWidth;
        height = _iHeight;
    }

    public final void setView(int _iViewX, int _iViewY) {
        viewX = _iViewX;
        viewY = _iViewY;
    }

    public final int getViewX() {
        return viewX;
    }

    public final int getViewY() {
        return viewY;
    }

    public final void setTarget(int _iTargetX, int _iTargetY) {
        targetX = _iTargetX;
        targetY = _iTargetY;
    }

    public final int getTargetX() {
        return targetX;
    }

    public final int getTargetY() {
        return targetY;
    }
}
