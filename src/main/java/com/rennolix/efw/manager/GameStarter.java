/*
 * Starts play from scratch. It resets the game clock, creates a new GameLoop on its own thread,
 * switches the engine to mode 1, and clears loading after a 50 ms wait.
 */
package com.rennolix.efw.manager;

import unnamed.Action;
import unnamed.GameClock;

final class GameStarter implements Action {

    GameStarter(ScreenCommand parent) {
    }

    public final void execute() {
        GameClock.getInstance().reset();
        EMidlet.getInstance().gameLoop = new GameLoop(EMidlet.getInstance());
        EMidlet.getInstance().engine.mode = 1;
        new Thread(EMidlet.getInstance().gameLoop).start();
        // Loading is cleared only after this 50 ms wait, which comes after the loop thread has
        // been started.
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        EMidlet.getInstance().engine.loading = false;
    }
}
