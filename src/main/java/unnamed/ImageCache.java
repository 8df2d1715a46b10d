package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Shared cache of images keyed by resource path.
 */
public final class ImageCache {

    private static final ImageCache INSTANCE = new ImageCache();
    /**
     * lock guarding the image table
     */
    private static final Object LOCK = new Object();
    /**
     * Backing images
     */
    private Hashtable images = new Hashtable();
    /**
     * Number of images added
     */
    private int count = 0;
    /**
     * loader callback
     */
    private Action loader;

    public static ImageCache getInstance() {
        return INSTANCE;
    }

    private ImageCache() {
    }

    public final Action getLoader() {
        return loader;
    }

    public final void setLoader(Action _oLoader) {
        loader = _oLoader;
    }

    /**
     * This method loads all images provided by the filenames array in a new
     * thread.
     *
     * @param _aFileNames Image files to be loaded
     */
    public final void loadAll(String[] _aFileNames) {
        new Thread(new LoadTask(this, _aFileNames)).start();
    }

    /**
     * This method loads a single image and saves it in the backing structures.
     *
     * @param aFileName Image file to be loaded
     */
    public final void load(String aFileName) {
        try {
            // The check and the put share the lock, so two loaders cannot both load or count the
            // same path.
            synchronized (LOCK) {
                if (!images.containsKey(aFileName)) {
                    count++;
                    images.put(aFileName, Image.createImage(aFileName));
                }
            }
        } catch (IOException ioError) {
            System.out.println("File not found: " + aFileName);
        }
    }

    /**
     * Unlike load, this runs without the lock, so it can race with a background loadAll.
     */
    public final void clear() {
        images.clear();
        count = 0;
    }

    /**
     * Stores an already created image under the given file name.
     *
     * @param _aFileName key of the image
     */
    final void put(String _aFileName, Image _oImage) {
        // count rises only for new keys, and replacing an existing image leaves it unchanged.
        if (!images.containsKey(_aFileName)) {
            count++;
        }
        images.put(_aFileName, _oImage);
    }

    /**
     * This reads without the lock, and returns null for a path that is not loaded.
     */
    public final Image get(String _aFileName) {
        return (Image) images.get(_aFileName);
    }

    public final int size() {
        int iSize;
        synchronized (LOCK) {
            iSize = images.size();
        }
        return iSize;
    }

    /**
     * @return Returns the count.
     */
    public final int getCount() {
        return count;
    }

    static Object getLock() {
        return LOCK;
    }

    static Hashtable getImages(ImageCache _imageCache) {
        return _imageCache.images;
    }

    /**
     * This returns the value before the increment, and it does not take the lock.
     */
    static int incrementCount(ImageCache _imageCache) {
        return _imageCache.count++;
    }

    static Action getLoaderOf(ImageCache _imageCache) {
        return _imageCache.loader;
    }
}
