package com.rennolix.efw.manager;

/**
 * "Play" on the demo intro: goes on to the intro.
 */
final class PlayDemoListener implements ComponentListener {

    PlayDemoListener() {
    }

    public final void onCheck() {
    }

    public final void onUncheck() {
    }

    public final void onFocus() {
        // Moves to the intro screen; the other events of the button are ignored.
        new ScreenCommand(this, "CHANGESCREENTO", "intro").execute();
    }

    public final void onFocusGained() {
    }

    public final void onFocusLost() {
    }

    public final void onValueChanged() {
    }
}
