package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

/**
 * Creates and prefetches a player and its VideoControl for each video on its own thread, stored
 * under the file name. A video that cannot be played is skipped.
 */
final class VideoLoader implements Runnable {

    private final VideoManager manager;
    private final String[] files;

    VideoLoader(VideoManager manager, String[] files) {
        this.manager = manager;
        this.files = files;
    }

    public final void run() {
        for (int i = 0; i < files.length; i++) {
            // The lock is taken once per file, so other threads can use the manager between files.
            synchronized (VideoManager.getLock()) {
                try {
                    String mime = VideoManager.getMimeType(manager, VideoManager.getExtension(manager, files[i]));
                    InputStream in = getClass().getResourceAsStream(files[i]);
                    // A missing resource gives a null stream and is reported like a video that
                    // cannot be played.
                    Player player = in == null ? null : Manager.createPlayer(in, mime);
                    if (player == null) {
                        System.out.println("Cannot play: " + files[i]);
                    } else {
                        player.addPlayerListener(manager);
                        // Realized before getControl, because an unrealized player cannot hand out
                        // controls.
                        player.realize();
                        VideoControl control = (VideoControl) player.getControl("VideoControl");
                        player.prefetch();
                        // showVideo needs both, so a player without a control is dropped
                        if (control != null) {
                            VideoManager.getPlayers(manager).put(files[i], player);
                            VideoManager.getControls(manager).put(files[i], control);
                        } else {
                            player.close();
                        }
                    }
                } catch (Exception e) {
                    // Caught per file, so one failure does not stop the remaining files.
                    System.out.println("Cannot play: " + files[i] + " " + e);
                }
                // Counted down for every file, loaded or not, so the count reaches zero even when
                // all of them fail.
                VideoManager.decrementPendingCount(manager);
            }
        }
    }
}
