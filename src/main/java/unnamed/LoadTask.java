package unnamed;

/**
 * Loads a list of images into the cache on its own thread, then runs the cache's loader callback.
 * A file that is not found is skipped.
 */
public final class LoadTask implements Runnable {

    // cache count before the latest load, and the number of new images it asked for
    private static int startCount;
    /**
     * Static and shared by every task; a later load overwrites them.
     */
    private static int askedCount;

    private final ImageCache cache;
    private final String[] names;

    LoadTask(ImageCache cache, String[] names) {
        this.cache = cache;
        this.names = names;
    }

    public final void run() {
        int asked = 0;
        for (int i = 0; i < names.length; i++) {
            // Counted before loading, so names already cached are left out; a name listed twice
            // counts twice.
            if (cache.get(names[i]) == null) {
                asked++;
            }
        }
        // the count rises once per new name, found or not
        startCount = cache.getCount();
        askedCount = asked;
        for (int i = 0; i < names.length; i++) {
            cache.load(names[i]);
        }
        // The loader runs on this thread after every name has been tried.
        Action loader = ImageCache.getLoaderOf(cache);
        if (loader != null) {
            loader.execute();
        }
    }

    public static int getStartCount() {
        return startCount;
    }

    public static int getAskedCount() {
        return askedCount;
    }
}
