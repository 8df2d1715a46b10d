/*
 * Only onFocus, the pressed event, acts: its EXITGAME command runs destroyApp, stopping the loops
 * and releasing sound and video, then notifies the platform.
 */
package com.rennolix.efw.manager;

/**
 * "Quit" on the demo intro: ends the game.
 */
final class DemoQuitListener implements ComponentListener {

    DemoQuitListener() {
    }

    public final void onCheck() {
    }

    public final void onUncheck() {
    }

    public final void onFocus() {
        new ScreenCommand(this, "EXITGAME", null).execute();
    }

    public final void onFocusGained() {
    }

    public final void onFocusLost() {
    }

    public final void onValueChanged() {
    }
}
