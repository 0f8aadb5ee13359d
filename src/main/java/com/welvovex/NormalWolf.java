/*
 * A wolf variant that passes a fixed run-away range of 60 and speed of 5 to the Wolf constructor
 * and draws its frame from the shared Wolf image cache.
 */
package com.welvovex;

import android.graphics.Canvas;

/**
 * Every rules are same as Wolf class.
 *
 */
public class NormalWolf extends Wolf {
	private static final long serialVersionUID = 8172081962768126991L;
	static final int RUN_AWAY_RANGE = 60;
    static final int RUN_AWAY_SPEED = 5;

    /**
     * Initialize attributes of NormalWolf
     *
     * @param coordinate spawn location
     */
    public NormalWolf(Coordinate coordinate){
        
        super(coordinate,RUN_AWAY_RANGE,RUN_AWAY_SPEED,true,0);
        
    }

    @Override
    public void draw(Canvas canvas, final Coordinate view){
        // The cache key is state times 10 plus frame, so state 2, frame 3 reads entry 23. The
        // position is offset by HWIDTH and HHEIGHT, scaled, then shifted by the view.
        canvas.drawBitmap(Wolf.imageCache.get(this._state*10+ this._currentFrame),
                            (_coordinate.x -HWIDTH)*GameView.SCALE -view.x,
                            (_coordinate.y-HHEIGHT)*GameView.SCALE -view.y, null);
    }
}
