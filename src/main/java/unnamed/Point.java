package unnamed;

/**
 * An immutable pair of pixel coordinates.
 */
public final class Point {

    private final int x;
    private final int y;

    /**
     * Both values are stored as given, with no range check.
     */
    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
