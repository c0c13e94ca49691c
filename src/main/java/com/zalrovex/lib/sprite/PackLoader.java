package com.zalrovex.lib.sprite;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zalrovex.lib.data.AssetReader;
import com.zalrovex.lib.ui.Screen;
import com.zalrovex.lib.widget.TextLabel;

/**
 * Builds widgets from a UI pack, the layout file assets/ui/&lt;pack&gt;.json: an object whose keys
 * name the screens/widgets of the pack. Each widget: "class" (default Widget; built by its
 * (Widget parent) constructor, else its no-argument one), "name" (default the key), "x", "y",
 * "width", "height", "visible", "enabled", "sheet" + "anim" (its animator), "frame" (a fixed
 * frame), "text" (a TextLabel animator), "screenType" and "id" (screens), "fields" (other fields
 * of its class by name: numbers, booleans, strings, or a widget given by a child's name or as an
 * object) and "children" (a list of widgets).
 */
final class PackLoader
{
  static JsonValue open(String pack)
  {
    return new JsonReader().parse(AssetReader.readAsset("ui/" + pack + ".json"));
  }

  static Widget create(Object pack, String name)
  {
    JsonValue v = ((JsonValue) pack).get(name);
    if (v == null)
      throw new IllegalArgumentException("no widget " + name + " in the pack");
    try
    {
      return build(v, null, name);
    }
    catch (Exception e)
    {
      throw new RuntimeException("cannot build " + name, e);
    }
  }

  static Widget build(JsonValue v, Widget parent, String name) throws Exception
  {
    Class<?> c = Class.forName(v.getString("class", Widget.class.getName()));
    Widget w;
    try
    {
      Constructor<?> k = c.getDeclaredConstructor(Widget.class);
      k.setAccessible(true);
      w = (Widget) k.newInstance(parent);
    }
    catch (NoSuchMethodException e)
    {
      Constructor<?> k = c.getDeclaredConstructor();
      k.setAccessible(true);
      w = (Widget) k.newInstance();
    }
    if (parent != null && w.parent != parent)
      parent.addChild(w);
    w.name = v.getString("name", name);
    w.setPosition(v.getFloat("x", 0), v.getFloat("y", 0));
    w.setVisible(v.getBoolean("visible", true));
    if (v.has("enabled"))
      w.setEnabled(v.getBoolean("enabled"));
    String sheet = v.getString("sheet", null);
    short anim = (short) v.getInt("anim", 0);
    if (v.has("text"))
    {
      TextLabel t = new TextLabel(sheet == null ? null : Sheet.get(sheet), anim);
      t.setText(v.getString("text"));
      w.setAnimation(t);
    }
    else if (sheet != null)
      w.setAnimation(new Animator(Sheet.get(sheet), anim));
    if (v.has("frame"))
      w.animator.setFrames((byte) 4, new short[] { (short) v.getInt("frame") });
    if (sheet != null)
      w.setSize(w.animator.sheet.getFrame(anim, false).getWidth(), w.animator.sheet.getFrame(anim, false).getHeight());
    w.setSize(v.getFloat("width", w.width), v.getFloat("height", w.height));
    if (w instanceof Screen)
    {
      ((Screen) w).screenType = v.getInt("screenType", 0);
      ((Screen) w).id = (short) v.getInt("id", 0);
    }
    JsonValue list = v.get("children");
    if (list != null)
      for (JsonValue ch = list.child; ch != null; ch = ch.next)
        build(ch, w, null);
    JsonValue fields = v.get("fields");
    if (fields != null)
      for (JsonValue f = fields.child; f != null; f = f.next)
        setField(w, f);
    w.onLoad();
    return w;
  }

  private static void setField(Widget w, JsonValue f) throws Exception
  {
    Field field = null;
    for (Class<?> c = w.getClass(); field == null; c = c.getSuperclass())
    {
      try
      {
        field = c.getDeclaredField(f.name);
      }
      catch (NoSuchFieldException e)
      {
        if (c == Widget.class)
          throw e;
      }
    }
    field.setAccessible(true);
    Class<?> t = field.getType();
    if (t == byte.class)
      field.setByte(w, (byte) f.asInt());
    else if (t == short.class)
      field.setShort(w, (short) f.asInt());
    else if (t == int.class)
      field.setInt(w, f.asInt());
    else if (t == float.class)
      field.setFloat(w, f.asFloat());
    else if (t == boolean.class)
      field.setBoolean(w, f.asBoolean());
    else if (Widget.class.isAssignableFrom(t))
      field.set(w, f.isObject() ? build(f, null, f.name) : w.findChild(f.asString()));
    else
      field.set(w, f.asString());
  }
}
