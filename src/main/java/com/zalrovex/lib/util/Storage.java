/*
 * Holds a static map that each getter and put reaches through values(), which loads it lazily from
 * disk for the current context. Puts change only the map in memory. Nothing is written until
 * commit serializes the whole map with Java object serialization, so values put after the last
 * commit are lost when the context changes and the map is reread.
 */
package com.zalrovex.lib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import android.content.Context;

import com.zalrovex.lib.HualeActivity;
import com.zalrovex.lib.ScreenConfig;

/**
 * The app's one persistent key/value store (int, boolean, int[], int[][]). Values are kept in
 * the app's private file ScreenConfig.CONF_DATA_FILE; commit writes them there. The file is read
 * again whenever HualeActivity.context changes (a new launch).
 */
public final class Storage
{
  private static HashMap<String, Object> values;
  private static Context loadedFor;

  @SuppressWarnings("unchecked")
  private static synchronized HashMap<String, Object> values()
  {
    // The context is compared by identity. A null context at first use gives an empty map and no
    // file, and a later non-null context triggers a read.
    if (values == null || loadedFor != HualeActivity.context)
    {
      loadedFor = HualeActivity.context;
      // The empty map is assigned before the read, so a missing, unreadable or corrupt file leaves
      // every key absent. The stack trace is printed and execution goes on.
      values = new HashMap<String, Object>();
      File f = file();
      if (f != null && f.exists())
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f)))
        {
          values = (HashMap<String, Object>) in.readObject();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
    }
    return values;
  }

  private static File file()
  {
    // loadedFor is null until values() has run with a context, so a commit before any access finds
    // no file and returns without writing.
    return loadedFor == null ? null : new File(loadedFor.getFilesDir(), ScreenConfig.CONF_DATA_FILE);
  }

  public static boolean hasObject(String key)
  {
    return values().get(key) != null;
  }

  public static boolean hasInt(String key)
  {
    return values().get(key) instanceof Integer;
  }

  public static boolean hasBoolean(String key)
  {
    return values().get(key) instanceof Boolean;
  }

  public static Object getObject(String key)
  {
    return values().get(key);
  }

  public static int getInt(String key)
  {
    // Unboxing fails with a NullPointerException for an absent key and a ClassCastException for a
    // value of another type; hasInt checks both cases.
    return (Integer) values().get(key);
  }

  public static boolean getBoolean(String key)
  {
    // Same as getInt: check hasBoolean first.
    return (Boolean) values().get(key);
  }

  public static void put(String key, int value)
  {
    values().put(key, value);
  }

  public static void put(String key, boolean value)
  {
    values().put(key, value);
  }

  /** An int[] or int[][]. */
  public static void put(String key, Object value)
  {
    values().put(key, value);
  }

  /** Writes the values to the app's private file. */
  public static synchronized void commit()
  {
    File f = file();
    if (f == null)
      return;
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f)))
    {
      // Writes the whole map and replaces the file's content. values() can reload first if the
      // context has changed since the last access.
      out.writeObject(values());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
