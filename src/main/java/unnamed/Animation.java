package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * <p>A timed animation run by the {@link AnimationManager}. Types:</p>
 * <ul>
 * <li><code>frames</code>: each step shows the next tile number from the parameters;</li>
 * <li><code>move</code>: each step moves the target by parameters 0 and 1, parameter 2 times;</li>
 * <li>any other type, or a canvas target: only counts one step per parameter (a timer for the finish action).</li>
 * </ul>
 * <p>The steps run <code>loopCount</code> times back to back, and the whole run, with its delay, is repeated <code>repeatCount</code>
 * more times; then {@link #execute()} is called once.</p>
 */
public class Animation {

    /** Animation type, e.g. <code>frames</code> or <code>move</code>. */
    private final String type;

    /** Tiled image to animate, or null. */
    private final Paintable sheet;

    /** Component to animate, or null. */
    private final Component component;

    /** Tile shown when a run starts. */
    private final int image;

    /** Type-specific parameters. */
    private final int[] params;

    /** Milliseconds before the first step of each run. */
    private int delay;

    /** Milliseconds between steps. */
    private int period;

    /** Passes through the steps per run; 0 or less loops for ever. */
    private int loopCount = 1;

    /** Extra runs after the first. */
    private int repeatCount;

    /** Group set by the manager when added. */
    int group;

    /** Time of the next step, 0 before the run started. */
    private long nextTime;

    /**
     * Position in the current pass, passes done in this run, and extra runs already started.
     */
    private int step;
    private int loop;
    private int repeat;

    /**
     * @param type   The animation type.
     * @param target The tiled image to animate.
     * @param image  The tile shown when a run starts.
     * @param params The type-specific parameters.
     */
    public Animation(String type, Paintable target, int image, int[] params) {
        this(type, target, null, image, params);
    }

    /**
     * @param type   The animation type; <code>frames</code> steps the component's background.
     * @param target The component to animate.
     * @param image  The tile of the background shown when a run starts.
     * @param params The type-specific parameters.
     */
    public Animation(String type, Component target, int image, int[] params) {
        this(type, target == null ? null : target.getBackground(), target, image, params);
    }

    /**
     * <p>An animation on the canvas: it only counts its steps.</p>
     *
     * @param type   The animation type.
     * @param target The canvas graphics (not drawn on).
     * @param image  Not used.
     * @param params One step per parameter.
     */
    public Animation(String type, Graphics target, int image, int[] params) {
        this(type, null, null, image, params);
    }

    /**
     * The component constructor passes the component's background as the sheet; the others pass a
     * null component, and the canvas one also a null sheet.
     */
    private Animation(String type, Paintable sheet, Component component, int image, int[] params) {
        this.type = type;
        this.sheet = sheet;
        this.component = component;
        this.image = image;
        this.params = params;
    }

    /**
     * @param delay  Milliseconds before the first step of each run.
     * @param period Milliseconds between steps.
     */
    public void setInterval(int delay, int period) {
        this.delay = delay;
        this.period = period;
    }

    /**
     * @param count Passes through the steps per run; 0 or less loops for ever.
     */
    public void setLoopCount(int count) {
        loopCount = count;
    }

    /**
     * @param count Extra runs, each after the delay again.
     */
    public void setRepeatCount(int count) {
        repeatCount = count;
    }

    /**
     * <p>Called once when the animation has finished; subclasses run their action here.</p>
     */
    public void execute() {
    }

    /**
     * <p>Advances the animation to the given time.</p>
     *
     * @param now The current time in milliseconds.
     * @return <code>True</code> once the animation has finished.
     */
    final boolean update(long now) {
        // 0 means not started: the first update schedules the first step one delay ahead and shows
        // the start tile.
        if (nextTime == 0) {
            nextTime = now + delay;
            showTile(image);
        }
        // A move takes parameter 2 steps, or none if it is missing; every other type takes one
        // step per parameter.
        int steps = type.equals("move") ? (params.length > 2 ? params[2] : 0) : params.length;
        while (now >= nextTime) {
            if (step >= steps) {
                step = 0;
                // loopCount of 0 or less never increments loop. With no steps, this returns
                // instead of indexing params; nextTime stays put, so one pass is counted per
                // update.
                if (loopCount <= 0 || ++loop < loopCount) {
                    if (steps == 0) {
                        return false;
                    }
                } else if (repeat < repeatCount) {
                    repeat++;
                    loop = 0;
                    // A repeat waits a full delay again from now; continue re-checks the time, so
                    // a delay of 0 steps at once.
                    nextTime = now + delay;
                    showTile(image);
                    continue;
                } else {
                    // Finished; the manager removes the animation and calls execute().
                    return true;
                }
            }
            if (type.equals("frames")) {
                showTile(params[step]);
            } else if (type.equals("move")) {
                // A component target is moved before the sheet is looked at; a sheet that is not a
                // Layer does not move.
                if (component != null) {
                    component.move(params[0], params[1]);
                } else if (sheet instanceof Layer) {
                    ((Layer) sheet).translate(params[0], params[1]);
                }
            }
            // E.g. nextTime 1000, period 100, now 1350: the next step comes at 1351, not 1100.
            step++;
            // at most one step per frame: a late frame does not catch up
            nextTime = Math.max(nextTime + period, now + 1);
        }
        return false;
    }

    /** Shows a tile of the sheet if it has one of that number. */
    private void showTile(int tile) {
        // Tiles outside 0..count-1, e.g. -1, leave the current tile shown.
        if (sheet != null && tile >= 0 && tile < sheet.getTileCount()) {
            sheet.setCurrentTile(tile);
        }
    }
}
