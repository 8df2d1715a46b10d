/*
 * An animation on a component that, when executed, enables the animation group named at
 * construction by running a "SETANIMATIONENABLED" screen command; the loader argument is not kept.
 */
package com.rennolix.efw.manager;

import unnamed.Animation;
import unnamed.Component;

final class BitmapAnimationAction extends Animation {

    private final String group;

    BitmapAnimationAction(ScreenConfigLoader loader, String type, Component target, int image, int[] params, String _group) {
        super(type, target, image, params);
        group = _group;
    }

    public final void execute() {
        new ScreenCommand(this, "SETANIMATIONENABLED", group).execute();
    }
}
