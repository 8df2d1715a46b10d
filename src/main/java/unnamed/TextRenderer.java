package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Static text helpers; the single instance is never used by the shown methods.
 */
public final class TextRenderer {

    private static final TextRenderer INSTANCE = new TextRenderer();

    /**
     * Draws a string to the device buffer using the specified
     * <code>font</code>
     *
     * @param graphics the graphics
     * @param text     the text to draw
     * @param x        the X coordinate
     * @param y        the Y coordinate
     * @param color    the color (not applied)
     * @param font     the font
     */
    static void drawText(Graphics graphics, String text, int x, int y, int color, Font font) {
        // Setting the font changes the graphics state, which stays in place for later drawing
        // calls.
        graphics.setFont(font);
        // Anchor 0 means the same as TOP | LEFT in MIDP, so x and y give the top-left corner of
        // the text.
        graphics.drawString(text, x, y, 0);
    }

    /**
     * Returns the width of the specified <code>text</code> using the specified
     * <code>font</code>
     *
     * @param text The text to measure.
     * @param font The font to use while measuring.
     * @return The text width.
     */
    static int textWidth(String text, Font font) {
        return font.stringWidth(text);
    }

    /**
     * Returns the height of the specified <code>font</code> in pixels.
     *
     * @param font The font to use.
     * @return The font height.
     */
    static int textHeight(Font font) {
        return font.getHeight();
    }
}
