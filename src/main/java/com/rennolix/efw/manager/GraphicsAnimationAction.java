/*
 * An animation drawn on a Graphics target that, when executed, enables the animation group given
 * at construction by running a "SETANIMATIONENABLED" screen command; the loader is ignored.
 */
package com.rennolix.efw.manager;

import javax.microedition.lcdui.Graphics;

import unnamed.Animation;

final class GraphicsAnimationAction extends Animation {

    private final String group;

    GraphicsAnimationAction(ScreenConfigLoader loader, String type, Graphics target, int image, int[] params, String _group) {
        super(type, target, image, params);
        group = _group;
    }

    public final void execute() {
        new ScreenCommand(this, "SETANIMATIONENABLED", group).execute();
    }
}
