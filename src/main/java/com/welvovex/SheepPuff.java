/*
 * Plays a single puff animation at a fixed spot and ends itself. Each of its five frames is shown
 * for two update calls, because _update toggles between advancing and holding. After the last
 * frame's second call, update returns false.
 */
package com.welvovex;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.HashMap;

public class SheepPuff extends MovingSprite {

  private static final long serialVersionUID = -2913923111175126788L;

  static HashMap<Integer, Bitmap> imageCache;
  static HashMap<Integer, Integer> animation;
  
  private boolean _update;
  
  final static int WIDTH = 36;
  final static int HEIGHT = 48;
  private final static int HWIDTH = WIDTH / 2;
  private final static int HHEIGHT = HEIGHT / 2;
  
  final static int max = 5;
  
  public SheepPuff(Coordinate coordinate) {
    super(coordinate, HWIDTH, HHEIGHT);
    // Starting at -1 means the first update shows frame 0.
    _currentFrame = -1;
    _isActive = true;
    _update = true;
  }

  public static void init(Bitmap image, double scale) {
    imageCache = new HashMap<Integer, Bitmap>();
    
    int width = (int) (WIDTH * scale);
    int height = (int) (HEIGHT * scale);
    
    for (int frame = 0; frame < max; frame++) {
      imageCache.put(frame, Bitmap.createBitmap(image, frame * width, 0, width, height));
    }
  }


  @Override
  protected void changeState(int state) {
    
  }

  @Override
  public boolean update() {
    
    if(_update){
      // Frames 0 to 4 each last two calls; the call after frame 4 has been held returns false.
      if(_currentFrame < 4){
        _update = false;
        _currentFrame++;
      }else{
        return false;
      }
    }else{
      _update = true;
    }
    
    return true;
  }

  @Override
  public void draw(Canvas canvas, Coordinate pos) {
    canvas.drawBitmap(imageCache.get(_currentFrame), _coordinate.x * GameView.SCALE - (HWIDTH * GameView.SCALE) - pos.x, _coordinate.y * GameView.SCALE - (HHEIGHT * GameView.SCALE) - pos.y, null);
  }
  
}
