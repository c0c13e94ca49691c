/*
 * Cannon widget that traces the aim line every frame and bounces it once off a side wall. It
 * places the guide pellets along the traced points and draws the loaded bubble turned with the
 * cannon. The static pellet list and nextShotIndex are shared with LaunchCallback, which ends each
 * pellet's highlight tween. Callers set the angle with setAim and the colour with setColor before
 * draw, and centerOnAim places the widget.
 */
package com.cybetix.game;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.GameHelper;
import com.zalrovex.lib.ScreenConfig;
import com.zalrovex.lib.graphics.Frame;
import com.zalrovex.lib.widget.ResourceLoader;
import com.zalrovex.lib.sprite.Widget;

import java.util.Vector;

/**
 * Stores and displays the on-screen cannon launcher object.
 */
public final class Launcher extends Widget {

    public static int STATE_READY = 1;
    /**
     * Static and shared: every constructor appends 30 more pellets, so the count grows with each
     * Launcher built.
     */
    public static Vector shots = new Vector();
    /**
     * Pellet whose highlight tween runs next. draw starts it and LaunchCallback advances it.
     */
    public static int nextShotIndex = 0;
    public int hitX = 0;
    public int hitY = 0;
    private float aimAngle = 0;
    private double aimAngleRad = 0;
    /**
     * Trace samples. Row 0 is the cannon centre, and later rows are filled every 16 steps before a
     * bounce and every 20 after it.
     */
    private float[][] trailPoints = new float[100][2];
    public int visibleShots = 20;
    private double dirX = 0;
    private double dirY = 0;
    private float trailX = 0;
    private float trailY = 0;
    public boolean hitWall = false;
    public boolean hitTarget = false;
    private int bounceCount = 0;
    /**
     * Values of 10 or more draw the pellets with frame 7. A negative value hides the bubble.
     */
    public int color;
    public float centerX;
    public float centerY;
    private Bubble bubble;

