package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Animated sprite cut from a cached image into equal frames, counted row by row.
 */
public class Control extends Sprite2 {

    private final String imagePath;
    private final int[] frameX;
    private final int[] frameY;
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
        Image img = image(path);
        imagePath = path;
        int columns = img.getWidth() / frameWidth;
        int count = columns * (img.getHeight() / frameHeight);
        frameX = new int[count];
        frameY = new int[count];
        for (int i = 0; i < count; i++) {
            frameX[i] = (i % columns) * frameWidth;
            frameY[i] = (i / columns) * frameHeight;
        }
        setFrames(null);
        setHitBox(0, 0, frameWidth, frameHeight);
    }

    private static Image image(String path) {
        if (ImageCache.getInstance().get(path) == null) {
            ImageCache.getInstance().load(path);
        }
        return ImageCache.getInstance().get(path);
    }

    /**
     * Null restores the order 0..n-1. The index goes back to the start of the new sequence.
     */
    public final void setFrames(int[] frames) {
        if (frames == null) {
            frames = new int[frameX.length];
            for (int i = 0; i < frames.length; i++) {
                frames[i] = i;
            }
        }
        sequence = new int[frames.length];
        System.arraycopy(frames, 0, sequence, 0, frames.length);
        index = 0;
    }

    public void setFrame(int frame) {
        index = frame;
    }

    public int getFrame() {
        return index;
    }

    public final void nextFrame() {
        index = (index + 1) % sequence.length;
    }

    public final void prevFrame() {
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
        int left = Math.max(x + hitX, other.x + other.hitX);
        int top = Math.max(y + hitY, other.y + other.hitY);
        int right = Math.min(x + hitX + hitWidth, other.x + other.hitX + other.hitWidth);
        int bottom = Math.min(y + hitY + hitHeight, other.y + other.hitY + other.hitHeight);
        if (pixelLevel) {
            left = Math.max(left, Math.max(x, other.x));
            top = Math.max(top, Math.max(y, other.y));
            right = Math.min(right, Math.min(x + width, other.x + other.width));
            bottom = Math.min(bottom, Math.min(y + height, other.y + other.height));
        }
        if (left >= right || top >= bottom) {
            return false;
        }
        if (!pixelLevel) {
            return true;
        }
        int w = right - left;
        int h = bottom - top;
        int[] mine = pixels(left - x, top - y, w, h);
        int[] theirs = other.pixels(left - other.x, top - other.y, w, h);
        for (int i = 0; i < mine.length; i++) {
            if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
                return true;
            }
        }
        return false;
    }

    private int[] pixels(int left, int top, int w, int h) {
        int[] rgb = new int[w * h];
        int frame = sequence[index];
        ImageCache.getInstance().get(imagePath).getRGB(rgb, 0, w, frameX[frame] + left, frameY[frame] + top, w, h);
        return rgb;
    }

    public void paint(Graphics g) {
        if (visible) {
            int frame = sequence[index];
            g.drawRegion(ImageCache.getInstance().get(imagePath), frameX[frame], frameY[frame], width, height, 0, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
