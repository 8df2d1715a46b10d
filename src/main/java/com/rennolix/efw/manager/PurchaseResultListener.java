/*
 * Reacts to the result of a purchase by building the activated screen for that outcome and
 * switching to it. On success, it first stores the setting "Mode" as "f" and sets the dialog
 * manager's license mode to 1, so the license is recorded before the screen appears.
 */
package com.rennolix.efw.manager;

import unnamed.BuyListener;
import unnamed.SettingEntry;

final class PurchaseResultListener implements BuyListener {

    PurchaseResultListener(ScreenCommand parent) {
    }

    public final void onBuyFailed() {
        ActivationScreenFactory.createActivatedScreen(false);
        new ScreenCommand(this, "CHANGESCREENTO", "activatedscreen").execute();

    }

    public final void onBuySuccess() {
        EMidlet.getInstance().getSettings().put(new SettingEntry("Mode", "f"));
        DialogManager.getInstance().licenseMode = 1;
        ActivationScreenFactory.createActivatedScreen(true);
        new ScreenCommand(this, "CHANGESCREENTO", "activatedscreen").execute();
    }
}
