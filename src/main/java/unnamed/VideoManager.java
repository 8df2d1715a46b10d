package unnamed;

import com.hellomoto.fullscreen.FullCn;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

/**
 * Singleton that keeps players and their VideoControls in two tables under the same identifier
 * keys. Loading runs on a separate VideoLoader thread.
 */
public final class VideoManager implements PlayerListener {

    private static final VideoManager instance = new VideoManager();
    /**
     * Guards pendingCount. The loader thread gets it through getLock and holds it while it loads a
     * file.
     */
    private static final Object lock = new Object();

    public static VideoManager getInstance() {
    	return instance;
    }

    // All loaded players.
    private Hashtable players = new Hashtable();
    // VideoControls used to acquire content size and location.
    private Hashtable controls = new Hashtable();
    // MIME types by file extension.
    private Hashtable mimeTypes;
    // Counter to keep track of videos that have not been loaded yet.
    private int pendingCount = 0;

    // Player callback to indicate a video was played to end.
    private Callback listener;
    // Display location of the videos.
    private int originX = 0X0000;
    private int originY = 0X0000;

    private int unusedCounterD = 0;
    private int unusedCounterE = 0;
    private boolean fullScreen = false;
    // Track the display canvas to show videos in.
    private FullCn fullScreenCanvas;

    private VideoManager() {
        mimeTypes = new Hashtable();
        mimeTypes.put("3gp", "video/3gpp");
        mimeTypes.put("mp4", "video/mpeg4");
    }

    public final void setListener(Callback callback) {
        this.listener = callback;
    }

    public final void preload(String[] files) {
        // The count is raised before the worker starts, so it already covers every file before any
        // decrement.
        synchronized (lock) {
            pendingCount += files.length;
        }
        new Thread(new VideoLoader(this, files)).start();
    }

    public final void setCanvas(FullCn canvas) {
        this.fullScreenCanvas = canvas;
    }

    /**
     * Closes every player before clearing both tables. Clearing the canvas makes showVideo throw
     * until setCanvas is called again.
     */
    public final void reset() {
        Enumeration enumAll = players.elements();

        while(enumAll.hasMoreElements()) {
            ((Player) enumAll.nextElement()).close();
        }
        players.clear();
        controls.clear();
        synchronized (lock) {
            pendingCount = 0;
        }
        this.fullScreenCanvas = null;
    }

