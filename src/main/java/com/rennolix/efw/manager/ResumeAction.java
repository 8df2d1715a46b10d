/*
 * Resumes the existing game loop, sets the engine to mode 1 and clears loading; the game loop must
 * already exist, or this throws.
 */
package com.rennolix.efw.manager;

import unnamed.Action;

final class ResumeAction implements Action {

    ResumeAction(ScreenCommand parent) {
    }

    public final void execute() {
        EMidlet.getInstance().gameLoop.setPaused(false);
        EMidlet.getInstance().engine.mode = 1;
        EMidlet.getInstance().engine.loading = false;
    }
}
