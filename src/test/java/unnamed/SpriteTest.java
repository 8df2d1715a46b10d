/*
 * Plays map 1 of the game through key events and checks sprites, barriers, bonuses and enemies,
 * and also tests some sprite classes on their own. openLevelSelect starts the MIDlet and fires
 * into the level select once. Before each test, freshMap loads a new map 1 and refreshes the
 * static hero and cursor that all tests share. A test places the hero with setPosition and moves
 * the cursor with steer, which holds an arrow until the cursor reaches the target. It then calls
 * fire, which starts one game phase and waits until that phase and its effects are over.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rennolix.efw.manager.AppProperties;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.ScreenCommand;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sprites and game objects (issue 3), played on map 1 through the MIDlet: each test starts on a
 * fresh map 1, places the hero where its job is, steers the cursor with held arrows and fires.
 * Map 1: hero (30,360); walls on rows y 120 and 300, hazard (60,240), door (120,120), controller
 * (30,180); bonuses armor, attack, health at x 90, 150, 210 on y 360; key (210,270); turret
 * (120,60), patrol (180,180) on x 180..240, killer (210,240).
 */
public class SpriteTest {

    /**
     * Set once by openLevelSelect and kept for the whole class; hero and cursor are replaced by
     * freshMap before every test.
     */
    private static GameScreen game;
    private static Sprite cursor;
    private static HeroSprite hero;

    private static Object f(Object o, String name) throws Exception {
        return TestEnv.field(o, name);
    }

    private static boolean is(Object o, String name) throws Exception {
        // Boolean.TRUE.equals makes a null field count as false.
        return Boolean.TRUE.equals(f(o, name));
    }

    private static boolean loading() throws Exception {
        // The engine is a private field of the MIDlet; its loading flag is read through it.
        return is(f(EMidlet.getInstance(), "engine"), "loading");
    }

    @BeforeClass
    public static void openLevelSelect() throws Exception {
        TestEnv.start();
        // Fire on the main menu leads into the game screen.
        TestEnv.press(-5);
        assertTrue(TestEnv.await(new TestEnv.Check() {
            public boolean ok() throws Exception {
                // The level select must exist before freshMap's first fire, which picks the level
                // from it.
                return EMidlet.getInstance().getUserCanvas() instanceof GameScreen && !loading()
                        && f(EMidlet.getInstance().getUserCanvas(), "levelSelect") != null;
            }
        }));
        game = (GameScreen) EMidlet.getInstance().getUserCanvas();
    }

    /** The first map comes from the level select (FIRE), the next ones from the same command. */
    @Before
    public void freshMap() throws Exception {
        final Object old = f(game, "hero");
        if (old == null) {
            // The first test has no map yet, so fire picks the level in the level select.
            TestEnv.press(-5);
        } else {
            // Timers from the previous test are cancelled so they cannot act on the new map.
            TimerRegistry.getInstance().cancelAll();
            new ScreenCommand(game, "SETCURRENTLEVEL", "1").execute();
        }
        assertTrue(TestEnv.await(new TestEnv.Check() {
            public boolean ok() throws Exception {
                // A hero object different from the old one means a new map was built; levelReady
                // and the loading flag rule out a half-loaded map.
                return f(game, "hero") != old && is(game, "levelReady") && !loading();
            }
        }));
        hero = (HeroSprite) f(game, "hero");
        cursor = (Sprite) f(game, "cursor");
    }

    private static void cursorTo(int x, int y) throws Exception {
        // x is steered first, then y; each axis ends at or just past its target.
        steer(x, true);
        steer(y, false);
    }

