package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * <p>Shows a text, broken at <code>'\n'</code> and wrapped at word boundaries to the label width. Text taller than the label can scroll
 * upwards (automatic shift) and a scroll bar can be shown at the right edge.</p>
 */
public final class Label extends Component implements TextDisplay {

    /** The text shown. */
    private String text;

    /** Alignment of each line: 0 left, 1 centre, 2 right. */
    private int alignment;

    /** Space above the first line in pixels. */
    private int verticalOffset;

    /** Space left and right of the lines in pixels. */
    private int horizontalOffset;

    /** Border colour and size for a selected label; labels never take focus, so these are only stored. */
    private int selectedBorderColor = -1;
    private int selectedBorderSize;

    /** Whether text taller than the label scrolls. */
    private boolean autoShift;

    /** Whether the scroll bar is drawn when the text is taller than the label. */
    private boolean scrollBarVisible;

    /** Pixels scrolled per frame. */
    private int scrollVelocity = 1;

    /** Current scroll position in pixels. */
    private int scroll;

    /**
     * <p>Creates an empty label.</p>
     *
     * @param name The component's name.
     */
    public Label(String name) {
        super(name);
    }

    /**
     * <p>Creates a label showing the text for a localization key.</p>
     *
     * @param name The component's name.
     * @param key  The localization key.
     */
    public Label(String name, String key) {
        super(name);
        setText(Localizer.translate(key));
    }

    /**
     * <p>Sets the text and scrolls back to its start.</p>
     *
     * @param text The text; <code>'\n'</code> starts a new line.
     */
    public void setText(String text) {
        this.text = text;
        scroll = 0;
    }

    /**
     * @param alignment 0 left, 1 centre, 2 right.
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setVerticalOffset(int offset) {
        verticalOffset = offset;
    }

    public void setHorizontalOffset(int offset) {
        horizontalOffset = offset;
    }

    public void setSelectedBorderColor(int color) {
        selectedBorderColor = color;
    }

    public void setSelectedBorderSize(int size) {
        selectedBorderSize = size;
    }

    public void setAutoShift(boolean autoShift) {
        this.autoShift = autoShift;
    }

    public void setScrollBarVisible(boolean visible) {
        scrollBarVisible = visible;
    }

    public void setScrollVelocity(int velocity) {
        scrollVelocity = velocity;
    }

    /**
     * <p>Renders this label onto the specified <code>Graphics</code> instance.</p>
     *
     * @param g The <code>Graphics</code> object to paint onto.
     */
    public void paint(Graphics g) {
        if (!visible) {
            return;
        }

        // Drawing below is relative to the label's corner; the translation is undone at the end,
        // after the clip is restored.
        g.translate(posX, posY);
        saveClip(g);
        // clipRect only narrows the current clip, so the caller's clip is saved first and restored
        // before returning.
        g.clipRect(0, 0, width, height);

        if (fillColor != -1) {
            g.setColor(fillColor);
            g.fillRect(0, 0, width, height);
        }

        String shown = text;
        if (shown != null) {
            TextRenderer renderer = TextRenderer.getInstance();
            Vector<String> lines = wrap(renderer, shown, width - (horizontalOffset * 2));
            int lineHeight = renderer.getTextHeight(shown);
            int textHeight = lines.size() * lineHeight;
            int view = height - (verticalOffset * 2);

            // scroll up; once the text has left the top it comes in again from the bottom
            if (autoShift && textHeight > view) {
                // Example: textHeight 60, view 40, velocity 1: scroll runs up to 61, then becomes
                // -40, putting the first line just below the view.
                scroll += scrollVelocity;
                if (scroll > textHeight) {
                    scroll = -view;
                }
            } else {
                // Text that fits, or autoShift off, stays pinned at the top.
                scroll = 0;
            }

            g.setColor(textColor);
            int y = verticalOffset - scroll;
            for (int i = 0; i < lines.size(); i++) {
                String line = lines.elementAt(i);
                int lineWidth = renderer.textWidth(line);
                // Alignment other than 0 or 1 acts as right; centring ignores horizontalOffset.
                int x = alignment == 0 ? horizontalOffset : alignment == 1 ? (width - lineWidth) / 2 : width - horizontalOffset - lineWidth;
                renderer.drawText(g, line, x, y);
                y += lineHeight;
            }

            if (scrollBarVisible && textHeight > view) {
                // Thumb height is the visible share of the label, at least 4 px: height 50, view
                // 40, textHeight 100 gives 20.
                int thumbHeight = Math.max(4, (height * view) / textHeight);
                // Scroll can be negative or past textHeight - view; the clamp keeps the thumb in
                // the track. textHeight > view here, so the divisor is never 0.
                int position = Math.max(0, Math.min(scroll, textHeight - view));
                g.fillRect(width - 3, (position * (height - thumbHeight)) / (textHeight - view), 3, thumbHeight);
            }
        }

        if ((borderWidth > 0) && (borderColor != -1)) {
            g.setColor(borderColor);
            for (int i = 0; i < borderWidth; ++i) {
                // Each pass insets one more pixel; drawRect spans width + 1 pixels, hence the - 1.
                g.drawRect(i, i, width - (i * 2) - 1, height - (i * 2) - 1);
            }
        }

        restoreClip(g);
        g.translate(-posX, -posY);
    }

    /**
     * <p>Breaks the text at <code>'\n'</code> and wraps each part at spaces to the given width. A word wider than the width keeps a line
     * of its own.</p>
     */
    private static Vector<String> wrap(TextRenderer renderer, String text, int maxWidth) {
        Vector<String> lines = new Vector<String>();
        String[] paragraphs = TileMap.split(text, "\n");
        for (int p = 0; p < paragraphs.length; p++) {
            String[] words = TileMap.split(paragraphs[p], " ");
            String line = "";
            for (int w = 0; w < words.length; w++) {
                String longer = line.length() == 0 ? words[w] : line + " " + words[w];
                if (line.length() == 0 || renderer.textWidth(longer) <= maxWidth) {
                    line = longer;
                } else {
                    lines.addElement(line);
                    line = words[w];
                }
            }
            // The last line of each paragraph is always added, so an empty paragraph gives an
            // empty line.
            lines.addElement(line);
        }
        return lines;
    }
}
