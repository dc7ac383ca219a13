/*
 * Checks the game's rules under Robolectric by saving level and unlock progress to the
 * "dasangying" preferences and then opening KillZoneOfZombieActivity, which reads them on setup.
 * Where frames matter, a GameSurface runs the view's own draw thread. The tests then change fields
 * of the running DrawRunning directly and wait, while the main looper is drained, for the panels
 * it brings up. The animation test needs no activity: it drives the frame classes with short real
 * sleeps. Static Setting fields are read back as the game leaves them.
 */
package com.melvoTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRulesTest {
	/**
	 * A field rather than a local, so stopDrawing can hand surfaceDestroyed to the view even when
	 * an assertion fails mid-test. A test that makes a second surface closes the first one itself.
	 */
	private GameSurface surface;

	private static KillZoneOfZombieActivity open(int level, int unlockLevel) {
		// commit writes synchronously, before buildActivity runs setup and reads these keys: level
		// goes to currentLevel and unlockLevel to jiesuoLevel.
		RuntimeEnvironment.getApplication().getSharedPreferences("dasangying", Context.MODE_PRIVATE).edit()
				.putInt("currentLevel", level).putInt("jiesuoLevel", unlockLevel).commit();
		return Robolectric.buildActivity(KillZoneOfZombieActivity.class).setup().get();
	}

	@After
	public void stopDrawing() {
		// Null in tests that never make a surface, such as the weapon bonus and animation tests.
		if (surface != null) {
			surface.close();
		}
	}

	private static String text(KillZoneOfZombieActivity game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	@Test
	public void gameEndsOnlyOnce() throws InterruptedException {
		KillZoneOfZombieActivity activity = open(1, 1);
		surface = new GameSurface(activity);
		DrawRunning game = surface.game();
		// Presetting the kill count to the level total makes the next frame see the level as
		// cleared without a shot.
		game.killZombies = game.totalZombieNumber;
		surface.waitFor(() -> activity.findViewById(R.id.guoguan_layout).getVisibility() == View.VISIBLE);
		game.health = 0;
		// Over twenty more frames, about a third of a second at GameSurface's 16 ms per frame,
		// zero health has time to act if the cleared game still checked it.
		int frame = game.drawTime;
		surface.waitFor(() -> game.drawTime > frame + 20);
		// 2 means level 1 was cleared once; a second end would also have shown the game-over
		// panel.
		assertEquals(2, Setting.jiesuoLevel);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.gameover_layout).getVisibility());
	}

	@Test
	public void unlockLevelStopsAtSixWithAllWeaponsAsBonus() {
		KillZoneOfZombieActivity game = open(3, 6);
		// Calling guoguan directly on level 3 with unlock level 6 leaves jiesuoLevel at 6, not 7.
		// The three labels then read 6, 4 and 3, the same counts as the jiqiang, shouqiang and dao
		// buttons in LevelScreenTest's WEAPONS.
		Setting.guoguan();
		// Drains the main looper so anything guoguan posted has run before the labels are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, Setting.jiesuoLevel);
		assertEquals("+6", text(game, R.id.jiqiang_text));
		assertEquals("+4", text(game, R.id.shouqiang_text));
		assertEquals("+3", text(game, R.id.dao_text));
	}

	@Test
	public void laterLevelsSpawnFasterAtTheirOwnPointsAndNeedMoreKills() throws InterruptedException {
		surface = new GameSurface(open(2, 2));
		// Level 1 uses rate 100 and total 30 (see GameScreenTest); level 2 lowers the rate to 90
		// and doubles the total to 60.
		assertEquals(90, surface.game().addZombieRate);
		assertEquals(60, surface.game().totalZombieNumber);
		// The pixel at (400, 150) shows each level's own background colour.
		assertTrue(surface.shows(400, 150, Color.rgb(150, 110, 170)));
		surface.close();

		surface = new GameSurface(open(3, 3));
		assertEquals(80, surface.game().addZombieRate);
		assertEquals(90, surface.game().totalZombieNumber);
		assertTrue(surface.shows(400, 150, Color.rgb(120, 140, 110)));
		// findZombie adds bg_offset_X, so x is in background coordinates and the 3-pixel check
		// against level 3's spawn points holds however far the view is panned.
		surface.waitFor(() -> !Float.isNaN(surface.findZombie()));
		float x = surface.findZombie();
		assertTrue("zombie at " + x, Math.abs(x - 240) < 3 || Math.abs(x - 510) < 3 || Math.abs(x - 740) < 3);
	}

	@Test
	public void animationFramesFollowTheirRules() throws InterruptedException {
		// Two 1x1 bitmaps make a two-frame animation; assertSame then tells the frames apart by
		// identity.
		Bitmap[] frames = { Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) };

		// An empty gun stays on its first frame though the trigger is held.
		GunAnimationDraw gun = new GunAnimationDraw(0, 0, frames, 0, true, 1, 1);
		// The first call and the 2 ms sleep give the animation time to advance if it were allowed
		// to.
		gun.nextFrame(true, true, 0);
		Thread.sleep(2);
		assertSame(frames[0], gun.nextFrame(true, true, 0));
		assertEquals(0, gun.step);

		// The sight waits on its first frame until the trigger is pulled.
		FrontSightAnimationDraw sight = new FrontSightAnimationDraw(0, 0, frames, 0, true, 1, 1f);
		sight.nextFrame(false, true);
		Thread.sleep(2);
		sight.nextFrame(false, true);
		assertEquals(0, sight.step);
		// Only the call with the first argument true moves the sight off frame 0.
		sight.nextFrame(true, true);
		assertEquals(1, sight.step);

		// A frozen zombie keeps its frame while its clock, which times its shots, goes on.
		ZombiesAnimationDraw zombie = new ZombiesAnimationDraw(0, 0, frames, 0, false, 2, 50, 1f);
		zombie.nextFrame(false);
		Thread.sleep(2);
		assertSame(frames[0], zombie.nextFrame(false));
		assertEquals(0, zombie.step);
		// The clock advanced across the two calls while step stayed at 0.
		assertEquals(1, zombie.drawTime);

		// A one-shot animation ends with null; a repeating one starts again.
		AnimationDraw once = new AnimationDraw(0, 0, frames, 0, false, 1);
		AnimationDraw again = new AnimationDraw(0, 0, frames, 0, true, 1);
		// Three calls with sleeps between them run both two-frame animations past their last
		// frame.
		for (int call = 0; call < 3; call++) {
			once.nextFrame();
			again.nextFrame();
			Thread.sleep(2);
		}
		assertNull(once.nextFrame());
		assertSame(frames[0], again.nextFrame());
	}

	@Test
	public void missingProgressReadsAsFirstLevelAndWeapons() {
		// Values other than 1 are set first, so the asserts show that getJiesuo overwrote them
		// with 1 when it found no saved keys.
		Setting.jiesuoLevel = 4;
		Setting.currentLevel = 3;
		Setting.wuqiType = new int[] { 5, 3, 2 };
		GameUtil.getJiesuo(RuntimeEnvironment.getApplication());
		assertEquals(1, Setting.jiesuoLevel);
		assertEquals(1, Setting.currentLevel);
		assertEquals(1, Setting.wuqiType[0]);
		assertEquals(1, Setting.wuqiType[1]);
		assertEquals(1, Setting.wuqiType[2]);
	}
}
