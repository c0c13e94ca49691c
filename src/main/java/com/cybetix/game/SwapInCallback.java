package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * The copy of the next shot has reached the cannon: the swap of current and next shot is done.
 */
final class SwapInCallback implements TweenCallback {

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        BubbleGameScene.clearRightCannon();
        // Both copies have arrived, so the shots change places and a new swap may start.
        int shotType = BubbleGameScene.currentShotType;
        BubbleGameScene.currentShotType = BubbleGameScene.nextShotType;
        BubbleGameScene.nextShotType = shotType;
        BubbleGameScene.cannon.setColor(BubbleGameScene.currentShotType);
        BubbleGameScene.nextShotSprite.setType(BubbleGameScene.nextShotType);
        GameState.previewVisible = true;
        BubbleGameScene.hitHandled = false;
    }
}
