package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * <p>This class implements a container control for clipping any number of other {@link Layer} instances that have been attached to the container.
 * </p>
 */
public class ClipContainer {

    /** Initial number of <code>Layer</code> instances the container can hold. */
    private static final int INITIAL_SPRITE_NUM = 4;

    /** Array holding all <code>Layer</code> instances attached to this container. */
    private Layer[] children = new Layer[ClipContainer.INITIAL_SPRITE_NUM];

    /** Current number of active children in this container. */
    private int childCount;

    /** The upper left x-coordinate of the clipping region. */
    private int clipX;

    /** The upper left y-coordinate of the clipping region. */
    private int clipY;

    /** The clipping width of this container. */
    private int clipWidth;

    /** The clipping height of this container. */
    private int clipHeight;

    /**
     * <p>Creates a new <code>ClipContainer</code> instance.</p>
     */
    public ClipContainer() {
        // A clip of Integer.MAX_VALUE in both directions leaves children effectively unclipped
        // until setClipBounds is called.
        setClipBounds(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * <p>Adds a {@link Layer} instance to this container.</p>
     *
     * @param child The <code>Layer</code> instance to add.
     * @throws NullPointerException If the specified <code>Layer</code> instance is <code>null</code>.
     */
    public final void addChild(Layer child) {
        if (child == null) {
            throw new NullPointerException();
        }

        // A child already present is removed first, so adding it again moves it to the end instead
        // of storing it twice.
        for (int i = childCount; --i >= 0;) {
            if (children[i] == child) {
                // this child is already there, move to end
                System.arraycopy(children, i + 1, children, i, (childCount - i) - 1);
                children[--childCount] = null;
            }
        }

        // This loop runs once with i equal to childCount, so the new child always goes at the end.
        // The array grows by four slots when full.
        for (int i = childCount; i >= 0; --i) {
            if (childCount == children.length) {
                // allocate new children array
                Layer[] newChildren = new Layer[childCount + ClipContainer.INITIAL_SPRITE_NUM];
                System.arraycopy(children, 0, newChildren, 0, childCount);
                System.arraycopy(children, i, newChildren, i + 1, childCount - i);
                children = newChildren;
            } else {
                // move children down to make room for new child
                System.arraycopy(children, i, children, i + 1, childCount - i);
            }

            children[i] = child;
            ++childCount;

            return;
        }
    }

    /**
     * <p>Renders this <code>ClipContainer</code> and its children onto the specified <code>Graphics</code> instance.</p>
     *
     * @param g The <code>Graphics</code> object to paint onto.
     * @param x This container's horizontal position in pixels.
     * @param y This container's vertical position in pixels.
     */
    public final void paint(Graphics g, int x, int y) {
        // save current clip
        int oldClipX = g.getClipX();
        int oldClipY = g.getClipY();
        int oldClipWidth = g.getClipWidth();
        int oldClipHeight = g.getClipHeight();

        // clip with our own rectangle
        g.translate(x - clipX, y - clipY);
        // Translating by x - clipX puts the clip rectangle's corner at (x, y). With x 10 and clipX
        // 5 the origin moves by 5, and the clip starting at 5 lands at 10. clipRect intersects
        // with the caller's clip, so children never draw outside it.
        g.clipRect(clipX, clipY, clipWidth, clipHeight);

        // Children are painted from last to first, so the most recently added child is drawn first
        // and earlier children paint over it.
        for (int i = childCount; --i >= 0;) {
            Layer current = children[i];

            if (current.visible) {
                current.paint(g);
            }
        }

        // restore clip
        g.translate(-x + clipX, -y + clipY);
        g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
    }

    /**
     * <p>Sets this container's clipping rectangle.</p>
     *
     * @param clipX The upper left x-coordinate of the clipping region in pixels.
     * @param clipY The upper left y-coordinate of the clipping region in pixels.
     * @param clipWidth The width of the clipping region in pixels.
     * @param clipHeight The height of the clipping region in pixels.
     * @throws IllegalArgumentException If either width or height are set to a negative value.
     */
    public final void setClipBounds(int clipX, int clipY, int clipWidth, int clipHeight) {
        // Zero width or height is allowed and hides all children.
        if (clipWidth < 0 || clipHeight < 0) {
            throw new IllegalArgumentException();
        }

        this.clipX = clipX;
        this.clipY = clipY;
        this.clipWidth = clipWidth;
        this.clipHeight = clipHeight;
    }
}
