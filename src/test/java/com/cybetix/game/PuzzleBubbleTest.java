package com.cybetix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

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
import com.zalrovex.lib.HualeActivity;

/** The board rules of PuzzleBubble: snapping, neighbours, matching, dropping and scoring. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleBubbleTest {

    private static final int S = 40;
    private GameState board;

    @Before
    public void setUp() {
        HualeActivity.context = RuntimeEnvironment.getApplication();
        Gdx.files = new HeadlessFiles();
        Gdx.audio = new MockAudio();
        board = new GameState();
        board.loadSprites(GameState.bubbleTypes);
        BubbleGameScene.bubbleSize = S;
        BubbleGameScene.stackLimitY = 0;
        BubbleGameScene.stackShift = 0;
        BubbleGameScene.stageKind = 0;
        BubbleGameScene.tickCounter = 0;
        BubbleGameScene.score = 0;
        BubbleGameScene.bubbleGrid = new PuzzleBubble[11][20];
        BubbleGameScene.activeBubbles.clear();
    }

    private PuzzleBubble place(int type, int col, int row) {
        int left = col * S + 9 + (row % 2) * S / 2;
        int top = (int) (row * (S - 4.0192378865));
        PuzzleBubble b = new PuzzleBubble(new Rect(left, top, left + S, top + S), type,
                (Bubble) GameState.bubbleTypes.elementAt(type), board, col, row);
        BubbleGameScene.bubbleGrid[col][row] = b;
        BubbleGameScene.activeBubbles.add(b);
        return b;
    }

    /** Shoots straight up from below column col and flies until the shot has landed. */
    private PuzzleBubble shootUp(int type, int col) {
        int left = col * S + 9;
        PuzzleBubble shot = new PuzzleBubble(new Rect(left, 400, left + S, 400 + S), S / 2, type, board);
        BubbleGameScene.activeBubbles.add(shot);
        for (int i = 0; i < 2000 && !shot.isSettled(); i++) {
            shot.updateFlight();
        }
        return shot;
    }

    @Test
    public void shotSnapsToTheCellUnderItAtTheCeiling() {
        PuzzleBubble shot = shootUp(1, 5);
        assertSame(shot, BubbleGameScene.bubbleGrid[5][0]);
        assertEquals(5 * S + 9, shot.posX, 0.001);
        assertEquals(0, shot.posY, 0.001);
        assertEquals(1, board.remainingCount());
    }

    @Test
    public void oddRowsSitHalfACellRightSoOnlyTheirOwnDiagonalsTouch() {
        place(2, 4, 0);
        place(2, 6, 1);
        shootUp(2, 5);
        assertEquals(2, BubbleGameScene.bubbleGrid[5][0].type);
        assertEquals(3, board.remainingCount());

        place(2, 5, 1);
        shootUp(2, 7);
        assertNull(BubbleGameScene.bubbleGrid[6][1]);
    }

    @Test
    public void threeOfOneColourClearAndTwoDoNot() {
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
        assertEquals(100, BubbleGameScene.score);
        assertEquals(2, BubbleGameScene.tickCounter);
    }

    @Test
    public void wildcardShotClearsItsGroupOnce() {
        place(2, 4, 0);
        place(2, 5, 0);
        place(3, 7, 0);
        shootUp(7, 6);
        assertNull(BubbleGameScene.bubbleGrid[4][0]);
        assertEquals(0, board.remainingCount() - 1);
        Vector left = new Vector();
        for (PuzzleBubble[] col : BubbleGameScene.bubbleGrid) {
            for (PuzzleBubble b : col) {
                if (b != null) {
                    left.add(b);
                }
            }
        }
        assertEquals(board.remainingCount(), left.size());
    }
}
