/*
 * Runs one bubble-shooter stage as a screen whose state lives mostly in static fields shared with
 * PuzzleBubble, GameForm and tween callbacks. initialize, or loadLevel for the extra stage, calls
 * resetState and fills bubbleGrid from level data. Each frame draw aims from the last touch, fires
 * once onTouchUp sets aimReady, steps the shot until it settles, judges moves and goals, moves the
 * stack, then calls drawStage to render. The stack methods change stackShift and stackPressure
 * together and report to progressBar. onTimesUp serves the TimerManager timers: stage scoring and
 * saving, auto shots, stack lifts and the score count-up.
 */
package com.cybetix.game;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import aurelienribon.tweenengine.equations.Elastic;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.cybetix.data.GameData;
import com.cybetix.data.SoundPlayer;
import com.cybetix.menu.ScoreText;
import com.cybetix.menu.SelectForm;
import com.cybetix.menu.Star;
import com.crush.core.game.GameHud;
import com.gameui.form.GameForm;
import com.zalrovex.BubbleCrush.AppActivity;
import com.zalrovex.BubbleCrush.GameLimits;
import com.zalrovex.lib.GameHelper;
import com.zalrovex.lib.HualeActivity;
import com.zalrovex.lib.ScreenConfig;
import com.zalrovex.lib.graphics.Frame;
import com.zalrovex.lib.data.AssetReader;
import com.zalrovex.lib.util.Storage;
import com.zalrovex.lib.tween.TweenHelper;
import com.zalrovex.lib.ui.Screen;
import com.zalrovex.lib.ui.ScreenManager;
import com.zalrovex.lib.widget.ResourceLoader;
import com.zalrovex.lib.widget.TextLabel;
import com.zalrovex.lib.sprite.Widget;
import com.valvolia.utils.ITimerCallback;
import com.valvolia.utils.TimerManager;

import java.util.Random;
import java.util.Vector;

