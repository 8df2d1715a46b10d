/*
 * A Button that, while checked, draws a rounded text bubble with a pointed tail beside itself.
 * layoutBubble measures the text and picks the side toward the middle of the view, and it reruns
 * whenever the position or text changes. paint uses the stored box in coordinates local to the
 * button.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpeechBubble extends Button {

    private int bubbleX;
    private int bubbleY;
    private int bubbleWidth;
    private int bubbleHeight;
    private boolean tailAbove;
    private int tailX;

    public SpeechBubble(String _aName) {
        super(_aName);
    }

    public final void setPosition(int _iX, int _iY) {
        super.setPosition(_iX, _iY);
        layoutBubble();
    }

    public final void setText(String _aText) {
        super.setText(_aText);
        layoutBubble();
    }

    public final void paint(Graphics g) {

        // After the translate, coordinates are local, so a negative y draws above the button and
        // height + 8 below it; the translate and clip are undone at the end in reverse order.
        saveClip(g);
        g.translate(posX, posY);
        if (background != null) {
            background.paint(g);
        }
        if (overlay != null) {
            overlay.paint(g);
        }

        if (checked) {
            g.setColor(0xff0000);
            g.drawRect(0, 0, width - 1, height - 1);
            TextRenderer.getInstance().saveState();
            TextRenderer.getInstance().setFont(2);
            g.setColor(0);
            g.fillRoundRect(bubbleX, bubbleY, bubbleWidth, bubbleHeight, 8, 8);
            g.setColor(0xffffff);
            g.drawRoundRect(bubbleX, bubbleY, bubbleWidth, bubbleHeight, 8, 8);
            g.setColor(0);
            g.fillTriangle(tailX, tailAbove ? -9 : height + 8, tailX + 8, tailAbove ? -9 : height + 8, tailX + 4, tailAbove ? 0 : height);
            g.setColor(0xffffff);
            g.drawLine(tailX + 4, tailAbove ? 0 : height, tailX, tailAbove ? -8 : height + 8);
            g.drawLine(tailX + 4, tailAbove ? 0 : height, tailX + 8, tailAbove ? -8 : height + 8);
            g.setColor(0xffffff);
            
            TextRenderer.getInstance().drawText(g, text, bubbleX + 5, bubbleY + 1);
            TextRenderer.getInstance().restoreState();
        }
        
        g.translate(-posX, -posY);
        restoreClip(g);
    }

    private void layoutBubble() {
        if (text == null) {
            return;
        }
        TextRenderer.getInstance().saveState();
        TextRenderer.getInstance().setFont(2);

        // The extra 10 gives the 5 pixel inset used when the text is drawn at bubbleX + 5. Using
        // font 2, as paint does, keeps the measured and drawn widths equal.
        bubbleWidth = TextRenderer.getInstance().textWidth(text) + 10;
        bubbleHeight = TextRenderer.getInstance().getTextHeight(text);

        // In a 240 wide view, a button at x 100 is left of 120, so the bubble starts at its left
        // edge with the tail 8 in; further right, the bubble aligns to its right edge.
        if (posX < Screen.getInstance().getViewX() / 2) {
            
            bubbleX = 0;
            tailX = 8;
        } else {
            bubbleX = width - bubbleWidth;
            tailX = width - 16;
        }
        
        if (posY < Screen.getInstance().getViewY() / 2) {
            bubbleY = height + 8;
            tailAbove = false;
        } else {
            bubbleY = -bubbleHeight - 8;
            tailAbove = true;
        }
        TextRenderer.getInstance().restoreState();
    }
}
