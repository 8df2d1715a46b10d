package unnamed;

/**
 * Told the result of a purchase.
 */
public interface BuyListener {

    /**
     * The purchase went through.
     */
    void onBuySuccess();

    /**
     * The purchase did not go through.
     */
    void onBuyFailed();
}
