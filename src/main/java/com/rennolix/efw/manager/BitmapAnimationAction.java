package com.rennolix.efw.manager;

import unnamed.Animation;
import unnamed.Component;

final class BitmapAnimationAction extends Animation {

    private final String command;

    BitmapAnimationAction(ScreenConfigLoader canvas, String name, Component bitmap, int currentFps, int[] delayRates, String _command) {
        super(name, bitmap, currentFps, delayRates);
        command = _command;
    }

    public final void execute() {
        new ScreenCommand(this, "SETANIMATIONENABLED", command).execute();
    }
}
