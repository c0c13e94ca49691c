package com.zalrovex.lib.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.ContextWrapper;

import com.zalrovex.lib.HualeActivity;

@RunWith(RobolectricTestRunner.class)
public class StorageTest
{
  @Test
  public void committedValuesSurviveANewLaunch()
  {
    HualeActivity.context = RuntimeEnvironment.getApplication();
    assertFalse(Storage.hasInt("gameGold"));
    Storage.put("gameGold", 70);
    Storage.put("gameOnce", false);
    Storage.put("gamePropSaveArr", new int[] { 1, 2 });
    Storage.put("stageShopPropCountArr", new int[][] { { 3, 1 } });
    Storage.commit();
    Storage.put("notCommitted", 1);
    HualeActivity.context = new ContextWrapper(RuntimeEnvironment.getApplication());
    assertEquals(70, Storage.getInt("gameGold"));
    assertTrue(Storage.hasBoolean("gameOnce"));
    assertArrayEquals(new int[] { 1, 2 }, (int[]) Storage.getObject("gamePropSaveArr"));
    assertArrayEquals(new int[] { 3, 1 }, ((int[][]) Storage.getObject("stageShopPropCountArr"))[0]);
    assertFalse(Storage.hasObject("notCommitted"));
  }
}
