/*
 * Hosts the game on a SurfaceView and keeps the shared game state in static fields that sprites
 * and modes read directly. The constructor picks a mode and user interface, loads bitmaps and
 * sounds, and builds the map tiles. surfaceCreated sizes the drawing area and starts GameThread,
 * which calls update and draw under the holder lock. Touch handlers take the same lock, so input
 * never interleaves with a frame. When the mode's update returns false, the round is marked over
 * and the interface shows the result screen.
 */
package com.welvovex;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class GameView extends SurfaceView implements SurfaceHolder.Callback
{

    static Map aMap;
    static float SCALE;
    static int DRAW_BOTTOM, DRAW_TOP, DRAW_LEFT, DRAW_RIGHT;
    static boolean _roundEnd;
    static Coordinate currentView;
    static Player _thePlayer;
    static boolean _vibration;
    static int SCREEN_WIDTH, SCREEN_HEIGHT;

    static final int SCROLL_SENSITIVITY = 25;
    static SoundPool soundPool;
    static Vibrator myVib;

    static GameMode anUnitManager;
    private GameThread gameLoop;

    static UserInterface _userInterface;
    static GameActivity _context;

    /**
     * Vibrator patterns alternate off and on durations in milliseconds: the farmer gives one 1000
     * ms buzz, a wolf two 500 ms buzzes with a 500 ms gap.
     */
    static final long FARMER_VIB[] = {0, 1000};
    static final long WOLF_VIB[] = {0, 500, 500, 500};

    public GameView(GameActivity context, int mode, Player aPlayer)
    {
        super(context);
        GameView._thePlayer = aPlayer;
        GameView._context = context;
        GameView.SCALE = getContext().getResources().getDisplayMetrics().density;
        getHolder().addCallback(this);
        setFocusable(true);
        aMap = new Map();
        switch (mode)
        {
        // Mode 0 is normal and 1 herding; any other value opens the tutorial.
        case 0:
            _userInterface = new UserInterfaceNormal(_context);
            anUnitManager = new GameModeNormal(context.getSharedPreferences("myDataStorage", 0));
            break;

        case 1:
            _userInterface = new UserInterfaceNormal(_context);
            anUnitManager = new GameModeHerding(context.getSharedPreferences("myDataStorage", 0));
            break;

        default:
            _userInterface = new UserInterfaceTutorial(_context);
            anUnitManager = new GameModeTutorial(context.getSharedPreferences("myDataStorage", 0));
            // The tutorial starts with the round marked ended, so update does nothing until
            // newRound clears the flag.
            GameView._roundEnd = true;
            break;
        }
        // At most four sounds play at once.
        GameView.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        GameView.myVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        loadAssets();

        GameView.aMap.setTiles();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Shares the game thread's lock so the interface never changes mid-frame.
        synchronized (getHolder())
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                _userInterface.down(event);
            }
            else if (event.getAction() == MotionEvent.ACTION_MOVE)
            {
                _userInterface.move(event);
            }
            else if (event.getAction() == MotionEvent.ACTION_UP)
            {
                _userInterface.up(event);
            }
            return true;
        }
    }

    private void loadAssets()
    {
        // The tile bitmap is decoded only once per map, even when the view is rebuilt.
        if (!aMap.isLoaded())
            aMap.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.tile), SCALE);

        Dog.init(BitmapFactory.decodeResource(getResources(), R.drawable.dog), SCALE);
        Bear.init(BitmapFactory.decodeResource(getResources(), R.drawable.bear), BitmapFactory.decodeResource(getResources(), R.drawable.indicator_bear),
                SCALE);
        Farmer.init(BitmapFactory.decodeResource(getResources(), R.drawable.farmer), SCALE);
        Sheep.init(BitmapFactory.decodeResource(getResources(), R.drawable.icon_eating), BitmapFactory.decodeResource(getResources(), R.drawable.icon_dollar),
                BitmapFactory.decodeResource(getResources(), R.drawable.sheep), SCALE);
        Wolf.init(BitmapFactory.decodeResource(getResources(), R.drawable.wolf), BitmapFactory.decodeResource(getResources(), R.drawable.indicator_wolf), SCALE);
        SheepSkinWolf.init(BitmapFactory.decodeResource(getResources(), R.drawable.wolfsheepskin), SCALE);
        RedWolf.init(BitmapFactory.decodeResource(getResources(), R.drawable.wolf_red), SCALE);
        DeadWolfNormal.init(BitmapFactory.decodeResource(getResources(), R.drawable.wolf_die), SCALE);
        DeadWolfRed.init(BitmapFactory.decodeResource(getResources(), R.drawable.wolfred_die), SCALE);
        DeadBear.init(BitmapFactory.decodeResource(getResources(), R.drawable.beardeath), SCALE);
        DeadGoat.init(BitmapFactory.decodeResource(getResources(), R.drawable.sickgoat_death), BitmapFactory.decodeResource(getResources(),
                R.drawable.goatsickcloud), SCALE);

        GrassPatch.init(BitmapFactory.decodeResource(getResources(), R.drawable.grass_patch_03), BitmapFactory.decodeResource(getResources(),
                R.drawable.indicator_grass));
        EvacZone.init(BitmapFactory.decodeResource(getResources(), R.drawable.evaczone), BitmapFactory.decodeResource(getResources(), R.drawable.indicator_evaczone), SCALE);

        SheepPuff.init(BitmapFactory.decodeResource(getResources(), R.drawable.sheep_puff), SCALE);
        SickGoat.init(BitmapFactory.decodeResource(getResources(), R.drawable.sickgoat), BitmapFactory.decodeResource(getResources(),R.drawable.indicator_goat), BitmapFactory.decodeResource(getResources(), R.drawable.icon_sick),SCALE);
        
        SignPost.init(BitmapFactory.decodeResource(getResources(),R.drawable.signpost));
        
        Sheep.SOUND_IDLE = loadSound(R.raw.sheep_idle1);
        Sheep.SOUND_ATTACK = loadSound(R.raw.sheep_idle2);
        Sheep.SOUND_BARN = loadSound(R.raw.success);
        Sheep.SOUND_EAT = loadSound(R.raw.sheep_eat);

        Wolf.SOUND_DEAD = loadSound(R.raw.wolf_die);
        Wolf.SOUND_ATTACK = loadSound(R.raw.wolf_attack);
        Wolf.SOUND_BURP = loadSound(R.raw.burp);
        Wolf.SOUND_SPAWN = loadSound(R.raw.wolf_generated);

        Dog.SOUND_BARKING1 = loadSound(R.raw.dog_barking1);
        Farmer.SOUND_SHOOT = loadSound(R.raw.farmer_shoot1);

    }

    public int loadSound(int id)
    {
        synchronized (soundPool)
        {
            // Returns the SoundPool id that playSound later takes.
            return GameView.soundPool.load(_context, id, 0);
        }
    }

    public static void playSound(int sound)
    {
        if (_thePlayer._sound)
        {
            // Both channels at full volume, no looping, normal rate, with the sound id used as
            // priority.
            GameView.soundPool.play(sound, 1, 1, sound, 0, 1);
        }
    }

    public static void playVibration(int sound)
    {
        if (_thePlayer._vibration)
        { /* check if vibration is set */
            if (sound == 1)
            {
                // A repeat index of -1 plays the pattern once.
                GameView.myVib.vibrate(FARMER_VIB, -1);
            }
            else
            {
                GameView.myVib.vibrate(WOLF_VIB, -1);
            }
        }
    }

    public void mute()
    {
        _thePlayer._sound = false;
    }

    public void unMute()
    {
        _thePlayer._sound = true;
    }

    public void update(long time)
    {
        if (!GameView._roundEnd)
        {
            // Skipped while a round is over, so a finished round freezes until a new one starts.
            if (!anUnitManager.update(currentView, time, _userInterface))
            {
                GameView._roundEnd = true;
                _userInterface.setScreen(anUnitManager.isRoundSuccess());
            }
        }
    }

    @Override
    public void draw(Canvas canvas)
    {
        // Drawing order is map, then sprites, then interface. A null member is logged instead of
        // stopping the thread.
        try
        {
            GameView.aMap.draw(canvas, currentView, SCREEN_WIDTH, SCREEN_HEIGHT);
            anUnitManager.draw(canvas, currentView);
            _userInterface.draw(canvas, anUnitManager, _roundEnd, SCALE);
        }
        catch (NullPointerException npe)
        {
            npe.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        synchronized (getHolder())
        {
            setScreenSize();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        synchronized (getHolder())
        {
            setScreenSize();
        }
        // Starts the loop only after the screen size is set, since sprites clip against it.
        resume();
    }

    public void setScreenSize()
    {
        GameView.SCREEN_WIDTH = getWidth();
        GameView.SCREEN_HEIGHT = getHeight();
        // The bottom 46 density units are kept out of the play area; a height of 800 at scale 2
        // gives 708.
        GameView.DRAW_BOTTOM = (int) (GameView.SCREEN_HEIGHT - (46 * GameView.SCALE));
        LineCollision.init(GameView.SCREEN_WIDTH, GameView.DRAW_BOTTOM);
        Sprite.setVisibleRange(GameView.SCREEN_WIDTH, GameView.DRAW_BOTTOM);
        _userInterface.setScreenSize();
        _userInterface.init(BitmapFactory.decodeResource(getResources(), R.drawable.drag_indicator), SCREEN_WIDTH, SCREEN_HEIGHT, SCALE);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
    }

    public void setThread(GameThread thread)
    {
        gameLoop = thread;
    }

    public Serializable save()
    {
        return anUnitManager;
    }

    public void load(Object gameMode)
    {
        GameView.anUnitManager = (GameMode) gameMode;
        GameView.anUnitManager.load();
    }

    public void reset()
    {
        anUnitManager.nextRound(0);
    }

    /**
     * setThread must run before this. A finished Thread cannot be restarted, so a dead loop is
     * replaced with a new GameThread before start.
     */
    public void resume()
    {
        if (!gameLoop.isRunning())
        {
            if (!gameLoop.isAlive())
            {
                gameLoop = new GameThread(this, GameActivity.FRAME_RATE);
            }
            gameLoop.setRunning(true);
            gameLoop.start();
        }
    }

    /**
     * Stops the loop and waits for the thread to exit, retrying the join when interrupted.
     */
    public void pause()
    {
        boolean retry = true;
        gameLoop.setRunning(false);
        while (retry)
        {
            try
            {
                gameLoop.join();
                retry = false;
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    public static void quit()
    {
        _context.backToMain();
    }

    public static void savePlayer()
    {
        try
        {
            // Copies the stored money and levels into the player, defaulting to 0, before the
            // object is written.
            SharedPreferences gameSettings = _context.getSharedPreferences("myDataStorage", 0);
            GameView._thePlayer.setMoney(gameSettings.getInt("money", 0));
            GameView._thePlayer.setDogLevel(gameSettings.getInt("dog", 0));
            GameView._thePlayer.setFarmerLevel(gameSettings.getInt("farmer", 0));
            // Try-with-resources closes both streams even when writeObject fails.
            try (FileOutputStream fos = _context.openFileOutput(Player.FILENAME, Context.MODE_PRIVATE);
                ObjectOutputStream out = new ObjectOutputStream(fos))
            {
                out.writeObject(GameView._thePlayer);
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

    }

}
