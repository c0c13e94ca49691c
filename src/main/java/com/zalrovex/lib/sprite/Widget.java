package com.zalrovex.lib.sprite;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.zalrovex.lib.GameHelper;

/**
 * The scene-graph node of the UI library: a drawable, tweenable rectangle holding an animator and
 * named children. Coordinates are design units, y grows downwards, children are placed relative
 * to their parent.
 */
public class Widget
{
  public String name;
  public float x, y;
  public int width, height;
  public float originX, originY;
  public float scaleX = 1, scaleY = 1, rotation;
  public Widget parent;
  public final Array<Widget> children = new Array<Widget>();
  public Animator animator;
  private float alpha = 1;
  private boolean visible = true;
  private boolean enabled;
  private final AnimationListener[] listeners = new AnimationListener[4];

  static
  {
    Tween.registerAccessor(Widget.class, new Accessor());
  }

  public Widget(Widget parent)
  {
    if (parent != null)
      parent.addChild(this);
  }

  /** A widget or screen from the default UI pack (assets/ui/default.json). */
  public static Widget create(String name)
  {
    return createFrom(openPack(null, "default"), name);
  }

  /** The layout file assets/ui/&lt;pack&gt;.json, read for createFrom. */
  public static Object openPack(Object unused, String pack)
  {
    return PackLoader.open(pack);
  }

  /** Builds the widget (with its children) named name in an opened pack. */
  public static Widget createFrom(Object pack, String name)
  {
    return PackLoader.create(pack, name);
  }

  /** Called after the pack loader filled this widget and its children. */
  public void onLoad()
  {
  }

  public void setAnimation(Animator a)
  {
    this.animator = a;
    if (a != null)
      a.owner = this;
  }

  public void setListener(int event, AnimationListener l)
  {
    this.listeners[event] = l;
  }

  /** Tells the listener of event (1 text entered, 2 animation played once has ended). */
  void fire(int event)
  {
    AnimationListener l = this.listeners[event];
    if (l != null)
      l.onFinished();
  }

  public void setPosition(float x, float y)
  {
    this.x = x;
    this.y = y;
  }

  public void setSize(float w, float h)
  {
    this.width = (int) w;
    this.height = (int) h;
  }

  public void setOrigin(float ox, float oy)
  {
    this.originX = ox;
    this.originY = oy;
  }

  public void setRotation(float pivotX, float pivotY, float degrees)
  {
    setOrigin(pivotX, pivotY);
    this.rotation = degrees;
  }

  public void scaleAround(float pivotX, float pivotY, float sx, float sy)
  {
    setOrigin(pivotX, pivotY);
    this.scaleX = sx;
    this.scaleY = sy;
  }

  public float getAlpha()
  {
    return this.alpha;
  }

  public void setAlpha(float a)
  {
    this.alpha = a;
  }

  public boolean isVisible()
  {
    return this.visible;
  }

  public void setVisible(boolean v)
  {
    this.visible = v;
  }

  public void setEnabled(boolean e)
  {
    this.enabled = e;
  }

  public boolean isEnabled()
  {
    return this.enabled;
  }

  /** Absolute x in screen pixels. */
  public float getScreenX()
  {
    float sx = 0;
    for (Widget w = this; w != null; w = w.parent)
      sx += w.x;
    return sx * GameHelper.scaleX;
  }

  /** Absolute y in screen pixels. */
  public float getScreenY()
  {
    float sy = 0;
    for (Widget w = this; w != null; w = w.parent)
      sy += w.y;
    return sy * GameHelper.scaleY;
  }

  /** The first widget named name below this one (depth first), or null. */
  public Widget findChild(String name)
  {
    for (int i = 0; i < this.children.size; i++)
    {
      Widget c = this.children.get(i);
      if (name.equals(c.name))
        return c;
      Widget d = c.findChild(name);
      if (d != null)
        return d;
    }
    return null;
  }

  public void addChild(Widget w)
  {
    if (w.parent != null)
      w.parent.removeChild(w);
    w.parent = this;
    this.children.add(w);
  }

  public void removeChild(Widget w)
  {
    if (this.children.removeValue(w, true))
      w.parent = null;
  }

  /**
   * The deepest enabled, visible widget under a point given in this widget's coordinates
   * (0,0 = its top-left corner), or null.
   */
  public Widget hit(float x, float y)
  {
    if (!this.visible)
      return null;
    for (int i = this.children.size - 1; i >= 0; i--)
    {
      Widget c = this.children.get(i);
      Widget h = c.hit(x - c.x, y - c.y);
      if (h != null)
        return h;
    }
    if (this.enabled && x >= 0 && y >= 0 && x < this.width && y < this.height)
      return this;
    return null;
  }

  public boolean onTap(float x, float y)
  {
    return false;
  }

  public void draw(SpriteBatch batch)
  {
    draw(batch, this.x, this.y);
  }

  /** Draws the animator at (x, y), then each visible child at (x + child.x, y + child.y). */
  public void draw(SpriteBatch batch, float x, float y)
  {
    if (this.animator != null)
    {
      this.animator.update(Gdx.graphics.getDeltaTime());
      this.animator.draw(batch, this, x, y);
    }
    for (int i = 0; i < this.children.size; i++)
    {
      Widget c = this.children.get(i);
      if (c.isVisible())
        c.draw(batch, x + c.x, y + c.y);
    }
  }

  /** Tween types: 0 position x,y; 1 scale x,y; 2 rotation; 3 alpha. */
  static final class Accessor implements TweenAccessor<Widget>
  {
    @Override
    public int getValues(Widget w, int type, float[] v)
    {
      switch (type)
      {
      case 0:
        v[0] = w.x;
        v[1] = w.y;
        return 2;
      case 1:
        v[0] = w.scaleX;
        v[1] = w.scaleY;
        return 2;
      case 2:
        v[0] = w.rotation;
        return 1;
      default:
        v[0] = w.getAlpha();
        return 1;
      }
    }

    @Override
    public void setValues(Widget w, int type, float[] v)
    {
      switch (type)
      {
      case 0:
        w.setPosition(v[0], v[1]);
        break;
      case 1:
        w.scaleX = v[0];
        w.scaleY = v[1];
        break;
      case 2:
        w.rotation = v[0];
        break;
      default:
        w.setAlpha(v[0]);
      }
    }
  }
}
