package com.rennolix.efw.manager;

import unnamed.BuyListener;
import unnamed.RecordStoreManager;
import unnamed.SettingEntry;

final class PurchaseResultListener implements BuyListener {

    PurchaseResultListener(ScreenCommand parent) {
    }

    public final void onBuyFailed() {
        ActivationScreenFactory.createActivatedScreen(false);
        new ScreenCommand(this, "CHANGESCREENTO", "activatedscreen").execute();

    }

    public final void onBuySuccess() {
        RecordStoreManager.getInstance().open(EMidlet.getInstance().getGameRecName());
        RecordStoreManager.getInstance().save(new SettingEntry("Mode", "f"));
        RecordStoreManager.getInstance().close();
        DialogManager.getInstance().licenseMode = 1;
        ActivationScreenFactory.createActivatedScreen(true);
        new ScreenCommand(this, "CHANGESCREENTO", "activatedscreen").execute();
    }
}
