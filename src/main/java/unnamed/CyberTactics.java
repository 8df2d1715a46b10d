/*
 * Game entry point: start restores the saved level and installs a GameScreen with equal frame and
 * tick delays, while pause and resume only switch that screen's running flag.
 */
package unnamed;

import com.rennolix.efw.manager.EMidlet;

public class CyberTactics extends EMidlet {

    private GameScreen gameCanvas;
    int level = 1;

    public void start() {
        String lastLevel = getSettings().get("lastlevel");
        // A missing or non-numeric setting makes parseInt throw; the exception is swallowed, so
        // level stays 1.
        try {
            level = Integer.parseInt(lastLevel);
        } catch (Exception e) {
        }
        gameCanvas = new GameScreen();
        gameCanvas.setFrameDelay(35);

        gameCanvas.setTickDelay(35);
        setUserCanvas(gameCanvas);
    }

    public void pause() {
        gameCanvas.setRunning(false);
    }

    public void resume() {
        gameCanvas.setRunning(true);
    }

    public void destroy() {
    }
}
