/*
 * Drives the game's platform services from start to finish through the emulated phone. A local
 * score server is started, and its address is put into the properties before the MIDlet starts. A
 * licence setting is written to the record store before start-up, so it is read then. startGame
 * runs once; each test then steers the menus with press, which moves the focus with Down, fires,
 * and waits until the target screen is current and the engine has finished loading. All tests
 * share one MIDlet, its managers and the score server, and they read or write private fields by
 * reflection.
 */
package unnamed;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

import com.rennolix.efw.manager.DialogManager;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.ScreenCommand;

/** Issue 9: sounds, the video screen, the score server; and the licence kept in the store. */
public class PlatformTest {

    static final String MENU_SOUND = "/res/sounds/menu.mid";

    @BeforeClass
    public static void startGame() throws Exception {
        // midlet() must run first because it loads the JAD into PROPS, which would overwrite a "u"
        // entry set earlier. It also installs the in-memory record store manager that the save
        // below writes to.
        TestEnv.midlet();
        int port = freePort();
        scoreserver.ScoreServer.main(new String[] {"" + port});
        // The MIDlet looks up app properties in PROPS before the JAD, so the game sends its score
        // requests to the server on this port.
        TestEnv.PROPS.setProperty("u", "http://127.0.0.1:" + port + "/score");
        // a purchase made in an earlier run, in the store of game id 1
        RecordStoreManager.getInstance().open("efw1");
        RecordStoreManager.getInstance().save(new SettingEntry("Mode", "f"));
        RecordStoreManager.getInstance().close();
        // Starting after the save means the purchase state is read from the saved entry;
        // theLicenceComesFromTheStore expects it to be 1.
        TestEnv.start();
        // the menu sound loads on its own thread
        await(new TestEnv.Check() {
            public boolean ok() {
                // getPlayers maps a resource path to its loaded player, so the key appears only
                // once that player is loaded.
                return SoundManager.getPlayers(SoundManager.getInstance()).containsKey(MENU_SOUND);
            }
        });
    }

    static int freePort() throws Exception {
        // Port 0 lets the system pick an unused port. The socket is closed so the score server can
        // bind the same number, and getLocalPort still reports it after close.
        ServerSocket s = new ServerSocket(0);
        s.close();
        return s.getLocalPort();
    }

    static void await(TestEnv.Check c) throws Exception {
        // A condition that never came true within TestEnv's ten-second polling becomes a test
        // failure.
        assertTrue(TestEnv.await(c));
    }

    /** Moves the focus down to the button, presses fire and waits for the screen. */
    static void press(final String button, final String next) throws Exception {
        await(new TestEnv.Check() {
            public boolean ok() throws Exception {
                // Each poll checks the focused item first and presses Down (-2) only when it is
                // not yet the wanted button, so the focus moves one step per poll.
                Button b = ((MenuScreen) ScreenManager.getInstance().getCurrentScreen()).getFocusedItem();
                if (b != null && b.getName().equals(button)) {
                    return true;
                }
                TestEnv.press(-2);
                return false;
            }
        });
        TestEnv.press(-5);
        await(new TestEnv.Check() {
            public boolean ok() throws Exception {
                // Boolean.FALSE.equals also fails while the loading flag is null or true, so a
                // screen that is current but still loading does not count.
                return next.equals(ScreenManager.getInstance().getCurrentScreenName())
                        && Boolean.FALSE.equals(TestEnv.field(TestEnv.field(EMidlet.getInstance(), "engine"), "loading"));
            }
        });
    }

    static void awaitText(final Object label, final String text) throws Exception {
        await(new TestEnv.Check() {
            public boolean ok() throws Exception {
                // The text is read again on each poll until the label shows the expected value.
                return text.equals(TestEnv.field(label, "text"));
            }
        });
    }