    public final void setFullScreen(boolean setFullScreen) {
        this.fullScreen = setFullScreen;
        Enumeration enumKeys = players.keys();

        while(enumKeys.hasMoreElements()) {
            String key = (String) enumKeys.nextElement();
            // Only started players switch mode here. Others take the stored flag when showVideo
            // runs.
            if(((Player) players.get(key)).getState() == Player.STARTED) {
                try {
                    ((VideoControl) controls.get(key))
                                        .setDisplayFullScreen(setFullScreen);
                } catch (MediaException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Set video location relative to another canvas.
    public final void setLocation(int x, int y) {
        this.originX = x;
        this.originY = y;
    }

    // Get an identified video's width.
    public final int getVideoWidth(String identifier) {
        if(!controls.containsKey(identifier))
            return 0;
        else {
            return ((VideoControl) controls.get(identifier)).getSourceWidth();
        }
    }

    // Get an identified video's height.
    public final int getVideoHeight(String identifier) {
        if(!controls.containsKey(identifier))
            return 0;
        else {
            return ((VideoControl) controls.get(identifier)).getSourceHeight();
        }
    }

    // Stop all started videos and show the given one.
    public final void showVideo(String identifier) {
        // Every started player is stopped and rewound to 0 first, so at most one video plays after
        // this call.
        Enumeration enumKeys = players.keys();

        while(enumKeys.hasMoreElements()) {
            Player player;
            VideoControl control;
            String key = (String) enumKeys.nextElement();
            player = (Player) players.get(key);
            control = (VideoControl) controls.get(key);
            // If player is started stop it and reset to 0.
            if(player.getState() == Player.STARTED) {
                try {
                    player.stop();
                    player.setMediaTime(0X00);
                } catch (MediaException e) {
                    e.printStackTrace();
                }
                // Hide control in case it was visible.
                control.setVisible(false);
            }
        }

        // These checks run after the stopping loop, so an unknown identifier still stops current
        // playback and then returns silently.
        if(fullScreenCanvas == null) {
            throw new IllegalStateException("Videos are not initialized yet.");
        } else if(!players.containsKey(identifier)) {
            return;
        }

        // Init control display mode and full screen status.
        VideoControl control = (VideoControl) controls.get(identifier);
        // A repeated initDisplayMode on the same control throws IllegalStateException, which is
        // ignored; any other failure is printed. Either way the rest of the setup still runs.
        try {
        	control.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, fullScreenCanvas);
        } catch (IllegalStateException e) {
        	
        } catch (Exception e) {
        	e.printStackTrace();
        }
        // Adopt fullScreen status.
        try {
            control.setDisplayFullScreen(fullScreen);
        } catch (MediaException e) {
            e.printStackTrace();
        }
        // Set location.
        control.setDisplayLocation(originX, originY);
        // Use the source size.
        try {
            // The display size is set to the source size, so the video is not scaled.
            control.setDisplaySize(control.getSourceWidth(), control.getSourceHeight());
        } catch (MediaException e) {
            e.printStackTrace();
        }
        control.setVisible(true);

        // Show video.
        Player player = (Player) players.get(identifier);
        try {
            // Start video.
            player.start();
        } catch (MediaException e) {
            e.printStackTrace();
            return;
        }
    }

    // Hide video.
    public final void hideVideo(String identifier) {
        if(!players.containsKey(identifier))
            return;
        else {
            // Hide video player and VideoControl by stopping and hiding.
            Player player = (Player) players.get(identifier);
            try {
                player.stop();
                player.setMediaTime(0X00);
            } catch (MediaException e) {
                e.printStackTrace();
            }

            ((VideoControl) controls.get(identifier)).setVisible(false);
            return;
        }
    }

    // 'PlayerListener' method for internal use.
    public final void playerUpdate(Player player, String event, Object data) {
        // End of media is passed on only when a callback is set. Device loss and return stop and
        // restart the reporting player.
        try {
            if(event.equals(PlayerListener.END_OF_MEDIA)) {
                if(listener == null)
                    return;

                listener.onAction();
                return;
            }
            if(event.equals(PlayerListener.DEVICE_UNAVAILABLE)) {
                // Device lost: stop the player.
                player.stop();
                return;
            }
            if(event.equals(PlayerListener.DEVICE_AVAILABLE)) {
                // Device back: restart the player.
                player.start();
                return;
            }
        } catch (MediaException io) {
            io.printStackTrace();
        }
    }

    static Object getLock() {
        return lock;
    }

    static String getExtension(VideoManager manager, String fileName) {
        // 46 is the char code of '.', so "clip.3gp" gives "3gp". A name without a dot gives -1 + 1
        // = 0, so the whole name is returned.
        return fileName.substring(fileName.lastIndexOf(46) + 1, fileName.length());
    }

    static String getMimeType(VideoManager manager, String extension) {
        // Only "3gp" and "mp4" are mapped. Any other extension gives null.
        return (String) (manager.mimeTypes.get(extension));
    }

    static VideoManager getSingleton() {
        return instance;
    }

    /**
     * Returns the live table, so changes made through it are seen by this manager.
     */
    static Hashtable getPlayers(VideoManager manager) {
        return manager.players;
    }

    static Hashtable getControls(VideoManager manager) {
        return manager.controls;
    }

    /**
     * Returns the value before the decrement: with 1 pending it returns 1 and leaves 0.
     */
    static int decrementPendingCount(VideoManager manager) {
        int original = manager.pendingCount;
        --manager.pendingCount;
        return original;
    }
}
