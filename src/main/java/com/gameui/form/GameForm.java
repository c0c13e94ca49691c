/*
 * Static HUD widgets and stage values shared by the game code. bind takes the loaded layout root
 * and looks up each named child. It also sets GameScreen.guideSprite and GameCore.cageEffect, then
 * ends with updatePropSlots. updatePropSlots reads the saved prop counts into propSlots and writes
 * them to the three count labels. Code that reads these widget fields depends on bind having run
 * for the current layout.
 */
package com.gameui.form;

import com.cybetix.app.main.GameScreen;
import com.cybetix.data.GameData;
import com.game.core.GameCore;
import com.zalrovex.lib.sprite.Widget;
import com.zalrovex.lib.util.Storage;
import com.zalrovex.lib.widget.TextLabel;

/**
 * The HUD of the game screen: the named children of its layout (ui/GameForm.json, screen "game"),
 * bound by {@link #bind(Widget)} when the layout has been loaded, and the values of the stage
 * being played.
 */
public final class GameForm {

    /** The level being played, from 1; set by the level map before the game screen opens. */
    public static int level = 1;
    /** 2 while the Score x2 boost is on: every point the stage adds to the score counts twice. */
    public static int scoreMultiplier = 1;
    public static int clearPercent = 0;
    public static int[] bestShots;
    /** Per prop slot: [0] the prop type (0 to 3), [1] how many the player has. */
    public static int[][] propSlots = {{0, 0}, {1, 0}, {2, 0}};
    /**
     * Filled by a cast in bind, so the layout's starBar child must be a StarBar.
     */
    public static StarBar starBar;
    public static Widget starMarkerLow;
    public static Widget starMarkerMid;
    public static Widget starMarkerHigh;
    public static Widget levelLabel;
    public static Widget scoreLabel;
    public static Widget goalLabel;
    public static Widget movesLabel;
    public static Widget bestShotLabel;
    public static Widget backdrop;
    public static Widget frontFrame;
    public static Widget topFrame;
    public static Widget cannonStand;
    public static Widget cannonBase;
    public static Widget extraBanner;
    public static Widget extraCounter;
    /**
     * Each of the five buckets has a slot, back, lid and body widget, bound from layout names
     * numbered 1 to 5.
     */
    public static Widget bucketSlotOne;
    public static Widget bucketSlotTwo;
    public static Widget bucketSlotThree;
    public static Widget bucketSlotFour;
    public static Widget bucketSlotFive;
    public static Widget bucketBackOne;
    public static Widget bucketBackTwo;
    public static Widget bucketBackThree;
    public static Widget bucketBackFour;
    public static Widget bucketBackFive;
    public static Widget bucketLidOne;
    public static Widget bucketLidTwo;
    public static Widget bucketLidThree;
    public static Widget bucketLidFour;
    public static Widget bucketLidFive;
    public static Widget bucketBodyOne;
    public static Widget bucketBodyTwo;
    public static Widget bucketBodyThree;
    public static Widget bucketBodyFour;
    public static Widget bucketBodyFive;
    public static Widget propButtonOne;
    public static Widget propButtonTwo;
    public static Widget propButtonThree;
    public static CountLabel propCountOne;
    public static CountLabel propCountTwo;
    public static CountLabel propCountThree;
    public static Widget hintBall;
    public static Widget hintPanel;
    public static Widget hintAnchor;
    public static Widget swapButton;
    public static Widget comboBannerLeft;
    public static Widget comboBannerRight;

