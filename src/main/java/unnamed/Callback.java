package unnamed;

/**
 * Called when a video has played to its end.
 */
public interface Callback {

    /**
     * Runs once the video has reached its end.
     */
    void onAction();
}
