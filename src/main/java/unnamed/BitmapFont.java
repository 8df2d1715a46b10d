package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A font drawn from a PNG strip of glyphs. The index file is UTF-8 text: line 1 lists the glyphs
 * in strip order, the optional line 2 their widths, comma-separated (else every glyph is the strip
 * width divided by the glyph count). The glyph height is the strip height.
 */
public final class BitmapFont {

    private final Image image;
    private final String glyphs;
    private final int[] widths;
    /** Left edge of each glyph in the strip. */
    private final int[] offsets;
    /** Advance for characters that have no glyph. */
    private final int spaceWidth;

    /**
     * @param name  The font name from the config (not needed for drawing).
     * @param png   Resource path of the glyph strip.
     * @param index Resource path of the index file.
     * @throws IOException If a file is missing or unreadable.
     */
    public BitmapFont(String name, String png, String index) throws IOException {
        image = Image.createImage(png);
        String text = Localizer.readResource(index);
        if (text == null) {
            throw new IOException("File not found: " + index);
        }
        String[] lines = TileMap.split(text, "\n");
        glyphs = lines[0];
        int count = glyphs.length();
        widths = new int[count];
        offsets = new int[count];
        String[] values = lines.length > 1 && lines[1].length() > 0 ? TileMap.split(lines[1], ",") : null;
        int x = 0;
        for (int i = 0; i < count; i++) {
            widths[i] = values != null ? Integer.parseInt(values[i].trim()) : image.getWidth() / count;
            offsets[i] = x;
            x += widths[i];
        }
        int space = glyphs.indexOf(' ');
        spaceWidth = space >= 0 ? widths[space] : image.getWidth() / Math.max(count, 1);
    }

    /**
     * Draws text with its top-left corner at x, y. Characters without a glyph leave a space.
     */
    public void draw(Graphics g, String text, int x, int y) {
        int height = image.getHeight();
        for (int i = 0; i < text.length(); i++) {
            // A glyph listed twice always uses its first position.
            int glyph = glyphs.indexOf(text.charAt(i));
            if (glyph < 0) {
                x += spaceWidth;
            } else {
                // Transform 0 draws the region unrotated and unmirrored.
                g.drawRegion(image, offsets[glyph], 0, widths[glyph], height, 0, x, y, Graphics.TOP | Graphics.LEFT);
                x += widths[glyph];
            }
        }
    }

    /**
     * @return The width of the text in pixels.
     */
    public int stringWidth(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            int glyph = glyphs.indexOf(text.charAt(i));
            width += glyph < 0 ? spaceWidth : widths[glyph];
        }
        return width;
    }

    /**
     * @return The line height in pixels.
     */
    public int getHeight() {
        return image.getHeight();
    }
}
