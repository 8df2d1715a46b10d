/*
 * Runs one game screen with three modes, chosen by the level number that LevelProgress reports:
 * level 0 is a level-select menu, even levels show a hall screen with chapter text and the next
 * missions, and odd levels are a tactical map played in phases. For a map, onEnter builds the tile
 * map, hero, keys, enemies, bonuses and barriers and starts two registered timers. update then
 * runs a planning step (cursor, aim dots, HUD, firing) until tryShoot starts a phase, after which
 * updateWorld moves charges and bodies and resolves hits until endPhase hands control back. All
 * actors live in shared Vectors that initHero must create before the other init methods append to
 * them, and each enemy is tied to its moving body and its charge by one index. The level ends
 * through a ScreenCommand when the hero reaches the finish holding every key, or when the hero's
 * health runs out.
 */
package unnamed;

import com.rennolix.efw.manager.AppProperties;
import com.rennolix.efw.manager.EMidlet;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen extends com.rennolix.efw.manager.BaseScreen {
    /**
     * Selected entry on the level-select menu, kept between 0 and 19 by onKeyPressed. Entry n
     * starts level index 2n + 1 when chosen, and render passes it to levelSelect.draw so the menu
     * can highlight it.
     */
    private int menuIndex;
    /**
     * False while onEnter is building a level and after a level has been left. update returns at
     * once while it is false, so no tick reads Vectors that are half built or already set to null.
     */
    private boolean levelReady;
    /**
     * Level number read from LevelProgress in onEnter. Its parity picks the mode (odd is a
     * playable map, even and nonzero is a hall screen), and its band of tens picks the image
     * folder, the enemy stat tier and the story text range.
     */
    private int level;
    private String imagePath;
    /**
     * Master switch for update: while false, update skips every step, both planning and phase.
     * Only setRunning changes it.
     */
    private boolean running = true;
    private int screenWidth;
    private int screenHeight;
    private Sprite cursor;
    private HeroSprite hero;
    private HeroSprite enemyBody;
    /**
     * Used in several places at once: half the size of the square the cursor may roam around the
     * hero, the maximum aim distance for tryShoot, the radius of the hover circle, and half the
     * size of the square around an enemy in which its body reacts to the hero.
     */
    private int sightRange = 150;
    /**
     * An enemy body chases only while its center is more than this many pixels from the hero's
     * center, so a chaser stops at about 100 px instead of walking into the hero.
     */
    private int heroRange = 100;
    /**
     * While true, updateAimDots stops changing dot visibility and tryShoot refuses to fire. Only
     * direction keys in update's planning branch clear it.
     */
    private boolean pathBlocked = false;
    private BonusSprite bonusSprite;
    private AngleSelector weaponSprite;
    private Enemy enemy;
    private Turret chargeSprite;
    private EffectSprite effectSprite;
    private Barrier barrierSprite;
    /**
     * Every actor the HUD can describe: the finish, the keys, the hero, the enemies, the bonuses
     * and the barriers. updateHud casts each element to Actor and scans from the end, so the entry
     * added last wins where several overlap the cursor. Enemy bodies, charges, dots and effects
     * are not in this Vector.
     */
    private Vector sprites;
    private HudPanel hud;
    /**
     * Set by updateHud when the hovered actor's cost is below 17. By the costs assigned in this
     * class, that means the hero (0) or an enemy (1 to 16). render then draws a circle of radius
     * sightRange at alertX and alertY.
     */
    private boolean showSightCircle = false;
    /**
     * Set by updateHud when the hovered actor reports isDone; render then draws a 45 px circle
     * around it.
     */
    private boolean showSmallCircle = false;
    /**
     * Chooses the circle color in render. It is true when the hovered actor's cost is 0, and only
     * the hero gets cost 0 in this class.
     */
    private boolean heroSelected = false;
    /**
     * Map coordinates of the hovered actor's center, not screen coordinates. drawRange subtracts
     * the view origin before drawing.
     */
    private int alertX = 0;
    private int alertY = 0;
    /**
     * False during planning and true while a fired action resolves. tryShoot sets it and endPhase
     * clears it. update, render and the missions key all branch on it.
     */
    private boolean phaseActive;
    /**
     * Advanced through nextPhaseTick and reset to 0 by both tryShoot and endPhase. tryShoot needs
     * a value of 2 or more, so a new shot is refused until two increments have happened since the
     * last phase started or ended.
     */
    private short phaseTicks;
    /**
     * Number of phases started by tryShoot in the current level. Each one costs 10 points in the
     * score computed at the finish.
     */
    private int turnCount;
    private Timer timer;
    private ViewWindow view;
    private TileMap background;
    private int mapWidth;
    private int mapHeight;
    /**
     * Starts true. In updateWorld it is recomputed every step and is true exactly when some armed
     * charge with angle -1 (the hero's) exists. While it is true the hero does not walk, enemies
     * inside the cursor box turn toward the hero and arm their charges, and enemy bodies may chase
     * or patrol.
     */
    private boolean enemyTurn = true;
    /**
     * Toggled when the hero touches a waiting barrier (the controller) with the cursor in run
     * mode. updateWorld makes every switch-controlled enemy hostile while it is true and not
     * hostile while it is false. onEnter sets it true for each map.
     */
    private boolean enemyPhase;
    private boolean missionsShown = false;
    private Control dotSprite;
    private Actor finishSprite;
    /**
     * Counts tickAnimation calls and is reset when it reaches 11.
     */
    private byte frameCounter = 0;
    private Vector enemies;
    private Vector barriers;
    private Vector bonuses;
    /**
     * Highest index of the aim dot pool: initHero's loop runs from 15 down to 0, which makes 16
     * dots.
     */
    private byte dotCount = 15;
    private byte dummyCounter = 0;
    /**
     * Highest index of the explosion pool, so 3 explosion effects are made. electricCount likewise
     * yields 4 electric effects. A spawn request made while every effect in a pool is visible is
     * dropped.
     */
    private byte explosionCount = 2;
    private byte electricCount = 3;
    private Vector dots;
    private Vector enemyBodies;
    /**
     * All projectile sprites on the map. An angle of -1 marks the hero's single charge; any other
     * angle is the index of the enemy that owns the charge. A charge's speed also serves as the
     * damage it deals before armor is subtracted.
     */
    private Vector charges;
    private Vector explosions;
    private Vector electrics;
    private Control hallImage;
    private Actor keyOne;
    private Actor keyTwo;
    private Actor keyThree;
    /**
     * Key flags. The finish check in update needs all three true, and initHero presets to true the
     * flags of keys that a level does not use.
     */
    private boolean keyOneUsed;
    private boolean keyTwoUsed;
    private boolean keyThreeUsed;
    /**
     * onEnter sets introDone and introShown to true. render draws the story screen over the map
     * while introShown holds, and shifts the lines by shakeOffset only while introDone is false.
     * The static helpers at the end of the class clear both flags.
     */
    private boolean introDone;
    private boolean introShown;
    private int shakeOffset;
    private LevelSelectScreen levelSelect;
    /**
     * Score of the current level. It is reset to 0 on each hall screen and computed in update when
     * the finish is reached.
     */
    private int score;

    /**
     * Dispatches on levelIndex: 0 builds the level-select menu, an even index builds the hall
     * screen and an odd index builds a playable map. In both non-zero branches the level number
     * itself is read from LevelProgress, not derived from levelIndex. levelReady is cleared at the
     * start and set at the end of each build, so update skips ticks that arrive mid-build.
     */
    public final void onEnter(int levelIndex) {
        System.out.println("LEVEL CHANGED() - start");
        introDone = true;
        introShown = true;
        shakeOffset = 0;
        
        if (levelIndex == 0) {
            // Built only for index 0. render and onKeyPressed check levelSelect for null before
            // using it.
            levelSelect = new LevelSelectScreen(240);
            levelSelect.setOrigin(0, 40);
        }
        
        if (levelIndex != 0 && levelIndex % 2 == 0) {
            levelReady = false;
            level = LevelProgress.getInstance().currentLevel();
            score = 0;
            System.out.println("CURRENT LEVEL = " + level);
            System.out.println("");
            
            // Picks the hall picture by bands of ten: levels 1 to 9 use img_level_1, 10 to 19
            // img_level_11, 20 to 29 img_level_21, and 30 to 40 img_level_31.
            if (level > 0 && level < 10) {
                hallImage = new Control("/img_level_1/hall.jpg"); 
            }
            else if (level >= 10 && level < 20) {
                hallImage = new Control("/img_level_11/hall.jpg");
            } 
            else if (level >= 20 && level < 30) {
                hallImage = new Control("/img_level_21/hall.jpg");
            } 
            else if (level >= 30 && level <= 40) {
                hallImage = new Control("/img_level_31/hall.jpg");
            }
            
            hallImage.setPosition(0, 0);
            screenWidth = Screen.getInstance().getTargetX();
            screenHeight = Screen.getInstance().getTargetY();
            // The hall view uses the screen size both as its viewport and as its world size, so it
            // shows the hall image without scrolling.
            view = new ViewWindow(screenWidth, screenHeight, screenWidth, screenHeight);
            view.addChild(hallImage);
            System.out.println("CAPTURE");
            levelReady = true;
        }
        
        if (levelIndex != 0 && levelIndex % 2 != 0) {
            levelReady = false;
            enemyPhase = true;
            level = LevelProgress.getInstance().currentLevel();
            
            // Sets the folder prefix for every image the map loads; the init methods append names
            // such as /fon.png, /her.png and /cha.png to it.
            if (level > 0 && level < 10) {
                imagePath = "/img_level_1";
            }
            else if (level > 10 && level < 20) {
                imagePath = "/img_level_11";
            }
            else if (level > 20 && level < 30) {
                imagePath = "/img_level_21";
            }
            else if (level > 30 && level < 40) {
                imagePath = "/img_level_31";
            }
            
            System.out.println("CURRENT LEVEL = " + level + "; imgPath = " + imagePath);
            System.out.println("");
            screenWidth = Screen.getInstance().getTargetX();
            screenHeight = Screen.getInstance().getTargetY();
            // A new map starts in planning with no phase ticks counted and no turns taken.
            phaseActive = false;
            phaseTicks = 0;
            // The timer is registered with TimerRegistry so that cancelAll (called on finish, on
            // death and when leaving the hall) stops it. The tick task runs at once and then every
            // second; the frame task starts after 1.5 s and then runs every 100 ms. Both tasks
            // receive this screen.
            timer = new Timer();
            TimerRegistry.getInstance().register(timer);
            turnCount = 0;
            timer.schedule(new TickTask(this), 0L, 1000L);
            timer.schedule(new FrameTask(this), 1500L, 100L);
            
            // The tile map comes first because mapWidth and mapHeight are read from it, and
            // initHero uses them to bound the cursor.
            background = new TileMap(LevelData.tileData(level), imagePath + "/fon.png", 30, 30);
            mapWidth = background.getPixelWidth();
            mapHeight = background.getPixelHeight();
            // initHero creates the sprites and charges Vectors that initEnemies, initBonuses and
            // initBarriers append to, so it must run first. appendToView needs every Vector
            // filled, so it runs last.
            initHero();
            initEnemies();
            initBonuses();
            initBarriers();
            appendToView();
            // Set last, so update starts working only once every Vector and the view exist.
            levelReady = true;
        }
        System.out.println("LEVEL CHANGED() - finish");
    }

    /**
     * Creates the HUD, the finish sprite, the three keys, the cursor, the hero with its charge,
     * and the pools of aim dots and effects. It also starts the shared sprites and charges
     * Vectors, which the enemy, bonus and barrier builders append to.
     */
    private void initHero() {
        System.out.println("INIT HERO() - start");
        sprites = new Vector();
        hud = new HudPanel();
        // The HUD panel sits at the bottom left, 10 px in from the edge, and stays hidden until
        // updateHud or the missions key shows it.
        hud.setSize(38, 40);
        hud.setOrigin(10, screenHeight - hud.getHeight());
        hud.setVisible(false);
        // The finish sprite's three text pairs double as a key checklist. Description and label,
        // subtitle and tooltip, and hint and caption hold each key's name and a yes or no flag.
        // updateWorld flips a flag to yes on pickup, and updateHud shows the flag in place of a
        // stat row whose value is 0.
        finishSprite = new Actor(imagePath + "/fin.png", 30, 30);
        finishSprite.activate(true);
        finishSprite.setFrame(0);
        finishSprite.setPosition(LevelData.finX(level, 0), LevelData.finY(level, 0));
        finishSprite.setTitle("BASE");
        finishSprite.setCost(20);
        finishSprite.setDescription("First Key");
        finishSprite.setLabel("no");
        finishSprite.setSubtitle("Second Key");
        finishSprite.setTooltip("no");
        finishSprite.setHint("Third Key");
        finishSprite.setCaption("no");
        sprites.addElement(finishSprite);
        // The keys share obj.png and differ only by frame 0, 1 or 2. Each key's subtitle is the
        // matching mission text, and its cost of 22 is what updateHud passes to the HUD as alpha.
        keyOne = new Actor(imagePath + "/obj.png", 30, 30);
        keyOne.setFrame(0);
        keyOne.setPosition(LevelData.keyX(level, 0), LevelData.keyY(level, 0));
        sprites.addElement(keyOne);
        keyOne.setCost(22);
        keyOne.setTitle("First Key");
        keyOne.setDescription("");
        keyOne.setSubtitle(LevelData.missionText(level, 1));
        keyOne.setHint("");
        keyTwo = new Actor(imagePath + "/obj.png", 30, 30);
        keyTwo.setFrame(1);
        keyTwo.setPosition(LevelData.keyX(level, 1), LevelData.keyY(level, 1));
        sprites.addElement(keyTwo);
        keyTwo.setCost(22);
        keyTwo.setTitle("Second Key");
        keyTwo.setDescription("");
        keyTwo.setSubtitle(LevelData.missionText(level, 2));
        keyTwo.setHint("");
        keyThree = new Actor(imagePath + "/obj.png", 30, 30);
        keyThree.setFrame(2);
        keyThree.setPosition(LevelData.keyX(level, 2), LevelData.keyY(level, 2));
        sprites.addElement(keyThree);
        keyThree.setCost(22);
        keyThree.setTitle("Third Key");
        keyThree.setDescription("");
        keyThree.setSubtitle(LevelData.missionText(level, 3));
        keyThree.setHint("");
        
        // Keys that the level does not use are marked collected, hidden and shown as yes on the
        // finish, so update's three-flag finish check still passes. With a count of 2 only key
        // three is skipped; with 1, keys two and three are. Any other count leaves the flags as
        // they were.
        if (LevelData.keyCount(level) == 3) {
            keyOneUsed = keyTwoUsed = keyThreeUsed = false;
        }
        else if (LevelData.keyCount(level) == 2) {
            keyOneUsed = keyTwoUsed = false;
            keyThreeUsed = true;
            keyThree.setVisible(false);
            finishSprite.setCaption("yes");
        }
        else if (LevelData.keyCount(level) == 1) {
            keyOneUsed = false;
            keyTwoUsed = true;
            keyThreeUsed = true;
            keyTwo.setVisible(false);
            keyThree.setVisible(false);
            finishSprite.setCaption("yes");
            finishSprite.setTooltip("yes");
        }
        
        // The cursor starts on the hero's position, moves 5 px per step and is first bounded by
        // the whole map. update narrows the bounds to the hero's sight square on every planning
        // step.
        cursor = new Sprite(imagePath + "/tar.png");
        cursor.walk();
        cursor.setSpeed(5, 5);
        cursor.setPosition(LevelData.heroStart(level, 0), LevelData.heroStart(level, 1));
        cursor.setBounds(0, 0, mapWidth, mapHeight);
        // Hero health scales with the level, so on level 3 the hero starts with 75. The attack of
        // 10 matches the speed of the hero's charge, which is the damage that charge deals.
        hero = new HeroSprite(imagePath + "/her.png", 30, 30);
        hero.setHitBox(10, 10, 10, 10);
        hero.stop();
        hero.setSpeed(25);
        hero.setPosition(LevelData.heroStart(level, 0), LevelData.heroStart(level, 1));
        sprites.addElement(hero);
        hero.setCost(0);
        hero.setTitle("HERO");
        hero.setDescription("health:");
        hero.setHealth(25 * level);
        hero.setSubtitle("attack:");
        hero.setAttack(10);
        hero.setHint("armor:");
        hero.setArmor(1);
        charges = new Vector();
        System.out.println("Charge HERO");
        
        // Runs once and makes the single hero charge. Angle -1 marks it as the hero's throughout
        // updateWorld and updateCharges. Its speed of 10 equals the starting attack, and an attack
        // bonus later raises both together.
        for (int i = 0; i >= 0; --i) {
            chargeSprite = new Turret(imagePath + "/cha.png");
            chargeSprite.setPower(8); // hero charge power
            chargeSprite.setSpeed(10); // hero charge speed
            chargeSprite.selectFrames(0);
            chargeSprite.setAngle(-1);
            chargeSprite.setPosition(hero.centerX(), hero.centerY());
            charges.addElement(chargeSprite);
        }
        
        // The weapon overlay is drawn at the hero's position and shows the frame for the hero's
        // heading; update and tickAnimation keep it in step.
        weaponSprite = new AngleSelector(imagePath + "/wea.png");
        weaponSprite.setPosition(hero.getX(), hero.getY());
        weaponSprite.setFrame(hero.getHeading());
        dots = new Vector();
        
        // Pool of 16 aim dots, each 6 by 6. updateAimDots places indices 2 to 15 along the aim
        // line, 10 px apart.
        for (int i = dotCount; i >= 0; --i) {
            dotSprite = new Control(imagePath + "/dot.png", 6, 6);
            dots.addElement(dotSprite);
        }
        
        explosions = new Vector();
        
        // Three explosion effects of kind 1 here and four electric effects of kind 2 below.
        // spawnExplosion and spawnElectric reuse whichever effect in their pool is invisible.
        for (int i = explosionCount; i >= 0; --i) {
            effectSprite = new EffectSprite(imagePath + "/exp.png", 50, 50);
            effectSprite.setKind(1);
            explosions.addElement(effectSprite);
        }
        
        electrics = new Vector();
        
        for (int i = electricCount; i >= 0; --i) {
            effectSprite = new EffectSprite(imagePath + "/ele.png", 9, 30);
            effectSprite.setKind(2);
            electrics.addElement(effectSprite);
        }
        
        System.out.println("INIT HERO() - finish");
    }

    /**
     * Builds one Enemy per enemy entry, plus a HeroSprite body that does the moving, and one
     * charge per enemy. The body's owner id, the actor frame and the charge angle all hold the
     * same index i, and later code matches on that index.
     */
    private void initEnemies() {
        System.out.println("INIT ENEMY() - start");
        enemies = new Vector();
        enemyBodies = new Vector();
        System.out.println("ENEMIES:");
        
        // Entries are walked from last to first, so the Vectors hold enemies in reverse data
        // order. The data index i, not the position in the Vector, identifies an enemy.
        for (int i = LevelData.enemyCount(level) - 1; i >= 0; --i) {
            int enemyType = LevelData.enemyType(level, i);
            System.out.println("TYPE = " + enemyType);
            int enemySize = LevelData.enemySize(level, i);
            System.out.println("SIZE = " + enemySize);
            int damageRange = 0;
            
            // Body size follows the enemy size: size 0 gets a 30 px body from her.png, and sizes 1
            // and 2 get the same 40 px body from herm.png.
            if (enemySize == 0) {
                enemyBody = new HeroSprite(imagePath + "/her.png", 30, 30);
            }
            else if (enemySize == 1) {
                enemyBody = new HeroSprite(imagePath + "/herm.png", 40, 40);
            }
            else if (enemySize == 2) {
                enemyBody = new HeroSprite(imagePath + "/herm.png", 40, 40);
            }
            
            // Type 0 builds a mobile enemy, type 1 a stationary switch-controlled enemy, and type
            // 2 a patroller. Stats come from four level bands, and damageRange records the attack
            // so that the enemy's charge can use it as its damage.
            switch (enemyType) {
            case 0:
                switch (enemySize) {
                case 0:
                    System.out.println("KILLER LITTLE");
                    enemy = new Enemy(imagePath + "/enl.png");
                    enemy.setTitle("Killer SOLDIER");
                    
                    // Example: a size 0 enemy of type 0 on level 3 gets health 50, attack 5 and
                    // armor 1. Its charge then hits the starting hero (armor 1) for 5 - 1 = 4.
                    if (level < 10) {
                        enemy.setCost(3);
                        enemy.setHealth(50);
                        enemy.setAttack(5);
                        damageRange = 5;
                        enemy.setArmor(1);
                    }
                    else if (level > 10 && level < 20) {
                        enemy.setCost(2);
                        enemy.setHealth(65);
                        enemy.setAttack(7);
                        damageRange = 7;
                        enemy.setArmor(1);
                    }
                    else if (level > 20 && level < 30) {
                        enemy.setCost(1);
                        enemy.setHealth(80);
                        enemy.setAttack(10);
                        damageRange = 10;
                        enemy.setArmor(2);
                    }
                    else if (level > 30 && level < 40) {
                        enemy.setCost(4);
                        enemy.setHealth(95);
                        enemy.setAttack(13);
                        damageRange = 13;
                        enemy.setArmor(2);
                    }
                    
                    enemy.setDescription("health:");
                    enemy.setSubtitle("attack:");
                    enemy.setHint("armor:");
                    break;
                case 1:
                    System.out.println("KILLER MIDDLE");
                    enemy = new Enemy(imagePath + "/enm.png");
                    enemy.setTitle("Killer OFFICER");
                    
                    // Example on level 3: health 75, attack 35 and armor 4. The hero's charge of
                    // speed 10 deals 10 - 4 = 6 per hit, so it takes 13 hits, while each of this
                    // enemy's hits costs the hero 34.
                    if (level < 10) {
                        enemy.setCost(5);
                        enemy.setHealth(75);
                        enemy.setAttack(35);
                        damageRange = 35;
                        enemy.setArmor(4);
                    }
                    else if (level > 10 && level < 20) {
                        enemy.setCost(7);
                        enemy.setHealth(90);
                        enemy.setAttack(40);
                        damageRange = 40;
                        enemy.setArmor(4);
                    }
                    else if (level > 20 && level < 30) {
                        enemy.setCost(6);
                        enemy.setHealth(115);
                        enemy.setAttack(45);
                        damageRange = 45;
                        enemy.setArmor(5);
                    }
                    else if (level > 30 && level < 40) {
                        enemy.setCost(8);
                        enemy.setHealth(130);
                        enemy.setAttack(55);
                        damageRange = 55;
                        enemy.setArmor(5);
                    }
                    
                    enemy.setDescription("health:");
                    enemy.setSubtitle("attack:");
                    enemy.setHint("armor:");
                    break;
                case 2:
                    System.out.println("BOSS");
                    enemy = new Enemy(imagePath + "/boss.png");
                    enemy.setTitle("Killer GENERAL");
                    
                    if (level < 10) {
                        enemy.setCost(9);
                        enemy.setHealth(200);
                        enemy.setAttack(60);
                        damageRange = 60;
                        enemy.setArmor(10);
                    }
                    else if (level > 10 && level < 20) {
                        enemy.setCost(10);
                        enemy.setHealth(300);
                        enemy.setAttack(70);
                        damageRange = 70;
                        enemy.setArmor(20);
                    }
                    else if (level > 20 && level < 30) {
                        enemy.setCost(11);
                        enemy.setHealth(350);
                        enemy.setAttack(80);
                        damageRange = 80;
                        enemy.setArmor(30);
                    }
                    else if (level > 30 && level < 40) {
                        enemy.setCost(12);
                        enemy.setHealth(400);
                        enemy.setAttack(100);
                        damageRange = 100;
                        enemy.setArmor(40);
                    }
                    
                    enemy.setDescription("health:");
                    enemy.setSubtitle("attack:");
                    enemy.setHint("armor:");
                    break;
                default:
                    break;
                }
                
                enemy.setFrame(i);
                enemy.setHostile(true);
                enemy.setSwitchControlled(false);
                // A mobile body can chase in updateWorld. The Enemy itself only displays; it is
                // moved to the body's position on each step that the body chases.
                enemyBody.setMobile();
                enemy.setPosition(LevelData.enemyX(level, i), LevelData.enemyY(level, i));
                enemyBody.setPosition(LevelData.enemyX(level, i), LevelData.enemyY(level, i));
                enemyBody.setSpeed(20);
                enemyBody.setOwnerId(i);
                enemyBodies.addElement(enemyBody);
                enemies.addElement(enemy);
                sprites.addElement(enemy);
                // The charge's speed is set to the attack, so a hit on the hero deals this value
                // minus the hero's armor.
                int soldierAttack = damageRange;
                
                // Runs once: one charge per enemy. Its angle is set to the enemy's index, which
                // updateCharges uses to keep it on its owner between shots.
                for (int j = 0; j >= 0; --j) {
                    chargeSprite = new Turret(imagePath + "/cha.png");
                    chargeSprite.setPower(10);
                    chargeSprite.setSpeed(soldierAttack);
                    chargeSprite.selectFrames(1);
                    chargeSprite.setAngle(i);
                    chargeSprite.setPosition(enemy.centerX(), enemy.centerY());
                    charges.addElement(chargeSprite);
                }
                break;
            case 1:
                System.out.println("TURRET");
                enemy = new Enemy(imagePath + "/tur.png");
                enemy.setTitle("TURRET");
                enemy.setDescription("health:");
                enemy.setSubtitle("attack:");
                enemy.setHint("armor:");
                
                // These enemies have high health and low attack. Example on level 3: health 500,
                // attack 3, armor 2, so a hero charge of 10 takes 63 hits to destroy one.
                if (level < 10) {
                    enemy.setCost(13);
                    enemy.setHealth(500);
                    enemy.setAttack(3);
                    damageRange = 3;
                    enemy.setArmor(2);
                }
                else if (level > 10 && level < 20) {
                    enemy.setCost(14);
                    enemy.setHealth(550);
                    enemy.setAttack(10);
                    damageRange = 10;
                    enemy.setArmor(3);
                }
                else if (level > 20 && level < 30) {
                    enemy.setCost(16);
                    enemy.setHealth(600);
                    enemy.setAttack(20);
                    damageRange = 20;
                    enemy.setArmor(4);
                }
                else if (level > 30 && level < 40) {
                    enemy.setCost(15);
                    enemy.setHealth(650);
                    enemy.setAttack(40);
                    damageRange = 40;
                    enemy.setArmor(5);
                }
                
                enemy.setFrame(i);
                enemy.setHostile(true);
                // Only these enemies are switch-controlled, so toggling enemyPhase through the
                // controller turns their hostility on and off while the other types stay hostile.
                enemy.setSwitchControlled(true);
                // A stationary body with speed 0 never moves toward the hero, so the turret stays
                // where LevelData puts it.
                enemyBody.setStationary();
                enemy.setPosition(LevelData.enemyX(level, i), LevelData.enemyY(level, i));
                enemyBody.setPosition(LevelData.enemyX(level, i), LevelData.enemyY(level, i));
                enemyBody.setSpeed(0);
                enemyBody.setOwnerId(i);
                enemyBodies.addElement(enemyBody);
                enemies.addElement(enemy);
                sprites.addElement(enemy);
                int turretAttack = damageRange;
                
                for (int j = 0; j >= 0; --j) {
                    chargeSprite = new Turret(imagePath + "/cha.png");
                    chargeSprite.setPower(8);
                    chargeSprite.selectFrames(2);
                    chargeSprite.setSpeed(turretAttack);
                    chargeSprite.setAngle(i);
                    chargeSprite.setPosition(enemy.centerX(), enemy.centerY());
                    charges.addElement(chargeSprite);
                }
                break;
            case 2:
                switch (enemySize) {
                case 0:
                    System.out.println("PATRUL LITTLE");
                    enemy = new Enemy(imagePath + "/enl.png");
                    enemy.setTitle("Patrul SOLDIER");
                    enemy.setDescription("health:");
                    enemy.setSubtitle("attack:");
                    enemy.setHint("armor:");
                    
                    if (level < 10) {
                        enemy.setCost(3);
                        enemy.setHealth(50);
                        enemy.setAttack(2);
                        damageRange = 2;
                        enemy.setArmor(1);
                    }
                    else if (level > 10 && level < 20) {
                        enemy.setCost(2);
                        enemy.setHealth(75);
                        enemy.setAttack(7);
                        damageRange = 7;
                        enemy.setArmor(2);
                    }
                    else if (level > 20 && level < 30) {
                        enemy.setCost(1);
                        enemy.setHealth(100);
                        enemy.setAttack(15);
                        damageRange = 15;
                        enemy.setArmor(3);
                    }
                    else if (level > 30 && level < 40) {
                        enemy.setCost(4);
                        enemy.setHealth(125);
                        enemy.setAttack(25);
                        damageRange = 25;
                        enemy.setArmor(4);
                    }
                    break;
                case 1:
                    System.out.println("PATRUL MIDDLE");
                    enemy = new Enemy(imagePath + "/enm.png");
                    enemy.setTitle("Patrul OFFICER");
                    enemy.setDescription("health:");
                    enemy.setSubtitle("attack:");
                    enemy.setHint("armor:");
                    
                    if (level < 10) {
                        enemy.setCost(5);
                        enemy.setHealth(150);
                        enemy.setAttack(30);
                        damageRange = 30;
                        enemy.setArmor(5);
                    }
                    else if (level > 10 && level < 20) {
                        enemy.setCost(7);
                        enemy.setHealth(175);
                        enemy.setAttack(35);
                        damageRange = 35;
                        enemy.setArmor(6);
                    }
                    else if (level > 20 && level < 30) {
                        enemy.setCost(6);
                        enemy.setHealth(200);
                        enemy.setAttack(40);
                        damageRange = 40;
                        enemy.setArmor(7);
                    }
                    else if (level > 30 && level < 40) {
                        enemy.setCost(8);
                        enemy.setHealth(225);
                        enemy.setAttack(45);
                        damageRange = 45;
                        enemy.setArmor(8);
                    }
                    break;
                case 2:
                    System.out.println("BOSS");
                    enemy = new Enemy(imagePath + "/boss.png");
                    enemy.setTitle("Patrul GENERAL");
                    enemy.setDescription("health:");
                    enemy.setSubtitle("attack:");
                    enemy.setHint("armor:");
                    
                    if (level < 10) {
                        enemy.setCost(9);
                        enemy.setHealth(255);
                        enemy.setAttack(55);
                        damageRange = 55;
                        enemy.setArmor(10);
                    }
                    else if (level > 10 && level < 20) {
                        enemy.setCost(10);
                        enemy.setHealth(275);
                        enemy.setAttack(65);
                        damageRange = 65;
                        enemy.setArmor(15);
                    }
                    else if (level > 20 && level < 30) {
                        enemy.setCost(11);
                        enemy.setHealth(295);
                        enemy.setAttack(75);
                        damageRange = 75;
                        enemy.setArmor(20);
                    }
                    else if (level > 30 && level < 40) {
                        enemy.setCost(12);
                        enemy.setHealth(315);
                        enemy.setAttack(85);
                        damageRange = 85;
                        enemy.setArmor(30);
                    }
                    break;
                default:
                    break;
                }
                
                enemy.setFrame(i);
                enemy.setHostile(true);
                enemy.setSwitchControlled(false);
                // The patrol runs between the start position and the patrol end along the axis
                // LevelData gives, at speed 2. updateWorld advances it with patrolTick only while
                // enemyTurn holds, and moves the enemy along with its body.
                enemyBody.startPatrol(LevelData.patrolAxis(level, i));
                enemyBody.setPatrol(LevelData.enemyX(level, i), LevelData.enemyY(level, i), LevelData.patrolEndX(level, i), LevelData.patrolEndY(level, i));
                enemy.setPosition(LevelData.enemyX(level, i), LevelData.enemyY(level, i));
                enemyBody.setPosition(LevelData.enemyX(level, i), LevelData.enemyY(level, i));
                enemyBody.setSpeed(2);
                enemyBody.setOwnerId(i);
                enemyBodies.addElement(enemyBody);
                enemies.addElement(enemy);
                sprites.addElement(enemy);
                int patrolAttack = damageRange;
                
                for (int j = 0; j >= 0; --j) {
                    chargeSprite = new Turret(imagePath + "/cha.png");
                    chargeSprite.setPower(8);
                    chargeSprite.selectFrames(1);
                    chargeSprite.setSpeed(patrolAttack);
                    chargeSprite.setAngle(i);
                    chargeSprite.setPosition(enemy.centerX(), enemy.centerY());
                    charges.addElement(chargeSprite);
                }
                break;
            default:
                break;
            }
        }
        
        System.out.println("INIT ENEMY() - finish");
    }

    /**
     * Fills barriers and sprites with walls, doors and one controller. The kinds are told apart
     * later by Barrier state rather than by title: walls and hazards by setExplosive, doors by
     * setHurt, and the controller by prepare.
     */
    private void initBarriers() {
        System.out.println("INIT BARRIERS() - start");
        barriers = new Vector();
        System.out.println("DESTRUCTION INIT");
        
        int index;
        for (index = LevelData.barrierCount(level) - 1; index >= 0; --index) {
            switch (LevelData.barrierType(level, index)) {
            case 0:
                barrierSprite = new Barrier(imagePath + "/wall.png", 30, 30, index + 1);
                barrierSprite.setExplosive(false);
                barrierSprite.setTitle("WALL");
                barrierSprite.setCost(21);
                barrierSprite.setDescription("DENIED PASSAGE");
                barrierSprite.setSubtitle("");
                barrierSprite.setHint("My Action: DESTROY");
                break;
            case 1:
                // An explosive barrier shocks any body or the hero that touches it, for 15 health
                // each time. When a charge hits it, it explodes and deals 200 damage in a 90 px
                // square; a plain wall only stops movement.
                barrierSprite = new Barrier(imagePath + "/bardest1.png", 30, 30, index + 1);
                barrierSprite.setWarning(true);
                barrierSprite.setExplosive(true);
                barrierSprite.setTitle("WARNING!");
                barrierSprite.setCost(21);
                barrierSprite.setDescription("HAZARDOUS");
                barrierSprite.setSubtitle("");
                barrierSprite.setHint("My Action: DESTROY");
                break;
            default:
                break;
            }
            
            barrierSprite.setPosition(LevelData.barrierX(level, index), LevelData.barrierY(level, index));
            barriers.addElement(barrierSprite);
            sprites.addElement(barrierSprite);
        }
        
        System.out.println("DOOR INIT");
        
        for (index = LevelData.doorCount(level) - 1; index >= 0; --index) {
            barrierSprite = new Barrier(imagePath + "/bardoor.png", 30, 30, index + 1);
            // Doors are put into the "hurt" state. updateCursorMode and updateWorld treat that state
            // as a door.
            barrierSprite.setHurt();
            barrierSprite.setPosition(LevelData.doorX(level, index), LevelData.doorY(level, index));
            barriers.addElement(barrierSprite);
            sprites.addElement(barrierSprite);
            barrierSprite.setTitle("SECURITY DOOR");
            barrierSprite.setCost(18);
            barrierSprite.setDescription("My Action:");
            barrierSprite.setSubtitle("---OPENED");
            barrierSprite.setHint("---CLOSED");
        }
        
        // Runs once: a single controller placed at LevelData's controller entry 0, with cost 19.
        for (index = 0; index >= 0; --index) {
            barrierSprite = new Barrier(imagePath + "/swi.png", 30, 30, index + 1);
            barrierSprite.prepare();
            barrierSprite.setPosition(LevelData.controllerX(level, 0), LevelData.controllerY(level, 0));
            barriers.addElement(barrierSprite);
            sprites.addElement(barrierSprite);
            barrierSprite.setTitle("CONTROLLER");
            barrierSprite.setCost(19);
            barrierSprite.setDescription("");
            barrierSprite.setSubtitle("My Action:");
            barrierSprite.setHint("---CRACK");
        }
        
        System.out.println("INIT BARRIRS() - finish");
    }

    /**
     * Scales bonus amounts with the level. For odd levels bonusLevel is level / 2 + 1, so level 5
     * gives 3, which means +75 health, +21 attack or +15 armor. For even levels it stays 0 and
     * every amount is 0. The HUD description shows the same amount.
     */
    private void initBonuses() {
        System.out.println("INIT BONUSES() - start");
        bonuses = new Vector();
        int bonusLevel = 0;
        if (level % 2 != 0) {
            bonusLevel = level / 2 + 1;
        }
        
        int index;
        // Bonuses stay in both Vectors after pickup; updateWorld moves a used bonus off the map
        // instead of removing it.
        for (index = LevelData.bonusCount(level) - 1; index >= 0; --index) {
            switch (LevelData.bonusType(level, index)) {
            case 0:
                bonusSprite = new BonusSprite(imagePath + "/health.png", 30, 30, index + 1);
                bonusSprite.setHealthKind();
                bonusSprite.setAmount(bonusLevel * 25);
                bonusSprite.setTitle("Health");
                bonusSprite.setCost(17);
                bonusSprite.setDescription("+" + bonusLevel * 25);
                bonusSprite.setSubtitle("");
                bonusSprite.setHint("My Action: TAKE IT");
                break;
            case 1:
                bonusSprite = new BonusSprite(imagePath + "/attack.png", 30, 30, index + 1);
                bonusSprite.setAttackKind();
                bonusSprite.setAmount(bonusLevel * 7);
                bonusSprite.setTitle("Attack");
                bonusSprite.setCost(17);
                bonusSprite.setDescription("+" + bonusLevel * 7);
                bonusSprite.setSubtitle("");
                bonusSprite.setHint("My Action: TAKE IT");
                break;
            case 2:
                bonusSprite = new BonusSprite(imagePath + "/armor.png", 30, 30, index + 1);
                bonusSprite.setArmorKind();
                bonusSprite.setAmount(bonusLevel * 5);
                bonusSprite.setTitle("Armor");
                bonusSprite.setCost(17);
                bonusSprite.setDescription("+" + bonusLevel * 5);
                bonusSprite.setSubtitle("");
                bonusSprite.setHint("My Action: TAKE IT");
                break;
            default:
                break;
            }
            
            bonusSprite.setPosition(LevelData.bonusX(level, index), LevelData.bonusY(level, index));
            bonuses.addElement(bonusSprite);
            sprites.addElement(bonusSprite);
        }
        
        System.out.println("INIT BONUSES() - finish");
    }

    /**
     * Adds every actor to a new view whose viewport is the screen and whose world is the tile
     * map's pixel size. The effects are added first and the tile layer from background.build() is
     * added last.
     */
    private void appendToView() {
        System.out.println("APPEND TO VIEW WINDOW");
        view = new ViewWindow(screenWidth, screenHeight, background.getPixelWidth(), background.getPixelHeight());
        
        int index;
        for (index = explosions.size() - 1; index >= 0; --index) {
            view.addChild((EffectSprite) explosions.elementAt(index));
        }
        
        for (index = electrics.size() - 1; index >= 0; --index) {
            view.addChild((EffectSprite) electrics.elementAt(index));
        }
        
        view.addChild(cursor);
        view.addChild(finishSprite);
        view.addChild(keyOne);
        view.addChild(keyTwo);
        view.addChild(keyThree);
        view.addChild(weaponSprite);
        view.addChild(hero);
        
        for (index = charges.size() - 1; index >= 0; --index) {
            view.addChild((Turret) charges.elementAt(index));
        }
        
        for (index = dots.size() - 1; index >= 0; --index) {
            view.addChild((Control) dots.elementAt(index));
        }
        
        for (index = enemies.size() - 1; index >= 0; --index) {
            view.addChild((Enemy) enemies.elementAt(index));
        }
        
        for (index = bonuses.size() - 1; index >= 0; --index) {
            view.addChild((BonusSprite) bonuses.elementAt(index));
        }
        
        for (index = barriers.size() - 1; index >= 0; --index) {
            view.addChild((Barrier) barriers.elementAt(index));
        }
        
        for (index = enemyBodies.size() - 1; index >= 0; --index) {
            view.addChild((HeroSprite) enemyBodies.elementAt(index));
        }
        
        view.addChild(background.build());
    }

    /**
     * Setting it to false stops all of update's work until it is set back to true.
     */
    public final void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Sets the cursor's mode from the barrier under it, and that mode decides what a fired phase
     * does in updateWorld. A live barrier (playing, countdown nonzero) gives jump, a waiting one
     * gives run, a hurt one (a door) gives climb, a dead one gives fall, and anything else gives
     * walk. The first match in the backward scan wins.
     */
    private void updateCursorMode() {
        int blocked = 0;
        
        int index;
        Barrier barrier;
        for (index = barriers.size() - 1; index >= 0; --index) {
            if ((barrier = (Barrier) barriers.elementAt(index)).collides(cursor, false) && barrier.isPlaying() && barrier.getCountdown() != 0) {
                cursor.jump();
                blocked = 1;
                break;
            }
            
            if (barrier.collides(cursor, false) && barrier.isWaiting()) {
                cursor.run();
                blocked = 1;
                break;
            }
            
            if (barrier.collides(cursor, false) && barrier.isHurt()) {
                cursor.climb();
                blocked = 1;
                break;
            }
            
            if (barrier.collides(cursor, false) && barrier.isDead()) {
                cursor.fall();
                blocked = 1;
                break;
            }
        }
        
        // Walk is restored only when no barrier matched, so a mode holds for as long as the cursor
        // stays over its barrier.
        if (blocked == 0 && !cursor.isWalking()) {
            cursor.walk();
        }
        
        // Every barrier under the cursor becomes the hero's target. If several overlap, the last
        // one reached, the lowest index, wins.
        for (index = barriers.size() - 1; index >= 0; --index) {
            barrier = (Barrier) barriers.elementAt(index);
            if (cursor.collides(barrier, false)) {
                hero.setTarget(barrier.centerX(), barrier.centerY());
            }
        }
    }

    /**
     * Clamps a square of sightRange on each side of the hero to the map. Example: hero center
     * (100, 400) on a 900 by 600 map gives left 0 (-50 clamped), top 250, right 250 and bottom
     * 550.
     */
    private void setCursorBounds(int x, int y) {
        int left;
        if ((left = x - sightRange) < 0) {
            left = 0;
        }
        
        int top;
        if ((top = y - sightRange) < 0) {
            top = 0;
        }
        
        int right;
        if ((right = x + sightRange) > mapWidth) {
            right = mapWidth;
        }
        
        int bottom;
        if ((bottom = y + sightRange) > mapHeight) {
            bottom = mapHeight;
        }
        
        cursor.setBounds(left, top, right, bottom);
    }

    /**
     * Lays dots 2 to 15 at 20 to 150 px from the hero's center along its aim angle, then shows
     * only those no farther than the hero-to-cursor distance. Example: with the cursor 65 px away,
     * the dots at 20, 30, 40, 50 and 60 px show and the rest hide. If the distance exceeds
     * sightRange or pathBlocked is set, every dot is hidden.
     */
    private void updateAimDots() {
        int found = 0;
        for (int index = dots.size() - 1; index >= 2; --index) {
            Control dot;
            (dot = (Control) dots.elementAt(index))
                .setPosition(hero.centerX() + 
                        AppProperties.offsetX(index * 10, hero.getAngle()), 
                            hero.centerY() + 
                                AppProperties.offsetY(index * 10, hero.getAngle()));
            
            for (int index2 = barriers.size() - 1; index2 >= 0; --index2) {
                Barrier barrier = (Barrier) barriers.elementAt(index2);
                // A live barrier under any dot while walking sets pathBlocked. That blocks
                // tryShoot until a direction key clears the flag in update.
                if (dot.collides(barrier, false) && barrier.getCountdown() > 0 && cursor.isWalking()) {
                    pathBlocked = true;
                    found = 1;
                }
                
                if (found == 1) {
                    break;
                }
            }
            
            // Visibility is left as it was while the path is blocked, and the resetDots call below
            // hides everything anyway.
            if (!pathBlocked) {
                if (AppProperties.distance(hero.centerX(), hero.centerY(), dot.getX(), dot.getY()) > hero.getDistance()) {
                    dot.setVisible(false);
                }
                else {
                    dot.setVisible(true);
                }
            }
        }
        
        if (hero.getDistance() > sightRange || pathBlocked) {
            resetDots(false);
        }
    }

    /**
     * Runs two passes per call. While the HUD is hidden, the first pass fills it from the last
     * sprite that overlaps the cursor and is not yet flipped. While the HUD is visible, the second
     * pass hides it once a flipped sprite no longer overlaps the cursor.
     */
    private void updateHud() {
        int found;
        int index;
        Actor actor;
        if (!hud.isVisible()) {
            found = 0;
            
            for (index = sprites.size() - 1; index >= 0; --index) {
                if ((actor = (Actor) sprites.elementAt(index)).collides(cursor, false) && !actor.isFlipped()) {
                    // Costs below 17 belong to the hero (0) and enemies (1 to 16) in this class,
                    // so only they get the hover circle, and only cost 0 marks the hero as
                    // selected.
                    if (actor.getCost() < 17) {
                        showSightCircle = true;
                        if (actor.getCost() == 0) {
                            heroSelected = true;
                        }
                        else {
                            heroSelected = false;
                        }
                        
                        alertX = actor.centerX();
                        alertY = actor.centerY();
                    }
                    
                    if (actor.isDone()) {
                        showSmallCircle = true;
                        alertX = actor.centerX();
                        alertY = actor.centerY();
                    }
                    
                    // Flipping marks the actor that the HUD is showing, so that the second pass
                    // can find it again when the cursor leaves it and no other actor refills the
                    // HUD meanwhile.
                    actor.setFlipped(true);
                    hud.setAlpha(actor.getCost());
                    hud.setTitle(actor.getTitle());
                    hud.setDescription(actor.getDescription());
                    // A stat row whose value is 0 shows one of the actor's text fields instead,
                    // provided the actor is active. This lets the finish sprite show its yes or no
                    // key flags. An inactive actor gets an empty row.
                    if (actor.getHealth() == 0) {
                        if (actor.isActive()) {
                            hud.setHealthText(actor.getLabel());
                        }
                        else {
                            hud.setHealthText("");
                        }
                    }
                    else {
                        hud.setHealthText(String.valueOf(actor.getHealth()));
                    }
                    
                    hud.setSubtitle(actor.getSubtitle());
                    if (actor.getAttack() == 0) {
                        if (actor.isActive()) {
                            hud.setScoreText(actor.getTooltip());
                        }
                        else {
                            hud.setScoreText("");
                        }
                    }
                    else {
                        hud.setScoreText(String.valueOf(actor.getAttack()));
                    }
                    
                    hud.setHint(actor.getHint());
                    if (actor.getArmor() == 0) {
                        if (actor.isActive()) {
                            hud.setAmmoText(actor.getCaption());
                        }
                        else {
                            hud.setAmmoText("");
                        }
                    }
                    else {
                        hud.setAmmoText(String.valueOf(actor.getArmor()));
                    }
                    
                    hud.setVisible(true);
                    found = 1;
                }
                
                if (found == 1) {
                    break;
                }
            }
        }
        
        // This pass also runs right after the first one, but the actor just shown still overlaps
        // the cursor, so it is hidden only on a later call after the cursor has moved off. Hiding
        // also clears both circle flags and the hero selection.
        if (hud.isVisible()) {
            found = 0;
            
            for (index = sprites.size() - 1; index >= 0; --index) {
                if (!(actor = (Actor) sprites.elementAt(index)).collides(cursor, false) && actor.isFlipped()) {
                    showSightCircle = showSmallCircle = heroSelected = false;
                    actor.setFlipped(false);
                    hud.setVisible(false);
                    found = 1;
                }
                
                if (found == 1) {
                    break;
                }
            }
        }
        
        hud.setExpanded(hud.isVisible());
    }

    /**
     * Advances one step of an active phase. It moves the hero according to the cursor mode, arms
     * and moves charges, drives enemy facing, chasing and patrols, applies bonuses, keys, barrier
     * contacts, hits and blasts, moves dead enemies off the map, and calls endPhase when the
     * phase's goal is met. Many branches can call endPhase in one step; repeated calls change
     * nothing further.
     */
    private void updateWorld() {
        // Aim angle and distance are refreshed first because the hero's movement and charge aiming
        // below read them.
        hero.setAimAngle(AppProperties.angle(hero.centerX(), hero.centerY(), cursor.getCenterX(), cursor.getCenterY()));
        hero.setDistance(AppProperties.distance(hero.centerX(), hero.centerY(), cursor.getCenterX(), cursor.getCenterY()));
        setCursorBounds(hero.centerX(), hero.centerY());
        int angle;
        // The hero walks only in walk mode and only while no armed hero charge exists (enemyTurn
        // false). Otherwise the hero stands still and the weapon turns toward the point that
        // hero.getCoord returns.
        if (!enemyTurn && cursor.isWalking()) {
            hero.setMoving(true);
            weaponSprite.setFrame(hero.getHeading());
            weaponSprite.setPosition(hero.getX(), hero.getY());
        }
        else if (enemyTurn && cursor.isWalking()) {
            angle = AppProperties.angle(hero.centerX(), hero.centerY(), hero.getCoord("x"), hero.getCoord("y"));
            hero.setMoving(false);
            weaponSprite.selectAngle(angle);
            weaponSprite.setPosition(hero.getX(), hero.getY());
        }
        
        // In climb, fall and run modes the hero is held still the same way, and the weapon faces
        // the point from hero.getCoord. The hero's target is set to the cursor's center further
        // down.
        if (cursor.isClimbing()) {
            angle = AppProperties.angle(hero.centerX(), hero.centerY(), hero.getCoord("x"), hero.getCoord("y"));
            hero.setMoving(false);
            weaponSprite.selectAngle(angle);
            weaponSprite.setPosition(hero.getX(), hero.getY());
        }
        
        if (cursor.isFalling()) {
            angle = AppProperties.angle(hero.centerX(), hero.centerY(), hero.getCoord("x"), hero.getCoord("y"));
            hero.setMoving(false);
            weaponSprite.selectAngle(angle);
            weaponSprite.setPosition(hero.getX(), hero.getY());
        }
        
        if (cursor.isRunning()) {
            angle = AppProperties.angle(hero.centerX(), hero.centerY(), hero.getCoord("x"), hero.getCoord("y"));
            hero.setMoving(false);
            weaponSprite.selectAngle(angle);
            weaponSprite.setPosition(hero.getX(), hero.getY());
        }
        
        // Keeps idle charges on their owners and disarms charges that have stopped moving before
        // any new charge is armed below.
        updateCharges(true);

        for (int i = enemies.size() - 1; i >= 0; --i) {
            Enemy enemyActor = (Enemy) enemies.elementAt(i);
            // Switch-controlled enemies follow enemyPhase on every step, so a toggle at the
            // controller takes effect on the next step.
            if (!enemyPhase && enemyActor.isSwitchControlled()) {
                enemyActor.setHostile(false);
            }
            
            if (enemyPhase && enemyActor.isSwitchControlled()) {
                enemyActor.setHostile(true);
            }
        }
        
        // In walk mode, targets the enemy closest to the hero among those inside the cursor's x1,
        // y1, x2, y2 box and within 160 px, and arms the hero's charge when a hostile one is
        // found. Example: enemies at 120 and 90 px both inside the box end with the 90 px one as
        // target in either scan order, because nearest only ever shrinks.
        if (cursor.isWalking()) {
            int nearest = 160;
            
            for (int i = enemies.size() - 1; i >= 0; --i) {
                Enemy target;
                int dist;
                if ((target = (Enemy) enemies.elementAt(i)).centerX() > cursor.getCoord("x1") && target.centerY() > cursor.getCoord("y1") && target.centerX() < cursor.getCoord("x2") && target.centerY() < cursor.getCoord("y2") 
                        && (dist = AppProperties.distance(hero.centerX(), hero.centerY(), target.getX(), target.getY())) < nearest) {
                    nearest = dist;
                    hero.setTarget(target.centerX(), target.centerY());
                    
                    for (int j = charges.size() - 1; j >= 0; --j) {
                        Turret charge;
                        if (!(charge = (Turret) charges.elementAt(j)).isAutoAim() && charge.getAngle() == -1 && target.isHostile()) {
                            charge.setAutoAim(true);
                        }
                    }
                }
            }
        }
        
        // In jump mode the cursor is over a live barrier, so the hero's charge is armed without
        // needing an enemy.
        if (cursor.isJumping()) {
            for (int i = charges.size() - 1; i >= 0; --i) {
                Turret charge;
                if (!(charge = (Turret) charges.elementAt(i)).isAutoAim() && charge.getAngle() == -1) {
                    charge.setAutoAim(true);
                }
            }
        }
        
        // For doors and the controller, the hero walks toward the cursor's center so that the
        // contact tests below can fire.
        if (cursor.isClimbing() || cursor.isFalling()) {
            hero.setTarget(cursor.getCenterX(), cursor.getCenterY());
        }
        
        if (cursor.isRunning()) {
            hero.setTarget(cursor.getCenterX(), cursor.getCenterY());
        }
        
        if (enemyTurn) {
            for (int i = enemies.size() - 1; i >= 0; --i) {
                Enemy enemyActor;
                if ((enemyActor = (Enemy) enemies.elementAt(i)).centerX() > cursor.getCoord("x1") && enemyActor.centerY() > cursor.getCoord("y1") && enemyActor.centerX() < cursor.getCoord("x2") && enemyActor.centerY() < cursor.getCoord("y2")) {
                    // The angle runs from the enemy to the hero. Example: a facing of 90 gives
                    // direction 0, 180 gives 12, and anything above 349 or at most 12 gives 4.
                    // Each enemy inside the box then arms its own charge (angle equal to its
                    // frame) if it is hostile.
                    int facing = AppProperties.angle(enemyActor.centerX(), enemyActor.centerY(), hero.centerX(), hero.centerY());
                    // turn the enemy to one of 16 frames facing the hero
                    if (facing <= 349 && facing > 12) {
                        if (facing > 12 && facing <= 35) {
                            enemyActor.setDirection(3);
                        }
                        else if (facing > 35 && facing <= 57) {
                            enemyActor.setDirection(2);
                        }
                        else if (facing > 57 && facing <= 79) {
                            enemyActor.setDirection(1);
                        }
                        else if (facing > 79 && facing <= 102) {
                            enemyActor.setDirection(0);
                        }
                        else if (facing > 102 && facing <= 125) {
                            enemyActor.setDirection(15);
                        }
                        else if (facing > 125 && facing <= 147) {
                            enemyActor.setDirection(14);
                        }
                        else if (facing > 147 && facing <= 169) {
                            enemyActor.setDirection(13);
                        }
                        else if (facing > 169 && facing <= 192) {
                            enemyActor.setDirection(12);
                        }
                        else if (facing > 192 && facing <= 215) {
                            enemyActor.setDirection(11);
                        }
                        else if (facing > 215 && facing <= 237) {
                            enemyActor.setDirection(10);
                        }
                        else if (facing > 237 && facing <= 255) {
                            enemyActor.setDirection(9);
                        }
                        else if (facing > 255 && facing <= 282) {
                            enemyActor.setDirection(8);
                        }
                        else if (facing > 282 && facing <= 305) {
                            enemyActor.setDirection(7);
                        }
                        else if (facing > 305 && facing <= 327) {
                            enemyActor.setDirection(6);
                        }
                        else if (facing > 327 && facing <= 349) {
                            enemyActor.setDirection(5);
                        }
                    }
                    else {
                        enemyActor.setDirection(4);
                    }
                    
                    for (int j = charges.size() - 1; j >= 0; --j) {
                        Turret charge;
                        if ((charge = (Turret) charges.elementAt(j)).getAngle() == enemyActor.getFrame() && !charge.isAutoAim() && charge.getAngle() != -1 && enemyActor.isHostile()) {
                            charge.setAutoAim(true);
                        }
                    }
                }
            }
        }
        
        // enemyTurn ends true exactly when an armed charge with angle -1 is found. Every
        // non-matching charge writes false, but the first match breaks out of the loop with true.
        for (int i = charges.size() - 1; i >= 0; --i) {
            Turret charge;
            if ((charge = (Turret) charges.elementAt(i)).isAutoAim() && charge.getAngle() == -1) {
                enemyTurn = true;
                break;
            }
            
            enemyTurn = false;
        }
        
        // Armed enemy charges and the armed hero charge are each moved with their own pair of
        // points: an enemy charge with the hero's center and its aim point, the hero's charge with
        // hero.getCoord and the hero's center.
        for (int i = charges.size() - 1; i >= 0; --i) {
            Turret charge;
            if ((charge = (Turret) charges.elementAt(i)).isAutoAim() && charge.getAngle() != -1) {
                charge.moveTowards(hero.centerX(), hero.centerY(), charge.getAimX(), charge.getAimY());
            }
            
            if (charge.isAutoAim() && charge.getAngle() == -1) {
                charge.moveTowards(hero.getCoord("x"), hero.getCoord("y"), hero.centerX(), hero.centerY());
            }
        }
        
        // A used bonus is moved to (-1000, -1000) instead of removed, so it can no longer touch
        // the hero but stays in the Vectors.
        if (!bonuses.isEmpty()) {
            for (int i = bonuses.size() - 1; i >= 0; --i) {
                BonusSprite bonus = (BonusSprite) bonuses.elementAt(i);
                if (hero.collides(bonus, false)) {
                    if (bonus.isHealthBonus()) {
                        int health = hero.getHealth();
                        hero.setHealth(health + bonus.getAmount());
                        bonus.setPosition(-1000, -1000);
                    }
                    else if (bonus.isAttackBonus()) {
                        int attack = hero.getAttack();
                        hero.setAttack(attack + bonus.getAmount());
                        bonus.setPosition(-1000, -1000);
                        
                        for (int j = charges.size() - 1; j >= 0; --j) {
                            Turret charge;
                            if ((charge = (Turret) charges.elementAt(j)).getAngle() == -1) {
                                // The hero's charge speed is its damage, so it is raised together
                                // with the attack. Example: attack 10 plus a +21 bonus makes both
                                // 31.
                                charge.setSpeed(attack + bonus.getAmount());
                            }
                        }
                    }
                    else if (bonus.isArmorBonus()) {
                        int armor = hero.getArmor();
                        hero.setArmor(armor + bonus.getAmount());
                        bonus.setPosition(-1000, -1000);
                    }
                }
            }
        }
        
        // Being else-if, this collects at most one key per step. Each pickup hides the key and
        // flips its flag on the finish sprite to yes.
        if (hero.collides(keyOne, false)) {
            keyOneUsed = true;
            keyOne.setVisible(false);
            finishSprite.setLabel("yes");
        }
        else if (hero.collides(keyTwo, false)) {
            keyTwoUsed = true;
            keyTwo.setVisible(false);
            finishSprite.setTooltip("yes");
        }
        else if (hero.collides(keyThree, false)) {
            keyThreeUsed = true;
            keyThree.setVisible(false);
            finishSprite.setCaption("yes");
        }
        
        // With bodies present, every body is tested against every barrier, and the hero's barrier
        // tests sit inside the same loop, so they run once per body. With no bodies, the else
        // branch runs the hero's tests once per barrier.
        if (!enemyBodies.isEmpty()) {
            for (int i = enemyBodies.size() - 1; i >= 0; --i) {
                HeroSprite body = (HeroSprite) enemyBodies.elementAt(i);

                for (int j = barriers.size() - 1; j >= 0; --j) {
                    Barrier barrier = (Barrier) barriers.elementAt(j);
                    // A live explosive barrier shocks the body: a spark effect appears, the
                    // barrier's countdown is updated, the body stops and loses 15 health.
                    if (body.collides(barrier, true) && barrier.getCountdown() > 0 && barrier.isPlaying() && barrier.isExplosive()) {
                        spawnElectric(barrier.getX() + barrier.getWidth() / 3, barrier.getY());
                        barrier.updateCountdown();
                        body.stop();
                        body.takeDamage(15);
                    }

                    if (body.collides(barrier, true) && barrier.getCountdown() > 0 && barrier.isPlaying() && !barrier.isExplosive()) {
                        body.stop();
                    }

                    // The hero gets the same shock, and the phase ends because the move was
                    // interrupted.
                    if (hero.collides(barrier, true) && barrier.getCountdown() > 0 && barrier.isPlaying() && barrier.isExplosive()) {
                        spawnElectric(barrier.getX() + barrier.getWidth() / 3, barrier.getY());
                        barrier.updateCountdown();
                        hero.stop();
                        hero.takeDamage(15);
                        endPhase();
                    }

                    if (hero.collides(barrier, true) && barrier.getCountdown() > 0 && barrier.isPlaying() && !barrier.isExplosive()) {
                        hero.stop();
                        endPhase();
                    }

                    // Doors and the controller stop bodies as well, so enemies cannot walk through
                    // them.
                    if (body.collides(barrier, false) && barrier.isHurt()) {
                        body.stop();
                    }

                    if (body.collides(barrier, false) && barrier.isWaiting()) {
                        body.stop();
                    }

                    // Reaching a door in climb mode advances its frame and shields it; in any
                    // other mode the hero just stops at it. Either way the phase ends.
                    if (hero.collides(barrier, false) && barrier.isHurt() && cursor.isClimbing()) {
                        hero.stop();
                        weaponSprite.setPosition(hero.getX(), hero.getY());
                        barrier.nextFrame();
                        barrier.setShielded(true);
                        endPhase();
                    } else if (hero.collides(barrier, false) && barrier.isHurt() && !cursor.isClimbing()) {
                        hero.stop();
                        weaponSprite.setPosition(hero.getX(), hero.getY());
                        endPhase();
                    }

                    if (hero.collides(barrier, false) && barrier.isDead() && cursor.isFalling()) {
                        barrier.prevFrame();
                        barrier.setShielded(true);
                        endPhase();
                    }

                    // Reaching the controller in run mode toggles enemyPhase and advances the
                    // controller's frame, which flips the hostility of switch-controlled enemies
                    // on the next step.
                    if (hero.collides(barrier, false) && barrier.isWaiting() && cursor.isRunning()) {
                        hero.stop();
                        endPhase();
                        if (enemyPhase) {
                            enemyPhase = false;
                        } else if (!enemyPhase) {
                            enemyPhase = true;
                        }
                        barrier.nextFrame();
                    } else if (hero.collides(barrier, false) && barrier.isWaiting() && !cursor.isRunning()) {
                        hero.stop();
                        endPhase();
                    }
                }
            }
        }
        else if (enemyBodies.isEmpty()) {
            for (int i = barriers.size() - 1; i >= 0; --i) {
                Barrier barrier = (Barrier) barriers.elementAt(i);
                if (hero.collides(barrier, true) && barrier.getCountdown() > 0 && barrier.isPlaying() && barrier.isExplosive()) {
                    spawnElectric(barrier.getX() + barrier.getWidth() / 3, barrier.getY());
                    barrier.updateCountdown();
                    hero.stop();
                    hero.takeDamage(15);
                    endPhase();
                }
                
                if (hero.collides(barrier, true) && barrier.getCountdown() > 0 && barrier.isPlaying() && !barrier.isExplosive()) {
                    hero.stop();
                    endPhase();
                }
                
                if (hero.collides(barrier, false) && barrier.isHurt() && cursor.isClimbing()) {
                    hero.stop();
                    weaponSprite.setPosition(hero.getX(), hero.getY());
                    barrier.nextFrame();
                    barrier.setShielded(true);
                    endPhase();
                }
                else if (hero.collides(barrier, false) && barrier.isHurt() && !cursor.isClimbing()) {
                    hero.stop();
                    weaponSprite.setPosition(hero.getX(), hero.getY());
                    endPhase();
                }
                
                if (hero.collides(barrier, false) && barrier.isDead() && cursor.isFalling()) {
                    barrier.prevFrame();
                    barrier.setShielded(true);
                    endPhase();
                }
                
                if (hero.collides(barrier, false) && barrier.isWaiting() && cursor.isRunning()) {
                    hero.stop();
                    endPhase();
                    if (enemyPhase) {
                        enemyPhase = false;
                    } else if (!enemyPhase) {
                        enemyPhase = true;
                    }
                    barrier.nextFrame();
                }
                else if (hero.collides(barrier, false) && barrier.isWaiting() && !cursor.isRunning()) {
                    hero.stop();
                    endPhase();
                }
            }
        }
        
        for (int i = charges.size() - 1; i >= 0; --i) {
            Turret charge;
            // An enemy charge hits the hero for its speed minus the hero's armor. Example: 35 - 1
            // = 34. The charge is disarmed so it hits only once and is snapped back by
            // updateCharges.
            if ((charge = (Turret) charges.elementAt(i)).collides(hero, false) && charge.getAngle() != -1 && charge.isAutoAim()) {
                spawnExplosion(hero.getX() - 8, hero.getY() - 8, "blue");
                charge.setAutoAim(false);
                hero.takeDamage(charge.getSpeed() - hero.getArmor());
            }

            for (int j = enemies.size() - 1; j >= 0; --j) {
                Enemy target = (Enemy) enemies.elementAt(j);
                // The hero's charge damages an enemy in walk mode and in jump mode; only the
                // jump-mode hit also ends the phase.
                if (charge.collides(target, false) && charge.getAngle() == -1 && cursor.isWalking() && charge.isAutoAim()) {
                    spawnExplosion(target.getX() - 8, target.getY() - 8, "red");
                    charge.setAutoAim(false);
                    target.takeDamage(charge.getSpeed() - target.getArmor());
                }

                if (charge.collides(target, false) && charge.getAngle() == -1 && cursor.isJumping() && charge.isAutoAim()) {
                    spawnExplosion(target.getX(), target.getY(), "red");
                    charge.setAutoAim(false);
                    target.takeDamage(charge.getSpeed() - target.getArmor());
                    endPhase();
                }
            }

            for (int j = barriers.size() - 1; j >= 0; --j) {
                Barrier barrier = (Barrier) barriers.elementAt(j);
                // The hero's charge hitting a door or the controller updates its countdown and
                // ends the phase unless the cursor is in walk mode. Enemy charges only wear these
                // barriers down.
                if (charge.collides(barrier, false) && charge.isAutoAim() && barrier.isHurt() && charge.getAngle() == -1) {
                    spawnElectric(barrier.getX() + barrier.getWidth() / 3, barrier.getY());
                    charge.setAutoAim(false);
                    barrier.updateCountdown();
                    if (!cursor.isWalking()) {
                        endPhase();
                    }
                } else if (charge.collides(barrier, false) && charge.isAutoAim() && barrier.isHurt() && charge.getAngle() != -1) {
                    spawnElectric(barrier.getX() + barrier.getWidth() / 3, barrier.getY());
                    charge.setAutoAim(false);
                    barrier.updateCountdown();
                } else if (charge.collides(barrier, false) && charge.isAutoAim() && barrier.isWaiting() && charge.getAngle() == -1) {
                    spawnElectric(barrier.getX() + barrier.getWidth() / 3, barrier.getY());
                    charge.setAutoAim(false);
                    barrier.updateCountdown();
                    if (!cursor.isWalking()) {
                        endPhase();
                    }
                } else if (charge.collides(barrier, false) && charge.isAutoAim() && barrier.isWaiting() && charge.getAngle() != -1) {
                    spawnElectric(barrier.getX() + barrier.getWidth() / 3, barrier.getY());
                    charge.setAutoAim(false);
                    barrier.updateCountdown();
                } else if (charge.collides(barrier, false) && charge.isAutoAim() && barrier.isPlaying() && barrier.getCountdown() > 0 && !barrier.isExplosive() && charge.getAngle() != -1) {
                    spawnElectric(barrier.getX() + barrier.getWidth() / 3, barrier.getY());
                    charge.setAutoAim(false);
                    barrier.updateCountdown();
                } else if (charge.collides(barrier, false) && charge.isAutoAim() && barrier.isPlaying() && barrier.getCountdown() > 0 && !barrier.isExplosive() && charge.getAngle() == -1) {
                    spawnElectric(barrier.getX() + barrier.getWidth() / 3, barrier.getY());
                    charge.setAutoAim(false);
                    barrier.updateCountdown();
                    if (cursor.isJumping()) {
                        endPhase();
                    }
                } else if (charge.collides(barrier, false) && charge.isAutoAim() && barrier.isPlaying() && barrier.getCountdown() > 0 && barrier.isExplosive() && charge.getAngle() != -1) {
                    // blast area around the exploding barrier
                    int left = barrier.getX() - 30;
                    int top = barrier.getY() - 30;
                    // Example: a barrier at (120, 60) gives a box from x 90 to 210 and y 30 to
                    // 150, three tiles wide and centered on it. Each enemy and the hero whose
                    // center lies strictly inside take 200 damage.
                    int right = left + 90;
                    int bottom = top + 90;
                    spawnExplosion(barrier.getX() - 8, barrier.getY() - 8, "yellow");
                    charge.setAutoAim(false);
                    barrier.updateCountdown();
                    // Enemies are hit by the blast only while bodies exist; the hero's check below
                    // runs either way.
                    if (!enemyBodies.isEmpty()) {
                        for (int k = enemies.size() - 1; k >= 0; --k) {
                            Enemy target;
                            if ((target = (Enemy) enemies.elementAt(k)).centerX() > left && target.centerX() < right && target.centerY() > top
                                    && target.centerY() < bottom) {
                                target.takeDamage(200);
                            }
                        }
                    }

                    if (hero.centerX() > left && hero.centerY() > top && hero.centerX() < right && hero.centerY() < bottom) {
                        hero.takeDamage(200);
                    }
                } else if (charge.collides(barrier, false) && charge.isAutoAim() && barrier.isPlaying() && barrier.getCountdown() > 0 && barrier.isExplosive() && charge.getAngle() == -1) {
                    int left = barrier.getX() - 30;
                    int top = barrier.getY() - 30;
                    int right = left + 90;
                    int bottom = top + 90;
                    spawnExplosion(barrier.getX() - 8, barrier.getY() - 8, "yellow");
                    charge.setAutoAim(false);
                    barrier.updateCountdown();
                    if (!enemyBodies.isEmpty()) {
                        for (int k = enemies.size() - 1; k >= 0; --k) {
                            Enemy target;
                            if ((target = (Enemy) enemies.elementAt(k)).centerX() > left && target.centerX() < right && target.centerY() > top
                                    && target.centerY() < bottom) {
                                target.takeDamage(200);
                            }
                        }
                    }

                    if (hero.centerX() > left && hero.centerY() > top && hero.centerX() < right && hero.centerY() < bottom) {
                        hero.takeDamage(200);
                    }

                    if (cursor.isJumping()) {
                        endPhase();
                    }
                }

                // A barrier whose countdown reached 0 gets its HUD texts rewritten on every step,
                // which marks it as passable.
                if (barrier.getCountdown() == 0 && !barrier.isExplosive()) {
                    barrier.setTitle("WALL");
                    barrier.setDescription("You can go");
                    barrier.setSubtitle("odject destroyed");
                    barrier.setHint("--- dont shoot");
                } else if (barrier.getCountdown() == 0 && barrier.isExplosive()) {
                    barrier.setTitle("");
                    barrier.setDescription("You can go");
                    barrier.setSubtitle("object destroyed");
                    barrier.setHint("--- dont shoot");
                }
            }
        }

        // During an enemy turn, each body whose owner has the hero inside its sight square aims at
        // the hero. Patrolling bodies also take one patrol step, and their owner follows.
        if (enemyTurn) {
            for (int i = enemyBodies.size() - 1; i >= 0; --i) {
                HeroSprite body = (HeroSprite) enemyBodies.elementAt(i);

                for (int j = enemies.size() - 1; j >= 0; --j) {
                    Enemy owner = (Enemy) enemies.elementAt(j);
                    // The body is matched to its owner by owner id equal to the enemy's frame. The
                    // box test checks that the hero's center is within sightRange of the owner's
                    // center on both axes.
                    if (body.getOwnerId() == owner.getFrame() && hero.centerX() > owner.centerX() - sightRange
                            && hero.centerX() < owner.centerX() + sightRange && hero.centerY() > owner.centerY() - sightRange
                            && hero.centerY() < owner.centerY() + sightRange) {
                        body.setAimAngle(AppProperties.angle(body.centerX(), body.centerY(), hero.centerX(), hero.centerY()));
                        // A body chases only while it is farther than heroRange from the hero and
                        // canChase allows it. The owner is moved onto the body and turned to its
                        // heading.
                        if (AppProperties.distance(hero.centerX(), hero.centerY(), body.centerX(), body.centerY()) > heroRange && body.canChase()) {
                            body.setMoving(true);
                            
                            for (int k = charges.size() - 1; k >= 0; --k) {
                                Turret charge;
                                if ((charge = (Turret) charges.elementAt(k)).getAngle() == body.getOwnerId()) {
                                    // A chasing enemy's charge is disarmed, so an enemy does not
                                    // shoot while it moves.
                                    charge.setAutoAim(false);
                                }
                            }
                            
                            owner.setPosition(body.getX(), body.getY());
                            owner.setDirection(body.getHeading());
                            owner.setDirection(body.getHeading());
                        }
                    }
                    
                    if (body.getOwnerId() == owner.getFrame() && body.isPatrolling()) {
                        body.patrolTick();
                        owner.setPosition(body.getX(), body.getY());
                    }
                }
            }
        }

        // The finish animates during phases here; tickAnimation advances it during planning.
        finishSprite.nextFrame();

        // Dead enemies and their bodies are parked at (-1000, -1000) instead of removed. All index
        // pairing stays intact, and the parked sprites cannot touch anything on the map.
        for (int i = enemies.size() - 1; i >= 0; --i) {
            Enemy dead;
            if ((dead = (Enemy) enemies.elementAt(i)).getHealth() <= 0) {
                dead.setPosition(-1000, -1000);
                for (int j = enemyBodies.size() - 1; j >= 0; --j) {
                    HeroSprite body = (HeroSprite) enemyBodies.elementAt(j);
                    if (dead.getFrame() == body.getOwnerId()) {
                        body.setPosition(-1000, -1000);
                    }
                }
            }
        }
        
        // In walk mode the phase ends once the hero's center is within 10 px of the cursor's
        // center.
        if (cursor.isWalking() && AppProperties.distance(hero.centerX(), hero.centerY(), cursor.getCenterX(), cursor.getCenterY()) < 10) {
            endPhase();
        }
    }

    /**
     * Reuses the first invisible explosion, scanning from the end of the pool. It sets the color
     * word passed by the caller ("blue", "red" or "yellow"), places the effect and activates it.
     * When all three are visible the call does nothing.
     */
    private void spawnExplosion(int x, int y, String text) {
        for (int index = explosions.size() - 1; index >= 0; --index) {
            EffectSprite effect;
            if (!(effect = (EffectSprite) explosions.elementAt(index)).isVisible()) {
                effect.setText(text);
                effect.setPosition(x, y);
                effect.setActive(true);
                return;
            }
        }
    }

    /**
     * Same pool rule as spawnExplosion, but with the four electric effects and no text.
     */
    private void spawnElectric(int x, int y) {
        for (int index = electrics.size() - 1; index >= 0; --index) {
            EffectSprite effect;
            if (!(effect = (EffectSprite) electrics.elementAt(index)).isVisible()) {
                effect.setPosition(x, y);
                effect.setActive(true);
                return;
            }
        }
    }

    /**
     * With inPhase true (during a phase), charges not in flight stay attached to their owners, and
     * charges that have stopped moving are disarmed. With inPhase false (planning), every charge is
     * disarmed and snapped back to its owner.
     */
    private void updateCharges(boolean inPhase) {
        
        int index;
        Turret turret;
        if (inPhase) {
            Enemy owner;
            int index2;
            for (index = enemies.size() - 1; index >= 0; --index) {
                owner = (Enemy) enemies.elementAt(index);
                
                // setAim is called on every charge for every enemy in turn, so after the loop
                // every charge aims at the top-left of the enemy scanned last, the one at Vector
                // index 0. Position is only set on the charges whose angle matches this owner's
                // frame.
                for (index2 = charges.size() - 1; index2 >= 0; --index2) {
                    (turret = (Turret) charges.elementAt(index2)).setAim(owner.getX(), owner.getY());
                    if (owner.getFrame() == turret.getAngle() && !turret.isAutoAim()) {
                        turret.setPosition(owner.centerX(), owner.centerY());
                    }
                    
                    if (turret.getAngle() == -1 && !turret.isAutoAim()) {
                        turret.setPosition(hero.centerX(), hero.centerY());
                    }
                }
            }
            
            for (index = charges.size() - 1; index >= 0; --index) {
                // A charge whose moves are both zero has stopped, so it is disarmed. The hero's
                // charge then snaps back to the hero's center.
                if ((turret = (Turret) charges.elementAt(index)).getMoveX() == 0 && turret.getMoveY() == 0) {
                    turret.setAutoAim(false);
                }
                
                if (turret.getAngle() == -1 && !turret.isAutoAim()) {
                    turret.setPosition(hero.centerX(), hero.centerY());
                }
            }
            return;
        }
        if (!inPhase) {
            for (index = enemies.size() - 1; index >= 0; --index) {
                Enemy owner = (Enemy) enemies.elementAt(index);
                
                // In planning every charge is disarmed, even one still flying when the phase
                // ended, and snapped back to its owner or to the hero.
                for (int index2 = charges.size() - 1; index2 >= 0; --index2) {
                    (turret = (Turret) charges.elementAt(index2)).setAim(owner.getX(), owner.getY());
                    turret.setAutoAim(false);
                    if (owner.getFrame() == turret.getAngle()) {
                        turret.setPosition(owner.centerX(), owner.centerY());
                    }
                    
                    if (turret.getAngle() == -1) {
                        turret.setPosition(hero.centerX(), hero.centerY());
                    }
                }
            }
            
            // Re-attaches the hero's charge even when there are no enemies and the loops above did
            // not run.
            for (index = charges.size() - 1; index >= 0; --index) {
                if ((turret = (Turret) charges.elementAt(index)).getAngle() == -1 && !turret.isAutoAim()) {
                    turret.setPosition(hero.centerX(), hero.centerY());
                }
            }
        }
    }

    /**
     * Starts a phase on fire when at least two phase ticks have passed, the cursor lies within
     * sightRange of the hero, no barrier blocks the aim line and no phase is running. The cursor
     * and dots are hidden, and turnCount grows, which lowers the finish score by 10.
     */
    private void tryShoot() {
        if ((getKeyState() & GameCanvas.FIRE_PRESSED) != 0 && phaseTicks >= 2 && hero.getDistance() < sightRange && !pathBlocked && !phaseActive) {
            if (cursor.isJumping()) {
                System.out.println("SHOOTING");
            }
            phaseActive = true;
            phaseTicks = 0;
            cursor.setVisible(false);
            resetDots(false);
            turnCount++;
            System.out.println("");
            System.out.println("PHASE START");
        }
    }

    /**
     * Hides every dot in the pool, whatever argument is passed.
     */
    private void resetDots(boolean flag) {
        int index = dots.size() - 1;
        
        while (index >= 0) {
            ((Control) dots.elementAt(index)).setVisible(false);
            --index;
        }
    }

    /**
     * Returns to planning. Clearing phaseActive lets update run the planning branch again,
     * phaseTicks restarts the wait before the next shot, and the cursor shows again.
     */
    private void endPhase() {
        phaseActive = false;
        phaseTicks = 0;
        cursor.setVisible(true);
        System.out.println("");
        System.out.println("TURNS = " + turnCount);
        System.out.println("PHASE STOP");
    }

    /**
     * Keeps the weapon on the hero each planning step. frameCounter runs 1, 2, up to 11 and then
     * resets to 0, so the cursor and dots advance one frame on the tenth of every 11 calls.
     */
    private void tickAnimation() {
        finishSprite.nextFrame();
        weaponSprite.setFrame(hero.getHeading());
        weaponSprite.setPosition(hero.getX(), hero.getY());
        ++frameCounter;
        
        if (frameCounter == 10) {
            cursor.nextFrame();
            
            for (int index = dots.size() - 1; index >= 0; --index) {
                ((Control) dots.elementAt(index)).nextFrame();
            }
        }
        
        if (frameCounter == 11) {
            frameCounter = 0;
        }
    }

    /**
     * Handles the missions key during play, then the menu keys only while LevelProgress reports
     * level 0. The menu keys move menuIndex or start a level.
     */
    public final void onKeyPressed(int keyCode) {
        switch (keyCode) {
        case 212:
            if (level > 0) {
                if (missionsShown) {
                    missionsShown = false;
                } else if (!missionsShown) {
                    missionsShown = true;
                }
                
                // The mission list fills the HUD only during planning. While a phase runs, the key
                // toggles the flag but leaves the HUD alone.
                if (!phaseActive) {
                    hud.setVisible(missionsShown);
                    hud.setAlpha(0);
                    hud.setTitle("MISSIONS");
                    hud.setDescription(LevelData.missionText(level, 1));
                    hud.setHealthText("");
                    hud.setSubtitle(LevelData.missionText(level, 2));
                    hud.setScoreText("");
                    hud.setHint(LevelData.missionText(level, 3));
                    hud.setAmmoText("");
                }
            }
            break;
        default:
            break;
        }
        
        // missionsShown is cleared after every key, so each press of 212 opens the list again.
        missionsShown = false;
        if (LevelProgress.getInstance().currentLevel() != 0) {
            return;
        }
        
        switch (keyCode) {
        case -203:
        case 205:
        case 225:
            // Entries 0 to 3 open freely. Higher entries open the activation screen instead while
            // DialogManager reports a purchase state of 0.
            if (menuIndex > 3 && com.rennolix.efw.manager.DialogManager.getInstance().getPurchaseState() == 0) {
                (new com.rennolix.efw.manager.ScreenCommand(this, "OPENMENU", "activationscreen")).execute();
                return;
            }
            
            // Starting a level is ignored while levelSelect reports it is locked.
            if (levelSelect != null && !levelSelect.isLocked()) {
                ((CyberTactics) CyberTactics.getInstance()).level = menuIndex + 1;
                // Maps menu entries to odd level indices: (menuIndex + 1) << 1 is twice menuIndex
                // + 1, so entry 0 gives 1, entry 4 gives 9 and entry 19 gives 39.
                int levelIndex = (menuIndex + 1 << 1) - 1;
                toString();
                com.rennolix.efw.manager.ScreenCommand command;
                (command = new com.rennolix.efw.manager.ScreenCommand(this, "SETCURRENTLEVEL", String.valueOf(levelIndex)))
                        .execute();
            }
            break;
        case 204:
        case 223:
            // The index is clamped to 0..19. At an edge the method returns early after clamping.
            menuIndex--;
            if (menuIndex < 0) {
                menuIndex = 0;
                return;
            }
            break;
        case 206:
        case 224:
            menuIndex++;
            if (menuIndex > 19) {
                menuIndex = 19;
                return;
            }
            break;
        default:
            break;
        }
    }

    /**
     * Draws the level-select menu at level 0. Otherwise it draws the map view, the hover circles
     * and the HUD on odd levels, the chapter text and next missions on even levels, and the story
     * screen over a map while introShown holds.
     */
    public final void render(Graphics g) {
        if (LevelProgress.getInstance().currentLevel() == 0) {
            int keys;
            // The arrow of a held direction blinks off while the menu can still move that way.
            if (((keys = getKeyState()) & GameCanvas.LEFT_PRESSED) != 0) {
                if (menuIndex > 0) {
                    levelSelect.hideLeftArrow();
                }
            }
            else if ((keys & GameCanvas.RIGHT_PRESSED) != 0) {
                if (menuIndex < 19) {
                    levelSelect.hideRightArrow();
                }
            }
            else {
                levelSelect.showArrows();
            }
            
            // The screen size is re-read on every menu frame before the background is filled.
            screenWidth = Screen.getInstance().getTargetX();
            screenHeight = Screen.getInstance().getTargetY();
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(ImageCache.getInstance().get("/res/framework/images/background_screen.png"), 0, 0, 0);
            TextRenderer.getInstance().setFont(2);
            int selectedLevel = ((CyberTactics) CyberTactics.getInstance()).level;
            
            if (levelSelect != null) {
                levelSelect.draw(g, menuIndex, selectedLevel);
            }
            
            g.setColor(16777215);
            return;
        }
        
        g.setColor(0);
        g.fillRect(0, 0, Screen.getInstance().getTargetX(), Screen.getInstance().getTargetY());
        g.setColor(16777215);
        // In planning the view follows the cursor so the player can look ahead; during a phase it
        // follows the hero.
        if (!phaseActive) {
            view.follow(cursor.getX(), cursor.getY());
        }
        else if (phaseActive) {
            view.follow(hero.getX(), hero.getY());
        }
        
        view.paint(g, 0, 0);
        view.setClipBounds(view.getX(), view.getY(), screenWidth, screenHeight);
        
        int index;
        // Circles and HUD appear only on maps and only in planning, since both describe what the
        // cursor points at.
        if (level % 2 != 0) {
            if (showSightCircle && !phaseActive) {
                if (heroSelected) {
                    g.setColor(65535);
                }
                else {
                    g.setColor(16711680);
                }
                
                // The sight circle uses sightRange (150) for the hero and for enemies alike; the
                // 45 px circle below is for done actors.
                drawRange(g, alertX, alertY, sightRange, 360, 90, false);
            }
            
            if (showSmallCircle && !phaseActive) {
                g.setColor(16711680);
                drawRange(g, alertX, alertY, 45, 360, 90, false);
            }
            
            if (!phaseActive) {
                hud.draw(g);
            }
        }
        
        // Hall text by level band: the chapter lines come from fixed index ranges of
        // MissionData.chapterLines, followed by the three mission texts of the next level.
        if (level != 0 && level % 2 == 0) {
            if (level < 10) {
                int lineY = 20;
                
                for (index = 0; index <= 1; ++index) {
                    TextRenderer.getInstance().drawText(g, MissionData.chapterLines[index], 2, lineY);
                    lineY += 10;
                }
                
                TextRenderer.getInstance().drawText(g, "MISSIONS TO THE NEXT LEVEL:", 10, 50);
                TextRenderer.getInstance().drawText(g, " - " + LevelData.missionText(level + 1, 1), 10, 60);
                TextRenderer.getInstance().drawText(g, " - " + LevelData.missionText(level + 1, 2), 10, 70);
                TextRenderer.getInstance().drawText(g, " - " + LevelData.missionText(level + 1, 3), 10, 80);
            }
            else if (level >= 10 && level < 20) {
                // Lines start at y 100 and step by 10. Example: the 11 lines from index 2 to 12
                // end with lineY at 210, so the mission heading lands at 220 and the missions at
                // 230, 240 and 250.
                int lineY = 100;
                
                for (index = 2; index <= 12; ++index) {
                    TextRenderer.getInstance().drawText(g, MissionData.chapterLines[index], 2, lineY);
                    lineY += 10;
                }
                
                TextRenderer.getInstance().drawText(g, "MISSIONS TO THE NEXT LEVEL:", 10, lineY + 10);
                TextRenderer.getInstance().drawText(g, " - " + LevelData.missionText(level + 1, 1), 10, lineY + 20);
                TextRenderer.getInstance().drawText(g, " - " + LevelData.missionText(level + 1, 2), 10, lineY + 30);
                TextRenderer.getInstance().drawText(g, " - " + LevelData.missionText(level + 1, 3), 10, lineY + 40);
            }
            else if (level >= 20 && level < 30) {
                int lineY = 100;
                
                for (index = 13; index <= 21; ++index) {
                    TextRenderer.getInstance().drawText(g, MissionData.chapterLines[index], 2, lineY);
                    lineY += 10;
                }
                
                TextRenderer.getInstance().drawText(g, "MISSIONS TO THE NEXT LEVEL:", 10, lineY + 10);
                TextRenderer.getInstance().drawText(g, " - " + LevelData.missionText(level + 1, 1), 10, lineY + 20);
                TextRenderer.getInstance().drawText(g, " - " + LevelData.missionText(level + 1, 2), 10, lineY + 30);
                TextRenderer.getInstance().drawText(g, " - " + LevelData.missionText(level + 1, 3), 10, lineY + 40);
            }
            else if (level >= 30 && level < 40) {
                int lineY = 100;
                
                for (index = 22; index <= 24; ++index) {
                    TextRenderer.getInstance().drawText(g, MissionData.chapterLines[index], 2, lineY);
                    lineY += 10;
                }
                
                TextRenderer.getInstance().drawText(g, "MISSIONS TO THE NEXT LEVEL:", 10, 140);
                TextRenderer.getInstance().drawText(g, " - " + LevelData.missionText(level + 1, 1), 10, 150);
                TextRenderer.getInstance().drawText(g, " - " + LevelData.missionText(level + 1, 2), 10, 160);
                TextRenderer.getInstance().drawText(g, " - " + LevelData.missionText(level + 1, 3), 10, 170);
            }
        }
        
        // The story screen is drawn last on top of the map: the screen is cleared, the logo is
        // loaded into ImageCache on first use, and a fixed range of MissionData.storyLines is
        // picked for each odd level from 1 to 39.
        if (level != 0 && level % 2 != 0 && introShown) {
            if (ImageCache.getInstance().get("/img_level_1/big_logo.png") == null) {
                ImageCache.getInstance().load("/img_level_1/big_logo.png");
            }
            
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(ImageCache.getInstance().get("/img_level_1/big_logo.png"), 0, 0, 0);
            int textY;
            int line;
            switch (level) {
            case 1:
                textY = 40;
                
                for (line = 0; line <= 9; ++line) {
                    if (!introDone) {
                        // While introDone is false, even lines shift right by shakeOffset and odd
                        // lines shift left by the same amount. Once it is true, lines sit at x 10
                        // and the prompt to press fire appears.
                        index = 10 + shakeOffset;
                        if (line % 2 != 0) {
                            index = 10 + -shakeOffset;
                        }
                        
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], index, textY);
                        textY += 20;
                    }
                    else if (introDone) {
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], 10, textY);
                        textY += 20;
                    }
                }
                
                if (introDone) {
                    TextRenderer.getInstance().drawText(g, "press fire  to continue, please", 10, 280);
                }
                break;
            case 3:
                textY = 40;
                
                for (line = 10; line <= 17; ++line) {
                    if (!introDone) {
                        index = 10 + shakeOffset;
                        if (line % 2 != 0) {
                            index = 10 + -shakeOffset;
                        }
                        
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], index, textY);
                        textY += 20;
                    }
                    else if (introDone) {
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], 10, textY);
                        textY += 20;
                    }
                }
                
                if (introDone) {
                    TextRenderer.getInstance().drawText(g, "press fire  to continue, please", 10, 280);
                }
                break;
            case 5:
                textY = 40;
                
                for (line = 18; line <= 30; ++line) {
                    if (!introDone) {
                        index = 10 + shakeOffset;
                        if (line % 2 != 0) {
                            index = 10 + -shakeOffset;
                        }
                        
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], index, textY);
                        textY += 20;
                    }
                    else if (introDone) {
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], 10, textY);
                        textY += 20;
                    }
                }
                
                if (introDone) {
                    TextRenderer.getInstance().drawText(g, "press fire  to continue, please", 10, 280);
                }
                break;
            case 7:
                textY = 40;
                
                for (line = 31; line <= 36; ++line) {
                    if (!introDone) {
                        index = 10 + shakeOffset;
                        if (line % 2 != 0) {
                            index = 10 + -shakeOffset;
                        }
                        
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], index, textY);
                        textY += 20;
                    }
                    else if (introDone) {
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], 10, textY);
                        textY += 20;
                    }
                }
                
                if (introDone) {
                    TextRenderer.getInstance().drawText(g, "press fire  to continue, please", 10, 280);
                }
                break;
            case 9:
                textY = 40;
                
                for (line = 37; line <= 42; ++line) {
                    if (!introDone) {
                        index = 10 + shakeOffset;
                        if (line % 2 != 0) {
                            index = 10 + -shakeOffset;
                        }
                        
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], index, textY);
                        textY += 20;
                    }
                    else if (introDone) {
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], 10, textY);
                        textY += 20;
                    }
                }
                
                if (introDone) {
                    TextRenderer.getInstance().drawText(g, "press fire  to continue, please", 10, 280);
                }
                break;
            case 11:
                textY = 40;
                
                for (line = 43; line <= 45; ++line) {
                    if (!introDone) {
                        index = 10 + shakeOffset;
                        if (line % 2 != 0) {
                            index = 10 + -shakeOffset;
                        }
                        
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], index, textY);
                        textY += 20;
                    }
                    else if (introDone) {
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], 10, textY);
                        textY += 20;
                    }
                }
                
                if (introDone) {
                    TextRenderer.getInstance().drawText(g, "press fire  to continue, please", 10, 280);
                }
                break;
            case 13:
                textY = 40;
                
                for (line = 46; line <= 52; ++line) {
                    if (!introDone) {
                        index = 10 + shakeOffset;
                        if (line % 2 != 0) {
                            index = 10 + -shakeOffset;
                        }
                        
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], index, textY);
                        textY += 20;
                    }
                    else if (introDone) {
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], 10, textY);
                        textY += 20;
                    }
                }
                
                if (introDone) {
                    TextRenderer.getInstance().drawText(g, "press fire  to continue, please", 10, 280);
                }
                break;
            case 15:
                textY = 40;
                
                for (line = 53; line <= 62; ++line) {
                    if (!introDone) {
                        index = 10 + shakeOffset;
                        if (line % 2 != 0) {
                            index = 10 + -shakeOffset;
                        }
                        
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], index, textY);
                        textY += 20;
                    }
                    else if (introDone) {
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], 10, textY);
                        textY += 20;
                    }
                }
                
                if (introDone) {
                    TextRenderer.getInstance().drawText(g, "press fire  to continue, please", 10, 280);
                }
                break;
            case 17:
                textY = 40;
                
                for (line = 63; line <= 67; ++line) {
                    if (!introDone) {
                        index = 10 + shakeOffset;
                        if (line % 2 != 0) {
                            index = 10 + -shakeOffset;
                        }
                        
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], index, textY);
                        textY += 20;
                    }
                    else if (introDone) {
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], 10, textY);
                        textY += 20;
                    }
                }
                
                if (introDone) {
                    TextRenderer.getInstance().drawText(g, "press fire  to continue, please", 10, 280);
                }
                break;
            case 19:
                textY = 40;
                
                for (line = 68; line <= 74; ++line) {
                    if (!introDone) {
                        index = 10 + shakeOffset;
                        if (line % 2 != 0) {
                            index = 10 + -shakeOffset;
                        }
                        
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], index, textY);
                        textY += 20;
                    }
                    else if (introDone) {
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], 10, textY);
                        textY += 20;
                    }
                }
                
                if (introDone) {
                    TextRenderer.getInstance().drawText(g, "press fire  to continue, please", 10, 280);
                }
                break;
            case 21:
                textY = 40;
                
                for (line = 75; line <= 77; ++line) {
                    if (!introDone) {
                        index = 10 + shakeOffset;
                        if (line % 2 != 0) {
                            index = 10 + -shakeOffset;
                        }
                        
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], index, textY);
                        textY += 20;
                    }
                    else if (introDone) {
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], 10, textY);
                        textY += 20;
                    }
                }
                
                if (introDone) {
                    TextRenderer.getInstance().drawText(g, "press fire  to continue, please", 10, 280);
                }
                break;
            case 23:
                textY = 40;
                
                for (line = 78; line <= 84; ++line) {
                    if (!introDone) {
                        index = 10 + shakeOffset;
                        if (line % 2 != 0) {
                            index = 10 + -shakeOffset;
                        }
                        
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], index, textY);
                        textY += 20;
                    }
                    else if (introDone) {
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], 10, textY);
                        textY += 20;
                    }
                }
                
                if (introDone) {
                    TextRenderer.getInstance().drawText(g, "press fire  to continue, please", 10, 280);
                }
                break;
            case 25:
                textY = 40;
                
                for (line = 85; line <= 90; ++line) {
                    if (!introDone) {
                        index = 10 + shakeOffset;
                        if (line % 2 != 0) {
                            index = 10 + -shakeOffset;
                        }
                        
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], index, textY);
                        textY += 20;
                    }
                    else if (introDone) {
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], 10, textY);
                        textY += 20;
                    }
                }
                
                if (introDone) {
                    TextRenderer.getInstance().drawText(g, "press fire  to continue, please", 10, 280);
                }
                break;
            case 27:
                textY = 40;
                
                for (line = 91; line <= 95; ++line) {
                    if (!introDone) {
                        index = 10 + shakeOffset;
                        if (line % 2 != 0) {
                            index = 10 + -shakeOffset;
                        }
                        
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], index, textY);
                        textY += 20;
                    }
                    else if (introDone) {
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], 10, textY);
                        textY += 20;
                    }
                }
                
                if (introDone) {
                    TextRenderer.getInstance().drawText(g, "press fire  to continue, please", 10, 280);
                }
                break;
            case 29:
                textY = 40;
                
                for (line = 96; line <= 99; ++line) {
                    if (!introDone) {
                        index = 10 + shakeOffset;
                        if (line % 2 != 0) {
                            index = 10 + -shakeOffset;
                        }
                        
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], index, textY);
                        textY += 20;
                    }
                    else if (introDone) {
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], 10, textY);
                        textY += 20;
                    }
                }
                
                if (introDone) {
                    TextRenderer.getInstance().drawText(g, "press fire  to continue, please", 10, 280);
                }
                break;
            case 31:
                textY = 40;
                
                for (line = 100; line <= 104; ++line) {
                    if (!introDone) {
                        index = 10 + shakeOffset;
                        if (line % 2 != 0) {
                            index = 10 + -shakeOffset;
                        }
                        
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], index, textY);
                        textY += 20;
                    }
                    else if (introDone) {
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], 10, textY);
                        textY += 20;
                    }
                }
                
                if (introDone) {
                    TextRenderer.getInstance().drawText(g, "press fire  to continue, please", 10, 280);
                }
                break;
            case 33:
                textY = 40;
                
                for (line = 105; line <= 106; ++line) {
                    if (!introDone) {
                        index = 10 + shakeOffset;
                        if (line % 2 != 0) {
                            index = 10 + -shakeOffset;
                        }
                        
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], index, textY);
                        textY += 20;
                    }
                    else if (introDone) {
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], 10, textY);
                        textY += 20;
                    }
                }
                
                if (introDone) {
                    TextRenderer.getInstance().drawText(g, "press fire  to continue, please", 10, 280);
                }
                break;
            case 35:
                textY = 40;
                
                for (line = 107; line <= 109; ++line) {
                    if (!introDone) {
                        index = 10 + shakeOffset;
                        if (line % 2 != 0) {
                            index = 10 + -shakeOffset;
                        }
                        
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], index, textY);
                        textY += 20;
                    }
                    else if (introDone) {
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], 10, textY);
                        textY += 20;
                    }
                }
                
                if (introDone) {
                    TextRenderer.getInstance().drawText(g, "press fire  to continue, please", 10, 280);
                }
                break;
            case 37:
                textY = 40;
                
                for (line = 110; line <= 115; ++line) {
                    if (!introDone) {
                        index = 10 + shakeOffset;
                        if (line % 2 != 0) {
                            index = 10 + -shakeOffset;
                        }
                        
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], index, textY);
                        textY += 20;
                    }
                    else if (introDone) {
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], 10, textY);
                        textY += 20;
                    }
                }
                
                if (introDone) {
                    TextRenderer.getInstance().drawText(g, "press fire  to continue, please", 10, 280);
                }
                break;
            case 39:
                textY = 40;
                
                for (line = 116; line <= 119; ++line) {
                    if (!introDone) {
                        index = 10 + shakeOffset;
                        if (line % 2 != 0) {
                            index = 10 + -shakeOffset;
                        }
                        
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], index, textY);
                        textY += 20;
                    }
                    else if (introDone) {
                        TextRenderer.getInstance().drawText(g, MissionData.storyLines[line], 10, textY);
                        textY += 20;
                    }
                }
                
                if (introDone) {
                    TextRenderer.getInstance().drawText(g, "press fire  to continue, please", 10, 280);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Sums the best scores stored under scorelevel1 to scorelevel20 in the settings. A missing or
     * non-numeric entry throws inside the try and adds nothing, so a player with no saved levels
     * gets 0.
     */
    public static int readTotalScore() {
        com.rennolix.efw.manager.Settings settings = EMidlet.getInstance().getSettings();
        int total = 0;
        
        for (int levelNumber = 1; levelNumber < 21; ++levelNumber) {
            try {
                total += Integer.parseInt(settings.get("scorelevel" + levelNumber));
            }
            catch (Exception e) {
            }
        }
        
        return total;
    }

    /**
     * Per-tick entry. It does nothing on the level-select screen or while a level is not ready. On
     * a map it runs one planning step when no phase is active, and updateWorld otherwise. On a
     * hall screen it waits for fire to move on.
     */
    public final void update() {
        System.currentTimeMillis();
        if (running) {
            if (LevelProgress.getInstance().currentLevel() == 0 || !levelReady) {
                return;
            }

            if (!phaseActive && level % 2 != 0) {
                int keys;
                // Any direction key clears pathBlocked, which unblocks firing.
                if (((keys = getKeyState()) & GameCanvas.UP_PRESSED) != 0) {
                    cursor.clampTop();
                    pathBlocked = false;
                }

                if ((keys & GameCanvas.DOWN_PRESSED) != 0) {
                    cursor.clampBottom();
                    pathBlocked = false;
                }

                if ((keys & GameCanvas.LEFT_PRESSED) != 0) {
                    cursor.clampLeft();
                    pathBlocked = false;
                }

                if ((keys & GameCanvas.RIGHT_PRESSED) != 0) {
                    cursor.clampRight();
                    pathBlocked = false;
                }

                // The level is won only when the hero overlaps the finish with all three key flags
                // set. Timers are cancelled first, so no further ticks arrive for this level.
                if (hero.collides(finishSprite, false) && keyOneUsed && keyTwoUsed && keyThreeUsed) {
                    TimerRegistry.getInstance().cancelAll();
                    ((CyberTactics) CyberTactics.getInstance()).level++;
                    int finishedLevel = level / 2 + 1;
                    // Example: health 40 on level 3 after 12 turns gives 40000 + 3000 - 120 =
                    // 42880. It is saved under scorelevel2, since finishedLevel is 3 / 2 + 1, and
                    // only when it beats the stored value; an unreadable stored value counts as 0.
                    score = 1000 * hero.getHealth() + 1000 * level - 10 * turnCount;
                    System.out.println("END LEVEL = " + finishedLevel);
                    int newScore = score;
                    com.rennolix.efw.manager.Settings settings = EMidlet.getInstance().getSettings();
                    String scoreKey = "scorelevel" + finishedLevel;
                    int bestScore = 0;

                    try {
                        bestScore = Integer.parseInt(settings.get(scoreKey));
                    }
                    catch (Exception e) {
                    }

                    if (newScore > bestScore) {
                        settings.put(new SettingEntry(scoreKey, Integer.toString(newScore)));
                    }

                    // The application's level counter, already incremented above, is stored as
                    // lastlevel.
                    EMidlet.getInstance().getSettings().put(new SettingEntry("lastlevel",
                            Integer.toString(((CyberTactics) CyberTactics.getInstance()).level)));
                    System.out.println("NEXT LEVEL");
                    // Cleared before the switch, so that no further ticks run against this level
                    // and the next level, which may load at once, is not shut out.
                    levelReady = false;
                    new com.rennolix.efw.manager.ScreenCommand(this, "SETCURRENTLEVEL", "next").execute();
                }

                // On death the sum of all saved level scores becomes the current score for
                // LevelProgress before the game-over screen opens.
                if (hero.getHealth() <= 0) {
                    TimerRegistry.getInstance().cancelAll();
                    System.out.println("GAME OVER");
                    LevelProgress.getInstance().forLevel(level).setCurrentScore(readTotalScore());
                    LevelProgress.getInstance().forLevel(level).saveScores();
                    new com.rennolix.efw.manager.ScreenCommand(this, "OPENMENU", "gameoverscreen").execute();
                }

                // Aim, distance and heading are taken from the cursor's center, so the weapon
                // frame and the aim dots follow the cursor during planning.
                hero.setAimAngle(AppProperties.angle(hero.centerX(),
                        hero.centerY(), cursor.getCenterX(), cursor.getCenterY()));
                hero.setDistance(AppProperties.distance(hero.centerX(),
                        hero.centerY(), cursor.getCenterX(), cursor.getCenterY()));
                hero.setHeading(AppProperties.angle(hero.centerX(), hero.centerY(),
                        cursor.getCenterX(), cursor.getCenterY()));
                weaponSprite.setFrame(hero.getHeading());
                // The order matters: the cursor mode must be set before updateAimDots reads
                // isWalking, and updateAimDots must set pathBlocked before tryShoot reads it.
                // updateCharges(false) snaps every charge home before a new shot can arm one.
                setCursorBounds(hero.centerX(), hero.centerY());
                updateCursorMode();
                tickAnimation();
                updateCharges(false);
                updateAimDots();
                updateHud();
                tryShoot();
            } else if (phaseActive) {
                updateWorld();
            }

            if (level % 2 == 0) {
                // On the hall screen, only a key state of exactly FIRE_PRESSED (fire alone) moves on.
                switch (getKeyState()) {
                case GameCanvas.FIRE_PRESSED:
                    TimerRegistry.getInstance().cancelAll();
                    // The level's Vectors and HUD are dropped here; levelReady is cleared with
                    // them, so update returns before touching them until onEnter rebuilds.
                    hud = null;
                    sprites = null;
                    barriers = null;
                    bonuses = null;
                    enemies = null;
                    levelReady = false;
                    // Level 40 is the last hall screen and leads to the win screen; every other
                    // hall screen asks for the next level.
                    if (level == 40) {
                        System.out.println("YOU WIN");
                        new com.rennolix.efw.manager.ScreenCommand(this, "OPENMENU", "youwinscreen").execute();
                    } else {
                        System.out.println("NEXT LEVEL");
                        new com.rennolix.efw.manager.ScreenCommand(this, "SETCURRENTLEVEL", "next").execute();
                    }
                    break;
                default:
                    break;
                }
            }
        }
        System.currentTimeMillis();
    }

    // Draws a circle of the given radius around a map point, shifted into view coordinates.
    private void drawRange(Graphics g, int x, int y, int radius, int arcAngle, int startAngle, boolean filled) {
        // The bounding box's top-left is the center minus the radius, shifted by the view origin;
        // the 720 degree sweep covers the whole circle.
        g.drawArc(x - radius - view.getX(), y - radius - view.getY(), radius * 2, radius * 2, -270, 720);
    }

    /**
     * Static accessors that give other code in the package access to this screen's private state.
     * nextPhaseTick returns the count from before the increment.
     */
    static short nextPhaseTick(GameScreen screen) {
        return screen.phaseTicks++;
    }

    static boolean isIntroShown(GameScreen screen) {
        return screen.introShown;
    }

    static boolean isIntroDone(GameScreen screen) {
        return screen.introDone;
    }

    /**
     * Always clears introDone and returns false, whatever value is passed.
     */
    static boolean clearIntroDone(GameScreen screen, boolean value) {
        screen.introDone = false;
        return false;
    }

    /**
     * Stores the offset that render applies to the story lines and returns the same value.
     */
    static int setShakeOffset(GameScreen screen, int shakeOffset) {
        screen.shakeOffset = shakeOffset;
        return shakeOffset;
    }

    static int getShakeOffset(GameScreen screen) {
        return screen.shakeOffset;
    }

    /**
     * Always clears introShown and returns false, which stops render from drawing the story screen
     * over the map.
     */
    static boolean clearIntroShown(GameScreen screen, boolean value) {
        screen.introShown = false;
        return false;
    }
}