    /** Holds an arrow until the cursor reaches the target; the latched key may add one 5 px step. */
    private static void steer(int to, boolean horizontal) throws Exception {
        if (Math.abs(to - (horizontal ? cursor.getX() : cursor.getY())) <= 5) {
            return; // within one step: going back could overshoot the other way
        }
        int sign = to > (horizontal ? cursor.getX() : cursor.getY()) ? 1 : -1;
        // -4 and -3 are Right and Left, -2 and -1 Down and Up. For a target x 240 from x 30 the
        // sign is 1, and Right is held until x is at least 240.
        TestEnv.hold(horizontal ? (sign > 0 ? -4 : -3) : (sign > 0 ? -2 : -1));
        long end = System.currentTimeMillis() + 5000;
        // Polls every 2 ms until the cursor reaches or passes the target, with a five-second limit
        // so a blocked cursor cannot hang the test.
        while (sign * ((horizontal ? cursor.getX() : cursor.getY()) - to) < 0 && System.currentTimeMillis() < end) {
            Thread.sleep(2);
        }
        TestEnv.release(horizontal ? (sign > 0 ? -4 : -3) : (sign > 0 ? -2 : -1));
        // The pause lets a latched step finish before the position is checked or the other axis is
        // steered.
        Thread.sleep(100);
        // Passing the target counts as reached; only stopping short fails.
        assertTrue("cursor stuck", sign * ((horizontal ? cursor.getX() : cursor.getY()) - to) >= 0);
    }

    /**
     * Holds FIRE until a phase starts, then waits until the phase and the pool's effects are over;
     * returns the last frame an effect of the pool showed (-1: none played).
     */
    private static int fire(Vector pool) throws Exception {
        assertTrue(TestEnv.await(new TestEnv.Check() {
            public boolean ok() throws Exception {
                // Fire is pressed only once the game's phaseTicks counter is at least 2.
                return ((Short) f(game, "phaseTicks")).shortValue() >= 2;
            }
        }));
        // Fire stays held until phaseActive is true and is released only then.
        TestEnv.hold(-5);
        boolean started = TestEnv.await(new TestEnv.Check() {
            public boolean ok() throws Exception {
                return is(game, "phaseActive");
            }
        });
        TestEnv.release(-5);
        assertTrue("no phase", started);
        int seen = -1;
        long idle = System.currentTimeMillis();
        // The loop ends after 150 ms with no active phase and no visible effect, because idle is
        // reset whenever either is seen; end caps the whole wait at eight seconds. With a null
        // pool only the phase is watched.
        for (long end = idle + 8000; System.currentTimeMillis() - idle < 150; Thread.sleep(3)) {
            assertTrue("phase or effect never ends", System.currentTimeMillis() < end);
            if (is(game, "phaseActive")) {
                idle = System.currentTimeMillis();
            }
            for (int i = 0; pool != null && i < pool.size(); i++) {
                EffectSprite e = (EffectSprite) pool.elementAt(i);
                if (e.isVisible()) {
                    idle = System.currentTimeMillis();
                    // The highest frame any visible effect reached is kept, so a sheet whose
                    // animation played through returns its last frame.
                    seen = Math.max(seen, e.getFrame());
                }
            }
        }
        return seen;
    }

    private static Barrier barrierAt(int x, int y) throws Exception {
        Vector barriers = (Vector) f(game, "barriers");
        for (int i = 0; i < barriers.size(); i++) {
            Barrier b = (Barrier) barriers.elementAt(i);
            // Matches the exact top-left position.
            if (b.getX() == x && b.getY() == y) {
                return b;
            }
        }
        throw new AssertionError("no barrier at " + x + "," + y);
    }

