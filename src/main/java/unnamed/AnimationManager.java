package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>Runs the animations once per frame. Each animation belongs to the group that was current when it was added. Group 0 runs at once;
 * any other group waits until it is enabled (e.g. by the finish action of another animation).</p>
 */
public final class AnimationManager {

    /**
     * Created with the class, so getInstance() never returns null.
     */
    private static final AnimationManager INSTANCE = new AnimationManager();

    /** Running animations. */
    private final Vector<Animation> animations = new Vector<Animation>();

    /** Enabled state by group; a group not listed is enabled only if it is 0. */
    private final Hashtable<Integer, Boolean> enabled = new Hashtable<Integer, Boolean>();

    /** Group given to added animations. */
    private int group;

    private AnimationManager() {
    }

    public static AnimationManager getInstance() {
        return INSTANCE;
    }

    /**
     * <p>Sets the group of the animations added from now on.</p>
     *
     * @param group The group number.
     */
    public synchronized void setGroup(int group) {
        this.group = group;
    }

    /**
     * <p>Adds an animation to the current group.</p>
     *
     * @param animation The animation.
     */
    public synchronized void add(Animation animation) {
        animation.group = group;
        animations.addElement(animation);
    }

    /**
     * <p>Enables or pauses the animations of a group, including ones added later.</p>
     *
     * @param group   The group number.
     * @param enabled Whether the group runs.
     */
    public synchronized void setEnabled(int group, boolean enabled) {
        // Stored even for groups with no animations yet, so animations added later follow it.
        this.enabled.put(new Integer(group), enabled ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * <p>Advances every animation of an enabled group; finished ones are removed and their finish action is run. Called once per
     * frame.</p>
     */
    public synchronized void tick() {
        long now = System.currentTimeMillis();
        // Works on a copy because finished animations are removed and execute() may add more;
        // those added here first run on the next tick.
        Animation[] running = new Animation[animations.size()];
        animations.copyInto(running);
        for (int i = 0; i < running.length; i++) {
            // setEnabled(0, false) pauses group 0; other groups run only once set true.
            Boolean state = enabled.get(new Integer(running[i].group));
            if ((state == null ? running[i].group == 0 : state.booleanValue()) && running[i].update(now)) {
                // Removed before execute(), so an animation that finishes runs its action exactly
                // once.
                animations.removeElement(running[i]);
                running[i].execute();
            }
        }
    }
}
