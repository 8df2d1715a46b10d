/*
 * Keeps one shared table of MMAPI players keyed by sound name, plus their volume controls and an
 * extension-to-MIME map. preload adds the names to the pending count and hands them to a
 * LoaderTask on a new thread. play first resets any started player, then starts the requested one.
 * playerUpdate, as the listener, puts finished players back into the realized state. The static
 * accessors at the end give code outside the class access to the tables, the counter and a lock.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager implements PlayerListener {

    /**
     * Created when the class loads; getInstance and instance both return this same object.
     */
    private static final SoundManager INSTANCE = new SoundManager();

    private static final Object lock = new Object();

    //
    private Hashtable players = new Hashtable();            //hashTable listPlayers
    /**
     * Keyed like players. setVolume applies one level to all of these controls, and releaseAll
     * empties the table.
     */
    private Hashtable volumeControls = new Hashtable();     //control system sound volume
    /**
     * Maps lowercase extensions, without the dot, to MIME types. It is filled once in the
     * constructor.
     */
    private Hashtable mimeTypes;                            //mime types list

    //
    private int pendingCount;                               //players still loading
    private int unusedCounter = 0;
    private boolean enabled = true;             //play a sound
    private boolean playing;                    //playing now
    /**
     * Name passed to the last play call that found a loaded player. setEnabled(false) clears it,
     * but stop and releaseAll leave it as it is.
     */
    private String currentTrack;

    public static SoundManager getInstance() {
        return INSTANCE;
    }

    private SoundManager() {
        this.mimeTypes = new Hashtable();
        this.mimeTypes.put("mid", "audio/midi");
        this.mimeTypes.put("midi", "audio/midi");
        this.mimeTypes.put("wav", "audio/x-wav");
        this.mimeTypes.put("mp3", "audio/mpeg");
        this.mimeTypes.put("au", "audio/basic");
    }

    /**
     * Disabling deallocates and then realizes every loaded player, which halts playback and leaves
     * each player ready to start. Enabling only lifts the guard in play and starts nothing.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            Enumeration keys = this.players.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                if (this.players.containsKey(key)) {
                    Player player;
                    (player = (Player) this.players.get(key)).deallocate();
                    this.playing = false;

                    try {
                        player.realize();
                    } catch (MediaException e) {
                        e.printStackTrace();
                    }
                    this.currentTrack = null;
                }
            }
        }
    }

    public final String getCurrentTrack() {
        return this.currentTrack;
    }

    public final boolean isPlaying() {
        return this.playing;
    }

    /**
     * The pending count grows before the thread starts, so it already includes these names while
     * loading runs. An empty array adds zero but still starts a thread.
     */
    public final void preload(String[] names) {
        this.pendingCount += names.length;
        (new Thread(new LoaderTask(this, names))).start();
    }

    /**
     * Closed players are removed from the table, so later play or stop calls for their names
     * return early until those sounds are loaded again.
     */
    public final void releaseAll() {
        Enumeration elements = this.players.elements();

        while (elements.hasMoreElements()) {
            ((Player) elements.nextElement()).close();
        }

        this.volumeControls.clear();
        this.players.clear();
        this.pendingCount = 0;
        this.playing = false;
    }

    /**
     * VolumeControl levels run from 0 to 100. Only controls already stored receive the level;
     * players loaded later do not.
     */
    public final void setVolume(int level) {
        Enumeration controls = this.volumeControls.elements();

        while (controls.hasMoreElements()) {
            VolumeControl control = (VolumeControl) controls.nextElement();
            control.setLevel(level);
        }
    }

    public final void play(String name) {
        if (!this.enabled) {
            return;
        }
        Enumeration elements = this.players.elements();

        // rewind every player that is still started
        while (elements.hasMoreElements()) {
            Player player;
            // Only one sound plays at a time, and the rest are reset to the
            // realized state.
            if ((player = (Player) elements.nextElement()).getState() == Player.STARTED) {
                player.deallocate();
                try {
                    player.realize();
                } catch (MediaException e) {
                    e.printStackTrace();
                }
            }
        }
        // An unknown name returns here only after the reset loop above, so it still silences
        // whatever was playing.
        if (!this.players.containsKey(name)) {
            return;
        }
        Player player = (Player) this.players.get(name);
        try {
            player.start();
            this.playing = true;
        } catch (MediaException e) {
            e.printStackTrace();
        }
        // Recorded even when start threw; in that case playing keeps its previous value.
        this.currentTrack = name;
    }

    /**
     * Stops the player without deallocating it and leaves playing and currentTrack unchanged.
     */
    public final void stop(String name) {
        if (!this.players.containsKey(name)) {
            return;
        }
        Player player = (Player) this.players.get(name);
        try {
            player.stop();
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }

    /**
     * The compared strings are the values of PlayerListener's END_OF_MEDIA, DEVICE_UNAVAILABLE and
     * DEVICE_AVAILABLE events.
     */
    public final void playerUpdate(Player player, String event, Object eventData) {
        try {
            if (event.equals("endOfMedia")) {
                // Deallocating and then realizing puts the finished player back into the realized
                // state, ready for another start.
                player.deallocate();
                this.playing = false;
                player.realize();
            } else if (event.equals("deviceUnavailable")) {
                player.stop();
            } else if (event.equals("deviceAvailable")) {
                player.start();
            }
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }

    static Object getLock() {
        return lock;
    }

    /**
     * Returns the text after the last occurrence of character 46. If that character is absent,
     * lastIndexOf gives -1, so the whole path comes back.
     */
    static String getExtension(SoundManager manager, String path) {
        return path.substring(path.lastIndexOf(46) + 1, path.length());
    }

    /**
     * Returns null for an extension that is not in the map. Lookups are case-sensitive.
     */
    static String getMimeType(SoundManager manager, String extension) {
        return (String) manager.mimeTypes.get(extension);
    }

    static SoundManager instance() {
        return INSTANCE;
    }

    static Hashtable getPlayers(SoundManager manager) {
        return manager.players;
    }

    static Hashtable getVolumeControls(SoundManager manager) {
        return manager.volumeControls;
    }

    /**
     * Post-decrement: the count before lowering is returned, so a count of 2 returns 2 and leaves
     * 1.
     */
    static int decrementPending(SoundManager manager) {
        return manager.pendingCount--;
    }

    /**
     * Always returns null.
     */
    static Action getLoadCallback(SoundManager manager) {
        return null;
    }

}
