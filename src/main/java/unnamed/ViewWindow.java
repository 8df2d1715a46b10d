package unnamed;

/**
 * The map view: a clipping container that follows a point and stays inside the world.
 */
final class ViewWindow extends ClipContainer {

    private final int viewWidth;
    private final int viewHeight;
    private final int worldWidth;
    private final int worldHeight;
    private int viewX;
    private int viewY;

    ViewWindow(int viewWidth, int viewHeight, int worldWidth, int worldHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.worldWidth = worldWidth;
        this.worldHeight = worldHeight;
        setClipBounds(0, 0, viewWidth, viewHeight);
    }

    /**
     * Centres the view on the point, clamped to the world; a world smaller than the view stays at 0.
     */
    void follow(int px, int py) {
        // Example: view 240 and world 1000. px 100 gives -20, raised to 0. px 950 gives 830, which
        // is capped at 760.
        viewX = Math.max(0, Math.min(px - viewWidth / 2, worldWidth - viewWidth));
        viewY = Math.max(0, Math.min(py - viewHeight / 2, worldHeight - viewHeight));
    }

    int getX() {
        return viewX;
    }

    int getY() {
        return viewY;
    }
}
