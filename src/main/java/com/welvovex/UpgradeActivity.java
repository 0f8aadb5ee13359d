/*
 * Shop screen where stored money buys dog and farmer levels from 0 to 5, all kept in the
 * "myDataStorage" preferences. Each upgrade handler reads the current level and lets isUpgradable
 * charge UPGRADE_PRICE for it and save the new balance. The handler then writes the next level,
 * passes it to Dog or Farmer, and refreshes stars, buttons and labels through setStarImage.
 * onCreate has to load prefs first, since every handler reads it.
 */
package com.welvovex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class UpgradeActivity extends Activity {
	private Typeface _font;
	private SharedPreferences prefs;
	private int _playerMoney;
	/**
	 * Indexed by the current level; the trailing 0 is what a price label shows once that level
	 * reaches 5.
	 */
	private static final int[] UPGRADE_PRICE = {100, 200, 325, 475, 625, 0};
	private int[] _stars;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One star drawable per level, picked by the clamped level in setStarImage.
        _stars = new int[6];
        _stars[0] = R.drawable.star0;
        _stars[1] = R.drawable.star1;
        _stars[2] = R.drawable.star2;
        _stars[3] = R.drawable.star3;
        _stars[4] = R.drawable.star4;
        _stars[5] = R.drawable.star5;
        setContentView(R.layout.upgrade);
        
        _font = Typeface.createFromAsset(this.getAssets(), "fonts/anwik.ttf");
        setFont(R.id.price_dog);
        setFont(R.id.price_farmer);
        setFont(R.id.amount);
        setFont(R.id.but_up_close);
        
        prefs = getSharedPreferences("myDataStorage", Context.MODE_PRIVATE);
        _playerMoney = prefs.getInt("money", 0);
        
        setStarImage(R.id.up_state_dog, prefs.getInt("dog", 0));
        setStarImage(R.id.up_state_farmer, prefs.getInt("farmer", 0));
        
        TextView _text = (TextView) findViewById(R.id.amount);
		_text.setText(Integer.toString(_playerMoney));
		
		TextView _text1 = (TextView) findViewById(R.id.price_dog);
		_text1.setText(Integer.toString(UPGRADE_PRICE[prefs.getInt("dog", 0)]));
		TextView _text2 = (TextView) findViewById(R.id.price_farmer);
		_text2.setText(Integer.toString(UPGRADE_PRICE[prefs.getInt("farmer", 0)]));
    }
	
	private void setFont(int id) {
		TextView _text = (TextView) findViewById(id); 
		_text.setTypeface(_font);
	}
	
	public void upgradeDog(View view) {
		SharedPreferences.Editor _editor = prefs.edit();
		
		// Levels 0 to 4 try to advance by one; level 5 matches no case, so nothing is charged or
		// written. E.g. money 250 at level 1 pays 200, leaving 50 and level 2.
		switch (prefs.getInt("dog", 0)) {
	         case 0:	        	 
	        	 if (isUpgradable(0)) 
	        		 _editor.putInt("dog", 1);
	        	 break;
	         case 1:
	        	 if (isUpgradable(1)) 
	        		 _editor.putInt("dog", 2);
	        	 break;
	         case 2:	        	 
	        	 if (isUpgradable(2)) 
	        		 _editor.putInt("dog", 3);
	        	 break;
	         case 3: 
	        	 if (isUpgradable(3)) 
	        		 _editor.putInt("dog", 4);
	        	 break;
	         case 4: 
	        	 if (isUpgradable(4)) 
	        		 _editor.putInt("dog", 5);
	        	 break;
		}
		
		// This commit follows isUpgradable's own commit, so money is saved before the level; the
		// level is read back so Dog gets the stored value even when the purchase failed.
		_editor.commit();
		Dog.changeSpeed(prefs.getInt("dog", 0));
		setStarImage(R.id.up_state_dog, prefs.getInt("dog", 0));
	}
	
	public void upgradeFarmer(View view) {
		SharedPreferences.Editor _editor = prefs.edit();
		
		// Same steps as upgradeDog, applied to the farmer level and Farmer.changeShoot.
		switch (prefs.getInt("farmer", 0)) {
	         case 0:	        	 
	        	 if (isUpgradable(0)) 
	        		 _editor.putInt("farmer", 1);
	        	 break;
	         case 1:
	        	 if (isUpgradable(1)) 
	        		 _editor.putInt("farmer", 2);
	        	 break;
	         case 2:	        	 
	        	 if (isUpgradable(2)) 
	        		 _editor.putInt("farmer", 3);
	        	 break;
	         case 3: 
	        	 if (isUpgradable(3)) 
	        		 _editor.putInt("farmer", 4);
	        	 break;
	         case 4: 
	        	 if (isUpgradable(4)) 
	        		 _editor.putInt("farmer", 5);
	        	 break;
		}
		
		_editor.commit();
		Farmer.changeShoot(prefs.getInt("farmer", 0));
		setStarImage(R.id.up_state_farmer, prefs.getInt("farmer", 0));
	}
	
	/**
	 * Deducts and persists the price only when the balance covers it; returning false leaves money
	 * untouched.
	 */
	private boolean isUpgradable(int level) {
		if (_playerMoney >= UPGRADE_PRICE[level]) {
			_playerMoney -= UPGRADE_PRICE[level];
			SharedPreferences.Editor _editor = prefs.edit();
			_editor.putInt("money", _playerMoney);
			_editor.commit();
			return true;
		}
		return false;
	}
	
	private void hideButton(int id) {
		Button upButton = (Button) findViewById(id);
		upButton.setVisibility(View.INVISIBLE);	
	}
	
	private void setStarImage(int type, int value) {
		// Both buttons are checked on every call, so either handler hides whichever button has
		// reached level 5.
		if (prefs.getInt("dog", 0) >= 5) hideButton(R.id.but_up_dog);
		if (prefs.getInt("farmer", 0) >= 5) hideButton(R.id.but_up_farmer);

		ImageView upgrade = (ImageView) findViewById(type);
		
		// Clamping keeps the index inside the six entries of _stars.
		if (value < 0) value = 0;
		if (value > 5) value = 5;
		
		upgrade.setBackgroundResource(_stars[value]);
		
		TextView _text = (TextView) findViewById(R.id.amount);
		_text.setText(Integer.toString(_playerMoney));
		
		TextView _text1 = (TextView) findViewById(R.id.price_dog);
		_text1.setText(Integer.toString(UPGRADE_PRICE[prefs.getInt("dog", 0)]));
		TextView _text2 = (TextView) findViewById(R.id.price_farmer);
		_text2.setText(Integer.toString(UPGRADE_PRICE[prefs.getInt("farmer", 0)]));
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            	// Before ECLAIR the framework does not call onBackPressed itself, so it is called
            	// here; later versions reach it through super.onKeyDown.
            	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
                    onBackPressed();
                    }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	public void onBackPressed() {
		finish();
		System.gc();
	}
	/**
	 * Lets a view close the screen the same way the back key does.
	 */
	public void close(View view) {
		onBackPressed();
	}
}
