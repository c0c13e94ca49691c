package com.zalrovex.lib.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import com.badlogic.gdx.Gdx;
import com.zalrovex.lib.HualeActivity;

/**
 * Reads files of the app's assets: through the Android AssetManager of HualeActivity.context,
 * or through Gdx.files while there is no context.
 */
public final class AssetReader
{
  /** The text of the asset data/&lt;name&gt;. */
  public static String read(String name)
  {
    return readAsset("data/" + name);
  }

  /** The text (UTF-8) of the asset at path. */
  public static String readAsset(String path)
  {
    return new String(readBytes(path), StandardCharsets.UTF_8);
  }

  public static byte[] readBytes(String path)
  {
    if (HualeActivity.context == null)
      return Gdx.files.internal(path).readBytes();
    try (InputStream in = HualeActivity.context.getAssets().open(path))
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[8192];
      for (int n; (n = in.read(buf)) > 0; )
        out.write(buf, 0, n);
      return out.toByteArray();
    }
    catch (IOException e)
    {
      throw new RuntimeException("cannot read asset " + path, e);
    }
  }
}
