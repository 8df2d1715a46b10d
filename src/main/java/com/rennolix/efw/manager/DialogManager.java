package com.rennolix.efw.manager;

import java.util.Vector;

/**
 * Holds the licence state (0 trial, 1 full) and the links shown in turn by ad panels, each
 * active for its duration.
 */
public final class DialogManager {

    private static final DialogManager INSTANCE = new DialogManager();

    /**
     * Set at start-up from the stored Mode setting.
     */
    int licenseMode;
    String message;
    boolean loading;

    private final Vector<ExternalLinkDialog> links = new Vector<ExternalLinkDialog>();
    private int current;
    private long shownAt;

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    private DialogManager() {
    }

    public final int getPurchaseState() {
        return licenseMode;
    }

    /**
     * Queues a link; the first one becomes active at once.
     */
    public final synchronized void show(ExternalLinkDialog link) {
        if (links.isEmpty()) {
            // Only the first link starts the clock; later ones are timed from when they become
            // active.
            shownAt = System.currentTimeMillis();
        }
        links.addElement(link);
    }

    /**
     * Returns the active link, moving to the next one when its duration is over; null if none.
     */
    public final synchronized ExternalLinkDialog getActiveLink() {
        if (links.isEmpty()) {
            return null;
        }
        long now = System.currentTimeMillis();
        // Advances at most one link per call, however long has passed, and restarts the timer.
        if (now - shownAt >= links.elementAt(current).getDuration()) {
            // Wraps after the last link: index 2 of 3 links goes to 0.
            current = (current + 1) % links.size();
            shownAt = now;
        }
        return links.elementAt(current);
    }

    public final boolean isActive(ExternalLinkDialog link) {
        return link == getActiveLink();
    }

    public final synchronized boolean isEmpty() {
        return links.isEmpty();
    }
}