public final class BubbleGameScene extends Screen implements ITimerCallback {
   /**
    * Running total of how far the grid has been moved vertically: riseStack adds 2,
    * advanceDropPhase adds 1 and shiftColumns adds its shift, while lowerStack takes 5, dropRow
    * 120 and each lift-timer tick 1. Every change here is matched by the same change to
    * stackPressure, and resetState sets it back to 0.
    */
   public static double stackShift;
   /**
    * Type loaded in the launcher. draw hands it to each new shot and then replaces it with
    * nextShotType; 7, 8, 9 and 47 are the prop shots set by useProp, which draw keeps even when
    * the board holds no bubble of that type.
    */
   public static int currentShotType;
   /**
    * Shot currently in flight, or null between shots. draw creates one only while this is null,
    * advances it in sub-steps each frame and, once it settles, moves it to firedBubbles and sets
    * this back to null.
    */
   public static PuzzleBubble shotBubble;
   public static RectF boardRect;
   /**
    * In BOSS mode, when the moves run out, draw opens the remedy screen if this is null or its
    * hitsLeft is above zero, and opens nothing when it is set with no hits left.
    */
   public static PuzzleBubble bossBubble;
   public static Widget topOverlay;
   /**
    * modeBanner, bannerDecor and failedBanner wait off screen at negative coordinates and are slid
    * into view by tweens; initialize and loadLevel create them on first use and reposition them,
    * and resetState leaves them in place, so they survive across stages.
    */
   public static Widget modeBanner;
   public static Widget bannerDecor;
   public static Widget failedBanner;
   /**
    * helpHand through helpPanelThree are the tutorial widgets. initialize creates only the ones
    * the current level (1 to 4) uses and resetState sets all of them to null, so on any other
    * level they stay null.
    */
   public static Widget helpHand;
   public static Widget helpArrowA;
   public static Widget helpArrowB;
   public static Widget helpDrop;
   public static Widget helpDogPoint;
   public static Widget helpTipSprite;
   public static Widget startBanner;
   public static Widget helpPanelOne;
   public static Widget helpPanelFour;
   public static Widget helpPanelThree;
   /**
    * Board model created once and kept across stages; resetState clears it and each build calls
    * load and loadSprites on it. draw relies on its randomType, remainingCount and hasType to pick
    * shots and to detect a cleared board.
    */
   private static GameState bubbleBoard;
   private static LevelLoader levelDataReader;
   private static Boundary leftBoundary;
   private static Boundary rightBoundary;
   /**
    * dropEffects and scoreEffects start as null. The first pop scored in draw and the first call
    * to awardPoints or awardDropPoints only create the Vector and show no floating text; from then
    * on each score adds a ScoreText. resetState clears them but does not null them.
    */
   private static Vector dropEffects;
   private static Vector scoreEffects;
   /**
    * Pops counted since resetShotCount. draw scores the first three at 10 each and then (popStreak
    * - 2) * 10, so the fourth gives 20, the fifth 30 and the sixth 40.
    */
   private static int popStreak;
   private static Widget bombSprite;
   static int nextShotType;
   private static Bubble spareBubble;
   static Bubble swapSprite;
   static Bubble startSprite;
   static Bubble rightCannonSprite;
   /**
    * Seeded from the clock each time a stage is built; randomType draws shot types from it, while
    * the auto-fired shots in draw use Math.random instead.
    */
   private static Random random;
   static Bubble nextShotSprite;
   static Bubble tipBubble;
   static Flyer leftFlyer;
   static Flyer centerFlyer;
   static Flyer rightFlyer;
   private static Widget activeSprite;
   private static int matchCount;
   public static int fallCounter;
   /**
    * Grid indexed [column][row] with 11 columns. initialize allocates the level's row count plus
    * 100 rows and loadLevel plus 5, so bubbles have room past the rows the level fills; empty
    * cells are null.
    */
   public static PuzzleBubble[][] bubbleGrid;
   public static Launcher cannon;
   public static ProgressBar progressBar;
   public static int bossHits = 0;
   /**
    * draw updates the launcher angle and fires shots only while this is true, and advanceDropPhase
    * and shiftColumns test the bottom line only while it is set. measureStackHeight and onResume
    * set it; the end-of-stage paths in draw, advanceDropPhase and onTimesUp clear it.
    */
   public static boolean isStackRising = false;
   /**
    * Touch handlers react only while this is true. startTutorial sets it at once for levels above
    * 4, and every path that opens the remedy screen clears it.
    */
   public static boolean gameRunning = false;
   public static boolean stageDone = false;
   public static int auxCounter = 0;
   /**
    * Effect lists come in pairs: drawStage draws the active list and moves any entry whose alpha
    * has fallen to about zero into its expired partner, which is emptied once it passes 1000
    * entries.
    */
   public static Vector burstEffects = new Vector<>();
   public static Vector expiredBursts = new Vector<>();
   public static Vector hitEffects = new Vector<>();
   public static Vector ringBubbles = new Vector<>();
   public static Vector sparkBubbles = new Vector<>();
   public static Vector waveBubbles = new Vector<>();
   public static Vector hangingBubbles = null;
   public static PuzzleBubble ringCenter = null;
   public static PuzzleBubble hangingAnchor = null;
   public static Vector textEffects = new Vector<>();
   public static Vector removedTextEffects = new Vector<>();
   public static Vector glowEffects = new Vector<>();
   public static Vector bonusTexts = new Vector<>();
   public static Vector expiredBonusTexts = new Vector<>();
   /**
    * Draw list for bubbles: renderFrame draws it in index order, so the last entry appears on top.
    * moveToFront, bringToFront and the add methods re-append a bubble to raise it; renderFrame
    * holds the Vector's own lock while iterating it.
    */
   public static Vector activeBubbles = new Vector<>();
   /**
    * Each timer id holds its own negative value while no timer is registered. Code compares
    * against that exact value, for example dropTimerId == -6, before adding a listener, and writes
    * it back when the timer's work is done so the id can be registered again; resetState restores
    * the first seven.
    */
   public static short idleTimerId = -1;
   public static short hintTimerId = -2;
   public static short comboTimerId = -3;
   public static short liftTimerId = -4;
   public static short bonusTimerId = -5;
   public static short dropTimerId = -6;
   public static short columnTimerId = -7;
   public static short ghostTimerId = -8;
   /**
    * onTimesUp slides the two combo banners in when this timer fires while comboShown is true.
    */
   public static short cannonTimerId = -22;
   public static int tickCounter = 0;
   /**
    * Stack level shown by progressBar. Each build sets it to stackLimitY - 25, every method that
    * moves the grid changes it by the same amount as stackShift, and riseStack does nothing once
    * it is 50 or more.
    */
   private static float stackPressure = 30.0F;
   /**
    * Number of bubbles placed when the grid was built; draw compares remainingCount against it to
    * compute GameForm.clearPercent.
    */
   private static int liveBubbleCount = 0;
   private static int stuckCountA = 0;
   private static int stuckCountB = 0;
   public static boolean stageOver = false;
   private static Vector fallingBubbles = new Vector<>();
   private static Vector pendingStickList = new Vector<>();
   private static Vector removedBubbles = new Vector<>();
   private static Vector placedBubbles = new Vector<>();
   private static Vector shotBubblesDone = new Vector<>();
   public static Vector bossBubbles = new Vector<>();
   public static Vector aimPaths = new Vector<>();
   public static Vector popEffects = new Vector<>();
   private static Vector expiredPopEffects = new Vector<>();
   private static Vector dropBursts = new Vector<>();
   private static Vector expiredDropBursts = new Vector<>();
   private static Vector pendingEffects = new Vector<>();
   static Vector flyers = new Vector<>();
   static Vector spareFlyers = new Vector<>();
   public static Vector particles = new Vector<>();
   public static Vector expiredParticles = new Vector<>();
   public static Vector rewardList = new Vector<>();
   public static Vector overlaySprites = new Vector<>();
   public static Vector boardEffects = new Vector<>();
   public static Vector springEffects = new Vector<>();
   public static Vector springs = new Vector<>();
   /**
    * Seven [column, row] pairs. collectBossBubbles replaces them with cells two and three rows
    * past the first boss bubble it finds; with no boss they keep their zeroed defaults.
    */
   public static int[][] dropTargets = {new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2]};
   public static boolean canAim = true;
   private static int introStep = 0;
   private static int dropStepCount = 0;
   /**
    * Launcher angle in two forms, recomputed by draw from aimTargetX and aimTargetY and passed to
    * cannon.setAim.
    */
   public static double aimDegrees = 0.0;
   public static double aimRadians = 0.0;
   public static boolean inputEnabled = true;
   /**
    * Per-step offsets for the ripple in renderFrame. Each table's first nine entries sum to -7.25
    * (x) or -9.75 (y) and its last nine to the same amount with the sign flipped, so after all 18
    * steps a bubble ends where it started. The second pair holds the same values for sparkBubbles.
    */
   private static final double[] waveDx1 = {-0.5, -0.5, -1.0, -1.5, -1.5, -1.0, -0.5, -0.5, -0.25, 0.5, 0.5, 1.0, 1.5, 1.5, 1.0, 0.5, 0.5, 0.25};
   private static final double[] waveDy1 = {-1.5, -1.5, -1.5, -1.0, -1.0, -1.5, -1.0, -0.5, -0.25, 1.5, 1.5, 1.5, 1.0, 1.0, 1.5, 1.0, 0.5, 0.25};
   private static final double[] waveDx2 = {-0.5, -0.5, -1.0, -1.5, -1.5, -1.0, -0.5, -0.5, -0.25, 0.5, 0.5, 1.0, 1.5, 1.5, 1.0, 0.5, 0.5, 0.25};
   private static final double[] waveDy2 = {-1.5, -1.5, -1.5, -1.0, -1.0, -1.5, -1.0, -0.5, -0.25, 1.5, 1.5, 1.5, 1.0, 1.0, 1.5, 1.0, 0.5, 0.25};
   /**
    * Ten-step bounce for the bubbles hanging on a hit bubble: the first five entries sum to -7 and
    * the last five to +7, so the bounce also returns to the start position.
    */
   private static final double[] bounceDx = {-1.0, -2.0, -2.0, -1.0, -1.0, 1.0, 2.0, 2.0, 1.0, 1.0};
   private static final double[] bounceDy = {-1.0, -2.0, -2.0, -1.0, -1.0, 1.0, 2.0, 2.0, 1.0, 1.0};
   private static Vector expiredDropEffects = new Vector<>();
   private static Vector expiredScoreEffects = new Vector<>();
   private static Vector firedBubbles = new Vector<>();
   public static Vector bonusScoreTexts = new Vector<>();
   public static Vector comboScoreTexts = new Vector<>();
   public static Vector pendingBounce = new Vector<>();
   private static int lastScoreGain = 0;
   public static int popScoreCounter = 0;
   public static int dropScoreCounter = 0;
   /**
    * Star-bar fill per point, 190 / starThresholds[2], so reaching the top threshold fills 190;
    * with 5000 it is 0.038 and 2500 points fill 95. It is float division, so a zero threshold
    * gives infinity rather than an exception.
    */
   private static float dropSpeed = 0.0F;
   private static int dropsThisShot = 0;
   /**
    * Side of a bubble: each build sets it to the width of the first loaded bubble sprite but never
    * below 40, and grid placement, shot rectangles and effect centres all use it.
    */
   public static int bubbleSize = 40;
   static boolean bombActive = false;
   /**
    * modeName is compared with SCORE, BOSS, LIDS and DROPS to pick the win rule, gameMode with
    * STOP and DOWN for the stack behaviour; both come from loadStageSettings and resetState leaves
    * them alone.
    */
   public static String gameMode = "";
   public static String modeName = "";
   public static int stageMultiplier = 1;
   public static int stageIndex = 0;
   public static String tutorialFlag = "";
   public static String soundName = "";
   /**
    * Five per-bucket goals; onTimesUp compares their sum with the drops collected in DROPS mode
    * and with the lids opened in LIDS mode.
    */
   public static int[] goalCounts = new int[5];
   public static int[] hintCounts = new int[5];
   public static int[] dropCountsA = new int[5];
   public static int[] dropCountsB = new int[5];
   public static int[] dropCountsC = new int[5];
   public static int[] dropCountsD = new int[5];
   /**
    * Scores for one, two and three stars, expected in rising order: draw lights the markers and
    * onTimesUp picks the star count by comparing score with them in turn.
    */
   public static int[] starThresholds = new int[3];
   /**
    * First shot types of the stage; negative entries mean a random type. initialize takes entries
    * 0 and 1 and draw keeps reading entries while presetShotIndex is below 5, after which shots
    * are random.
    */
   public static int[] presetShots = new int[6];
   /**
    * Moves left. loadStageSettings sets it (setting plus GameHud.startShootBallCount), boost 2
    * adds 4, loadLevel sets it to initialShots, and it drops by one after each settled shot that
    * does not clear the board and on each drop-timer tick; resetState does not touch it.
    */
   public static int groupCount = 0;
   public static int initialShots = 0;
   /**
    * Shop prop ids to spend when the stage starts; initialize skips negative entries and applies
    * ids 0 to 6.
    */
   public static int[] boostCounts = new int[3];
   public static int dropsHit = 0;
   public static int dropsMissed = 0;
   public static int groupBase = 0;
   /**
    * Target top for the landing pass: checkBubbleOverflow applies liftSmall to every bubble each
    * frame until some bubble's top is at or under this value, 82 - (rows - 11) * (bubbleSize - 5).
    * With 15 rows and size 40 it is 82 - 4 * 35 = -58; with 8 rows it is 187, already met by the
    * first row at 82.
    */
   public static int stackLimitY = 0;
   public static int bossPhaseCount = 0;
   public static boolean bossPhase = false;
   public static boolean resultPending = false;
   public static boolean stageOpen = true;
   private static int importantCount = 0;
   /**
    * Last star key shown (s1, s2, s3); resetState sets it to s3.
    */
   private static String stageKey = "s3";
   public static boolean comboShown = false;
   public static boolean aimLocked = false;
   public static boolean dropFlag = false;
   public static boolean newRecord = false;
   public static int hintsShown = 0;
   public static Vector tutorialBubbles = new Vector<>();
   public static boolean stickFlag = false;
   /**
    * waitForLand, riseMode and lowerMode choose which stack step draw runs each frame:
    * checkBubbleOverflow while waitForLand, lowerStack while riseMode, and riseStack or
    * advanceDropPhase when lowerMode is set and its tick count allows.
    */
   public static boolean waitForLand = false;
   public static boolean riseMode = false;
   public static boolean lowerMode = false;
   /**
    * Pacing for the lowerMode step: draw runs it only once ++lowerTicks exceeds lowerThreshold, so
    * -1 or 0 mean every frame and 3 means every fourth frame.
    */
   private static int lowerTicks = 0;
   private static int lowerThreshold = 0;
   /**
    * 0 for the normal stage and 1 for the extra stage loadLevel builds; scoring, move counting and
    * the end-of-stage paths all branch on it.
    */
   public static int stageKind = 0;
   /**
    * 1 while a freshly built stack lands, 2 after lowerStack has moved bubbles and 0 once
    * riseStack or advanceDropPhase resets it; riseStack shows the mode banner only when it finds
    * 1.
    */
   public static int dropPhase = 0;
   /**
    * One int[4] per bucket as {left, top, right, bottom}: levelDrops is the bucket's inside, 10 in
    * from each side and the top, and levelBubbles the 8-wide strip at its left edge.
    */
   public static Vector levelBubbles = new Vector<>();
   public static Vector levelDrops = new Vector<>();
   /**
    * Aim point in raw touch coordinates; draw divides the launcher's position by GameHelper.scaleX
    * and scaleY before comparing, and setAimTarget fixes Y at 640 when a stage is built.
    */
   public static float aimTargetX = 0.0F;
   public static float aimTargetY = 0.0F;
   public static Vector hintSprites = new Vector<>();
   public static int[] bestScores = new int[5];
   /**
    * One-shot guards for onTouchUp: each target there is acted on only while its guard is false,
    * and the guard is set when it is.
    */
   public static boolean hitHandled = false;
   public static boolean bubbleHandled = false;
   public static boolean ringPending = false;
   public static boolean shotPending = false;
   /**
    * aimReady asks draw to fire one shot at aimTargetX and aimTargetY; onTouchUp sets it and draw
    * clears it the next time it runs with isStackRising true. aimValid does the same for the
    * auto-fired shots and is set by the drop timer.
    */
   public static boolean aimReady = false;
   public static boolean aimValid = false;
   public static boolean touchInAim = true;
   private static int matchBonus = 0;
   public static int score = 0;
   /**
    * scoreBase is the score after the previous settled shot, scoreDelta the gain since then, and
    * scoreAdded and scoreShown the progress of the bonus timer's count-up of that gain.
    */
   private static int scoreBase = 0;
   private static int scoreDelta = 0;
   private static int scoreAdded = 0;
   private static int scoreShown = 1;
   /**
    * Ticks of the current lift-timer run, from 1 to 40.
    */
   private static int fallSteps = 0;
   public static int[] slotLevels = new int[5];
   public static int helpStateA = 0;
   public static int helpStateB = 0;
   public static int helpStateD = 0;
   public static int helpStateC = 0;
   public static float cannonX = 0.0F;
   public static float cannonY = 0.0F;
   public static boolean sceneVisible = true;
   /**
    * Frames since the last shot, counted by draw while not paused; a new shot needs it above 20.
    */
   public static int frameCount = 0;
   /**
    * Stars already reached in this stage, 0 to 3; draw advances it by at most one per frame.
    */
   public static int starStage = 0;
   public static int bossTurnAngle = 0;
   public static boolean longAimBoost = false;
   public static int presetShotIndex = 0;
   public static boolean helpTextShown = false;
   public static int hintUsed = 0;
   /**
    * Set when the prop offer is shown so it is not shown again; resetState clears it.
    */
   public static boolean hintScheduled = false;
   public static int hintIndex = 0;
   public static boolean showBonusItems = false;
   /**
    * Auto-fired shot of the cleared-board sequence; draw advances it 150 updateDescent steps per
    * frame and drops the reference once its falling flag is set, which allows the next one.
    */
   public PuzzleBubble demoBubble;
   public int fallSpeed = 45;
   public int horizontalPadding = 10;
   public boolean inputArmed = true;
   /**
    * Current indexes into the ripple (18 steps) and bounce (10 steps) tables.
    */
   private int ringStep = 0;
   private int shotStep = 0;
   /**
    * Frames counted by renderFrame; every 301st frame, unless stageOver, it calls
    * PuzzleBubble.pickRandomAnchor. renderFrame also runs while paused, so paused frames count.
    */
   private int idleFrames = 0;
   private float starBarProgress = 0.0F;
   private PuzzleBubble ringBubble = null;
   /**
    * Set by onHide and cleared by onResume; while set, draw only calls drawStage, so shooting,
    * scoring and the stack step wait, though drawStage's own ripple, bounce and placedBubbles
    * ticks still run.
    */
   public boolean paused = false;
   public int pauseTicks = 0;
   /**
    * Snapshots taken by onHide for onResume: whether play was running and how many moves were
    * left.
    */
   private boolean runningWhenHidden;
   private int movesWhenHidden;
   /**
    * How far the largest bubble top lies past 400, measured in STOP mode and possibly negative;
    * lowerStack spends it 5 at a time.
    */
   private double stackHeight = 0.0;

   /**
    * Passes null to Screen and initialises GameHelper with an empty argument list; the stage
    * itself is built in initialize.
    */
   public BubbleGameScene() {
      super(null);
      GameHelper.init(new String[0]);
   }

   /**
    * Returns the static stage state to its starting values before initialize or loadLevel builds a
    * stage: grid bubbles leave activeBubbles and their cells are nulled, the bubble and effect
    * lists are emptied, GameState's per-type counts and special-shot chances are zeroed, and the
    * first seven timer ids go back to their sentinels. Registered timers are not stopped here, and
    * settings from loadStageSettings (modes, thresholds, groupCount) are left as they are.
    */
   private static void resetState() {
      levelDataReader = null;
      if(bubbleGrid != null) {
         int columns = bubbleGrid.length;
         for(int i = 0; i < columns; i++) {
            PuzzleBubble[] column = bubbleGrid[i];
            int rows = column.length;
            for(int j = 0; j < rows; j++) {
               if(column[j] != null) {
                  removeActive(column[j]);
                  column[j] = null;
               }
            }
         }
      }

      // Clearing the draw list also drops shots and effects that moveToFront had added, not only
      // grid bubbles.
      if(activeBubbles.size() > 0) {
         activeBubbles.clear();
      }

      if(shotBubble != null) {
         removeActive(shotBubble);
         shotBubble = null;
      }

      if(firedBubbles.size() > 0) {
         firedBubbles.clear();
      }

      if(nextShotSprite != null) {
         nextShotSprite = null;
      }

      // stageOver must be false before the first frame, or draw would queue every bubble of the
      // new grid to fall.
      stageOver = false;
      tickCounter = 0;
      GameForm.clearPercent = 0;
      liveBubbleCount = 0;
      stackShift = 0.0;
      stuckCountA = 0;
      stuckCountB = 0;
      if(placedBubbles.size() > 0) {
         placedBubbles.clear();
      }

      if(fallingBubbles.size() > 0) {
         fallingBubbles.clear();
      }

      if(dropEffects != null) {
         dropEffects.clear();
      }

      if(scoreEffects != null) {
         scoreEffects.clear();
      }

      if(expiredDropEffects.size() > 0) {
         expiredDropEffects.clear();
      }

      if(expiredScoreEffects.size() > 0) {
         expiredScoreEffects.clear();
      }

      if(expiredDropBursts.size() > 0) {
         expiredDropBursts.clear();
      }

      if(expiredPopEffects.size() > 0) {
         expiredPopEffects.clear();
      }

      if(shotBubblesDone.size() > 0) {
         shotBubblesDone.clear();
      }

      if(removedBubbles.size() > 0) {
         removedBubbles.clear();
      }

      if(boardEffects.size() > 0) {
         boardEffects.clear();
      }

      if(particles.size() > 0) {
         particles.clear();
      }

      if(expiredParticles.size() > 0) {
         expiredParticles.clear();
      }

      bonusScoreTexts.clear();
      comboScoreTexts.clear();
      isStackRising = false;
      canAim = true;
      // countBubbleTypes only adds to these per-type counts, so they must be zeroed before it
      // runs.
      GameState.count25 = 0;
      GameState.count28 = 0;
      GameState.count10 = 0;
      GameState.count11 = 0;
      GameState.count12 = 0;
      GameState.count13 = 0;
      GameState.count14 = 0;
      GameState.count15 = 0;
      GameState.count16 = 0;
      GameState.count17 = 0;
      GameState.count18 = 0;
      GameState.count19 = 0;
      GameState.count20 = 0;
      GameState.count21 = 0;
      GameState.count22 = 0;
      GameState.count23 = 0;
      GameState.count24 = 0;
      GameState.count38 = 0;
      GameState.count37 = 0;
      GameState.count46 = 0;
      GameState.importantTotal = 0;
      boardRect = null;
      if(GameState.bubbleTypes != null) {
         GameState.bubbleTypes.clear();
      }

      if(bubbleBoard != null) {
         bubbleBoard.clear();
      }

      GameState.aimGuideVisible = true;
      GameState.nextVisible = true;
      GameState.previewVisible = true;
      GameState.special7Chance = 0.0;
      GameState.special8Chance = 0.0;
      GameState.special9Chance = 0.0;
      GameState.special47Chance = 0.0;
      GameState.special7Given = 0.0;
      GameState.special8Given = 0.0;
      GameState.special9Given = 0.0;
      GameState.special47Given = 0.0;
      // Ids go back to their sentinels so the new stage can register these timers again; the
      // listeners themselves are not removed here.
      idleTimerId = -1;
      hintTimerId = -2;
      comboTimerId = -3;
      liftTimerId = -4;
      bonusTimerId = -5;
      dropTimerId = -6;
      columnTimerId = -7;
      activeSprite = null;
      bossPhaseCount = 0;
      rewardList.clear();
      bossPhase = false;
      resultPending = false;
      importantCount = 0;
      stageKey = "s3";
      comboShown = false;
      aimLocked = false;
      if(bonusTexts.size() > 0) {
         bonusTexts.clear();
      }

      if(expiredBonusTexts.size() > 0) {
         expiredBonusTexts.clear();
      }

      dropFlag = false;
      dropBursts.clear();
      bossHits = 0;
      flyers.clear();
      spareFlyers.clear();
      textEffects.clear();
      removedTextEffects.clear();
      hintsShown = 0;
      stickFlag = false;
      waitForLand = false;
      lowerMode = false;
      lowerTicks = 0;
      lowerThreshold = 0;
      riseMode = false;
      dropPhase = 0;
      matchCount = 0;
      fallCounter = 0;
      matchBonus = 0;
      scoreAdded = 0;
      scoreShown = 1;
      fallSteps = 0;
      scoreDelta = 0;
      scoreBase = 0;
      // A new array here ends the aliasing with hintCounts that initialize sets up on tutorial
      // stages.
      slotLevels = new int[5];
      touchInAim = false;
      tutorialBubbles.clear();
      GameState.lastShotVisible = true;
      GameState.nextShotVisible = true;
      GameState.bossCount = 0;
      sceneVisible = true;
      bossBubbles.clear();
      frameCount = 0;
      starStage = 0;
      bossTurnAngle = 0;
      longAimBoost = false;
      presetShotIndex = 0;
      helpHand = null;
      helpArrowA = null;
      helpArrowB = null;
      helpDrop = null;
      helpDogPoint = null;
      helpTipSprite = null;
      startBanner = null;
      helpPanelOne = null;
      helpPanelFour = null;
      helpPanelThree = null;
      helpStateA = 0;
      helpStateB = 0;
      helpStateD = 0;
      helpStateC = 0;
      gameRunning = false;
      GameState.dropsCollected = 0;
      stageDone = false;
      hintUsed = 0;
      auxCounter = 0;
      hintScheduled = false;
      hintIndex = 0;
      aimPaths.clear();
      hitEffects.clear();
      showBonusItems = false;
      levelDrops.clear();
      levelBubbles.clear();
      hintSprites.clear();
      GameState.lidsOpened = 0;
      // One new array is assigned to both names, so bestScores and dropCountsD share storage from
      // here on.
      bestScores = dropCountsD = new int[5];
      aimTargetX = 0.0F;
      aimTargetY = 0.0F;
      aimReady = false;
   }

   /**
    * Animates a swap of the current and next shots: startSprite, in the current type, flies from
    * the launcher's hit point to the next-shot slot while rightCannonSprite, in the next type,
    * flies the other way, both over 0.3 s. The slot is (10 + bubbleSize / 2, 663 + bubbleSize /
    * 2), which is (30, 683) at size 40. The preview is hidden meanwhile; the shot types are not
    * changed in this method.
    */
   private static void playIntroTweens() {
      GameState.previewVisible = false;
      int targetX = (int)(10.0F + bubbleSize / 2);
      int targetY = (int)(663.0F + bubbleSize / 2);
      (startSprite = new Bubble(0, 0, currentShotType)).setPosition(cannon.hitX, cannon.hitY);
      (rightCannonSprite = new Bubble(0, 0, nextShotType)).setPosition(targetX, targetY);
      Tween.to(startSprite, 0, 0.3F).target(targetX, targetY).start(GameHelper.tweenManager).setCallback(new SwapOutCallback());
      Tween.to(rightCannonSprite, 0, 0.3F).target(cannon.hitX, cannon.hitY).start(GameHelper.tweenManager).setCallback(new SwapInCallback());
   }

   /**
    * Finds the largest bounds.top in the grid and keeps how far it lies past 400 in stackHeight.
    * At 400 or more the stack is flagged rising and riseMode makes draw call lowerStack; below it
    * lowerMode is set instead. A largest top of 460 gives 60, which lowerStack spends in 12 calls;
    * 300 gives -100, and an empty grid gives -400.
    */
   private void measureStackHeight() {
      int columns = bubbleGrid.length;
      int rows = bubbleGrid[0].length;
      stackHeight = 0.0;

      for(int i = 0; i < columns; i++) {
         for(int j = 0; j < rows; j++) {
            PuzzleBubble bubble = bubbleGrid[i][j];
            if(bubble != null && bubble.bounds.top >= stackHeight) {
               stackHeight = bubble.bounds.top;
            }
         }
      }

      if(stackHeight - 400.0 >= 0.0) {
         stackHeight -= 400.0;
         isStackRising = true;
         riseMode = true;
         lowerMode = false;
      } else {
         stackHeight -= 400.0;
         riseMode = false;
         lowerMode = true;
      }
   }

   /**
    * Used by draw for STOP mode on the normal stage when the lowerMode tick is due. Below a
    * stackPressure of 50 it applies nudgeDown to every bubble and adds 2 to stackPressure and
    * stackShift. Before moving each bubble it checks whether that bubble's top is 400 or more or
    * stackPressure is already 48 or more; either ends lowerMode, so from 44 the steps go 46, 48,
    * 50 and then stop.
    */
   private void riseStack() {
      if(!(stackPressure >= 50.0F)) {
         int columns = bubbleGrid.length;
         int rows = bubbleGrid[0].length;

         for(int row = 0; row < rows; row++) {
            for(int column = 0; column < columns; column++) {
               PuzzleBubble bubble = bubbleGrid[column][row];
               if(bubble != null) {
                  if(bubble.bounds.top >= 400 || stackPressure >= 48.0F) {
                     // The mode banner slides in only for the first stop after landing, marked by
                     // dropPhase 1; dropPhase goes to 0 right after, so later bubbles in the same
                     // pass do not start it again.
                     if(lowerMode && dropPhase == 1 && modeBanner != null) {
                        if(bannerDecor != null) {
                           Tween.to(bannerDecor, 0, 1.0F).target(ScreenConfig.CONF_SCREEN_WIDTH / 6, ScreenConfig.CONF_SCREEN_HEIGHT / 2).start(GameHelper.tweenManager).ease(Elastic.INOUT);
                        }

                        Tween.to(modeBanner, 0, 2.0F).target(ScreenConfig.CONF_SCREEN_WIDTH / 2, ScreenConfig.CONF_SCREEN_HEIGHT / 2).start(GameHelper.tweenManager).ease(Elastic.INOUT).setCallback(new RiseBannerCallback(this));
                     }

                     lowerMode = false;
                     dropPhase = 0;
                  }

                  bubble.nudgeDown();
               }
            }
         }

         if(stackPressure < 50.0F) {
            stackShift += 2.0;
            stackPressure += 2.0F;
            if(progressBar != null) {
               progressBar.setProgress(GameLimits.startLives, stackPressure);
            }
            return;
         }

         stackPressure = 50.0F;
      }
   }

   /**
    * Spends the stackHeight set by measureStackHeight 5 at a time: while at least 5 remain it
    * applies liftSmall to every bubble and takes 5 from stackHeight, stackShift and stackPressure.
    * From 60 that is 12 calls; from 62 it is also 12 and the last 2 stay unspent. Once under 5 it
    * clears riseMode, so draw stops calling it.
    */
   private void lowerStack() {
      if(!(stackHeight < 5.0)) {
         stackHeight -= 5.0;
         int columns = bubbleGrid.length;
         int rows = bubbleGrid[0].length;

         for(int i = 0; i < columns; i++) {
            for(int j = 0; j < rows; j++) {
               PuzzleBubble bubble = bubbleGrid[i][j];
               if(bubble != null) {
                  bubble.liftSmall();
                  // dropPhase moves to 2 as soon as a bubble has been moved, which keeps riseStack
                  // from showing the mode banner later.
                  dropPhase = 2;
               }
            }
         }

         stackShift -= 5.0;
         stackPressure -= 5.0F;
         if(progressBar != null) {
            progressBar.setProgress(GameLimits.startLives, stackPressure);
         }
         return;
      }

      riseMode = false;
   }

   /**
    * Landing pass run by draw each frame while waitForLand is set: every bubble is moved by
    * liftSmall, and the first bubble found with its top at or under stackLimitY ends the landing.
    * On the normal stage in STOP mode that switches lowerMode on with dropPhase 1, otherwise it
    * slides the mode banner in; waitForLand then goes false, so later bubbles in the pass only
    * finish their move and draw stops calling this method.
    */
   private void checkBubbleOverflow() {
      int columns = bubbleGrid.length;
      int rows = bubbleGrid[0].length;

      for(int i = 0; i < columns; i++) {
         for(int j = 0; j < rows; j++) {
            PuzzleBubble bubble = bubbleGrid[i][j];
            if(bubble != null) {
               bubble.liftSmall();
               if(bubble.bounds.top <= stackLimitY) {
                  Log.e("tag", "\u4e0a\u5347\u4ee5\u540e\uff01\uff01\uff01\uff01");
                  if(waitForLand) {
                     if(gameMode.equals("STOP") && stageKind == 0) {
                        lowerMode = true;
                        dropPhase = 1;
                     } else if(modeBanner != null) {
                        if(bannerDecor != null) {
                           Tween.to(bannerDecor, 0, 1.0F).target(ScreenConfig.CONF_SCREEN_WIDTH / 6, ScreenConfig.CONF_SCREEN_HEIGHT / 2).start(GameHelper.tweenManager).ease(Elastic.INOUT);
                        }

                        Tween.to(modeBanner, 0, 2.0F).target(ScreenConfig.CONF_SCREEN_WIDTH / 2, ScreenConfig.CONF_SCREEN_HEIGHT / 2).start(GameHelper.tweenManager).ease(Elastic.INOUT).setCallback(new LandBannerCallback(this));
                     }
                  }

                  waitForLand = false;
               }
            }
         }
      }
   }

   /**
    * Descent step for modes other than STOP and for the extra stage, called by draw when the
    * lowerMode tick is due. Each bubble is moved by nudgeDownSmall; while isStackRising it picks
    * which boundary shows, ends the stage once a bubble reaches GameState.bottomLine - 20, and
    * sets the pace of the next step. stackShift and stackPressure then grow by 1 whether or not
    * anything moved.
    */
   private static void advanceDropPhase() {
      int columns = bubbleGrid.length;
      int rows = bubbleGrid[0].length;

      for(int row = 0; row < rows; row++) {
         for(int column = 0; column < columns; column++) {
            PuzzleBubble bubble = bubbleGrid[column][row];
            if(bubble != null) {
               bubble.nudgeDownSmall();
               if(isStackRising) {
                  dropPhase = 0;
                  // Each bubble sets both boundaries, so the last one checked decides: the right
                  // one shows for a top of 500 or more, the left one otherwise.
                  if(bubble.bounds.top >= 500) {
                     leftBoundary.setVisible(false);
                     rightBoundary.setVisible(true);
                  } else {
                     leftBoundary.setVisible(true);
                     rightBoundary.setVisible(false);
                  }

                  // the stack reached the bottom line
                  if(bubble.bounds.top >= GameState.bottomLine - 20) {
                     // Reaching the line ends the extra stage with the result screen, while the
                     // normal stage stops aiming and play and opens the remedy screen. break only
                     // leaves the column loop; the remaining rows are still moved but, with
                     // isStackRising now false, skip these checks.
                     if(stageKind == 1) {
                        if(GameForm.extraCounter != null) {
                           GameForm.extraCounter.animator.setFrames((byte)4, new short[]{7});
                        }

                        Tween.to(GameForm.extraBanner, 0, 0.5F).target(GameForm.extraBanner.x + 500.0F, GameForm.extraBanner.y).start(GameHelper.tweenManager);
                        Tween.to(GameForm.extraCounter, 0, 1.0F).target(GameForm.extraCounter.x, GameForm.extraCounter.y + 400.0F).start(GameHelper.tweenManager);
                        isStackRising = false;
                        progressBar = null;
                        lowerMode = false;
                        riseMode = false;
                        waitForLand = false;
                        activeBubbles.clear();
                        canAim = true;
                        showResult();
                        break;
                     }

                     canAim = false;
                     ScreenManager.pushScreen(null, "remedy");
                     TimerManager.pause(idleTimerId);
                     isStackRising = false;
                     gameRunning = false;
                     lowerMode = false;
                     break;
                  }

                  // Each bubble overwrites the pace, so the last non-null bubble in row order
                  // decides: a top under 400 sets lowerThreshold -1, a step every frame, and 400
                  // or more sets 3, a step every fourth frame.
                  if(bubble.bounds.top < 400) {
                     lowerMode = true;
                     lowerTicks = 0;
                     lowerThreshold = -1;
                  }

                  if(bubble.bounds.top >= 400) {
                     lowerMode = true;
                     lowerTicks = 0;
                     lowerThreshold = 3;
                  }
               }
            }
         }
      }

      stackShift += 1.0;
      stackPressure += 1.0F;
      if(progressBar != null) {
         progressBar.setProgress(GameLimits.startLives, stackPressure);
      }
   }

   /**
    * Must run after loadStageSettings has filled starThresholds, as initialize arranges.
    */
   private static void computeDropSpeed() {
      dropSpeed = 190.0F / starThresholds[2];
   }

   /**
    * Counts bubbles of types 39 to 45 into importantCount; draw treats zero as a cleared board in
    * modes other than BOSS and DROPS.
    */
   private static void countImportantBubbles() {
      importantCount = 0;
      PuzzleBubble[][] grid = bubbleGrid;
      int columns = grid.length;

      for(int i = 0; i < columns; i++) {
         for(PuzzleBubble bubble : grid[i]) {
            if(bubble != null) {
               switch(bubble.getType()) {
               case 39:
               case 40:
               case 41:
               case 42:
               case 43:
               case 44:
               case 45:
                  importantCount++;
                  break;
               default:
                  break;
               }
            }
         }
      }
   }

   /**
    * Places the bomb animation at the given point and restarts it on frame 0 of channels 4 and 2,
    * with a listener on channel 2. bombActive is set even when bombSprite is null; renderFrame
    * draws only when both are present, and clearBombFlag resets the flag.
    */
   public static void showBombAt(double bombX, double bombY) {
      bombActive = true;
      if(bombSprite != null) {
         bombSprite.setPosition((float)bombX, (float)bombY);
         bombSprite.animator.setFrames((byte)4, new short[]{0});
         bombSprite.animator.setFrames((byte)2, new short[]{0});
         bombSprite.setListener(2, new BombAnimationListener());
      }
   }

   /**
    * Points the launcher at (targetX, 640); stage builds pass 20 left of the launcher's centre so
    * the first frame aims there.
    */
   private static void setAimTarget(float targetX) {
      aimTargetX = targetX;
      aimTargetY = 640.0F;
   }

   /**
    * Writes the score and goal texts according to modeName: BOSS and LIDS show scoreValue and
    * goalValue, DROPS shows GameState.dropsCollected in place of goalValue, and other modes only
    * update the score label. Each call in this class passes 0 for goalValue, and missing labels or
    * animators are skipped.
    */
   public static void updateScoreLabels(int scoreValue, int goalValue) {
      if(modeName.equals("BOSS")) {
         if(GameForm.scoreLabel != null && GameForm.scoreLabel.animator != null) {
            ((TextLabel)GameForm.scoreLabel.animator).setText(String.valueOf(scoreValue));
         }

         if(GameForm.goalLabel != null && GameForm.goalLabel.animator != null) {
            ((TextLabel)GameForm.goalLabel.animator).setText(String.valueOf(goalValue));
         }
      } else if(modeName.equals("LIDS")) {
         if(GameForm.scoreLabel != null && GameForm.scoreLabel.animator != null) {
            ((TextLabel)GameForm.scoreLabel.animator).setText(String.valueOf(scoreValue));
         }

         if(GameForm.goalLabel != null && GameForm.goalLabel.animator != null) {
            ((TextLabel)GameForm.goalLabel.animator).setText(String.valueOf(goalValue));
         }
      } else if(modeName.equals("DROPS")) {
         if(GameForm.scoreLabel != null && GameForm.scoreLabel.animator != null) {
            ((TextLabel)GameForm.scoreLabel.animator).setText(String.valueOf(scoreValue));
         }

         if(GameForm.goalLabel != null && GameForm.goalLabel.animator != null) {
            ((TextLabel)GameForm.goalLabel.animator).setText(String.valueOf(GameState.dropsCollected));
         }
      } else if(GameForm.scoreLabel != null && GameForm.scoreLabel.animator != null) {
         ((TextLabel)GameForm.scoreLabel.animator).setText(String.valueOf(scoreValue));
      }
   }

   // shows the tutorial panel of the first four levels; any other level starts at once
   static void startTutorial(BubbleGameScene scene) {
      // Saved progress is reloaded before the level checks below.
      GameData.loadProgress();
      if(GameForm.level == 1) {
         startBanner.setAlpha(1.0F);
         Tween.to(startBanner, 3, 1.0F).target(1.0F, 1.0F).start(GameHelper.tweenManager).setCallback(new TutorialOneIntroCallback(scene));
         Tween.to(helpArrowA, 0, 1.5F).target(360.0F, 740.0F).start(GameHelper.tweenManager);
      } else if(GameForm.level == 2) {
         Tween.to(helpPanelOne, 3, 1.0F).target(1.0F).start(GameHelper.tweenManager).setCallback(new TutorialTwoIntroCallback(scene));
         Tween.to(helpHand, 0, 1.5F).target(100.0F, 130.0F).start(GameHelper.tweenManager);
      } else if(GameForm.level == 3) {
         // Level 3 teaches props: the saved counts are reloaded and, when kind 0 has none, one is
         // granted and saved so the tutorial has at least one of that kind to use.
         if(Storage.hasObject("gamePropSaveArr")) {
            GameData.propCounts = (int[])Storage.getObject("gamePropSaveArr");
         }

         if(GameData.propCounts[0] <= 0) {
            GameData.propCounts[0]++;
            GameForm.updatePropSlots();
            Storage.put("gamePropSaveArr", GameData.propCounts);
            Storage.commit();
         }

         Tween.to(helpPanelThree, 3, 1.0F).target(1.0F).start(GameHelper.tweenManager).setCallback(new TutorialThreeIntroCallback(scene));
         Tween.to(helpHand, 0, 1.5F).target(100.0F, 330.0F).start(GameHelper.tweenManager);
      } else if(GameForm.level == 4) {
         helpPanelFour.setAlpha(0.0F);
         Tween.to(helpPanelFour, 3, 1.0F).target(1.0F).start(GameHelper.tweenManager).setCallback(new TutorialFourIntroCallback(scene));
      } else {
         gameRunning = true;
      }
   }

   /**
    * Removes the bubble's first entry, if any, and appends it, so renderFrame draws it last and on
    * top; bringToFront does the same.
    */
   public static void moveToFront(PuzzleBubble bubble) {
      activeBubbles.removeElement(bubble);
      activeBubbles.addElement(bubble);
   }

   /**
    * Awards a bubble by its kind. Kinds 0 and 4 add 100, 1 and 3 add 500, 2 adds 1000, and any
    * other kind adds nothing. The bubble's whole accumulated points value is added to score, not
    * just this increment, times GameForm.scoreMultiplier (2 while the Score x2 boost is on).
    */
   public static void awardPoints(PuzzleBubble bubble, int kind) {
      Debris debris = new Debris(bubble.x + bubbleSize / 2, bubble.y + bubbleSize / 2);
      debris.start(debris);
      dropBursts.addElement(debris);
      switch(kind) {
      case 0:
      case 4:
         bubble.bonusTotal += 100;
         break;
      case 1:
      case 3:
         bubble.bonusTotal += 500;
         break;
      case 2:
         bubble.bonusTotal += 1000;
      }

      // Worked case: a bubble with bonusTotal 0 awarded kind 1 reaches 500 and, with the x2 boost,
      // adds 1000; a second award of kind 0 raises bonusTotal to 600 and adds 600 more, or 1200
      // with the boost.
      score += bubble.bonusTotal * GameForm.scoreMultiplier;
      updateScoreLabels(score, 0);
      // The first award after a reset only creates scoreEffects and shows no text; the points have
      // still been added above.
      if(scoreEffects == null) {
         scoreEffects = new Vector<>();
      } else {
         ScoreText scoreText = new ScoreText(bubble.bonusTotal, bubble.bounds.left + bubble.getSprite().width * 0.5F, bubble.bounds.top + bubble.getSprite().width * 0.5F);
         scoreText.setValue(bubble.bonusTotal);
         scoreText.start();
         scoreEffects.addElement(scoreText);
      }

      // The bubble leaves the draw list and placedBubbles and is kept in shotBubblesDone, which
      // drawStage empties past 1000 entries.
      removeActive(bubble);
      placedBubbles.removeElement(bubble);
      shotBubblesDone.add(bubble);
   }

   /**
    * Lights the given star marker (frame 1) and sends three Flyer sprites, from (240, 900), (600,
    * 400) and (-600, 400), to its position over one second; they are added to flyers, which
    * drawStage draws. With a null sprite only leftFlyer is created and nothing is added.
    */
   private static void setActiveSprite(Widget sprite) {
      activeSprite = sprite;
      (leftFlyer = new Flyer()).setPosition(240.0F, 900.0F);
      if(activeSprite != null) {
         activeSprite.animator.setFrames((byte)4, new short[]{1});
         if(activeSprite != null) {
            TweenHelper.moveTo(leftFlyer, activeSprite.x, activeSprite.y, 1.0F).setCallback(new LeftFlyerCallback());
         }

         flyers.add(leftFlyer);
         (centerFlyer = new Flyer()).setPosition(600.0F, 400.0F);
         if(activeSprite != null) {
            TweenHelper.moveTo(centerFlyer, activeSprite.x, activeSprite.y, 1.0F).setCallback(new CenterFlyerCallback());
         }

         flyers.add(centerFlyer);
         (rightFlyer = new Flyer()).setPosition(-600.0F, 400.0F);
         if(activeSprite != null) {
            TweenHelper.moveTo(rightFlyer, activeSprite.x, activeSprite.y, 1.0F).setCallback(new RightFlyerCallback());
         }

         flyers.add(rightFlyer);
      }
   }

   /**
    * Counts type-80 bubbles into GameState.bossCount and returns the count; draw treats zero as
    * every boss being beaten.
    */
   private static int countBossBubbles() {
      GameState.bossCount = 0;
      PuzzleBubble[][] grid = bubbleGrid;
      int columns = grid.length;

      for(int i = 0; i < columns; i++) {
         for(PuzzleBubble bubble : grid[i]) {
            if(bubble != null) {
               switch(bubble.getType()) {
               case 80:
                  GameState.bossCount++;
                  break;
               default:
                  break;
               }
            }
         }
      }

      return GameState.bossCount;
   }

   /**
    * Counts drop bubbles (types 48 to 54) into GameState.dropsCount. Any of them with y above 100
    * that is not yet flagged gets an AimPath started, and flash = 1 keeps it from being started
    * twice.
    */
   static void countDrops() {
      GameState.dropsCount = 0;
      PuzzleBubble[][] grid = bubbleGrid;
      int columns = grid.length;

      for(int i = 0; i < columns; i++) {
         for(PuzzleBubble bubble : grid[i]) {
            if(bubble != null) {
               switch(bubble.getType()) {
               case 48:
               case 49:
               case 50:
               case 51:
               case 52:
               case 53:
               case 54:
                  GameState.dropsCount++;
                  if(bubble.y > 100.0F && bubble.flash == 0) {
                     bubble.flash = 1;
                     bubble.aimPath = new AimPath(bubble.x + 20.0F, bubble.y + 20.0F, bubble);
                     bubble.aimPath.play(bubble.aimPath);
                  }
                  break;
               default:
                  break;
               }
            }
         }
      }

      Log.e("tag", "   BubbleManager.dropsCount   == " + GameState.dropsCount);
   }

   /**
    * Gathers type-80 bubbles into bossBubbles and derives pendingBounce and dropTargets from them;
    * initialize calls it once the grid is full.
    */
   private static void collectBossBubbles() {
      bossBubbles.clear();
      PuzzleBubble[][] grid = bubbleGrid;
      int columns = grid.length;

      for(int i = 0; i < columns; i++) {
         for(PuzzleBubble bubble : grid[i]) {
            if(bubble != null) {
               switch(bubble.getType()) {
               case 80:
                  bossBubbles.add(bubble);
                  break;
               default:
                  break;
               }
            }
         }
      }

      // pendingBounce is overwritten for each boss. Only the last boss's neighbours remain after
      // the loop.
      for(int i = 0; i < bossBubbles.size(); i++) {
         pendingBounce = ((PuzzleBubble)bossBubbles.elementAt(i)).neighborsOf((PuzzleBubble)bossBubbles.elementAt(i));
      }

      // A boss at column 5, row 2 gives the cells (4,4), (3,5), (4,5), (5,5), (6,4), (6,5) and
      // (5,4).
      if(bossBubbles.size() > 0) {
         int column = ((PuzzleBubble)bossBubbles.firstElement()).col;
         int row = ((PuzzleBubble)bossBubbles.firstElement()).row;
         dropTargets = new int[][]{{column - 1, row + 2}, {column - 2, row + 3}, {column - 1, row + 3}, {column, row + 3}, {column + 1, row + 2}, {column + 1, row + 3}, {column, row + 2}};
      }
   }

   /**
    * Adds one to the GameState counter for each bubble's type; types 39 to 45 share importantTotal
    * and unlisted types are ignored. Nothing is zeroed here, so resetState must run first or
    * counts from the last stage remain.
    */
   private static void countBubbleTypes() {
      PuzzleBubble[][] grid = bubbleGrid;
      int columns = grid.length;

      for(int i = 0; i < columns; i++) {
         for(PuzzleBubble bubble : grid[i]) {
            if(bubble != null) {
               switch(bubble.getType()) {
               case 10:
                  GameState.count10++;
                  break;
               case 11:
                  GameState.count11++;
                  break;
               case 12:
                  GameState.count12++;
                  break;
               case 13:
                  GameState.count13++;
                  break;
               case 14:
                  GameState.count14++;
                  break;
               case 15:
                  GameState.count15++;
                  break;
               case 16:
                  GameState.count16++;
                  break;
               case 17:
                  GameState.count17++;
                  break;
               case 18:
                  GameState.count18++;
                  break;
               case 19:
                  GameState.count19++;
                  break;
               case 20:
                  GameState.count20++;
                  break;
               case 21:
                  GameState.count21++;
                  break;
               case 22:
                  GameState.count22++;
                  break;
               case 23:
                  GameState.count23++;
                  break;
               case 24:
                  GameState.count24++;
                  break;
               case 25:
                  GameState.count25++;
                  break;
               case 28:
                  GameState.count28++;
                  break;
               case 37:
                  GameState.count37++;
                  break;
               case 38:
                  GameState.count38++;
                  break;
               case 39:
               case 40:
               case 41:
               case 42:
               case 43:
               case 44:
               case 45:
                  GameState.importantTotal++;
                  break;
               case 46:
                  GameState.count46++;
                  break;
               default:
                  break;
               }
            }
         }
      }
   }

   /**
    * True while the current level's tutorial panel (levels 1 to 4) exists and is visible; other
    * levels never block. onTouchDown, onTouchMove and onBack use it to hold input while a panel is
    * up.
    */
   private static boolean isTutorialBusy() {
      if(GameForm.level == 1) {
         if(startBanner != null && startBanner.isVisible()) {
            return true;
         }
      } else if(GameForm.level == 2) {
         if(helpPanelOne != null && helpPanelOne.isVisible()) {
            return true;
         }
      } else if(GameForm.level == 3) {
         if(helpPanelThree != null && helpPanelThree.isVisible()) {
            return true;
         }
      } else {
         if(GameForm.level != 4) {
            return false;
         }

         if(helpPanelFour != null && helpPanelFour.isVisible()) {
            return true;
         }
      }

      return false;
   }

   /**
    * Advances the current level's tutorial panel by its step counter: at step 1 the panel fades in
    * from 0 on frame 1 while the pointer widgets are hidden, at step 2 it fades out, and each
    * branch hands over to its own callback. helpTextShown is set on every step, and onTouchUp does
    * nothing while it is true.
    */
   private void playHelpAnimation() {
      GameData.loadProgress();
      if(GameForm.level == 1) {
         if(helpStateA == 1) {
            helpTextShown = true;
            startBanner.setAlpha(0.0F);
            helpDrop.setVisible(false);
            helpDogPoint.setVisible(false);
            startBanner.animator.setFrames((byte)4, new short[]{1});
            Tween.to(startBanner, 3, 1.0F).target(1.0F).start(GameHelper.tweenManager).setCallback(new TutorialOneStartCallback(this));
         } else if(helpStateA == 2) {
            helpTextShown = true;
            Tween.to(startBanner, 3, 0.5F).target(0.0F).start(GameHelper.tweenManager).setCallback(new TutorialOneEndCallback(this));
         }
      } else if(GameForm.level == 2) {
         if(helpStateB == 1) {
            helpTextShown = true;
            helpPanelOne.setAlpha(0.0F);
            helpDrop.setVisible(false);
            helpDogPoint.setVisible(false);
            helpHand.setVisible(false);
            helpPanelOne.animator.setFrames((byte)4, new short[]{1});
            Tween.to(helpPanelOne, 3, 1.0F).target(1.0F).start(GameHelper.tweenManager).setCallback(new TutorialTwoStartCallback(this));
         } else if(helpStateB == 2) {
            helpTextShown = true;
            Tween.to(helpPanelOne, 3, 1.0F).target(0.0F).start(GameHelper.tweenManager).setCallback(new TutorialTwoEndCallback(this));
         }
      } else if(GameForm.level == 3) {
         if(helpStateC == 1) {
            helpTextShown = true;
            helpPanelThree.setAlpha(0.0F);
            helpDrop.setVisible(false);
            helpDogPoint.setVisible(false);
            helpHand.setVisible(false);
            helpPanelThree.animator.setFrames((byte)4, new short[]{1});
            Tween.to(helpPanelThree, 3, 1.0F).target(1.0F).start(GameHelper.tweenManager).setCallback(new TutorialThreeStartCallback(this));
         } else if(helpStateC == 2) {
            helpTextShown = true;
            Tween.to(helpPanelThree, 3, 1.0F).target(0.0F).start(GameHelper.tweenManager).setCallback(new TutorialThreeEndCallback(this));
         }
      } else if(GameForm.level == 4) {
         if(helpStateD == 1) {
            helpTextShown = true;
            helpPanelFour.setAlpha(0.0F);
            helpDrop.setVisible(false);
            helpDogPoint.setVisible(false);
            helpArrowA.setVisible(false);
            helpPanelFour.animator.setFrames((byte)4, new short[]{1});
            Tween.to(helpPanelFour, 3, 1.0F).target(1.0F).start(GameHelper.tweenManager).setCallback(new TutorialFourStartCallback(this));
         } else if(helpStateD == 2) {
            helpTextShown = true;
            Tween.to(helpPanelFour, 3, 1.0F).target(0.0F).start(GameHelper.tweenManager).setCallback(new TutorialFourEndCallback(this));
         }
      }
   }

   /**
    * Removes the first occurrence of the bubble from the draw list; a bubble not in it is left
    * alone.
    */
   public static void removeActive(PuzzleBubble bubble) {
      if(activeBubbles.contains(bubble)) {
         activeBubbles.removeElement(bubble);
      }
   }

   /**
    * Draws the grid layer: it advances the landing ripple and the hanging bounce by one table
    * step, runs the idle animation counter, draws every active bubble with its AimPath, draws boss
    * bubbles a second time on top, and finally the bomb.
    */
   private void renderFrame(SpriteBatch batch) {
      // ripple of the bubbles around the landing spot
      if(ringStep >= waveDx1.length) {
         // After the 18th step the ripple is over: both lists are emptied and set to null and the
         // centre is cleared, so whatever starts the next ripple must supply new lists.
         ringStep = 0;
         if(ringBubbles != null) {
            ringBubbles.clear();
            ringBubbles = null;
         }

         if(sparkBubbles != null) {
            sparkBubbles.clear();
            sparkBubbles = null;
         }

         ringCenter = null;
      }

      if(ringBubbles != null && sparkBubbles != null && ringCenter != null) {
         boolean moved = false;
         for(int i = ringBubbles.size() - 1; i >= 0; i--) {
            ringBubble = (PuzzleBubble)ringBubbles.elementAt(i);
            if(ringBubble != null) {
               // Bubbles in other rows move diagonally, away from the centre in the first nine
               // steps and back in the last nine; bubbles in the centre's row move only sideways.
               // Only posX and posY change here.
               if(ringBubble.row != ringCenter.row) {
                  if(ringBubble.posX < ringCenter.posX) {
                     ringBubble.posX += waveDx1[ringStep];
                  } else {
                     ringBubble.posX -= waveDx1[ringStep];
                  }

                  if(ringBubble.row < ringCenter.row) {
                     ringBubble.posY += waveDy1[ringStep];
                  } else {
                     ringBubble.posY -= waveDy1[ringStep];
                  }
               } else if(ringBubble.posX < ringCenter.posX) {
                  ringBubble.posX += waveDx1[ringStep];
               } else {
                  ringBubble.posX -= waveDx1[ringStep];
               }

               moved = true;
            }
         }

         if(ringStep < waveDx2.length) {
            for(int i = sparkBubbles.size() - 1; i >= 0; i--) {
               ringBubble = (PuzzleBubble)sparkBubbles.elementAt(i);
               if(ringBubble != null) {
                  if(ringBubble.row != ringCenter.row) {
                     if(ringBubble.posX < ringCenter.posX) {
                        ringBubble.posX += waveDx2[ringStep];
                     } else {
                        ringBubble.posX -= waveDx2[ringStep];
                     }

                     if(ringBubble.row < ringCenter.row) {
                        ringBubble.posY += waveDy2[ringStep];
                     } else {
                        ringBubble.posY -= waveDy2[ringStep];
                     }
                  } else if(ringBubble.posX < ringCenter.posX) {
                     ringBubble.posX += waveDx2[ringStep];
                  } else {
                     ringBubble.posX -= waveDx2[ringStep];
                  }
               }
            }
         }

         // The step advances only when at least one ring bubble moved; a list holding only nulls
         // restarts at 0.
         if(moved) {
            ringStep++;
         } else {
            ringStep = 0;
         }
      } else {
         ringStep = 0;
      }

      idleFrames++;
      if(idleFrames > 300 && !stageOver) {
         idleFrames = 0;
         PuzzleBubble.pickRandomAnchor();
      }

      // bounce of the bubbles hanging on the hit bubble
      if(shotStep >= bounceDx.length) {
         // After ten steps the bounce ends and its list and anchor are dropped.
         shotStep = 0;
         hangingBubbles = null;
         hangingAnchor = null;
      }

      if(hangingBubbles != null && hangingAnchor != null) {
         boolean moved = false;
         for(int i = hangingBubbles.size() - 1; i >= 0; i--) {
            PuzzleBubble bubble = (PuzzleBubble)hangingBubbles.elementAt(i);
            if(bubble != null) {
               if(bubble.row != hangingAnchor.row) {
                  if(bubble.posX < hangingAnchor.posX) {
                     bubble.posX += bounceDx[shotStep];
                  } else {
                     bubble.posX -= bounceDx[shotStep];
                  }

                  if(bubble.row < hangingAnchor.row) {
                     bubble.posY += bounceDy[shotStep];
                  } else {
                     bubble.posY -= bounceDy[shotStep];
                  }
               } else if(bubble.posX < hangingAnchor.posX) {
                  bubble.posX += bounceDx[shotStep];
               } else {
                  bubble.posX -= bounceDx[shotStep];
               }

               // Unlike the ripple, the bounce applies the new position at once through moveTo.
               bubble.moveTo(new Point((int)bubble.posX, (int)bubble.posY));
               moved = true;
            }
         }

         if(moved) {
            shotStep++;
         } else {
            shotStep = 0;
         }
      } else {
         shotStep = 0;
      }

      if(activeBubbles.size() > 0) {
         // Holding the Vector's own lock, which its methods also take, keeps other threads'
         // changes out for the whole pass; the size is read again on every loop.
         synchronized(activeBubbles) {
            for(int i = 0; i < activeBubbles.size(); i++) {
               if(activeBubbles.elementAt(i) != null) {
                  ((PuzzleBubble)activeBubbles.elementAt(i)).syncSprite();
                  ((PuzzleBubble)activeBubbles.elementAt(i)).draw(batch, ((PuzzleBubble)activeBubbles.elementAt(i)).x, ((PuzzleBubble)activeBubbles.elementAt(i)).y);
                  // A bubble flagged removed is still drawn this frame and then detached.
                  if(((PuzzleBubble)activeBubbles.elementAt(i)).removed) {
                     ((PuzzleBubble)activeBubbles.elementAt(i)).detach((PuzzleBubble)activeBubbles.elementAt(i));
                  }

                  if(((PuzzleBubble)activeBubbles.elementAt(i)).aimPath != null) {
                     ((PuzzleBubble)activeBubbles.elementAt(i)).aimPath.draw(batch, ((PuzzleBubble)activeBubbles.elementAt(i)).x + ((PuzzleBubble)activeBubbles.elementAt(i)).aimPath.offsetX, ((PuzzleBubble)activeBubbles.elementAt(i)).y);
                  }
               }
            }
         }
      }

      // Second pass: boss bubbles (type 80) with an animator are drawn again through draw(batch),
      // after all others, so they sit on top.
      if(activeBubbles.size() > 0) {
         synchronized(activeBubbles) {
            for(int i = 0; i < activeBubbles.size(); i++) {
               if(activeBubbles.elementAt(i) != null && ((PuzzleBubble)activeBubbles.elementAt(i)).animator != null && ((PuzzleBubble)activeBubbles.elementAt(i)).type == 80) {
                  ((PuzzleBubble)activeBubbles.elementAt(i)).draw(batch);
               }
            }
         }
      }

      // The bomb is drawn at its position plus this screen's x and y while bombActive is set.
      if(bombActive && bombSprite != null) {
         bombSprite.draw(batch, bombSprite.x + x, bombSprite.y + y);
      }
   }

   public static void bringToFront(PuzzleBubble bubble) {
      activeBubbles.removeElement(bubble);
      activeBubbles.addElement(bubble);
   }

   /**
    * addToStuck and addToWaiting both raise the bubble in the draw list and add it to
    * placedBubbles, whose updateTick drawStage calls each frame; only addToStuck counts it in
    * dropsThisShot, which raises what awardDropPoints pays.
    */
   public static void addToStuck(PuzzleBubble bubble) {
      bringToFront(bubble);
      placedBubbles.addElement(bubble);
      dropsThisShot++;
   }

   public static void addToWaiting(PuzzleBubble bubble) {
      bringToFront(bubble);
      placedBubbles.addElement(bubble);
   }

   public static PuzzleBubble[][] getGrid() {
      return bubbleGrid;
   }

   /**
    * Applies liftUp to every bubble, then takes 120 from stackPressure and stackShift in one go.
    * Outside STOP mode each bubble also sets the boundaries, so the last one checked decides: the
    * right one for a top of 500 or more, the left one otherwise.
    */
   public static void dropRow() {
      int columns = bubbleGrid.length;
      int rows = bubbleGrid[0].length;

      for(int row = 0; row < rows; row++) {
         for(int column = 0; column < columns; column++) {
            PuzzleBubble bubble = bubbleGrid[column][row];
            if(bubble != null) {
               bubble.liftUp();
               if(!gameMode.equals("STOP")) {
                  if(bubble.bounds.top >= 500) {
                     rightBoundary.setVisible(true);
                     leftBoundary.setVisible(false);
                  } else {
                     rightBoundary.setVisible(false);
                     leftBoundary.setVisible(true);
                  }
               }
            }
         }
      }

      stackPressure -= 120.0F;
      if(progressBar != null) {
         progressBar.setProgress(GameLimits.startLives, stackPressure);
      }

      stackShift -= 120.0;
   }

   public static void awardDropPoints(PuzzleBubble bubble) {
      Debris debris = new Debris(bubble.x + bubbleSize / 2, bubble.y + bubbleSize / 2);
      debris.start(debris);
      dropBursts.addElement(debris);
      // Only the normal stage scores drops; in the extra stage the bubble gets its burst and is
      // removed without points.
      if(stageKind == 0) {
         // A drop scores 20 for every started block of ten bubbles placed this shot: 0 to 9 give
         // 20, 10 to 19 give 40, and 25 give 60. dropsThisShot grows in addToStuck and is zeroed
         // by resetDropCount. The Score x2 boost doubles it.
         lastScoreGain = (dropsThisShot / 10 + 1) * 20 * GameForm.scoreMultiplier;
         score += lastScoreGain;
         updateScoreLabels(score, 0);
         // As in awardPoints, the first scored drop after a reset only creates scoreEffects and
         // shows no text.
         if(scoreEffects == null) {
            scoreEffects = new Vector<>();
         } else {
            ScoreText scoreText = new ScoreText(lastScoreGain, bubble.bounds.left + bubble.getSprite().width * 0.5F, bubble.bounds.top + bubble.getSprite().width * 0.5F);
            scoreText.setValue(lastScoreGain);
            scoreText.start();
            scoreEffects.addElement(scoreText);
         }
      }

      removeActive(bubble);
      placedBubbles.removeElement(bubble);
      shotBubblesDone.add(bubble);
   }

   /**
    * Lights the star markers for a key: s1 lights the low one, s2 low and mid, s3 all three, then
    * sends the flyers to the newest lit marker. Any other key changes nothing.
    */
   private static void showStageFrame(String key) {
      if(key.equals("s1")) {
         GameForm.starMarkerLow.animator.setFrames((byte)4, new short[]{1});
         GameForm.starMarkerMid.animator.setFrames((byte)4, new short[]{0});
         GameForm.starMarkerHigh.animator.setFrames((byte)4, new short[]{0});
         setActiveSprite(GameForm.starMarkerLow);
      } else if(key.equals("s2")) {
         GameForm.starMarkerLow.animator.setFrames((byte)4, new short[]{1});
         GameForm.starMarkerMid.animator.setFrames((byte)4, new short[]{1});
         GameForm.starMarkerHigh.animator.setFrames((byte)4, new short[]{0});
         setActiveSprite(GameForm.starMarkerMid);
      } else if(key.equals("s3")) {
         GameForm.starMarkerLow.animator.setFrames((byte)4, new short[]{1});
         GameForm.starMarkerMid.animator.setFrames((byte)4, new short[]{1});
         GameForm.starMarkerHigh.animator.setFrames((byte)4, new short[]{1});
         setActiveSprite(GameForm.starMarkerHigh);
      }
   }

   /**
    * Slides failedBanner to the screen centre over 0.5 s and hides both boundaries; its callback
    * takes over from there. Without the banner the FailedForm screen is pushed directly.
    */
   public static void showFailed() {
      if(failedBanner != null) {
         leftBoundary.setVisible(false);
         rightBoundary.setVisible(false);
         Tween.to(failedBanner, 0, 0.5F).target(ScreenConfig.CONF_SCREEN_WIDTH / 2, ScreenConfig.CONF_SCREEN_HEIGHT / 2).start(GameHelper.tweenManager).setCallback(new FailedBannerCallback());
      } else {
         ScreenManager.pushScreen("FailedForm", "failed");
      }
   }

   /**
    * Builds the extra stage (stageKind 1) from extra_level_world_data after onTimesUp has found
    * two or more stars. It fades out all fifteen bucket parts, resets state, slides extraBanner
    * and extraCounter in and fills the grid as initialize does, but with 5 spare rows, both shots
    * in the stageIndex type, canAim false and groupCount set to initialShots.
    */
   private static void loadLevel(int level) {
      // starThresholds still hold the normal stage's values, which the extra stage keeps.
      computeDropSpeed();
      resetState();
      // Fresh per-bucket arrays for the extra stage; bestScores and dropCountsD were renewed by
      // resetState.
      hintCounts = new int[5];
      dropCountsB = new int[5];
      dropCountsC = new int[5];
      Tween.to(GameForm.bucketLidOne, 3, 2.0F).target(0.0F).start(GameHelper.tweenManager).setCallback(new LidOneFadeCallback());
      Tween.to(GameForm.bucketLidTwo, 3, 2.0F).target(0.0F).start(GameHelper.tweenManager).setCallback(new LidTwoFadeCallback());
      Tween.to(GameForm.bucketLidThree, 3, 2.0F).target(0.0F).start(GameHelper.tweenManager).setCallback(new LidThreeFadeCallback());
      Tween.to(GameForm.bucketLidFour, 3, 2.0F).target(0.0F).start(GameHelper.tweenManager).setCallback(new LidFourFadeCallback());
      Tween.to(GameForm.bucketLidFive, 3, 2.0F).target(0.0F).start(GameHelper.tweenManager).setCallback(new LidFiveFadeCallback());
      Tween.to(GameForm.bucketBackOne, 3, 2.0F).target(0.0F).start(GameHelper.tweenManager).setCallback(new BackOneFadeCallback());
      Tween.to(GameForm.bucketBackTwo, 3, 2.0F).target(0.0F).start(GameHelper.tweenManager).setCallback(new BackTwoFadeCallback());
      Tween.to(GameForm.bucketBackThree, 3, 2.0F).target(0.0F).start(GameHelper.tweenManager).setCallback(new BackThreeFadeCallback());
      Tween.to(GameForm.bucketBackFour, 3, 2.0F).target(0.0F).start(GameHelper.tweenManager).setCallback(new BackFourFadeCallback());
      Tween.to(GameForm.bucketBackFive, 3, 2.0F).target(0.0F).start(GameHelper.tweenManager).setCallback(new BackFiveFadeCallback());
      Tween.to(GameForm.bucketBodyOne, 3, 2.0F).target(0.0F).start(GameHelper.tweenManager).setCallback(new BodyOneFadeCallback());
      Tween.to(GameForm.bucketBodyTwo, 3, 2.0F).target(0.0F).start(GameHelper.tweenManager).setCallback(new BodyTwoFadeCallback());
      Tween.to(GameForm.bucketBodyThree, 3, 2.0F).target(0.0F).start(GameHelper.tweenManager).setCallback(new BodyThreeFadeCallback());
      Tween.to(GameForm.bucketBodyFour, 3, 2.0F).target(0.0F).start(GameHelper.tweenManager).setCallback(new BodyFourFadeCallback());
      Tween.to(GameForm.bucketBodyFive, 3, 2.0F).target(0.0F).start(GameHelper.tweenManager).setCallback(new BodyFiveFadeCallback());
      // Set before the grid is built so the rest of this build and every later frame take the
      // extra-stage branches.
      stageKind = 1;
      GameState.resetCounts();
      // getLevel keeps its index at 0 or above, but gameExtraLevelRowLengths[level - 1] does not. The level
      // must therefore be 1 or more.
      int[][] levelData = (levelDataReader = new LevelLoader(AssetReader.read("extra_level_world_data"), 0)).getLevel(level - 1 < 0 ? 0 : level - 1);
      if(levelData != null) {
         random = new Random(System.currentTimeMillis());
         if(modeBanner == null) {
            (modeBanner = new Widget(null)).setAnimation(ResourceLoader.load("UI_gameform", 40));
            modeBanner.animator.setFrames((byte)4, new short[]{4});
            modeBanner.setPosition(ScreenConfig.CONF_SCREEN_WIDTH / 2, -ScreenConfig.CONF_SCREEN_HEIGHT);
         } else {
            modeBanner.setPosition(ScreenConfig.CONF_SCREEN_WIDTH / 2, -ScreenConfig.CONF_SCREEN_HEIGHT);
            modeBanner.animator.setFrames((byte)4, new short[]{4});
         }

         if(bannerDecor == null) {
            (bannerDecor = new Widget(null)).setAnimation(ResourceLoader.load("UI_gameform", 39));
         }

         bannerDecor.animator.setFrames((byte)4, new short[]{0});
         bannerDecor.setPosition(-ScreenConfig.CONF_SCREEN_WIDTH, ScreenConfig.CONF_SCREEN_HEIGHT * 0.5F);
         // extraBanner is pushed 500 right and tweened 500 back, so it slides in and ends where it
         // was: from x = 200 it starts at 700 and returns to 200. extraCounter below does the same
         // with 400 downward.
         GameForm.extraBanner.setPosition(GameForm.extraBanner.x + 500.0F, GameForm.extraBanner.y);
         GameForm.extraBanner.setVisible(true);
         Tween.to(GameForm.extraBanner, 0, 0.5F).target(GameForm.extraBanner.x - 500.0F, GameForm.extraBanner.y).start(GameHelper.tweenManager);
         GameForm.extraCounter.setPosition(GameForm.extraCounter.x, GameForm.extraCounter.y + 400.0F);
         GameForm.extraCounter.setVisible(true);
         GameForm.extraCounter.animator.setState((short)(stageIndex + 52));
         GameForm.extraCounter.animator.setFrames((byte)4, new short[]{0});
         Tween.to(GameForm.extraCounter, 0, 1.0F).target(GameForm.extraCounter.x, GameForm.extraCounter.y - 400.0F).start(GameHelper.tweenManager);
         // Same landing-target formula as initialize, using the extra level's row count; with 12
         // rows and size 40 it is 82 - 35 = 47.
         stackLimitY = 82 - (LevelLoader.gameExtraLevelRowLengths[level - 1] - 3 - 8) * (bubbleSize - 5);
         // 11 columns and the extra level's rows plus 5 spare ones.
         bubbleGrid = new PuzzleBubble[11][LevelLoader.gameExtraLevelRowLengths[level - 1] + 5];
         progressBar = new ProgressBar();
         // The progress value starts 25 below the landing target; a target of 47 gives 22.
         stackPressure = stackLimitY - 25;
         progressBar.setProgress(GameLimits.startLives, stackPressure);
         if(leftBoundary != null) {
            leftBoundary.setVisible(true);
         }

         if(rightBoundary != null) {
            rightBoundary.setVisible(false);
         }

         if(bombSprite == null) {
            (bombSprite = new Widget(null)).setAnimation(ResourceLoader.load("bomb", 0));
         }

         aimDegrees = 0.0;
         SoundPlayer.playReady();
         if(level < 0) {
            level = 0;
         }

         if(bubbleBoard == null) {
            bubbleBoard = new GameState();
         }

         bubbleBoard.load();
         bubbleBoard.loadSprites(GameState.bubbleTypes);
         bubbleSize = ((Bubble)GameState.bubbleTypes.firstElement()).width;
         if(bubbleSize < 40) {
            bubbleSize = 40;
         }

         // Row r sits at top 82 + r * (bubbleSize - 4.0192378865) and odd rows are shifted half a
         // bubble right; at size 40, row 1 has top 117 and its columns 0 and 1 start at left 29
         // and 69, while row 0 starts at 9.
         for(int row = 0; row < LevelLoader.gameExtraLevelRowLengths[level - 1]; row++) {
            int top = (int)(82.0 + row * (bubbleSize - 4.0192378865));
            for(int column = 0; column < 11; column++) {
               // Level data is indexed [column][row]; -1 marks an empty cell, and any other value
               // is the index of the bubble type in GameState.bubbleTypes.
               if(levelData[column][row] != -1) {
                  int left = (int)(bubbleSize * column + 9 + row % 2 * bubbleSize * 0.5F);
                  PuzzleBubble bubble = new PuzzleBubble(new Rect(left, top, bubbleSize + left, bubbleSize + top), levelData[column][row], (Bubble)GameState.bubbleTypes.elementAt(levelData[column][row]), bubbleBoard, column, row);
                  bubbleGrid[column][row] = bubble;
                  moveToFront(bubble);
                  liveBubbleCount++;
               }
            }
         }

         // The extra stage loads the stageIndex type into both the current and the next shot.
         currentShotType = stageIndex;
         nextShotType = stageIndex;
         if(cannon == null) {
            (cannon = new Launcher(currentShotType)).centerOnAim();
         } else {
            cannon.setColor(currentShotType);
         }

         // The next-shot preview sits at (10, 663).
         nextShotSprite = new Bubble(10, 663, nextShotType);
         canAim = false;
         waitForLand = true;
         dropPhase = 1;
         introStep = 0;
         if(pendingEffects == null) {
            pendingEffects = new Vector<>();
         }

         popEffects.clear();
         burstEffects.clear();
         expiredBursts.clear();
         pendingEffects.clear();
         countBubbleTypes();
         dropStepCount = 0;
         cannon.setAim(0.0F, 0.0);
         setAimTarget(cannon.centerX - 20.0F);
         if(GameForm.levelLabel != null) {
            ((TextLabel)GameForm.levelLabel.animator).setText(String.valueOf(level));
         }

         // In the extra stage the moves come from initialShots, not from the moves setting.
         groupCount = initialShots;
         if(GameForm.movesLabel != null) {
            ((TextLabel)GameForm.movesLabel.animator).setText(String.valueOf(groupCount));
         }

         // The return only skips the zero fallback for the best-shots label; nothing else follows
         // it.
         if(Storage.hasObject("currentBestShootArr")) {
            GameForm.bestShots = (int[])Storage.getObject("currentBestShootArr");
            if(GameForm.bestShotLabel != null) {
               ((TextLabel)GameForm.bestShotLabel.animator).setText(String.valueOf(GameForm.bestShots[level - 1]));
            }
            return;
         }

         if(GameForm.bestShotLabel != null) {
            ((TextLabel)GameForm.bestShotLabel.animator).setText(String.valueOf(0));
         }
      }
   }

   /**
    * Queues a bubble to pop: it is raised in the draw list, added to fallingBubbles and given a
    * 0.2 s tween of type 3 toward 0.5. draw pops one queued bubble per frame from the front, so a
    * group of 12 takes 12 frames; matchBonus counts toward the lift timer.
    */
   public static void addFallingBubble(PuzzleBubble bubble) {
      bringToFront(bubble);
      fallingBubbles.addElement(bubble);
      Tween.to(bubble, 3, 0.2F).target(0.5F).start(GameHelper.tweenManager);
      matchCount++;
      matchBonus++;
   }

   /**
    * Levels 42 and above end with the endgame screen; lower ones push SuccessForm.
    */
   public static void showResult() {
      if(GameForm.level >= 42) {
         ScreenManager.pushScreen(null, "endgame");
      } else {
         ScreenManager.pushScreen("SuccessForm", "success");
      }
   }

   /**
    * tipBubble, in the new current type, flies from the next-shot slot to (100, 580) over 0.2 s;
    * drawStage draws it while set and clearTipBubble drops it.
    */
   private void animateNextBubble(int type) {
      int startX = (int)(10.0F + bubbleSize / 2);
      int startY = (int)(663.0F + bubbleSize / 2);
      Tween.to(tipBubble = new Bubble(startX, startY, type), 0, 0.2F).target(100.0F, 580.0F).start(GameHelper.tweenManager).setCallback(new TipBubbleCallback(this));
   }

   /**
    * Moves every settled grid bubble by twice the sprite height of the first settled bubble met,
    * scanning from the last row and column backwards; 40-pixel sprites give 80. Unsettled bubbles
    * are re-placed where they are. If a moved bubble reaches GameState.bottomLine - 20 while
    * isStackRising, the stage ends: the extra stage shows its result and the normal stage opens
    * the remedy screen. With no settled bubble the shift is 0.
    */
   public static void shiftColumns() {
      int lastColumn = bubbleGrid.length - 1;
      int lastRow = bubbleGrid[0].length - 1;
      int shift = 0;

      for(int row = lastRow; row >= 0; row--) {
         for(int column = lastColumn; column >= 0; column--) {
            PuzzleBubble bubble = bubbleGrid[column][row];
            if(bubble != null) {
               if(bubble.isSettled()) {
                  if(shift <= 0) {
                     shift = bubble.getSprite().height * 2;
                  }

                  bubble.posY += shift;
                  if(isStackRising && bubble.posY >= GameState.bottomLine - 20) {
                     stageOver = true;
                     TimerManager.stop(idleTimerId);
                     idleTimerId = -1;
                     if(stageKind == 1) {
                        canAim = true;
                        showResult();
                     } else {
                        canAim = false;
                        ScreenManager.pushScreen(null, "remedy");
                        TimerManager.pause(idleTimerId);
                        isStackRising = false;
                        gameRunning = false;
                     }
                  }
               }

               bubble.moveTo(new Point((int)bubble.posX, (int)bubble.posY));
            }
         }
      }

      stackShift += shift;
      stackPressure = shift + stackPressure;
      if(progressBar != null) progressBar.setProgress(GameLimits.startLives, stackPressure);
   }

   /**
    * swapSprite, in the new next type, starts 50 left and 35 above the next-shot slot and slides
    * into it over 0.5 s.
    */
   private void animateShotSwap(int type) {
      int targetX = (int)(10.0F + bubbleSize / 2);
      int targetY = (int)(663.0F + bubbleSize / 2);
      (swapSprite = new Bubble(0, 0, type)).setPosition(targetX - 50, targetY - 35);
      Tween.to(swapSprite, 0, 0.5F).target(targetX, targetY).start(GameHelper.tweenManager).setCallback(new SwapSpriteCallback(this));
   }

   /**
    * Both reset methods zero their counters only once the matching effects Vector exists, so
    * before the first scored pop or award they do nothing.
    */
   public static void resetShotCount() {
      if(dropEffects != null) {
         popScoreCounter = 0;
         popStreak = 0;
      }
   }

   public static void resetDropCount() {
      if(scoreEffects != null) {
         dropScoreCounter = 0;
         dropsThisShot = 0;
      }
   }

   /**
    * These clear methods drop a sprite or flag that drawStage or renderFrame checks, which stops
    * it from being drawn.
    */
   static void clearHalfBubble() {
      startSprite = null;
   }

   static void clearRightCannon() {
      rightCannonSprite = null;
   }

   static void clearTipBubble() {
      tipBubble = null;
   }

   static void clearSwapSprite() {
      swapSprite = null;
   }

   static void clearBombFlag() {
      bombActive = false;
   }

   /**
    * Uses the prop of a slot: the current shot becomes its special shot unless it already is one,
    * and the slot and the saved counts lose one. A slot with none left offers to buy five.
    */
   static void useProp(int slot) {
      // The slot's prop kind, propSlots[slot][0], maps to shot types: kinds 0, 1 and 2 give 7, 8
      // and 9 and kind 3 gives 47; propSlots[slot][1] is the count left. With none left the kind
      // picks which purchase to start.
      if(GameForm.propSlots[slot][1] <= 0) {
         switch(GameForm.propSlots[slot][0]) {
         case 0:
            AppActivity.purchaseBilling7();
            break;
         case 1:
            AppActivity.purchaseBilling8();
            break;
         case 2:
            AppActivity.purchaseBilling9();
            break;
         default:
            AppActivity.purchaseBilling10();
         }
      } else if(currentShotType != 9 && currentShotType != 7 && currentShotType != 8 && currentShotType != 47 && cannon != null) {
         currentShotType = GameForm.propSlots[slot][0] == 3 ? 47 : GameForm.propSlots[slot][0] + 7;
         GameForm.propSlots[slot][1]--;
         // Saved counts are reloaded before the decrement, so the stored value for the kind is
         // what loses one; the slot's own count and its label lose one as well.
         if(Storage.hasObject("gamePropSaveArr")) {
            GameData.propCounts = (int[])Storage.getObject("gamePropSaveArr");
         }

         GameData.propCounts[GameForm.propSlots[slot][0]]--;
         Storage.put("gamePropSaveArr", GameData.propCounts);
         Storage.commit();
         new GameForm.CountLabel[]{GameForm.propCountOne, GameForm.propCountTwo, GameForm.propCountThree}[slot].setCount(GameForm.propSlots[slot][1]);
         cannon.setColor(currentShotType);
      }
   }

   /**
    * Reads the level's stage settings from the asset data/stage_settings: one line per level, the
    * level number and then name=value pairs (lists comma-separated).
    */
   public static void loadStageSettings(int level) {
      // Reads the whole asset on each call; every line whose first item equals the level is
      // applied, so a later matching line overrides an earlier one.
      for(String line : AssetReader.read("stage_settings").split("\n")) {
         String[] items = line.trim().split("\\s+");
         if(!items[0].equals(String.valueOf(level))) {
            continue;
         }

         for(int i = 1; i < items.length; i++) {
            // Every item after the level number must contain '='; without it indexOf gives -1 and
            // substring throws.
            String name = items[i].substring(0, items[i].indexOf('='));
            String value = items[i].substring(items[i].indexOf('=') + 1);
            String[] list = value.split(",");
            int[] numbers = new int[list.length];
            for(int j = 0; j < list.length; j++) {
               // The whole value must match [-0-9,]+ for any number to be parsed, otherwise every
               // entry stays 0. starThresholds=1000,3000,6000 gives {1000, 3000, 6000};
               // modeName=BOSS gives {0} and only the string is used.
               numbers[j] = value.matches("[-0-9,]+") ? Integer.parseInt(list[j]) : 0;
            }

            if(name.equals("modeName")) {
               modeName = value;
            } else if(name.equals("gameMode")) {
               gameMode = value;
            } else if(name.equals("moves")) {
               // The moves setting is raised by GameHud.startShootBallCount.
               groupCount = numbers[0] + GameHud.startShootBallCount;
            } else if(name.equals("initialShots")) {
               initialShots = numbers[0];
            } else if(name.equals("stageIndex")) {
               stageIndex = numbers[0];
            } else if(name.equals("soundName")) {
               soundName = value;
            } else if(name.equals("tutorialFlag")) {
               tutorialFlag = value;
            } else if(name.equals("goalCounts")) {
               goalCounts = numbers;
            } else if(name.equals("starThresholds")) {
               starThresholds = numbers;
            } else if(name.equals("presetShots")) {
               presetShots = numbers;
            } else if(name.equals("boostCounts")) {
               boostCounts = numbers;
            }
         }
      }
   }

   /** A form on top (pause, remedy, result) holds play still: draw only draws. */
   @Override
   public void onHide() {
      paused = true;
      runningWhenHidden = gameRunning;
      movesWhenHidden = groupCount;
   }

   /**
    * The form on top has closed. Play goes on; where the remedy form stopped it and has given more
    * moves, aiming, touches and, where the stack descends, the descent start again.
    */
   @Override
   public void onResume() {
      paused = false;
      // Example: hidden with 0 moves by the remedy screen and resumed after it granted 5; 5 > 0,
      // so descent and aiming start again. Resuming after a pause, with the move count unchanged,
      // leaves every flag as it was.
      if(runningWhenHidden && !gameRunning && groupCount > movesWhenHidden) {
         isStackRising = true;
         gameRunning = true;
         canAim = true;
         lowerMode = lowerMode || gameMode.equals("DOWN");
      }
   }

   @Override
   public void onLoad() {
      // GameForm is bound to this scene after Screen's own loading.
      super.onLoad();
      GameForm.bind(this);
   }

   /**
    * Builds the normal stage (stageKind 0). loadStageSettings must fill starThresholds and
    * boostCounts before computeDropSpeed and the boost loop read them, and resetState runs after
    * it, leaving those settings alone. It then prepares banners, the tutorial widgets of levels 1
    * to 4, buckets and boundaries, fills the grid from level_world_data, picks the first two shots
    * and moves the star markers to their thresholds.
    */
   @Override
   protected final void initialize() {
      super.initialize();
      GameData.loadProgress();
      int level = GameForm.level;
      loadStageSettings(level);
      computeDropSpeed();
      if(GameForm.starBar != null) {
         GameForm.starBar.reset();
      }

      springs.clear();
      resetState();
      // Reset before the boosts so a Score x2 from an earlier stage does not carry over.
      GameForm.scoreMultiplier = 1;
      GameData.loadStageShopPropCounts();

      // use up the props bought in the shop for this stage
      for(int i = 0; i < boostCounts.length; i++) {
         // A boost is spent when its entry's second value is 1 and its first is above zero; the
         // first is decremented and saved below. Ids 0 to 6 give the long aim, double score, four
         // extra moves, and a 0.05 chance for special shots 7, 8, 9 and 47.
         if(boostCounts[i] >= 0 && GameData.stageShopPropCounts[boostCounts[i]][1] == 1 && GameData.stageShopPropCounts[boostCounts[i]][0] > 0) {
            GameData.stageShopPropCounts[boostCounts[i]][0]--;
            switch(boostCounts[i]) {
            case 0:
               longAimBoost = true;
               break;
            case 1:
               GameForm.scoreMultiplier = 2;
               break;
            case 2:
               groupCount += 4;
               break;
            case 3:
               GameState.special7Chance = 0.05;
               break;
            case 4:
               GameState.special8Chance = 0.05;
               break;
            case 5:
               GameState.special9Chance = 0.05;
               break;
            case 6:
               GameState.special47Chance = 0.05;
               break;
            default:
               break;
            }
         }
      }

      Storage.put("stageShopPropCountArr", GameData.stageShopPropCounts);
      Storage.commit();
      int bannerFrame;
      // Mode banner frames: SCORE 0, BOSS 1, DROPS 2, LIDS 3, anything else 0.
      if(modeName.equals("SCORE")) {
         bannerFrame = 0;
      } else if(modeName.equals("BOSS")) {
         bannerFrame = 1;
      } else if(modeName.equals("LIDS")) {
         bannerFrame = 3;
      } else if(modeName.equals("DROPS")) {
         bannerFrame = 2;
      } else {
         bannerFrame = 0;
      }

      if(modeBanner == null) {
         (modeBanner = new Widget(null)).setAnimation(ResourceLoader.load("UI_gameform", 40));
         modeBanner.animator.setFrames((byte)4, new short[]{(short)bannerFrame});
         modeBanner.setPosition(ScreenConfig.CONF_SCREEN_WIDTH / 2, -ScreenConfig.CONF_SCREEN_HEIGHT);
      } else {
         modeBanner.setPosition(ScreenConfig.CONF_SCREEN_WIDTH / 2, -ScreenConfig.CONF_SCREEN_HEIGHT);
         modeBanner.animator.setFrames((byte)4, new short[]{(short)bannerFrame});
      }

      if(bannerDecor == null) {
         (bannerDecor = new Widget(null)).setAnimation(ResourceLoader.load("UI_gameform", 39));
      }

      bannerDecor.animator.setFrames((byte)4, new short[]{0});
      bannerDecor.setPosition(-ScreenConfig.CONF_SCREEN_WIDTH, ScreenConfig.CONF_SCREEN_HEIGHT * 0.5F);
      if(failedBanner == null) {
         (failedBanner = new Widget(null)).setAnimation(ResourceLoader.load("UI_gameform", 41));
      }

      failedBanner.setPosition(-ScreenConfig.CONF_SCREEN_WIDTH, ScreenConfig.CONF_SCREEN_HEIGHT * 0.5F);
      if(level == 1) {
         (startBanner = new Widget(null)).setAnimation(ResourceLoader.load("UI_help", 10));
         // If the frame lookup throws, it is printed and setSize is skipped, so the banner keeps
         // its default size.
         try {
            startBanner.animator.sheet.getFrame(0, false);
            startBanner.setSize(ScreenConfig.CONF_SCREEN_WIDTH, ScreenConfig.CONF_SCREEN_HEIGHT);
         } catch (Exception ex) {
            ex.printStackTrace();
         }

         startBanner.animator.setFrames((byte)4, new short[]{0});
         startBanner.setPosition(0.0F, 0.0F);
         startBanner.setOrigin(startBanner.width / 2, startBanner.height / 2);
         startBanner.setAlpha(0.0F);
         (helpHand = new Widget(null)).setAnimation(ResourceLoader.load("UI_help", 4));
         helpHand.setPosition(-240.0F, 350.0F);
         helpHand.setVisible(false);
         (helpArrowA = new Widget(null)).setAnimation(ResourceLoader.load("UI_help", 5));
         helpArrowA.setPosition(670.0F, 750.0F);
         (helpDrop = new Widget(null)).setAnimation(ResourceLoader.load("UI_help", 6));
         helpDrop.setPosition(220.0F, 420.0F);
         helpDrop.setVisible(false);
         (helpDogPoint = new Widget(null)).setAnimation(ResourceLoader.load("UI_help", 8));
         try {
            Frame frame = helpDogPoint.animator.sheet.getFrame(0, false);
            helpDogPoint.setSize(frame.getWidth(), frame.getHeight());
         } catch (Exception ex) {
            ex.printStackTrace();
         }

         Log.e("tag", "newbieDogPoint     width  ==" + helpDogPoint.width + "  newbieDogPoint height" + helpDogPoint.height);
         // Centred on (173, 352): a 60 by 60 pointer goes to (143, 322).
         helpDogPoint.setPosition(173 - helpDogPoint.width / 2, 352 - helpDogPoint.height / 2);
         helpDogPoint.setVisible(false);
         (helpTipSprite = new Widget(null)).setAnimation(ResourceLoader.load("UI_help", 9));
         helpTipSprite.setPosition(240.0F, 800.0F);
         helpTipSprite.setVisible(false);
      } else if(level == 2) {
         (helpPanelOne = new Widget(null)).setAnimation(ResourceLoader.load("UI_help", 11));
         try {
            helpPanelOne.animator.sheet.getFrame(0, false);
            helpPanelOne.setSize(ScreenConfig.CONF_SCREEN_WIDTH, ScreenConfig.CONF_SCREEN_HEIGHT);
         } catch (Exception ex) {
            ex.printStackTrace();
         }

         helpPanelOne.animator.setFrames((byte)4, new short[]{0});
         helpPanelOne.setPosition(0.0F, 0.0F);
         helpPanelOne.setOrigin(helpPanelOne.width / 2, helpPanelOne.height / 2);
         helpPanelOne.setAlpha(0.0F);
         (helpHand = new Widget(null)).setAnimation(ResourceLoader.load("UI_help", 4));
         helpHand.setPosition(-100.0F, 130.0F);
         (helpDrop = new Widget(null)).setAnimation(ResourceLoader.load("UI_help", 6));
         helpDrop.setPosition(190.0F, 740.0F);
         helpDrop.setVisible(false);
         (helpDogPoint = new Widget(null)).setAnimation(ResourceLoader.load("UI_help", 8));
         try {
            Frame frame = helpDogPoint.animator.sheet.getFrame(0, false);
            helpDogPoint.setSize(frame.getWidth(), frame.getHeight());
         } catch (Exception ex) {
            ex.printStackTrace();
         }

         helpDogPoint.setPosition(130 - helpDogPoint.width / 2, 700 - helpDogPoint.height / 2);
         helpDogPoint.setVisible(false);
         (helpTipSprite = new Widget(null)).setAnimation(ResourceLoader.load("UI_help", 9));
         helpTipSprite.setPosition(240.0F, 800.0F);
         helpTipSprite.setVisible(false);
      } else if(level == 3) {
         (helpPanelThree = new Widget(null)).setAnimation(ResourceLoader.load("UI_help", 13));
         try {
            helpPanelThree.animator.sheet.getFrame(0, false);
            helpPanelThree.setSize(ScreenConfig.CONF_SCREEN_WIDTH, ScreenConfig.CONF_SCREEN_HEIGHT);
         } catch (Exception ex) {
            ex.printStackTrace();
         }

         helpPanelThree.animator.setFrames((byte)4, new short[]{0});
         helpPanelThree.setPosition(0.0F, 0.0F);
         helpPanelThree.setOrigin(helpPanelThree.width / 2, helpPanelThree.height / 2);
         helpPanelThree.setAlpha(0.0F);
         (helpHand = new Widget(null)).setAnimation(ResourceLoader.load("UI_help", 4));
         helpHand.setPosition(-100.0F, 330.0F);
         (helpArrowA = new Widget(null)).setAnimation(ResourceLoader.load("UI_help", 5));
         helpArrowA.setPosition(350.0F, 450.0F);
         helpArrowA.setVisible(false);
         (helpDrop = new Widget(null)).setAnimation(ResourceLoader.load("UI_help", 6));
         helpDrop.setPosition(400.0F, 120.0F);
         helpDrop.setVisible(false);
         (helpDogPoint = new Widget(null)).setAnimation(ResourceLoader.load("UI_help", 8));
         try {
            Frame frame = helpDogPoint.animator.sheet.getFrame(0, false);
            helpDogPoint.setSize(frame.getWidth(), frame.getHeight());
         } catch (Exception ex) {
            ex.printStackTrace();
         }

         helpDogPoint.setPosition(345 - helpDogPoint.width / 2, 30 - helpDogPoint.height / 2);
         helpDogPoint.setVisible(false);
         (helpTipSprite = new Widget(null)).setAnimation(ResourceLoader.load("UI_help", 9));
         helpTipSprite.setPosition(240.0F, 800.0F);
         helpTipSprite.setVisible(false);
      } else if(level == 4) {
         (helpPanelFour = new Widget(null)).setAnimation(ResourceLoader.load("UI_help", 12));
         try {
            helpPanelFour.animator.sheet.getFrame(0, false);
            helpPanelFour.setSize(ScreenConfig.CONF_SCREEN_WIDTH, ScreenConfig.CONF_SCREEN_HEIGHT);
         } catch (Exception ex) {
            ex.printStackTrace();
         }

         helpPanelFour.animator.setFrames((byte)4, new short[]{0});
         helpPanelFour.setPosition(0.0F, 0.0F);
         helpPanelFour.setAlpha(0.0F);
         (helpHand = new Widget(null)).setAnimation(ResourceLoader.load("UI_help", 4));
         helpHand.setPosition(100.0F, 300.0F);
         helpHand.setVisible(false);
         (helpArrowA = new Widget(null)).setAnimation(ResourceLoader.load("UI_help", 5));
         helpArrowA.setPosition(300.0F, 300.0F);
         helpArrowA.setVisible(false);
         (helpArrowB = new Widget(null)).setAnimation(ResourceLoader.load("UI_help", 7));
         helpArrowB.setPosition(350.0F, 440.0F);
         helpArrowB.setVisible(false);
         (helpDrop = new Widget(null)).setAnimation(ResourceLoader.load("UI_help", 6));
         helpDrop.setPosition(80.0F, 500.0F);
         helpDrop.setVisible(false);
         (helpDogPoint = new Widget(null)).setAnimation(ResourceLoader.load("UI_help", 8));
         try {
            Frame frame = helpDogPoint.animator.sheet.getFrame(0, false);
            helpDogPoint.setSize(frame.getWidth(), frame.getHeight());
         } catch (Exception ex) {
            ex.printStackTrace();
         }

         helpDogPoint.setPosition(45 - helpDogPoint.width / 2, 440 - helpDogPoint.height / 2);
         helpDogPoint.setVisible(false);
         (helpTipSprite = new Widget(null)).setAnimation(ResourceLoader.load("UI_help", 9));
         helpTipSprite.setPosition(240.0F, 800.0F);
         helpTipSprite.setVisible(false);
      }

      score = 0;
      // The buckets under the board catch falling bubbles (levelDrops, with levelBubbles as their
      // walls); in LIDS each bucket is covered by a lid that breaks open (hintSprites).
      showBonusItems = true;
      // Worked case: a bucket at (100, 700) sized 80 by 60 gives a levelDrops entry {110, 710,
      // 170, 760} and a levelBubbles entry {100, 700, 108, 760}.
      Widget[] buckets = {GameForm.bucketBodyOne, GameForm.bucketBodyTwo, GameForm.bucketBodyThree, GameForm.bucketBodyFour, GameForm.bucketBodyFive};
      Widget[] lids = {GameForm.bucketLidOne, GameForm.bucketLidTwo, GameForm.bucketLidThree, GameForm.bucketLidFour, GameForm.bucketLidFive};
      for(int i = 0; i < buckets.length; i++) {
         levelDrops.add(new int[]{(int)buckets[i].x + 10, (int)buckets[i].y + 10, (int)buckets[i].x + buckets[i].width - 10, (int)buckets[i].y + buckets[i].height});
         levelBubbles.add(new int[]{(int)buckets[i].x, (int)buckets[i].y, (int)buckets[i].x + 8, (int)buckets[i].y + buckets[i].height});
         lids[i].setVisible(modeName.equals("LIDS"));
         if(modeName.equals("LIDS")) {
            hintSprites.add(lids[i]);
         }
      }

      if(tutorialFlag.equals("TRUE")) {
         if(tutorialBubbles.size() <= 0) {
            // Fifteen buttons in type order: entries 0 to 4 are type 29, 5 to 9 type 31 and 10 to
            // 14 type 33, one per bucket slot and 800 above it, with the group index 0 to 2 as the
            // last argument.
            for(int i = 0; i < 3; i++) {
               int buttonType;
               if(i == 0) {
                  buttonType = 29;
               } else if(i == 1) {
                  buttonType = 31;
               } else {
                  buttonType = 33;
               }

               tutorialBubbles.add(new UpgradeButton(GameForm.bucketSlotOne.x, GameForm.bucketSlotOne.y - 800.0F, (short)buttonType, i));
               tutorialBubbles.add(new UpgradeButton(GameForm.bucketSlotTwo.x, GameForm.bucketSlotTwo.y - 800.0F, (short)buttonType, i));
               tutorialBubbles.add(new UpgradeButton(GameForm.bucketSlotThree.x, GameForm.bucketSlotThree.y - 800.0F, (short)buttonType, i));
               tutorialBubbles.add(new UpgradeButton(GameForm.bucketSlotFour.x, GameForm.bucketSlotFour.y - 800.0F, (short)buttonType, i));
               tutorialBubbles.add(new UpgradeButton(GameForm.bucketSlotFive.x, GameForm.bucketSlotFive.y - 800.0F, (short)buttonType, i));
            }
         }

         // slotLevels refers to the hintCounts array itself, not a copy, so writes through either
         // name show in both.
         slotLevels = hintCounts;
      }

      GameState.resetCounts();
      (leftBoundary = new Boundary("boundary")).init();
      (rightBoundary = new Boundary("boundary2")).init();
      // Boundaries are recreated for every stage and stay hidden in STOP mode.
      if(gameMode.equals("STOP")) {
         leftBoundary.setVisible(false);
         rightBoundary.setVisible(false);
      } else {
         leftBoundary.setVisible(true);
         rightBoundary.setVisible(true);
      }

      // As in loadLevel, level must be 1 or more for the row-length lookups below.
      int[][] levelData = (levelDataReader = new LevelLoader(AssetReader.read("level_world_data"), 1)).getLevel(level - 1 < 0 ? 0 : level - 1);
      if(levelData != null) {
         random = new Random(System.currentTimeMillis());
         stackLimitY = 82 - (LevelLoader.gameLevelRowLengths[level - 1] - 3 - 8) * (bubbleSize - 5);
         bubbleGrid = new PuzzleBubble[11][LevelLoader.gameLevelRowLengths[level - 1] + 100];
         progressBar = new ProgressBar();
         stackPressure = stackLimitY - 25;
         progressBar.setProgress(GameLimits.startLives, stackPressure);
         (bombSprite = new Widget(null)).setAnimation(ResourceLoader.load("bomb", 0));
         new Debris(0.0F, 0.0F);
         new FloatingText();
         new Particle();
         aimDegrees = 0.0;
         SoundPlayer.playReady();
         if(level < 0) {
            level = 0;
         }

         if(bubbleBoard == null) {
            bubbleBoard = new GameState();
         }

         bubbleBoard.load();
         bubbleBoard.loadSprites(GameState.bubbleTypes);
         bubbleSize = ((Bubble)GameState.bubbleTypes.firstElement()).width;
         if(bubbleSize < 40) {
            bubbleSize = 40;
         }

         for(int row = 0; row < LevelLoader.gameLevelRowLengths[level - 1]; row++) {
            int top = (int)(82.0 + row * (bubbleSize - 4.0192378865));
            for(int column = 0; column < 11; column++) {
               if(levelData[column][row] != -1) {
                  int left = (int)(bubbleSize * column + 9 + row % 2 * bubbleSize * 0.5F);
                  PuzzleBubble bubble = new PuzzleBubble(new Rect(left, top, bubbleSize + left, bubbleSize + top), levelData[column][row], (Bubble)GameState.bubbleTypes.elementAt(levelData[column][row]), bubbleBoard, column, row);
                  bubbleGrid[column][row] = bubble;
                  moveToFront(bubble);
                  // Type-38 bubbles start on frame 0 of channel 4.
                  if(bubble.type == 38) {
                     bubble.animator.setFrames((byte)4, new short[]{0});
                  }

                  liveBubbleCount++;
               }
            }
         }

         // Runs once the grid is full so every boss bubble is found.
         collectBossBubbles();
         // With at least two preset entries the first two shots come from them, negative ones
         // drawing a random type; presetShotIndex counts only the preset entries taken. For {2,
         // -1, ...} the current shot is type 2, the next is random and the index ends at 1.
         if(presetShots.length >= 2) {
            if(presetShots[0] >= 0) {
               currentShotType = presetShots[0];
               presetShotIndex++;
            } else {
               currentShotType = bubbleBoard.randomType(random);
            }

            if(presetShots[1] >= 0) {
               nextShotType = presetShots[1];
               presetShotIndex++;
            } else {
               nextShotType = bubbleBoard.randomType(random);
            }
         } else {
            currentShotType = bubbleBoard.randomType(random);
            nextShotType = bubbleBoard.randomType(random);
         }

         if(cannon == null) {
            (cannon = new Launcher(currentShotType)).centerOnAim();
         } else {
            cannon.setColor(currentShotType);
         }

         nextShotSprite = new Bubble(10, 663, nextShotType);
         // canAim starts true on the normal stage, which draw needs before pops score.
         canAim = true;
         waitForLand = true;
         stageKind = 0;
         dropPhase = 1;
         introStep = 0;
         if(pendingEffects == null) {
            pendingEffects = new Vector<>();
         }

         popEffects.clear();
         burstEffects.clear();
         expiredBursts.clear();
         pendingEffects.clear();
         countBubbleTypes();
         dropStepCount = 0;
         cannon.setAim(0.0F, 0.0);
         setAimTarget(cannon.centerX - 20.0F);
         if(GameForm.levelLabel != null) {
            ((TextLabel)GameForm.levelLabel.animator).setText(String.valueOf(level));
         }

         if(GameForm.movesLabel != null) {
            ((TextLabel)GameForm.movesLabel.animator).setText(String.valueOf(groupCount));
         }

         if(Storage.hasObject("currentBestShootArr")) {
            GameForm.bestShots = (int[])Storage.getObject("currentBestShootArr");
            if(GameForm.bestShotLabel != null) {
               ((TextLabel)GameForm.bestShotLabel.animator).setText(String.valueOf(GameForm.bestShots[level - 1]));
            }
         } else if(GameForm.bestShotLabel != null) {
            ((TextLabel)GameForm.bestShotLabel.animator).setText(String.valueOf(0));
         }

         // Each star marker's y is reduced by dropSpeed times its threshold and it is shifted 5,
         // 10 or 15 left; thresholds 1000, 3000 and 5000 give dropSpeed 0.038 and offsets 38, 114
         // and 190, matching the star-bar fill at those scores.
         GameForm.starMarkerLow.setPosition(GameForm.starMarkerLow.x - 5.0F, GameForm.starMarkerLow.y - dropSpeed * starThresholds[0]);
         GameForm.starMarkerMid.setPosition(GameForm.starMarkerMid.x - 10.0F, GameForm.starMarkerMid.y - dropSpeed * starThresholds[1]);
         GameForm.starMarkerHigh.setPosition(GameForm.starMarkerHigh.x - 15.0F, GameForm.starMarkerHigh.y - dropSpeed * starThresholds[2]);
         GameForm.starMarkerLow.animator.setFrames((byte)4, new short[]{0});
         GameForm.starMarkerMid.animator.setFrames((byte)4, new short[]{0});
         GameForm.starMarkerHigh.animator.setFrames((byte)4, new short[]{0});
      }
   }

   /**
    * Per-frame update: unless paused it aims and fires, pops one queued bubble, handles a shot
    * that has settled (moves, goals, end of stage), lights stars, fires auto shots, steps the shot
    * in flight and runs the stack step, then calls drawStage. A shot that settles in this frame's
    * sub-steps is handled in the next frame, after that frame's firing check.
    */
   @Override
   public final void draw(SpriteBatch batch, float offsetX, float offsetY) {
      if(paused) {
         drawStage(batch, offsetX, offsetY);
         return;
      }

      frameCount++;
      if(isStackRising) {
         if(cannon != null) {
            // 0 degrees points straight up and 90 level to the right; aimRadians is pi minus the
            // angle of the same vector from the x axis, pi/2 straight up, pi to the right and 0 to
            // the left. The launcher centre is divided by the scale factors to match touch
            // coordinates.
            aimDegrees = Math.atan2(aimTargetX - (cannon.x + cannon.width / 2) / GameHelper.scaleX, (cannon.y + cannon.height / 2) / GameHelper.scaleY - aimTargetY) * 180.0 / Math.PI;
            aimRadians = Math.PI - Math.atan2((cannon.y + cannon.height / 2) / GameHelper.scaleY - aimTargetY, aimTargetX - (cannon.x + cannon.width / 2) / GameHelper.scaleX);
         } else {
            aimDegrees = 0.0;
         }

         if(aimReady) {
            // The request is consumed even when no shot can be fired this frame.
            aimReady = false;
            // A new shot needs the previous one gone and more than 20 frames since the last shot;
            // frameCount restarts at 0 when one is fired.
            if(shotBubble == null && frameCount > 20) {
               frameCount = 0;
               GameState.aimGuideVisible = false;
               GameState.nextVisible = false;
               // shotAngle maps aimRadians from 0 to pi onto 0 to bubbleSize and is never below 1:
               // at size 40, straight up gives 20, level right 40, and level left 0, raised to 1.
               // The new PuzzleBubble receives this value.
               double shotAngle = (Math.PI - Math.atan2((cannon.y + cannon.height / 2) / GameHelper.scaleY - aimTargetY, aimTargetX - (cannon.x + cannon.width / 2) / GameHelper.scaleX)) * bubbleSize / Math.PI;
               double clampedAngle = shotAngle < 1.0 ? 1.0 : shotAngle;
               int left = cannon.hitX;
               int top = cannon.hitY;
               int right = left + bubbleSize;
               int bottom = top + bubbleSize;
               // The shot starts as a bubbleSize square at the launcher's hit point and goes to
               // the top of the draw list.
               moveToFront(shotBubble = new PuzzleBubble(new Rect(left, top, right, bottom), clampedAngle, currentShotType, bubbleBoard));
               currentShotType = nextShotType;
               if(cannon != null) {
                  cannon.setColor(currentShotType);
               }

               animateNextBubble(currentShotType);
               // Normal stages take the next preset entry until presetShotIndex reaches 5 and
               // random types after that; the extra stage always reloads the stageIndex type.
               if(stageKind == 0) {
                  if(presetShotIndex >= 5) {
                     nextShotType = bubbleBoard.randomType(random);
                     // Only the first special with a non-zero chance is considered, in the order
                     // 7, 8, 9, 47, and it replaces the random type once, on a shot fired with
                     // exactly 30, 35, 40 or 45 moves left. With special8Chance set and 35 moves,
                     // the next shot becomes type 8 and special8Given stops a repeat.
                     if(GameState.special7Chance > 0.0) {
                        if(groupCount == 30 && GameState.special7Given <= 0.0) {
                           GameState.special7Given += 1.0;
                           nextShotType = 7;
                        }
                     } else if(GameState.special8Chance > 0.0) {
                        if(groupCount == 35 && GameState.special8Given <= 0.0) {
                           GameState.special8Given += 1.0;
                           nextShotType = 8;
                        }
                     } else if(GameState.special9Chance > 0.0) {
                        if(groupCount == 40 && GameState.special9Given <= 0.0) {
                           GameState.special9Given += 1.0;
                           nextShotType = 9;
                        }
                     } else if(GameState.special47Chance > 0.0) {
                        if(groupCount == 45 && GameState.special47Given <= 0.0) {
                           GameState.special47Given += 1.0;
                           nextShotType = 47;
                        }
                     } else {
                        nextShotType = bubbleBoard.randomType(random);
                     }
                  } else if(presetShots[presetShotIndex] >= 0) {
                     nextShotType = presetShots[presetShotIndex++];
                  } else {
                     presetShotIndex++;
                     nextShotType = bubbleBoard.randomType(random);
                  }
               } else {
                  nextShotType = stageIndex;
               }

               // Any negative result is replaced with a random type.
               nextShotType = nextShotType < 0 ? bubbleBoard.randomType(random) : nextShotType;
               animateShotSwap(nextShotType);
               nextShotSprite.setType(nextShotType);
               SoundPlayer.playShoot();
            }
         }

         if(cannon != null) {
            cannon.setAim((float)aimDegrees, aimRadians);
         }
      }

      // Pops at most one queued bubble per frame, the oldest first, with debris at its centre and
      // a sound chosen by type: 26 bomb, 27 shock, anything else pop.
      if(fallingBubbles.size() > 0) {
         PuzzleBubble bubble = (PuzzleBubble)fallingBubbles.firstElement();
         Debris debris = new Debris(bubble.x + bubbleSize / 2, bubble.y + bubbleSize / 2);
         debris.start(debris);
         popEffects.addElement(debris);
         if(bubble.getType() == 26) {
            SoundPlayer.playBombSound();
         } else if(bubble.getType() == 27) {
            SoundPlayer.playShockSound();
         } else {
            SoundPlayer.playPopSound();
         }

         // Pop points are given only on the normal stage while canAim is true; the extra stage's
         // pops score nothing here.
         if(stageKind == 0 && canAim) {
            if(dropEffects == null) {
               dropEffects = new Vector<>();
            } else {
               // The first pop after a reset only creates dropEffects and scores nothing; later
               // pops add 10, 10, 10, then 20, 30 and so on, without the score multiplier.
               popStreak++;
               int points;
               if(popStreak <= 3) {
                  points = 10;
               } else {
                  points = (popStreak - 2) * 10;
               }

               ScoreText scoreText = new ScoreText(points, bubble.bounds.left + bubbleSize / 2, bubble.bounds.top + bubbleSize / 2);
               scoreText.setValue(points);
               score = points + score;
               scoreText.start();
               dropEffects.addElement(scoreText);
            }
         }

         // The popped bubble leaves the draw list and moves to removedBubbles, which drawStage
         // empties past 1000 entries.
         removeActive(bubble);
         if(fallingBubbles.contains(bubble)) {
            fallingBubbles.removeElement(bubble);
            removedBubbles.add(bubble);
         }
      }

      if(shotBubble != null && shotBubble.isSettled()) {
         // Counters a mode does not use are set to 1 so only its own goal decides the test below:
         // BOSS on the normal stage counts type-80 bubbles, DROPS relies on the board being empty,
         // and the others count types 39 to 45.
         if(modeName.equals("BOSS") && stageKind == 0) {
            importantCount = 1;
            countBossBubbles();
         } else if(modeName.equals("DROPS")) {
            countDrops();
            importantCount = 1;
            GameState.bossCount = 1;
         } else {
            modeName.equals("LIDS");
            GameState.bossCount = 1;
            countImportantBubbles();
         }

         Log.e("tag", "    importBubbleCount  \u91cd\u8981\u7403\u6570\u91cf  :  " + importantCount);
         // && binds before ||: the board counts as cleared when it is empty outside BOSS mode,
         // when importantCount is 0, or when bossCount is 0.
         if(bubbleBoard.remainingCount() <= 0 && !modeName.equals("BOSS") || importantCount <= 0 || GameState.bossCount <= 0) {
            // the board is cleared
            stageOver = true;
            // Clearing the board stops the stack and starts the drop timer, which auto-fires the
            // remaining moves, and the idle timer, which scores the stage once no moves remain and
            // nothing is placed or falling; each is added only while its id holds the sentinel.
            isStackRising = false;
            leftBoundary.setVisible(false);
            rightBoundary.setVisible(false);
            progressBar = null;
            if(dropTimerId == -6) {
               dropTimerId = TimerManager.addEventListener(this, 100, (byte)2, 0, null);
            }

            if(idleTimerId == -1) {
               idleTimerId = TimerManager.addEventListener(this, 1000, (byte)2, 0, null);
            }
         } else if(stageKind == 0) {
            // STOP mode re-measures the stack after every shot, which may switch riseMode or
            // lowerMode on.
            if(gameMode.equals("STOP")) {
               measureStackHeight();
            }

            // scoreDelta is the gain since the previous settled shot, which the bonus timer counts
            // up.
            scoreDelta = score - scoreBase;
            scoreBase = score;
            // Moves are spent when the shot settles. At 0 the remedy screen opens and play stops,
            // except in BOSS mode with a bossBubble that has no hits left.
            if(--groupCount <= 0) {
               if(modeName.equals("BOSS")) {
                  if(bossBubble != null) {
                     if(bossBubble.hitsLeft > 0) {
                        ScreenManager.pushScreen(null, "remedy");
                        TimerManager.pause(idleTimerId);
                        isStackRising = false;
                        gameRunning = false;
                     }
                  } else {
                     ScreenManager.pushScreen(null, "remedy");
                     TimerManager.pause(idleTimerId);
                     isStackRising = false;
                     gameRunning = false;
                  }
               } else {
                  ScreenManager.pushScreen(null, "remedy");
                  TimerManager.pause(idleTimerId);
                  isStackRising = false;
                  gameRunning = false;
               }

               if(GameForm.movesLabel != null) {
                  ((TextLabel)GameForm.movesLabel.animator).setText(String.valueOf(0));
               }
            } else {
               // every fifth move offers one of the available props
               if(groupCount % 5 == 0 && !hintScheduled) {
                  // The offer is shown at most once while hintScheduled stays set; resetState
                  // clears it. With 25 moves left it is shown, and at 20 it is skipped.
                  hintScheduled = true;
                  // Slots with a count of 0 or more are counted as available; the offered slot is
                  // a random index below that count, 0 to 2 for three slots, and its ball shows
                  // the slot kind's shot type (47 for kind 3, kind + 7 otherwise).
                  int availableProps = 0;
                  for(int i = 0; i < GameForm.propSlots.length; i++) {
                     if(GameForm.propSlots[i][1] >= 0) {
                        availableProps++;
                     }
                  }

                  if(availableProps > 0) {
                     if((hintIndex = (int)(availableProps * Math.random())) == 0) {
                        GameForm.hintBall = new Widget(null);
                        if(GameForm.propSlots[0][0] == 3) {
                           GameForm.hintBall.setAnimation(ResourceLoader.load("balls", 47));
                        } else {
                           GameForm.hintBall.setAnimation(ResourceLoader.load("balls", GameForm.propSlots[0][0] + 7));
                        }

                        GameForm.hintBall.setPosition(GameForm.hintPanel.x + GameForm.hintAnchor.x + 20.0F, GameForm.hintPanel.y + GameForm.hintAnchor.y + 20.0F);
                     } else if(hintIndex == 1) {
                        GameForm.hintBall = new Widget(null);
                        if(GameForm.propSlots[1][0] == 3) {
                           GameForm.hintBall.setAnimation(ResourceLoader.load("balls", 47));
                        } else {
                           GameForm.hintBall.setAnimation(ResourceLoader.load("balls", GameForm.propSlots[1][0] + 7));
                        }

                        GameForm.hintBall.setPosition(GameForm.hintPanel.x + GameForm.hintAnchor.x + 20.0F, GameForm.hintPanel.y + GameForm.hintAnchor.y + 20.0F);
                     } else if(hintIndex == 2) {
                        GameForm.hintBall = new Widget(null);
                        if(GameForm.propSlots[2][0] == 3) {
                           GameForm.hintBall.setAnimation(ResourceLoader.load("balls", 47));
                        } else {
                           GameForm.hintBall.setAnimation(ResourceLoader.load("balls", GameForm.propSlots[2][0] + 7));
                        }

                        GameForm.hintBall.setPosition(GameForm.hintPanel.x + GameForm.hintAnchor.x + 20.0F, GameForm.hintPanel.y + GameForm.hintAnchor.y + 20.0F);
                     }

                     Log.e("2222222222222222222222", " tempHintCount ==  " + hintIndex);
                     // Ball and panel slide 200 left over 0.5 s; HintSlideCallback runs when the
                     // panel arrives.
                     Tween.to(GameForm.hintBall, 0, 0.5F).target(GameForm.hintBall.x - 200.0F, GameForm.hintBall.y).start(GameHelper.tweenManager);
                     Tween.to(GameForm.hintPanel, 0, 0.5F).target(GameForm.hintPanel.x - 200.0F, GameForm.hintPanel.y).start(GameHelper.tweenManager).setCallback(new HintSlideCallback(this));
                  }
               }

               if(GameForm.movesLabel != null) {
                  ((TextLabel)GameForm.movesLabel.animator).setText(String.valueOf(groupCount));
               }
            }

            // Percentage of the starting bubbles gone, capped at 100: 80 placed with 20 left gives
            // 75. When nothing has gone, or the board started empty, it is 0 without any division.
            if(liveBubbleCount <= bubbleBoard.remainingCount()) {
               GameForm.clearPercent = 0;
            } else {
               GameForm.clearPercent = (liveBubbleCount - bubbleBoard.remainingCount()) * 100 / liveBubbleCount;
            }

            GameForm.clearPercent = GameForm.clearPercent >= 100 ? 100 : GameForm.clearPercent;
         } else {
            // Extra stage: the counter widget shows frame 7 minus the moves left, so 5 left shows
            // frame 2. At 0 moves the draw list is emptied, the stack stops and the idle timer is
            // restarted, whose next qualifying tick shows the result.
            groupCount--;
            if(GameForm.extraCounter != null) {
               GameForm.extraCounter.animator.setFrames((byte)4, new short[]{(short)(7 - groupCount)});
            }

            groupCount = groupCount < 0 ? 0 : groupCount;
            if(GameForm.movesLabel != null) {
               ((TextLabel)GameForm.movesLabel.animator).setText(String.valueOf(groupCount));
            }

            if(groupCount <= 0) {
               activeBubbles.clear();
               isStackRising = false;
               leftBoundary.setVisible(false);
               rightBoundary.setVisible(false);
               progressBar = null;
               if(GameForm.movesLabel != null) {
                  ((TextLabel)GameForm.movesLabel.animator).setText(String.valueOf(0));
               }

               if(idleTimerId != -1) {
                  TimerManager.stop(idleTimerId);
                  idleTimerId = -1;
               }

               idleTimerId = TimerManager.addEventListener(this, 1000, (byte)2, 0, null);
            }
         }

         updateScoreLabels(score, 0);
         // Three or more bubbles fallen since the last bonus start the lift timer, except in STOP
         // mode. The value -4 means that timer is not running, which keeps two from running at
         // once.
         if(matchBonus >= 3 && !gameMode.equals("STOP") && liftTimerId == -4) {
            liftTimerId = TimerManager.addEventListener(this, 1, (byte)2, 0, null);
         }

         // The shot is retired under its own lock into firedBubbles, leaving shotBubble null so
         // the next one can be created.
         synchronized(shotBubble) {
            firedBubbles.add(shotBubble);
            shotBubble = null;
         }

         // colours that left the board are replaced in the launcher
         if(isStackRising) {
            // Prop shots 7, 8, 9 and 47 are exempt; any other type no longer on the board is
            // replaced at random.
            if(currentShotType != 9 && currentShotType != 7 && currentShotType != 47 && currentShotType != 8 && !bubbleBoard.hasType(currentShotType)) {
               currentShotType = bubbleBoard.randomType(random);
               cannon.setColor(currentShotType);
            }

            if(nextShotType != 9 && nextShotType != 7 && nextShotType != 47 && nextShotType != 8 && !bubbleBoard.hasType(nextShotType)) {
               nextShotType = bubbleBoard.randomType(random);
               nextShotSprite.setType(nextShotType);
            }
         }
      }

      updateScoreLabels(score, 0);
      // A cleared or lost board queues every grid bubble to fall; stageOver is reset first so this
      // runs for one frame only.
      if(stageOver) {
         stageOver = false;
         int columns = bubbleGrid.length;
         int rows = bubbleGrid[0].length;
         for(int i = 0; i < columns; i++) {
            for(int j = 0; j < rows; j++) {
               if(bubbleGrid[i][j] != null) {
                  addFallingBubble(bubbleGrid[i][j]);
               }
            }
         }
      }

      // BOSS on the normal stage also checks every frame for no boss left, ending the stage as a
      // cleared board does, with a period argument of 100 for the idle timer instead of 1000.
      if(isStackRising && modeName.equals("BOSS") && stageKind == 0) {
         countBossBubbles();
         if(GameState.bossCount <= 0) {
            isStackRising = false;
            activeBubbles.clear();
            leftBoundary.setVisible(false);
            rightBoundary.setVisible(false);
            progressBar = null;
            if(dropTimerId == -6) {
               dropTimerId = TimerManager.addEventListener(this, 100, (byte)2, 0, null);
            }

            if(idleTimerId == -1) {
               idleTimerId = TimerManager.addEventListener(this, 100, (byte)2, 0, null);
            }
         }
      }

      modeName.equals("DROPS");
      if(stageKind == 0) {
         // At most one star is reached per frame, so a score that passes two thresholds at once
         // lights them on consecutive frames.
         if(score >= starThresholds[0] && starStage == 0) {
            starStage = 1;
            showStageFrame("s1");
            stageKey = "s1";
            starBarProgress = 0.0F;
         } else if(score >= starThresholds[1] && starStage == 1) {
            starStage = 2;
            showStageFrame("s2");
            stageKey = "s2";
            starBarProgress = 0.0F;
         } else if(score >= starThresholds[2] && starStage == 2) {
            starStage = 3;
            showStageFrame("s3");
            stageKey = "s3";
            starBarProgress = 0.0F;
         }

         int currentScore = score;
         if(GameForm.starBar != null) {
            // Fill is score times dropSpeed, capped at 190; at 0.038 a score of 2500 gives 95.
            starBarProgress = dropSpeed * currentScore > 190.0F ? 190.0F : currentScore * dropSpeed;
            GameForm.starBar.setFill(starBarProgress);
         }
      }

      // the last shots fly by themselves once the board is cleared
      if(aimValid) {
         aimValid = false;
         if(demoBubble == null) {
            GameState.aimGuideVisible = false;
            GameState.nextVisible = false;
            if(cannon != null) {
               // Auto shots always aim at the fixed point (80, 140), converted as in manual
               // aiming, and the next type is a random 0 to 5 from Math.random rather than from
               // the board.
               aimDegrees = Math.atan2(80.0F - (cannon.x + cannon.width / 2) / GameHelper.scaleX, (cannon.y + cannon.height / 2) / GameHelper.scaleY - 140.0F) * 180.0 / Math.PI;
               aimRadians = Math.PI - Math.atan2((cannon.y + cannon.height / 2) / GameHelper.scaleY - 140.0F, 80.0F - (cannon.x + cannon.width / 2) / GameHelper.scaleX);
            } else {
               aimDegrees = 0.0;
               aimRadians = 0.0;
            }

            double shotAngle = (Math.PI - Math.atan2((cannon.y + cannon.height / 2) / GameHelper.scaleY - 140.0F, 80.0F - (cannon.x + cannon.width / 2) / GameHelper.scaleX)) * bubbleSize / Math.PI;
            double clampedAngle = shotAngle < 1.0 ? 1.0 : shotAngle;
            int left = cannon.hitX;
            int top = cannon.hitY;
            int right = left + bubbleSize;
            int bottom = top + bubbleSize;
            demoBubble = new PuzzleBubble(new Rect(left, top, right, bottom), clampedAngle, currentShotType, bubbleBoard);
            moveToFront(demoBubble);
            currentShotType = nextShotType;
            if(cannon != null) {
               cannon.setColor(currentShotType);
            }

            animateNextBubble(currentShotType);
            nextShotType = (int)(Math.random() * 6.0);
            animateShotSwap(nextShotType);
            if(nextShotSprite != null) {
               nextShotSprite.setType(nextShotType);
            }

            SoundPlayer.playShoot();
         }
      }

      if(cannon != null) {
         cannon.setAim((float)aimDegrees, aimRadians);
      }

      // The reference is dropped once the demo shot starts falling, which lets the next drop-timer
      // tick fire another.
      if(demoBubble != null && demoBubble.falling) {
         demoBubble = null;
      }

      if(shotBubble != null) {
         // The shot advances in up to 25 sub-steps per frame. Each sub-step checks isSettled, so
         // the shot halts in the sub-step where it lands rather than overshooting.
         for(int i = 0; i < 25; i++) {
            if(shotBubble != null && !shotBubble.isSettled()) {
               shotBubble.updateFlight();
            }
         }
      }

      if(demoBubble != null) {
         // Auto shots advance up to 150 sub-steps per frame, against 25 for a player's shot.
         for(int i = 0; i < 150; i++) {
            if(demoBubble != null && !demoBubble.isSettled()) {
               demoBubble.updateDescent();
            }
         }
      }

      // Stack steps run in a fixed order: landing, then lowerStack while riseMode, then the paced
      // lowerMode step.
      if(waitForLand) {
         checkBubbleOverflow();
      }

      if(riseMode) {
         lowerStack();
      }

      // STOP mode on the normal stage runs riseStack; every other mode, and the extra stage, runs
      // advanceDropPhase.
      if(lowerMode && ++lowerTicks > lowerThreshold) {
         lowerTicks = 0;
         if(gameMode.equals("STOP") && stageKind == 0) {
            riseStack();
         } else {
            advanceDropPhase();
         }
      }

      // Every update above is done before this frame is drawn.
      drawStage(batch, offsetX, offsetY);
   }

   /**
    * Draws every layer back to front from the current state, so later calls appear on top. It also
    * retires faded effects into their expired lists and ticks placedBubbles through updateTick,
    * which therefore also runs while paused.
    */
   private void drawStage(SpriteBatch batch, float offsetX, float offsetY) {
      if(GameForm.backdrop != null) {
         GameForm.backdrop.draw(batch, GameForm.backdrop.x + offsetX, GameForm.backdrop.y + offsetY);
      }

      if(GameForm.extraBanner != null && GameForm.extraBanner.isVisible()) {
         GameForm.extraBanner.draw(batch, GameForm.extraBanner.x + offsetX, GameForm.extraBanner.y + offsetY);
      }

      if(springs.size() > 0) {
         for(int i = 0; i < springs.size(); i++) {
            Spring spring = (Spring)springs.elementAt(i);
            if(spring != null) {
               spring.draw(batch, spring.x + offsetX, spring.y + offsetY);
            }
         }
      }

      if(progressBar != null) {
         progressBar.draw(batch, progressBar.x + offsetX, progressBar.y + offsetY);
      }

      if(showBonusItems) {
         if(GameForm.bucketBackOne != null && GameForm.bucketBackOne.isVisible()) {
            GameForm.bucketBackOne.draw(batch, GameForm.bucketBackOne.x + offsetX, GameForm.bucketBackOne.y + offsetY);
         }

         if(GameForm.bucketBackTwo != null && GameForm.bucketBackTwo.isVisible()) {
            GameForm.bucketBackTwo.draw(batch, GameForm.bucketBackTwo.x + offsetX, GameForm.bucketBackTwo.y + offsetY);
         }

         if(GameForm.bucketBackThree != null && GameForm.bucketBackThree.isVisible()) {
            GameForm.bucketBackThree.draw(batch, GameForm.bucketBackThree.x + offsetX, GameForm.bucketBackThree.y + offsetY);
         }

         if(GameForm.bucketBackFour != null && GameForm.bucketBackFour.isVisible()) {
            GameForm.bucketBackFour.draw(batch, GameForm.bucketBackFour.x + offsetX, GameForm.bucketBackFour.y + offsetY);
         }

         if(GameForm.bucketBackFive != null && GameForm.bucketBackFive.isVisible()) {
            GameForm.bucketBackFive.draw(batch, GameForm.bucketBackFive.x + offsetX, GameForm.bucketBackFive.y + offsetY);
         }
      }

      // Tutorial buttons are drawn only when their active field is 1.
      if(tutorialBubbles.size() > 0) {
         for(int i = 0; i < tutorialBubbles.size(); i++) {
            UpgradeButton button = (UpgradeButton)tutorialBubbles.elementAt(i);
            if(button != null && button.active == 1) {
               button.draw(batch, button.x + offsetX, button.y + offsetY);
            }
         }
      }

      // The grid layer sits above the bucket backs and below the effects and lids.
      renderFrame(batch);
      if(popEffects != null) {
         // Iterating from the end lets a faded entry be removed without shifting entries still to
         // be drawn; the size check guards against the list having shrunk meanwhile.
         for(int i = popEffects.size() - 1; i >= 0; i--) {
            if(popEffects != null && i < popEffects.size()) {
               Debris debris = (Debris)popEffects.elementAt(i);
               if(debris != null) {
                  debris.draw(batch, debris.x + offsetX, debris.y + offsetY);
                  if(debris.getAlpha() <= 0.001F) {
                     popEffects.remove(debris);
                     expiredPopEffects.add(debris);
                  }
               }
            }
         }
      }

      if(dropBursts != null) {
         for(int i = dropBursts.size() - 1; i >= 0; i--) {
            Debris debris = (Debris)dropBursts.elementAt(i);
            if(debris != null) {
               debris.draw(batch, debris.x + offsetX, debris.y + offsetY);
               if(debris.getAlpha() <= 0.001F) {
                  dropBursts.removeElement(debris);
                  expiredDropBursts.add(debris);
               }
            }
         }
      }

      if(dropEffects != null && dropEffects.size() > 0) {
         for(int i = 0; i < dropEffects.size(); i++) {
            ScoreText scoreText = (ScoreText)dropEffects.elementAt(i);
            if(scoreText != null) {
               scoreText.draw(batch, scoreText.x + offsetX, scoreText.y + offsetY);
               if(scoreText.getAlpha() < 0.0001F) {
                  dropEffects.removeElement(scoreText);
                  expiredDropEffects.add(scoreText);
               }
            }
         }
      }

      if(springEffects != null && springEffects.size() > 0) {
         for(int i = 0; i < springEffects.size(); i++) {
            Spring spring = (Spring)springEffects.elementAt(i);
            if(spring != null) {
               spring.draw(batch, spring.x + offsetX, spring.y + offsetY);
               if(spring.getAlpha() < 0.0001F) {
                  springEffects.removeElement(spring);
               }
            }
         }
      }

      if(bonusScoreTexts.size() > 0) {
         for(int i = 0; i < bonusScoreTexts.size(); i++) {
            ScoreText scoreText = (ScoreText)bonusScoreTexts.elementAt(i);
            if(scoreText != null) {
               scoreText.draw(batch, scoreText.x + offsetX, scoreText.y + offsetY);
               if(scoreText.getAlpha() < 0.0001F) {
                  bonusScoreTexts.removeElement(scoreText);
               }
            }
         }
      }

      if(comboScoreTexts.size() > 0) {
         for(int i = 0; i < comboScoreTexts.size(); i++) {
            ScoreText scoreText = (ScoreText)comboScoreTexts.elementAt(i);
            if(scoreText != null) {
               scoreText.draw(batch, scoreText.x + offsetX, scoreText.y + offsetY);
               if(scoreText.getAlpha() < 0.0001F) {
                  comboScoreTexts.removeElement(scoreText);
               }
            }
         }
      }

      // Expired lists are emptied whole once past 1000 entries so they stay bounded.
      if(expiredDropEffects.size() > 1000) {
         expiredDropEffects.clear();
      }

      if(expiredScoreEffects.size() > 1000) {
         expiredScoreEffects.clear();
      }

      if(expiredDropBursts.size() > 1000) {
         expiredDropBursts.clear();
      }

      if(expiredPopEffects.size() > 1000) {
         expiredPopEffects.clear();
      }

      if(shotBubblesDone.size() > 1000) {
         shotBubblesDone.clear();
      }

      if(removedBubbles.size() > 1000) {
         removedBubbles.clear();
      }

      if(scoreEffects != null) {
         for(int i = 0; i < scoreEffects.size(); i++) {
            ScoreText scoreText = (ScoreText)scoreEffects.elementAt(i);
            if(scoreText != null) {
               scoreText.draw(batch, scoreText.x + offsetX, scoreText.y + offsetY);
               if(scoreText.getAlpha() <= 0.0001F) {
                  scoreEffects.removeElement(scoreText);
                  expiredScoreEffects.add(scoreText);
               }
            }
         }
      }

      if(GameForm.frontFrame != null) {
         GameForm.frontFrame.draw(batch, GameForm.frontFrame.x + offsetX, GameForm.frontFrame.y + offsetY);
      }

      if(burstEffects != null) {
         for(int i = burstEffects.size() - 1; i >= 0; i--) {
            if(burstEffects != null && i < burstEffects.size()) {
               Debris debris = (Debris)burstEffects.elementAt(i);
               if(debris != null) {
                  debris.draw(batch, debris.x + offsetX, debris.y + offsetY);
                  if(debris.getAlpha() <= 0.001F) {
                     burstEffects.remove(debris);
                     expiredBursts.add(debris);
                  }
               }
            }
         }
      }

      if(placedBubbles.size() > 0) {
         // Walked from the end so that a bubble leaving the list during its tick does not shift
         // ones not yet visited.
         for(int i = placedBubbles.size() - 1; i >= 0; i--) {
            ((PuzzleBubble)placedBubbles.elementAt(i)).updateTick();
         }
      }

      if(leftBoundary != null && leftBoundary.isVisible()) {
         leftBoundary.draw(batch, leftBoundary.x + offsetX, leftBoundary.y + offsetY);
      }

      if(rightBoundary != null && rightBoundary.isVisible()) {
         rightBoundary.draw(batch, rightBoundary.x + offsetX, rightBoundary.y + offsetY);
      }

      if(textEffects != null && textEffects.size() > 0) {
         synchronized(textEffects) {
            for(int i = 0; i < textEffects.size(); i++) {
               FloatingText text = (FloatingText)textEffects.elementAt(i);
               if(text != null) {
                  text.draw(batch, text.x + offsetX, text.y + offsetY);
                  if(text.getAlpha() <= 0.0001F) {
                     textEffects.removeElement(text);
                     removedTextEffects.add(text);
                  }
               }
            }
         }
      }

      if(particles.size() != 0) {
         for(int i = 0; i < particles.size(); i++) {
            Particle particle = (Particle)particles.elementAt(i);
            if(particle != null) {
               particle.draw(batch, particle.x + offsetX, particle.y + offsetY);
               if(particle.getAlpha() <= 0.001F) {
                  particles.remove(particle);
                  expiredParticles.add(particle);
               }
            }
         }
      }

      // bucket parts are drawn separately below
      if(children != null) {
         // Children are drawn from last to first, skipping background and bucket widgets by name
         // since those are drawn in their own layers.
         for(short index = (short)(children.size - 1); index >= 0; index--) {
            Widget child = children.get(index);
            String name = child.name;
            if(!name.equals("puzzleprebg") && !name.equals("coinbg") && !name.equals("puzzlebg") && !name.equals("bucketBack1") && !name.equals("bucketBack2") && !name.equals("bucketBack3") && !name.equals("bucketBack4") && !name.equals("bucketBack5") && !name.equals("lid1") && !name.equals("lid2") && !name.equals("lid3") && !name.equals("lid4") && !name.equals("lid5") && !name.equals("backet1") && !name.equals("backet2") && !name.equals("backet3") && !name.equals("backet4") && !name.equals("backet5") && child.isVisible()) {
               child.draw(batch, child.x + offsetX, child.y + offsetY);
            }
         }
      }

      if(hitEffects.size() > 0) {
         for(int i = 0; i < hitEffects.size(); i++) {
            Debris debris = (Debris)hitEffects.elementAt(i);
            if(debris != null) {
               debris.draw(batch, debris.x + offsetX, debris.y + offsetY);
               if(debris.getAlpha() <= 0.0F) {
                  hitEffects.remove(i);
               }
            }
         }
      }

      // Lids come after the grid and effects, so they cover them.
      if(showBonusItems) {
         if(GameForm.bucketLidOne != null && GameForm.bucketLidOne.isVisible()) {
            GameForm.bucketLidOne.draw(batch, GameForm.bucketLidOne.x + offsetX, GameForm.bucketLidOne.y + offsetY);
         }

         if(GameForm.bucketLidTwo != null && GameForm.bucketLidTwo.isVisible()) {
            GameForm.bucketLidTwo.draw(batch, GameForm.bucketLidTwo.x + offsetX, GameForm.bucketLidTwo.y + offsetY);
         }

         if(GameForm.bucketLidThree != null && GameForm.bucketLidThree.isVisible()) {
            GameForm.bucketLidThree.draw(batch, GameForm.bucketLidThree.x + offsetX, GameForm.bucketLidThree.y + offsetY);
         }

         if(GameForm.bucketLidFour != null && GameForm.bucketLidFour.isVisible()) {
            GameForm.bucketLidFour.draw(batch, GameForm.bucketLidFour.x + offsetX, GameForm.bucketLidFour.y + offsetY);
         }

         if(GameForm.bucketLidFive != null && GameForm.bucketLidFive.isVisible()) {
            GameForm.bucketLidFive.draw(batch, GameForm.bucketLidFive.x + offsetX, GameForm.bucketLidFive.y + offsetY);
         }

         if(hintSprites.size() > 0) {
            for(int i = 0; i < hintSprites.size(); i++) {
               if(hintSprites.elementAt(i) != null && ((Widget)hintSprites.elementAt(i)).isVisible()) {
                  ((Widget)hintSprites.elementAt(i)).draw(batch, offsetX + ((Widget)hintSprites.elementAt(i)).x, ((Widget)hintSprites.elementAt(i)).y + offsetY);
               }
            }
         }
      }

      if(boardEffects.size() > 0) {
         for(int i = 0; i < boardEffects.size(); i++) {
            ((BoardEffect)boardEffects.elementAt(i)).draw(batch, offsetX + ((BoardEffect)boardEffects.elementAt(i)).x, ((BoardEffect)boardEffects.elementAt(i)).y + offsetY);
         }
      }

      if(tipBubble != null) {
         tipBubble.draw(batch);
      }

      // The next-shot preview needs all three flags, and it is drawn shifted by half its size from
      // its position.
      if(nextShotSprite != null && GameState.nextVisible && GameState.previewVisible && GameState.nextShotVisible) {
         nextShotSprite.draw(batch, nextShotSprite.x + offsetX + nextShotSprite.width / 2, nextShotSprite.y + offsetY + nextShotSprite.height / 2);
      }

      if(swapSprite != null) {
         swapSprite.draw(batch);
      }

      if(spareBubble != null) {
         spareBubble.draw(batch);
      }

      if(startSprite != null) {
         startSprite.draw(batch);
      }

      if(rightCannonSprite != null) {
         rightCannonSprite.draw(batch);
      }

      if(cannon != null) {
         cannon.draw(batch, cannon.x + offsetX, cannon.y + offsetY);
      }

      if(GameForm.cannonStand != null) {
         GameForm.cannonStand.draw(batch, GameForm.cannonStand.x + offsetX, GameForm.cannonStand.y + offsetY);
      }

      if(GameForm.cannonBase != null) {
         GameForm.cannonBase.draw(batch, GameForm.cannonBase.x + offsetX, GameForm.cannonBase.y + offsetY);
      }

      if(GameForm.propButtonOne != null) {
         GameForm.propButtonOne.draw(batch);
      }

      if(GameForm.propButtonTwo != null) {
         GameForm.propButtonTwo.draw(batch);
      }

      if(GameForm.propButtonThree != null) {
         GameForm.propButtonThree.draw(batch);
      }

      if(GameForm.propCountOne != null) {
         GameForm.propCountOne.draw(batch);
      }

      if(GameForm.propCountTwo != null) {
         GameForm.propCountTwo.draw(batch);
      }

      if(GameForm.propCountThree != null) {
         GameForm.propCountThree.draw(batch);
      }

      if(GameForm.hintBall != null) {
         GameForm.hintBall.draw(batch);
      }

      if(flyers.size() > 0) {
         for(int i = 0; i < flyers.size(); i++) {
            ((Flyer)flyers.elementAt(i)).draw(batch, offsetX + ((Flyer)flyers.elementAt(i)).x, ((Flyer)flyers.elementAt(i)).y + offsetY);
         }
      }

      if(overlaySprites.size() > 0) {
         for(int i = 0; i < overlaySprites.size(); i++) {
            ((Widget)overlaySprites.elementAt(i)).draw(batch, offsetX + ((Widget)overlaySprites.elementAt(i)).x, ((Widget)overlaySprites.elementAt(i)).y + offsetY);
         }
      }

      if(GameForm.starMarkerLow != null) {
         GameForm.starMarkerLow.draw(batch, GameForm.starMarkerLow.x + offsetX, GameForm.starMarkerLow.y + offsetY);
      }

      if(GameForm.starMarkerMid != null) {
         GameForm.starMarkerMid.draw(batch, GameForm.starMarkerMid.x + offsetX, GameForm.starMarkerMid.y + offsetY);
      }

      if(GameForm.starMarkerHigh != null) {
         GameForm.starMarkerHigh.draw(batch, GameForm.starMarkerHigh.x + offsetX, GameForm.starMarkerHigh.y + offsetY);
      }

      if(modeBanner != null) {
         modeBanner.draw(batch, modeBanner.x + offsetX, modeBanner.y + offsetY);
      }

      if(bannerDecor != null) {
         bannerDecor.draw(batch, bannerDecor.x + offsetX, bannerDecor.y + offsetY);
      }

      if(failedBanner != null) {
         failedBanner.draw(batch, failedBanner.x + offsetX, failedBanner.y + offsetY);
      }

      if(GameForm.topFrame != null) {
         GameForm.topFrame.draw(batch, GameForm.topFrame.x + offsetX, GameForm.topFrame.y + offsetY);
      }

      if(startBanner != null && startBanner.isVisible()) {
         startBanner.draw(batch);
      }

      if(helpPanelOne != null && helpPanelOne.isVisible()) {
         helpPanelOne.draw(batch);
      }

      if(helpPanelFour != null && helpPanelFour.isVisible()) {
         helpPanelFour.draw(batch);
      }

      if(helpPanelThree != null && helpPanelThree.isVisible()) {
         helpPanelThree.draw(batch);
      }

      if(helpHand != null && helpHand.isVisible()) {
         helpHand.draw(batch);
      }

      if(helpArrowA != null && helpArrowA.isVisible()) {
         helpArrowA.draw(batch);
      }

      if(helpArrowB != null && helpArrowB.isVisible()) {
         helpArrowB.draw(batch);
      }

      if(helpDrop != null && helpDrop.isVisible()) {
         helpDrop.draw(batch);
      }

      if(helpDogPoint != null && helpDogPoint.isVisible()) {
         helpDogPoint.draw(batch);
      }

      if(helpTipSprite != null && helpTipSprite.isVisible()) {
         helpTipSprite.draw(batch);
      }

      if(topOverlay != null) {
         topOverlay.draw(batch, topOverlay.x + offsetX, topOverlay.y + offsetY);
      }

      if(aimPaths.size() > 0) {
         for(int i = 0; i < aimPaths.size(); i++) {
            AimPath path = (AimPath)aimPaths.elementAt(i);
            if(path != null) {
               path.draw(batch);
            }
         }
      }

      if(glowEffects.size() > 0) {
         for(int i = 0; i < glowEffects.size(); i++) {
            Glow glow = (Glow)glowEffects.elementAt(i);
            if(glow != null) {
               glow.draw(batch, glow.x + offsetX, glow.y + offsetY);
               if(glow.getAlpha() <= 0.0F) {
                  glowEffects.remove(i);
               }
            }
         }
      }
   }

   @Override
   public final boolean onTouchDown(int screenX, int screenY, int pointer) {
      // Touches are consumed (true) except outside the aim band, where Screen's own handler
      // decides; while a tutorial panel is up or play is not running nothing happens.
      boolean result = true;
      if(!isTutorialBusy() && gameRunning) {
         // The aim band runs from 82 to 650 in game units divided by scaleY; with scaleY 2 that is
         // pixel rows strictly between 41 and 325.
         if(screenY < 650.0 / GameHelper.scaleY && screenY > 82.0F / GameHelper.scaleY) {
            aimTargetX = screenX;
            aimTargetY = screenY;
            touchInAim = true;
         } else {
            touchInAim = false;
            result = super.onTouchDown(screenX, screenY, pointer);
         }
      }

      return result;
   }

   @Override
   public final boolean onTouchMove(int screenX, int screenY, int pointer, int button) {
      boolean result = true;
      if(!isTutorialBusy() && gameRunning) {
         // Unlike onTouchDown, a move outside the band leaves touchInAim as it was.
         if(screenY < 650.0 / GameHelper.scaleY && screenY > 82.0F / GameHelper.scaleY) {
            aimTargetX = screenX;
            aimTargetY = screenY;
            touchInAim = true;
         } else {
            result = super.onTouchMove(screenX, screenY, pointer, button);
         }
      }

      return result;
   }

   /**
    * Release handling, in order: nothing while helpTextShown is set; a level 1 to 4 tutorial at
    * step 2 is closed; otherwise the launcher and swap button start the swap animation, a glow can
    * be tapped, the prop buttons and hint ball react, and the tutorial gate decides whether the
    * release aims and fires. Firing only sets the aim point and aimReady; draw creates the shot.
    */
   @Override
   public final boolean onTouchUp(int screenX, int screenY, int pointer, int button) {
      if(gameRunning) {
         if(!helpTextShown) {
            boolean tutorialClosed;
            if(GameForm.level == 1) {
               if(helpStateA == 2) {
                  helpStateA = -1;
                  startBanner.setVisible(false);
                  helpHand.setVisible(false);
                  helpTipSprite.setVisible(false);
                  helpDogPoint.setVisible(false);
                  tutorialClosed = true;
               } else {
                  tutorialClosed = false;
               }
            } else if(GameForm.level == 2) {
               if(helpStateB == 2) {
                  helpStateB = -1;
                  helpPanelOne.setVisible(false);
                  helpHand.setVisible(false);
                  helpTipSprite.setVisible(false);
                  helpDogPoint.setVisible(false);
                  tutorialClosed = true;
               } else {
                  tutorialClosed = false;
               }
            } else if(GameForm.level == 3) {
               if(helpStateC == 2) {
                  helpStateC = -1;
                  helpPanelThree.setVisible(false);
                  helpHand.setVisible(false);
                  helpArrowA.setVisible(false);
                  helpTipSprite.setVisible(false);
                  helpDogPoint.setVisible(false);
                  tutorialClosed = true;
               } else {
                  tutorialClosed = false;
               }
            } else if(GameForm.level == 4 && helpStateD == 2) {
               helpStateD = -1;
               helpPanelFour.setVisible(false);
               helpHand.setVisible(false);
               helpTipSprite.setVisible(false);
               helpDogPoint.setVisible(false);
               tutorialClosed = true;
            } else {
               tutorialClosed = false;
            }

            if(!tutorialClosed) {
               float touchX = screenX;
               float touchY = screenY;
               boolean handled;
               hitCheck: {
                  if(helpDogPoint == null || !helpDogPoint.isVisible()) {
                     // The launcher's hit box is its own size with the height doubled; the swap
                     // button's is enlarged by 50 on the left and top, 50 wider and taller, then
                     // doubled in height. Either starts the swap animation once while hitHandled
                     // is false.
                     if(cannon != null && Bubble.hitTest((int)touchX, (int)touchY, cannon.getScreenX() / GameHelper.scaleX, cannon.getScreenY() / GameHelper.scaleY, cannon.width / GameHelper.scaleX, cannon.height / GameHelper.scaleY * 2.0F) && !hitHandled) {
                        hitHandled = true;
                        playIntroTweens();
                        handled = true;
                     } else if(GameForm.swapButton != null && Bubble.hitTest((int)touchX, (int)touchY, (GameForm.swapButton.x - 50.0F) / GameHelper.scaleX, (GameForm.swapButton.y - 50.0F) / GameHelper.scaleY, (GameForm.swapButton.width + 50) / GameHelper.scaleX, (GameForm.swapButton.height + 50) / GameHelper.scaleY * 2.0F) && !hitHandled) {
                        hitHandled = true;
                        playIntroTweens();
                        handled = true;
                     } else {
                        // A tapped glow switches to animation state 57 and gets a listener, and
                        // the release ends here with true.
                        if(glowEffects.size() > 0) {
                           for(int i = 0; i < glowEffects.size(); i++) {
                              Glow glow = (Glow)glowEffects.elementAt(i);
                              if(Bubble.hitTest((int)touchX, (int)touchY, glow.getScreenX() / GameHelper.scaleX, glow.getScreenY() / GameHelper.scaleY, glow.width / GameHelper.scaleX, glow.height / GameHelper.scaleY * 2.0F) && !hitHandled) {
                                 hitHandled = true;
                                 glow.animator.setState((short)57);
                                 glow.animator.setFrames((byte)2, new short[]{1});
                                 glow.setListener(2, new GlowTapListener(this, glow));
                                 handled = true;
                                 break hitCheck;
                              }
                           }
                        }

                        // The prop buttons and hint ball share bubbleHandled, so only the first
                        // one hit reacts; each pops to 1.5 times its size and shrinks back over
                        // 0.5 s before its callback runs. These taps leave handled false, so the
                        // release still goes on to the aiming checks below.
                        if(GameForm.propButtonOne != null && GameForm.propSlots[0][1] >= 0 && Bubble.hitTest((int)touchX, (int)touchY, GameForm.propButtonOne.getScreenX() / GameHelper.scaleX, GameForm.propButtonOne.getScreenY() / GameHelper.scaleY, GameForm.propButtonOne.width / GameHelper.scaleX, GameForm.propButtonOne.height / GameHelper.scaleY) && !bubbleHandled) {
                           bubbleHandled = true;
                           GameForm.propButtonOne.scaleAround(GameForm.propButtonOne.width / 2, GameForm.propButtonOne.height / 2, 1.5F, 1.5F);
                           Tween.to(GameForm.propButtonOne, 1, 0.5F).target(1.0F, 1.0F).start(GameHelper.tweenManager).setCallback(new PropOneTapCallback(this));
                        }

                        if(GameForm.propButtonTwo != null && GameForm.propSlots[1][1] >= 0 && Bubble.hitTest((int)touchX, (int)touchY, GameForm.propButtonTwo.getScreenX() / GameHelper.scaleX, GameForm.propButtonTwo.getScreenY() / GameHelper.scaleY, GameForm.propButtonTwo.width / GameHelper.scaleX, GameForm.propButtonTwo.height / GameHelper.scaleY) && !bubbleHandled) {
                           bubbleHandled = true;
                           GameForm.propButtonTwo.scaleAround(GameForm.propButtonTwo.width / 2, GameForm.propButtonTwo.height / 2, 1.5F, 1.5F);
                           Tween.to(GameForm.propButtonTwo, 1, 0.5F).target(1.0F, 1.0F).start(GameHelper.tweenManager).setCallback(new PropTwoTapCallback(this));
                        }

                        if(GameForm.propButtonThree != null && GameForm.propSlots[2][1] >= 0 && Bubble.hitTest((int)touchX, (int)touchY, GameForm.propButtonThree.getScreenX() / GameHelper.scaleX, GameForm.propButtonThree.getScreenY() / GameHelper.scaleY, GameForm.propButtonThree.width / GameHelper.scaleX, GameForm.propButtonThree.height / GameHelper.scaleY) && !bubbleHandled) {
                           bubbleHandled = true;
                           GameForm.propButtonThree.scaleAround(GameForm.propButtonThree.width / 2, GameForm.propButtonThree.height / 2, 1.5F, 1.5F);
                           Tween.to(GameForm.propButtonThree, 1, 0.5F).target(1.0F, 1.0F).start(GameHelper.tweenManager).setCallback(new PropThreeTapCallback(this));
                        }

                        if(GameForm.hintBall != null) {
                           // The hint ball's hit box is a fixed 20 by 20 at its screen position; a
                           // tap on the panel counts too.
                           boolean ballHit = Bubble.hitTest((int)touchX, (int)touchY, GameForm.hintBall.getScreenX() / GameHelper.scaleX, GameForm.hintBall.getScreenY() / GameHelper.scaleY, 20.0F / GameHelper.scaleX, 20.0F / GameHelper.scaleY);
                           boolean panelHit = GameForm.hintPanel != null ? Bubble.hitTest((int)touchX, (int)touchY, GameForm.hintPanel.getScreenX() / GameHelper.scaleX, GameForm.hintPanel.getScreenY() / GameHelper.scaleY, GameForm.hintPanel.width / GameHelper.scaleX, GameForm.hintPanel.height / GameHelper.scaleY) : false;
                           if((ballHit || panelHit) && !bubbleHandled) {
                              bubbleHandled = true;
                              GameForm.hintBall.scaleAround(20.0F, 20.0F, 1.5F, 1.5F);
                              Tween.to(GameForm.hintBall, 1, 0.5F).target(1.0F, 1.0F).start(GameHelper.tweenManager).setCallback(new HintTapCallback(this));
                           }
                        }

                        handled = false;
                     }
                  } else {
                     handled = false;
                  }
               }

               // A launcher, swap or glow hit ends the release here.
               if(handled) {
                  return true;
               }

               touchInAim = false;
               GameData.loadProgress();
               boolean shootAllowed;
               // shootAllowed is true at once when the current level's panel is hidden or the
               // level is above 4; otherwise only a tap on the pointer widget can set it.
               tutorialCheck: {
                  if(GameForm.level == 1) {
                     if(startBanner == null || !startBanner.isVisible()) {
                        shootAllowed = true;
                        break tutorialCheck;
                     }
                  } else if(GameForm.level == 2) {
                     if(helpPanelOne == null || !helpPanelOne.isVisible()) {
                        shootAllowed = true;
                        break tutorialCheck;
                     }
                  } else if(GameForm.level == 3) {
                     if(helpPanelThree == null || !helpPanelThree.isVisible()) {
                        shootAllowed = true;
                        break tutorialCheck;
                     }
                  } else {
                     if(GameForm.level != 4) {
                        shootAllowed = true;
                        break tutorialCheck;
                     }

                     if(helpPanelFour == null || !helpPanelFour.isVisible()) {
                        shootAllowed = true;
                        break tutorialCheck;
                     }
                  }

                  // while a tutorial is shown only the pointing hint reacts
                  if(helpDogPoint != null && helpDogPoint.isVisible() && Bubble.hitTest(screenX, screenY, (helpDogPoint.x + helpDogPoint.width / 2 - 20.0F) / GameHelper.scaleX, (helpDogPoint.getScreenY() + helpDogPoint.height / 2 - 20.0F) / GameHelper.scaleY, 80.0F / GameHelper.scaleX, 80.0F / GameHelper.scaleY)) {
                     Log.e("tag", "   \u70b9\u51fb\u5230\u4e86\uff01\uff01\uff01\uff01");
                     // The pointer's hit box starts 20 left and 20 above its centre and is 80 by
                     // 80, divided by the scale factors. A hit advances the level's tutorial step
                     // and in most branches aims at the touch with aimReady set.
                     if(GameForm.level == 1) {
                        helpStateA++;
                     } else if(GameForm.level == 2) {
                        helpStateB++;
                        // On level 2 the swap button must also be hit to start the swap; the step
                        // counter has already advanced either way.
                        if(Bubble.hitTest(screenX, screenY, GameForm.swapButton.getScreenX() / GameHelper.scaleX, GameForm.swapButton.getScreenY() / GameHelper.scaleY, GameForm.swapButton.width / GameHelper.scaleX, GameForm.swapButton.height / GameHelper.scaleY * 2.0F) && !hitHandled) {
                           hitHandled = true;
                           playIntroTweens();
                           playHelpAnimation();
                           shootAllowed = true;
                           break tutorialCheck;
                        }
                     } else if(GameForm.level == 3) {
                        // Level 3, step 0: a hit on the first prop button loads its special shot
                        // as useProp would, when the current shot is not already a special, and
                        // advances the step; a miss allows shooting without advancing.
                        if(helpStateC == 0) {
                           if(Bubble.hitTest(screenX, screenY, (GameForm.propButtonOne.x - 20.0F) / GameHelper.scaleX, (GameForm.propButtonOne.y - 20.0F) / GameHelper.scaleY, (GameForm.propButtonOne.width + 10) / GameHelper.scaleX, (GameForm.propButtonOne.height + 10) / GameHelper.scaleY) && !hitHandled) {
                              hitHandled = true;
                              Tween.to(GameForm.propButtonOne, 3, 1.0F).target(1.0F).start(GameHelper.tweenManager).setCallback(new TutorialPropCallback(this));
                              if(currentShotType != 9 && currentShotType != 7 && currentShotType != 8 && currentShotType != 47) {
                                 if(GameForm.propSlots[0][0] == 3) {
                                    currentShotType = 47;
                                 } else {
                                    currentShotType = GameForm.propSlots[0][0] + 7;
                                 }

                                 if(cannon != null) {
                                    GameForm.propSlots[0][1]--;
                                    if(Storage.hasObject("gamePropSaveArr")) {
                                       GameData.propCounts = (int[])Storage.getObject("gamePropSaveArr");
                                    }

                                    GameData.propCounts[GameForm.propSlots[0][0]]--;
                                    Storage.put("gamePropSaveArr", GameData.propCounts);
                                    Storage.commit();
                                    GameForm.propCountOne.setCount(GameForm.propSlots[0][1]);
                                    cannon.setColor(currentShotType);
                                 }

                                 helpStateC++;
                                 playHelpAnimation();
                                 shootAllowed = true;
                                 break tutorialCheck;
                              }

                              // When a special shot is already loaded, the tap instead aims at the
                              // touch and requests a shot.
                              aimTargetX = touchX;
                              aimTargetY = touchY;
                              aimReady = true;
                              touchInAim = true;
                              playHelpAnimation();
                              shootAllowed = true;
                              break tutorialCheck;
                           }

                           shootAllowed = true;
                           break tutorialCheck;
                        }

                        helpStateC++;
                     } else if(GameForm.level == 4) {
                        helpStateD++;
                     }

                     // Levels 1, 2 without a swap hit, 3 past step 0 and 4 end here: the step has
                     // advanced, the touch becomes the aim point and playHelpAnimation shows the
                     // next panel state.
                     aimTargetX = touchX;
                     aimTargetY = touchY;
                     aimReady = true;
                     touchInAim = true;
                     playHelpAnimation();
                     shootAllowed = true;
                  } else {
                     // A tap elsewhere while a panel is up neither aims nor fires; it is passed to
                     // Screen's handler below.
                     shootAllowed = false;
                  }
               }

               // A release inside the aim band requests a shot at the touch point.
               if(shootAllowed && screenY < 650.0 / GameHelper.scaleY && touchY > 82.0F / GameHelper.scaleY) {
                  aimTargetX = touchX;
                  aimTargetY = touchY;
                  aimReady = true;
                  return true;
               }

               aimReady = false;
               return super.onTouchUp(screenX, screenY, pointer, button);
            }
         }

         return true;
      }

      return true;
   }

   @Override
   public final void onExit() {
      super.onExit();
      HualeActivity.sendMessage((byte)9);
   }

   @Override
   public final boolean onBack() {
      // Back opens the pause screen unless a tutorial panel is up, and is always consumed.
      if(!isTutorialBusy()) {
         ScreenManager.pushScreen(null, "pause");
      }

      return true;
   }

   /**
    * Serves every timer this scene registers: each block compares timerId with the id stored for
    * its job, idle (stage end), drop (auto shots), column (everything falls), cannon (combo
    * banners), bonus (score count-up) and lift (stack lift).
    */
   @Override
   public final void onTimesUp(short timerId, Object data, int repeat) {
      // Three bonus stars come with a level's first successful clear; replays of a level with
      // stars already stored give none.
      int bonusStars = 3;
      // The idle tick ends the stage only once no moves remain and no bubble is still placed or
      // falling; earlier ticks do nothing.
      if(idleTimerId == timerId && groupCount <= 0 && placedBubbles.size() <= 0 && fallingBubbles.size() <= 0) {
         if(stageKind == 0) {
            idleTimerId = -1;
            // Normal stage: a score below the first star, or fewer drops or lids than the summed
            // goals in DROPS or LIDS mode, shows the failed banner.
            if(score < starThresholds[0]) {
               showFailed();
            } else if(modeName.equals("DROPS") && GameState.dropsCollected < goalCounts[0] + goalCounts[1] + goalCounts[2] + goalCounts[3] + goalCounts[4]) {
               showFailed();
            } else if(!modeName.equals("LIDS") || GameState.lidsOpened >= goalCounts[0] + goalCounts[1] + goalCounts[2] + goalCounts[3] + goalCounts[4]) {
               // Success: the result is saved into SelectForm.levelStates row level - 1 and the
               // row at index level is unlocked, so levelStates must have a row for the level
               // after this one.
               SelectForm.comeFromComplete = true;
               Storage.put("isComeFromComplete", SelectForm.comeFromComplete);
               Storage.commit();
               GameData.loadProgress();
               if(Storage.hasObject("levelStateArr")) {
                  SelectForm.levelStates = (int[][])Storage.getObject("levelStateArr");
               }

               // Stars from the thresholds: 1 from starThresholds[0], 2 from [1], 3 from [2];
               // reaching this point already needs the first.
               int stars;
               if(score >= starThresholds[0] && score < starThresholds[1]) {
                  stars = 1;
               } else if(score >= starThresholds[1] && score < starThresholds[2]) {
                  stars = 2;
               } else if(score >= starThresholds[2]) {
                  stars = 3;
               } else {
                  stars = 0;
               }

               if(SelectForm.levelStates[GameForm.level - 1][SelectForm.starColumn] > 0) {
                  bonusStars = 0;
               }

               Log.e("tag", "    tempint   \u5b58\u50a8\u8bc4\u661f\u6570 ===  " + stars);
               if(SelectForm.levelStates[GameForm.level - 1][SelectForm.bestScoreColumn] < score) {
                  newRecord = true;
               } else {
                  newRecord = false;
               }

               // Stars and best score keep the larger of stored and new, the last score is
               // overwritten and the state column becomes stars + 2; stored 1 star and a new 3
               // give 3 stars and state 5.
               SelectForm.levelStates[GameForm.level - 1][SelectForm.starColumn] = SelectForm.levelStates[GameForm.level - 1][SelectForm.starColumn] < stars ? stars : SelectForm.levelStates[GameForm.level - 1][SelectForm.starColumn];
               SelectForm.levelStates[GameForm.level - 1][SelectForm.lastScoreColumn] = score;
               SelectForm.levelStates[GameForm.level - 1][SelectForm.bestScoreColumn] = SelectForm.levelStates[GameForm.level - 1][SelectForm.bestScoreColumn] < score ? score : SelectForm.levelStates[GameForm.level - 1][SelectForm.bestScoreColumn];
               SelectForm.levelStates[GameForm.level - 1][SelectForm.stateColumn] = SelectForm.levelStates[GameForm.level - 1][SelectForm.starColumn] + 2;
               SelectForm.levelStates[GameForm.level][SelectForm.unlockColumn] = 1;
               // Worked case, first clear of level 15 with 23000 points and 2 stars: starScore is
               // 1 + 2 + 2 = 5 and starCount is 3 + ceil(5 / 10.0) = 4, so four Star objects are
               // queued.
               SelectForm.starScore = GameForm.level / 10 + score / 10000 + stars;
               int starCount = bonusStars + (int)Math.ceil((stars + (GameForm.level / 10 + score / 10000)) / 10.0F);
               Log.e("tag", "============== SelectForm.starScore =  " + SelectForm.starScore);
               Log.e("tag", "============== starScore =  " + starCount);
               for(int i = 0; i < starCount; i++) {
                  SelectForm.pendingStars.add(new Star());
               }

               tickCounter++;
               updateScoreLabels(score, 0);
               Storage.put("levelStateArr", SelectForm.levelStates);
               Storage.commit();
               // two or more stars unlock the extra stage of this level
               if(SelectForm.levelStates[GameForm.level - 1][SelectForm.starColumn] < 2) {
                  showResult();
               } else {
                  // The test reads the stored star count, so two stars from an earlier play also
                  // lead into the extra stage.
                  stageKind = 1;
                  GameData.loadProgress();
                  loadLevel(GameForm.level);
               }
            } else {
               showFailed();
            }
         } else {
            // Extra stage: the counter shows its last frame, the banner and counter slide out, the
            // stack stops and the result screen follows.
            if(GameForm.extraCounter != null) {
               GameForm.extraCounter.animator.setFrames((byte)4, new short[]{7});
            }

            Tween.to(GameForm.extraBanner, 0, 0.5F).target(GameForm.extraBanner.x + 500.0F, GameForm.extraBanner.y).start(GameHelper.tweenManager);
            Tween.to(GameForm.extraCounter, 0, 1.0F).target(GameForm.extraCounter.x, GameForm.extraCounter.y + 400.0F).start(GameHelper.tweenManager);
            idleTimerId = -1;
            activeBubbles.clear();
            canAim = true;
            isStackRising = false;
            progressBar = null;
            lowerMode = false;
            riseMode = false;
            waitForLand = false;
            showResult();
         }
      }

      if(dropTimerId == timerId) {
         // Each drop tick lets draw fire one auto shot and spends a move; nextShotVisible goes
         // false at one move left and lastShotVisible too at zero, and then the id is set back to
         // -6 so later ticks no longer match.
         aimValid = true;
         groupCount--;
         if(stageKind == 1 && GameForm.extraCounter != null) {
            GameForm.extraCounter.animator.setFrames((byte)4, new short[]{7});
         }

         if(groupCount == 1) {
            GameState.nextShotVisible = false;
         }

         if(groupCount <= 0) {
            GameState.nextShotVisible = false;
            GameState.lastShotVisible = false;
         }

         groupCount = groupCount < 0 ? 0 : groupCount;
         if(GameForm.movesLabel != null) {
            ((TextLabel)GameForm.movesLabel.animator).setText(String.valueOf(groupCount));
         }

         if(groupCount <= 0) {
            dropTimerId = -6;
         }
      }

      // Sends every grid bubble falling and frees the id.
      if(columnTimerId == timerId) {
         int columns = bubbleGrid.length;
         int rows = bubbleGrid[0].length;
         for(int i = 0; i < columns; i++) {
            for(int j = 0; j < rows; j++) {
               if(bubbleGrid[i][j] != null) {
                  addFallingBubble(bubbleGrid[i][j]);
               }
            }
         }

         columnTimerId = -7;
         Log.e("tag", "    column   ==== " + columns);
         Log.e("tag", "    row   ==== " + rows);
      }

      // The combo banners slide in from both sides: the left from x = -200 by 180 over 0.5 s, the
      // right from x = 680 by 250 over 1.5 s.
      if(cannonTimerId == timerId && comboShown) {
         GameForm.comboBannerLeft.setPosition(-200.0F, 400.0F);
         Tween.to(GameForm.comboBannerLeft, 0, 0.5F).target(GameForm.comboBannerLeft.x + 180.0F, GameForm.comboBannerLeft.y).start(GameHelper.tweenManager).setCallback(new ComboLeftCallback(this));
         GameForm.comboBannerRight.setPosition(680.0F, 550.0F);
         Tween.to(GameForm.comboBannerRight, 0, 1.5F).target(GameForm.comboBannerRight.x - 250.0F, GameForm.comboBannerRight.y).start(GameHelper.tweenManager).setCallback(new ComboRightCallback(this));
      }

      // counts the score label up in steps of at most 50
      if(bonusTimerId == timerId && scoreDelta > 50) {
         // The step is scoreDelta - 50 capped at 50 and stays fixed for the whole count-up. With a
         // gain of 80 the step is 30: scoreShown goes 1, 31, 61, the label shows score - 49 then
         // score - 19, and the third tick reaches 90, past 80, and shows the final score. Gains of
         // 50 or less are never counted up.
         int step;
         if(scoreDelta - 50 > 50) {
            step = 50;
         } else {
            step = scoreDelta - 50;
         }

         if((scoreAdded += step) >= scoreDelta) {
            bonusTimerId = -5;
            scoreAdded = 0;
            scoreShown = 0;
            updateScoreLabels(score, 0);
         } else {
            scoreShown = step + scoreShown;
            updateScoreLabels(score - scoreDelta + scoreShown, 0);
         }
      }

      if(liftTimerId == timerId) {
         // The lift timer runs for 40 ticks. Each tick lifts every grid bubble, stackShift and
         // stackPressure by one unit, so one bonus raises the stack 40 units in all.
         if(++fallSteps > 40) {
            // After the 40th step the id returns to -4 so three more falls can start another lift.
            fallSteps = 0;
            liftTimerId = -4;
         } else {
            stackShift -= 1.0;
            stackPressure -= 1.0F;
            if(progressBar != null) {
               progressBar.setProgress(GameLimits.startLives, stackPressure);
            }

            // matchBonus is zeroed on every step, so the count toward the next lift starts again.
            matchBonus = 0;
            int columns = bubbleGrid.length;
            int rows = bubbleGrid[0].length;
            for(int i = 0; i < columns; i++) {
               for(int j = 0; j < rows; j++) {
                  PuzzleBubble bubble = bubbleGrid[i][j];
                  if(bubble != null) {
                     bubble.posY -= 1.0;
                     bubble.moveTo(new Point((int)bubble.posX, (int)bubble.posY));
                  }
               }
            }
         }
      }
   }
}