    private static Enemy enemy(String title) throws Exception {
        Vector enemies = (Vector) f(game, "enemies");
        for (int i = 0; i < enemies.size(); i++) {
            // The first enemy with the title is returned.
            if (((Enemy) enemies.elementAt(i)).getTitle().equals(title)) {
                return (Enemy) enemies.elementAt(i);
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void arrowsMoveTheCursorAndItsModeFollowsTheObjectUnderIt() throws Exception {
        final ViewWindow view = (ViewWindow) f(game, "view");
        assertTrue(TestEnv.await(new TestEnv.Check() {
            public boolean ok() {
                return view.getY() == 100; // follows the cursor at y 360, clamped to the 420 px map
            }
        }));
        hero.setPosition(30, 240);
        // y 305 is just inside the wall row at y 300.
        cursorTo(30, 305);
        assertTrue(cursor.isJumping()); // wall
        cursorTo(30, 245);
        assertTrue(cursor.isWalking());
        cursorTo(30, 195);
        assertTrue(cursor.isRunning()); // controller
        cursorTo(110, 195);
        assertTrue(cursor.isWalking());
        cursorTo(110, 135);
        assertTrue(cursor.isClimbing()); // closed door
        // With the cursor near the top of the map, the view scrolls up to 0.
        assertTrue(TestEnv.await(new TestEnv.Check() {
            public boolean ok() {
                return view.getY() == 0;
            }
        }));
    }

    @Test
    public void aimDotsShowThePathUpToTheCursorAndVanishWhenAWallBlocksIt() throws Exception {
        cursorTo(90, 360);
        Vector dots = (Vector) f(game, "dots");
        int shown = 0;
        // Dots 0 and 1 are not checked here. From dot 2 on, each dot must be shown exactly when it
        // lies within the hero's reach, getDistance.
        for (int i = 2; i < dots.size(); i++) {
            Control dot = (Control) dots.elementAt(i);
            int out = AppProperties.distance(hero.centerX(), hero.centerY(), dot.getX(), dot.getY());
            assertEquals("dot " + i, out <= hero.getDistance(), dot.isVisible());
            if (dot.isVisible()) {
                shown++;
                // A shown dot i lies about i*10 px from the hero's centre, within 1 px, and to its
                // right because the cursor is at x 90 and the hero at x 30.
                assertTrue(Math.abs(out - i * 10) <= 1 && dot.getX() > hero.centerX());
            }
        }
        // Four dots fall within reach.
        assertEquals(4, shown);
        cursorTo(30, 270); // straight above the hero, behind the wall row at y 300
        // Every dot, the first two included, is hidden once the wall blocks the line.
        for (int i = 0; i < dots.size(); i++) {
            assertFalse(((Control) dots.elementAt(i)).isVisible());
        }
    }

    @Test
    public void fireWalksTheHeroToTheCursorAndBonusesRaiseHealthAttackArmor() throws Exception {
        hero.setPosition(90, 360);
        // The walk from x 90 to x 240 crosses all three bonuses on row 360.
        cursorTo(240, 360);
        fire(null);
        // The hero stops within 10 px of the cursor's centre.
        assertTrue(AppProperties.distance(hero.centerX(), hero.centerY(), cursor.getCenterX(), cursor.getCenterY()) < 10);
        Vector bonuses = (Vector) f(game, "bonuses");
        for (int i = 0; i < bonuses.size(); i++) {
            // A collected bonus is moved to x -1000.
            assertEquals(-1000, ((BonusSprite) bonuses.elementAt(i)).getX());
        }
        // Start values plus the bonuses: armor 1 + 5 and attack 10 + 7.
        assertEquals(1 + 5, hero.getArmor());
        assertEquals(10 + 7, hero.getAttack());
        // enemy charges (attack 2..5) only heal through armor 6
        assertTrue(hero.getHealth() >= 25 + 25);
        assertEquals(17, ((Turret) ((Vector) f(game, "charges")).elementAt(0)).getSpeed());
    }

    @Test
    public void keysArePickedUp() throws Exception {
        hero.setPosition(120, 270);
        // The cursor at x 215 is over the key at (210,270), so the walk from x 120 ends on it.
        cursorTo(215, 270);
        fire(null);
        assertFalse(((Actor) f(game, "keyOne")).isVisible());
        assertTrue(is(game, "keyOneUsed"));
        // Taking the key sets the finish sprite's label to "yes".
        assertEquals("yes", ((Actor) f(game, "finishSprite")).getLabel());
    }

    @Test
    public void chargesBreakAWallInThreeHitsWithSparksThatPlayAndVanish() throws Exception {
        // From the start position (30,360) the cursor goes just inside the wall at (30,300).
        cursorTo(30, 305);
        Barrier wall = barrierAt(30, 300);
        assertTrue(cursor.isJumping());
        // left runs 2, 1, 0: each fire is one hit and lowers the wall's countdown by one.
        for (int left = 2; left >= 0; left--) {
            assertEquals(3, fire((Vector) f(game, "electrics"))); // ele.png: 4 frames
            assertEquals(left, wall.getCountdown());
        }
        assertEquals(30, hero.getX()); // shooting does not walk
        // At countdown 0 the wall's description changes.
        assertEquals("You can go", wall.getDescription());
        // The cursor's mode changes without another key, so it is awaited.
        assertTrue(TestEnv.await(new TestEnv.Check() {
            public boolean ok() {
                return cursor.isWalking(); // no obstacle any more
            }
        }));
    }

    @Test
    public void aHazardTakesAHitAndItsExplosionPlaysAndVanishes() throws Exception {
        hero.setPosition(120, 240);
        // The cursor is over the hazard at (60,240).
        cursorTo(60, 245);
        assertTrue(cursor.isJumping());
        assertEquals(5, fire((Vector) f(game, "explosions"))); // exp.png: 6 frames
        // One hit leaves the hazard's countdown at 2.
        assertEquals(2, barrierAt(60, 240).getCountdown());
    }

    @Test
    public void doorsOpenAndClose() throws Exception {
        // The hero stands below the door at (120,120), and the cursor goes onto it.
        hero.setPosition(120, 200);
        cursorTo(120, 140);
        assertTrue(cursor.isClimbing());
        final Barrier door = barrierAt(120, 120);
        fire(null);
        // The first fire opens the door: it ends dead on frame 4 with its shield cleared, and the
        // cursor over it falls.
        assertTrue(TestEnv.await(new TestEnv.Check() {
            public boolean ok() {
                return door.isDead() && door.getFrame() == 4 && !door.isShielded() && cursor.isFalling();
            }
        }));
        fire(null);
        // The second fire shuts it again: hurt, frame 0, and the cursor climbs.
        assertTrue(TestEnv.await(new TestEnv.Check() {
            public boolean ok() {
                return door.isHurt() && door.getFrame() == 0 && !door.isShielded() && cursor.isClimbing();
            }
        }));
    }

    @Test
    public void theControllerSwitchesTheTurrets() throws Exception {
        hero.setPosition(30, 240);
        // The cursor is on the controller at (30,180).
        cursorTo(30, 195);
        assertTrue(cursor.isRunning());
        fire(null);
        // The first fire sets the controller to frame 1.
        assertEquals(1, barrierAt(30, 180).getFrame());
        cursorTo(100, 195);
        fire(null); // the next phase applies the switch
        // Only the turret stops being hostile.
        assertFalse(enemy("TURRET").isHostile());
        assertTrue(enemy("Killer SOLDIER").isHostile() && enemy("Patrul SOLDIER").isHostile());
    }

    @Test
    public void enemiesTurnChasePatrolAndFireWhileTheHerosChargesHit() throws Exception {
        hero.setPosition(90, 200);
        cursorTo(100, 330); // a long walk down through the gap in the wall row
        Enemy killer = enemy("Killer SOLDIER");
        Enemy patrol = enemy("Patrul SOLDIER");
        Enemy turret = enemy("TURRET");
        // The long walk is one phase; the turret, the soldiers and the hero all act during it.
        assertEquals(5, fire((Vector) f(game, "explosions")));
        assertEquals(Integer.valueOf(8), f(turret, "index")); // faces down to the hero
        assertTrue(killer.getX() < 210); // chased the hero
        // The patrol stays on row 180 inside its x range and has moved off x 180.
        assertTrue(patrol.getY() == 180 && patrol.getX() > 180 && patrol.getX() <= 240);
        // Both sides took hits: the killer ends below 50 and the hero below 25.
        assertTrue(killer.getHealth() < 50);
        assertTrue(hero.getHealth() < 25);
    }

    @Test
    public void collisionNeedsShownSpritesOverlappingHitBoxesAndOpaquePixels() throws Exception {
        // font11.png in 4x11 frames: frame 0 is blank, frame 1 has ink in column 0 (rows 1..7) and 3 (rows 1..3)
        Control glyph = new Control("/res/fonts/font11.png", 4, 11);
        Control block = new Control("/img_level_1/dot.png"); // 6x6, opaque
        glyph.setPosition(100, 100);
        block.setPosition(102, 102);
        // The glyph covers x 100..103 and y 100..110, and the block covers x 102..107 and y
        // 102..107, so the boxes overlap. With the pixel test, blank frame 0 hits nothing.
        assertTrue(block.collides(glyph, false));
        assertFalse(block.collides(glyph, true));
        glyph.nextFrame();
        // In frame 1, column 3 (x 103) has ink at y 101..103, which meets the block at y 102 and
        // 103.
        assertTrue(glyph.collides(block, true));
        block.setHitBox(0, 0, 1, 6); // one column, over the glyph's blank column 2
        assertTrue(block.collides(glyph, false));
        assertFalse(block.collides(glyph, true));
        block.setHitBox(2, 0, 4, 6); // from x 104, where the glyph ends
        assertFalse(block.collides(glyph, false));
        block.setHitBox(0, 0, 6, 6);
        // A hidden sprite collides with nothing, whichever way round the check is made.
        glyph.setVisible(false);
        assertFalse(block.collides(glyph, false));
        assertFalse(glyph.collides(block, false));
    }

    @Test
    public void frameSequencesWrapRestartAtTheFirstFrameAndDrawTheirFrame() throws Exception {
        Control c = new Control("/img_level_1/exp.png", 50, 50); // 6 frames
        // From frame 0, prevFrame wraps to frame 5, the last of 6, and nextFrame from 5 wraps back
        // to 0.
        c.prevFrame();
        assertEquals(5, c.getFrame());
        c.nextFrame();
        assertEquals(0, c.getFrame());
        c.setFrame(2);
        // setFrames restarts at the sequence's start, and getFrame reports the position in the
        // sequence. It is therefore 0 although the first frame in the sequence is 4, and three
        // steps through the 3-entry sequence wrap back to 0.
        c.setFrames(new int[] {4, 2, 0});
        assertEquals(0, c.getFrame());
        c.nextFrame();
        c.nextFrame();
        c.nextFrame();
        assertEquals(0, c.getFrame());
        // null drops the sequence, so prevFrame again wraps over all 6 frames.
        c.setFrames(null);
        c.prevFrame();
        assertEquals(5, c.getFrame());
        Control glyph = new Control("/res/fonts/font11.png", 4, 11);
        glyph.setFrames(new int[] {0, 1});
        Image img = Image.createImage(4, 11);
        Graphics g = img.getGraphics();
        g.fillRect(0, 0, 4, 11); // black; the font's ink is white
        // Both reads take pixel (0,1), row 1 of the glyph's column 0: px[0] after frame 0 was
        // painted and px[1] after frame 1.
        int[] px = new int[2];
        glyph.paint(g);
        glyph.nextFrame();
        img.getRGB(px, 0, 1, 0, 1, 1, 1); // blank frame 0 leaves black
        glyph.paint(g);
        img.getRGB(px, 1, 1, 0, 1, 1, 1); // frame 1 draws its ink
        assertEquals(0, px[0] & 0xFFFFFF);
        assertTrue((px[1] & 0xFFFFFF) != 0);
        Enemy marker = new Enemy("/img_level_1/enl.png");
        marker.setFrame(20); // the enemy index, not a frame
        marker.setDirection(5);
        assertEquals(20, marker.getFrame());
        // setDirection writes the index field and leaves the frame at 20.
        assertEquals(Integer.valueOf(5), f(marker, "index"));
    }

    @Test
    public void aDoorCyclesOpenAndShutHazardsFlashAndTheCountdownStopsAtZero() throws Exception {
        final Barrier door = new Barrier("/img_level_1/bardoor.png", 30, 30, 1);
        // After setHurt and one step, setting the shield lets the door animate on its own until it
        // is dead on frame 4 and the shield is cleared.
        door.setHurt();
        door.nextFrame();
        door.setShielded(true);
        assertTrue(TestEnv.await(new TestEnv.Check() {
            public boolean ok() {
                return door.isDead() && door.getFrame() == 4 && !door.isShielded();
            }
        }));
        // One step back with the shield set runs the other way, to hurt on frame 0.
        door.prevFrame();
        door.setShielded(true);
        assertTrue(TestEnv.await(new TestEnv.Check() {
            public boolean ok() {
                return door.isHurt() && door.getFrame() == 0 && !door.isShielded();
            }
        }));
        final Barrier hazard = new Barrier("/img_level_1/bardest1.png", 30, 30, 1);
        // The wait ends once the warned hazard shows frame 1.
        hazard.setWarning(true);
        assertTrue(TestEnv.await(new TestEnv.Check() {
            public boolean ok() {
                return hazard.getFrame() == 1;
            }
        }));
        // After four updates the countdown must be exactly 0, not below it.
        for (int i = 0; i < 4; i++) {
            hazard.updateCountdown();
        }
        assertEquals(0, hazard.getCountdown());
    }
}
