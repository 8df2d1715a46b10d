package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Animated sprite cut from a cached image into equal frames, counted row by row.
 */
public class Control extends Layer {

    private final Image image;
    private final int[] frameX;
    /**
     * Top-left corner of each frame in the image.
     */
    private final int[] frameY;
    // the frames in the order 0..n-1
    private final int[] order;
    private int[] sequence;
    private int index;
    private int hitX;
    private int hitY;
    private int hitWidth;
    private int hitHeight;

    /**
     * The whole image is one frame.
     */
    public Control(String path) {
        this(path, image(path).getWidth(), image(path).getHeight());
    }

    /**
     * The image is loaded first when it is not cached yet.
     */
    public Control(String path, int frameWidth, int frameHeight) {
        super(frameWidth, frameHeight);
        image = image(path);
        // Partial frames at the right and bottom edges are dropped: a 100x64 image with 30x30
        // frames has 3 columns, 2 rows, 6 frames.
        int columns = image.getWidth() / frameWidth;
        int count = columns * (image.getHeight() / frameHeight);
        frameX = new int[count];
        frameY = new int[count];
        order = new int[count];
        for (int i = 0; i < count; i++) {
            frameX[i] = (i % columns) * frameWidth;
            frameY[i] = (i / columns) * frameHeight;
            order[i] = i;
        }
        setFrames(null);
        setHitBox(0, 0, frameWidth, frameHeight);
    }

    private static Image image(String path) {
        ImageCache.getInstance().load(path);
        return ImageCache.getInstance().get(path);
    }

    /**
     * Null restores the order 0..n-1. The index goes back to the start of the new sequence.
     */
    public final void setFrames(int[] frames) {
        sequence = frames == null ? order : frames;
        index = 0;
    }

    public void setFrame(int frame) {
        // The value is a position in the sequence, not a frame number, and must lie in 0..length-1
        // for paint.
        index = frame;
    }

    public int getFrame() {
        return index;
    }

    public final void nextFrame() {
        // Wraps from the last position back to 0.
        index = (index + 1) % sequence.length;
    }

    public final void prevFrame() {
        // Adding the length keeps the result non-negative, so 0 steps back to the last position.
        index = (index + sequence.length - 1) % sequence.length;
    }

    public final void setHitBox(int left, int top, int width, int height) {
        hitX = left;
        hitY = top;
        hitWidth = width;
        hitHeight = height;
    }

    /**
     * Hidden sprites never collide. Boxes are compared in map coordinates; with pixelLevel only
     * pixels that are opaque in both shown frames count.
     */
    public final boolean collides(Control other, boolean pixelLevel) {
        if (!visible || !other.visible) {
            return false;
        }
        // Overlap of both hit boxes; boxes that only share an edge give an empty overlap.
        int left = Math.max(x + hitX, other.x + other.hitX);
        int top = Math.max(y + hitY, other.y + other.hitY);
        int right = Math.min(x + hitX + hitWidth, other.x + other.hitX + other.hitWidth);
        int bottom = Math.min(y + hitY + hitHeight, other.y + other.hitY + other.hitHeight);
        if (left >= right || top >= bottom) {
            return false;
        }
        if (!pixelLevel) {
            return true;
        }
        int w = right - left;
        int h = bottom - top;
        // The overlap is read relative to each sprite's own frame, so the hit boxes are expected
        // to lie inside the frames.
        int[] mine = pixels(left - x, top - y, w, h);
        int[] theirs = other.pixels(left - other.x, top - other.y, w, h);
        for (int i = 0; i < mine.length; i++) {
            // Unsigned shift reads the alpha byte; any non-zero alpha counts as opaque.
            if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
                return true;
            }
        }
        return false;
    }

    private int[] pixels(int left, int top, int w, int h) {
        int[] rgb = new int[w * h];
        int frame = sequence[index];
        // Scan length w packs the rows back to back, matching index i in collides.
        image.getRGB(rgb, 0, w, frameX[frame] + left, frameY[frame] + top, w, h);
        return rgb;
    }

    public void paint(Graphics g) {
        if (visible) {
            int frame = sequence[index];
            g.drawRegion(image, frameX[frame], frameY[frame], width, height, 0, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
