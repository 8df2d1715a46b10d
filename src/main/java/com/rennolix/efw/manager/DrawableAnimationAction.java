package com.rennolix.efw.manager;

import unnamed.Animation;
import unnamed.Paintable;

final class DrawableAnimationAction extends Animation {

    private final String command;

    DrawableAnimationAction(ScreenConfigLoader canvas, String name, Paintable d, int currentFps, int[] delayRates, String _command) {
        super(name, d, currentFps, delayRates);
        command = _command;
    }

    public final void execute() {
        new ScreenCommand(this, "SETANIMATIONENABLED", command).execute();
    }
}