    @Test
    public void highScoresAreSentAndListedAndAnUnreachableServerShowsTheError() throws Exception {
        // A saved level score of 700 is what sendscore submits; the first getscores, against an
        // empty server, lists nothing.
        EMidlet.getInstance().getSettings().put(new SettingEntry("scorelevel1", "700"));
        press("highscores", "highscores");
        Label list = (Label) ((MenuScreen) ScreenManager.getInstance().getCurrentScreen()).getComponent("scorelist");
        press("getscores", "highscores");
        awaitText(list, "1.No scores yet");
        press("sendscore", "highscores");
        awaitText(list, "Score 700 sent for PLAYER.\nRank 1 of 1.");
        press("getscores", "highscores");
        awaitText(list, "1.PLAYER 700");
        Object props = TestEnv.field(EMidlet.getInstance(), "props");
        java.lang.reflect.Field url = props.getClass().getDeclaredField("url");
        url.setAccessible(true);
        // The working URL is kept so it can serve as the fallback address below.
        Object live = url.get(props);
        url.set(props, "http://127.0.0.1:" + freePort() + "/score"); // nobody listens there
        String error = "An Error Occured. \n Please check your connection";
        // The focus is still on getscores from the last press, so fire repeats that request
        // against the port with no server.
        TestEnv.press(-5);
        awaitText(list, error);
        // Clearing the label makes the next wait see a fresh error, not the one left by the
        // previous request.
        list.setText("");
        press("sendscore", "highscores");
        awaitText(list, error);
        // a server that cannot be reached hands the request on to the next one
        java.lang.reflect.Method ask = ScreenCommand.class.getDeclaredMethod("requestFromUrls",
                ScreenCommand.class, String[].class, int.class, TextDisplay.class, int.class);
        ask.setAccessible(true);
        // Static call with no command, starting at index 0: the first URL has no server and the
        // second is the live one, whose reply then fills the list.
        ask.invoke(null, null, new String[] {url.get(props) + "?t=14", live + "?t=14"}, 0, list, 14);
        awaitText(list, "1.No scores yet");
        // Returns to the main menu, where the other tests expect to begin.
        press("scoresback", "mainmenuscreen");
    }

    @Test
    public void soundGoesOffAndOnAndTheMenuSoundPlays() throws Exception {
        SoundManager sound = SoundManager.getInstance();
        // The option is looked up on the options screen before that screen is shown, so the same
        // object is checked after each toggle.
        Object option = ((MenuScreen) ScreenManager.getInstance().getScreen("options")).getComponent("sound");
        press("options", "options");
        press("sound", "options"); // off
        awaitText(option, "Sound Off");
        // the main menu's PLAYSOUND then plays nothing
        press("optionsback", "mainmenuscreen");
        // With sound off, the main menu leaves no current track.
        assertNull(sound.getCurrentTrack());
        assertFalse(sound.isPlaying());
        press("options", "options");
        press("sound", "options"); // on again: the two options wrap; the MIDI player starts silently on this host
        awaitText(option, "Sound On");
        press("optionsback", "mainmenuscreen");
        assertEquals(MENU_SOUND, sound.getCurrentTrack());
        assertTrue(sound.isPlaying());
    }

    @Test
    public void theIntroGoesOnToTheMainMenuWithoutAVideo() throws Exception {
        // the intro's video screen was entered at start-up
        assertSame(TestEnv.field(EMidlet.getInstance(), "engine"), TestEnv.field(VideoManager.getInstance(), "fullScreenCanvas"));
        // Changing to the intro lands straight on the main menu, with no video played.
        new ScreenCommand(null, "CHANGESCREENTO", "intro").execute();
        assertEquals("mainmenuscreen", ScreenManager.getInstance().getCurrentScreenName());
    }

    @Test
    public void loadersSkipWhatCannotPlayAndLoadTheRest() throws Exception {
        final SoundManager sound = SoundManager.getInstance();
        final VideoManager video = VideoManager.getInstance();
        final Hashtable players = SoundManager.getPlayers(sound);
        ((javax.microedition.media.Player) players.remove(MENU_SOUND)).close();
        // a type no player takes, a missing file, then a playable one
        sound.preload(new String[] {"/res/rennolix.png", "/res/none.mid", MENU_SOUND});
        video.preload(new String[] {"/res/rennolix.png", "/res/none.3gp", "/res/videos/intro.3gp"});
        await(new TestEnv.Check() {
            public boolean ok() throws Exception {
                // The test passes only if both pendingCount fields reach zero, skipped files
                // included.
                return TestEnv.field(sound, "pendingCount").equals(0) && TestEnv.field(video, "pendingCount").equals(0);
            }
        });
        // Only the playable MIDI is kept; the image and the missing file leave no entry.
        assertEquals("[" + MENU_SOUND + "]", players.keySet().toString());
        // The video loader ends with no players at all, the intro file included.
        assertTrue(VideoManager.getPlayers(video).isEmpty());
    }

    @Test
    public void theLicenceComesFromTheStore() {
        // 1 is the state read from the Mode entry saved in startGame.
        assertEquals(1, DialogManager.getInstance().getPurchaseState());
    }
}
