/*
 * Plays the game's level flow with key presses and screen commands, and reads what was drawn by
 * catching the bitmap-font glyphs the paint thread passes to drawRegion. Level indexes alternate:
 * odd index 2n - 1 is the map of level n and even indexes are halls, so level 2 is index 3 and
 * level 20 is index 39. Before each test, progress and scores are written straight into the
 * settings. Commands such as STARTGAME and SETCURRENTLEVEL then move the game, and await blocks
 * until the target index is loaded and ready. Private fields are read through TestEnv.field and
 * written through set.
 */
package unnamed;

import static org.junit.Assert.*;

import com.rennolix.efw.manager.DialogManager;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.ScreenCommand;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/** Issue 4: level select, mission intro, play, win, loss and the end of the game. */
public class GameFlowTest {

    /**
     * The game MIDlet, started once for all tests.
     */
    static CyberTactics midlet;
    /** The text the game's paint thread drew, decoded from the bitmap-font glyphs. */
    static final StringBuffer TEXT = new StringBuffer();

    @BeforeClass
    public static void up() throws Exception {
        midlet = TestEnv.start();
        // The engine's surface is replaced by graphics over a 240 by 320 off-screen image, clipped
        // to its full size.
        J2SEMutableImage m = new J2SEMutableImage(240, 320);
        Graphics2D awt = (Graphics2D) ((BufferedImage) m.getImage()).getGraphics();
        awt.setClip(0, 0, 240, 320);
        set(TestEnv.field(midlet, "engine"), "surface", new J2SEDisplayGraphics(awt, m) {
            // Nothing is drawn. A call whose image is a font's image adds one character: the
            // source x is looked up in that font's sorted offsets, and the index it gives picks
            // the glyph.
            public void drawRegion(Image img, int xs, int ys, int w, int h, int t, int x, int y, int a) {
                try {
                    Vector fonts = (Vector) TestEnv.field(TextRenderer.getInstance(), "fonts");
                    for (int i = 0; i < fonts.size(); i++) {
                        Object f = fonts.elementAt(i);
                        // An identity comparison, so only the font's own image object counts.
                        if (f != null && TestEnv.field(f, "image") == img) {
                            // binarySearch returns a negative index when xs is not a glyph start,
                            // and charAt then throws, which the catch ignores.
                            TEXT.append(((String) TestEnv.field(f, "glyphs")).charAt(Arrays.binarySearch((int[]) TestEnv.field(f, "offsets"), xs)));
                            return;
                        }
                    }
                } catch (Exception e) {
                    // not a glyph
                }
            }
        });
    }

    @Test
    public void choosesALevelInTheLevelSelect() throws Exception {
        // Levels up to 2 are open, and level 1 has a score.
        put("lastlevel", "2");
        put("scorelevel1", "1234");
        new ScreenCommand(null, "BACKTOMENU", "mainmenuscreen").execute();
        TestEnv.press(-5); // Play
        see("LEVEL  1", "score = 1234");
        TestEnv.press(-4);
        see("LEVEL  2", "score = 0");
        TestEnv.press(-4);
        see("LEVEL  3", "CLOSED");
        // Level 3 is closed, so Fire does nothing and the current level stays 0.
        TestEnv.press(-5);
        Thread.sleep(300);
        assertEquals(0, LevelProgress.getInstance().currentLevel());
        // Left goes back to level 2, whose Fire loads index 3.
        TestEnv.press(-3);
        see("LEVEL  2");
        TestEnv.press(-5);
        await(3);
        // Restarts the choice at level 1; four Rights then reach level 5, which is offered as BUY.
        go("STARTGAME", "", 0);
        right(4);
        see("LEVEL  5", "BUY");
        TestEnv.press(-5);
        assertTrue(TestEnv.await(onScreen("activationscreen")));
    }

