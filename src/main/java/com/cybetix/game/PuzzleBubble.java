/*
 * Models one bubble in three roles: a flying shot, a bubble settled in the shared BubbleGameScene
 * grid, and a freed bubble falling under gravity. updateFlight moves a shot and reflects it off
 * the walls. It maps the shot to a cell with gridPosition, lets special neighbours act, snaps it
 * into a free cell, and pops any group of three or more built by collectGroup and pruneUnmatched.
 * clearRow and markLoose then drop whatever lost its link to the start row, and updateTick scores
 * falling bubbles. State is shared through static BubbleGameScene and GameState fields and the
 * statics lastRow and chainMode; visited and marked last only until the next draw or syncSprite.
 */
package com.cybetix.game;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.cybetix.events.GameEvents;
import com.cybetix.menu.ScoreText;
import com.cybetix.app.main.GameScreen;
import com.game.core.GameCore;
import com.gameui.form.GameForm;
import com.zalrovex.lib.GameHelper;
import com.zalrovex.lib.ScreenConfig;
import com.zalrovex.lib.util.GridMath;
import com.zalrovex.lib.widget.ResourceLoader;
import com.zalrovex.lib.sprite.Widget;

import java.util.Iterator;
import java.util.Vector;

public final class PuzzleBubble extends Widget {

	/**
	 * Shared by every instance; each constructor overwrites it with the GameState it receives, so
	 * the static methods and setType use whichever state was passed last.
	 */
	static GameState gameState;
	/**
	 * Added to velY on every updateTick, so a freed bubble's upward speed shrinks by 0.2 per tick
	 * until it turns into a fall.
	 */
	private static double gravity = 0.2D;
	/**
	 * Scales the unit direction built in the angle constructor and the straight-up speed in the
	 * private constructor; at 1.0 each velocity component stays between -1 and 1.
	 */
	private static double launchSpeed = 1.0D;
	public int hitCount;
	/**
	 * Row from which clearRow starts its attachment search and above which markLoose does not
	 * walk; -1 means the search starts at the top row. The shot constructor and the private
	 * constructor reset it to -1, and clearRow only overwrites it for arguments of -2 or more.
	 */
	private static int lastRow = -1;
	/**
	 * Set by collectGroup once a wildcard (type 7 or 47) starts or joins the search. While it is
	 * set, already-visited bubbles of a matching colour may join the group, and updateFlight runs
	 * pruneUnmatched. Only the first two constructors clear it.
	 */
	private static boolean chainMode = false;
	/**
	 * collectGroup's per-search flag, so a bubble is colour-tested only once; draw and syncSprite
	 * clear it.
	 */
	private boolean visited;
	/**
	 * Set on bubbles reachable from the start row during clearRow, and on bubbles removed by
	 * checkSpecialDrop; clearRow clears it on the survivors when it finishes.
	 */
	private boolean marked;
	public AimPath aimPath;
	/**
	 * 子弹旋转的角度
	 */
	private double angle;
	private double velX;
	private double velY;
	public double posX;
	public double posY;
	/**
	 * Multiplies the flight velocity. updateFlight lowers it by 0.0005 per tick and snaps it back
	 * to 1 once it drops under 0.7, so a shot slows by up to 30% and then jumps back to full
	 * speed.
	 */
	private double speedScale;
	/**
	 * Bounce speed that updateTick gives a freed bubble when it strikes an active button; it is
	 * set to 5 on the first tick after release and drops by 0.5 per hit.
	 */
	private double spinSpeed;
	/**
	 * Bounce speed used the same way as spinSpeed, but for the rectangles in
	 * BubbleGameScene.levelBubbles.
	 */
	private double wobbleSpeed;
	private double spinRate;
	/**
	 * True once a shot has stopped or while a bubble sits in the grid. updateTick reads it as
	 * "just released" and clears it, and the nudge and lift methods only move settled bubbles.
	 */
	private boolean settled;
	public Bubble sprite;
	public int type;
	public int col;
	public int row;
	public boolean launched;
	/**
	 * Position of the last wall struck; addBouncePoints compares posX with it to judge the
	 * direction of travel.
	 */
	private float lastWallX;
	/**
	 * x limits for reflection: when posX reaches either one, velX flips and posX is clamped to
	 * that limit.
	 */
	private float rightWall;
	private float leftWall;
	/**
	 * Counts hits a type 38 bubble takes from neighbouring pops; at 3 or more it falls.
	 */
	private int iceFallCount;
	/**
	 * Lets a type 8 shot reset the scene's shot and drop counters once per flight instead of on
	 * every tick it drills through bubbles.
	 */
	private boolean shotReset;
	private Vector pathPoints;
	/**
	 * Direction flag set by addBouncePoints; it orders neighbors() results and selects the side
	 * rule in isFreeCell. It starts as true.
	 */
	private boolean movingLeft;
	/**
	 * Becomes true on the first wall reflection in updateFlight or updateDescent and is not
	 * cleared afterwards; isFreeCell uses it to choose the side on which a fallback cell may lie.
	 */
	private boolean bounced;
	private boolean enabled;
	/**
	 * Used for button bounces in updateTick: true when the struck button has a smaller y than the
	 * bubble, which makes velY positive and sends the bubble down.
	 */
	private boolean targetAbove;
	/**
	 * Set by overlapsRect: true when the bubble's top is below the matched rectangle's top, which
	 * sends the bubble downward on the bounce.
	 */
	private boolean bubbleBelowTarget;
	/**
	 * Last button struck in updateTick; its upgradeCosts table supplies the points.
	 */
	public UpgradeButton target;
	/**
	 * Sum of the raw button points this bubble earned, before GameForm.scoreMultiplier is applied.
	 */
	public int bonusTotal;
	/**
	 * Set to 10 when updateDescent hands the bubble to the waiting list.
	 */
	public int fadeTicks;
	/**
	 * Set by updateDescent once the bubble rises above y = 300; the next call then settles it.
	 */
	public boolean falling;
	public int hitsLeft;
	/**
	 * Index of the first rectangle overlapsRect matched; it is passed to awardPoints for
	 * levelDrops.
	 */
	public int bucketIndex;
	public int flash;
	/**
	 * Pixel box of the bubble. moveTo replaces it with a moved copy. Lightning sprites, particles,
	 * debris and the wildcard distance test in pruneUnmatched read it.
	 */
	protected Rect bounds;
	/** Set to have the scene detach this bubble after drawing it once more. */
	public boolean removed;

	/**
	 * Builds a shot fired at angle. The direction is (-cos, -sin) of angle*PI/bubbleSize, scaled
	 * by launchSpeed. For example, when that product is 0, velX is -1 and velY is -0.0, which the
	 * upward rule turns into -1, so a shot never starts moving down or level. The bubble is not
	 * registered with gameState here; updateFlight calls addBubble only when the shot sticks
	 * without popping.
	 */
	public PuzzleBubble(Rect rectangle, double angle, int ballType, GameState gs) {
		super(null);
		col = -1;
		row = -1;
		launched = false;
		this.angle = 0;
		speedScale = 1;
		spinSpeed = 0;
		wobbleSpeed = 0;
		spinRate = 0;
		// 220 is halfway between leftWall (-11) and rightWall (451), so before any bounce
		// addBouncePoints compares posX with the midpoint of the two walls.
		lastWallX = 220f;
		rightWall = 451f;
		leftWall = -11f;
		iceFallCount = 0;
		shotReset = false;
		// 重置路径存储：每颗新的子弹都会创建一个pathPoints列表
		pathPoints = new Vector();
		movingLeft = true;
		bounced = false;
		enabled = true;
		targetAbove = false;
		bubbleBelowTarget = false;
		hitCount = 0;
		target = null;
		bonusTotal = 0;
		fadeTicks = 0;
		falling = false;
		// Boss hits remaining; checkBossHit decrements it on the type 80 bubble and defeats the
		// boss when it reaches 0.
		hitsLeft = 4;
		bucketIndex = 0;
		flash = 0;
		bounds = rectangle;
		this.angle = angle;
		type = ballType;
		// 获取游戏中具体的Bubble子弹类型
		sprite = (Bubble) GameState.bubbleTypes.elementAt(this.type);
		animator = sprite.animator;
		gameState = gs;
		velX = launchSpeed * (-Math
				.cos((this.angle * Math.PI) / BubbleGameScene.bubbleSize));
		velY = launchSpeed * (-Math
				.sin((this.angle * Math.PI) / BubbleGameScene.bubbleSize));
		velY = (velY >= 0.0D) ? -1.0D : velY;
		posX = rectangle.left;
		posY = rectangle.top;
		settled = false;
		// Both fields are static, so every new shot restarts clearRow's row threshold and the
		// wildcard mode instead of inheriting them from the previous shot.
		lastRow = -1;
		chainMode = false;
	}

	/**
	 * Builds a bubble that rises straight up (velX 0, velY -1) and is marked launched, so
	 * syncSprite calls settle on it every time until it sticks; spawnRow uses it. Unlike the angle
	 * constructor, it registers its type with gs right away.
	 */
	private PuzzleBubble(Rect rectangle, int type, Bubble sprite, GameState gs) {
		super(null);
		col = -1;
		row = -1;
		launched = false;
		angle = 0;
		speedScale = 1;
		spinSpeed = 0;
		wobbleSpeed = 0;
		spinRate = 0;
		lastWallX = 220f;
		rightWall = 451f;
		leftWall = -11f;
		iceFallCount = 0;
		shotReset = false;
		pathPoints = new Vector();
		movingLeft = true;
		bounced = false;
		enabled = true;
		targetAbove = false;
		bubbleBelowTarget = false;
		hitCount = 0;
		target = null;
		bonusTotal = 0;
		fadeTicks = 0;
		falling = false;
		hitsLeft = 4;
		bucketIndex = 0;
		flash = 0;
		bounds = rectangle;
		this.type = type;
		this.sprite = sprite;
		animator = sprite.animator;
		gameState = gs;
		velX = 0.0D;
		velY = launchSpeed * -1.0D;
		velY = (velY >= 0.0D) ? -1.0D : velY;
		posX = rectangle.left;
		posY = rectangle.top;
		settled = false;
		gs.addBubble(type, true);
		lastRow = -1;
		launched = true;
		chainMode = false;
	}

	/**
	 * Places a bubble directly into a grid cell with an explicit sprite. col and row are stored,
	 * so gridPosition returns them instead of computing a cell from pixels. The passed sprite is
	 * sized to the rectangle.
	 */
	public PuzzleBubble(Rect rectangle, int ballType, Bubble sprite,
			GameState gs, int col, int row) {
		super(null);
		this.col = -1;
		this.row = -1;
		launched = false;
		angle = 0;
		speedScale = 1;
		spinSpeed = 0;
		wobbleSpeed = 0;
		spinRate = 0;
		lastWallX = 220f;
		rightWall = 451f;
		leftWall = -11f;
		iceFallCount = 0;
		shotReset = false;
		pathPoints = new Vector();
		movingLeft = true;
		bounced = false;
		enabled = true;
		targetAbove = false;
		bubbleBelowTarget = false;
		hitCount = 0;
		target = null;
		bonusTotal = 0;
		fadeTicks = 0;
		falling = false;
		hitsLeft = 4;
		bucketIndex = 0;
		flash = 0;
		bounds = rectangle;
		type = ballType;
		this.sprite = sprite;
		animator = sprite.animator;
		gameState = gs;
		posX = rectangle.left;
		posY = rectangle.top;
		this.col = col;
		this.row = row;
		settled = true;
		gs.addBubble(type, true);
		sprite.setBounds(rectangle.left, rectangle.top, rectangle.width(),
				rectangle.height());
	}

	/**
	 * Same as the sprite constructor, but looks the sprite up by type; useSpare creates its fill
	 * bubbles through it.
	 */
	public PuzzleBubble(Rect rectangle, int ballType, GameState gs, int col,
			int row) {
		super(null);
		this.col = -1;
		this.row = -1;
		launched = false;
		angle = 0;
		speedScale = 1;
		spinSpeed = 0;
		wobbleSpeed = 0;
		spinRate = 0;
		lastWallX = 220f;
		rightWall = 451f;
		leftWall = -11f;
		iceFallCount = 0;
		shotReset = false;
		pathPoints = new Vector();
		movingLeft = true;
		bounced = false;
		enabled = true;
		targetAbove = false;
		bubbleBelowTarget = false;
		hitCount = 0;
		target = null;
		bonusTotal = 0;
		fadeTicks = 0;
		falling = false;
		hitsLeft = 4;
		bucketIndex = 0;
		flash = 0;
		bounds = rectangle;
		type = ballType;
		sprite = (Bubble) GameState.bubbleTypes.elementAt(type);
		animator = sprite.animator;
		gameState = gs;
		posX = rectangle.left;
		posY = rectangle.top;
		this.col = col;
		this.row = row;
		settled = true;
		gs.addBubble(type, true);
		// Type 38 starts on frame 0 of the 0, 1, 2 sequence that the pop code steps through as
		// iceFallCount rises.
		if (type == 38) {
			sprite.animator.setFrames((byte) 4, new short[] {0});
		}
		sprite.setBounds((int) posX, (int) posY, rectangle.width(), rectangle.height());
	}