    /**
     * Points the HUD fields at the children of the game screen's layout.
     */
    public static void bind(Widget root) {
        starBar = (StarBar) root.findChild("starBar");
        starMarkerLow = root.findChild("starMarkerLow");
        starMarkerMid = root.findChild("starMarkerMid");
        starMarkerHigh = root.findChild("starMarkerHigh");
        levelLabel = root.findChild("levelLabel");
        scoreLabel = root.findChild("scoreLabel");
        goalLabel = root.findChild("goalLabel");
        movesLabel = root.findChild("movesLabel");
        bestShotLabel = root.findChild("bestShotLabel");
        // These layout names differ from the field names, so renaming a child in the layout means
        // changing these strings too.
        backdrop = root.findChild("puzzlebg");
        frontFrame = root.findChild("puzzleprebg");
        topFrame = root.findChild("coinbg");
        cannonStand = root.findChild("cannonStand");
        cannonBase = root.findChild("cannonBase");
        extraBanner = root.findChild("extraBanner");
        extraCounter = root.findChild("extraCounter");
        bucketSlotOne = root.findChild("bucketSlot1");
        bucketSlotTwo = root.findChild("bucketSlot2");
        bucketSlotThree = root.findChild("bucketSlot3");
        bucketSlotFour = root.findChild("bucketSlot4");
        bucketSlotFive = root.findChild("bucketSlot5");
        bucketBackOne = root.findChild("bucketBack1");
        bucketBackTwo = root.findChild("bucketBack2");
        bucketBackThree = root.findChild("bucketBack3");
        bucketBackFour = root.findChild("bucketBack4");
        bucketBackFive = root.findChild("bucketBack5");
        bucketLidOne = root.findChild("lid1");
        bucketLidTwo = root.findChild("lid2");
        bucketLidThree = root.findChild("lid3");
        bucketLidFour = root.findChild("lid4");
        bucketLidFive = root.findChild("lid5");
        // Body widgets are looked up as backet1 to backet5; the strings must match the layout
        // names exactly.
        bucketBodyOne = root.findChild("backet1");
        bucketBodyTwo = root.findChild("backet2");
        bucketBodyThree = root.findChild("backet3");
        bucketBodyFour = root.findChild("backet4");
        bucketBodyFive = root.findChild("backet5");
        propButtonOne = root.findChild("propButton1");
        propButtonTwo = root.findChild("propButton2");
        propButtonThree = root.findChild("propButton3");
        // These casts throw ClassCastException if the layout's count children are not CountLabel
        // instances.
        propCountOne = (CountLabel) root.findChild("propCount1");
        propCountTwo = (CountLabel) root.findChild("propCount2");
        propCountThree = (CountLabel) root.findChild("propCount3");
        // hintBall is not taken from the layout; each bind sets it to null.
        hintBall = null;
        hintPanel = root.findChild("hintPanel");
        hintAnchor = root.findChild("hintAnchor");
        swapButton = root.findChild("swapButton");
        comboBannerLeft = root.findChild("comboBannerLeft");
        comboBannerRight = root.findChild("comboBannerRight");
        // bind also fills fields owned by other classes, so they too depend on it.
        GameScreen.guideSprite = root.findChild("guide");
        GameCore.cageEffect = root.findChild("cageEffect");
        // Runs last, so the count labels bound above can show the slot counts.
        updatePropSlots();
    }

    /**
     * Fills the three prop slots from the saved prop counts, props the player has first, and shows
     * the counts.
     */
    public static void updatePropSlots() {
        // Saved counts replace GameData.propCounts, when saved counts exist, before any slot is
        // filled.
        if (Storage.hasObject("gamePropSaveArr")) {
            GameData.propCounts = (int[]) Storage.getObject("gamePropSaveArr");
        }

        // slot only moves forward and stops at propSlots.length, so at most three prop types get a
        // slot.
        int slot = 0;
        // Pass 0 takes types with a count above zero and pass 1 takes types with none, so owned
        // props fill slots first, in type order. For example, counts {0, 2, 0, 5} give types 1, 3
        // and 0 with counts 2, 5 and 0.
        for (int pass = 0; pass < 2; pass++) {
            for (int type = 0; type < GameData.propCounts.length && slot < propSlots.length; type++) {
                if ((GameData.propCounts[type] > 0) == (pass == 0)) {
                    propSlots[slot][0] = type;
                    propSlots[slot][1] = GameData.propCounts[type];
                    slot++;
                }
            }
        }

        // If propCounts has fewer than three types, the slots left unreached keep their old
        // values. Labels that were not bound are skipped.
        CountLabel[] counts = {propCountOne, propCountTwo, propCountThree};
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] != null) {
                counts[i].setCount(propSlots[i][1]);
            }
        }
    }

    /**
     * The star bar beside the board: its fill grows upward to 190 units at the third star.
     */
    public static class StarBar extends Widget {

        public StarBar(Widget parent) {
            super(parent);
        }

        public void reset() {
            // A fill of 0 gives scaleY 0, so the bar draws empty.
            setFill(0.0F);
        }

        public void setFill(float fill) {
            // With the origin at y = height, that edge stays fixed while scaleY changes, and the
            // bar grows away from it.
            setOrigin(0.0F, height);
            // fill is measured in units of height: a fill of 95 on a 190-tall bar gives scaleY
            // 0.5. A zero height gives 0 instead of dividing by zero.
            scaleY = height > 0 ? fill / height : 0.0F;
        }
    }

    /**
     * The count shown on a prop button.
     */
    public static class CountLabel extends Widget {

        public CountLabel(Widget parent) {
            super(parent);
        }

        /**
         * Shows the count as plain digits; the label's animator must be a TextLabel.
         */
        public void setCount(int count) {
            ((TextLabel) animator).setText(String.valueOf(count));
        }
    }
}
