/*
 * Holds the game state of one unit on top of a Control sprite: combat numbers (health, attack,
 * armor, cost), display strings and flags for done, active and flipped. Other code writes these
 * through the setters and reads them back. Beyond storage, the only logic is takeDamage and the
 * center calculations.
 */
package unnamed;

public class Actor extends Control {

    private int health;
    private int attack;
    private int armor;
    private boolean active;
    private String label;
    private String tooltip;
    private String caption;
    private boolean flipped;
    private int cost;
    /**
     * Unlike label, tooltip and caption, which start as null, these four strings start empty, so
     * callers can concatenate or measure them before any setter runs.
     */
    private String title = "";
    private String description = "";
    private String subtitle = "";
    private String hint = "";
    private boolean done;

    /**
     * The frame size is handed to Control unchanged; health, attack, armor and cost start at 0
     * until set.
     */
    public Actor(String _aPath, int _iFrameWidth, int _iFrameHeight) {
        super(_aPath, _iFrameWidth, _iFrameHeight);
        flipped = false;
        active = false;
    }

    public final void setDone(boolean _bDone) {
        done = true;
    }

    public final boolean isDone() {
        return done;
    }

    public final void activate(boolean _bActive) {
        active = true;
    }

    public final boolean isActive() {
        return active;
    }

    public final void setHealth(int _iHealth) {
        health = _iHealth;
    }

    public final void setLabel(String _aLabel) {
        label = _aLabel;
    }

    public final int getHealth() {
        return health;
    }

    public final String getLabel() {
        return label;
    }

    /**
     * Subtracts without clamping, so health can drop below zero and a negative damage raises it;
     * callers decide what zero or less means.
     */
    public final void takeDamage(int _iDamage) {
        health -= _iDamage;
    }

    public final void setAttack(int _iAttack) {
        attack = _iAttack;
    }

    public final void setTooltip(String _aText) {
        tooltip = _aText;
    }

    public final int getAttack() {
        return attack;
    }

    public final String getTooltip() {
        return tooltip;
    }

    public final void setArmor(int _iArmor) {
        armor = _iArmor;
    }

    public final void setCaption(String _aText) {
        caption = _aText;
    }

    public final int getArmor() {
        return armor;
    }

    public final String getCaption() {
        return caption;
    }

    public final void setFlipped(boolean _bFlipped) {
        flipped = _bFlipped;
    }

    public final boolean isFlipped() {
        return flipped;
    }

    public final void setCost(int _iCost) {
        cost = _iCost;
    }

    public final int getCost() {
        return cost;
    }

    public final void setTitle(String _aTitle) {
        title = _aTitle;
    }

    public final String getTitle() {
        return title;
    }

    public final void setDescription(String _aDesc) {
        description = _aDesc;
    }

    public final String getDescription() {
        return description;
    }

    public final void setSubtitle(String _aDesc) {
        subtitle = _aDesc;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setHint(String _aHint) {
        hint = _aHint;
    }

    public final String getHint() {
        return hint;
    }

    /**
     * Integer division rounds down for odd sizes: x 10 with width 9 gives 10 + 4 = 14.
     */
    public int centerX() {
        return getX() + getWidth() / 2;
    }

    public int centerY() {
        return getY() + getHeight() / 2;
    }
}