	/**
	 * 根据给定的点point及其周围的元素情况，找出相邻的元素，必要时把空位以点的形式存入返回的Vector中。
	 * @param point 表示当前查找的核心点
	 * @param temp 标志是否需要同时存储元素和它们的位置信息
	 */
	private Vector neighbors(Point point, Boolean temp) {
		// The grid is indexed [column][row]. Even rows touch columns x-1 and x in the rows above
		// and below, odd rows touch x and x+1, and the same row always gives x-1 and x+1. Cells
		// past the grid edges are left out, so an interior cell yields six entries and an edge
		// cell fewer; empty cells appear as null. Example: for column 3 of even row 2, the cells
		// are (2,1), (3,1), (2,2), (4,2), (2,3) and (3,3) in some order.
		PuzzleBubble activeBallMatrix[][] = BubbleGameScene.getGrid();
		Vector adjacents = new Vector();
		Vector poses = null;
		int matrixX = activeBallMatrix.length;
		int matrixY = activeBallMatrix[0].length;
		if (temp) {
			poses = new Vector();
		}
		// Both branches produce the same cells; the order matters to callers that act on the first
		// match, such as checkLightning, checkType24 and checkBossHit.
		if (movingLeft) {
			if (point.y % 2 == 0) {
				if (point.x < matrixX - 1) {
					if (point.x == 0) {
						adjacents.addElement(activeBallMatrix[point.x + 1][point.y]);
						if (temp)
							poses.addElement(new Point(point.x + 1, point.y));
						if (point.y < matrixY - 1) {
							adjacents.addElement(activeBallMatrix[point.x][point.y + 1]);
							if (temp)
								poses.addElement(new Point(point.x, point.y + 1));
						}
						if (point.y > 0) {
							adjacents.addElement(activeBallMatrix[point.x][point.y - 1]);
							if (temp)
								poses.addElement(new Point(point.x, point.y - 1));
						}
					} else {
						if (point.y < matrixY - 1) {
							adjacents.addElement(activeBallMatrix[point.x - 1][point.y + 1]);
							adjacents.addElement(activeBallMatrix[point.x][point.y + 1]);
							if (temp) {
								poses.addElement(new Point(point.x - 1, point.y + 1));
								poses.addElement(new Point(point.x, point.y + 1));
							}
						}
						adjacents.addElement(activeBallMatrix[point.x + 1][point.y]);
						if (temp)
							poses.addElement(new Point(point.x + 1, point.y));
						if (point.y > 0) {
							adjacents.addElement(activeBallMatrix[point.x - 1][point.y - 1]);
							adjacents.addElement(activeBallMatrix[point.x][point.y - 1]);
							if (temp) {
								poses.addElement(new Point(point.x - 1, point.y - 1));
								poses.addElement(new Point(point.x, point.y - 1));
							}
						}
					}
				} else if (point.x > 0) {
					if (point.y < matrixY - 1) {
						adjacents.addElement(activeBallMatrix[point.x][point.y + 1]);
						adjacents.addElement(activeBallMatrix[point.x - 1][point.y + 1]);
						if (temp){
							poses.addElement(new Point(point.x, point.y + 1));
							poses.addElement(new Point(point.x - 1, point.y + 1));
						}
					}
					if (point.y > 0) {
						adjacents.addElement(activeBallMatrix[point.x][point.y - 1]);
						adjacents.addElement(activeBallMatrix[point.x - 1][point.y - 1]);
						if (temp) {
							poses.addElement(new Point(point.x, point.y - 1));
							poses.addElement(new Point(point.x - 1, point.y - 1));
						}
					}
				} else {
					if (point.y < matrixY - 1) {
						adjacents.addElement(activeBallMatrix[point.x][point.y + 1]);
						if (temp)
							poses.addElement(new Point(point.x, point.y + 1));
					}
					if (point.y > 0) {
						adjacents.addElement(activeBallMatrix[point.x][point.y - 1]);
						if (temp)
							poses.addElement(new Point(point.x, point.y - 1));
					}
				}
				if (point.x > 0) {
					adjacents.addElement(activeBallMatrix[point.x - 1][point.y]);
					if (temp)
						poses.addElement(new Point(point.x - 1, point.y));
				}
			} else {
				// Odd row: the neighbours in the rows above and below are at x and x+1, matching
				// the half-cell right shift that odd rows get in the pixel formula.
				if (point.x < matrixX - 1) {
					adjacents.addElement(activeBallMatrix[point.x + 1][point.y]);
					if (temp)
						poses.addElement(new Point(point.x + 1, point.y));
				}
				if (point.x > 0) {
					if (point.x == matrixX - 1) {
						adjacents.addElement(activeBallMatrix[point.x - 1][point.y]);
						if (temp)
							poses.addElement(new Point(point.x - 1, point.y));
						if (point.y > 0) {
							adjacents.addElement(activeBallMatrix[point.x][point.y - 1]);
							if (temp)
								poses.addElement(new Point(point.x, point.y - 1));
						}
						if (point.y < matrixY - 1) {
							adjacents.addElement(activeBallMatrix[point.x][point.y + 1]);
							if (temp)
								poses.addElement(new Point(point.x, point.y + 1));
						}
					} else {
						adjacents.addElement(activeBallMatrix[point.x - 1][point.y]);
						if (temp)
							poses.addElement(new Point(point.x - 1, point.y));
						if (point.y > 0) {
							adjacents.addElement(activeBallMatrix[point.x][point.y - 1]);
							adjacents.addElement(activeBallMatrix[point.x + 1][point.y - 1]);
							if (temp) {
								poses.addElement(new Point(point.x, point.y - 1));
								poses.addElement(new Point(point.x + 1, point.y - 1));
							}
						}
						if (point.y < matrixY - 1) {
							adjacents.addElement(activeBallMatrix[point.x][point.y + 1]);
							adjacents.addElement(activeBallMatrix[point.x + 1][point.y + 1]);
							if (temp) {
								poses.addElement(new Point(point.x, point.y + 1));
								poses.addElement(new Point(point.x + 1, point.y + 1));
							}
						}
					}
				} else {
					if (point.y > 0) {
						adjacents.addElement(activeBallMatrix[point.x][point.y - 1]);
						adjacents.addElement(activeBallMatrix[point.x + 1][point.y - 1]);
						if (temp) {
							poses.addElement(new Point(point.x, point.y - 1));
							poses.addElement(new Point(point.x + 1, point.y - 1));
						}
					}
					if (point.y < matrixY - 1) {
						adjacents.addElement(activeBallMatrix[point.x][point.y + 1]);
						adjacents.addElement( activeBallMatrix[point.x + 1][point.y + 1]);
						if (temp) {
							poses.addElement(new Point(point.x, point.y + 1));
							poses.addElement(new Point(point.x + 1, point.y + 1));
						}
					}
				}
			}
		} else if (point.y % 2 == 0) {
			if (point.x > 0) {
				adjacents.addElement(activeBallMatrix[point.x - 1][point.y]);
				if (temp)
					poses.addElement(new Point(point.x - 1, point.y));
			}
			if (point.x < matrixX - 1) {
				if (point.x == 0) {
					if (point.y < matrixY - 1) {
						adjacents.addElement(activeBallMatrix[point.x][point.y + 1]);
						if (temp)
							poses.addElement(new Point(point.x, point.y + 1));
					}
					adjacents.addElement(activeBallMatrix[point.x + 1][point.y]);
					if (temp)
						poses.addElement(new Point(point.x + 1, point.y));
					if (point.y > 0) {
						adjacents.addElement(activeBallMatrix[point.x][point.y - 1]);
						if (temp)
							poses.addElement(new Point(point.x, point.y - 1));
					}
				} else {
					if (point.y < matrixY - 1) {
						adjacents.addElement(activeBallMatrix[point.x - 1][point.y + 1]);
						adjacents.addElement(activeBallMatrix[point.x][point.y + 1]);
						if (temp) {
							poses.addElement(new Point(point.x - 1, point.y + 1));
							poses.addElement(new Point(point.x, point.y + 1));
						}
					}
					adjacents.addElement(activeBallMatrix[point.x + 1][point.y]);
					if (temp)
						poses.addElement(new Point(point.x + 1, point.y));
					if (point.y > 0) {
						adjacents.addElement(activeBallMatrix[point.x - 1][point.y - 1]);
						adjacents.addElement(activeBallMatrix[point.x][point.y - 1]);
						if (temp) {
							poses.addElement(new Point(point.x - 1, point.y - 1));
							poses.addElement(new Point(point.x, point.y - 1));
						}
					}
				}
			} else if (point.x > 0) {
				if (point.y < matrixY - 1) {
					adjacents.addElement(activeBallMatrix[point.x][point.y + 1]);
					adjacents.addElement(activeBallMatrix[point.x - 1][point.y + 1]);
					if (temp) {
						poses.addElement(new Point(point.x, point.y + 1));
						poses.addElement(new Point(point.x - 1, point.y + 1));
					}
				}
				if (point.y > 0) {
					adjacents.addElement(activeBallMatrix[point.x][point.y - 1]);
					adjacents.addElement(activeBallMatrix[point.x - 1][point.y - 1]);
					if (temp) {
						poses.addElement(new Point(point.x, point.y - 1));
						poses.addElement(new Point(point.x - 1, point.y - 1));
					}
				}
			} else {
				if (point.y < matrixY - 1) {
					adjacents.addElement(activeBallMatrix[point.x][point.y + 1]);
					if (temp)
						poses.addElement(new Point(point.x, point.y + 1));
				}
				if (point.y > 0) {
					adjacents.addElement(activeBallMatrix[point.x][point.y - 1]);
					if (temp)
						poses.addElement(new Point(point.x, point.y - 1));
				}
			}
		} else {
			if (point.x > 0) {
				if (point.x == matrixX - 1) {
					adjacents.addElement(activeBallMatrix[point.x - 1][point.y]);
					if (temp)
						poses.addElement(new Point(point.x - 1, point.y));
					if (point.y > 0) {
						adjacents.addElement(activeBallMatrix[point.x][point.y - 1]);
						if (temp)
							poses.addElement(new Point(point.x, point.y - 1));
					}
					if (point.y < matrixY - 1) {
						adjacents.addElement(activeBallMatrix[point.x][point.y + 1]);
						if (temp)
							poses.addElement(new Point(point.x, point.y + 1));
					}
				} else {
					adjacents.addElement(activeBallMatrix[point.x - 1][point.y]);
					if (temp)
						poses.addElement(new Point(point.x - 1, point.y));
					if (point.y > 0) {
						adjacents.addElement(activeBallMatrix[point.x][point.y - 1]);
						adjacents.addElement(activeBallMatrix[point.x + 1][point.y - 1]);
						if (temp) {
							poses.addElement(new Point(point.x, point.y - 1));
							poses.addElement(new Point(point.x + 1, point.y - 1));
						}
					}
					if (point.y < matrixY - 1) {
						adjacents.addElement(activeBallMatrix[point.x][point.y + 1]);
						adjacents.addElement(activeBallMatrix[point.x + 1][point.y + 1]);
						if (temp) {
							poses.addElement(new Point(point.x, point.y + 1));
							poses.addElement(new Point(point.x + 1, point.y + 1));
						}
					}
				}
			} else {
				if (point.y > 0) {
					adjacents.addElement(activeBallMatrix[point.x][point.y - 1]);
					adjacents.addElement(activeBallMatrix[point.x + 1][point.y - 1]);
					if (temp) {
						poses.addElement(new Point(point.x, point.y - 1));
						poses.addElement(new Point(point.x + 1, point.y - 1));
					}
				}
				if (point.y < matrixY - 1) {
					adjacents.addElement(activeBallMatrix[point.x][point.y + 1]);
					adjacents.addElement(activeBallMatrix[point.x + 1][point.y + 1]);
					if (temp) {
						poses.addElement(new Point(point.x, point.y + 1));
						poses.addElement(new Point(point.x + 1, point.y + 1));
					}
				}
			}
			if (point.x < matrixX - 1) {
				adjacents.addElement(activeBallMatrix[point.x + 1][point.y]);
				if (temp)
					poses.addElement(new Point(point.x + 1, point.y));
			}
		}
		// Every add to adjacents is paired with an add to poses when temp is set, so index i of
		// both lists names the same cell. Replacing a null with its Point turns the list into a
		// mix of bubbles and free-cell coordinates, which isFreeCell and hasFreeCell read.
		if (temp) {
			// 获取到在方向判断时的x与y传入的位置point一共是多少个ball元素
			int numberAscent = adjacents.size() - 1;
			// 获取到在方向判断时的x与y传入的位置point一共的位置数量
			int numberPos = poses.size();
			for (int i = numberAscent; i >= 0; i--) {
				// 空位用对应的坐标点代替
				if (adjacents.elementAt(i) == null){
					if(i<numberPos)
					adjacents.set(i, poses.elementAt(i));
				}
			}
		}
		return adjacents;
	}

	/**
	 * 收集传入“向量”中各球的两层邻居
	 * 
	 * @param inNeighborhood  传入的“向量”
	 * @param ball  发起查找的核心球，不会出现在结果中
	 */
	private Vector directionalNeighborsOf(Vector inNeighborhood,
			PuzzleBubble ball) {
		Vector outNeighborhood;
		PuzzleBubble localBall = null;
		int i;
		int j;
		outNeighborhood = new Vector();
		i = inNeighborhood.size();
		// For every bubble in the input, collects its neighbours and their neighbours, so up to
		// two rings outward from each. Removing an element before adding it keeps each bubble once
		// and moves it to the end, and ball is removed throughout so it never appears in the
		// result. Null cells are skipped, so only bubbles are returned.
		for (j = 0; j < i; j++) {
			localBall = (PuzzleBubble) inNeighborhood.elementAt(j);
			if (localBall != null) {
				Vector localChain = new Vector();
				localChain = neighbors(localBall.gridPosition(),
						false);
				for (int i2 = 0; i2 < localChain.size(); i2++) {
					if (localChain.elementAt(i2) != null) {
						outNeighborhood.remove(ball);
						outNeighborhood
								.remove(localChain.elementAt(i2));
						outNeighborhood.add(localChain.elementAt(i2));
						Vector localChain2 = new Vector();
						localChain2 = neighbors(
								((PuzzleBubble) localChain.elementAt(i2))
										.gridPosition(), false);

						for (int i3 = 0; i3 < localChain2.size(); i3++) {
							if (localChain2.elementAt(i3) != null) {
								outNeighborhood.remove(ball);
								outNeighborhood.remove(localChain2
										.elementAt(i3));
								outNeighborhood.add(localChain2.elementAt(i3));
							}
						}
						localChain2.clear();
					}
				}
				localChain.clear();
			}
		}
		outNeighborhood.remove(ball);
		return outNeighborhood;
	}

	/**
	 * Appends candidate cells around currentPos to Pos, in the order callers try them when the
	 * snapped cell is already taken. Cells are added whether they are empty or not; isFreeCell or
	 * hasFreeCell filters them later. Pos is not cleared here, so callers pass a fresh Vector.
	 */
	private void addBouncePoints(Vector Pos, Point currentPos) {
		PuzzleBubble _bubbleMatrix[][] = BubbleGameScene.bubbleGrid;
		int matrixX = _bubbleMatrix.length;
		int matrixY = _bubbleMatrix[0].length;
		// Sets movingLeft as a side effect, which changes the order of neighbors() results and the
		// side rule in isFreeCell. lastWallX starts at 220. After a right-wall hit it is 451, so
		// the shot counts as moving left. After a left-wall hit it is -11, so it counts as moving
		// right. A posX exactly equal to lastWallX takes the centre branch.
		if (posX > lastWallX) {
			Log.e("tag", "向右边发射！！！");
			movingLeft = false;
			if (currentPos.y % 2 == 0) {
				if (currentPos.x > 0) {
					Pos.addElement(new Point(currentPos.x - 1, currentPos.y));
				}
				if (currentPos.y < matrixY - 1) {
					if (currentPos.x > 0)
						Pos.addElement(new Point(currentPos.x - 1, currentPos.y + 1));
					if (currentPos.x < matrixX - 1)
						Pos.addElement(new Point(currentPos.x, currentPos.y + 1));
				}

				if (currentPos.x < matrixX - 1)
					Pos.addElement(new Point(currentPos.x + 1, currentPos.y));

				if (currentPos.y > 0) {
					Pos.addElement(new Point(currentPos.x, currentPos.y - 1));
					if (currentPos.x > 0)
						Pos.addElement(new Point(currentPos.x - 1, currentPos.y - 1));
				}
			} else {
				if (currentPos.y > 0) {
					if (currentPos.x > 0)
						Pos.addElement(new Point(currentPos.x - 1, currentPos.y));
				}
				if (currentPos.y < matrixY - 1) {
					Pos.addElement(new Point(currentPos.x, currentPos.y + 1));
					if (currentPos.x < matrixX - 1)
						Pos.addElement(new Point(currentPos.x + 1, currentPos.y + 1));
				}

				if (currentPos.y > 0)
					Pos.addElement(new Point(currentPos.x + 1, currentPos.y));
				if (currentPos.y > 0) {
					Pos.addElement(new Point(currentPos.x, currentPos.y - 1));
					if (currentPos.x < matrixX - 1)
						Pos.addElement(new Point(currentPos.x + 1, currentPos.y - 1));
				}
			}
		} else if (posX < lastWallX) {
			movingLeft = true;
			Log.e("tag", "向左边发射！！！");
			if (currentPos.y % 2 == 0) {
				if ((currentPos.y < matrixY - 1)&&(currentPos.x < matrixX - 1)) {
					Pos.addElement(new Point(currentPos.x + 1, currentPos.y));
				}
				if (currentPos.y < matrixY - 1) {
					Pos.addElement(new Point(currentPos.x, currentPos.y + 1));
					if (currentPos.x > 0)
						Pos.addElement(new Point(currentPos.x - 1, currentPos.y + 1));
				}
				if ((currentPos.y > 0)&&(currentPos.x > 0)) {
					Pos.addElement(new Point(currentPos.x - 1, currentPos.y));
				}
				if ((currentPos.y > 0)&&(currentPos.x > 0)) {
					Pos.addElement(new Point(currentPos.x - 1, currentPos.y - 1));
				}
				if ((currentPos.y > 0)&&(currentPos.x > 0)) {
					Pos.addElement(new Point(currentPos.x, currentPos.y - 1));
					if (currentPos.x > 0)
						Pos.addElement(new Point(currentPos.x - 1, currentPos.y - 1));
				}
			} else {
				if ((currentPos.y < matrixY - 1)&&(currentPos.x < matrixX - 1)) {
					Pos.addElement(new Point(currentPos.x + 1, currentPos.y));
				}
				if (currentPos.y < matrixY - 1) {
					if (currentPos.x < matrixX - 1)
						Pos.addElement(new Point(currentPos.x + 1, currentPos.y + 1));
					Pos.addElement(new Point(currentPos.x, currentPos.y + 1));
				}

				if ((currentPos.y > 0)&&(currentPos.x > 0)) {
					Pos.addElement(new Point(currentPos.x - 1, currentPos.y));
				}
				if (currentPos.y > 0) {
					if (currentPos.x < matrixX - 1)
						Pos.addElement(new Point(currentPos.x + 1, currentPos.y - 1));
					Pos.addElement(new Point(currentPos.x, currentPos.y - 1));
				}
			}
		} else {
			// The tick on which a wall is struck lands here, because the reflection sets posX and
			// lastWallX to the same wall value before the snap runs.
			Log.e("tag", "居中发射！！！");
			if (currentPos.y % 2 == 0) {
				if (currentPos.y < matrixY - 1) {
					if (currentPos.x > 0)
						Pos.addElement(new Point(currentPos.x - 1, currentPos.y));
					if (currentPos.x < matrixX - 1)
						Pos.addElement(new Point(currentPos.x + 1, currentPos.y));
				}

				if (currentPos.y < matrixY - 1) {
					if (currentPos.x > 0)
						Pos.addElement(new Point(currentPos.x - 1, currentPos.y + 1));
					Pos.addElement(new Point(currentPos.x, currentPos.y + 1));
				}
				if (currentPos.y > 0) {
					Pos.addElement(new Point(currentPos.x, currentPos.y - 1));
					if (currentPos.x > 0)
						Pos.addElement(new Point(currentPos.x - 1, currentPos.y - 1));
				}
			} else {
				if ((currentPos.y < matrixY - 1)&&(currentPos.x < matrixX - 1)) {
					Pos.addElement(new Point(currentPos.x + 1, currentPos.y));
				}
				if ((currentPos.y > 0)&&(currentPos.x > 0)) {
					Pos.addElement(new Point(currentPos.x - 1, currentPos.y));
				}
				if (currentPos.y < matrixY - 1) {
					if (currentPos.x < matrixX - 1)
						Pos.addElement(new Point(currentPos.x + 1, currentPos.y + 1));
					Pos.addElement(new Point(currentPos.x, currentPos.y + 1));
				}

				if (currentPos.y > 0) {
					if (currentPos.x < matrixX - 1)
						Pos.addElement(new Point(currentPos.x + 1, currentPos.y - 1));
					Pos.addElement(new Point(currentPos.x, currentPos.y - 1));
				}
			}
		}
	}

