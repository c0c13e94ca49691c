package com.zalrovex.lib.graphics;

/**
 * One frame of a sprite sheet: its drawn size and the cell of the sheet image it shows.
 */
public class Frame
{
  final int width;
  final int height;
  public final int cell;

  public Frame(int width, int height, int cell)
  {
    this.width = width;
    this.height = height;
    this.cell = cell;
  }

  public int getWidth()
  {
    return this.width;
  }

  public int getHeight()
  {
    return this.height;
  }
}
