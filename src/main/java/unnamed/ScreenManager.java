package unnamed;

import java.util.Hashtable;

import com.rennolix.efw.manager.BaseScreen;

/**
 * Keeps the menu screens by name and the current one. Adding a screen sets its flag telling the
 * canvas whether to clear the background before painting it (false for screens drawn over the game).
 */
public final class ScreenManager {

    private static final ScreenManager INSTANCE = new ScreenManager();

    /**
     * Hashtable rejects null keys and values, so every screen needs a non-null name.
     */
    private final Hashtable<String, BaseScreen> screens = new Hashtable<String, BaseScreen>();
    private BaseScreen current;
    private String currentName;

    public static ScreenManager getInstance() {
        return INSTANCE;
    }

    private ScreenManager() {
    }

    /**
     * Adds a screen, replacing one of the same name.
     */
    public final void addScreen(MenuScreen screen, boolean clear) {
        put(screen.getName(), screen, clear);
    }

    public final void addScreen(VideoScreen screen, boolean clear) {
        put(screen.getName(), screen, clear);
    }

    /**
     * The flag is kept on the screen itself, so a screen that is added twice keeps the last flag.
     */
    private void put(String name, BaseScreen screen, boolean clear) {
        screens.put(name, screen);
        screen.setClearBackground(clear);
    }

    /**
     * Leaves the current screen and enters the named one. The new screen is current before its
     * onEnter runs, so an action run there may change the screen again.
     */
    public final void changeScreen(String name) {
        // The name must be one added before; otherwise next is null and onEnter throws.
        BaseScreen next = screens.get(name);
        if (current != null) {
            // Exit runs before current changes, so the leaving screen is still current during
            // onExit.
            current.onExit(0);
        }
        current = next;
        currentName = name;
        next.onEnter(0);
    }

    public final String getCurrentScreenName() {
        return currentName;
    }

    public final BaseScreen getCurrentScreen() {
        return current;
    }

    public final BaseScreen getScreen(String name) {
        return screens.get(name);
    }
}
