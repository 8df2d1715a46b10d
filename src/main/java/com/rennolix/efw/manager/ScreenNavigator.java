package com.rennolix.efw.manager;

import unnamed.Callback2;
import unnamed.Owner;
import unnamed.ScreenManager;

final class ScreenNavigator implements Callback2 {

    private final ScreenCommand command;

    ScreenNavigator(ScreenCommand parent) {
        command = parent;
    }

    public final void execute() {
        if (command.parameter.equals("activationscreen")) {
            ActivationScreenFactory.createActivationScreen();
        }
        ScreenManager.getInstance().changeScreen(command.parameter);
        EMidlet.getInstance().engine.loading = false;
        try {
            String key = ScreenManager.getInstance().getCurrentScreenName();
            Owner o = ((Owner) ScreenManager.getInstance().getScreen(key));
            if (o.getFocusedItem() != null) {
                o.getFocusedItem().setChecked(true);
            }

        } catch (ClassCastException e) {
            // the current screen is not an Owner, nothing to focus
        }

    }
}
