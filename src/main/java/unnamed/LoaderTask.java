/*
 * Loads sounds one at a time, each under SoundManager's shared lock. Each prefetched player goes
 * into the manager's player table keyed by file name, and its volume control, when the player has
 * one, goes into a second table. Every name lowers the manager's pending count, whether it loaded
 * or failed, and the callback runs outside the lock.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Creates and prefetches a player for each sound on its own thread. A sound that cannot be played
 * is skipped; the load callback, if any, runs after the last one.
 */
final class LoaderTask implements Runnable {

    private final SoundManager manager;
    private final String[] names;

    LoaderTask(SoundManager manager, String[] names) {
        this.manager = manager;
        this.names = names;
    }

    public final void run() {
        for (int i = 0; i < names.length; i++) {
            // The lock is held per sound, not for the whole loop, so other code using it can run
            // between sounds.
            synchronized (SoundManager.getLock()) {
                try {
                    // The MIME type is looked up from the file extension through the manager.
                    String mime = SoundManager.getMimeType(manager, SoundManager.getExtension(manager, names[i]));
                    InputStream in = getClass().getResourceAsStream(names[i]);
                    // A missing resource gives no player and is reported like a player that cannot
                    // be created.
                    Player player = in == null ? null : Manager.createPlayer(in, mime);
                    if (player == null) {
                        System.out.println("Cannot play: " + names[i]);
                    } else {
                        player.addPlayerListener(manager);
                        // Realizing comes before getControl, because MMAPI throws
                        // IllegalStateException when a control is asked from an unrealized player.
                        player.realize();
                        VolumeControl volume = (VolumeControl) player.getControl("VolumeControl");
                        player.prefetch();
                        SoundManager.getPlayers(manager).put(names[i], player);
                        if (volume != null) {
                            SoundManager.getVolumeControls(manager).put(names[i], volume);
                        }
                    }
                } catch (Exception e) {
                    System.out.println("Cannot play: " + names[i] + " " + e);
                }
                // This sits outside the try, so a sound that threw an exception still counts down.
                SoundManager.decrementPending(manager);
            }
        }
        // The callback is read after the loop, so whichever one is set at that moment runs.
        Action callback = SoundManager.getLoadCallback(manager);
        if (callback != null) {
            callback.execute();
        }
    }
}
