/*
 * Keeps one level's id, resource lists and scores. It loads the level's images and sounds on
 * request, and stores the best score and status in the midlet settings under keys built from the
 * level id. saveScores compares against the best score held in memory, so without an earlier
 * loadBestScore it starts from 0 and the current score overwrites whatever was stored.
 */
package unnamed;

import com.rennolix.efw.manager.EMidlet;

public final class Level {
    private int levelStatus;
    private String levelId;
    private int bestScore;
    private int currentScore;
    private String[] imageFiles;
    private String[] sfxFiles;

    public Level(String levelId, String[] imageFiles, String[] sfxFiles) {
        this.levelId = levelId;
        this.imageFiles = imageFiles;
        this.sfxFiles = sfxFiles;
        // Status starts at 0, the same value resetLevelStatus restores.
        this.levelStatus = 0;
    }

    public final void loadResources() {
        // Either list may be null and is then skipped.
        if (this.imageFiles != null) 
            ImageCache.getInstance().loadAll(this.imageFiles);
        if (this.sfxFiles != null) 
            SoundManager.getInstance().preload(this.sfxFiles);
    }

    public final int loadBestScore() {
        String prefix = "BestScore";
        String storedValue;
        // A key that was never saved gives a best score of 0.
        if ((storedValue = EMidlet.getInstance().getSettings().get(prefix + this.levelId)) == null) {
            this.bestScore = 0;
        } else {
            // Integer.parseInt throws NumberFormatException if the stored text is not a number.
            this.bestScore = Integer.parseInt(storedValue);
        }
        return this.bestScore;
    }

    // Save best score and level status for the level.
    public final void saveScores() {
        String PREFIX = "BestScore";
        // Keeps the higher score. For example, a best of 120 and a current score of 90 save 120
        // again.
        if (this.currentScore > this.bestScore) {
            this.bestScore = this.currentScore;
        }

        SettingEntry bestEntry = new SettingEntry(PREFIX + this.levelId, String.valueOf(this.bestScore));
        // For a level id of "3", the status key is "LevelStatus3".
        SettingEntry statusEntry = new SettingEntry("LevelStatus" + this.levelId, String.valueOf(this.levelStatus));
        EMidlet.getInstance().getSettings().put(bestEntry);
        EMidlet.getInstance().getSettings().put(statusEntry);
    }

    public final int getCurrentScore() {
        return this.currentScore;
    }

    public final void setCurrentScore(int currentScore) {
        this.currentScore = currentScore;
    }

    // Reset local level status.
    public final void resetLevelStatus(int unused) {
        // The argument is not read.
        this.levelStatus = 0;
    }

    final void resetBestScore(int unused) {
        // Clears only the value in memory; the settings change at the next saveScores.
        this.bestScore = 0;
    }
}
