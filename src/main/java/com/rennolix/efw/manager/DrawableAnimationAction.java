/*
 * An animation on a paintable target that, when executed, enables the animation group given at
 * construction through a "SETANIMATIONENABLED" screen command; the loader argument is unused.
 */
package com.rennolix.efw.manager;

import unnamed.Animation;
import unnamed.Paintable;

final class DrawableAnimationAction extends Animation {

    private final String group;

    DrawableAnimationAction(ScreenConfigLoader loader, String type, Paintable target, int image, int[] params, String _group) {
        super(type, target, image, params);
        group = _group;
    }

    public final void execute() {
        new ScreenCommand(this, "SETANIMATIONENABLED", group).execute();
    }
}
