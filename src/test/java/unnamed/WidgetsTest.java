/*
 * Checks the menu widgets on the running game: the texts of each menu screen, focus painting, name
 * entry in the text box, image swaps, the title animation and fixed-point maths. start() launches
 * the shared MIDlet. The helpers read the current MenuScreen's focus index and components vector
 * by reflection, send keys, and wait after each key until the expected change shows. Tests that
 * leave the main menu return to it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Properties;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.rennolix.efw.manager.AppProperties;

/** Issue 7: the menu widgets, text, animations and fixed-point maths. */
public class WidgetsTest {

    static final ScreenManager SCREENS = ScreenManager.getInstance();

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.start();
    }

    static MenuScreen current() {
        return (MenuScreen) SCREENS.getCurrentScreen();
    }

    static Component focused() throws Exception {
        // focus is an index into the components vector.
        int focus = ((Integer) TestEnv.field(current(), "focus")).intValue();
        return (Component) ((Vector) TestEnv.field(current(), "components")).elementAt(focus);
    }

    /** Presses a key and waits for the condition. */
    static void press(int key, TestEnv.Check until) throws Exception {
        TestEnv.press(key);
        assertTrue(TestEnv.await(until));
    }

    /** Presses Down until the named item has the focus. */
    static void focusOn(String name) throws Exception {
        // At most nine Down presses, each waiting until the focus moves; the assertion then fails
        // if the name was never reached.
        for (int i = 0; i < 9 && !focused().getName().equals(name); i++) {
            final Component was = focused();
            press(-2, new TestEnv.Check() {
                public boolean ok() throws Exception {
                    return focused() != was;
                }
            });
        }
        assertEquals(name, focused().getName());
    }

    static void open(String button, final String screen) throws Exception {
        focusOn(button);
        press(-5, new TestEnv.Check() {
            public boolean ok() {
                return screen.equals(SCREENS.getCurrentScreenName());
            }
        });
    }

    static int pixel(Image image, Component c) {
        int[] rgb = new int[1];
        // Samples one pixel 3 px in from the component's top-left corner; the mask drops the alpha
        // byte.
        image.getRGB(rgb, 0, 1, c.posX + 3, c.posY + 3, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void everyMenuScreenPaintsItsComponentsWithTextsFromTheLanguageFile() throws Exception {
        Properties lang = new Properties();
        lang.load(getClass().getResourceAsStream("/res/lang/en.txt"));
        String[] ids = {"mainmenuscreen", "options", "highscores", "moregames", "loadingscreen", "pausemenuscreen",
            "gameoverscreen", "youwinscreen"};
        for (int i = 0; i < ids.length; i++) {
            MenuScreen o = (MenuScreen) SCREENS.getScreen(ids[i]);
            // Each screen is rendered off screen before its components are checked.
            o.render(Image.createImage(240, 320).getGraphics());
            Vector all = (Vector) TestEnv.field(o, "components");
            assertTrue(ids[i], all.size() > 1);
            for (int j = 0; j < all.size(); j++) {
                Object c = all.elementAt(j);
                // Labels give their text field and plain buttons their text; option buttons and
                // other components give null.
                Object text = c instanceof Label ? TestEnv.field(c, "text")
                        : c instanceof Button && !(c instanceof OptionButton) ? ((Button) c).text : null;
                // A text must be one of the language file's values; a null text is allowed except
                // on a label.
                assertTrue(ids[i] + ": " + text, text == null ? !(c instanceof Label) : lang.containsValue(text));
            }
        }
        // An unknown key comes back unchanged, and null becomes an empty string.
        assertEquals("nosuchkey", Localizer.translate("nosuchkey"));
        assertEquals("", Localizer.translate(null));
    }

    @Test
    public void focusMovesAndShows() throws Exception {
        focusOn("play");
        Button play = (Button) focused();
        focusOn("options");
        Button options = (Button) focused();
        assertTrue(options.isChecked() && !play.isChecked());
        Image image = Image.createImage(240, 320);
        current().render(image.getGraphics());
        // The focused button paints 0x800000 there and the other button 0x203060.
        assertEquals(0x800000, pixel(image, options));
        assertEquals(0x203060, pixel(image, play));
    }

    @Test
    public void textBoxTakesAName() throws Exception {
        open("highscores", "highscores");
        focusOn("playername");
        final TextBox box = (TextBox) focused();
        // fire enters edit mode, left wraps to OK, fire keeps the preset name
        int[] ok = {-5, -3, -5};
        for (int i = 0; i < ok.length; i++) {
            TestEnv.press(ok[i]);
        }
        assertTrue(TestEnv.await(new TestEnv.Check() {
            public boolean ok() {
                return !box.isHighlighted() && box.getText().equals("PLAYER");
            }
        }));
        // fire enters edit mode, right wraps to A; A replaces the preset text; right to B; up wraps
        // to the partial last row and down comes back; B until the cap of 10; left three times to
        // the delete key; right to OK, fire leaves it
        int[] keys = {-5, -4, -5, -4, -1, -2, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -3, -3, -3, -5, -4, -5};
        for (int i = 0; i < keys.length; i++) {
            TestEnv.press(keys[i]);
        }
        assertTrue(TestEnv.await(new TestEnv.Check() {
            public boolean ok() {
                // Ten B presses after A stop at the cap of 10, "ABBBBBBBBB". The fire on the
                // delete key removes one, leaving A and eight Bs.
                return !box.isHighlighted() && box.getText().equals("ABBBBBBBB");
            }
        }));
        // Back to the main menu for the other tests.
        open("scoresback", "mainmenuscreen");
    }

    @Test
    public void imagesAreSwappedAndRemovedAndAProgressSheetWithoutBackgroundPaints() throws Exception {
        ImageCache.getInstance().load("/res/facebook.png");
        ImageCache.getInstance().load("/res/rennolix.png");
        TileSheet sheet = new TileSheet("/res/facebook.png");
        sheet.setTileSize("/res/rennolix.png", 40, 20);
        // After setTileSize with the second image and 40x20 tiles, the sheet reports 6 tiles.
        assertEquals(6, sheet.getTileCount());
        Button button = new Button("b");
        button.setBackground(sheet);
        button.setOverlay(sheet);
        button.setBackground(null);
        button.setOverlay(null);
        // The width stays at 40 after the background and overlay are removed.
        assertEquals(40, button.getWidth());
        ProgressBar bar = new ProgressBar("p");
        bar.setType(10);
        bar.setOverlay(null);
        // The test needs only this paint to finish without an exception.
        bar.paint(Image.createImage(240, 320).getGraphics());
    }

    @Test
    public void theMainMenuTitleMovesOnceAndStops() throws Exception {
        final Component title = ((MenuScreen) SCREENS.getScreen("mainmenuscreen")).getComponent("title");
        final Vector running = (Vector) TestEnv.field(AnimationManager.getInstance(), "animations");
        assertTrue(TestEnv.await(new TestEnv.Check() {
            public boolean ok() {
                // The title's animation is over once AnimationManager's list is empty.
                return running.isEmpty();
            }
        }));
        assertEquals(20, title.getY());
    }

    @Test
    public void fixedPointIsExactAtRightAnglesAndDistancesReach212Pixels() {
        // 450 is 90 plus a full turn, and -90 is the same angle as 270, so they expect the same
        // results.
        int[] degrees = {0, 90, 180, 270, 450, -90};
        int[] cos = {3, 0, -3, 0, 0, 0};
        int[] sin = {0, 3, 0, -3, 3, -3};
        for (int i = 0; i < degrees.length; i++) {
            int r = FixedMath.toRadians(FixedMath.toFixed(degrees[i]));
            // Cosine and sine are multiplied by 3 in fixed point and turned back to int; at right
            // angles the results must be exact.
            assertEquals(cos[i], FixedMath.toInt(FixedMath.multiply(FixedMath.cos(r), FixedMath.toFixed(3))));
            assertEquals(sin[i], FixedMath.toInt(FixedMath.multiply(FixedMath.sin(r), FixedMath.toFixed(3))));
            // offsetX(3, degrees) must equal 3 times the cosine.
            assertEquals(cos[i], AppProperties.offsetX(3, degrees[i]));
        }
        assertEquals(5, AppProperties.distance(0, 0, 3, 4));
        assertEquals(212, AppProperties.distance(0, 0, 0, 212));
        // sqrt(150² + 150²) is about 212.13, which gives 212.
        assertEquals(212, AppProperties.distance(0, 0, 150, 150));
        // atan(3/4) is about 36.87°, which gives 37; the opposite vector (-4, 3) is 180° further
        // on, at 217.
        assertEquals(37, AppProperties.angle(0, 0, 4, -3));
        assertEquals(217, AppProperties.angle(0, 0, -4, 3));
    }

}
