/*
 * Draws the link DialogManager currently has active inside a framed box, and opens its URL when
 * activated. Each paint checks whether the held link is still the active one; if not it drops it
 * and fetches the new one, which is drawn from the next paint on, so the panel follows the
 * manager's rotation. Images are centred or clipped to the box, text is centred or word-wrapped,
 * and the drawn content bounds are kept for the red selection frame. Drawing and selection happen
 * only while the purchase state is 0 or 2.
 */
package unnamed;

import com.rennolix.efw.manager.DialogManager;
import com.rennolix.efw.manager.ExternalLinkDialog;
import com.rennolix.efw.manager.ScreenCommand;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AdPanel extends Component implements Focusable {
    private boolean selected = false;
    /**
     * The link being shown; null until a paint fetches one, and for one frame after the active
     * link changes.
     */
    private ExternalLinkDialog content;
    /**
     * Content bounds in panel coordinates, set while drawing; the selection frame outlines them.
     */
    private int contentLeft;
    private int contentTop;
    private int contentRight;
    private int contentBottom;

    public AdPanel(String name) {
        super(name);
        width = 150;
        height = 150;
        posX = 0;
        posY = 0;
    }

    /**
     * A null link is ignored, so content stays null and the next paint asks again.
     */
    private void setContent(ExternalLinkDialog dialog) {
        if(dialog == null)
            return;

        content = dialog;
    }

    public final void paint(Graphics g) {
        // Only render while visible and while the manager is in state 0 or 2.
        if(!visible || (DialogManager.getInstance().getPurchaseState() != 2 && DialogManager.getInstance().getPurchaseState() != 0))
            return;

        // Everything below draws relative to the panel's corner; the last line undoes this
        // translate.
        g.translate(posX, posY);

        // The clip is saved here and restored at the end, so the panel's clip does not carry over
        // to whatever is painted next.
        saveClip(g);
        if(clipped) {
            g.setClip(clipX, clipY, clipWidth, clipHeight);
        } else {
            g.setClip(0, 0, width, height);
        }

        // Background: solid fill (when set) and optional background graphic.
        if(fillColor != -1) {
            g.setColor(fillColor);
            g.fillRect(0, 0, width, height);
        }
        if(background != null) {
            background.paint(g);
        }

        System.currentTimeMillis();
        if(content == null) {
            // No content yet: reset the content bounds and fetch the active link.
            contentLeft = 0;
            contentTop = 0;
            contentRight = 0;
            contentBottom = 0;
            // getActiveLink also moves the rotation on when the current link's duration is over.
            setContent(DialogManager.getInstance().getActiveLink());
        } else if(!DialogManager.getInstance().isActive(content)) {
            // Content is no longer active, so drop it.
            content = null;
            // Fetch another one unless the manager is empty.
            if(!DialogManager.getInstance().isEmpty() ) {
                setContent(DialogManager.getInstance().getActiveLink());   
            }
        } else {
            if(content.getType() == 1) {
                // Draw image content.
                Image img = (Image) content.getContent();
                // Too large? Take maximum area.
                if(img.getWidth() > width) {
                    // Example: a 200-pixel-wide image in a 150-pixel box starts at x 0 and is cut
                    // at 150 by the clip, while an 80-pixel one gets left 35 and right 115.
                    contentLeft = 0;
                    contentRight = width;
                } else {
                    contentLeft = (width - img.getWidth()) / 2; 
                    contentRight = (width + img.getWidth()) / 2; 
                }
                if(img.getHeight() > height) {
                    contentTop = 0;
                    contentBottom = height;
                } else {
                    contentTop = (height - img.getHeight()) / 2; 
                    contentBottom = (height + img.getHeight()) / 2; 
                }
                // An anchor of 0 is taken as top-left by MIDP.
                g.drawImage(img, contentLeft, contentTop, 0);
            } else if(content.getType() == 0) {
                // Draw text content with font 2, keeping the current font.
                TextRenderer.getInstance().saveState();
                TextRenderer.getInstance().setFont(2);
                g.setColor(textColor);
                String text = (String) content.getContent();
                int textWidth = TextRenderer.getInstance().textWidth(text);
                int textHeight = TextRenderer.getInstance().getTextHeight(text);
                // Example: text 100 wide and 12 high in a 150 by 150 box is drawn at left 25, top
                // 69.
                if(textWidth <= width) {
                    // no line breaks needed
                    contentLeft = (width - textWidth) / 2;
                    contentTop = (height - textHeight) / 2;
                    contentRight = (width + textWidth) / 2;
                    contentBottom = (height + textHeight) / 2;
                    TextRenderer.getInstance().drawText(g, text, contentLeft, contentTop);
                } else {
                    // needs line breaks
                    String[] words = TileMap.split(text, " ");

                    int textY = 0;
                    int textLines;
                    // The line count is the width rounded up: 320 pixels in a 150-wide box gives 3
                    // lines, and with 12-pixel lines the block starts at (150 - 36) / 2 = 57.
                    if(textWidth % width == 0) {
                        textLines = (textWidth / width);
                    } else {
                        textLines = (textWidth / width) + 1;
                    }
                    int textX = 0;
                    contentLeft = 0;
                    contentRight = width;
                    contentTop = (height - (textLines * textHeight)) / 2;
                    textY = contentTop;
                    contentBottom = (height + (textLines * textHeight)) / 2;

                    // Each word is drawn, the pen moves past it and a space, and a new line starts
                    // when the next word plus a space would pass the right edge; i + 2 <=
                    // words.length checks that a next word exists.
                    for(int i = 0; i < words.length; i++) {
                        TextRenderer.getInstance().drawText(g, words[i], textX, textY);
                        textX += TextRenderer.getInstance().textWidth(words[i] + " ");
                        if(i + 2 <= words.length) {
                            if(textX + (TextRenderer.getInstance().textWidth(words[i + 1] + " ")) > width) {
                                textY += TextRenderer.getInstance().getTextHeight(" ");
                                textX = 0;
                            }
                        }
                    }
                }
                // Restore original font.
                TextRenderer.getInstance().restoreState();
            }
        }

        // Overlay drawn on top of the content.
        if(overlay != null) {
            overlay.paint(g);
        }

        // Border frame.
        g.setColor(borderColor);
        // Rectangle i is inset by i on every side, so a border width of 2 gives two nested 1-pixel
        // frames.
        for(int i = 0; i < borderWidth; i++) {
            g.drawRect(i, i, (width - i * 2) - 1, (height - i * 2) - 1);
        }
        // Draw visible selection flag by frame around media.
        if(selected) {
            g.setColor(0XFF, 0X00, 0X00);
            // The frame follows the bounds of the last content drawn, all 0 when none has been
            // drawn since content was empty.
            g.drawRect(contentLeft, contentTop, (contentRight - contentLeft), (contentBottom - contentTop));
        }

        restoreClip(g);
        g.translate(-posX, -posY);
    }

    public final void handleKey(int unusedKey) {
        // Key input is ignored.
    }

    public final void onActivated(boolean pressed) {
        // Handle activation only for enabled items with valid content.
        if(!pressed || !enabled || content == null)
            return;

        // Open the content's URL.
        new ScreenCommand(this, "OPENURL", content.getUrl()).execute();
    }

    public final boolean isInteractive() {
        return false;
    }

    public final void setSelected(boolean value) {
        // Selection only applies while the manager is in state 0 or 2.
        if(DialogManager.getInstance().getPurchaseState() != 2
                && DialogManager.getInstance().getPurchaseState() != 0) {
            selected = false;
            return;
        }
        // Otherwise set selected and call focus listener methods.
        if(listener != null && selected != value) {
            if(value) {
                listener.onFocusGained();
            } else {
                listener.onFocusLost();
            }
        }
        selected = value;
    }

    public final boolean isSelected() {
        return this.selected;
    }
}
