package unnamed;

import com.rennolix.efw.manager.EMidlet;
import java.util.Vector;

/**
 * The levels of the game XML in document order, and the one being played.
 */
public final class LevelProgress {

    private static final LevelProgress INSTANCE = new LevelProgress();
    private final Vector levels = new Vector();
    private int current;

    public static LevelProgress getInstance() {
        return INSTANCE;
    }

    private LevelProgress() {
    }

    public final void add(Level level) {
        levels.addElement(level);
    }

    public final int currentLevel() {
        return current;
    }

    public final Level forLevel(int index) {
        // The index is the position in add order; an index out of range throws
        // ArrayIndexOutOfBoundsException.
        return (Level) levels.elementAt(index);
    }

    /**
     * Pauses the game and loads the level's resources; the loader then enters the level and
     * unpauses.
     */
    public final void setCurrentLevel(int index, boolean startMidlet, Action nextAction) {
        current = index;
        EMidlet.getInstance().pauseGame(true);
        // The loader is set before the resources are requested, so a load that ends quickly still
        // finds it.
        ImageCache.getInstance().setLoader(new ResumeAction(this, startMidlet, index, nextAction));
        forLevel(index).loadResources();
    }
}
