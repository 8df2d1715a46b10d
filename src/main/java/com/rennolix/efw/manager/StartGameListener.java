package com.rennolix.efw.manager;

/**
 * "OK" on the activated screen: leaves it as the activation screen's quit does. The paid flag
 * only chose the screen's texts.
 */
final class StartGameListener implements ComponentListener {

    /**
     * The paid flag is not kept, so both variants behave alike.
     */
    StartGameListener(boolean paid) {
    }

    public final void onCheck() {
    }

    public final void onUncheck() {
    }

    public final void onFocus() {
        new ActivationQuitListener().onFocus();
    }

    public final void onFocusGained() {
    }

    public final void onFocusLost() {
    }

    public final void onValueChanged() {
    }
}
