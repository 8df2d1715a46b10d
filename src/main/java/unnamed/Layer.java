/*
 * Holds the position, size and visibility that drawable objects share; subclasses provide paint.
 * Only code in the package can resize through setWidth and setHeight, which the constructor also
 * uses, so every size change goes through one place.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every drawable map object: a position, a size and a visibility flag.
 */
public abstract class Layer {

    int x;
    int y;
    int width;
    int height;
    boolean visible = true;

    Layer(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Moves by an offset, where setPosition replaces the position; this one is final while
     * setPosition can still be overridden.
     */
    public final void translate(int dx, int dy) {
        x += dx;
        y += dy;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return visible;
    }

    final void setWidth(int width) {
        this.width = width;
    }

    final void setHeight(int height) {
        this.height = height;
    }

    public abstract void paint(Graphics g);
}
