/*
 * Drives the game loop on its own thread: each pass updates and draws the view while holding the
 * surface holder lock, then sleeps out the rest of the frame. The loop runs until
 * setRunning(false).
 */
package com.welvovex;

import android.graphics.Canvas;
import android.os.SystemClock;

public class GameThread extends Thread
{
    private boolean _run = false;
    private GameView _view;
    private long time;
    private long frameRate;
    private long endTime;
    private long sleepTime;

    public GameThread(GameView view, int frameLimit)
    {
        _view = view;
        // Frame budget in milliseconds; a limit of 30 gives 33.
        frameRate = 1000 / frameLimit;
        
    }

    public void setRunning(boolean run)
    {
        _run = run;
    }
    
    public boolean isRunning()
    {
    	return _run;
    }

    @Override
    public void run()

    {
    	time = SystemClock.uptimeMillis();
        while (_run) 
        {
        	try
        	{
        		synchronized (_view.getHolder()) 
        		{
                    _view.update(time);
                    Canvas csrc = _view.getHolder().lockCanvas(null);
                    _view.draw(csrc);
                    if (csrc != null) _view.getHolder().unlockCanvasAndPost(csrc);
                }
        		
        		endTime = System.currentTimeMillis();

	            // A 10 ms frame with a 33 ms budget sleeps 23 ms and moves time to the next
	            // frame's start. An overrun frame skips sleeping.
	            sleepTime = frameRate - (endTime - time);
	
	            
	            if (sleepTime > 0) 
	            {
	                time = endTime + sleepTime;
	                sleep(sleepTime);
	            }
	            else
	            {
	                time = endTime;
	            }
        	}
        	catch(InterruptedException e)
        	{
        		e.printStackTrace();
        	}
        	
        
        }
					        
	}

}
