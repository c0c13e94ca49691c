/*
 * Parses level text into one int grid per level, each 11 columns wide. The row count of every
 * level is stored in one of two 90-entry arrays held in Storage. levelType 0 uses the extra-level
 * array and any other value uses the normal one. The constructor loads or creates that array,
 * splits the text on blank lines and parses each part in order. getLevel then returns a parsed
 * grid by index.
 */
package com.cybetix.game;

import com.zalrovex.lib.util.Storage;

import java.util.Vector;

public final class LevelLoader {

    /**
     * One row count per level, written by parseLevel at rowIndex.
     */
    public static int[] gameLevelRowLengths;
    public static int[] gameExtraLevelRowLengths;
    private int levelIndex;
    private boolean extraLevel = false;
    private boolean loaded = false;
    public int rowCount = 0;
    public Vector levels;
    /**
     * Next slot in the row-length array. Text with more than 90 levels throws
     * ArrayIndexOutOfBoundsException.
     */
    private int rowIndex;

    public LevelLoader(final String levelText, final int levelType) {
        // Type 0 uses the extra-level array. If no array is stored yet, a zeroed one is stored and
        // committed.
        if (levelType == 0) {
            if (!Storage.hasObject("gameExtraLevelRowLengthArr")) {
                gameExtraLevelRowLengths = new int[90];
                for (int i = 0; i < 90; i++) {
                    gameExtraLevelRowLengths[i] = 0;
                }
                Storage.put("gameExtraLevelRowLengthArr", gameExtraLevelRowLengths);
                Storage.commit();
            } else {
                gameExtraLevelRowLengths = (int[]) Storage.getObject("gameExtraLevelRowLengthArr");
            }
        } else if (!Storage.hasObject("gameLevelRowLengthArr")) {
            gameLevelRowLengths = new int[90];
            for (int i = 0; i < 90; i++) {
                gameLevelRowLengths[i] = 0;
            }
            Storage.put("gameLevelRowLengthArr", gameLevelRowLengths);
            Storage.commit();
        } else {
            gameLevelRowLengths = (int[]) Storage.getObject("gameLevelRowLengthArr");
        }
        // Levels are separated by a blank line.
        levels = new Vector();
        // Only a bare "\n\n" separates levels.
        String[] items = levelText.split("\n\n");

        for (int i = 0; i < items.length; i++) {
            levels.add(parseLevel(items[i], levelType));
        }

        // rowIndex is moved past one slot per parsed level, then reset here.
        rowIndex = 0;
    }

    private int[][] parseLevel(final String level, final int levelType) {
        // Split by looking at how many spaces between each level
        String newMap = level.replaceAll(" \n", " ");
        newMap = newMap.replaceAll("\n", " ");

        // The text is split on runs of spaces. Tabs are not separators.
        final String[] items = newMap.trim().split(" +");

        // reset rowCount for each level
        rowCount = items.length / 11;

        if (levelType == 0) {
            gameExtraLevelRowLengths[rowIndex] = rowCount;
            rowIndex++;
        } else {
            gameLevelRowLengths[rowIndex] = rowCount;
            rowIndex++;
        }

        // coordinates of the imported data
        int[][] tempCoords = new int[11][rowCount];

        // Default data to nothing
        for (int Y = 0; Y < rowCount; Y++) {
            for (int X = 0; X < 11; X++) {
                tempCoords[X][Y] = -1;
            }
        }

        int i = 0;
        int y = 0;
        int x = 0;
        while (true) {
            if (i >= items.length) {
                break;
            }

            // "-" is an explicit empty cell.
            if (items[i].equals("-")) {
                tempCoords[x][y] = -1;
                x++;
            } else if (items[i].equals("")) {
                i++;
                continue;
            } else if (Integer.parseInt(items[i]) >= 0 && Integer.parseInt(items[i]) <= 100) {
                tempCoords[x][y] = Integer.parseInt(items[i]);
                x++;
            }

            // After 11 cells the next row starts, and parsing stops once rowCount rows are filled.
            if (x == 11) {
                y++;
                if (y == rowCount) {
                    break;
                }
                x = 0;
            }

            i++;
        }
        return tempCoords;
    }

    /**
     * @return the level grid at the given index, or null when there is none
     */
    public final int[][] getLevel(final int i) {
        levelIndex = i;
        // Returns null when i is past the end. A negative i throws from Vector.get.
        return (levelIndex < levels.size())? (int[][]) levels.get(levelIndex) : null;
    }
}
