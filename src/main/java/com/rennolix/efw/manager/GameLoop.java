/*
 * Runs the game at a fixed tick. While running and not paused, it advances the shared game clock
 * by the game screen's tick delay and updates the screen; then it sleeps for the rest of the tick.
 * The volatile flags let other threads pause or stop it, and after stop the loop ends once the
 * current tick finishes.
 */
package com.rennolix.efw.manager;

import unnamed.GameClock;

final class GameLoop implements Runnable {

    private EMidlet midlet;
    private volatile boolean running;
    private volatile boolean paused;

    public GameLoop(EMidlet midlet) {
        this.midlet = midlet;
        running = true;
        paused = false;
    }

    public final boolean isPaused() {
        return paused;
    }

    public final void setPaused(boolean _paused) {
        this.paused = _paused;
    }

    public final void stop() {
        running = false;
    }

    public final void run() {
        while (running) {
            long startTime = System.currentTimeMillis();
            if (!paused) {
                GameClock.getInstance().setTime(GameClock.getInstance().getTime() + midlet.gameScreen.tickDelay);

                midlet.gameScreen.update();
            }

            try {
                // Subtracts the time the update took from the tick: a 50 ms tick with a 30 ms
                // update sleeps 20 ms. At least 1 ms is slept even when the update overran the
                // tick.
                Thread.sleep(Math.max(1, midlet.gameScreen.tickDelay - System.currentTimeMillis() + startTime));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

    }
}
