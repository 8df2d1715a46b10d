/*
 * Plays the menus with emulated key presses: buttons that switch screens, the trial gate after a
 * failed purchase, the more-games ad panel and its link, and focus handling on a screen built in
 * the test. At start, a proxy is placed around the emulator that records each platformRequest
 * argument and still passes the call on, so the link test can see the request. Tests expect to
 * begin on the main menu and end there. backToTheMainMenu restores it after a test that stopped on
 * another screen in menu mode.
 */
package com.rennolix.efw.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

import unnamed.AnimationManager;
import unnamed.Button;
import unnamed.Component;
import unnamed.MenuScreen;
import unnamed.ScreenManager;
import unnamed.TestEnv;

/** Issue 6: menus, commands, listeners, activation and the ad panel, played through the display. */
public class ScreensTest {

    /**
     * Holds the argument of every platformRequest made through the proxy; Vector's synchronized
     * methods cover adds from other threads.
     */
    static final Vector REQUESTS = new Vector();
    static EMidlet midlet;

    @BeforeClass
    public static void start() throws Exception {
        midlet = TestEnv.start();
        final MicroEmulator phone = MIDletBridge.getMicroEmulator();
        // The proxy records platformRequest and then forwards every call, that one included, to
        // the real emulator.
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(MicroEmulator.class.getClassLoader(),
                new Class[] {MicroEmulator.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                        if (m.getName().equals("platformRequest")) {
                            REQUESTS.addElement(a[0]);
                        }
                        return m.invoke(phone, a);
                    }
                }));
    }

    /** After a failed test the next one starts on the main menu. */
    @After
    public void backToTheMainMenu() {
        // This only applies in mode 0; a test that ended on the game canvas is left as it is.
        if (midlet.engine.mode == 0 && !"mainmenuscreen".equals(screen())) {
            new ScreenCommand(null, "CHANGESCREENTO", "mainmenuscreen").execute();
        }
    }

    static String screen() {
        return ScreenManager.getInstance().getCurrentScreenName();
    }

    /**
     * Reads the private focus index; a negative index means no item has the focus and gives null.
     */
    static String focused() throws Exception {
        MenuScreen o = (MenuScreen) ScreenManager.getInstance().getCurrentScreen();
        int f = ((Integer) TestEnv.field(o, "focus")).intValue();
        return f < 0 ? null : ((Component) ((Vector) TestEnv.field(o, "components")).elementAt(f)).getName();
    }

    /** Presses Down until the named item has the focus. */
    static void focusOn(String name) throws Exception {
        // At most nine Down presses, each waiting until the focus moves; the final assert fails if
        // the item was never reached.
        for (int i = 0; i < 9 && !name.equals(focused()); i++) {
            final String was = focused();
            TestEnv.press(-2);
            TestEnv.await(new TestEnv.Check() {
                public boolean ok() throws Exception {
                    return !was.equals(focused());
                }
            });
        }
        assertEquals(name, focused());
    }

    /** Presses a key and waits for the condition. */
    static void press(int key, TestEnv.Check until) throws Exception {
        TestEnv.press(key);
        assertTrue(TestEnv.await(until));
    }

    /** On the named screen (null: any) in the given canvas mode, not loading. */
    static TestEnv.Check at(final String name, final int mode) {
        // A null name matches any screen, so only the mode and the loading flag are checked.
        return new TestEnv.Check() {
            public boolean ok() {
                return (name == null || name.equals(screen())) && midlet.engine.mode == mode && !midlet.engine.loading;
            }
        };
    }

    /**
     * value must not be null, since it is compared with equals against the field.
     */
    static TestEnv.Check is(final Object target, final String field, final Object value) {
        return new TestEnv.Check() {
            public boolean ok() throws Exception {
                return value.equals(TestEnv.field(target, field));
            }
        };
    }

    /**
     * Focuses the button, presses Fire and waits for the screen in menu mode.
     */
    static void open(String button, String screen) throws Exception {
        focusOn(button);
        press(-5, at(screen, 0));
    }

    @Test
    public void menusRunTheirButtonsActions() throws Exception {
        open("options", "options");
        open("optionsback", "mainmenuscreen");
        open("highscores", "highscores");
        open("scoresback", "mainmenuscreen");
    }

    @Test
    public void pastTheTrialLimitTheFailedPurchaseKeepsTheGateShut() throws Exception {
        // Play enters mode 1, and four Rights then step the map choice to index 4.
        focusOn("play");
        press(-5, at(null, 1));
        for (int i = 1; i <= 4; i++) {
            press(-4, is(midlet.gameScreen, "menuIndex", new Integer(i)));
        }
        // Fire on index 4 opens the activation screen with continue focused.
        press(-5, at("activationscreen", 0));
        assertEquals("continue", focused());
        // The purchase fails: the result screen shows the failure text, the purchase state is 0
        // and no Mode setting is written.
        press(-5, at("activatedscreen", 0));
        MenuScreen failed = (MenuScreen) ScreenManager.getInstance().getCurrentScreen();
        assertEquals(midlet.getProperties().buyFailure, TestEnv.field(failed.getComponent("activatedlabel"), "text"));
        assertEquals(0, DialogManager.getInstance().getPurchaseState());
        assertNull(midlet.getSettings().get("Mode"));
        // Fire on the result screen goes back to the map choice.
        press(-5, at(null, 1));
        // the gate is still shut: the same level opens the activation screen again, and Quit leaves it
        press(-5, at("activationscreen", 0));
        focusOn("quit");
        press(-5, at(null, 1));
        // Leaves through the pause menu's main-menu item.
        press(-6, at("pausemenuscreen", 0));
        open("pausemenu", "mainmenuscreen");
    }

    @Test
    public void adPanelShowsMoreGamesAndFireOpensItsLink() throws Exception {
        open("moregames", "moregames");
        focusOn("ads");
        Component panel = ((MenuScreen) ScreenManager.getInstance().getCurrentScreen()).getComponent("ads");
        // The panel shows the active link, whose text is More Games, once its content field holds
        // that same object.
        ExternalLinkDialog link = DialogManager.getInstance().getActiveLink();
        assertEquals("More Games", link.getContent());
        assertTrue(TestEnv.await(is(panel, "content", link)));
        assertEquals(Boolean.TRUE, TestEnv.field(panel, "selected"));
        // Fire on the panel has to pass the link's address to platformRequest.
        press(-5, new TestEnv.Check() {
            public boolean ok() {
                return REQUESTS.contains("http://www.examplegames.example");
            }
        });
        open("moreback", "mainmenuscreen");
    }

    /**
     * Turns on one animation group; the tests use group numbers to tell which actions ran.
     */
    static ScreenCommand enable(int group) {
        return new ScreenCommand(null, "SETANIMATIONENABLED", String.valueOf(group));
    }

    /** The button is checked and the animation groups the actions enable are on. */
    static TestEnv.Check focus(final Button b, final int... groups) throws Exception {
        // The live table is fetched once, and each ok call checks it again.
        final Hashtable on = (Hashtable) TestEnv.field(AnimationManager.getInstance(), "enabled");
        return new TestEnv.Check() {
            public boolean ok() {
                for (int i = 0; i < groups.length; i++) {
                    if (!on.containsKey(new Integer(groups[i]))) {
                        return false;
                    }
                }
                return b.isChecked();
            }
        };
    }

    @Test
    public void focusWrapsSkipsDisabledItemsAndEventsRunTheirActions() throws Exception {
        MenuScreen probe = new MenuScreen("probe");
        Button[] all = new Button[3];
        // Button i maps action types 1 to 3 to groups 10 * i + 10 + type: b0 to 11, 12 and 13, b1
        // to 21, 22 and 23, and b2 to 31, 32 and 33.
        for (int i = 0; i < 3; i++) {
            all[i] = new Button("b" + i);
            all[i].setListener(new ButtonActionListener(null));
            for (int type = 1; type <= 3; type++) {
                all[i].getActionMap().put(new Integer(type), enable(10 * i + 10 + type));
            }
            probe.add(all[i]);
        }
        Button a = all[0];
        Button b = all[1];
        Button c = all[2];
        b.setEnabled(false);
        probe.setListener(new ScreenActionListener(null));
        // The screen maps types 5 and 6 to groups 5 and 6.
        for (int type = 5; type <= 6; type++) {
            probe.getActionMap().put(new Integer(type), enable(type));
        }
        ScreenManager.getInstance().addScreen(probe, true);
        new ScreenCommand(null, "CHANGESCREENTO", "probe").execute();
        // On entry a has the focus, its type 2 has turned on group 12, and the screen's type 5 has
        // turned on group 5.
        assertTrue(focus(a, 12, 5).ok());
        // Down skips the disabled b and lands on c: a's type 3 turns on 13 and c's type 2 turns on
        // 32.
        press(-2, focus(c, 13, 32));
        // Down from the last item wraps to a, and c's type 3 turns on 33.
        press(-2, focus(a, 33));
        // Up wraps back from a to c.
        press(-1, focus(c));
        // Fire runs c's type 1 action, group 31.
        press(-5, focus(c, 31));
        // a is off, the disabled b never ran an action, a was never pressed
        assertFalse(a.isChecked() || b.isChecked() || focus(c, 22).ok() || focus(c, 11).ok());
        new ScreenCommand(null, "CHANGESCREENTO", "mainmenuscreen").execute();
        // Leaving the screen runs its type 6 action.
        assertTrue(focus(c, 6).ok());
    }
}
