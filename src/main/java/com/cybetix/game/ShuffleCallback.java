/*
 * Runs when boss animation 3, set by BossTurnCallback, finishes. It puts the boss back on
 * animation 0 and then refills the grid. Each entry of BubbleGameScene.pendingBounce names a cell
 * and a screen position. Each empty cell with posY at most 400 gets a new PuzzleBubble that is
 * written into the grid and brought to the front. Finally stack rising and input are turned back
 * on.
 */
package com.cybetix.game;

import android.graphics.Rect;

import com.zalrovex.lib.sprite.AnimationListener;
import com.zalrovex.lib.widget.ResourceLoader;

final class ShuffleCallback implements AnimationListener {

    final BossTurnCallback parent;

    ShuffleCallback(BossTurnCallback parent) {
        this.parent = parent;
    }

    @Override
    public final boolean onFinished() {
        BubbleGameScene.bossBubble.sprite.setAnimation(ResourceLoader.load("bossFrog", 0));
        BubbleGameScene.bossBubble.sprite.animator.setState((short) 0);

        PuzzleBubble b[][] = BubbleGameScene.getGrid();
        // The starting colour is random, from 0 to 6.
        int tempColor = (int) (Math.random() * 7);
        int sameColorCount = 0;
        boolean bombPlaced = false;

        // Generate random color grid.
        for (int i = 0; i < BubbleGameScene.pendingBounce.size(); i++) {
            // Only empty cells are filled, so existing bubbles are never replaced.
            if (b[((PuzzleBubble) BubbleGameScene.pendingBounce.elementAt(i)).col][((PuzzleBubble) BubbleGameScene.pendingBounce.elementAt(i)).row] == null) {
                int sx = (int) (((PuzzleBubble) BubbleGameScene.pendingBounce.elementAt(i)).posX);
                int sy = (int) (((PuzzleBubble) BubbleGameScene.pendingBounce.elementAt(i)).posY);
                // Cells whose y is below 400 on screen stay empty.
                if (sy <= 400) {
                    int col = ((PuzzleBubble) BubbleGameScene.pendingBounce.elementAt(i)).col;
                    int row = ((PuzzleBubble) BubbleGameScene.pendingBounce.elementAt(i)).row;

                    PuzzleBubble tmpR;
                    // The first empty cell in row 2 gets a bomb (type 26), once per shuffle.
                    if (row == 2 && !bombPlaced) {
                        bombPlaced = true;
                        tmpR = new PuzzleBubble(new Rect(sx, sy,
                                BubbleGameScene.bubbleSize + sx, BubbleGameScene.bubbleSize
                                + sy), 26, PuzzleBubble.gameState, col, row);
                    } else {
                        // Row 3 is always type 0. That value carries on into the next cells until
                        // a new colour is drawn.
                        if (row == 3) {
                            tempColor = 0;
                        } else {
                            // Elsewhere a new colour is drawn on every second filled cell. The
                            // first cell keeps the current colour, the second gets a new random
                            // one and the count restarts.
                            sameColorCount++;
                            if (sameColorCount >= 2) {
                                tempColor = (int) (Math.random() * 7);
                                sameColorCount = 0;
                            }
                        }

                        tempColor = (tempColor < 0)? 0 : tempColor;
                        // Bounds are the cell's square, bubbleSize wide, starting at (sx, sy).
                        tmpR = new PuzzleBubble(new Rect(sx, sy,
                                BubbleGameScene.bubbleSize + sx, BubbleGameScene.bubbleSize
                                + sy), tempColor, PuzzleBubble.gameState, col, row);
                    }

                    b[col][row] = tmpR;
                    // Each new bubble is brought to the front as soon as it is placed.
                    BubbleGameScene.moveToFront(tmpR);
                }
            }
        }
        BubbleGameScene.isStackRising = true;
        BubbleGameScene.inputEnabled = true;
        return true;
    }
}