    @Test
    public void missionIntroEndsWhenFireIsPressed() throws Exception {
        final GameScreen g = map(1);
        see("press fire  to continue, please");
        // While Fire is held the intro is not yet marked done; releasing it ends the intro.
        TestEnv.hold(-5);
        assertTrue(TestEnv.await(new TestEnv.Check() {
            public boolean ok() {
                return !GameScreen.isIntroDone(g);
            }
        }));
        TestEnv.release(-5);
        assertTrue(TestEnv.await(new TestEnv.Check() {
            public boolean ok() {
                return !GameScreen.isIntroShown(g);
            }
        }));
        // screen clears the buffer before collecting, so text from older frames cannot match.
        assertFalse(screen().contains("press fire"));
    }

    @Test
    public void playsAMapWithCursorHudAndMissionList() throws Exception {
        GameScreen g = map(1);
        final Object hud = TestEnv.field(g, "hud");
        final Sprite cursor = (Sprite) TestEnv.field(g, "cursor");
        final HeroSprite hero = (HeroSprite) TestEnv.field(g, "hero");
        // the cursor starts on the hero: the HUD shows its labels in column 1, the values in column 2
        see("HEROhealth:attack:armor:25101");
        // Holding Right moves the cursor until the HUD title reads Armor.
        TestEnv.hold(-4);
        assertTrue(TestEnv.await(hudTitle(hud, "Armor")));
        // the cursor stops at the hero's sight range
        assertTrue(TestEnv.await(new TestEnv.Check() {
            public boolean ok() {
                return cursor.getX() + cursor.getWidth() == hero.centerX() + 150;
            }
        }));
        // Another 200 ms of holding must not move the cursor past that limit.
        Thread.sleep(200);
        TestEnv.release(-4);
        assertEquals(hero.centerX() + 150, cursor.getX() + cursor.getWidth());
        // Hash opens the mission list of map 1.
        TestEnv.press(35);
        see("MISSIONS" + LevelData.missionText(1, 1) + LevelData.missionText(1, 2) + LevelData.missionText(1, 3));
    }

    @Test
    public void winningAMapSavesTheScoreAndTheHallLeadsOn() throws Exception {
        // Starts at level 1 with a zero score, so the win sets both.
        put("lastlevel", "1");
        put("scorelevel1", "0");
        GameScreen g = map(1);
        // The timer is taken before the win so that it can be checked after the map ends.
        Timer timer = (Timer) TestEnv.field(g, "timer");
        win(g, 1);
        // The win leads to index 2, the hall after map 1.
        await(2);
        assertEquals("26000", get("scorelevel1")); // 1000 * health 25 + 1000 * level 1
        assertEquals("2", get("lastlevel"));
        // Ending the map cancels its timer.
        assertTrue(cancelled(timer));
        see(MissionData.chapterLines[0], "MISSIONS TO THE NEXT LEVEL:", LevelData.missionText(3, 1));
        // Holding Fire in the hall moves on to index 3, the map of level 2.
        TestEnv.hold(-5);
        await(3);
        TestEnv.release(-5);
    }

    @Test
    public void losingOpensGameOverAndStoresTheTotalScore() throws Exception {
        put("scorelevel5", "4321");
        GameScreen g = map(1);
        Timer timer = (Timer) TestEnv.field(g, "timer");
        ((HeroSprite) TestEnv.field(g, "hero")).setHealth(0);
        // Zero health, set just above, must bring up game over.
        assertTrue(TestEnv.await(onScreen("gameoverscreen")));
        // The total of all level scores, including the 4321 of level 5, is stored as BestScore1.
        assertEquals(String.valueOf(GameScreen.readTotalScore()), get("BestScore1"));
        assertTrue(cancelled(timer));
    }

    @Test
    public void finishingMap20ReachesYouWin() throws Exception {
        put("scorelevel20", "0");
        GameScreen g = map(39);
        win(g, 39);
        await(40);
        // Map 20 was won with a zero stored score, so the new score is saved.
        assertEquals("1014000", get("scorelevel20"));
        // Fire in the last hall, index 40, leads to the win screen.
        TestEnv.hold(-5);
        assertTrue(TestEnv.await(onScreen("youwinscreen")));
        TestEnv.release(-5);
    }

