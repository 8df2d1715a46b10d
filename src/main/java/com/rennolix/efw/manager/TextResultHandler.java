/*
 * Stores a non-empty text reply as the dialog manager's message and passes it to the stats
 * reporter. In every case it clears the dialog manager's loading flag, so a null or empty reply
 * leaves the previous message in place; images are ignored.
 */
package com.rennolix.efw.manager;

import javax.microedition.lcdui.Image;

import unnamed.ResponseHandler;

final class TextResultHandler extends ResponseHandler {

    private final DialogManager dialogs;

    TextResultHandler(DialogManager dialogManager) {
        dialogs = dialogManager;
    }

    public final void onTextLoaded(String text) {
        if (text != null && !text.equals("")) {
            dialogs.message = text;
            StatsReporter.getInstance().report(dialogs.message);
            dialogs.loading = false;
        } else {
            dialogs.loading = false;
        }
    }

    public final void onImageLoaded(Image image) {
    }
}
