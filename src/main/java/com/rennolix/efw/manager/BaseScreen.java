/*
 * Base for screens drawn by the paint thread: subclasses supply render and update, and the fields
 * hold per-screen flags and timing. GameCanvas reads clearBackground of the current menu screen
 * and frameDelay of the game screen.
 */
package com.rennolix.efw.manager;

import javax.microedition.lcdui.Graphics;

import unnamed.CanvasManager;

public abstract class BaseScreen {

    public final void setFrameDelay(int delay) {
        frameDelay = delay;
    }

    public final void setTickDelay(int delay) {
        tickDelay = delay;
    }

    public final void setClearBackground(boolean clear) {
        clearBackground = clear;
    }

    public static int getKeyState() {
        return CanvasManager.getInstance().getCanvas().getKeyStates();
    }
    int frameDelay = 50;
    int tickDelay = 50;
    boolean visible = true;
    boolean interactive = true;
    /**
     * When false, the paint thread skips the clear and this screen is drawn over the previous
     * frame.
     */
    boolean clearBackground = true;
    boolean animated = true;
    boolean swappable = true;

    public abstract void render(Graphics g);

    public abstract void update();

    public void onEnter(int id) {
    }

    public void onExit(int id) {
    }

    public void onKeyPressed(int keyCode) {
    }
}
