package com.rennolix.efw.manager;

import javax.microedition.lcdui.Graphics;

import unnamed.Animation;

final class GraphicsAnimationAction extends Animation {

    private final String command;

    GraphicsAnimationAction(ScreenConfigLoader canvas, String name, Graphics g, int currentFps, int[] delayRates, String _command) {
        super(name, g, currentFps, delayRates);
        command = _command;
    }

    public final void execute() {
        new ScreenCommand(this, "SETANIMATIONENABLED", command).execute();
    }
}
