/*
 * Maps 1-based level numbers onto static level tables: tile maps from LevelMaps and
 * LaterLevelMaps, and placement, count and patrol values from LevelTables. Each accessor subtracts
 * one from the level before indexing, except missionText. The class holds no state beyond the
 * fixed TABLES array, so calls can come in any order.
 */
package unnamed;

public final class LevelData {
    // Map data per level, each entry used by two consecutive levels.
    private static int[][][] TABLES = {
        LevelMaps.mapA,
        LevelMaps.mapA,
        LevelMaps.mapB,
        LevelMaps.mapB,
        LevelMaps.mapC,
        LevelMaps.mapC,
        LevelMaps.mapD,
        LevelMaps.mapD,
        LevelMaps.mapE,
        LevelMaps.mapE,
        LevelMaps.mapF,
        LevelMaps.mapF,
        LevelMaps.mapG,
        LevelMaps.mapG,
        LevelMaps.mapH,
        LevelMaps.mapH,
        LevelMaps.mapI,
        LevelMaps.mapI,
        LevelMaps.mapJ,
        LevelMaps.mapJ,
        LaterLevelMaps.firstTable,
        LaterLevelMaps.firstTable,
        LaterLevelMaps.secondTable,
        LaterLevelMaps.secondTable,
        LaterLevelMaps.thirdTable,
        LaterLevelMaps.thirdTable,
        LaterLevelMaps.fourthTable,
        LaterLevelMaps.fourthTable,
        LaterLevelMaps.fifthTable,
        LaterLevelMaps.fifthTable,
        LaterLevelMaps.sixthTable,
        LaterLevelMaps.sixthTable,
        LaterLevelMaps.seventhTable,
        LaterLevelMaps.seventhTable,
        LaterLevelMaps.eighthTable,
        LaterLevelMaps.eighthTable,
        LaterLevelMaps.ninthTable,
        LaterLevelMaps.ninthTable,
        LaterLevelMaps.tenthTable,
        LaterLevelMaps.tenthTable
    };

    /**
     * TABLES has 40 entries, so valid levels are 1 to 40. tileData(1) and tileData(2) both return
     * LevelMaps.mapA, and tileData(21) returns LaterLevelMaps.firstTable. Level 0 or 41 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[][] tileData(int level)      { return TABLES[level - 1]; }

    /**
     * Accessors that take an index read row level - 1 at that index: bonusX(3, 2) reads
     * LevelTables.bonusX[2][2], and an index past the row's length throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int bonusType(int level, int index)          { return LevelTables.bonusTypes[level-1][index]; }
    public static int bonusX(int level, int index)          { return LevelTables.bonusX[level-1][index]; }
    public static int bonusY(int level, int index)          { return LevelTables.bonusY[level-1][index]; }
    /**
     * Count accessors read one value per level from a flat array, so bonusCount(1) is
     * LevelTables.bonusCounts[0].
     */
    public static int bonusCount(int level)          { return LevelTables.bonusCounts[level-1]; }
    public static int enemyType(int level, int index)          { return LevelTables.enemyTypes[level-1][index]; }
    public static int enemySize(int level, int index)          { return LevelTables.enemySizes[level-1][index]; }
    public static int enemyX(int level, int index)          { return LevelTables.enemyX[level-1][index]; }
    public static int enemyY(int level, int index)          { return LevelTables.enemyY[level-1][index]; }
    public static int heroStart(int level, int index)          { return LevelTables.heroStart[level-1][index]; }
    public static int enemyCount(int level)          { return LevelTables.enemyCounts[level-1]; }
    public static int barrierType(int level, int index)          { return LevelTables.barrierTypes[level-1][index]; }
    public static int barrierX(int level, int index)          { return LevelTables.barrierX[level-1][index]; }
    public static int barrierY(int level, int index)          { return LevelTables.barrierY[level-1][index]; }
    public static int barrierCount(int level)          { return LevelTables.barrierCounts[level-1]; }
    public static int doorX(int level, int index)          { return LevelTables.doorX[level-1][index]; }
    public static int doorY(int level, int index)          { return LevelTables.doorY[level-1][index]; }
    /**
     * controllerX, controllerY, finX and finY read entry 0 of the level's row whatever index is
     * passed, so controllerX(5, 3) reads LevelTables.controllerX[4][0].
     */
    public static int controllerX(int level, int index)          { return LevelTables.controllerX[level-1][0]; }
    public static int controllerY(int level, int index)          { return LevelTables.controllerY[level-1][0]; }
    public static int finX(int level, int index)          { return LevelTables.finX[level-1][0]; }
    public static int finY(int level, int index)          { return LevelTables.finY[level-1][0]; }
    public static int doorCount(int level)          { return LevelTables.doorCounts[level-1]; }
    public static int keyX(int level, int index)          { return LevelTables.keyX[level-1][index]; }
    public static int keyY(int level, int index)          { return LevelTables.keyY[level-1][index]; }
    public static int keyCount(int level)          { return LevelTables.keyCounts[level-1]; }
    /**
     * The patrol accessors use the same level - 1 row and index scheme as the enemy accessors
     * above.
     */
    public static int patrolAxis(int level, int index)          { return LevelTables.patrolAxes[level-1][index]; }
    public static int patrolEndX(int level, int index)          { return LevelTables.patrolEndX[level-1][index]; }
    public static int patrolEndY(int level, int index)          { return LevelTables.patrolEndY[level-1][index]; }

    /**
     * Unlike the others, level is used unshifted and index is 1-based: missionText(1, 1) reads
     * missionObjectives[1][0].
     */
    public static String missionText(int level, int index)         { return MissionData.missionObjectives[level][index-1]; }


}