    @Test
    public void oddIndexIsAMapEvenAHallInBandsOfTen() throws Exception {
        go("STARTGAME", "", 0);
        for (int i = 1; i <= 40; i++) {
            GameScreen g = go("SETCURRENTLEVEL", String.valueOf(i), i);
            // The band is 1 below 10, otherwise the tens plus one capped at 31: i = 17 gives 11,
            // and i = 40 gives min(31, 41) = 31.
            String band = "/img_level_" + (i < 10 ? 1 : Math.min(31, i / 10 * 10 + 1));
            if (i % 2 != 0) {
                // A map loads images from its band and is 30 times as wide as the tile columns of
                // its first row.
                assertEquals(band, TestEnv.field(g, "imagePath"));
                assertEquals(LevelData.tileData(i)[0].length * 30, TestEnv.field(g, "mapWidth"));
            } else {
                // A hall shows the very same cached hall.jpg object of its band.
                assertSame(ImageCache.getInstance().get(band + "/hall.jpg"), TestEnv.field(TestEnv.field(g, "hallImage"), "image"));
            }
        }
        TimerRegistry.getInstance().cancelAll(); // maps were left without ending them
    }

    @Test
    public void unlockFollowsTheLastLevelAndOnlyABetterScoreIsKept() throws Exception {
        // Levels 1 to 4 are open, and level 1 holds a high score.
        put("lastlevel", "4");
        put("scorelevel1", "999999");
        GameScreen g = go("STARTGAME", "", 0);
        LevelSelectScreen select = (LevelSelectScreen) TestEnv.field(g, "levelSelect");
        right(3);
        see("LEVEL  4");
        // Level 4 is open and level 5 is locked.
        assertFalse(select.isLocked());
        right(1);
        see("LEVEL  5");
        assertTrue(select.isLocked());
        // Winning map 1 with a lower score keeps 999999, while lastlevel still goes from 4 to 5.
        win(go("SETCURRENTLEVEL", "1", 1), 1);
        await(2);
        assertEquals("999999", get("scorelevel1"));
        assertEquals("5", get("lastlevel"));
        // Level 21 is written too, to show that it is left out of the total.
        for (int i = 1; i <= 21; i++) {
            put("scorelevel" + i, i == 2 ? "bad" : "1");
        }
        assertEquals(19, GameScreen.readTotalScore()); // levels 1..20, the bad one counts 0
    }

    @Test
    public void trialGateOpensOnlyLevelsUpTo4UntilBought() throws Exception {
        // All 20 levels are open, yet the trial still limits which of them load.
        put("lastlevel", "20");
        go("STARTGAME", "", 0);
        right(3);
        see("LEVEL  4");
        // Level 4 is within the trial and loads its map, index 7.
        TestEnv.press(-5);
        await(7);
        go("STARTGAME", "", 0);
        set(DialogManager.getInstance(), "licenseMode", Integer.valueOf(1));
        // With licence mode 1 set just above, the gate is open; the finally puts 0 back for the
        // tests that follow.
        try {
            // Twenty-five presses from level 1 end on level 20, which shows a score and loads
            // index 39.
            right(25);
            see("LEVEL  20", "score = ");
            TestEnv.press(-5);
            await(39);
        } finally {
            set(DialogManager.getInstance(), "licenseMode", Integer.valueOf(0));
        }
    }

    @Test
    public void leavingAMapByThePauseMenuCancelsItsTimers() throws Exception {
        Timer timer = (Timer) TestEnv.field(map(1), "timer");
        TestEnv.press(-6);
        assertTrue(TestEnv.await(onScreen("pausemenuscreen")));
        // Down moves to the main-menu item.
        TestEnv.press(-2);
        TestEnv.press(-5); // Main menu
        assertTrue(TestEnv.await(onScreen("mainmenuscreen")));
        assertTrue(cancelled(timer));
        // The registry holds no timers once the map has been left.
        assertEquals(0, ((Vector) TestEnv.field(TimerRegistry.getInstance(), "items")).size());
    }

