/*
 * Places a fixed sign sprite that draws one bitmap shared by all signs, with its top-left corner
 * 28 units left of and above its coordinate.
 */
package com.welvovex;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class SignPost extends Sprite {
	private static final long serialVersionUID = -6373669690150546708L;
	
    public static Bitmap theImage;
    
   public SignPost(Coordinate coordinate) {
		super(coordinate, 28, 28);
		_isActive = true;
	}
   
   /**
    * Must run before any sign is drawn, because theImage stays null until then.
    */
   public static void init(Bitmap image) {
	      theImage = image;
   }
   
   public void draw(Canvas c, Coordinate viewOffset) {
	   c.drawBitmap(theImage, (_coordinate.x - 28) * GameView.SCALE - viewOffset.x,
               (_coordinate.y - 28) * GameView.SCALE - viewOffset.y, null);
   }

}