    public Launcher(int type) {
        super(null);
	// cannon launcher
        this.color = type;
        setAnimation(ResourceLoader.load("launcher", 0));
            try {
                // If the frame lookup fails, the trace is printed and the widget keeps its default
                // size.
                Frame frame = animator.sheet.getFrame(0, false);
                setSize(frame.getWidth(), frame.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }

	// With a screen width of 480, centerX is 240; centerY sits 160 above the bottom edge.
	centerX = ScreenConfig.CONF_SCREEN_WIDTH * 0.5f;
	centerY = ScreenConfig.CONF_SCREEN_HEIGHT - 160;

	for (int i = 0; i < 30; i++) {
	    Pellet aShot = new Pellet();
	    shots.add(aShot);
	}

	// Bubble shown in the cannon. Its state follows color through setColor.
	bubble = new Bubble(0, 0, type);
	// This uses x before centerOnAim runs. draw recomputes hitX and hitY every frame anyway.
	bubble.setPosition(x + width / 2 - bubble.width / 2,
		y + height / 2 - bubble.height / 2);
    }

    /**
     * angle drives the sprite rotation and anglerad drives the trace. The two are not checked
     * against each other.
     */
    public final void setAim(float angle, double anglerad) {
	this.aimAngle = angle;
	this.aimAngleRad = anglerad;
    }

    public final void setColor(int type) {
        this.color = type;
        // The bubble's state is updated with the field so the loaded bubble shows the new colour.
        bubble.animator.setState((short) this.color);
    }

    /**
     * Traces the aim line with one wall bounce, then draws the guide pellets
     * and the loaded bubble.
     */
    @Override
    public final void draw(SpriteBatch render, float x, float y) {
	// Get centered position
	trailX = this.x + width / 2;
	// The trace starts from the widget centre, not from the x and y arguments.
	trailY = this.y + height / 2;

	// curStep counts one-unit moves. bounceStep is the last trace row written.
	int curStep = 0;
	int bounceStep = 0;
	trailPoints[0][0] = trailX;
	trailPoints[0][1] = trailY;
	hitWall = false;

	// Each step moves by minus (cos, sin) of the angle. At PI/2 that is (0, -1), one pixel up.
	do {
	    curStep++;

	    trailX += -1 * (Math.cos(aimAngleRad));
	    trailY += -1 * (Math.sin(aimAngleRad));

	    // Every 16 steps a point is recorded, capped at row 49. Step 160 writes row 10.
	    if ((curStep % 16) == 0) {
		bounceStep = (curStep / 16 >= 50)? 49 : curStep / 16;
		if (bounceStep > 0) {
		    trailPoints[bounceStep][0] = trailX;
		    trailPoints[bounceStep][1] = trailY;
		}
	    }

	    // hit a side wall
	    if (trailX < 9 || trailX > 471) {
		// step back inside the wall
		trailX -= -1 * (Math.cos(aimAngleRad));
		trailY -= -1 * (Math.sin(aimAngleRad));
		// The side walls are at x 9 and 471. Setting hitWall ends the outer loop after this
		// reflected pass.
		hitWall = true;
		hitTarget = false;

		float bounceX = trailX;
		float bounceY = trailY;
		// Reflected points continue from the last row written before the bounce.
		bounceCount = bounceStep;
		int reflectStep = 0;
		boolean fromLeftWall = false;
		// After the step back, x below 10 means the trace reached the left wall.
		if (bounceX < 10)
		    fromLeftWall = true;
		else
		    fromLeftWall = false;

		do {
		    // PI minus the angle flips the cosine and keeps the sine, so the x direction reverses
		    // and y carries on.
		    double anglerad = (Math.PI) - aimAngleRad;

		    reflectStep++;
		    bounceX += -1 * (Math.cos(anglerad));
		    bounceY += -1 * (Math.sin(anglerad));

		    // Points are spaced every 20 steps here. With reflectStep 40 and bounceCount 12, row
		    // 14 is written.
		    if ((reflectStep % 20) == 0) {
			int tmpBStep = (reflectStep / 20) + bounceCount;
			if (tmpBStep > 0) {
			    trailPoints[tmpBStep][0] = bounceX;
			    trailPoints[tmpBStep][1] = bounceY;
			}
		    }

		    // The reflected line stops once it crosses x 300 after a left-wall bounce, or x 200
		    // after a right-wall bounce.
		    if (fromLeftWall) {
			// if bounceX > 300 then hitTarget = true
			if (bounceX > 300) {
			    // step back
			    bounceX -= -1 * (Math.cos(anglerad));
			    bounceY -= -1 * (Math.sin(anglerad));
			    hitTarget = true;
			}
		    } else {
			// if bounceX < 200 then hitTarget = true
			if (bounceX < 200) {
			    // step back
			    bounceX -= -1 * (Math.cos(anglerad));
			    bounceY -= -1 * (Math.sin(anglerad));
			    hitTarget = true;
			}
		    }
		} while (hitTarget == false && reflectStep < 300);
	    }
	} while (hitWall == false && curStep < 470);
	// Pellets are placed and drawn only while BubbleGameScene.touchInAim is set. Rows not written
	// this frame keep their earlier values.
	if (BubbleGameScene.touchInAim) {
	    for (int i = 0; i < shots.size(); i++) {
		((Pellet) shots.elementAt(i)).setPosition(trailPoints[i][0], trailPoints[i][1]);
		int tempColor = (this.color >= 10)? 7 : this.color;

		((Pellet) shots.elementAt(i)).animator.setFrames((byte) 4, new short[]{(short) tempColor});

		// With longAimBoost every pellet is drawn. Otherwise only the first 20 are drawn.
		if (BubbleGameScene.longAimBoost) {
		    ((Pellet) shots.elementAt(i)).render(render);
		} else if (i < 20) {
		    ((Pellet) shots.elementAt(i)).render(render);
		}
	    }

	    if (shots.size() > 0) {
		// The 30 pellets have indexes 0 to 29, so an index past 29 wraps to 0.
		nextShotIndex = (nextShotIndex > 29)? 0 : nextShotIndex;
		// Only one highlight runs at a time. The state is bumped by one for the tween, and
		// LaunchCallback restores tmpColor afterwards.
		if (((Pellet) shots.elementAt(nextShotIndex)).animating == false) {
		    ((Pellet) shots.elementAt(nextShotIndex)).animating = true;
		    short tmpColor = ((Pellet) shots.elementAt(nextShotIndex)).animator.getState();
		    ((Pellet) shots.elementAt(nextShotIndex)).animator.setState((short) (tmpColor + 1));
		    // Animate the next pellet; the callback restores its state afterwards.
		    Tween.to(shots.elementAt(nextShotIndex), 3, 0.2f)
		    .target(1.0f)
		    .start(GameHelper.tweenManager)
		    .setCallback(new LaunchCallback(this, tmpColor));
		}
	    }
	}

	// Draw bubble
	hitX = (int)(this.x + width / 2 - bubble.width / 2);
	hitY = (int)(this.y + height / 2 - bubble.height / 2);

	if (this.color >= 0)
	{
            // The bubble appears only when all three GameState flags are set.
            if (GameState.aimGuideVisible && GameState.nextVisible && GameState.lastShotVisible) {
                bubble.draw(render, hitX, hitY);
            }
	}

	// The cannon and the bubble both turn by the negated angle about their own centres.
	this.setRotation(width / 2, height / 2, -aimAngle);
	bubble.setRotation(bubble.width / 2, bubble.height / 2, -aimAngle);

	// The cannon is drawn last, over the pellets and the bubble.
	super.draw(render, x, y);
    }

    public final void centerOnAim() {
	// Places the widget centre on (centerX, centerY).
	setPosition(centerX - width * 0.50f, centerY - height * 0.50f);
    }
}
