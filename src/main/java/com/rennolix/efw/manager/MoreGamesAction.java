/*
 * Records the current time as the stats reporter's last action time, then shows an external-link
 * dialog of type 0 for 6000 ms with the text "More Games" and a fixed address.
 */
package com.rennolix.efw.manager;

import unnamed.MenuAction;

final class MoreGamesAction implements MenuAction {

    MoreGamesAction(DialogManager dialogManager) {
    }

    public final void execute() {
        StatsReporter.getInstance().lastActionTime = System.currentTimeMillis();
        ExternalLinkDialog dialog = new ExternalLinkDialog();
        dialog.setType(0);
        dialog.setDuration(6000);
        dialog.setContent("More Games");
        dialog.setUrl("http://www.examplegames.example");
        DialogManager.getInstance().show(dialog);
    }
}
