/*
 * Represents a grass patch that sheep eat from. Each patch holds 1200 units of nutrition and a
 * cached hit box. deductNutrition spends the nutrition, and a failed deduction starts a fade in
 * draw that finally deactivates the patch. reset rebuilds the box and refills the patch.
 */
package com.welvovex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class GrassPatch extends Sprite
{

    private static final long serialVersionUID = 5641070536664327819L;

    static final int HEIGHT = 84;
    static final int WIDTH = 198;
    static final int HHEIGHT = 42; /* halved height */
    static final int HWIDTH = 99; /* halved width */
    static final double MARGIN = 0.9; /* this scales hit detection */
    static final int AMOUNT = 4;
    static final Paint paint = new Paint();

    private int bottom, top, left, right;
    public double _nutrition;
    private boolean _depleted;
    private int _alpha;

    public static Bitmap image, marker;

    public GrassPatch(Coordinate c)
    {
        super(c, GrassPatch.HWIDTH, GrassPatch.HHEIGHT);
        reset();
    }

    public static void init(Bitmap newImage, Bitmap aMarker)
    {
        GrassPatch.image = newImage;
        GrassPatch.marker = aMarker;
    }

    /**
     * With deductions of 1, the patch allows 1200 bites; the 1201st fails and marks it depleted.
     */
    public boolean deductNutrition(int i)
    {
        if (_nutrition >= i)
        {
            _nutrition -= i;
            return true;
        }
        else
        {
            _depleted = true;
        }
        return false;
    }

    public boolean hitTest(Coordinate c)
    {
        return ((right >= c.x && bottom >= c.y) && (left <= c.x && top <= c.y));
    }

    @Override
    public void draw(Canvas c, Coordinate viewOffset)
    {
        if (_depleted)
        {
            // From 255, alpha drops by 7 per draw, so the patch becomes inactive on the 36th draw
            // at alpha 3.
            _alpha -= 7;
            if (_alpha < 8)
            {
                _isActive = false;
            }
        }
        // The Paint is shared by all patches, so each sets its own alpha just before drawing.
        GrassPatch.paint.setAlpha(_alpha);
        c.drawBitmap(GrassPatch.image, ((_coordinate.x - GrassPatch.HWIDTH) * GameView.SCALE) - viewOffset.x,
                ((_coordinate.y - GrassPatch.HHEIGHT) * GameView.SCALE) - viewOffset.y, GrassPatch.paint);
    }

    @Override
    public void reset()
    {
        _depleted = false;
        _alpha = 255;
        // The box is cached, so any move must go through reset. Centred at (750, 450), it spans x
        // 660 to 839 and y 412 to 487.
        left = (int) (_coordinate.x - (GrassPatch.HWIDTH * GrassPatch.MARGIN));
        right = (int) (_coordinate.x + (GrassPatch.HWIDTH * GrassPatch.MARGIN));
        top = (int) (_coordinate.y - (GrassPatch.HHEIGHT * GrassPatch.MARGIN));
        bottom = (int) (_coordinate.y + (GrassPatch.HHEIGHT * GrassPatch.MARGIN));

        _nutrition = 1200;
        _isActive = true;
    }

    @Override
    public void reset(int x, int y)
    {
        super.reset(x, y);
        reset();
    }

}
