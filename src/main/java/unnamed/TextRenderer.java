package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws and measures text with the selected bitmap font, or with the small system font when no
 * bitmap font is selected. Callers set the drawing colour first.
 */
public final class TextRenderer {

    /**
     * One shared instance, so a font selected by one component applies to every caller.
     */
    private static final TextRenderer INSTANCE = new TextRenderer();

    /** Fallback used when the selected slot holds no bitmap font. */
    private static final Font SYSTEM_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /** Bitmap fonts in config order; a null entry keeps its slot. */
    private final Vector<BitmapFont> fonts = new Vector<BitmapFont>();

    /** The selected font, or null for the system font. */
    private BitmapFont font;

    /** The font stored by saveState; one slot, never nested. */
    private BitmapFont savedFont;

    private TextRenderer() {
    }

    public static TextRenderer getInstance() {
        return INSTANCE;
    }

    /**
     * Adds a font; its slot number is the number of fonts added before it.
     *
     * @param bitmapFont The font, or null to keep the slot empty.
     */
    public void addFont(BitmapFont bitmapFont) {
        fonts.addElement(bitmapFont);
    }

    /**
     * Selects the font in the given slot. An empty or out-of-range slot selects the system font.
     *
     * @param index The slot number.
     */
    public void setFont(int index) {
        // Example: with 3 fonts added, setFont(3) and setFont(-1) both select the system font.
        font = index >= 0 && index < fonts.size() ? fonts.elementAt(index) : null;
    }

    /**
     * @return The selected bitmap font, or null when the system font is used.
     */
    public BitmapFont getFont() {
        return font;
    }

    /** Remembers the selected font. */
    public void saveState() {
        // A second call overwrites the first, so saves and restores must come in pairs.
        savedFont = font;
    }

    /** Selects the font remembered by saveState. */
    public void restoreState() {
        // Without an earlier saveState this selects the system font, because savedFont starts
        // null.
        font = savedFont;
    }

    /**
     * Draws text with its top-left corner at x, y in the selected font.
     */
    public void drawText(Graphics g, String text, int x, int y) {
        if (font != null) {
            font.draw(g, text, x, y);
        } else {
            // Colour 0 is passed but never applied; the caller's colour stays in effect.
            drawText(g, text, x, y, 0, SYSTEM_FONT);
        }
    }

    /**
     * @return The width of the text in the selected font.
     */
    public int textWidth(String text) {
        return font != null ? font.stringWidth(text) : textWidth(text, SYSTEM_FONT);
    }

    /**
     * Returns the line height of the selected font; the text itself is not measured.
     *
     * @param text The text (one line).
     * @return The line height in pixels.
     */
    public int getTextHeight(String text) {
        return font != null ? font.getHeight() : textHeight(SYSTEM_FONT);
    }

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
