/*
 * Checks that the definitions loaded at start register every expected screen, and that each level
 * only names images that exist on the class path. It then walks the demo intro's three buttons
 * with key presses. The JAD property buy-showdemoscreen is set to false before startApp, and start
 * waits until the demo intro shows with buy focused. The demo test ends on quit, which leaves the
 * MIDlet stopped.
 */
package com.rennolix.efw.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Level;
import unnamed.LevelProgress;
import unnamed.MenuScreen;
import unnamed.ScreenManager;
import unnamed.TestEnv;

/** Issue 8, and the demo intro (issue 6) that JAD buy-showdemoscreen false shows at start. */
public class ResourcesTest {

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.midlet();
        TestEnv.PROPS.setProperty("buy-showdemoscreen", "false");
        MIDletBridge.getMIDletAccess(TestEnv.midlet()).startApp();
        // No test runs until the demo intro shows with buy focused.
        assertTrue(TestEnv.await(shows("demointro", "buy")));
    }

    /** The named screen is current with the named button (null: any item) focused. */
    static TestEnv.Check shows(final String screen, final String button) {
        return new TestEnv.Check() {
            public boolean ok() {
                ScreenManager m = ScreenManager.getInstance();
                return screen.equals(m.getCurrentScreenName())
                        && (button == null || button.equals(((MenuScreen) m.getCurrentScreen()).getFocusedItem().getName()));
            }
        };
    }

    /**
     * On failure the message names the expected screen and button.
     */
    static void press(int key, String screen, String button) throws Exception {
        TestEnv.press(key);
        assertTrue(screen + button, TestEnv.await(shows(screen, button)));
    }

    @Test
    public void xmlFilesRegisterTheScreensAndTheLevelsWithExistingImages() throws Exception {
        String[] screens = {"intro", "mainmenuscreen", "loadingscreen", "pausemenuscreen", "gameoverscreen", "youwinscreen",
            "options", "highscores", "moregames"};
        for (int i = 0; i < screens.length; i++) {
            assertNotNull(screens[i], ScreenManager.getInstance().getScreen(screens[i]));
        }
        // 41 entries, indexes 0 to 40.
        Vector levels = (Vector) TestEnv.field(LevelProgress.getInstance(), "levels");
        assertEquals(41, levels.size());
        for (int i = 0; i < levels.size(); i++) {
            List<String> images = Arrays.asList((String[]) TestEnv.field((Level) levels.elementAt(i), "imageFiles"));
            // Index 0 needs the background image, and an odd index needs fon.png from its band of
            // ten: 13 gives 13 / 10 * 10 + 1 = 11, so /img_level_11/fon.png is needed. Even
            // indexes need no particular image.
            String needed = i == 0 ? "/res/framework/images/background_screen.png"
                    : i % 2 == 1 ? "/img_level_" + (i / 10 * 10 + 1) + "/fon.png" : null;
            assertTrue(i + " " + needed, needed == null || images.contains(needed));
            // Every listed image also has to open as a class-path resource.
            for (int j = 0; j < images.size(); j++) {
                assertNotNull(images.get(j), getClass().getResourceAsStream(images.get(j)));
            }
        }
    }

    @Test
    public void demoIntroOffersBuyPlayAndQuit() throws Exception {
        EMidlet midlet = EMidlet.getInstance();
        MenuScreen demo = (MenuScreen) ScreenManager.getInstance().getScreen("demointro");
        // Each button's text comes from the MIDlet's properties.
        assertEquals(midlet.getProperties().buyGameLabel, TestEnv.field(demo.getComponent("buy"), "text"));
        assertEquals(midlet.getProperties().playDemoLabel, TestEnv.field(demo.getComponent("play"), "text"));
        assertEquals(midlet.getProperties().buyQuit, TestEnv.field(demo.getComponent("quit"), "text"));
        // Buy leads to the activation screen, and quit there goes back to the main menu.
        press(-5, "activationscreen", "continue");
        press(-2, "activationscreen", "quit");
        press(-5, "mainmenuscreen", null);
        new ScreenCommand(null, "CHANGESCREENTO", "demointro").execute();
        // The focus is still on buy, so one Down reaches play.
        press(-2, "demointro", "play");
        press(-5, "mainmenuscreen", null);
        new ScreenCommand(null, "CHANGESCREENTO", "demointro").execute();
        // The focus stayed on play from the last visit, so one Down reaches quit.
        press(-2, "demointro", "quit");
        TestEnv.hold(-5); // the MIDlet is gone before a release could reach it
        // Quitting stops the engine.
        assertTrue(TestEnv.await(new TestEnv.Check() {
            public boolean ok() throws Exception {
                return Boolean.FALSE.equals(TestEnv.field(EMidlet.getInstance().engine, "running"));
            }
        }));
    }
}
