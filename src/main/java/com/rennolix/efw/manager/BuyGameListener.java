/*
 * Only onFocus, the pressed event, does anything: it hands a CHANGESCREENTO command for the
 * activation screen to ScreenCommand, which shows the loading screen while navigating.
 */
package com.rennolix.efw.manager;

/**
 * "Buy" on the demo intro: opens the activation screen.
 */
final class BuyGameListener implements ComponentListener {

    BuyGameListener() {
    }

    public final void onCheck() {
    }

    public final void onUncheck() {
    }

    public final void onFocus() {
        new ScreenCommand(this, "CHANGESCREENTO", "activationscreen").execute();
    }

    public final void onFocusGained() {
    }

    public final void onFocusLost() {
    }

    public final void onValueChanged() {
    }
}
