/*
 * Tests Player on its own, without Android. A fresh player given 13 rounds in mode 0 opens rounds
 * one step at a time, ignores unknown modes and indexes, keeps only the best score per round, and
 * never lets money go below zero.
 */
package com.welvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The rules of Player that the round select, the shop and the saves rest on. */
public class PlayerTest {

	private Player player;

	@Before
	public void newPlayer() {
		player = new Player();
		player.addNewMode(0, 13);
	}

	@Test
	public void roundsOpenInOrderAndUnknownOnesAreIgnored() {
		assertFalse(player.isRoundLocked(0, 0));
		assertTrue(player.isRoundLocked(0, 1));

		// Index 13 lies past rounds 0 to 12, and mode 1 was never added. After these calls the
		// unlocked count is 2.
		player.unlockRound(0, 1);
		player.unlockRound(0, 3);
		player.unlockRound(0, 13);
		player.unlockRound(1, 2);
		assertEquals(2, player.getNumberOfUnlockRound(0));
		assertFalse(player.isRoundLocked(0, 3));
	}

	@Test
	public void onlyAHigherScoreReplacesTheRecord() {
		player.setHighScore(0, 4, 300);
		// 200 is below the record of 300, and mode 1 does not exist, so neither call changes the
		// record.
		player.setHighScore(0, 4, 200);
		player.setHighScore(1, 4, 900);
		assertEquals(300, player.getHighScore(0, 4));
		player.setHighScore(0, 4, 350);
		assertEquals(350, player.getHighScore(0, 4));
	}

	@Test
	public void moneyIsNeverSetNegativeNorOverdrawn() {
		assertTrue(player.setMoney(200));
		// A negative amount is refused and the balance stays as it was.
		assertFalse(player.setMoney(-50));
		assertEquals(200, player.getBalance());

		// Withdrawing more than the balance fails, while withdrawing exactly the balance succeeds
		// and leaves 0.
		assertFalse(player.withdraw(201));
		assertEquals(200, player.getBalance());
		assertTrue(player.withdraw(200));
		assertEquals(0, player.getBalance());
	}
}
