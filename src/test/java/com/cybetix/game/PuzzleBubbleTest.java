/*
 * Each test resets the static GameState counters and BubbleGameScene fields, and builds an 11 by
 * 20 grid with 40-pixel cells. place puts a still bubble straight into the grid and activeBubbles.
 * shootUp and land fire a shot and step updateFlight until it settles. Assertions read the grid,
 * remainingCount and the static counters, so any counter that a special cell relies on is set
 * before it is placed.
 */
package com.cybetix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.graphics.Rect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.cybetix.app.main.GameScreen;
import com.zalrovex.lib.GameHelper;
import com.zalrovex.lib.HualeActivity;
import com.zalrovex.lib.sprite.Widget;

/** The board rules of PuzzleBubble: snapping, neighbours, matching, dropping and scoring. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleBubbleTest {

    /**
     * Cell size, also written to BubbleGameScene.bubbleSize so that the helpers' layout matches
     * the board's.
     */
    private static final int S = 40;
    private GameState board;

    @Before
    public void setUp() {
        HualeActivity.context = RuntimeEnvironment.getApplication();
        Gdx.files = new HeadlessFiles();
        Gdx.audio = new MockAudio();
        // All counters are static and shared, so they are reset for every test.
        GameState.resetCounts();
        GameScreen.guideSprite = null;
        board = new GameState();
        board.loadSprites(GameState.bubbleTypes);
        BubbleGameScene.bubbleSize = S;
        BubbleGameScene.stackLimitY = 0;
        BubbleGameScene.stackShift = 0;
        BubbleGameScene.stageKind = 0;
        BubbleGameScene.tickCounter = 0;
        BubbleGameScene.score = 0;
        // 11 columns by 20 rows, indexed [col][row].
        BubbleGameScene.bubbleGrid = new PuzzleBubble[11][20];
        BubbleGameScene.activeBubbles.clear();
        BubbleGameScene.levelDrops.clear();
    }

    private PuzzleBubble place(int type, int col, int row) {
        // Columns step 40 from x 9, and odd rows shift right by 20. Rows step 40 - 4.0192378865,
        // truncated. For example, (6,1) gets left 240 + 9 + 20 = 269 and top 35.
        int left = col * S + 9 + (row % 2) * S / 2;
        int top = (int) (row * (S - 4.0192378865));
        PuzzleBubble b = new PuzzleBubble(new Rect(left, top, left + S, top + S), type,
                (Bubble) GameState.bubbleTypes.elementAt(type), board, col, row);
        // The helper writes the grid and activeBubbles itself.
        BubbleGameScene.bubbleGrid[col][row] = b;
        BubbleGameScene.activeBubbles.add(b);
        return b;
    }

    /** Shoots straight up from below column col and flies until the shot has landed. */
    private PuzzleBubble shootUp(int type, int col) {
        // The shot starts at y 400 under an even-row column. After 2000 steps it is returned even
        // if still flying.
        int left = col * S + 9;
        PuzzleBubble shot = new PuzzleBubble(new Rect(left, 400, left + S, 400 + S), S / 2, type, board);
        BubbleGameScene.activeBubbles.add(shot);
        for (int i = 0; i < 2000 && !shot.isSettled(); i++) {
            shot.updateFlight();
        }
        return shot;
    }

    /** Shoots straight up from the cell (col,row) itself, so the shot lands there. */
    private PuzzleBubble land(int type, int col, int row) {
        int left = col * S + 9 + (row % 2) * S / 2;
        // Rounded up rather than truncated: for row 1, top is 36 here against 35 in place. Since
        // the shot starts at its cell, 200 steps are enough.
        int top = (int) Math.ceil(row * (S - 4.0192378865));
        PuzzleBubble shot = new PuzzleBubble(new Rect(left, top, left + S, top + S), S / 2, type, board);
        BubbleGameScene.activeBubbles.add(shot);
        for (int i = 0; i < 200 && !shot.isSettled(); i++) {
            shot.updateFlight();
        }
        return shot;
    }

    @Test
    public void shotSnapsToTheCellUnderItAtTheCeiling() {
        PuzzleBubble shot = shootUp(1, 5);
        // An empty column snaps at row 0: x 5 × 40 + 9 = 209, y 0. It is the only bubble.
        assertSame(shot, BubbleGameScene.bubbleGrid[5][0]);
        assertEquals(5 * S + 9, shot.posX, 0.001);
        assertEquals(0, shot.posY, 0.001);
        assertEquals(1, board.remainingCount());
    }

    @Test
    public void oddRowsSitHalfACellRightSoOnlyTheirOwnDiagonalsTouch() {
        // (6,1) spans x 269 to 309, between row 0's cells 6 and 7. It does not touch (5,0), so
        // with the shot only two colour-2 bubbles touch and all three remain.
        place(2, 4, 0);
        place(2, 6, 1);
        shootUp(2, 5);
        assertEquals(2, BubbleGameScene.bubbleGrid[5][0].type);
        assertEquals(3, board.remainingCount());

        // A shot landing at (7,0) does touch (6,1), which joins (5,1), (5,0) and (4,0) into one
        // group that clears.
        place(2, 5, 1);
        shootUp(2, 7);
        assertNull(BubbleGameScene.bubbleGrid[6][1]);
    }

    @Test
    public void threeOfOneColourClearAndTwoDoNot() {
        // Three of colour 2 clear, leaving 0. A pair of colour 3 stays, so 2 remain.
        place(2, 4, 0);
        place(2, 5, 0);
        shootUp(2, 6);
        assertNull(BubbleGameScene.bubbleGrid[4][0]);
        assertNull(BubbleGameScene.bubbleGrid[5][0]);
        assertNull(BubbleGameScene.bubbleGrid[6][0]);
        assertEquals(0, board.remainingCount());

        place(3, 1, 0);
        shootUp(3, 2);
        assertEquals(3, BubbleGameScene.bubbleGrid[2][0].type);
        assertEquals(2, board.remainingCount());
    }

    @Test
    public void bubblesNoLongerHangingFromTheTopFallAndScoreOnTheFloor() {
        place(2, 4, 0);
        place(2, 5, 0);
        // (4,1) spans x 189 to 229 under (4,0) and (5,0). When they clear it hangs from nothing
        // and leaves the grid, and updateTick steps its fall until it scores 20.
        PuzzleBubble hanging = place(3, 4, 1);
        shootUp(2, 6);
        assertNull(BubbleGameScene.bubbleGrid[4][1]);
        assertEquals(0, board.remainingCount());
        for (int i = 0; i < 1000 && BubbleGameScene.score == 0; i++) {
            hanging.updateTick();
        }
        assertEquals(20, BubbleGameScene.score);
    }

    @Test
    public void secondClearInARowScoresAComboOf100() {
        place(2, 4, 0);
        place(2, 5, 0);
        shootUp(2, 6);
        assertEquals(0, BubbleGameScene.score);
        place(1, 0, 0);
        place(1, 1, 0);
        shootUp(1, 2);
        // The first clear adds nothing at once. A second clear right after gives 100 and leaves
        // tickCounter at 2.
        assertEquals(100, BubbleGameScene.score);
        assertEquals(2, BubbleGameScene.tickCounter);
    }

    @Test
    public void wildcardShotClearsItsGroupOnce() {
        place(2, 4, 0);
        place(2, 5, 0);
        place(3, 7, 0);
        // The type-7 shot at (6,0) clears the colour-2 group but not the colour-3 bubble at (7,0),
        // which is the one remaining.
        shootUp(7, 6);
        assertNull(BubbleGameScene.bubbleGrid[4][0]);
        assertEquals(0, board.remainingCount() - 1);
        Vector left = new Vector();
        // Counts the bubbles still in the grid, which must equal remainingCount.
        for (PuzzleBubble[] col : BubbleGameScene.bubbleGrid) {
            for (PuzzleBubble b : col) {
                if (b != null) {
                    left.add(b);
                }
            }
        }
        assertEquals(board.remainingCount(), left.size());
    }

    @Test
    public void bombBlowsAwayItsNeighboursAndTheirsButNotA27() {
        place(2, 4, 0);
        place(3, 3, 0);
        place(27, 6, 0);
        place(1, 9, 0);
        // The type-9 shot lands at (5,0) and takes (4,0) and its neighbour (3,0). The 27 at (6,0)
        // stays, and with (9,0) that makes 2 remaining.
        shootUp(9, 5);
        assertNull(BubbleGameScene.bubbleGrid[3][0]);
        assertNull(BubbleGameScene.bubbleGrid[4][0]);
        assertNull(BubbleGameScene.bubbleGrid[5][0]);
        assertEquals(27, BubbleGameScene.bubbleGrid[6][0].type);
        assertEquals(2, board.remainingCount());
    }

    @Test
    public void colourBombNextToTheFlightTakesEveryBubbleOfTheShotsColour() {
        GameState.count46 = 1;
        place(2, 0, 0);
        place(41, 8, 0);
        place(3, 5, 0);
        // (4,1) touches the landing cell. Both the colour-2 bubble at (0,0) and the type-41 bubble
        // at (8,0) go, and count46 drops to 0.
        place(46, 4, 1);
        shootUp(2, 5);
        assertNull(BubbleGameScene.bubbleGrid[0][0]);
        assertNull(BubbleGameScene.bubbleGrid[8][0]);
        assertNull(BubbleGameScene.bubbleGrid[4][1]);
        assertEquals(0, GameState.count46);
        assertEquals(2, board.remainingCount());
    }

    @Test
    public void lightningDropsTheWholeRowOfThe29AndWhatHangsFromIt() {
        place(1, 0, 0);
        place(29, 5, 0);
        place(3, 9, 0);
        place(4, 0, 1);
        // The shot must settle. Row 0 then empties from column 0 to 9, and (0,1), which hangs from
        // it, goes too, so nothing remains.
        assertTrue(shootUp(1, 5).isSettled());
        assertNull(BubbleGameScene.bubbleGrid[5][0]);
        assertNull(BubbleGameScene.bubbleGrid[0][1]);
        assertEquals(0, board.remainingCount());
    }

    @Test
    public void cageAndLidNextToTheFlightBreakAtOnce() {
        // Each counter is set for the one cell of that type placed. Both cells touch the landing
        // cell and break, and their counters drop to 0.
        GameState.count28 = 1;
        GameState.count25 = 1;
        place(1, 5, 0);
        place(28, 4, 1);
        place(25, 6, 1);
        shootUp(2, 5);
        assertNull(BubbleGameScene.bubbleGrid[4][1]);
        assertNull(BubbleGameScene.bubbleGrid[6][1]);
        assertEquals(0, GameState.count28);
        assertEquals(0, GameState.count25);
        assertEquals(2, board.remainingCount());
    }

    @Test
    public void blockNextToTheFlightBreaksAndTheShotTakesItsCell() {
        GameState.count24 = 1;
        place(1, 5, 0);
        place(24, 4, 1);
        shootUp(2, 5);
        // The block's cell (4,1) ends up holding the colour-2 shot.
        assertEquals(2, BubbleGameScene.bubbleGrid[4][1].type);
        assertEquals(0, GameState.count24);
        assertEquals(2, board.remainingCount());
    }

    @Test
    public void iceFallsOnItsThirdHitFromAdjacentClears() {
        GameState.count38 = 1;
        PuzzleBubble ice = place(38, 5, 0);
        place(2, 3, 0);
        place(2, 4, 0);
        // The first group, (3,0), (4,0) and the shot at (4,1), clears next to the ice, yet the ice
        // stays.
        land(2, 4, 1);
        assertSame(ice, BubbleGameScene.bubbleGrid[5][0]);
        place(1, 6, 0);
        place(1, 7, 0);
        // The second group, (6,0), (7,0) and the shot at (5,1), clears next to it again, and the
        // ice is gone.
        land(1, 5, 1);
        assertNull(BubbleGameScene.bubbleGrid[5][0]);
        assertEquals(0, GameState.count38);
        assertEquals(0, board.remainingCount());
    }

    @Test
    public void clearedCoinSlidesToTheGuideAndIsCounted() {
        // The coin needs a guide widget to slide to. The tween manager is then stepped 100 × 0.05
        // s = 5 s.
        GameScreen.guideSprite = new Widget(null);
        place(49, 4, 0);
        place(1, 5, 0);
        shootUp(1, 6);
        assertNull(BubbleGameScene.bubbleGrid[4][0]);
        for (int i = 0; i < 100; i++) {
            GameHelper.tweenManager.update(0.05f);
        }
        assertEquals(1, GameState.dropsCollected);
    }

    @Test
    public void wildcardInTheGridJoinsAnyColour() {
        place(47, 4, 0);
        place(3, 5, 0);
        // The type-47 bubble at (4,0) counts as colour 3, so three clear and nothing remains.
        shootUp(3, 6);
        assertNull(BubbleGameScene.bubbleGrid[4][0]);
        assertEquals(0, board.remainingCount());
    }

    @Test
    public void shotNextToTheBossTakesOneHitAndHoldsInput() {
        GameState.bossCount = 1;
        BubbleGameScene.sceneVisible = true;
        BubbleGameScene.inputEnabled = true;
        PuzzleBubble boss = place(80, 5, 0);
        // One landing at (5,1), next to the type-80 cell, takes hitsLeft from 4 to 3 and clears
        // both flags.
        boss.hitsLeft = 4;
        land(2, 5, 1);
        assertEquals(3, boss.hitsLeft);
        assertFalse(BubbleGameScene.sceneVisible);
        assertFalse(BubbleGameScene.inputEnabled);
    }
}
