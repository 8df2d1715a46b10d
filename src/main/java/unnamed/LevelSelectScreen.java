/*
 * Draws the level chooser: a container of six image controls plus text for the level number and
 * its status. The constructor places the controls once. Each draw decides whether the shown level
 * is locked, swaps the yes and no buttons to match and paints the container at the origin. It then
 * writes BUY, CLOSED or the stored score. Callers can hide or show the arrows and read isLocked
 * after draw to learn whether the shown level is open.
 */
package unnamed;

import com.rennolix.efw.manager.DialogManager;
import com.rennolix.efw.manager.EMidlet;

import javax.microedition.lcdui.Graphics;

public final class LevelSelectScreen {

    private Control leftArrow;
    private Control noButton;
    private Control rightArrow;
    private Control screenImage;
    private Control selectFrame;
    private Control yesButton;
    private ClipContainer buttons;
    private int screenWidth;
    private int originX;
    private int originY;
    private boolean locked = false;

    public LevelSelectScreen(int screenWidth1) {
        leftArrow = new Control("/level_select_img/left.png");
        noButton = new Control("/level_select_img/no.png");
        rightArrow = new Control("/level_select_img/right.png");
        screenImage = new Control("/level_select_img/screen.png");
        selectFrame = new Control("/level_select_img/select.png");
        yesButton = new Control("/level_select_img/yes.png");

        buttons = new ClipContainer();
        buttons.addChild(yesButton);
        buttons.addChild(noButton);
        buttons.addChild(leftArrow);
        buttons.addChild(rightArrow);
        buttons.addChild(screenImage);
        buttons.addChild(selectFrame);
        screenWidth = 240;
        if (screenWidth == 240) {
            // Positions are set while originX and originY are still 0, so they act as offsets;
            // draw passes the origin to buttons.paint.
            selectFrame.setPosition(originX + 20, originY + 80);
            screenImage.setPosition(originX + 40, originY + 150);
            leftArrow.setPosition(originX + 20, originY + 80);
            rightArrow.setPosition(originX + 180, originY + 80);
            // Yes and no share one spot, and draw keeps exactly one of them visible, so they read
            // as a single button that changes with the lock state.
            yesButton.setPosition(originX + 95, originY + 80);
            noButton.setPosition(originX + 95, originY + 80);
        } else if (screenWidth == 176) {
            selectFrame.setPosition(((originX + 20) * 73) / 100, ((originY + 80) * 68) / 100);
            screenImage.setPosition(((originX + 40) * 73) / 100, ((originY + 150) * 68) / 100);
            leftArrow.setPosition(((originX + 20) * 73) / 100, ((originY + 80) * 68) / 100);
            rightArrow.setPosition(((originX + 185) * 73) / 100, ((originY + 80) * 68) / 100);
            yesButton.setPosition(((originX + 95) * 73) / 100, ((originY + 80) * 68) / 100);
            noButton.setPosition(((originX + 95) * 73) / 100, ((originY + 80) * 68) / 100);
        } else if (screenWidth == 128) {
            selectFrame.setPosition(((originX + 20) * 53) / 100, ((originY + 80) * 50) / 100);
            screenImage.setPosition(((originX + 40) * 53) / 100, ((originY + 150) * 50) / 100);
            leftArrow.setPosition(((originX + 20) * 53) / 100, ((originY + 80) * 50) / 100);
            rightArrow.setPosition(((originX + 170) * 53) / 100, ((originY + 80) * 50) / 100);
            yesButton.setPosition(((originX + 95) * 53) / 100, ((originY + 80) * 50) / 100);
            noButton.setPosition(((originX + 95) * 53) / 100, ((originY + 80) * 50) / 100);
        }
    }

    public final void setOrigin(int ox, int oy) {
        originX = 0;
        originY = 40;
    }

