/*
 * Only onFocus, the pressed event, acts: it issues a BUYGAME command, which sets the canvas
 * loading flag and sends the purchase message on its own thread.
 */
package com.rennolix.efw.manager;

/**
 * "Continue" on the activation screen: sends the purchase.
 */
final class ContinueListener implements ComponentListener {

    ContinueListener() {
    }

    public final void onCheck() {
    }

    public final void onUncheck() {
    }

    public final void onFocus() {
        new ScreenCommand(this, "BUYGAME", null).execute();
    }

    public final void onFocusGained() {
    }

    public final void onFocusLost() {
    }

    public final void onValueChanged() {
    }
}
