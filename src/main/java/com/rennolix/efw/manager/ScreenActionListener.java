/*
 * Bridges screen events to actions parsed from XML: onFocusGained and onFocusLost look up types 5
 * and 6 in the current screen's action map and run any command found, so the current screen must
 * be a MenuScreen.
 */
package com.rennolix.efw.manager;

import unnamed.MenuScreen;
import unnamed.ScreenManager;

/**
 * Listener of the XML screens: runs the current screen's on_shown (5) and on_close (6) actions.
 */
final class ScreenActionListener implements ComponentListener {

    ScreenActionListener(ScreenConfigLoader loader) {
    }

    private static void run(int type) {
        ScreenCommand.run(((MenuScreen) ScreenManager.getInstance().getCurrentScreen()).getActionMap(), type);
    }

    public final void onCheck() {
    }

    public final void onUncheck() {
    }

    public final void onFocus() {
    }

    public final void onFocusGained() {
        run(5);
    }

    public final void onFocusLost() {
        run(6);
    }

    public final void onValueChanged() {
    }
}
