/*
 * Resumes play as an Action. It optionally starts the EMidlet, enters the user canvas at the
 * stored level index, and runs an optional chained action. Only after that does it call
 * pauseGame(false), so the chained action always finishes first.
 */
package unnamed;

import com.rennolix.efw.manager.EMidlet;

final class ResumeAction implements Action {

    private final Action nextAction;
    private final boolean startMidlet;
    private final int levelIndex;

    ResumeAction(LevelProgress levelProgress, boolean startMidlet, int levelIndex, Action nextAction) {
        this.startMidlet = startMidlet;
        this.levelIndex = levelIndex;
        this.nextAction = nextAction;
    }

    public final void execute() {
        if (startMidlet) {
            EMidlet.getInstance().start();
        }

        EMidlet.getInstance().getUserCanvas().onEnter(levelIndex);
        if (nextAction != null) {
            nextAction.execute();
        }
        EMidlet.getInstance().pauseGame(false);
    }
}