	/**
	 * Flood fill from this bubble over the given neighbours, adding every bubble of the same base
	 * colour to group; the bubble the top-level search started from is index 0. With toggleOmni
	 * set (this is a wildcard, type 7 or 47), every neighbour is followed regardless of colour
	 * until more than two wildcards are in the group. visited stops a bubble from being
	 * colour-tested twice, so the result depends on the flags being clear at the start.
	 */
	private void collectGroup(Vector group, Vector neighbors,
			boolean toggleOmni) {
		int typeC;
		// A bubble already in the group is neither added nor walked from a second time.
		if (group.contains(this)) {
			return;
		}
		group.addElement(this);
		if (toggleOmni) {
			chainMode = true;
		}
		int i = neighbors.size();
		Point point;
		Vector allNeighbors;
		int count = 0;
		// 算出当前选中球的碰撞组中有几个万能箭
		for (int i2 = 0; i2 < group.size(); i2++) {
			if (((PuzzleBubble) group.elementAt(i2)).type == 7
					|| ((PuzzleBubble) group.elementAt(i2)).type == 47) {
				count++;
			}
		}
		// 如果超过两个万能箭，不再按万能箭扩展
		if (count > 2) {
			toggleOmni = false;
		}
		for (int i2 = 0; i2 < i; i2++) {
			PuzzleBubble tieBubble = (PuzzleBubble) neighbors.elementAt(i2);
			if (tieBubble != null) {
				if (toggleOmni) {
					point = tieBubble.gridPosition();
					allNeighbors = tieBubble.neighbors(point, false);
					boolean flag = tieBubble.type == 7 || tieBubble.type == 47;
					tieBubble.collectGroup(group, allNeighbors, flag);
					continue;
				}
				// typeC is this bubble's type when the neighbour is a wildcard (7 or 47) and -1
				// otherwise; only its sign is used below.
				typeC = tieBubble.type == 7 ? (tieBubble.type == 7 ? type
						: -1) : tieBubble.type == 47 ? (tieBubble.type == 47 ? type
						: -1)
						: -1;
				// 如果这个球已访问
				if (tieBubble.visited) {
					// A bubble visited earlier in this search joins only in wildcard mode, only
					// once, and only if its type equals this type, this type plus 30, 39 or 48, or
					// is a wildcard. It is not searched from again.
					if (!chainMode
							|| !(tieBubble.type == type
									|| tieBubble.type - 30 == type
									|| tieBubble.type - 39 == type
									|| tieBubble.type - 48 == type
									|| tieBubble.type == 7 || tieBubble.type == 47)
							|| group.contains(tieBubble))
						continue;
					group.add(tieBubble);
				} else {
					tieBubble.visited = true;
					// 如果此球是万能箭，直接从它继续收集
					if (typeC >= 0) {
						point = tieBubble.gridPosition();
						allNeighbors = tieBubble.neighbors(point, false);
						tieBubble.collectGroup(group, allNeighbors, true);
						continue;
					}
					// Both types are reduced to a base colour from 0 to 6 before comparing. 17–23
					// map through (t - 3) % 7, so 19 gives 2. 30–36, 39–45 and 48–54 lose their
					// offset, so 42 gives 3. Any other type is compared as is, so type 10 only
					// matches 10.
					int countA = tieBubble.type;
					int typeB = type;
					if (countA >= 17 && countA <= 23) {
						countA = (countA - 3) % 7;
					}
					if (countA >= 39 && countA <= 45) {
						countA = (countA - 39) % 7;
					}
					if (countA >= 48 && countA <= 54) {
						countA = (countA - 48) % 7;
					}
					if (countA >= 30 && countA <= 36) {
						countA = (countA - 30) % 7;
					}
					if (typeB >= 17 && typeB <= 23) {
						typeB = (typeB - 3) % 7;
					}
					if (typeB >= 39 && typeB <= 45) {
						typeB = (typeB - 39) % 7;
					}
					if (typeB >= 48 && typeB <= 54) {
						typeB = (typeB - 48) % 7;
					}
					if (typeB >= 30 && typeB <= 36) {
						typeB = (typeB - 30) % 7;
					}
					if (countA != typeB) {
						continue;
					}
					point = tieBubble.gridPosition();
					allNeighbors = tieBubble.neighbors(point, false);

					boolean flag = tieBubble.type == 7 || tieBubble.type == 47;

					tieBubble.collectGroup(group, allNeighbors, flag);
				}
			}
		}
	}

	/**
	 * Reports whether ballColor is one of the counted special types (10–23, 25, 28, 37, 38, 39–45,
	 * 46). When teamCount is true, it also lowers that type's GameState counter by one.
	 * pruneUnmatched calls it with false purely as a test. Type 24 is not listed; checkType24
	 * lowers count24 itself.
	 */
	private static boolean adjustCount(int ballColor, boolean teamCount) {
		switch (ballColor) {
		case 10:
			if (teamCount) {
				GameState.count10--;
			}
			return true;
		case 11:
			if (teamCount) {
				GameState.count11--;
			}
			return true;
		case 12:
			if (teamCount) {
				GameState.count12--;
			}
			return true;

		case 13:
			if (teamCount) {
				GameState.count13--;
			}
			return true;

		case 14:
			if (teamCount) {
				GameState.count14--;
			}
			return true;

		case 15:
			if (teamCount) {
				GameState.count15--;
			}
			return true;

		case 16:
			if (teamCount) {
				GameState.count16--;
			}
			return true;

		case 17:
			if (teamCount) {
				GameState.count17--;
			}
			return true;

		case 18:
			if (teamCount) {
				GameState.count18--;
			}
			return true;

		case 19:
			if (teamCount) {
				GameState.count19--;
			}
			return true;

		case 20:
			if (teamCount) {
				GameState.count20--;
			}
			return true;

		case 21:
			if (teamCount) {
				GameState.count21--;
			}
			return true;

		case 22:
			if (teamCount) {
				GameState.count22--;
			}
			return true;

		case 23:
			if (teamCount) {
				GameState.count23--;
			}
			return true;

		case 25:
			if (teamCount) {
				GameState.count25--;
			}
			return true;

		case 28:
			if (teamCount) {
				GameState.count28--;
			}
			return true;

		case 37:
			if (teamCount) {
				GameState.count37--;
			}
			return true;

		case 38:
			if (teamCount) {
				GameState.count38--;
			}
			return true;

		// All of 39–45 share the single importantTotal counter.
		case 39:
		case 40:
		case 41:
		case 42:
		case 43:
		case 44:
		case 45:
			if (teamCount) {
				GameState.importantTotal--;
			}
			return true;

		case 46:
			if (teamCount) {
				GameState.count46--;
			}
			return true;

		default:
			break;
		}
		return false;
	}

	/**
	 * 处理击中boss（类型80）的情况
	 * 
	 * @param collisionList
	 * @return boss是否被击败
	 */
	private boolean checkBossHit(Vector collisionList) {
		// Acts on the first type 80 bubble among the neighbours, and only when this shot landed
		// below the top row and sceneVisible is set. A hit freezes the rising stack and input, and
		// clears sceneVisible, which this same check requires, so no further hit counts until it
		// is set again. It takes one of hitsLeft and slides the guide sprite 250 px right over 0.5
		// s. The boss then plays animation 4 with BossTurnCallback, or at zero hits animation 5
		// with RemoveBallCallback; only that last case returns true.
		boolean bossDefeated = false;
		for (int i = 0; i < collisionList.size(); i++) {
			if (collisionList.elementAt(i) != null) {
				if (((PuzzleBubble) collisionList.elementAt(i)).type == 80
						&& row > 0 && BubbleGameScene.sceneVisible) {
					BubbleGameScene.isStackRising = false;

					BubbleGameScene.inputEnabled = false;
					BubbleGameScene.sceneVisible = false;
					BubbleGameScene.bossBubble = (PuzzleBubble) collisionList
							.elementAt(i);
					BubbleGameScene.bossBubble.hitsLeft--;
					// The guide frame is 6 minus the hits left; for example, hitsLeft 3 after this
					// hit shows frame 3.
					if (GameScreen.guideSprite != null) {
						GameScreen.guideSprite.animator
								.setFrames((byte) 4,
										new short[] { (short) (6 - BubbleGameScene.bossBubble.hitsLeft) });
						if (GameScreen.guideSprite != null) {
							Tween.to(GameScreen.guideSprite, 0, 0.5F)
									.target(GameScreen.guideSprite.x + 250.0F,
											GameScreen.guideSprite.y)
									.start(GameHelper.tweenManager)
									.setCallback(new SlideInCallback(this));
						}
					}
					if (BubbleGameScene.bossBubble.hitsLeft > 0) {
						if (BubbleGameScene.bossBubble != null) {
							BubbleGameScene.bossBubble.sprite
									.setAnimation(ResourceLoader.load("bossFrog", 4));

							BubbleGameScene.bossBubble.sprite.animator
									.setState((short) 4);
							BubbleGameScene.bossBubble.sprite.animator
									.setFrames((byte) 2, new short[] { 1 });
							BubbleGameScene.bossBubble.sprite.setListener(2,
									new BossTurnCallback(this));
						}
					} else {
						BubbleGameScene.bossBubble.sprite
								.setAnimation(ResourceLoader.load("bossFrog", 5));

						BubbleGameScene.bossBubble.sprite.animator
								.setState((short) 5);
						BubbleGameScene.bossBubble.sprite.animator
								.setFrames((byte) 2, new short[] { 1 });
						BubbleGameScene.bossBubble.sprite.setListener(2,
								new RemoveBallCallback(this));

						bossDefeated = true;
					}
					break;
				}
			}
		}
		return bossDefeated;
	}

