package com.welvovex;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Random;

public class Map {
    static final int SIZE   =  50;
    static final int WIDTH  = 1500;
    static final int HEIGHT =  900;
    /**
     * COLS is 900/50 = 18 and ROWS is 1500/50 = 30. The first index runs along x, as in draw().
     */
    static final int COLS   =  (HEIGHT/SIZE);
    static final int ROWS   =  (WIDTH/SIZE);
    
    private final Random _random = new Random();
    private       int    _tileSize;
    private       Bitmap[] _tileSet;
    
    private       int numberOfTiles;
    
    class Cell{
        final int _type;
        final int _bitmapId;
        
        /**
         * Initialize immutable tile type
         * @param type type of tile
         * @param bitmapId bitmap_index
         */
        public Cell(final int type, final int bitmapId) {
            this._type     = type;
            this._bitmapId = bitmapId;
        }
    }
    
    private       Cell[][] map ;
    
    public Map(){
        map = new Cell[ROWS][COLS];
    }
    /**
     * Does map contain any image
     * @return true if we do, and false otherwise
     */
    public boolean isLoaded() {
        return _tileSet != null;
    }
    
    /**
     * The tiles sit side by side in one horizontal strip, and pixels left over past the last whole
     * tile are ignored. For example, a 1200 px strip with SCALE 1.5 gives tileSize 75 and 16
     * tiles.
     */
    public void setImage(final Bitmap image, final float scale){
        _tileSize     = (int) (SIZE * scale);
        numberOfTiles = image.getWidth()/_tileSize;
        
        this._tileSet = new Bitmap[numberOfTiles];
        
        //Split the tiles...
        for(int i  = 0; i< numberOfTiles; i++){
            _tileSet[i] = Bitmap.createBitmap(image, _tileSize *i, 0, _tileSize, _tileSize);
        }
        
    }
        
    /**
     * setImage must run first, because numberOfTiles sizes the roll.
     */
    public void setTiles() {
        int bitmapID;
        for (int  i = 0; i < ROWS; ++i) {
            for (int  j = 0; j < COLS; ++j) {
              // With 16 tiles the roll is 0..19. Rolls 14..19 fold to 0..5 and 12..13 fold to
              // 0..1, so indices stay in 0..11 and the low ones come up more often.
              bitmapID = _random.nextInt(numberOfTiles + 4);
              // fold the extra rolls back onto lower tile indices
              if(bitmapID > 13 ) bitmapID -= 14;
              if(bitmapID > 11 ) bitmapID -= 12;
              // re-roll to a basic tile if a top-left, top or left neighbour already uses a tile above 5
              if(bitmapID > 5){
               // Neighbours with smaller indices are already filled, so two tiles above 5 are
               // never placed next to each other in these directions.
               if(i > 0 && j > 0 && map[i - 1][j-1]._bitmapId > 5) bitmapID = _random.nextInt(3);
               else if (i > 0 && map[i - 1][j]._bitmapId > 5) bitmapID = _random.nextInt(3);
               else if (j > 0 && map[i][j-1]._bitmapId > 5) bitmapID = _random.nextInt(3);
              }
              map[i][j] = new Cell(1, bitmapID);
            }
        }
    }
	/**
	 * Draw our map from x to x+width, y to y+height
	 * @param canvas canvas to draw onto
	 * @param view 	 view variable representing where object is relative to global coordinates
	 * @param width  width of screen
	 * @param height height of screen
	 */
	public void draw(Canvas canvas, final Coordinate view, final int width, final int height){
	    
	    // The end indices are exclusive and rounded up so partly visible tiles are drawn. Nothing
	    // is clamped, so view plus width and height must stay within the map.
	    final int startRow = (int) Math.floor (view.x/_tileSize);
	    final int startCol = (int) Math.floor( view.y / _tileSize);
	    final int endRow   = (int) Math.ceil((double)(view.x + width)/_tileSize);
	    final int endCol   = (int) Math.ceil((double)(view.y + height)/_tileSize);
	    
	    for(int i  = startRow; i< endRow; i++){
	        for (int j = startCol; j < endCol; j++){
	            canvas.drawBitmap(_tileSet[map[i][j]._bitmapId], 
	                                      i*_tileSize - view.x , 
	                                      j*_tileSize - view.y,
	                                      null);
	        }
	    }
	}
}
