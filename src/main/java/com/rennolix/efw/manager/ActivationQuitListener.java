package com.rennolix.efw.manager;

/**
 * "Quit" on the activation screen: back to the running game (opened from the level select)
 * or to the main menu.
 */
final class ActivationQuitListener implements ComponentListener {

    ActivationQuitListener() {
    }

    public final void onCheck() {
    }

    public final void onUncheck() {
    }

    /**
     * A non-null game loop means a game was started, so the menu closes back to it; otherwise the
     * main menu opens.
     */
    public final void onFocus() {
        if (EMidlet.getInstance().gameLoop != null) {
            new ScreenCommand(this, "CLOSEMENU", null).execute();
        } else {
            new ScreenCommand(this, "CHANGESCREENTO", "mainmenuscreen").execute();
        }
    }

    public final void onFocusGained() {
    }

    public final void onFocusLost() {
    }

    public final void onValueChanged() {
    }
}
