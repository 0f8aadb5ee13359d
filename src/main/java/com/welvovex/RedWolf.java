/*
 * A wolf variant that starts with 400 health and draws from its own sprite sheet. init cuts that
 * sheet into one bitmap per state and frame, using the frame counts set up by setAnimation, and
 * stores them in a shared static cache keyed by 10*state+frame. draw looks up the bitmap for the
 * current state and frame and places it relative to the view offset. init must run before any
 * draw, because the cache and the animation table are static and are filled only there.
 */
package com.welvovex;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.HashMap;

public class RedWolf extends Wolf {

  private static final long serialVersionUID = 3953233352544426604L;

  /**
   * Maps each animation state to its last frame index, so a state holding 4 has five frames, 0 to
   * 4.
   */
  static HashMap<Integer, Integer> animation; // <max_frame>

  static final int RUN_AWAY_RANGE = 60;
  static final int RUN_AWAY_SPEED = 5;
  static HashMap<Integer, Bitmap> imageCache;


  public RedWolf(Coordinate coordinate) {
    super(coordinate, RUN_AWAY_RANGE, RUN_AWAY_SPEED, true, 1);
    _health = 400;
  }

  public static void init(Bitmap redWolfImage, double scale) {
    setAnimation();
    imageCache = new HashMap<Integer, Bitmap>();
        
    int width = (int) (WIDTH * scale);
    int height = (int) (HEIGHT * scale);
    
    for (int state = 0; state < animation.size(); state++) {
      int totalFrame = animation.get(state) + 1;
      
      for (int frame = 0; frame < totalFrame; frame++) {
        // Sheet row is the state and column is the frame; for example state 2, frame 3 is cut at
        // x=3*width, y=2*height and stored under key 23.
        imageCache.put((10 * state) + frame, Bitmap.createBitmap(redWolfImage, frame * width, state * height, width, height));
      }
    }

  }

  protected static void setAnimation() {
    animation = new HashMap<Integer, Integer>();

    animation.put(0, 0);
    animation.put(1, 0);
    animation.put(2, 4);
    animation.put(3, 4);
    animation.put(4, 4);
    animation.put(5, 4);
    animation.put(6, 4);
    animation.put(7, 4);
    animation.put(8, 4);
    animation.put(9, 4);
    animation.put(10, 4);
    animation.put(11, 8);
    animation.put(12, 4);
    animation.put(13, 4);
    animation.put(14, 4);
    animation.put(15, 4);
    animation.put(16, 4);
    animation.put(17, 4);
    animation.put(18, 4);
    animation.put(19, 4);

  }

  @Override
  public void draw(Canvas canvas, Coordinate pos) {
    // The sprite's top-left corner is its world centre minus half its size, scaled to screen
    // units, minus the view offset in pos.
    canvas.drawBitmap(imageCache.get((10 * _state) + _currentFrame), (_coordinate.x - HWIDTH) * GameView.SCALE - pos.x,
        (_coordinate.y - HHEIGHT) * GameView.SCALE - pos.y, null);
  }

}
