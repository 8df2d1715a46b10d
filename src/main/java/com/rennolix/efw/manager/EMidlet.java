package com.rennolix.efw.manager;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.SoundManager;
import unnamed.VideoManager;

/**
 * Framework MIDlet: builds the canvas, reads the configuration and the menus, and passes the
 * lifecycle on to the game's hooks.
 */
public abstract class EMidlet extends MIDlet {

    private static EMidlet instance;

    // null until the first startApp
    GameCanvas engine;
    // null until the first game start
    GameLoop gameLoop;
    BaseScreen gameScreen;
    int gameId;
    String efwVersion;
    String gameVersion;
    private AppProperties props;
    private final Settings settings = new Settings();

    protected EMidlet() {
        // The constructor records the instance, so getInstance is null until the MIDlet is built.
        instance = this;
    }

    public static EMidlet getInstance() {
        return instance;
    }

    /**
     * Runs at the first game start and must create the game screen.
     */
    public abstract void start();

    public abstract void pause();

    public abstract void resume();

    public abstract void destroy();

    protected void startApp() {
        // A set engine means startApp ran before. Only the game hooks are resumed and, in game
        // mode, the loop unpaused; nothing is rebuilt.
        if (engine != null) {
            if (gameScreen != null) {
                resume();
            }
            if (engine.mode == 1) {
                pauseGame(false);
            }
            return;
        }
        props = new AppProperties(this);
        engine = new GameCanvas();
        Display.getDisplay(this).setCurrent(engine);
        // Raised before the paint thread starts, so it draws only the loading view and keys are
        // ignored from its first frame.
        engine.loading = true;
        new Thread(engine).start();

        ScreenConfigLoader loader = new ScreenConfigLoader();
        try {
            loader.loadConfig(this);
            // the licence comes only from the record store
            DialogManager.getInstance().licenseMode = "f".equals(getSettings().get("Mode")) ? 1 : 0;
            if (props.moreGamesEnabled) {
                new MoreGamesAction(DialogManager.getInstance()).execute();
            }
            // the menu images load on their own thread, which then builds the screens
            loader.loadMenu();
            loader.loadLevels();
        } catch (Exception e) {
            // A failure skips the remaining start-up steps and is only printed.
            e.printStackTrace();
        }
    }

    protected void pauseApp() {
        // Paused even when no game screen exists yet; pauseGame ignores a missing loop.
        pauseGame(true);
        if (gameScreen != null) {
            pause();
        }
    }

    protected void destroyApp(boolean unconditional) {
        // The game hook runs before its loop and the paint thread are stopped.
        if (gameScreen != null) {
            destroy();
        }
        if (gameLoop != null) {
            gameLoop.stop();
        }
        if (engine != null) {
            engine.stop();
        }
        SoundManager.getInstance().releaseAll();
        VideoManager.getInstance().reset();
    }

    public Settings getSettings() {
        return settings;
    }

    protected void setUserCanvas(BaseScreen screen) {
        gameScreen = screen;
    }

    public BaseScreen getUserCanvas() {
        return gameScreen;
    }

    public void pauseGame(boolean paused) {
        if (gameLoop != null) {
            gameLoop.setPaused(paused);
        }
    }

    AppProperties getProperties() {
        return props;
    }

    // record store name, at most 32 characters
    String getGameRecName() {
        // Game id 12, for example, gives efw12.
        return "efw" + gameId;
    }
}
