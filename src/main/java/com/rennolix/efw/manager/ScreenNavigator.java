/*
 * Switches to the screen named by the parent command's parameter, clears loading, and marks the
 * new screen's focused item as checked. The activation screen is rebuilt before every switch to
 * it.
 */
package com.rennolix.efw.manager;

import unnamed.Action;
import unnamed.MenuScreen;
import unnamed.ScreenManager;

final class ScreenNavigator implements Action {

    private final ScreenCommand command;

    ScreenNavigator(ScreenCommand parent) {
        command = parent;
    }

    public final void execute() {
        // The parameter must be non-null, or equals throws a NullPointerException.
        if (command.parameter.equals("activationscreen")) {
            ActivationScreenFactory.createActivationScreen();
        }
        ScreenManager.getInstance().changeScreen(command.parameter);
        EMidlet.getInstance().engine.loading = false;
        try {
            String key = ScreenManager.getInstance().getCurrentScreenName();
            // If the current screen is not a MenuScreen, the cast fails and the catch below skips
            // the focus step.
            MenuScreen screen = ((MenuScreen) ScreenManager.getInstance().getScreen(key));
            if (screen.getFocusedItem() != null) {
                screen.getFocusedItem().setChecked(true);
            }

        } catch (ClassCastException e) {
            // the current screen is not a MenuScreen, nothing to focus
        }

    }
}
