package unnamed;

/**
 * Static lookups by 1-based level number, so level 1 reads array index 0. Level 0 or a level past
 * an array's end throws ArrayIndexOutOfBoundsException.
 */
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
        LookupTables.firstTable,
        LookupTables.firstTable,
        LookupTables.secondTable,
        LookupTables.secondTable,
        LookupTables.thirdTable,
        LookupTables.thirdTable,
        LookupTables.fourthTable,
        LookupTables.fourthTable,
        LookupTables.fifthTable,
        LookupTables.fifthTable,
        LookupTables.sixthTable,
        LookupTables.sixthTable,
        LookupTables.seventhTable,
        LookupTables.seventhTable,
        LookupTables.eighthTable,
        LookupTables.eighthTable,
        LookupTables.ninthTable,
        LookupTables.ninthTable,
        LookupTables.tenthTable,
        LookupTables.tenthTable
    };

    /**
     * TABLES has 40 entries in pairs, so levels 1 and 2 share mapA and levels 21 and 22 share
     * firstTable. Valid levels here are 1 to 40.
     */
    public static int[][] getTable(int level)      { return TABLES[level - 1]; }

    public static int getTableA(int level, int index)          { return LevelTables.tableA[level-1][index]; }
    public static int getTableC(int level, int index)          { return LevelTables.tableC[level-1][index]; }
    public static int getTableB(int level, int index)          { return LevelTables.tableB[level-1][index]; }
    public static int getTableAIndex(int level)          { return LevelTables.indexA[level-1]; }
    /**
     * From here the accessor letter and the field letter differ: D reads tableE, E tableF, F
     * tableG, G tableH and H tableD.
     */
    public static int getTableD(int level, int index)          { return LevelTables.tableE[level-1][index]; }
    public static int getTableE(int level, int index)          { return LevelTables.tableF[level-1][index]; }
    public static int getTableF(int level, int index)          { return LevelTables.tableG[level-1][index]; }
    public static int getTableG(int level, int index)          { return LevelTables.tableH[level-1][index]; }
    public static int getTableH(int level, int index)          { return LevelTables.tableD[level-1][index]; }
    public static int getTableBIndex(int level)          { return LevelTables.indexB[level-1]; }
    public static int getTableI(int level, int index)          { return LevelTables.tableI[level-1][index]; }
    public static int getTableJ(int level, int index)          { return LevelTables.tableJ[level-1][index]; }
    public static int getTableK(int level, int index)          { return LevelTables.tableK[level-1][index]; }
    public static int getTableCIndex(int level)          { return LevelTables.indexC[level-1]; }
    public static int getTableL(int level, int index)          { return LevelTables.tableL[level-1][index]; }
    public static int getTableM(int level, int index)          { return LevelTables.tableM[level-1][index]; }
    public static int getTableN(int level, int index)          { return LevelTables.tableN[level-1][0]; }
    public static int getTableO(int level, int index)          { return LevelTables.tableO[level-1][0]; }
    public static int getTableP(int level, int index)          { return LevelTables.tableP[level-1][0]; }
    public static int getTableQ(int level, int index)          { return LevelTables.tableQ[level-1][0]; }
    public static int getTableDIndex(int level)          { return LevelTables.indexD[level-1]; }
    public static int getTableR(int level, int index)          { return LevelTables.tableR[level-1][index]; }
    public static int getTableS(int level, int index)          { return LevelTables.tableS[level-1][index]; }
    public static int getTableEIndex(int level)          { return LevelTables.indexE[level-1]; }
    public static int getTableT(int level, int index)          { return LevelTables.tableT[level-1][index]; }
    public static int getTableU(int level, int index)          { return LevelTables.tableU[level-1][index]; }
    public static int getTableV(int level, int index)          { return LevelTables.tableV[level-1][index]; }

    /**
     * Unlike the others, level is used unshifted and index is 1-based: getText(1, 1) reads
     * missionObjectives[1][0].
     */
    public static String getText(int level, int index)         { return MissionData.missionObjectives[level][index-1]; }


}
