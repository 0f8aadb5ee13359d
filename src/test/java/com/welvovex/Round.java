package com.welvovex;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.android.controller.ActivityController;

/**
 * A round started as its button starts it: the menu saves the player as it pauses, then
 * GameActivity starts by its action and its view gets the surface size. It is played as GameThread
 * plays it, and sprites are placed only where play would bring them.
 */
class Round {

	final Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
	final ActivityController<? extends Activity> controller;
	final GameActivity activity;
	final GameView game;
	long time;

	Round(int round) throws Exception {
		LaunchTest.addClip(R.raw.theme_loop);
		LaunchTest.addClip(R.raw.ingame_loop);
		ActivityController<? extends Activity> menu = LaunchTest.start(new Intent("com.welvovex.SheepdogMaster"));
		SheepdogMaster.gameRound = round;
		menu.pause().stop();
		controller = LaunchTest.start(new Intent("com.welvovex.GameActivity"));
		activity = (GameActivity) controller.get();
		game = activity.game;
		game.layout(0, 0, 800, 480);
		game.surfaceChanged(game.getHolder(), 0, 800, 480);
	}

	GameModeNormal mode() {
		return (GameModeNormal) GameView.anUnitManager;
	}

	/** One frame of the game thread: update, then draw. */
	void frame() {
		time += 66;
		game.update(time);
		game.draw(canvas);
	}

	void touch(int action, int worldX, int worldY) {
		float x = worldX * GameView.SCALE - GameView.currentView.x;
		float y = worldY * GameView.SCALE - GameView.currentView.y + 70 * GameView.SCALE;
		game.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Keeps each sheep on a grass patch, as the dog would herd them, until all are full. */
	void grazeAll() {
		for (int tick = 0; tick < 1200 && !allFull(); tick++) {
			Sheep[] sheeps = mode()._sheeps;
			for (int i = 0; i < sheeps.length; i++) {
				GrassPatch patch = activePatch(i);
				if (sheeps[i]._isActive && !sheeps[i]._isFull) sheeps[i].reset(patch._coordinate.x, patch._coordinate.y);
			}
			frame();
		}
		assertTrue(allFull());
	}

	private GrassPatch activePatch(int i) {
		GrassPatch[] grasses = mode()._grasses;
		for (int k = 0; k < grasses.length; k++) {
			GrassPatch patch = grasses[(i + k) % grasses.length];
			if (patch._isActive && patch._nutrition > 0) return patch;
		}
		throw new AssertionError("no grass left");
	}

	private boolean allFull() {
		for (Sheep sheep : mode()._sheeps) if (sheep._isActive && !sheep._isFull) return false;
		return true;
	}

	/** Brings each full sheep into the pen beside the moving dog. */
	void deliver(int count) {
		GameView.anUnitManager._dog.reset(750, 480);
		touch(MotionEvent.ACTION_DOWN, 750, 800);
		for (Sheep sheep : mode()._sheeps) {
			if (count > 0 && sheep._isActive && sheep._isFull) {
				sheep.reset(750, 450);
				count--;
			}
		}
		frame();
	}

	void playToTheEnd() {
		for (int tick = 0; tick < 20000 && !GameView._roundEnd; tick++) frame();
		assertTrue(GameView._roundEnd);
	}

	/** A tap on the round-end screen, after the second it must stay up. */
	void tapLater() throws InterruptedException {
		Thread.sleep(1001);
		touch(MotionEvent.ACTION_UP, 400, 300);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	List<EnemySprite> enemies() throws Exception {
		return field(mode(), "_enemies");
	}

	void untilFirstWave() throws Exception {
		for (int tick = 0; tick < 400 && enemies().isEmpty(); tick++) frame();
	}
}
