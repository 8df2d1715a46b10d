package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Receives what an HttpFetcher downloads.
 */
public abstract class ResponseHandler {

    /** Told of security refusals; never set, so null. */
    private SecurityListener listener;

    public abstract void onTextLoaded(String text);

    public abstract void onImageLoaded(Image image);

    /**
     * Static accessor for code in this package.
     */
    static SecurityListener getListener(ResponseHandler handler) {
        return handler.listener;
    }

    /**
     * Downloads the url on its own thread; the text arrives through onTextLoaded.
     */
    public final void fetch(String url) {
        // Each call starts its own thread, so several fetches can run at once and finish in any
        // order.
        new Thread(new HttpFetcher(this, url)).start();
    }
}
