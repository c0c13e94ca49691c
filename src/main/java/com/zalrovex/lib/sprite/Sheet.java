package com.zalrovex.lib.sprite;

import java.util.HashMap;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zalrovex.lib.data.AssetReader;
import com.zalrovex.lib.graphics.Frame;

/**
 * A sprite sheet read from assets/sprites/&lt;name&gt;.json: "image" (default &lt;name&gt;.png), "cell"
 * (pixels, default 4) and "animations", a list of entries {"w", "h", "frames" (default 1), "fps"
 * (default 10), "count" (the entry stands for that many animations, default 1), "sizes" (optional
 * [w, h] per frame)}. Frames are numbered through the sheet; frame k shows the k-th square cell
 * of the image strip. The image is loaded as a Texture the first time the sheet is drawn.
 */
public class Sheet
{
  private static final HashMap<String, Sheet> sheets = new HashMap<String, Sheet>();
  public final String name;
  final Frame[][] animations;
  final float[] frameTimes;
  private final String image;
  private final int cell;
  private TextureRegion[] cells;

  Sheet(String name)
  {
    this.name = name;
    JsonValue root = new JsonReader().parse(AssetReader.readAsset("sprites/" + name + ".json"));
    this.image = root.getString("image", name + ".png");
    this.cell = root.getInt("cell", 4);
    int n = 0;
    for (JsonValue a = root.get("animations").child; a != null; a = a.next)
      n += a.getInt("count", 1);
    this.animations = new Frame[n][];
    this.frameTimes = new float[n];
    int i = 0, cells = 0;
    for (JsonValue a = root.get("animations").child; a != null; a = a.next)
      for (int k = a.getInt("count", 1); k > 0; k--, i++)
      {
        this.frameTimes[i] = 1F / a.getFloat("fps", 10);
        JsonValue sizes = a.get("sizes");
        this.animations[i] = new Frame[sizes != null ? sizes.size : a.getInt("frames", 1)];
        for (int f = 0; f < this.animations[i].length; f++)
          this.animations[i][f] = new Frame(sizes != null ? sizes.get(f).getInt(0) : a.getInt("w"),
              sizes != null ? sizes.get(f).getInt(1) : a.getInt("h"), cells++);
      }
  }

  /** The sheet named name, read once. */
  public static synchronized Sheet get(String name)
  {
    Sheet s = sheets.get(name);
    if (s == null)
    {
      s = new Sheet(name);
      sheets.put(name, s);
    }
    return s;
  }

  /** The first frame of animation index (flip mirrors only the drawing, not the size). */
  public Frame getFrame(int index, boolean flip)
  {
    return this.animations[index][0];
  }

  /** The image cell a frame shows; the texture is made on first use (on the GL thread). */
  TextureRegion region(Frame f)
  {
    if (this.cells == null)
    {
      byte[] png = AssetReader.readBytes("sprites/" + this.image);
      Texture t = new Texture(new Pixmap(png, 0, png.length));
      int n = Math.max(1, t.getWidth() / this.cell);
      this.cells = new TextureRegion[n];
      for (int i = 0; i < n; i++)
        this.cells[i] = new TextureRegion(t, i * this.cell, 0, this.cell, Math.min(this.cell, t.getHeight()));
    }
    return this.cells[f.cell % this.cells.length];
  }
}
