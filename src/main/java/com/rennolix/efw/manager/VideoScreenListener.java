package com.rennolix.efw.manager;

import unnamed.VideoScreen;
import unnamed.ScreenManager;

/**
 * Listener of the video screens: runs the current screen's action_performed (1, the video ended
 * or was skipped), on_shown (5) and on_close (6) actions.
 */
final class VideoScreenListener implements ComponentListener {

    /**
     * The loader is not kept.
     */
    VideoScreenListener(ScreenConfigLoader loader) {
    }

    private static void run(int type) {
        // The current screen must be a VideoScreen; a type with no stored action does nothing.
        ScreenCommand.run(((VideoScreen) ScreenManager.getInstance().getCurrentScreen()).getActionMap(), type);
    }

    public final void onCheck() {
    }

    public final void onUncheck() {
    }

    public final void onFocus() {
        run(1);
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
