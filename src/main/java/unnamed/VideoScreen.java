package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import com.rennolix.efw.manager.BaseScreen;
import com.rennolix.efw.manager.ComponentListener;
import com.rennolix.efw.manager.GameCanvas;
import com.rennolix.efw.manager.ScreenCommand;

/**
 * A screen that plays one video. At its end, or on any key, the video is hidden and the screen's
 * action_performed action runs. With no video loaded (no player) it moves on at once.
 */
public final class VideoScreen extends BaseScreen {

    private final String name;
    private final String videoId;
    private final GameCanvas canvas;
    private final Hashtable<Integer, ScreenCommand> actionMap = new Hashtable<Integer, ScreenCommand>();
    private ComponentListener listener;
    private boolean fullScreen;

    public VideoScreen(String id, String videoId, GameCanvas canvas) {
        name = id;
        this.videoId = videoId;
        this.canvas = canvas;
    }

    public final String getName() {
        return name;
    }

    public final void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public final void setListener(ComponentListener listener) {
        this.listener = listener;
    }

    public final Hashtable<Integer, ScreenCommand> getActionMap() {
        return actionMap;
    }

    /**
     * Hides the video and runs the action_performed action.
     *
     * @param unused Not used by this method.
     */
    final void navigate(int unused) {
        VideoManager.getInstance().hideVideo(videoId);
        if (listener != null) {
            listener.onFocus();
        }
    }

    public final void onEnter(int id) {
        VideoManager videos = VideoManager.getInstance();
        // The canvas must be set before showVideo.
        videos.setCanvas(canvas);
        videos.setListener(new ActionListener(this));
        videos.setFullScreen(fullScreen);
        if (listener != null) {
            // Runs before the video is shown or navigate runs, so it always comes before the
            // action.
            listener.onFocusGained();
        }
        // Width 0 is taken to mean that no video is loaded, so the screen moves on without showing
        // anything.
        if (videos.getVideoWidth(videoId) == 0) {
            navigate(0);
        } else {
            videos.showVideo(videoId);
        }
    }

    /**
     * The video is not hidden here. Only navigate hides it.
     */
    public final void onExit(int id) {
        if (listener != null) {
            listener.onFocusLost();
        }
    }

    public final void onKeyPressed(int keyCode) {
        // Any key at all, whatever its code, ends the video.
        navigate(0);
    }

    public final void render(Graphics g) {
        // the player draws the video itself
    }

    public final void update() {
    }
}
