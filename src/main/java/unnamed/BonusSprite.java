/*
 * Holds a pickup's kind and amount. The kind starts as health, because the field defaults to 0
 * until a setter runs. Each instance starts its own timer, registered with the timer registry,
 * which runs a frame task on it every 100 ms after a first 100 ms wait.
 */
package unnamed;

import java.util.Timer;

/**
 * Health, attack or armor pickup, animated every frameDelay ticks.
 */
final class BonusSprite extends Actor {

    private static final int HEALTH = 0;
    private static final int ATTACK = 1;
    private static final int ARMOR = 2;
    private final int frameDelay;
    /**
     * Only the three constants are stored here, so exactly one is...Bonus check is true.
     */
    private int kind;
    private int amount;

    BonusSprite(String path, int frameWidth, int frameHeight, int frameDelay) {
        super(path, frameWidth, frameHeight);
        this.frameDelay = frameDelay;
        Timer timer = new Timer();
        TimerRegistry.getInstance().register(timer);
        timer.schedule(new BonusFrameTask(this, this), 100L, 100L);
    }

    int getFrameDelay() {
        return frameDelay;
    }

    void setHealthKind() {
        kind = HEALTH;
    }

    void setAttackKind() {
        kind = ATTACK;
    }

    void setArmorKind() {
        kind = ARMOR;
    }

    boolean isHealthBonus() {
        return kind == HEALTH;
    }

    boolean isAttackBonus() {
        return kind == ATTACK;
    }

    boolean isArmorBonus() {
        return kind == ARMOR;
    }

    void setAmount(int amount) {
        this.amount = amount;
    }

    int getAmount() {
        return amount;
    }
}
