package com.zalrovex.lib.util;

public final class GridMath
{
  /** The row-major index of a cell. */
  public static int toIndex(byte row, byte col, byte columns)
  {
    return row * columns + col;
  }

  /** Whether two rectangles {left, top, right, bottom} overlap. */
  public static boolean intersects(int[] a, int[] b)
  {
    return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
  }
}
