package com.rennolix.efw.manager;

import unnamed.Button;
import unnamed.MenuScreen;
import unnamed.ScreenManager;

/**
 * Listener of the XML buttons: runs the action of the event's type on the focused button of the
 * current screen (1 pressed, 2 selected, 3 deselected, 4 value changed).
 */
final class ButtonActionListener implements ComponentListener {

    /**
     * The loader is not kept.
     */
    ButtonActionListener(ScreenConfigLoader loader) {
    }

    /**
     * The current screen must be a MenuScreen or the cast fails; with no focused button nothing
     * runs.
     */
    private static void run(int type) {
        Button button = ((MenuScreen) ScreenManager.getInstance().getCurrentScreen()).getFocusedItem();
        if (button != null) {
            ScreenCommand.run(button.getActionMap(), type);
        }
    }

    public final void onCheck() {
        run(2);
    }

    public final void onUncheck() {
        run(3);
    }

    public final void onFocus() {
        run(1);
    }

    /**
     * Focus changes run no button action.
     */
    public final void onFocusGained() {
    }

    public final void onFocusLost() {
    }

    public final void onValueChanged() {
        run(4);
    }
}
