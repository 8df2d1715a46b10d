package com.rennolix.efw.manager;

import unnamed.Callback2;

final class ResumeAction implements Callback2 {

    ResumeAction(ScreenCommand parent) {
    }

    public final void execute() {
        EMidlet.getInstance().gameLoop.setPaused(false);
        EMidlet.getInstance().engine.mode = 1;
        EMidlet.getInstance().engine.loading = false;
    }
}
