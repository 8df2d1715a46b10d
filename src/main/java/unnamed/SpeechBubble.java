package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpeechBubble extends Button {

    private int bubbleX;
    private int bubbleY;
    private int bubbleWidth;
    private int bubbleHeight;
    private boolean tailAbove;
    private int tailX;

    public SpeechBubble(String _aText) {
        super(_aText);
    }

    /**
     * The bubble is laid out again after every move, because which side it is placed on depends on
     * the position.
     */
    public final void setPosition(int _iX, int _iY) {
        super.setPosition(_iX, _iY);
        layoutBubble();
    }

    public final void setText(String _aText) {
        super.setText(_aText);
        layoutBubble();
    }

    public final void paint(Graphics g) {

        saveClip(g);
        g.translate(posX, posY);
        if (background != null) {
            background.paint(g);
        }
        if (overlay != null) {
            overlay.paint(g);
        }

        // The bubble and tail are drawn only while the control is checked.
        if (checked) {
            g.setColor(0xff0000);
            g.drawRect(0, 0, width - 1, height - 1);
            Graphics graphics2 = g;
            SpeechBubble _oBubble2 = this;
            TextRenderer.getInstance().saveState();
            TextRenderer.getInstance().setFont(2);
            graphics2.setColor(0);
            graphics2.fillRoundRect(_oBubble2.bubbleX, _oBubble2.bubbleY, _oBubble2.bubbleWidth, _oBubble2.bubbleHeight, 8, 8);
            graphics2.setColor(0xffffff);
            graphics2.drawRoundRect(_oBubble2.bubbleX, _oBubble2.bubbleY, _oBubble2.bubbleWidth, _oBubble2.bubbleHeight, 8, 8);
            graphics2.setColor(0);
            // The tail is 8 wide and 8 to 9 tall, with its point at the button's top edge (0) or
            // bottom edge (height).
            graphics2.fillTriangle(_oBubble2.tailX, _oBubble2.tailAbove ? -9 : _oBubble2.height + 8, _oBubble2.tailX + 8, _oBubble2.tailAbove ? -9 : _oBubble2.height + 8, _oBubble2.tailX + 4, _oBubble2.tailAbove ? 0 : _oBubble2.height);
            graphics2.setColor(0xffffff);
            graphics2.drawLine(_oBubble2.tailX + 4, _oBubble2.tailAbove ? 0 : _oBubble2.height, _oBubble2.tailX, _oBubble2.tailAbove ? -8 : _oBubble2.height + 8);
            graphics2.drawLine(_oBubble2.tailX + 4, _oBubble2.tailAbove ? 0 : _oBubble2.height, _oBubble2.tailX + 8, _oBubble2.tailAbove ? -8 : _oBubble2.height + 8);
            graphics2.setColor(0xffffff);
            
            TextRenderer.getInstance().drawText(graphics2, _oBubble2.text, _oBubble2.bubbleX + 5, _oBubble2.bubbleY + 1);
            // The saved font state is restored, so the font 2 switch does not leak to other text.
            TextRenderer.getInstance().restoreState();
        }
        
        g.translate(-posX, -posY);
        restoreClip(g);
    }

    private void layoutBubble() {
        // With null text the previous layout is kept unchanged.
        if (text == null) {
            return;
        }
        TextRenderer.getInstance().saveState();
        TextRenderer.getInstance().setFont(2);

        // Adding 10 gives 5 pixels of padding on each side, matching the text offset of +5 in
        // paint.
        bubbleWidth = TextRenderer.getInstance().textWidth(text) + 10;
        bubbleHeight = TextRenderer.getInstance().getTextHeight(text);

        // In the left half the bubble is aligned left; in the right half it is aligned right and
        // may extend left past the button.
        if (posX < Screen.getInstance().getViewX() / 2) {
            
            bubbleX = 0;
            tailX = 8;
        } else {
            bubbleX = width - bubbleWidth;
            tailX = width - 16;
        }
        
        // In the upper half the bubble goes below the button, and in the lower half it goes above,
        // 8 pixels away.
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
