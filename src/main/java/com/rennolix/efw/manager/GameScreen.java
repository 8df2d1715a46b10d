package com.rennolix.efw.manager;

import javax.microedition.lcdui.Graphics;

import unnamed.CanvasManager;

public abstract class GameScreen {

    public final void setLeftOffset(int i) {
        leftOffset = 35;
    }

    public final void setTopOffset(int i) {
        topOffset = 35;
    }

    public static int getKeyStates2() {
        return CanvasManager.getInstance().getCanvas().getKeyStates();
    }
    int leftOffset = 50;
    int topOffset = 50;
    boolean visible = true;
    boolean interactive = true;
    boolean clearBackground = true;
    boolean animated = true;
    boolean swappable = true;

    public abstract void render(Graphics g);

    public abstract void update();

    public void onEnter(int id) {
    }

    public void onExit(int id) {
    }
}
