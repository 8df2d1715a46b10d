package com.rennolix.efw.manager;

import unnamed.BuyListener;
import unnamed.RecordStorage;
import unnamed.SettingEntry;

final class PurchaseResultListener implements BuyListener {

    PurchaseResultListener(ScreenCommand parent) {
    }

    public final void onBuyFailed() {
        ActivationScreenFactory.createActivatedScreen(false);
        new ScreenCommand(this, "CHANGESCREENTO", "activatedscreen").execute();

    }

    public final void onBuySuccess() {
        RecordStorage.getInstance().open(EMidlet.getInstance().getGameRecName());
        RecordStorage.getInstance().add(new SettingEntry("Mode", "f"));
        RecordStorage.getInstance().save();
        DialogManager.getInstance().licenseMode = 1;
        ActivationScreenFactory.createActivatedScreen(true);
        new ScreenCommand(this, "CHANGESCREENTO", "activatedscreen").execute();
    }
}