    // --- helpers

    static GameScreen map(int level) throws Exception {
        // Opens the level choice, then loads the map at that index.
        go("STARTGAME", "", 0);
        return go("SETCURRENTLEVEL", String.valueOf(level), level);
    }

    /**
     * Runs a screen command and waits for the level index it should reach.
     */
    static GameScreen go(String command, String param, int level) throws Exception {
        new ScreenCommand(null, command, param).execute();
        return await(level);
    }

    /**
     * Level 0 is the level choice and has no levelReady to wait for; a failure names the index
     * that was actually reached.
     */
    static GameScreen await(final int level) throws Exception {
        boolean ok = TestEnv.await(new TestEnv.Check() {
            public boolean ok() throws Exception {
                return !((Boolean) TestEnv.field(TestEnv.field(midlet, "engine"), "loading")).booleanValue()
                        && LevelProgress.getInstance().currentLevel() == level
                        && (level == 0 || ((Boolean) TestEnv.field(midlet.getUserCanvas(), "levelReady")).booleanValue());
            }
        });
        assertTrue("level " + level + " not ready, at " + LevelProgress.getInstance().currentLevel(), ok);
        return (GameScreen) midlet.getUserCanvas();
    }

    /** Takes the keys and puts the hero on the finish; the game's own update sees the win. */
    static void win(GameScreen g, int level) throws Exception {
        set(g, "keyOneUsed", Boolean.TRUE);
        set(g, "keyTwoUsed", Boolean.TRUE);
        set(g, "keyThreeUsed", Boolean.TRUE);
        ((HeroSprite) TestEnv.field(g, "hero")).setPosition(LevelData.finX(level, 0), LevelData.finY(level, 0));
    }

    /**
     * Presses Right n times without waiting between presses.
     */
    static void right(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            TestEnv.press(-4);
        }
    }

    /**
     * Clears the buffer and returns whatever was drawn over the next 150 ms, so a frame has to be
     * painted in that window.
     */
    static String screen() throws Exception {
        TEXT.setLength(0);
        Thread.sleep(150);
        return TEXT.toString();
    }

    /**
     * Passes once a single collected frame contains every string.
     */
    static void see(final String... texts) throws Exception {
        assertTrue(Arrays.toString(texts), TestEnv.await(new TestEnv.Check() {
            public boolean ok() throws Exception {
                String s = screen();
                for (int i = 0; i < texts.length; i++) {
                    if (!s.contains(texts[i])) {
                        return false;
                    }
                }
                return true;
            }
        }));
    }

    static TestEnv.Check onScreen(final String name) {
        return new TestEnv.Check() {
            public boolean ok() {
                return name.equals(ScreenManager.getInstance().getCurrentScreenName());
            }
        };
    }

    static TestEnv.Check hudTitle(final Object hud, final String title) {
        return new TestEnv.Check() {
            public boolean ok() throws Exception {
                return title.equals(TestEnv.field(hud, "title"));
            }
        };
    }

    /**
     * Timer.schedule throws IllegalStateException on a cancelled timer; on a live timer the empty
     * task is simply queued a minute ahead.
     */
    static boolean cancelled(Timer timer) {
        try {
            timer.schedule(new TimerTask() {
                public void run() {
                }
            }, 60000L);
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    /**
     * Writes through the running MIDlet's settings.
     */
    static void put(String key, String value) {
        EMidlet.getInstance().getSettings().put(new SettingEntry(key, value));
    }

    static String get(String key) {
        return EMidlet.getInstance().getSettings().get(key);
    }

    /**
     * Sets a field declared on the target's own runtime class, private or not; inherited fields
     * are not found.
     */
    static void set(Object target, String name, Object value) throws Exception {
        java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
