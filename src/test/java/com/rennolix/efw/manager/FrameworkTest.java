/*
 * Drives one emulated game through key presses on the display and checks the screen, canvas mode
 * and loop state each press leads to. The game is started once, with the JAD property mode set to
 * f, and all tests share it in name order. Each test therefore starts on the screen the previous
 * one left, and z, which destroys the MIDlet, has to run last. Waiting is done by polling a
 * TestEnv.Check through TestEnv.await, and private state is read with TestEnv.field.
 */
package com.rennolix.efw.manager;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import unnamed.*;

/** Issue 5: start-up, the loops, keys and settings. The methods share one game, in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FrameworkTest {

    /**
     * The one MIDlet every test uses, set once before the first test.
     */
    static EMidlet m;

    @BeforeClass
    public static void startGame() throws Exception {
        TestEnv.midlet();
        // a JAD that claims the full version
        TestEnv.PROPS.setProperty("mode", "f");
        // Started only after the property is set, so start-up already sees it.
        m = TestEnv.start();
    }

    /**
     * Fails the test if the condition still does not hold when TestEnv.await gives up.
     */
    static void await(TestEnv.Check c) throws Exception {
        assertTrue(TestEnv.await(c));
    }

    /**
     * Screen name and canvas mode are checked separately, because the pause menu can stay the
     * named screen while mode 1 shows the game; a load still under way never matches.
     */
    static void awaitScreen(final String name, final int mode) throws Exception {
        await(new TestEnv.Check() {
            public boolean ok() {
                return name.equals(ScreenManager.getInstance().getCurrentScreenName()) && m.engine.mode == mode
                        && !m.engine.loading;
            }
        });
    }

    /**
     * The current screen has to be a MenuScreen, or the cast fails.
     */
    static Object focused() {
        return ((MenuScreen) ScreenManager.getInstance().getCurrentScreen()).getFocusedItem().getName();
    }

    @Test
    public void a_startsToTheMainMenuAndLoadsTheGameBehindTheLoadingScreen() throws Exception {
        // At start the engine's canvas is the displayable shown, and Play has the focus.
        assertSame(m.engine, Display.getDisplay(m).getCurrent());
        assertEquals("play", focused());
        // Play: the map choice loads behind the loading screen, whose bar the canvas fills
        TestEnv.press(-5);
        // Mode 1 is reached while the named screen stays mainmenuscreen, and only once loading has
        // finished.
        awaitScreen("mainmenuscreen", 1);
        Object bar = ((MenuScreen) ScreenManager.getInstance().getScreen("loadingscreen")).getComponent("loadingbar");
        // The bar's private percent has to reach 100 by the end of the load.
        assertEquals(100, TestEnv.field(bar, "percent"));
        assertNotNull(m.gameLoop);
        // the JAD's buy-phone was decrypted at start; a corrupt length word decrypts to null
        assertNull(new XteaCipher(new byte[16]).decrypt(new byte[] {-128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
    }

    @Test
    public void b_keysReachTheGameAndTheMenus() throws Exception {
        // From map index 0, one Right gives menuIndex 1.
        TestEnv.press(-4); // right: the next map
        await(new TestEnv.Check() {
            public boolean ok() throws Exception {
                return Integer.valueOf(1).equals(TestEnv.field(m.gameScreen, "menuIndex"));
            }
        });
        TestEnv.press(-6); // soft key: the pause menu
        // The soft key switches to mode 0 with the pause menu current and the loop paused.
        awaitScreen("pausemenuscreen", 0);
        assertTrue(m.gameLoop.isPaused());
        // Down moves the focus to the pausemenu item, and Up then returns it so that Fire hits
        // Resume.
        TestEnv.press(-2);
        await(new TestEnv.Check() {
            public boolean ok() {
                return "pausemenu".equals(focused());
            }
        });
        TestEnv.press(-1);
        TestEnv.press(-5); // Resume
        // Resume goes back to mode 1 while pausemenuscreen stays the named screen.
        awaitScreen("pausemenuscreen", 1);
        assertFalse(m.gameLoop.isPaused());
    }

    @Test
    public void c_pauseFreezesTheGameAndStartResumesIt() throws Exception {
        // Pauses and starts the MIDlet the way the phone would, through the emulator's access
        // object.
        MIDletAccess phone = MIDletBridge.getMIDletAccess(m);
        phone.pauseApp();
        // Gives the pause time to take effect before the clock is sampled.
        Thread.sleep(50);
        final int time = GameClock.getInstance().getTime();
        Thread.sleep(200);
        // 200 ms later the clock must not have moved.
        assertEquals(time, GameClock.getInstance().getTime());
        assertEquals(Boolean.FALSE, TestEnv.field(m.gameScreen, "running"));
        phone.startApp();
        await(new TestEnv.Check() {
            public boolean ok() {
                return GameClock.getInstance().getTime() > time;
            }
        });
        assertEquals(Boolean.TRUE, TestEnv.field(m.gameScreen, "running"));
        // paused from the pause menu, the game stays paused behind it
        TestEnv.press(-7);
        awaitScreen("pausemenuscreen", 0);
        // A pause entered from the game's own menu has to outlast this pause and start, whereas
        // the pause from pauseApp is lifted by startApp.
        phone.pauseApp();
        phone.startApp();
        assertTrue(m.gameLoop.isPaused());
    }

    @Test
    public void d_rawKeysAreTranslatedAndIgnoredWhileLoading() throws Exception {
        // A Vector has synchronized methods, so codes added on the event thread can be read safely
        // from the test thread.
        final Vector<Integer> codes = new Vector<Integer>();
        // The probe screen only records each translated code it receives.
        ScreenManager.getInstance().addScreen(new MenuScreen("probe") {
            public void onKeyPressed(int code) {
                codes.addElement(code);
            }
        }, true);
        ScreenManager.getInstance().changeScreen("probe");
        // The expected list shows the mapping: 1 to 9 become 201 to 209, star 210, 0 211, hash
        // 212, -5 becomes -203 and -1 to -4 become 221 to 224, while -6, -7 and 97 give no call.
        int[] raw = {49, 50, 51, 52, 53, 54, 55, 56, 57, 42, 48, 35, -5, -1, -2, -3, -4, -6, -7, 97};
        for (int i = 0; i < raw.length; i++) {
            TestEnv.press(raw[i]);
        }
        // a key between two flips of the loading flag, in the display's event order, is dropped
        Runnable flip = new Runnable() {
            public void run() {
                m.engine.loading = !m.engine.loading;
            }
        };
        // The 49 press falls between the two flips and is dropped, and the 35 press after the
        // second flip arrives as the final 212.
        Display.getDisplay(m).callSerially(flip);
        TestEnv.press(49);
        Display.getDisplay(m).callSerially(flip);
        TestEnv.press(35);
        await(new TestEnv.Check() {
            public boolean ok() {
                // Eighteen codes are expected: the 17 from the raw keys plus that last hash.
                return codes.size() >= 18;
            }
        });
        assertEquals("[201, 202, 203, 204, 205, 206, 207, 208, 209, 210, 211, 212, -203, 221, 222, 223, 224, 212]",
                codes.toString());
    }

    @Test
    public void e_theJadNeverUnlocksTheGame() {
        // The JAD's mode f alone leaves the licence mode at 0.
        assertEquals(0, DialogManager.getInstance().licenseMode);
    }

    @Test
    public void f_loaderRunsTheCallbackAfterLoadingAndSkipsMissingImages() throws Exception {
        final ImageCache cache = ImageCache.getInstance();
        final String[] names = {"/res/none.png", "/img_level_1/fon.png"};
        final Boolean[] loaded = new Boolean[1];
        // The loader callback is swapped for one that records whether the real image is cached by
        // the time it runs.
        Action old = cache.getLoader();
        cache.setLoader(new Action() {
            public void execute() {
                loaded[0] = Boolean.valueOf(cache.get(names[1]) != null);
            }
        });
        cache.loadAll(names);
        await(new TestEnv.Check() {
            public boolean ok() {
                return loaded[0] != null;
            }
        });
        // Puts the previous loader back, since the cache is a shared singleton.
        cache.setLoader(old);
        assertTrue(loaded[0].booleanValue());
        assertNull(cache.get(names[0]));
        // both count for the loading bar, which reaches 100
        assertEquals(2, LoadTask.getAskedCount());
        // The cache count rose by two since the load started, so the missing image is counted as
        // well.
        assertEquals(2, cache.getCount() - LoadTask.getStartCount());
    }

    @Test
    public void g_progressSurvivesARestart() throws Exception {
        Settings s = m.getSettings();
        // A second put with the same key replaces the first, so only 3 remains.
        s.put(new SettingEntry("lastlevel", "2"));
        s.put(new SettingEntry("lastlevel", "3"));
        s.put(new SettingEntry("scorelevel1", "900"));
        // the purchase writes the licence and closes the store
        new PurchaseResultListener(null).onBuySuccess();
        // A fresh Settings instance has to see what was stored, as it would after a restart.
        Settings restarted = new Settings();
        assertEquals("3", restarted.get("lastlevel"));
        assertEquals("900", restarted.get("scorelevel1"));
        assertEquals("f", restarted.get("Mode"));
        // A key that was never written reads as null.
        assertNull(restarted.get("scorelevel2"));
    }

    @Test
    public void z_exitEndsTheMidlet() throws Exception {
        // Changes to the main menu, where Play has the focus.
        new ScreenCommand(null, "CHANGESCREENTO", "mainmenuscreen").execute();
        TestEnv.press(-1); // from Play up to Exit
        TestEnv.press(-5);
        await(new TestEnv.Check() {
            public boolean ok() throws Exception {
                return Boolean.TRUE.equals(TestEnv.field(m, "destroyed"));
            }
        });
        // Destroying the MIDlet stops both the engine and the game loop.
        assertEquals(Boolean.FALSE, TestEnv.field(m.engine, "running"));
        assertEquals(Boolean.FALSE, TestEnv.field(m.gameLoop, "running"));
    }
}
