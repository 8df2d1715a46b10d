/*
 * Builds one emulated phone and one game MIDlet for every test class in the JVM, and provides key
 * input, reflection and polling helpers. midlet() must run before any key is sent, because hold
 * and release look the MIDlet up through MIDletBridge. start() calls midlet() and then startApp.
 * Tests may change PROPS after midlet() and before start() to change what the game reads.
 */
package unnamed;

import org.microemu.device.impl.Rectangle;
import java.io.InputStream;
import java.util.Properties;
import javax.microedition.midlet.MIDlet;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.DisplayComponent;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * A 240x320 phone without a display for the tests: images, fonts, record stores in memory and
 * the JAD's properties, with the game's MIDlet created once.
 */
public final class TestEnv {

    /**
     * Filled from the JAD by midlet(); the overriding getAppProperty reads it on every call, so
     * later changes reach the game.
     */
    public static final Properties PROPS = new Properties();
    /**
     * Null until midlet() runs, then kept for the rest of the JVM's life.
     */
    private static CyberTactics midlet;

    private TestEnv() {
    }

    /** The MIDlet, created once, not yet started. */
    public static synchronized CyberTactics midlet() throws Exception {
        // Creation is synchronized and happens once, so every caller gets the same MIDlet and the
        // JAD is read only once.
        if (midlet != null) {
            return midlet;
        }
        // The path is relative to the working directory, so the tests must run from the project
        // root.
        InputStream jad = new java.io.FileInputStream("src/main/jad/CyberTactics.jad");
        // Entries read from the JAD replace any value PROPS already holds for the same key.
        PROPS.load(new java.io.InputStreamReader(jad, "UTF-8"));
        EmulatorContext ctx = new EmulatorContext() {
            // A display component with no UI, so nothing is drawn on screen.
            final DisplayComponent dc = new NoUiDisplayComponent();
            final InputMethod im = new J2SEInputMethod();
            final DeviceDisplay dd = new J2SEDeviceDisplay(this);
            final FontManager fm = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return dc;
            }

            public InputMethod getDeviceInputMethod() {
                return im;
            }

            public DeviceDisplay getDeviceDisplay() {
                return dd;
            }

            public FontManager getDeviceFontManager() {
                return fm;
            }

            public InputStream getResourceAsStream(String name) {
                // Resources come from the test classpath.
                return TestEnv.class.getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                // Every platform request is refused.
                return false;
            }
        };
        Common common = new Common(ctx) {
            public String getAppProperty(String key) {
                String v = PROPS.getProperty(key);
                // Values are trimmed; a key missing from PROPS falls back to the emulator's own
                // lookup.
                return v != null ? v.trim() : super.getAppProperty(key);
            }
        };
        // Record stores live in memory only, so each JVM starts with none.
        common.setRecordStoreManager(new MemoryRecordStoreManager());
        DeviceFactory.setDevice(DeviceImpl.create(ctx, TestEnv.class.getClassLoader(),
                DeviceImpl.RESIZABLE_LOCATION, J2SEDevice.class));
        ((DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, 240, 320));
        midlet = new CyberTactics();
        // Registers the MIDlet so that getMIDletAccess and the framework can find it.
        MIDletBridge.setCurrentMIDlet((MIDlet) midlet);
        return midlet;
    }

    /** Starts the MIDlet as the phone does and waits for the main menu. */
    public static CyberTactics start() throws Exception {
        CyberTactics m = midlet();
        // startApp is called through the bridge, as the phone's application manager would.
        MIDletBridge.getMIDletAccess(m).startApp();
        if (!await(new Check() {
            public boolean ok() {
                return "mainmenuscreen".equals(ScreenManager.getInstance().getCurrentScreenName());
            }
        })) {
            throw new IllegalStateException("no main menu");
        }
        return m;
    }

    /** A key press and release on the phone's keypad, delivered through the display. */
    public static void press(int key) throws Exception {
        hold(key);
        release(key);
    }

    public static void hold(int key) throws Exception {
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(key);
    }

    public static void release(int key) throws Exception {
        org.microemu.DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        // release does nothing when there is no display access.
        if (display != null) {
            display.keyReleased(key);
        }
    }

    /** Reads a field that the tests cannot see, from the object's class or a superclass. */
    public static Object field(Object target, String name) throws Exception {
        // Walks up from the runtime class; the first class that declares the name wins, so a
        // subclass field hides a field of the same name above it.
        for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Waits up to ten seconds for the condition. */
    public static boolean await(Check check) throws Exception {
        // 200 polls 50 ms apart give about ten seconds; an exception from ok ends the wait and
        // propagates to the caller.
        for (int i = 0; i < 200; i++) {
            if (check.ok()) {
                return true;
            }
            Thread.sleep(50);
        }
        // One last check after the final sleep, so a condition that came true at the very end
        // still counts.
        return check.ok();
    }

    public interface Check {
        boolean ok() throws Exception;
    }
}