	/**
	 * @param adjacents  方向判断时的x与y传入的位置point周遭的球目标组
	 * @param check      需要判断的简单目标位置
	 * @param currentPos 当前所在的格子
	 * @param sideRule   为false时只判断check是否为空位，为true时还按发射方向判断
	 */
	private boolean isFreeCell(Vector adjacents, Point check, Point currentPos, boolean sideRule) {
		// adjacents comes from neighbors(..., true), so a Point entry is an empty neighbour cell.
		// Example with currentPos (4,3) before any bounce: an empty (3,3) passes in both modes,
		// while an empty (3,2) or (5,3) passes only when sideRule is false.
		if (!sideRule) {
			Iterator a = adjacents.iterator();
			while (a.hasNext()) {
				Object b = a.next();
				if ((b instanceof Point) && ((Point) b).x == check.x
						&& ((Point) b).y == check.y)
					return true;
			}
		} else {
			for (Object b : adjacents) {
				if ((b instanceof Point)) {
					// With sideRule true, the free slot must also be in currentPos's row. Before any
					// wall bounce it must lie to the left. After a bounce it must lie to the right
					// when moving left, and to the left otherwise.
					if (!bounced) {
						if ((currentPos.x > ((Point) b).x)
								&& (currentPos.y == ((Point) b).y)
								&& (((Point) b).x == check.x)
								&& (((Point) b).y == check.y)) {
							Log.e("tag", "checkpos   false  右边");
							return true;
						}
					} else {
						if (movingLeft) {
							if ((currentPos.x < ((Point) b).x)
									&& (currentPos.y == ((Point) b).y)
									&& (((Point) b).x == check.x)
									&& (((Point) b).y == check.y)) {
								Log.e("tag", "checkpos   false  左边");
								return true;
							}
						} else {
							if ((currentPos.x > ((Point) b).x)
									&& (currentPos.y == ((Point) b).y)
									&& (((Point) b).x == check.x)
									&& (((Point) b).y == check.y)) {
								Log.e("tag", "checkpos   false  右边");
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Fires the first type 29 bubble found when scanning activeBalls from the end. It resets the
	 * shot and drop counters, shows a lightning sprite at that bubble's top with
	 * ClearTilesCallback registered on it, and sends every bubble in the 29's row to the falling
	 * list. The list entry is then nulled so later checks on the same list skip it; at most one 29
	 * acts per call.
	 */
	private boolean checkLightning(Vector activeBalls, boolean requireFreeCell) {
		Point localPoint2 = gridPosition();
		PuzzleBubble localBubble1 = BubbleGameScene.bubbleGrid[localPoint2.x][localPoint2.y];
		// With requireFreeCell true, lightning only fires if this shot's cell is empty or is a 29.
		if (requireFreeCell && localBubble1 != null && localBubble1.type != 29) {
			return false;
		}
		PuzzleBubble[][] grid = BubbleGameScene.getGrid();
		// Scanning from the end means the 29 with the highest index in the neighbour list is the
		// one used.
		for (int i1 = activeBalls.size() - 1; i1 >= 0; i1--) {
			PuzzleBubble localBubble5 = (PuzzleBubble) activeBalls
					.elementAt(i1);
			if (localBubble5 != null && localBubble5.type == 29) {
				BubbleGameScene.resetShotCount();
				BubbleGameScene.resetDropCount();
				LightningSprite localLightningSprite3 = new LightningSprite(
						localBubble5.bounds.top);
				localLightningSprite3.animator.setFrames((byte) 2,
						new short[] { 0 });

				BubbleGameScene.overlaySprites.add(localLightningSprite3);

				localLightningSprite3.setListener(2, new ClearTilesCallback(this));

				GameEvents.onLightning();

				localBubble5.releaseType();
				BubbleGameScene.removeActive(localBubble5);

				Point localPoint4 = localBubble5.gridPosition();
				// The shot is written into the 29's cell, so the row sweep below also sends the
				// shot to the falling list.
				BubbleGameScene.bubbleGrid[localPoint4.x][localPoint4.y] = this;

				moveTo(new Point(localBubble5.bounds.left,
						localBubble5.bounds.top));

				// Clears the whole row across all columns. useSpare runs once for each occupied
				// cell, every time on the same activeBalls list.
				int i2 = grid.length;
				for (int i3 = 0; i3 < i2; i3++) {
					PuzzleBubble localBubble6 = grid[i3][localPoint4.y];
					if (localBubble6 != null) {
						BubbleGameScene.addFallingBubble(localBubble6);
						// The shot in the 29's cell was never counted, so only the others are released.
						if (localBubble6 != this) {
							localBubble6.releaseType();
							adjustCount(localBubble6.type, true);
						}
						useSpare(activeBalls);
						grid[i3][localPoint4.y] = null;
					}
				}

				clearRow(localPoint4.y - 100);

				activeBalls.set(i1, null);
				return true;
			}
		}
		return false;
	}

	/**
	 * Drops every bubble no longer connected to the start row. Through markLoose, it marks
	 * everything reachable from the bubbles in row lastRow (row 0 when lastRow is negative). It
	 * then removes each unmarked bubble whose row is at least lastRow: the bubble goes to the
	 * stuck list, is released and counted, and its cell is emptied; the first removal resets the
	 * drop counter. Arguments below -2, such as row - 100 for any row under 98, leave lastRow
	 * unchanged.
	 */
	private static void clearRow(int rowSplitIndex) {
		PuzzleBubble localObject1 = null;
		if (rowSplitIndex >= -2)
			lastRow = rowSplitIndex;
		PuzzleBubble bubbleMatrix[][] = BubbleGameScene.bubbleGrid;
		int matrixX = bubbleMatrix.length;
		int i1 = lastRow < 0 ? 0
				: lastRow < bubbleMatrix[0].length ? lastRow
						: bubbleMatrix[0].length;
		for (int i2 = 0; i2 < matrixX; i2++) {
			localObject1 = bubbleMatrix[i2][i1];
			if ((localObject1 != null) && (localObject1.row >= lastRow)) {
				if (!localObject1.marked)
					localObject1.markLoose();
			}
		}
		int i4 = 0;
		int matrixY = bubbleMatrix[0].length;
		// 移除所有没有与起始行相连的球
		for (int i2 = 0; i2 < matrixX; i2++) {
			PuzzleBubble localObject3;
			for (int loopRefreshIndex = 0; loopRefreshIndex < matrixY; loopRefreshIndex++) {
				localObject3 = bubbleMatrix[i2][loopRefreshIndex];
				if ((localObject3 == null) || (localObject3.row < lastRow)
						|| (localObject3.marked)) {
					continue;
				}
				if (++i4 == 1) {
					BubbleGameScene.resetDropCount();
				}
				BubbleGameScene.addToStuck(localObject3);
				localObject3.releaseType();
				adjustCount(localObject3.type, true);

				bubbleMatrix[i2][loopRefreshIndex] = null;
			}
		}
		// Marks are cleared after the removals because markLoose stops at marked bubbles; stale
		// marks would make the next call treat loose bubbles as attached.
		for (int i2 = 0; i2 < matrixX; i2++)
			for (int i3 = 0; i3 < matrixY; i3++) {
				PuzzleBubble localObject2 = bubbleMatrix[i2][i3];
				if (localObject2 != null)
					localObject2.marked = false;
			}
	}

	/**
	 * When the shot's cell is empty or itself a cage (type 28), breaks every type 28 bubble among
	 * the neighbours. Each one gets a cage particle at its box, is released, lowers count28,
	 * leaves the active list and the grid, and is nulled in the list. Returns true if at least one
	 * broke; the caller then runs clearRow.
	 */
	private boolean checkCageHit(Vector activeBalls) {
		boolean hitFlag = false;
		Point localPoint3 = gridPosition();
		PuzzleBubble localObject2 = BubbleGameScene.bubbleGrid[localPoint3.x][localPoint3.y];
		if (localObject2 == null || localObject2.type == 28) {
			for (int loopRefreshIndex = activeBalls.size() - 1; loopRefreshIndex >= 0; loopRefreshIndex--) {
				PuzzleBubble localBubble3 = (PuzzleBubble) activeBalls
						.elementAt(loopRefreshIndex);
				if ((localBubble3 == null) || (localBubble3.type != 28)) {
					continue;
				}
				Particle localObject1 = new Particle();
				localObject1.setPosition(localBubble3.bounds.left,
						localBubble3.bounds.top);
				localObject1.start(localObject1, GameCore.cageEffect);

				BubbleGameScene.particles.add(localObject1);

				localBubble3.releaseType();
				GameState.count28--;
				BubbleGameScene.removeActive(localBubble3);

				Point localPoint4 = localBubble3.gridPosition();
				BubbleGameScene.bubbleGrid[localPoint4.x][localPoint4.y] = null;
				activeBalls.set(loopRefreshIndex, null);
				hitFlag = true;
				GameEvents.onCageBroken();
			}
		}
		return hitFlag;
	}

	// True when the list holds pos as a free cell (neighbors with empty cells as Points).
	private static boolean hasFreeCell(Vector posList, Point pos) {
		for (Object b : posList) {
			if (b instanceof Point) {
				if ((((Point) b).x == pos.x) && (((Point) b).y == pos.y)) {
					return true;
				}
			}
		}
		return false;
	}
	

	/**
	 * Bomb (type 9) blast around hitPoint. The bubble in the hit cell is released and removed
	 * without being counted or sent to the falling list. Each bubble in team, which holds the
	 * shot's neighbours, has all of its own neighbours blown away, so the blast reaches two rings
	 * out; type 27 bubbles survive. Blown neighbours are released, counted, sent to the falling
	 * list and cleared from the grid, and the members themselves are removed without the falling
	 * list. The shot never enters the grid.
	 */
	private void popGroup(Vector team, Point hitPoint) {
		int i;
		PuzzleBubble bubbleMatrix[][] = BubbleGameScene.bubbleGrid;
		i = team.size() - 1;

		PuzzleBubble origin = bubbleMatrix[hitPoint.x][hitPoint.y];
		if (origin != null) {
			origin.releaseType();
			BubbleGameScene.removeActive(origin);
			bubbleMatrix[hitPoint.x][hitPoint.y] = null;
		}

		for (; i >= 0; i--) {
			PuzzleBubble b = (PuzzleBubble) team.elementAt(i);
			if (b == null)
				continue;
			Vector nb = neighbors(b.gridPosition(), false);
			int j = nb.size();
			for (int ii = 0; ii < j; ii++) {
				PuzzleBubble tBubble = (PuzzleBubble) nb.elementAt(ii);
				if (tBubble == null || tBubble.type == 27)
					continue;
				Point temp = tBubble.gridPosition();
				tBubble.releaseType();
				BubbleGameScene.addFallingBubble(tBubble);
				BubbleGameScene.removeActive(tBubble);
				bubbleMatrix[temp.x][temp.y] = null;
				adjustCount(tBubble.type, true);
			}
			// A member already blown away as a neighbour of another member is not released twice.
			if (b.type != 27 && bubbleMatrix[b.gridPosition().x][b.gridPosition().y] == b) {
				Point temp = b.gridPosition();
				b.releaseType();
				BubbleGameScene.removeActive(b);
				bubbleMatrix[temp.x][temp.y] = null;
				adjustCount(b.type, true);
			}
		
		}
		settled = true;
		BubbleGameScene.removeActive(this);
		clearRow(hitPoint.y - 100);

		moveTo(new Point(((int) posX), ((int) posY)));

		// The bomb effect is placed one bubbleSize right of and below the shot's top-left corner.
		BubbleGameScene.showBombAt(posX + BubbleGameScene.bubbleSize, posY
				+ BubbleGameScene.bubbleSize);
		GameEvents.onBomb();
	}

	/**
	 * Same pattern as checkCageHit, for lids (type 25): when the shot's cell is empty or a lid,
	 * each lid neighbour bursts into Debris at its centre (half a bubbleSize in from its box
	 * corner), lowers count25, and leaves the list, the active set and the grid. burstEffects is
	 * created on first use.
	 */
	private boolean checkLidHit(Vector activeBalls) {
		int loopRefreshIndex;
		boolean hitFlag = false;
		Point localPoint6 = gridPosition();
		PuzzleBubble localObject2 = BubbleGameScene.bubbleGrid[localPoint6.x][localPoint6.y];
		if (localObject2 == null || localObject2.type == 25) {
			for (loopRefreshIndex = activeBalls.size() - 1; loopRefreshIndex >= 0; loopRefreshIndex--) {
				PuzzleBubble localBubble5 = (PuzzleBubble) activeBalls
						.elementAt(loopRefreshIndex);
				if ((localBubble5 == null) || (localBubble5.type != 25))
					continue;
				if (BubbleGameScene.burstEffects == null){
					BubbleGameScene.burstEffects = new Vector();
				}
				Debris localObject1 = new Debris(
						localBubble5.bounds.left + BubbleGameScene.bubbleSize
								* 0.5F, localBubble5.bounds.top
								+ BubbleGameScene.bubbleSize * 0.5F);
				localObject1.start(localObject1);

				BubbleGameScene.burstEffects.addElement(localObject1);

				localBubble5.releaseType();
				GameState.count25--;
				BubbleGameScene.removeActive(localBubble5);

				Point localPoint7 = localBubble5.gridPosition();
				BubbleGameScene.bubbleGrid[localPoint7.x][localPoint7.y] = null;

				activeBalls.set(loopRefreshIndex, null);
				hitFlag = true;
			}
		}
		return hitFlag;
	}
	
	/**
	 * Drill step for a type 8 shot, run on every tick of its flight: whatever sits in hitPoint and
	 * in each neighbour falls, is released and counted, and its cell empties. Scanning runs from
	 * the end and stops early at a type 29, which settles the shot and fires lightning without the
	 * free-cell rule. It also stops at a type 80, which settles the shot and clears its cell.
	 * Neighbours at lower indexes than that stop are kept.
	 */
	private void landAt(Vector team, Point hitPoint) {
		int i;
		PuzzleBubble bubbleMatrix[][] = BubbleGameScene.bubbleGrid;
		i = team.size() - 1;
		PuzzleBubble origin = bubbleMatrix[hitPoint.x][hitPoint.y];
		if (origin != null) {
			BubbleGameScene.addFallingBubble(origin);
			origin.releaseType();
			adjustCount(origin.type, true);

			bubbleMatrix[hitPoint.x][hitPoint.y] = null;
		}
		for (; i >= 0; i--) {
			PuzzleBubble tBubble = (PuzzleBubble) team.elementAt(i);
			if (tBubble == null)
				continue;
			if (tBubble.type == 29) {
				settled = true;

				BubbleGameScene.removeActive(this);

				checkLightning(team, false);
				break;
			}
			if (tBubble.type == 80) {
				settled = true;
				BubbleGameScene.removeActive(this);
				Point temp = gridPosition();
				BubbleGameScene.bubbleGrid[temp.x][temp.y] = null;
				break;
			}
			Point temp = tBubble.gridPosition();
			BubbleGameScene.addFallingBubble(tBubble);
			tBubble.releaseType();
			adjustCount(tBubble.type, true);
			bubbleMatrix[temp.x][temp.y] = null;
		}
		BubbleGameScene.bringToFront(this);
	}

	private boolean hitsTarget(Vector collisionList) {
		for (PuzzleBubble bp : (Vector<PuzzleBubble>)collisionList) {
			if (bp == null) {
				continue;
			}
			// Compares top-left corners, which is the same as comparing centres because all
			// bubbles share one size. Example with bubbleSize 40: the limit is 40 - 4.0192378865 -
			// 2 ≈ 33.98, so contact means a squared distance of at most about 1154.7.
			boolean radiusF = Math.pow(Math.abs(bp.posX - posX), 2.0)
					+ Math.pow(Math.abs(bp.posY - posY), 2.0)
					<= (BubbleGameScene.bubbleSize - 4.0192378865D - 2D) * (BubbleGameScene.bubbleSize - 4.0192378865D - 2D);
			if (radiusF) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断球是否与列表中的某个矩形相交，相交时记下其序号
	 * @param targetList
	 * @return
	 */
	private boolean overlapsRect(Vector targetList) {
		// shotBody is [left, top, right, bottom] of the bubble's box, the same layout the stored
		// rectangles are compared in. The first intersecting non-null rectangle wins. With an
		// empty list or no hit, bucketIndex and bubbleBelowTarget keep their old values.
		boolean collisionFlag = false;
		boolean pathHit = false;
		int shotBody[] = { (int) posX, (int) posY,
				(int) (posX + BubbleGameScene.bubbleSize),
				(int) (posY + BubbleGameScene.bubbleSize) };
		if (targetList.size() > 0) {
			int i;
			for (i = 0; i < targetList.size();) {
				int path[] = (int[]) targetList.elementAt(i);
				if ((path != null) && (GridMath.intersects(path, shotBody))) {
					pathHit = true;
					this.bucketIndex = i;
					break;
				}
				i++;
			}

			if (pathHit) {
				if (shotBody[1] > ((int[]) targetList.elementAt(i))[1]) {
					this.bubbleBelowTarget = true;
				}else{
					this.bubbleBelowTarget = false;
				}
				collisionFlag = true;
			}

		}
		return collisionFlag;
	}

	/**
	 * 根据目标组中各球相对本球的方位，收集它们外侧的相邻球
	 * @param targetList 当前所选目标组
	 * @return 收集到的相邻球
	 */
	private Vector directionalNeighbors(Vector targetList) {
		// For each neighbour, picks up to two cells beyond it, chosen by the neighbour's direction
		// from this shot and by the shot's row parity. The six branches of each parity match the
		// six neighbour directions of that parity. Example: a shot at (4,3) in odd row 3 with a
		// neighbour at (3,3) on its left adds (2,3) and (3,4). Duplicates appear when two
		// neighbours share an outer cell.
		int loopRefreshIndex;
		Vector matches = new Vector();
		PuzzleBubble bubbleMatrix[][] = BubbleGameScene.getGrid();
		int maxCol = bubbleMatrix.length - 1;
		int maxRow = bubbleMatrix[0].length - 1;
		Point ballGridPs = gridPosition();
		
		// Results can include null for empty cells, so sparkBubbles may hold nulls.
		loopRefreshIndex = targetList.size() - 1;

		for (; loopRefreshIndex >= 0; loopRefreshIndex--) {
			PuzzleBubble ballBS = (PuzzleBubble) targetList.elementAt(loopRefreshIndex);
			if (ballBS == null) {
				continue;
			} else {
				
				Point ballS_GP = ballBS.gridPosition();
				if (ballGridPs.y % 2 == 1) 
					{
						if (ballS_GP.x < ballGridPs.x && ballS_GP.y == ballGridPs.y) {
							if (ballS_GP.x > 0) {
								matches.addElement(bubbleMatrix[ballS_GP.x - 1][ballS_GP.y]);
							}
							if (ballS_GP.y < maxRow) {
								matches.addElement(bubbleMatrix[ballS_GP.x][ballS_GP.y + 1]);
							}
							
						}else if(ballS_GP.x == ballGridPs.x && ballS_GP.y > ballGridPs.y){
							if (ballS_GP.y < maxRow) {
								matches.addElement(bubbleMatrix[ballS_GP.x][ballS_GP.y + 1]);
								if (ballS_GP.x > 0) {
									matches.addElement(bubbleMatrix[ballS_GP.x - 1][ballS_GP.y + 1]);
								}
							}
						
						}else if(ballS_GP.x > ballGridPs.x && ballS_GP.y > ballGridPs.y){
							if (ballS_GP.y < maxRow) {
								matches.addElement(bubbleMatrix[ballS_GP.x][ballS_GP.y + 1]);
							}
							if (ballS_GP.x < maxCol) {
								matches.addElement(bubbleMatrix[ballS_GP.x + 1][ballS_GP.y]);
							}
							
						}else if(ballS_GP.x > ballGridPs.x && ballS_GP.y == ballGridPs.y){
							if (ballS_GP.x < maxCol) {
								matches.addElement(bubbleMatrix[ballS_GP.x + 1][ballS_GP.y]);
								if (ballS_GP.y > 0) {
									matches.addElement(bubbleMatrix[ballS_GP.x + 1][ballS_GP.y - 1]);
								}
							}
							
						}else if(ballS_GP.x > ballGridPs.x && ballS_GP.y < ballGridPs.y){
							if (ballS_GP.y > 0) {
								matches.addElement(bubbleMatrix[ballS_GP.x][ballS_GP.y - 1]);
								if (ballS_GP.x > 0) {
									matches.addElement(bubbleMatrix[ballS_GP.x - 1][ballS_GP.y - 1]);
								}
							}
							
						}else if(ballS_GP.x == ballGridPs.x && ballS_GP.y < ballGridPs.y){
							if (ballS_GP.x > 0) {
								matches.addElement(bubbleMatrix[ballS_GP.x - 1][ballS_GP.y]);
								if (ballS_GP.y > 0) {
									matches.addElement(bubbleMatrix[ballS_GP.x - 1][ballS_GP.y - 1]);
								}
							}
						}
					}
				else{
					if (ballS_GP.x < ballGridPs.x && ballS_GP.y == ballGridPs.y){
						if (ballS_GP.x > 0) {
							matches.addElement(bubbleMatrix[ballS_GP.x - 1][ballS_GP.y]);
							if (ballS_GP.y < maxRow) {
								matches.addElement(bubbleMatrix[ballS_GP.x - 1][ballS_GP.y + 1]);
							}
						}
					}else if(ballS_GP.x < ballGridPs.x && ballS_GP.y > ballGridPs.y){
						if (ballS_GP.y < maxRow) {
							matches.addElement(bubbleMatrix[ballS_GP.x][ballS_GP.y + 1]);
							if (ballS_GP.x < maxCol) {
								matches.addElement(bubbleMatrix[ballS_GP.x + 1][ballS_GP.y + 1]);
							}
						}
					}else if(ballS_GP.x == ballGridPs.x && ballS_GP.y > ballGridPs.y){
						if (ballS_GP.x < maxCol) {
							matches.addElement(bubbleMatrix[ballS_GP.x + 1][ballS_GP.y]);
							if (ballS_GP.y < maxRow) {
								matches.addElement(bubbleMatrix[ballS_GP.x + 1][ballS_GP.y + 1]);
							}
						}
					}else if(ballS_GP.x > ballGridPs.x && ballS_GP.y == ballGridPs.y){
						if (ballS_GP.x < maxCol) {
							matches.addElement(bubbleMatrix[ballS_GP.x + 1][ballS_GP.y]);
						}
						if (ballS_GP.y > 0) {
							matches.addElement(bubbleMatrix[ballS_GP.x][ballS_GP.y - 1]);
						}
					}else if(ballS_GP.x == ballGridPs.x && ballS_GP.y < ballGridPs.y){
						if (ballS_GP.y > 0) {
							matches.addElement(bubbleMatrix[ballS_GP.x][ballS_GP.y - 1]);
							if (ballS_GP.x < maxCol) {
								matches.addElement(bubbleMatrix[ballS_GP.x + 1][ballS_GP.y - 1]);
							}
						}
					}else if(ballS_GP.x < ballGridPs.x && ballS_GP.y < ballGridPs.y){
						if (ballS_GP.x > 0) {
							matches.addElement(bubbleMatrix[ballS_GP.x - 1][ballS_GP.y]);
							if (ballS_GP.y > 0) {
								matches.addElement(bubbleMatrix[ballS_GP.x][ballS_GP.y - 1]);
							}
						}
					}
				}
			}
		}
		return matches;
	}


	/**
	 * 从目标组中找出第一个仍有剩余数量的特殊球，并把它周围的球转换为它的颜色
	 * @param targetList
	 */
	private static void useSpare(Vector targetList) {
		// Scans from the end for the first bubble of type 10–23 whose GameState counter is still
		// positive, uses up one of that counter, and acts on that bubble. Types 10–16 recolour the
		// bubble and its occupied neighbours; 17–23 recolour the bubble and fill its empty
		// neighbour cells with new bubbles of that colour. setType reduces the type to a base
		// colour, so 12 becomes (12 - 3) % 7 = 2.
		int i = targetList.size() - 1;
		PuzzleBubble ball = null;
		boolean flushColor = false;
		boolean flushOneTeam = false;
		int newColor = -1;
		for (; i >= 0; i--) {
			ball = (PuzzleBubble) targetList.elementAt(i);
			if (ball == null) {
				continue;
			}
			newColor = ball.type;
			if (newColor == 10) {
				if (GameState.count10 > 0) {
					GameState.count10--;
					// 颜色同色转换
					flushColor = true;
					break;
				}
			} else if (newColor == 11) {
				if (GameState.count11 > 0) {
					GameState.count11--;
					
					flushColor = true;
					break;
				}
			} else if (newColor == 12) {
				if (GameState.count12 > 0) {
					GameState.count12--;
					
					flushColor = true;
					break;
				}
			} else if (newColor == 13) {
				if (GameState.count13 > 0) {
					GameState.count13--;
					
					flushColor = true;
					break;
				}
			} else if (newColor == 14) {
				if (GameState.count14 > 0) {
					GameState.count14--;
					
					flushColor = true;
					break;
				}
			} else if (newColor == 15) {
				if (GameState.count15 > 0) {
					GameState.count15--;
					
					flushColor = true;
					break;
				}
			} else if (newColor == 16) {
				if (GameState.count16 > 0) {
					GameState.count16--;
					
					flushColor = true;
					break;
				}
			} else if (newColor == 17) {
				if (GameState.count17 > 0) {
					GameState.count17--;
					
					flushOneTeam = true;
					break;
				}
			} else if (newColor == 18) {
				if (GameState.count18 > 0) {
					GameState.count18--;
					
					flushOneTeam = true;
					break;
				}
			} else if (newColor == 19) {
				if (GameState.count19 > 0) {
					GameState.count19--;
					
					flushOneTeam = true;
					break;
				}
			} else if (newColor == 20) {
				if (GameState.count20 > 0) {
					GameState.count20--;
					
					flushOneTeam = true;
					break;
				}
			} else if (newColor == 21) {
				if (GameState.count21 > 0) {
					GameState.count21--;
					
					flushOneTeam = true;
					break;
				}
			} else if (newColor == 22) {
				if (GameState.count22 > 0) {
					GameState.count22--;
					
					flushOneTeam = true;
					break;
				}
			} else if (newColor == 23) {
				if (GameState.count23 > 0) {
					GameState.count23--;
					
					flushOneTeam = true;
					break;
				}
			}
		}
		// With no qualifying bubble, ball is simply the last element looked at; both flags stay
		// false, so nothing below acts.
		if ((ball == null) || (newColor < 0))
			return;
		if (flushColor) {// 把周围的球转换成同一颜色
			ball.setType(newColor);
			Vector neighborhood = ball.neighbors(ball.gridPosition(), false);
			// Neighbours already of type newColor, or of type 24, 26 or 27, are skipped. Any other
			// special neighbour lowers its own counter before it is recoloured.
			for (int i1 = neighborhood.size() - 1; i1 >= 0; i1--) {
				PuzzleBubble localBubble2 = (PuzzleBubble) neighborhood
						.elementAt(i1);
				if ((localBubble2 == null) || (localBubble2.type == newColor)
						|| (localBubble2.type == 26) || localBubble2.type == 24 || localBubble2.type == 27) {
					continue;
				}
				adjustCount(localBubble2.type, true);
				localBubble2.setType(newColor);
			}
		}
		if (flushOneTeam) {
			ball.setType(newColor);
			Vector neighborhood = ball.neighbors(ball.gridPosition(), true);
			// 获取此球周遭位置数量
			int bribeConfirm = neighborhood.size() - 1;
			int changeColor = newColor;
			PuzzleBubble bubbleMatrix[][] = BubbleGameScene.bubbleGrid;
			for (; bribeConfirm >= 0 ;bribeConfirm--) {
				// 只在空位上生成新球
				Object temp = neighborhood.elementAt(bribeConfirm);
				// Only Point entries, which are empty cells, receive a bubble; cells holding a
				// bubble are left alone.
				if (temp == null || !(temp instanceof Point) || changeColor >= GameState.bubbleTypes.size())
					continue;
				if (changeColor > 6) {
					changeColor = (changeColor - 3) % 7;
				}
				Point tPos = (Point) temp;
				
				// Column 0 of odd rows is skipped. The pixel position follows the grid layout: x =
				// 9 + col × size, plus half a size on odd rows, and y = stackLimitY + row × (size
				// - 4.0192378865) + stackShift. With size 40, column 2 of row 2 gives x = 89.
				if ((tPos.y % 2 == 0) || tPos.x > 0) {
					int x = (int) (9 + tPos.x * BubbleGameScene.bubbleSize + ((tPos.y % 2) * BubbleGameScene.bubbleSize * 0.5f));
					int y = (int) (BubbleGameScene.stackLimitY + tPos.y
							* (BubbleGameScene.bubbleSize - 4.0192378865 )
							+ BubbleGameScene.stackShift);
					
					PuzzleBubble ms = new PuzzleBubble(
							new Rect(x, y,
									x + BubbleGameScene.bubbleSize,
									y + BubbleGameScene.bubbleSize),
									changeColor, gameState, tPos.x,
									tPos.y);
					
					bubbleMatrix[tPos.x][tPos.y] = ms;
					BubbleGameScene.moveToFront(ms);
				}
			}
		}
	}

	/**
	 * 含有万能球时，剔除与万能球合计不足三颗的颜色，再剔除与万能球周围颜色不符的球
	 * @param team
	 */
	private static void pruneUnmatched(Vector team) {
		// Trims a group gathered in wildcard mode. It tallies members by type and counts
		// wildcards; a wildcard beyond the first counts only if its box lies within one bubbleSize
		// of the first. When wildcards are present, a colour whose tally plus the wildcard count
		// is under 3 is removed, except types 30–36, 39–45 and 48–54. Then any member whose type
		// matches none of the first wildcard's neighbours is removed. Example: with one wildcard,
		// two type 2 bubbles and one type 4, 2 + 1 = 3 keeps the 2s and 1 + 1 = 2 drops the 4.
		int wildcardCount;
		
		PuzzleBubble ms = null;
		
		PuzzleBubble omni = null;
		
		int remainingCount;
		
		int i;
		int j;
		
		// A group of fewer than three is returned untouched.
		if (team.size() < 3) {
			return;
		}
		wildcardCount = 0;
		i = team.size() - 1;
		remainingCount = GameState.bubbleTypes.size();
		// 存储团数量的数组,根据颜色球注册表堆栈长度
		int[] tally = new int[remainingCount];

		// 遍历组合球集
		for (; i >= 0; i--) {
			ms = (PuzzleBubble) team.elementAt(i);
			if (ms != null) {
				if ((ms.type == 7) || (ms.type == 47)) {
					if (omni == null) {
						wildcardCount++;
						omni = ms;
					} else {
						// Squared pixel distance between box corners; with bubbleSize 40, a second
						// wildcard counts when it is within 40 px of the first.
						j = (omni.bounds.left - ms.bounds.left)
								* (omni.bounds.left - ms.bounds.left)
								+ (omni.bounds.top - ms.bounds.top)
								* (omni.bounds.top - ms.bounds.top);
						if (j <= BubbleGameScene.bubbleSize
								* BubbleGameScene.bubbleSize) {
							wildcardCount++;
						}
					}
				} else if (ms.type < tally.length) {
					
					// Types at or past tally's length are not tallied. A special type is forced to
					// -5, so it fails the total unless eight or more wildcards count.
					tally[ms.type]++;
					boolean isSpare = adjustCount(ms.type, false);
					if (isSpare) {
						tally[ms.type] = -5;
					}
				}
			}
		}
		// 如果有万能箭
		if (wildcardCount > 0) {
			// 遍历所有的颜色
			for (int id = tally.length - 1; id >= 0; id--) {
				// 当前颜色的数量加万能箭数量
				int totalLength = tally[id] + wildcardCount;
				// 如果小于3，则去掉该颜色的球
				if (totalLength < 3) {
					// Index 0, the shot itself, always stays in the group.
					for (i = team.size() - 1; i > 0; i--) {
						ms = (PuzzleBubble) team.elementAt(i);
						if (ms == null) {
							continue;
						}
						if ((id != 7) && (id != 47) && (ms.type == id)
								&& ((ms.type < 39) || (ms.type > 45))
								&& ((ms.type < 48) || (ms.type > 54))
								&& ((ms.type < 30) || (ms.type > 36))) {
							team.removeElementAt(i);
						}
					}
				}
			}
			// 找出有用的颜色数据组 
			Vector nb = omni.neighbors(omni.gridPosition(), false);
			// 循环有用的颜色数据组，进一步剔除无用集合
			for (int memberIndex = team.size() - 1; memberIndex > 0; memberIndex--) {
				// Index 0, the shot, is never tested. A null member never finds a match and is
				// removed as well. A member stays if its type equals a neighbour's type or that
				// type minus 39 or minus 48, or if it is a wildcard.
				boolean hasColor = false;
				PuzzleBubble member = (PuzzleBubble) team.elementAt(memberIndex);
				for (i = 0; i < nb.size(); i++) {
					if( (team.elementAt(memberIndex) != null)&&(nb.elementAt(i) != null)){
						if (member.type == ((PuzzleBubble) nb.elementAt(i)).type
								|| member.type == ((PuzzleBubble) nb
										.elementAt(i)).type - 39
								|| member.type == ((PuzzleBubble) nb
										.elementAt(i)).type - 48
								|| member.type == 7
								|| member.type == 47 ) {
							hasColor = true;
						}
					}
				}
				if (!hasColor) {
					team.remove(memberIndex);
				}
			}
		}

	}

	/**
	 * Colour bomb (type 46): when the shot's cell is empty or a 46, each 46 among the neighbours
	 * removes every grid bubble whose type equals the shot's type or the shot's type plus 39. For
	 * example, a type 3 shot clears all 3s and 42s. Removed bubbles fall and are released, counted
	 * and marked; the 46 itself is then released and cleared. The caller follows with clearRow(0),
	 * which moves lastRow to 0.
	 */
	private boolean checkSpecialDrop(Vector activeBalls) {
		int loopRefreshIndex4;
		boolean ballTd = false;
		Point localPoint3 = gridPosition();
		PuzzleBubble[][] dis = BubbleGameScene.getGrid();
		// 获取在此坐标上的位置
		PuzzleBubble _bbObj = BubbleGameScene.bubbleGrid[localPoint3.x][localPoint3.y];
		PuzzleBubble _bubbleMatrix[][];
		int ldUid;
		if ((_bbObj == null) || (_bbObj.type == 46)) {
			for (int loopRefreshIndex3 = activeBalls.size() - 1; loopRefreshIndex3 >= 0; loopRefreshIndex3--) {
				PuzzleBubble localBubble5 = (PuzzleBubble) activeBalls
						.elementAt(loopRefreshIndex3);
				if ((localBubble5 == null) || (localBubble5.type != 46)) {
					continue;
				}
				
				// 被移除的球中最靠上的一行
				ldUid = dis[0].length;
				loopRefreshIndex4 = (_bubbleMatrix = BubbleGameScene.bubbleGrid).length;
				// 移除网格中所有与本球同色的球
				for (int i2 = 0; i2 < loopRefreshIndex4; i2++) {
					PuzzleBubble[] localObject3 = _bubbleMatrix[i2];
					PuzzleBubble localObject2 = null;
					for (PuzzleBubble localPuzzleBubble1 : localObject3) {
						localObject2 = localPuzzleBubble1;
						if ((localObject2 == null)
								|| ((localObject2.type != type) && (localObject2.type - 39 != type)))
							continue;
						Point localPoint2 = localObject2.gridPosition();

						BubbleGameScene.addFallingBubble(localObject2);

						localObject2.releaseType();
						adjustCount(localObject2.type, true);

						if (localPoint2.y < ldUid) {
							ldUid = localPoint2.y;
						}

						localObject2.marked = true;
						dis[localPoint2.x][localPoint2.y] = null;
					}
				}

				localBubble5.releaseType();
				GameState.count46--;
				BubbleGameScene.removeActive(localBubble5);
				Point localPoint4 = localBubble5.gridPosition();
				BubbleGameScene.bubbleGrid[localPoint4.x][localPoint4.y] = null;
				activeBalls.set(loopRefreshIndex3, null);
				ballTd = true;
			}
		}
		return ballTd;
	}

	/**
	 * When the shot's cell is empty or holds a 25, removes the first type 24 among the neighbours
	 * (scanned from the end) with a Debris burst and lowers count24. A shot other than type 8 or 9
	 * then stops in the 24's place: it takes that cell as its col and row, takes the 24's pixel
	 * position, and resets the combo counter. shiftColumns runs in either case, and true is
	 * returned after that single 24.
	 */
	private boolean checkType24(Vector activeBalls) {
		PuzzleBubble localObject;
		boolean hitCheckO = false;
		Point localPoint3 = gridPosition();
		PuzzleBubble occupant = BubbleGameScene.bubbleGrid[localPoint3.x][localPoint3.y];
		if ((occupant == null) || (occupant.type == 25)) {
			for (int loopRefreshIndex3 = activeBalls.size() - 1; loopRefreshIndex3 >= 0; loopRefreshIndex3--) {
				localObject = (PuzzleBubble) activeBalls
						.elementAt(loopRefreshIndex3);
				if ((localObject == null)
						|| (localObject.type != 24))
					continue;
				if (BubbleGameScene.burstEffects == null)
					BubbleGameScene.burstEffects = new Vector();
				Debris localObject2 = new Debris(localObject.bounds.left
						+ BubbleGameScene.bubbleSize * 0.5F,
						localObject.bounds.top
								+ BubbleGameScene.bubbleSize * 0.5F);
				localObject2.start(localObject2);

				BubbleGameScene.burstEffects.addElement(localObject2);

				localObject.releaseType();
				GameState.count24--;
				BubbleGameScene.removeActive(localObject);

				Point localPoint5 = localObject.gridPosition();
				BubbleGameScene.bubbleGrid[localPoint5.x][localPoint5.y] = null;
				if ((type != 8) && (type != 9)) {
					settled = true;
					BubbleGameScene.tickCounter = 0;
					velY = 0.0D;
					velX = 0.0D;
					col = localPoint5.x;
					row = localPoint5.y;
					posX = localObject.posX;
					posY = localObject.posY;
				}
				BubbleGameScene.shiftColumns();
				hitCheckO = true;
				return hitCheckO;
			}
			return false;
		}
		return hitCheckO;
	}

	/**
	 * Picks a uniformly random cell; Math.random() is below 1, so both indexes stay in range. An
	 * empty cell leaves hangingAnchor null and hangingBubbles as it was. Otherwise hangingBubbles
	 * becomes that cell's neighbour list, nulls included.
	 */
	public static void pickRandomAnchor() {
		PuzzleBubble bubbleMatrix[][] = BubbleGameScene.getGrid();
		int matrixX = bubbleMatrix.length;
		int matrixY = bubbleMatrix[0].length;
		// 此点非行与列的概念而是二维数组的一个坐标
		Point testPoint = new Point((int) (matrixX * Math.random()),
				(int) (matrixY * Math.random()));
		BubbleGameScene.hangingAnchor = bubbleMatrix[testPoint.x][testPoint.y];
		if (BubbleGameScene.hangingAnchor == null)
			return;
		// 记录以此点为中心的相邻球
		BubbleGameScene.hangingBubbles = BubbleGameScene.hangingAnchor
				.neighbors(testPoint, false);
	}

	/**
	 * 若当前格子是dropTargets中的一项，按其序号设定bossTurnAngle
	 * 
	 * @return 是否命中
	 */
	private boolean setBossBonus() {

		boolean hit = false;
		int loopRefreshIndex;

		// Each dropTargets entry is a [column, row] pair compared with this bubble's col and row.
		// The first match wins, and no match returns false.
		for (loopRefreshIndex = 0; loopRefreshIndex < BubbleGameScene.dropTargets.length;) {
			if ((BubbleGameScene.dropTargets[loopRefreshIndex][0] != col)
					|| (BubbleGameScene.dropTargets[loopRefreshIndex][1] != row)) {
				loopRefreshIndex++;
				continue;
			}
			// Maps the match index to a bonus: 0–1 → -30, 2 → -15, 3 → 15, 4–5 → 30, 6 → 0. Index
			// 7 or higher leaves bossTurnAngle unchanged but still returns true.
			if (loopRefreshIndex < 2)
				BubbleGameScene.bossTurnAngle = -30;
			else if (loopRefreshIndex < 3)
				BubbleGameScene.bossTurnAngle = -15;
			else if (loopRefreshIndex < 4)
				BubbleGameScene.bossTurnAngle = 15;
			else if (loopRefreshIndex < 6)
				BubbleGameScene.bossTurnAngle = 30;
			else if (loopRefreshIndex == 6)
				BubbleGameScene.bossTurnAngle = 0;

			hit = true;
			break;
		}

		return hit;
	}

	private static void spawnRow() {
		// Example: groupBase 2 and bubbleSize 40 give y = 980.
		int y = (BubbleGameScene.groupBase * BubbleGameScene.bubbleSize)+900;
		int i;
		
		
		for (i = 0; i < 3; i++) {
			// Each bubble gets a random base colour from 0 to 6. The three bubbles are placed at x
			// = 50, 250 and 350, rise straight up, and stick when settle detects contact.
			int imp = (int) (Math.random() * 7);
			if (i == 0) {
				PuzzleBubble b = new PuzzleBubble(new Rect(50, y, BubbleGameScene.bubbleSize+50, BubbleGameScene.bubbleSize
						+ y), imp, (Bubble) GameState.bubbleTypes.elementAt(imp),
						gameState);
				BubbleGameScene.moveToFront(b);
			}
			if (i == 1) {
				PuzzleBubble c = new PuzzleBubble(new Rect(250, y, BubbleGameScene.bubbleSize+250, BubbleGameScene.bubbleSize
						+ y), imp, (Bubble) GameState.bubbleTypes.elementAt(imp),
						gameState);
				BubbleGameScene.moveToFront(c);
			}
			if (i == 2) {
				PuzzleBubble d = new PuzzleBubble(new Rect(350, y, BubbleGameScene.bubbleSize+350, BubbleGameScene.bubbleSize
						+ y), imp, (Bubble) GameState.bubbleTypes.elementAt(imp),
						gameState);
				BubbleGameScene.moveToFront(d);
			}
		}
	}

	/**
	 * Depth-first marking of every bubble connected to this one, without stepping into rows above
	 * lastRow. Already-marked bubbles stop the walk, so each bubble is visited once, and the
	 * recursion depth can reach the number of bubbles in the grid.
	 */
	private void markLoose() {
		if (marked) {
			return;
		}
		marked = true;

		Vector adjacent = neighbors(gridPosition(), false);
		int i = adjacent.size() - 1;

		while (i >= 0) {
			PuzzleBubble b = (PuzzleBubble) adjacent.elementAt(i);

			if (b != null) {
				if (b.row >= lastRow) {
					if (!b.marked) {
						b.markLoose();
					}
				}
			}
			i--;
		}
	}

	/**
	 * Two-ring neighbourhood of ball, built from its stored col and row rather than from its pixel
	 * position.
	 */
	public final Vector neighborsOf(PuzzleBubble ball) {
		Vector connected = new Vector();
		int col = ball.col;
		int row = ball.row;
		Vector neighbors = neighbors(new Point(col, row), false);
		return directionalNeighborsOf(neighbors, ball);
	}

	/**
	 * Types at or beyond bubbleTypes.size() are ignored. Higher types collapse to a base colour
	 * with (t - 3) % 7: 10 gives 0, 17 gives 0, and 16 gives 6. removeBubble is called for the old
	 * type and addBubble for the new one, both with false. The Widget animator switches to the new
	 * type's animator, while the sprite field keeps the old Bubble.
	 */
	public final void setType(int newType) {

		if (newType >= GameState.bubbleTypes.size()) {
			return;
		}
		if (newType > 6) {
			newType = (newType - 3) % 7;
		}
		PuzzleBubble.gameState.removeBubble(type, false);
		PuzzleBubble.gameState.addBubble(newType, false);

		animator = ((Bubble) GameState.bubbleTypes.elementAt(newType)).animator;
		type = newType;
	}

	/**
	 * Works on a copy, so the Rect passed to a constructor is never moved. Only bounds changes;
	 * drawing reads posX and posY.
	 */
	public final void moveTo(Point point) {
		bounds = new Rect(bounds);
		bounds.offsetTo(point.x, point.y);
	}

	/**
	 * Clearing visited and marked here makes each draw the reset point for collectGroup and
	 * markLoose.
	 */
	@Override
	public final void draw(SpriteBatch batch)
	{
		visited = false;
		marked = false;
		x = (float)posX;
		y = (float)posY;
		sprite.draw(batch, x, y);
	}

	/**
	 * Step for a rising spawnRow bubble, called through syncSprite with target == this. Each call
	 * moves 25 times the velocity, so a bubble with velY -1 climbs 25 px. On contact with a
	 * neighbour or the top of the stack, it snaps to its cell. If that cell is taken, it moves to
	 * the first free candidate from addBouncePoints; with no free candidate, it stops and leaves
	 * the active list without entering the grid. Clearing launched ends the syncSprite calls.
	 */
	public final void settle(PuzzleBubble target) {
		posX += (velX * 25D);
		posY += (velY * 25D);

		if (posX >= rightWall) {
			velX = -velX;
			posX = lastWallX = rightWall;
		} else if (posX <= leftWall) {
			velX = -velX;
			posX = lastWallX = leftWall;
		}
		Point currentPos = target.gridPosition();

		boolean contact = (hitsTarget(neighbors(currentPos, false)) || (posY < BubbleGameScene.stackLimitY + BubbleGameScene.stackShift));

		if (contact) {
			target.launched = false;
			target.settled = true;
			target.posX = ((currentPos.x * BubbleGameScene.bubbleSize + 9 + ((currentPos.y % 2) * BubbleGameScene.bubbleSize * 0.5f)));
			target.posY = (BubbleGameScene.stackLimitY
					+ currentPos.y
					* (BubbleGameScene.bubbleSize - 4.0192378865 )
					+ BubbleGameScene.stackShift);
			PuzzleBubble bubbleMatrix[][] = BubbleGameScene.getGrid();
			PuzzleBubble occupant = bubbleMatrix[currentPos.x][currentPos.y];

			// When the cell is taken, only the bounce candidates are tried, without the side rule,
			// and the first empty one wins.
			if (occupant != null) {
				Vector posList = new Vector();

				byte bounceCheckCount;

				addBouncePoints(posList, currentPos);
				bounceCheckCount = 0;
				Vector allBubbleNeighbors = neighbors(currentPos, true);

				for (Object o : posList) {
					Point checkPos = (Point) o;
					if (isFreeCell(allBubbleNeighbors, checkPos, currentPos,
							false)) {
						bounceCheckCount = 1;
						currentPos.x = checkPos.x;
						currentPos.y = checkPos.y;
						break;
					}
				}

				if (bounceCheckCount == 0) {
					velY = 0.0D;
					velX = 0.0D;
					BubbleGameScene.removeActive(target);
					return;
				}
			}
			// col and row are set here, so gridPosition returns this cell from now on.
			target.col = currentPos.x;
			target.row = currentPos.y;
			target.posX = ((currentPos.x * BubbleGameScene.bubbleSize + 9 + ((currentPos.y % 2) * BubbleGameScene.bubbleSize * 0.5f)));
			target.posY = (BubbleGameScene.stackLimitY + currentPos.y
					* (BubbleGameScene.bubbleSize - 4.0192378865 )
					+ BubbleGameScene.stackShift);
			if (occupant != null)
				moveTo(new Point((int) posX, (int) posY));
			neighbors(currentPos, false);
			velY = 0.0D;
			velX = 0.0D;
			bubbleMatrix[currentPos.x][currentPos.y] = target;
		}
		moveTo(new Point((int) posX, (int) posY));
		// bossPhase is cleared on every call, whether or not contact happened.
		BubbleGameScene.bossPhase = false;
	}

	// 未固定在网格中时，根据坐标计算所在的格子
	public final Point gridPosition() {

		Point localObject1;
		// col and row are -1 until the bubble is placed, so a flying shot derives its cell from
		// pixels. Adding back half a size rounds to the nearest cell. Example with bubbleSize 40,
		// stackLimitY 100 and stackShift 0: posY 150 gives row floor(70 / 35.98) = 1, an odd row,
		// so posX 69 gives column floor(60 / 40) = 1. Results are clamped into the grid.
		if ((col < 0) || (row < 0)) {
			int j = (int) Math.floor((posY
					- (BubbleGameScene.stackLimitY - BubbleGameScene.bubbleSize * 0.5F)
					- BubbleGameScene.stackShift)
					/ (BubbleGameScene.bubbleSize - 4.0192378865));

			double wev = (posX - (9f - BubbleGameScene.bubbleSize * 0.5f))
					/ BubbleGameScene.bubbleSize;
			double i = Math.floor((posX - (9.0))
					/ BubbleGameScene.bubbleSize);
			int k;
			// A negative j gives -1 % 2 = -1 in Java, so it takes the even-row formula before
			// being clamped to 0.
			if (j % 2 == 1) {
				k = (int) i;
			} else {
				k = (int) Math.floor(wev);
			}
			PuzzleBubble[][] localObject3 = BubbleGameScene.bubbleGrid;
			if (k > localObject3.length - 1){
				k = localObject3.length - 1;
			}
			if (k < 0) {
				k = 0;
			}
			if (j < 0) {
				j = 0;
			}
			if (j > localObject3[0].length - 1) {
				j = localObject3[0].length - 1;
			}
			localObject1 = new Point(k, j);
		} else {
			localObject1 = new Point(col, row);
		}

		return localObject1;
	}

	/**
	 * Undoes the addBubble(type, true) made when the bubble was registered; callers run it as a
	 * bubble leaves the grid. The shot itself is registered only when it sticks without popping.
	 */
	public final void releaseType() {
		PuzzleBubble.gameState.removeBubble(type, true);
	}
	
	
	
	public final void detach(PuzzleBubble bubble) {
		BubbleGameScene.removeActive(bubble);
	}

	public final boolean isSettled() {
		return settled;
	}

	/**
	 * fall 2 points
	 */
	public final void nudgeDown() {
		// Only settled bubbles move 2 px down; the box is resynced either way. nudgeDownSmall does
		// the same with 1 px.
		if (settled) {
			posY += 2D;
		}
		moveTo(new Point((int) posX, (int) posY));
	}

	public final void nudgeDownSmall() {
		if (settled) {
			posY += 1D;
		}
		moveTo(new Point((int) posX, (int) posY));
	}

	/**
	 * Moves a settled bubble 120 px up at once; liftSmall does the same with 5 px.
	 */
	public final void liftUp() {
		if (settled) {
			posY -= 120D;
		}
		moveTo(new Point((int) posX, (int) posY));
	}

	public final void liftSmall() {
		if (settled) {
			posY -= 5D;
		}
		moveTo(new Point((int) posX, (int) posY));
	}

	/**
	 * Moves the bubble until it passes y = 300, then hands it over to the waiting list.
	 */
	public final void updateDescent() {
		// Moves by the raw velocity, without speedScale, and reflects at the walls like a shot.
		// Once posY drops under 300, falling is set. The following call settles the bubble, sets
		// fadeTicks to 10, and moves it from the active list to the waiting list, so the hand-over
		// comes one call after crossing.
		if (!falling) {
			posX += velX;
			posY += velY;
			if (posX >= rightWall) {
				velX = -velX;
				posX = lastWallX = rightWall;
				bounced = true;
			} else if (posX <= leftWall) {
				velX = -velX;
				posX = lastWallX = leftWall;
				bounced = true;
			}
			if (posY < 300D) {
				falling = true;
			}
		} else if (!settled) {
			settled = true;
			fadeTicks = 10;
			BubbleGameScene.removeActive(this);
			BubbleGameScene.addToWaiting(this);
		}
		moveTo(new Point((int) posX, (int) posY));
	}

	/**
	 * Updates the flight of the bubble.
	 */
	public final void updateFlight() {
		int i3;
		// Cycle example: 1 - 601 × 0.0005 = 0.6995 is under 0.7, so the speed resets to full after
		// 601 ticks.
		speedScale -= 0.0005D;
		if (speedScale < 0.7D) {
			speedScale = 1D;
		}
		posX += velX * speedScale;
		posY += velY * speedScale;
		if (posX >= rightWall) {
			velX = -velX;
			posX = lastWallX = rightWall;
			bounced = true;
		} else if (posX <= leftWall) {
			velX = -velX;
			posX = lastWallX = leftWall;
			bounced = true;
		}
		Point currentPos = gridPosition();
		// Every tick appends the current cell, repeats included. The snap search falls back on
		// these cells when no bounce candidate is free, and the list is cleared once the shot
		// makes contact.
		pathPoints.add(currentPos);
		Vector collisionList = neighbors(currentPos, false);
		// Order matters: leaving the top, lids, cages, colour bombs and lightning are tried first,
		// and each branch that acts ends this tick's handling. Blockers (24), the drill shot (8)
		// and normal contact follow only when none of them acted.
		if (posY <= -BubbleGameScene.bubbleSize) {
			settled = true;
			BubbleGameScene.removeActive(this);
			BubbleGameScene.addFallingBubble(this);
		} else if ((GameState.count25 > 0) && checkLidHit(collisionList)) {
			clearRow(currentPos.y - 100);
			moveTo(new Point((int) posX, (int) posY));
		} else if ((GameState.count28 > 0)
				&& checkCageHit(collisionList)) {
			clearRow(currentPos.y - 100);
			moveTo(new Point((int) posX, (int) posY));
		} else if ((GameState.count46 > 0)
				&& checkSpecialDrop(collisionList)) {
			clearRow(0);
			moveTo(new Point((int) posX, (int) posY));
		} else if (checkLightning(collisionList, true)) {
			// The shot now sits in the 29's row and falls with it, so it counts as settled.
			settled = true;
		} else {
			// A blocker hit may have stopped the shot in the blocker's cell, so the cell is
			// recomputed from the new col and row.
			if ((GameState.count24 > 0)
					&& checkType24(collisionList)) {
				currentPos = gridPosition();
			}

			// A type 8 shot never sticks: it clears its path on every tick and falls once it
			// reaches the top of the stack or leaves the screen.
			if (type == 8) {
				if ((posY <= BubbleGameScene.stackLimitY + BubbleGameScene.stackShift)
						|| (posY <= -BubbleGameScene.bubbleSize)) {
					settled = true;
					checkLightning(collisionList, false);
					BubbleGameScene.removeActive(this);
					BubbleGameScene.addFallingBubble(this);
					shotReset = false;
					return;
				}
				if (!shotReset) {
					BubbleGameScene.resetShotCount();
					BubbleGameScene.resetDropCount();
					shotReset = true;
				}
				landAt(collisionList, currentPos);
				clearRow(currentPos.y - 100);
				moveTo(new Point((int) posX, (int) posY));
				return;
			}
			// Contact means a neighbour within hitsTarget's radius, or passing the top of the
			// stack.
			if (hitsTarget(collisionList)
					|| (posY < BubbleGameScene.stackLimitY + BubbleGameScene.stackShift)) {
				this.settled = true;
				Point pos = gridPosition();
				PuzzleBubble bubbleMatrix[][] = BubbleGameScene.getGrid();
				PuzzleBubble occupant = bubbleMatrix[pos.x][pos.y];
				// Snapped pixel position of the cell; the same formula is applied again after the
				// free-cell search because pos may have changed.
				posX = ((pos.x * BubbleGameScene.bubbleSize + 9 + ((pos.y % 2) * BubbleGameScene.bubbleSize * 0.5f)));
				posY = (BubbleGameScene.stackLimitY + pos.y 
						* (BubbleGameScene.bubbleSize - 4.0192378865)
						+ BubbleGameScene.stackShift);
				if (occupant != null) {
					moveTo(new Point((int) posX, (int) posY));
				}
				if (occupant != null) {
					int occupantType = occupant.type;
					// When the snapped cell is taken by something other than a lid (25) or cage
					// (28), the shot looks for a free cell in this order: bounce candidates with
					// the side rule, then cells from its own flight path with the side rule, then
					// bounce candidates without it, then candidates accepted by hasFreeCell.
					if (occupantType != 25 && occupantType != 28) {
						byte pathState;
						Vector localVector2 = new Vector();
						addBouncePoints(localVector2, pos);
						Vector adjacents = neighbors(pos, true);
						pathState = 0;

						for (Object localObject2 : localVector2) {
							Point point = (Point) localObject2;
							if (isFreeCell(adjacents, point, pos, true)) {
								pathState = 1;
								Log.e("tag", "this bubble's position posList - true！！！");
								pos.x = point.x;
								pos.y = point.y;
								Log.e("tag", "currentPos.x  ====  " + pos.x);
								Log.e("tag", "currentPos.y  ====  " + pos.y);
								break;
							}
						}

						// Example: a shot that bounced off a wall and is now moving left accepts a
						// path cell only if it is empty, in the snapped cell's row, and to its
						// right.
						if (pathState == 0) {
							for (Object localObject2 : pathPoints) {
								Point checkPos = (Point) localObject2;
								if (isFreeCell(adjacents, checkPos, pos, true)) {
									pathState = 1;
									Log.e("tag", "this bubble's position pointFlyVE！！！");
									pos.x = checkPos.x;
									pos.y = checkPos.y;
									Log.e("tag", "currentPos.x  ====  " + pos.x);
									Log.e("tag", "currentPos.y  ====  " + pos.y);
									break;
								}
							}
						}

						if (pathState == 0) {
							for (Object localObject2 : localVector2) {
								Point checkPos = (Point) localObject2;
								if (isFreeCell(adjacents, checkPos, pos, false)) {
									pathState = 1;
									Log.e("tag", "this bubble's position  posList  - false！！！");
									pos.x = checkPos.x;
									pos.y = checkPos.y;
									Log.e("tag", "currentPos.x  ====  " + pos.x);
									Log.e("tag", "currentPos.y  ====  " + pos.y);
									break;
								}
							}
						}

						if (pathState == 0) {
							for (Object localObject2 : localVector2) {
								Point checkPos = (Point) localObject2;
								if (hasFreeCell(adjacents, checkPos)) {
									pathState = 1;
									Log.e("tag", " this bubble's position posList checkPos2 - true！！！");
									pos.x = checkPos.x;
									pos.y = checkPos.y;
									Log.e("tag", "currentPos.x  ====  " + pos.x);
									Log.e("tag", "currentPos.y  ====  " + pos.y);
									break;
								}
							}
						}

						if (pathState == 0) {
							for (Object localObject2 : pathPoints) {
								Point checkPos = (Point) localObject2;
								if (hasFreeCell(adjacents, checkPos)) {
									Log.e("tag", "this bubble's position pointFlyVE！！！");
									pos.x = checkPos.x;
									pos.y = checkPos.y;
									Log.e("tag", "currentPos.x  ====  " + pos.x);
									Log.e("tag", "currentPos.y  ====  " + pos.y);
									pathState = 1;
									break;
								}
							}
						}

						// With no free cell found anywhere, the shot stops and leaves the active
						// list without entering the grid or being registered.
						if (pathState == 0) {
							Log.e("tag", "this bubble fail to see！！！");
							velY = 0D;
							velX = 0D;
							BubbleGameScene.removeActive(this);
							return;
						}
					} else {
						// A lid or cage in the snapped cell breaks, and the shot takes that cell.
						if (occupantType == 25) {
							if (BubbleGameScene.burstEffects == null) {
								BubbleGameScene.burstEffects = new Vector();
							}
							Debris localObject3 = new Debris(
									occupant.x
											+ BubbleGameScene.bubbleSize * 0.5F,
									occupant.y
											+ BubbleGameScene.bubbleSize * 0.5F);

							localObject3.start(localObject3);

							BubbleGameScene.burstEffects
									.addElement(localObject3);
						}
						occupant.releaseType();
						BubbleGameScene.removeActive(occupant);
						if (occupantType == 25) {
							GameState.count25--;
							GameEvents.onLidBroken();
						} else {
							Particle localObject1 = new Particle();
							localObject1.setPosition(occupant.bounds.left,
									occupant.bounds.top);
							localObject1.start(localObject1, GameCore.cageEffect);
							BubbleGameScene.particles.add(localObject1);
							GameState.count28--;
							GameEvents.onCageBroken();
						}
						// The occupant's cell is emptied and the attachment check runs before the
						// shot claims the cell.
						Point point = occupant.gridPosition();
						BubbleGameScene.bubbleGrid[point.x][point.y] = null;
						clearRow(point.y - 100);
					}
				}

				// Storing col and row makes gridPosition return this cell from now on.
				col = pos.x;
				row = pos.y;
				posX = ((pos.x * BubbleGameScene.bubbleSize + 9 + ((pos.y % 2) * BubbleGameScene.bubbleSize * 0.5f)));
				posY = (BubbleGameScene.stackLimitY + pos.y 
						* (BubbleGameScene.bubbleSize - 4.0192378865)
						+ BubbleGameScene.stackShift);
				if (occupant != null)
					moveTo(new Point((int) posX, (int) posY));

				// Neighbours of the final cell. Every later check in this method reads this list,
				// and the special checks null out the entries they consume.
				Vector allNeighbors = neighbors(pos, false);

				if ((GameState.count25 > 0)
						&& checkLidHit(allNeighbors)) {
					clearRow(pos.y - 100);
				}
				if ((GameState.count24 > 0)
						&& checkType24(allNeighbors)) {
					pos = gridPosition();
				}
				if ((GameState.count46 > 0)
						&& checkSpecialDrop(allNeighbors)) {
					clearRow(0);
				}

				// On boss levels, a boss hit ends the shot here. Otherwise, landing on a drop
				// target freezes the stack and input and starts a 0.5 s turn of the first boss to
				// bossTurnAngle, with BossStepCallback. Both returns leave before grouping and
				// before the shot is written into the grid.
				if (GameState.bossCount > 0) {
					if (checkBossHit(allNeighbors)) {
						settled = true;
						return;
					}
					if (setBossBonus() && BubbleGameScene.bossBubbles.size() > 0) {
						BubbleGameScene.isStackRising = false;

						BubbleGameScene.inputEnabled = false;
						if ((BubbleGameScene.bossBubble = (PuzzleBubble) BubbleGameScene.bossBubbles
								.firstElement()) != null
								&& (BubbleGameScene.bossBubble.sprite != null)) {
							BubbleGameScene.bossBubble.sprite
									.setOrigin(20F, 20.0F);
							Tween.to(
									BubbleGameScene.bossBubble.sprite, 2,
									0.5F).target(BubbleGameScene.bossTurnAngle)
									.start(GameHelper.tweenManager)
									.setCallback(new BossStepCallback(this, this));
						}
						return;
					}
				}
				if (checkLightning(allNeighbors, true)) {
					settled = true;
					return;
				}
				// A bomb never joins the grid; popGroup does all the clearing.
				if (type == 9) {
					popGroup(allNeighbors, pos);
					return;
				}

				// The shot becomes index 0 of connected; wildcard mode starts when the shot is
				// type 7 or 47.
				Vector connected = new Vector();

				collectGroup(connected, allNeighbors,
						((type == 7) || (type == 47)));
				if (chainMode) {
					pruneUnmatched(connected);
				}
				int connectedSize = connected.size();

				// Three or more pop. fallCounter climbs by one per popping shot and the shot
				// counter resets. lowestHitRow ends as the smallest row index among the popped
				// bubbles.
				if (connectedSize >= 3) {
					BubbleGameScene.fallCounter += 1;
					BubbleGameScene.resetShotCount();
					int lowestHitRow = bubbleMatrix[0].length;

					for (int i1 = 0; i1 < connectedSize; i1++) {
						PuzzleBubble localBubble4 = (PuzzleBubble) connected
								.elementAt(i1);
						
						Point localPoint2 = localBubble4.gridPosition();
						
						if (localBubble4.type == 47) {
							BubbleGameScene.bossPhase = true;
						}
						// The first 30–36 member spawns a rising row, and bossPhase then blocks
						// further spawns until it is cleared after the loop. A type 47 member also
						// sets bossPhase, which blocks the spawn for members after it.
						if (localBubble4.type >= 30 && localBubble4.type <= 36 && !BubbleGameScene.bossPhase) {
							BubbleGameScene.bossPhase = true;
							spawnRow();
						}
						
						if (localBubble4.type >= 48 && localBubble4.type <= 54) {
							localBubble4.flash = 2;
							Spring localObject8 = new Spring(
									(float) localBubble4.posX,
									(float) localBubble4.posY, Spring.KIND_LEFT);
							localObject8.slideToTarget(localObject8);

							BubbleGameScene.springEffects.add(localObject8);
							Log.e("tag", "   掉落道具");
							
						}
						if (localBubble4.type >= 39 && localBubble4.type <= 45) {
							Spring localObject8 = new Spring(
									(float) localBubble4.posX,
									(float) localBubble4.posY, Spring.KIND_RIGHT);
							localObject8.bounceFrom(localObject8);

							BubbleGameScene.springs.add(localObject8);
							Log.e("tag", "   掉落imp道具");
						}
						
						// Each type 37 next to a popped non-wildcard bubble is replaced by a new
						// bubble of that member's base colour, with an effect sprite on top;
						// count37 drops once per replacement.
						if (GameState.count37 > 0) {
							if (connected.elementAt(i1) != null) {
								// 寻找碰撞球周围的类型37球，替换为该球的颜色
								Vector localObject6 = neighbors(localPoint2, false);
								for (Object localObject7 : localObject6) {
									if ((localObject7 == null)
											|| (((PuzzleBubble) localObject7).type != 37)
											|| (localBubble4.type == 7)
											|| (localBubble4.type == 47))
										continue;

									BubbleGameScene
											.removeActive((PuzzleBubble) localObject7);
									((PuzzleBubble) localObject7)
											.releaseType();
									Point localPoint5 = ((PuzzleBubble) localObject7)
											.gridPosition();
									int localInt1 = (int) (localPoint5.x
											* BubbleGameScene.bubbleSize
											+ 9
											+ localPoint5.y
											% 2
											* BubbleGameScene.bubbleSize
											* 0.5F);
									int localInt2 = (int) (BubbleGameScene.stackLimitY
											+ localPoint5.y
											* (BubbleGameScene.bubbleSize - 4.0192378865 )
											+ BubbleGameScene.stackShift);
									Widget localSprite6 = new Widget(null);
									localSprite6
											.setAnimation(ResourceLoader.load(
													"effect", 0));

									localSprite6.setPosition(localInt1,
											localInt2);
									localSprite6.animator
											.setFrames((byte) 2,
													new short[] { 1 });

									BubbleGameScene.overlaySprites
											.add(localSprite6);
									localSprite6.setListener(2,
											new RemoveTileCallback(this,
													localSprite6));

									// The new bubble takes the popped bubble's base colour, e.g.
									// 42 gives 3. The popped bubble keeps its own type for
									// releaseType and adjustCount further down.
									int baseType = localBubble4.type;
									if ((baseType >= 39)
											&& (baseType <= 45)) {
										baseType -= 39;
									}

									if ((baseType >= 48)
											&& (baseType <= 54)) {
										baseType -= 48;
									}
									if ((baseType >= 30)
											&& (baseType <= 36)) {
										baseType -= 30;
									}

									PuzzleBubble localBubble7 = new PuzzleBubble(
											new Rect(
													localInt1,
													localInt2,
													BubbleGameScene.bubbleSize
															+ localInt1,
													BubbleGameScene.bubbleSize
															+ localInt2),
													baseType,
													(Bubble) GameState.bubbleTypes
															.elementAt(baseType),
													PuzzleBubble.gameState,
													localPoint5.x,
													localPoint5.y);

									
									bubbleMatrix[localPoint5.x][localPoint5.y] = localBubble7;
									BubbleGameScene
											.moveToFront(localBubble7);
									
									GameState.count37--;
								}
							}
						}
						if (GameState.count38 > 0) {
							Vector adjacents;
							if (connected.elementAt(i1) != null) {
								adjacents = neighbors(localPoint2,
										false);
								for (Object element : adjacents) {
									PuzzleBubble localObject7 = (PuzzleBubble) element;
									if (localObject7 != null) {
										// Only type 38 bubbles raise iceFallCount. Frames 1 and 2
										// show the first two hits, and the third hit drops the
										// bubble. A 38 beside two popped members rises twice in
										// the same shot, for example from 0 to 2.
										if (localObject7.type == 38) {
											localObject7.iceFallCount += 1;
										}
										if (localObject7.iceFallCount == 1) {
											localObject7.setAnimation(ResourceLoader
													.load("balls", 38));

											localObject7.setSize(40, 40);
											localObject7.animator
													.setState((short) 38);
											localObject7.animator
													.setFrames((byte) 4,
															new short[] { 1 });
										} else if (localObject7.iceFallCount == 2) {
											localObject7.setAnimation(ResourceLoader
													.load("balls", 38));
											localObject7.setSize(40, 40);
											localObject7.animator
													.setState((short) 38);
											localObject7.animator
													.setFrames((byte) 4,
															new short[] { 2 });
										} else if (localObject7.iceFallCount >= 3) {
											Point localPoint6 = localObject7.gridPosition();
											
											BubbleGameScene
													.resetDropCount();
											BubbleGameScene
													.addFallingBubble(localObject7);
											localObject7.releaseType();

											adjustCount(localObject7.type, true);

											bubbleMatrix[localPoint6.x][localPoint6.y] = null;
										}
										Log.e("tag",
												"((PuzzleBubble)bubbleS).iceFallCount  == "
														+ localObject7.iceFallCount);
									}
								}
							}
						}
						
						BubbleGameScene.addFallingBubble(localBubble4);
						// Index 0 is the shot, which was never registered with addBubble, so it is
						// sent to the falling list but not released.
						if (i1 > 0) {
							localBubble4.releaseType();
							adjustCount(localBubble4.type, true);
						}
						if (localPoint2.y < lowestHitRow) {
							lowestHitRow = localPoint2.y;
						}
						
						bubbleMatrix[localPoint2.x][localPoint2.y] = null;
					}
					
					BubbleGameScene.bossPhase = false;
					clearRow(lowestHitRow - 100);
					if (BubbleGameScene.stageKind == 0) {
						// tickCounter counts popping shots in a row, and a miss resets it. The
						// score gains (count - 1) × 100 × the multiplier, for example 200 on the
						// third pop in a row. Counts 2–10 show combo frames 0–8, and 11 or more
						// show frame 10. Reaching exactly 11 with groupCount above 0 also launches
						// a glow tweened 1500 px up over 6 s.
						if (++BubbleGameScene.tickCounter >= 2) {
							BubbleGameScene.score += (BubbleGameScene.tickCounter - 1) * 100 * GameForm.scoreMultiplier;
							GameEvents.onCombo(BubbleGameScene.tickCounter);
							ComboText comboText = new ComboText();
							comboText.setPosition((ScreenConfig.CONF_SCREEN_WIDTH * 0.5F)
									- (comboText.width * 0.5F), (ScreenConfig.CONF_SCREEN_HEIGHT * 0.5F)
									- (comboText.height * 0.5F));
							if (BubbleGameScene.tickCounter < 11) {
								BubbleGameScene.comboShown = true;
								comboText.animator.setFrames(
										(byte) 4,
										new short[] { (short) (BubbleGameScene.tickCounter - 2) });
							} else {
								if ((BubbleGameScene.tickCounter == 11)
										&& (BubbleGameScene.groupCount > 0)) {
									Glow localSprite3 = new Glow();
									Tween.to(
											localSprite3, 0, 6.0F)
											.target(localSprite3.x,
													localSprite3.y - 1500.0F)
											.start(GameHelper.tweenManager)
											.setCallback(new GlowCallback(
													localSprite3, localSprite3));

									BubbleGameScene.glowEffects
											.add(localSprite3);
								}
								BubbleGameScene.comboShown = true;
								comboText.animator.setFrames((byte) 4,
										new short[] { 10 });
							}
							comboText.start(comboText);

							BubbleGameScene.textEffects
									.addElement(comboText);
						}
						// fallCounter is capped at 15, and on the call that caps it no slot is
						// raised. Otherwise its tier sets how low a slot's level must be for it to
						// rise: 1–5 raises the first slot at 0, 6–10 the first at 1 or below, and
						// 11–15 the first at 2 or below. Only one slot rises per shot. Example:
						// fallCounter 7 with slots {2,1,0,0,0} raises slot 1 to 2.
						if (BubbleGameScene.fallCounter > 15) {
							BubbleGameScene.fallCounter = 15;
						} else {
							for (int slot = 0; slot < 5; slot++) {
								if ((BubbleGameScene.fallCounter > 0)
										&& (BubbleGameScene.fallCounter < 6)) {
									if (BubbleGameScene.slotLevels[slot] <= 0) {
										BubbleGameScene.slotLevels[slot] += 1;
										if (BubbleGameScene.slotLevels[slot] > 3) {
											BubbleGameScene.slotLevels[slot] = 3;
										}
										break;
									}
								} else if ((BubbleGameScene.fallCounter >= 6)
										&& (BubbleGameScene.fallCounter < 11)) {
									if (BubbleGameScene.slotLevels[slot] <= 1) {
										BubbleGameScene.slotLevels[slot] += 1;
										if (BubbleGameScene.slotLevels[slot] > 3) {
											BubbleGameScene.slotLevels[slot] = 3;
										}
										break;
									}
								} else if ((BubbleGameScene.fallCounter >= 11)
										&& (BubbleGameScene.fallCounter < 16)
										&& BubbleGameScene.slotLevels[slot] <= 2) {
									BubbleGameScene.slotLevels[slot] += 1;
									if (BubbleGameScene.slotLevels[slot] > 3) {
										BubbleGameScene.slotLevels[slot] = 3;
									}
									break;
								}
							}
						}
					}
				} else {
					// A miss takes back the last non-empty slot, scanning from slot 4 down, and
					// subtracts its level from fallCounter, floored at 0. Example: slots
					// {2,1,0,0,0} with fallCounter 7 empty slot 1 and leave 6. The shot is then
					// registered and written into its cell.
					for (int slot = 4; slot >= 0; slot--) {
						if (BubbleGameScene.slotLevels[slot] > 0) {
							BubbleGameScene.fallCounter
									-= BubbleGameScene.slotLevels[slot];
							BubbleGameScene.slotLevels[slot] = 0;
							break;
						}
					}
					if (BubbleGameScene.fallCounter < 0) {
						i3 = 0;
						BubbleGameScene.fallCounter = i3;
					}
					gameState.addBubble(type, true);
					velY = 0D;
					velX = 0D;
					bubbleMatrix[pos.x][pos.y] = this;
					BubbleGameScene.tickCounter = 0;

					// After a miss, a neighbouring spare bubble may recolour or fill around
					// itself, and the scene's ringCenter, ringBubbles and sparkBubbles are set
					// from this cell.
					useSpare(allNeighbors);

					BubbleGameScene.ringCenter = this;

					BubbleGameScene.ringBubbles = neighbors(pos, false);

					BubbleGameScene.sparkBubbles = directionalNeighbors(allNeighbors);
				}

				// Button i is active when its level plus one equals slotLevels[i % 5]. An active
				// button sitting above y 100 drops 800 px with an elastic ease over 1.5 s, and an
				// inactive one below 100 jumps 800 px up at once.
				for (i3 = 0; i3 < BubbleGameScene.tutorialBubbles.size(); i3++) {
					UpgradeButton localObject5 = (UpgradeButton) BubbleGameScene.tutorialBubbles
							.elementAt(i3);
					if ((localObject5.level + 1) == BubbleGameScene.slotLevels[(i3 % 5)]) {
						localObject5.active = 1;
						if (localObject5.y < 100.0F) {
							Tween.to(localObject5, 0, 1.5F)
									.ease(aurelienribon.tweenengine.equations.Elastic.OUT)
									.target(localObject5.x,
											localObject5.y + 800.0F)
									.start(GameHelper.tweenManager);
						}
					} else {
						if (localObject5.y > 100.0F) {
							localObject5.y -= 800.0F;
						}
						localObject5.active = 0;
					}
				}

				pathPoints.clear();
			}
			moveTo(new Point((int) posX, (int) posY));
		}
	}

	/**
	 * Updates the tick of the bubble.
	 */
	public final void updateTick() {
		// The first tick after release (settled still true) gives a random kick: velX in [-5, 5),
		// velY in [-4, -3), and bounce speeds of 5. Clearing settled keeps the kick to one tick.
		if (settled) {
			velX = (-5D + Math.random() * 10D);
			velY = (-3D - Math.random());
			spinRate = spinSpeed = wobbleSpeed = 5D;
		}
		settled = false;
		velY += gravity;
		posY += velY;
		posX += velX;
		// With stageKind 0, the code checks active buttons, bounce rectangles, scoring rectangles
		// and lids in that order; only the first that applies acts this tick.
		if (BubbleGameScene.stageKind == 0) {
			if (posX >= rightWall) {
				velX = -velX;
			} else if (posX <= leftWall) {
				velX = -velX;
			} else {
				// 查找附近处于激活状态的按钮
				UpgradeButton hitButton = null;
				if (BubbleGameScene.tutorialBubbles.size() > 0) {
					Iterator iterator = BubbleGameScene.tutorialBubbles.iterator();
					while (iterator.hasNext()) {
						UpgradeButton button = (UpgradeButton) iterator.next();
						// Squared distance from the button's origin to the bubble's top-left
						// corner; with bubbleSize 40, the limit of 800 means about 28 px.
						if (Math.pow(Math.abs(button.x - posX), 2.0)
								+ Math.pow(Math.abs(button.y - posY), 2.0)
								<= BubbleGameScene.bubbleSize * 20 && button.active == 1) {
							hitButton = button;
							break;
						}
					}
				}
				if (hitButton != null) {
					// triggered limits the button's animation change to the first hit; later hits
					// still score.
					if (!hitButton.triggered) {
						hitButton.triggered = true;
						hitButton.animIndex = hitButton.animator.getState();
						hitButton.animator.setState((short) (hitButton.animIndex + 1));
						hitButton.animator.setFrames((byte) 2, new short[] { 1 });
						hitButton.setListener(2, new UpgradeButtonCallback(hitButton, hitButton));
					}
					if (hitButton.y < posY) {
						targetAbove = true;
					} else {
						targetAbove = false;
					}
					target = hitButton;

					hitCount++;
					ScoreText scoreText = new ScoreText(0, target.x + target.width / 2,
							target.y + target.height / 2);
					int hitIndex;
					// Points come from upgradeCosts[level][hits - 1], with the hit count capped at
					// 5.
					if (hitCount > 5) {
						hitIndex = 5;
					} else {
						hitIndex = hitCount;
					}
					scoreText.setValue(target.upgradeCosts[target.level][hitIndex - 1]);
					BubbleGameScene.score += target.upgradeCosts[target.level][hitIndex - 1] * GameForm.scoreMultiplier;
					bonusTotal += target.upgradeCosts[target.level][hitIndex - 1];
					scoreText.start();
					BubbleGameScene.bonusScoreTexts.add(scoreText);

					// The bubble is pushed away from the button vertically, and its horizontal
					// direction is reversed at spinSpeed. spinSpeed falls 0.5 per hit and wraps to
					// 3 once below 0: 5, 4.5, and so on down to 0, then 3.
					if (targetAbove) {
						velY = spinSpeed;
					} else {
						velY = -spinSpeed;
					}
					if (velX > 0D) {
						velX = -spinSpeed;
					} else {
						velX = spinSpeed;
					}
					spinSpeed -= 0.5D;
					if (spinSpeed < 0D) {
						spinSpeed = 3D;
					}
				} else if (overlapsRect(BubbleGameScene.levelBubbles)) {
					// Same bounce as for buttons, using wobbleSpeed and the side that overlapsRect
					// recorded.
					if (bubbleBelowTarget) {
						velY = wobbleSpeed;
					} else {
						velY = -wobbleSpeed;
					}
					if (velX > 0D) {
						velX = -wobbleSpeed;
					} else {
						velX = wobbleSpeed;
					}
					wobbleSpeed -= 0.5D;
					if (wobbleSpeed < 0D) {
						wobbleSpeed = 3D;
					}
				} else if (overlapsRect(BubbleGameScene.levelDrops)) {
					// Scoring rectangle hit: awardPoints receives the index that overlapsRect
					// stored.
					BubbleGameScene.awardPoints(this, this.bucketIndex);
				} else {
					// Lid hits: each lid's box is shrunk by 10 px per side before the overlap
					// test. The first visible lid overlapped takes one more hit in bestScores. At
					// 12 hits it breaks, which counts lidsOpened and spawns Debris whose kind
					// comes from the lid's name: lid1 and lid5 give 25, lid2 and lid4 give 26, and
					// lid3 gives 27. At most one lid takes a hit per tick, since both outcomes
					// leave the loop.
					Vector localVector3 = BubbleGameScene.hintSprites;
					boolean bool = false;
					int[] arrayOfInt3 = { (int) posX, (int) posY,
							(int) (posX + BubbleGameScene.bubbleSize),
							(int) (posY + BubbleGameScene.bubbleSize) };
					if (localVector3.size() > 0) {
						for (int loopRefreshIndex = 0; loopRefreshIndex < localVector3
								.size(); loopRefreshIndex++) {
							int[] arrayOfInt2 = new int[4];

							arrayOfInt2[0] = (int) ((Widget) localVector3
									.elementAt(loopRefreshIndex)).x + 10;
							arrayOfInt2[1] = (int) ((Widget) localVector3
									.elementAt(loopRefreshIndex)).y + 10;
							arrayOfInt2[2] = (int) (((Widget) localVector3
									.elementAt(loopRefreshIndex)).width
									+ ((Widget) localVector3
											.elementAt(loopRefreshIndex)).x
									- 10.0F);
							arrayOfInt2[3] = (int) (((Widget) localVector3
									.elementAt(loopRefreshIndex)).height
									+ ((Widget) localVector3
											.elementAt(loopRefreshIndex)).y
									- 10.0F);

							if ((!GridMath.intersects(arrayOfInt2, arrayOfInt3))
									|| (!((Widget) localVector3
											.elementAt(loopRefreshIndex)).isVisible())) {
								continue;
							}
							// bestScores is capped at 12, so a broken lid stays at 12.
							BubbleGameScene.bestScores[loopRefreshIndex] += 1;
							if (BubbleGameScene.bestScores[loopRefreshIndex] >= 12) {
								Log.e("tag", "进入了盖子碎裂的动画");
								GameState.lidsOpened += 1;
								BubbleGameScene.bestScores[loopRefreshIndex] = 12;

								int localInt2 = 25;
								if ((((Widget) localVector3
										.elementAt(loopRefreshIndex)).name
										.equals("lid1"))
										|| ((Widget) localVector3
												.elementAt(loopRefreshIndex)).name.equals("lid5")) {
									localInt2 = 25;
								} else if ((((Widget) localVector3
										.elementAt(loopRefreshIndex)).name
										.equals("lid2"))
										|| ((Widget) localVector3
												.elementAt(loopRefreshIndex)).name.equals("lid4")) {
									localInt2 = 26;
								} else if (((Widget) localVector3
										.elementAt(loopRefreshIndex)).name
										.equals("lid3")) {
									localInt2 = 27;
								}
								Debris localObject4 = new Debris(
										((Widget) localVector3
												.elementAt(loopRefreshIndex)).x,
										((Widget) localVector3
												.elementAt(loopRefreshIndex)).y,
										(short) localInt2);

								localObject4.animator
										.setFrames((byte) 2, new short[] { 1 });
								localObject4
										.setListener(2, new DebrisCallback(localObject4,
												localObject4));

								BubbleGameScene.popEffects.add(localObject4);
								bool = true;
								break;
							}
							bool = true;
							break;
						}
					}
					if (bool) {
						// Refreshes every lid: 12 hides it, and 1–11 show frame hits - 1. The
						// bubble is then handed to awardDropPoints.
						int loopRefreshIndex = 0;
						do {
							if (loopRefreshIndex >= BubbleGameScene.bestScores.length)
								break;
							// 盖子的碎裂程度
							if (BubbleGameScene.bestScores[loopRefreshIndex] > 0) {
								if (BubbleGameScene.bestScores[loopRefreshIndex] >= 12)
									((Widget) BubbleGameScene.hintSprites
											.elementAt(loopRefreshIndex)).setVisible(false);
								else
									((Widget) BubbleGameScene.hintSprites
											.elementAt(loopRefreshIndex)).animator
											.setFrames((byte) 4,
													new short[] { (short) (BubbleGameScene.bestScores[loopRefreshIndex] - 1) });
							}
							loopRefreshIndex++;
						} while (loopRefreshIndex < BubbleGameScene.bestScores.length);

						BubbleGameScene.awardDropPoints(this);
					}
				}
			}
			// Freed lids and cages go to awardDropPoints on every tick they reach this point.
			if ((type == 25) || (type == 28)) {
				BubbleGameScene.awardDropPoints(this);
			}
			// In "DOWN" mode the floor is GameState.floorY; otherwise it is the fixed line y =
			// 850.
			if (BubbleGameScene.gameMode.equals("DOWN")) {
				if (posY >= GameState.floorY) {
					BubbleGameScene.awardDropPoints(this);
				}
			} else if (posY >= 850D) {
				BubbleGameScene.awardDropPoints(this);
			}
		} else {
			// Other stage kinds only reflect at the walls and score at floorY.
			if (posX >= rightWall) {
				velX = -velX;
			} else if (posX <= leftWall) {
				velX = -velX;
			}
			if (posY >= GameState.floorY) {
				BubbleGameScene.awardDropPoints(this);
			}
		}

		// Item bubbles (48–54 and 39–45) spawn a spring and go to awardDropPoints on every tick,
		// wherever they are.
		if ((type >= 48) && (type <= 54)) {
			Spring localRunParticle2 = new Spring(
					(float) posX, (float) posY, Spring.KIND_LEFT);

			localRunParticle2.slideToTarget(localRunParticle2);

			BubbleGameScene.springEffects.add(localRunParticle2);
			Log.e("tag", "   掉落道具");
			BubbleGameScene.awardDropPoints(this);
		}

		if ((type >= 39) && (type <= 45)) {
			Spring localRunParticle2 = new Spring(
					(float) posX, (float) posY, Spring.KIND_RIGHT);

			localRunParticle2.bounceFrom(localRunParticle2);

			BubbleGameScene.springs.add(localRunParticle2);
			Log.e("tag", "   掉落道具");
			BubbleGameScene.awardDropPoints(this);
		}

		moveTo(new Point((int) posX, (int) posY));
	}

	/**
	 * Besides stepping spawnRow bubbles, clears the search flags like draw does and copies posX
	 * and posY into the Widget's x and y.
	 */
	public final void syncSprite() {
		// spawnRow's bubbles rise until they stick to the stack.
		if (launched) settle(this);
		visited = false;
		marked = false;
		x = ((float) posX);
		y = ((float) posY);
	}

	public final Bubble getSprite() {
		return sprite;
	}

	public final int getType() {
		return type;
	}

}
