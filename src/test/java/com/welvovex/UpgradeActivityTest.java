/*
 * Tests the upgrade shop under Robolectric by seeding or earning money, opening the shop, clicking
 * its upgrade buttons and checking the shown texts, star drawables, stored preferences and the
 * static Dog and Farmer stats. The shop and the tests share the "myDataStorage" preferences, so
 * money written there before opening the shop is what the shop shows and spends.
 */
package com.welvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The upgrade shop, opened after a won round. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class UpgradeActivityTest {

	private UpgradeActivity shop;

	private SharedPreferences storage() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("myDataStorage", Context.MODE_PRIVATE);
	}

	private String text(int id) {
		return ((TextView) shop.findViewById(id)).getText().toString();
	}

	private int stars(int id) {
		// Reads the resource id the background drawable was created from, so the star level is
		// checked as a drawable id rather than by pixels.
		return shadowOf(shop.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private void openShop() throws Exception {
		shop = (UpgradeActivity) LaunchTest.start(new Intent("com.welvovex.UpgradeActivity")).get();
	}

	@Test
	public void moneyOfAWonRoundBuysADogLevel() throws Exception {
		Round round = new Round(0);
		round.grazeAll();
		round.deliver(5);
		round.frame();
		round.tapLater();
		round.touch(MotionEvent.ACTION_UP, 400, 300);
		// Launches the exact intent the won round started, so the shop opens with the money that
		// round earned.
		shop = (UpgradeActivity) LaunchTest.start(shadowOf(round.activity).getNextStartedActivity()).get();
		assertEquals("125", text(R.id.amount));
		assertEquals("100", text(R.id.price_dog));
		assertEquals(R.drawable.star0, stars(R.id.up_state_dog));

		shop.findViewById(R.id.but_up_dog).performClick();
		assertEquals("25", text(R.id.amount));
		assertEquals("200", text(R.id.price_dog));
		assertEquals(R.drawable.star1, stars(R.id.up_state_dog));
		// One bought dog level raises the static Dog.SPEED, which outlives the activity and is
		// seen by later rounds.
		assertEquals(6, Dog.SPEED);

		shop.findViewById(R.id.but_up_close).performClick();
		assertTrue(shop.isFinishing());
	}

	@Test
	public void eachUpgradeClimbsThePriceLadderToItsLastLevel() throws Exception {
		// 2 × (100 + 200 + 325 + 475 + 625) = 3450 buys all five levels of both upgrades exactly,
		// so the balance ends at 0.
		storage().edit().putInt("money", 2 * (100 + 200 + 325 + 475 + 625)).commit();
		openShop();
		String[] prices = {"200", "325", "475", "625", "0"};
		for (int level = 1; level <= 5; level++) {
			shop.findViewById(R.id.but_up_dog).performClick();
			shop.findViewById(R.id.but_up_farmer).performClick();
			assertEquals(prices[level - 1], text(R.id.price_dog));
			assertEquals(prices[level - 1], text(R.id.price_farmer));
		}
		assertEquals("0", text(R.id.amount));
		assertEquals(R.drawable.star5, stars(R.id.up_state_dog));
		assertEquals(R.drawable.star5, stars(R.id.up_state_farmer));
		assertEquals(View.INVISIBLE, shop.findViewById(R.id.but_up_dog).getVisibility());
		assertEquals(View.INVISIBLE, shop.findViewById(R.id.but_up_farmer).getVisibility());
		assertEquals(10, Dog.SPEED);
		assertEquals(30, Farmer._shootDelayTime);

		// At the last level a further dog upgrade changes neither the stored level nor the money.
		shop.upgradeDog(null);
		assertEquals(5, storage().getInt("dog", 0));
		assertEquals(0, storage().getInt("money", -1));
	}

	@Test
	public void tooLittleMoneyBuysNothing() throws Exception {
		// 99 is one below the first price of 100, so neither click can buy.
		storage().edit().putInt("money", 99).commit();
		openShop();
		shop.findViewById(R.id.but_up_dog).performClick();
		shop.findViewById(R.id.but_up_farmer).performClick();
		assertEquals("99", text(R.id.amount));
		assertEquals(R.drawable.star0, stars(R.id.up_state_dog));
		assertEquals(0, storage().getInt("dog", 0));
		assertEquals(0, storage().getInt("farmer", 0));
		assertEquals(99, storage().getInt("money", 0));
	}

	@Test
	public void boughtLevelsReachTheNextRoundAndTheSavedPlayer() throws Exception {
		storage().edit().putInt("money", 300).commit();
		openShop();
		shop.findViewById(R.id.but_up_farmer).performClick();
		shop.close(null);
		// Resetting the static stats makes the asserted values come from the new round reapplying
		// the saved levels, not from the shop's earlier changes.
		Dog.changeSpeed(0);
		Farmer.changeShoot(0);

		Round round = new Round(1);
		assertEquals(46, Farmer._shootDelayTime);
		assertEquals(5, Dog.SPEED);
		Player saved = Player.load(round.activity, "playerInfo");
		// 300 minus the 100 paid for farmer level one leaves 200 in the saved player.
		assertEquals(200, saved.getBalance());
		assertEquals(1, saved.getFarmerLevel());
	}
}
