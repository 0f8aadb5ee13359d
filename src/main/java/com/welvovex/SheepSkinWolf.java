/*
 * A wolf disguised as a sheep. It uses its own sheet for states 0 to 9 and Wolf's cache for states
 * 10 and 11. It has run-away range 0 until it bites. While moving, update eats a target closer
 * than 10 units and otherwise defers to normalUpdate; when not moving, it idles. Biting drains the
 * target, and a kill puts the wolf into state 11, marks it chased and shootable, and starts an
 * idle delay. When that delay runs out, idle puts the disguise back: range 0, not chased, and a
 * new random destination.
 */
package com.welvovex;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.HashMap;

public class SheepSkinWolf extends Wolf {

  private static final long serialVersionUID = -6008556185910478738L;
  
  static HashMap<Integer, Integer> animation; // <max_frame>
  static final int RUN_AWAY_RANGE = 0;
  static final int RUN_AWAY_SPEED = 5;

  
  static HashMap<Integer, Bitmap> imageCache;
  
  public SheepSkinWolf(Coordinate coordinate) {
    super(coordinate, RUN_AWAY_RANGE, RUN_AWAY_SPEED, false, 0);
  }
  
  public static void init(Bitmap sheepWolfImage, double scale) {
    setAnimation();
    imageCache = new HashMap<Integer, Bitmap>();
        
    int width = (int) (WIDTH * scale);
    int height = (int) (HEIGHT * scale);
    
    for (int state = 0; state < animation.size(); state++) {
      int totalFrame = animation.get(state) + 1;
      
      for (int frame = 0; frame < totalFrame; frame++) {
        imageCache.put((10 * state) + frame, Bitmap.createBitmap(sheepWolfImage, frame * width, state * height, width, height));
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
    

  }

  @Override
  public void draw(Canvas canvas, Coordinate pos) {
    if(_state > 9){
      // eating states are drawn with the plain wolf images
      canvas.drawBitmap(Wolf.imageCache.get((10 * _state) + _currentFrame), (_coordinate.x - HWIDTH) * GameView.SCALE - pos.x,
        (_coordinate.y - HHEIGHT) * GameView.SCALE - pos.y, null);
    }else{
      canvas.drawBitmap(imageCache.get((10 * _state) + _currentFrame), (_coordinate.x - HWIDTH) * GameView.SCALE - pos.x,
          (_coordinate.y - HHEIGHT) * GameView.SCALE - pos.y, null);
    }
 
  }

  @Override
  protected void eatTarget() {
    
    // The sound and vibration play once per attack, on the first bite while the target is still
    // active, because the target is deactivated right after.
    if(_state != 10 && _state != 11){
      if(_target._isActive){  //let sheep react 
        GameView.playSound(SOUND_ATTACK);
        GameView.playVibration(3);
        eatState(10);
      }
    }
      
    _target._isActive = false;
    // Two health per call, so a 100-health sheep first goes below zero on the 51st call.
    _target._health -= 2;      
    
    if(_target._health < 0){
      GameView.playSound(SOUND_BURP);
      eatState(11);
      _target._isAlive = false;
      _target = null; //allow next target to be found
      _isMoving = false;
      _shootable = true;
      _chased = true;
      _idleDelay = _random.nextInt(50) + 50;
    }
    
    // Set on every bite, so the wolf keeps fleeing at range 60 until idle's countdown resets it to
    // 0.
    _runAwayRange = 60;
    
  }
  
  @Override
  public void idle(){
    // In state 11 the wolf stays unshootable, since update does not overwrite _shootable in that
    // state.
    if(_state != 11){
      changeState(facingCal(_angle));
    }else{
      _shootable = false;
    }
    
    --_idleDelay;
    if (_idleDelay < 0) {
      _isMoving = true;
      _chased = false;
      _runAwayRange = 0;
      setRandomDest();
      _idleDelay = _random.nextInt(50) + 10;
    }
  }
  
  
  @Override
  public boolean update(){
    if(_isMoving){
      if(_target != null){
        if(getDistance(_target._coordinate) < 10){
          eatTarget();
        }else{
          normalUpdate();
        }
      }else{
        normalUpdate();
      }
    }else{
      idle();
    }
    
    
    // Outside state 11, being shootable follows whether the wolf is marked as chased.
    if (_state != 11) _shootable = _chased;
    
    updateFrame();
    return _isAlive;
  }

}