    /**
     * level is zero-based and is compared one-based against unlocked: level 2 with unlocked 2
     * tests 3 > 2 and is locked, while level 1 passes. The result stays in locked for isLocked to
     * report until the next draw.
     */
    public final void draw(Graphics g, int level, int unlocked) {
        if (level + 1 > unlocked) {
            yesButton.setVisible(false);
            noButton.setVisible(true);
            locked = true;
        } else {
            yesButton.setVisible(true);
            noButton.setVisible(false);
            locked = false;
        }
        buttons.paint(g, originX, originY);
        // Font 0 is set on the shared renderer each draw and not restored, so text drawn
        // afterwards keeps it.
        TextRenderer.getInstance().setFont(0);
        if (screenWidth == 240) {
            TextRenderer.getInstance().drawText(g, "LEVEL  " + (level + 1), originX + 100, originY + 165);
            // When purchase state is 0, every level from the fourth on (level > 2) shows BUY in
            // place of the lock status or score, even if it is unlocked.
            if (DialogManager.getInstance().getPurchaseState() == 0 && level > 2) {
                TextRenderer.getInstance().drawText(g, "BUY", originX + 60, originY + 185);
            } else {
                if (level + 1 > unlocked) {
                    TextRenderer.getInstance().drawText(g, "CLOSED", originX + 100, originY + 185);
                } else {
                    // The score is looked up with the same one-based number shown in the title.
                    TextRenderer.getInstance().drawText(g, "score = " + readScore(level + 1), originX + 60, originY + 185);
                }
            }
        } else if (screenWidth == 176) {
            TextRenderer.getInstance().drawText(g, "LEVEL  " + (level + 1), ((originX + 100) * 73) / 100, (((originY + 165) + 5) * 68) / 100);
            if (DialogManager.getInstance().getPurchaseState() == 0 && level > 2) {
                TextRenderer.getInstance().drawText(g, "BUY", ((originX + 60) * 73) / 100, (((originY + 185) + 5) * 68) / 100);
            } else {
                if (level + 1 > unlocked) {
                    TextRenderer.getInstance().drawText(g, "CLOSED", ((originX + 100) * 73) / 100, (((originY + 185) + 5) * 68) / 100);
                } else {
                    TextRenderer.getInstance().drawText(g, "score = " + readScore(level + 1), ((originX + 60) * 73) / 100, (((originY + 185) + 5) * 68) / 100);
                }
            }
        } else if (screenWidth == 128) {
            TextRenderer.getInstance().drawText(g, "LEVEL  " + (level + 1), ((originX + 100) * 53) / 100, ((originY + 165) * 50) / 100);
            if (DialogManager.getInstance().getPurchaseState() == 0 && level > 2) {
                TextRenderer.getInstance().drawText(g, "BUY", ((originX + 60) * 53) / 100, ((originY + 185) * 50) / 100);
            } else {
                if (level + 1 > unlocked) {
                    TextRenderer.getInstance().drawText(g, "CLOSED", ((originX + 100) * 53) / 100, ((originY + 185) * 50) / 100);
                } else {
                    TextRenderer.getInstance().drawText(g, "score = " + readScore(level + 1), ((originX + 60) * 53) / 100, ((originY + 185) * 50) / 100);
                }
            }
        }
    }

    /**
     * A hidden arrow stays hidden across draws until showArrows turns both on again.
     */
    public final void hideLeftArrow() {
        leftArrow.setVisible(false);
    }

    public final void hideRightArrow() {
        rightArrow.setVisible(false);
    }

    public final void showArrows() {
        leftArrow.setVisible(true);
        rightArrow.setVisible(true);
    }

    /**
     * Reflects the most recent draw call; it is false before the first draw.
     */
    public final boolean isLocked() {
        return locked;
    }

    /**
     * Reads the settings key scorelevel followed by the one-based level number; a missing or
     * non-numeric entry throws inside the try and yields 0.
     */
    private static int readScore(int level) {
        int score = 0;
        try {
            score =
                    Integer.parseInt(EMidlet.getInstance().getSettings().get("scorelevel" + level));
        } catch (Exception e) {
        }
        return score;
    }
}
