/*
 * Runs the frame loop on its own thread: each pass picks what to draw from the loading flag and
 * the mode, ticks the animations, flushes, then sleeps for the rest of the frame. The loading flag
 * is set by ScreenCommand and EMidlet and gates both drawing and key input. Keys are translated to
 * framework codes and sent to the game screen in mode 1 or to the current menu screen otherwise;
 * soft keys open the pause menu during a game.
 */
package com.rennolix.efw.manager;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.hellomoto.fullscreen.FullCn;

import unnamed.AnimationManager;
import unnamed.CanvasManager;
import unnamed.Component;
import unnamed.ImageCache;
import unnamed.LoadTask;
import unnamed.MenuScreen;
import unnamed.ProgressBar;
import unnamed.Screen;
import unnamed.ScreenManager;

/**
 * The framework canvas and its paint thread: draws the loading screen, the menus or the game,
 * ticks the animations and turns raw keys into the framework's key codes.
 */
public class GameCanvas extends FullCn implements Runnable {

    // animation target
    Graphics surface;
    int backgroundColor;
    // 0 menus, 1 game
    int mode;
    boolean loading;
    private boolean running = true;

    /**
     * Registers the canvas size as the screen target and the canvas itself with CanvasManager,
     * which is how BaseScreen.getKeyState reaches it.
     */
    GameCanvas() {
        surface = getGraphics();
        Screen.getInstance().setTarget(getWidth(), getHeight());
        CanvasManager.getInstance().setCanvas(this);
    }

    /**
     * Keeps layout and drawing in step with the new size by re-targeting the screen and taking a
     * fresh Graphics.
     */
    protected void sizeChanged(int w, int h) {
        Screen.getInstance().setTarget(w, h);
        surface = getGraphics();
    }

    /**
     * The loop in run finishes its current pass and exits; the thread is not interrupted.
     */
    final void stop() {
        running = false;
    }

    public void run() {
        while (running) {
            long startTime = System.currentTimeMillis();
            BaseScreen gameScreen = EMidlet.getInstance().gameScreen;
            ScreenManager screens = ScreenManager.getInstance();
            if (loading) {
                BaseScreen screen = screens.getScreen("loadingscreen");
                if (screen == null) {
                    // start-up: nothing to show yet
                    clear();
                } else {
                    // drawn over the last frame
                    Component bar = ((MenuScreen) screen).getComponent("loadingbar");
                    // Progress compares images cached since the load task began with those it
                    // asked for: 40 asked and 10 done gives 25, and 0 asked shows 100 so there is
                    // no division by zero.
                    if (bar instanceof ProgressBar) {
                        int asked = LoadTask.getAskedCount();
                        int done = ImageCache.getInstance().getCount() - LoadTask.getStartCount();
                        ((ProgressBar) bar).setValue(asked == 0 ? 100 : Math.min(100, done * 100 / asked));
                    }
                    screen.render(surface);
                }
            } else if (mode == 1) {
                // In game mode gameScreen must be set; it is not cleared first.
                gameScreen.render(surface);
            } else {
                BaseScreen screen = screens.getCurrentScreen();
                if (screen.clearBackground) {
                    clear();
                }
                screen.render(surface);
            }
            // Animations advance once per pass, after drawing, whichever branch ran.
            AnimationManager.getInstance().tick();
            flushGraphics();

            // Sleeps the rest of the frame: with a delay of 50 and a 30 ms pass it sleeps 20 ms; a
            // pass longer than the delay still sleeps 1 ms.
            int delay = gameScreen == null ? 50 : gameScreen.frameDelay;
            try {
                Thread.sleep(Math.max(1, delay - System.currentTimeMillis() + startTime));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void clear() {
        surface.setColor(backgroundColor);
        surface.fillRect(0, 0, getWidth(), getHeight());
    }

    protected void keyPressed(int keyCode) {
        // Keys are dropped while loading.
        if (loading) {
            return;
        }
        if (keyCode == -6 || keyCode == -7) {
            // soft keys only open the pause menu during a game
            if (mode == 1) {
                new ScreenCommand(this, "OPENMENU", "pausemenuscreen").execute();
            }
            return;
        }
        // Keys with no framework code are ignored; the rest go to the game screen in mode 1, else
        // to the current menu screen.
        int code = translate(keyCode);
        if (code == 0) {
            return;
        }
        if (mode == 1) {
            EMidlet.getInstance().gameScreen.onKeyPressed(code);
        } else {
            ScreenManager.getInstance().getCurrentScreen().onKeyPressed(code);
        }
    }

    /**
     * Digits 1..9 give 201..209, star 210, 0 211, pound 212, the centre select -203, the game
     * actions up, down, left, right, fire 221..225; anything else 0.
     */
    private int translate(int keyCode) {
        if (keyCode >= Canvas.KEY_NUM1 && keyCode <= Canvas.KEY_NUM9) {
            // Example: KEY_NUM3 (51) gives 200 + 51 - 48 = 203.
            return 200 + keyCode - Canvas.KEY_NUM0;
        }
        switch (keyCode) {
        case Canvas.KEY_STAR:
            return 210;
        case Canvas.KEY_NUM0:
            return 211;
        case Canvas.KEY_POUND:
            return 212;
        // Checked before getGameAction, so this key never turns into the fire code 225.
        case -5:
            return -203;
        default:
            break;
        }
        int action;
        // getGameAction throws IllegalArgumentException for a code that is not a key; such codes
        // become 0 and are ignored.
        try {
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
        switch (action) {
        case Canvas.UP:
            return 221;
        case Canvas.DOWN:
            return 222;
        case Canvas.LEFT:
            return 223;
        case Canvas.RIGHT:
            return 224;
        case Canvas.FIRE:
            return 225;
        default:
            return 0;
        }
    }
}
