/*
 * Tests LevelLoader's text format: cells are split on spaces, a dash reads as -1, and a blank line
 * starts the next level.
 */
package com.cybetix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zalrovex.lib.HualeActivity;

@RunWith(RobolectricTestRunner.class)
public class LevelLoaderTest {

    @Test
    public void levelsSplitOnBlankLinesWithElevenCellsARow() {
        HualeActivity.context = RuntimeEnvironment.getApplication();
        // getLevel is indexed [column][row]: 11 columns of 2 rows, with first[10] = {80, 39}. The
        // second level has 1 row, and there is no third level, so getLevel(2) gives null.
        LevelLoader loader = new LevelLoader("1 2 - 3 4 5 6 0 1 2 80\n- - - - - - - - - - 39\n\n0 0 0 0 0 0 0 0 0 0 0", 1);
        int[][] first = loader.getLevel(0);
        assertEquals(11, first.length);
        assertEquals(2, first[0].length);
        assertEquals(-1, first[2][0]);
        assertEquals(80, first[10][0]);
        assertEquals(39, first[10][1]);
        assertEquals(2, LevelLoader.gameLevelRowLengths[0]);
        assertEquals(1, LevelLoader.gameLevelRowLengths[1]);
        assertNull(loader.getLevel(2));
    }
}
