/*
 * Starts hidden; setActive(true) shows it from frame 0, and each paint advances one frame until
 * the index wraps to 0 and hides it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Pooled explosion or spark: plays its frames once from 0 and then hides itself.
 */
final class EffectSprite extends Control {

    private int kind;
    private String text;

    EffectSprite(String path, int frameWidth, int frameHeight) {
        super(path, frameWidth, frameHeight);
        setVisible(false);
    }

    void setKind(int kind) {
        this.kind = kind;
    }

    void setText(String text) {
        this.text = text;
    }

    void setActive(boolean active) {
        setVisible(active);
        if (active) {
            setFrame(0);
        }
    }

    public void paint(Graphics g) {
        super.paint(g);
        // The index wraps modulo the sequence length, so a single-frame sprite hides after its
        // first paint.
        nextFrame();
        if (getFrame() == 0) {
            setActive(false);
        }
    }
}
