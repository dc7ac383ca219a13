/*
 * Drives the game screen end to end under native graphics. open saves level and weapon choices as
 * Play does and builds KillZoneOfZombieActivity; play then wraps it in a GameSurface whose frames
 * land in a Bitmap. Tests touch, aim and fire through GameSurface and check both DrawRunning
 * fields and pixels of the last frame. Anything the draw thread hands to the main thread, such as
 * the end panels, appears only once waitFor or idle drains the main looper. Each surface a test
 * makes is destroyed in stopDrawing.
 */
package com.melvoTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/** The game screen on the 800x480 screen of robolectric.properties: beishu is 480/320 = 1.5. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameScreenTest {
	/**
	 * Set by play, so stopDrawing can close the surface even after a failed assertion.
	 */
	private GameSurface surface;

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("dasangying", Context.MODE_PRIVATE);
	}

	/** Opens the game screen as Play leaves it: level and weapons saved. */
	private static KillZoneOfZombieActivity open(int level, int gun, int pistol) {
		// wuqiType_1 is read into Setting.wuqiType[0] and wuqiType_2 into wuqiType[1], as the
		// first test checks.
		prefs().edit().putInt("currentLevel", level).putInt("wuqiType_1", gun).putInt("wuqiType_2", pistol).commit();
		return Robolectric.buildActivity(KillZoneOfZombieActivity.class).setup().get();
	}

	/**
	 * Storing the surface in the field as well as returning it lets stopDrawing close it whatever
	 * the test does.
	 */
	private GameSurface play(KillZoneOfZombieActivity game) {
		surface = new GameSurface(game);
		return surface;
	}

	@After
	public void stopDrawing() {
		if (surface != null) {
			surface.close();
		}
	}

	/** Aims at a zombie the player sees and fires until it dies. */
	private static float shootZombie(GameSurface surface) throws InterruptedException {
		// findZombie returns NaN until a zombie-green run wider than 10 pixels shows on its scan
		// row, so this waits for the first drawn zombie.
		surface.waitFor(() -> !Float.isNaN(surface.findZombie()));
		float x = surface.findZombie();
		// The aim point is 60*beishu below the middle in background coordinates: 240 + 90 = 330 at
		// beishu 1.5. That is 30 pixels below the row findZombie scanned, on the same zombie.
		surface.aim(x, GameUtil.h / 2 + 60 * GameUtil.beishu);
		// The count is read before firing, so the wait below needs a kill made by this shot.
		int kills = surface.game().killZombies;
		surface.fire();
		surface.waitFor(() -> surface.game().killZombies > kills);
		return x;
	}

	private static void assertLevelScreenStarted(KillZoneOfZombieActivity game) {
		// Leaving the game starts LevelActivity and then kills the process; Robolectric only
		// records the kill, so the test can go on to check it.
		assertEquals(LevelActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void opensFullScreenWithPanelsHiddenAndAdRequested() {
		KillZoneOfZombieActivity game = open(3, 4, 2);
		assertEquals(3, Setting.currentLevel);
		assertEquals(4, Setting.wuqiType[0]);
		assertEquals(2, Setting.wuqiType[1]);
		assertEquals(1.5f, GameUtil.beishu, 0);
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(View.INVISIBLE, game.findViewById(R.id.gameover_layout).getVisibility());
		assertEquals(View.INVISIBLE, game.findViewById(R.id.guoguan_layout).getVisibility());
		// InterstitialAd.loadAd logs under this tag, so any entry shows the activity requested an
		// ad.
		assertFalse(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
	}

	@Test
	public void gameDrawsLevelAndHudWhileZombiesSpawnAndShoot() throws InterruptedException {
		GameSurface surface = play(open(1, 1, 1));
		DrawRunning game = surface.game();
		// Health drops only after a zombie has shot, so the frames checked below show a shortened
		// life bar.
		surface.waitFor(() -> game.health < 100);
		assertEquals(100, game.addZombieRate);
		// A full gun of type 1 holds 20 rounds.
		assertEquals(20, game.first_weapon_now_armor);
		assertTrue(surface.shows(400, 150, Color.rgb(110, 160, 200))); // level 1 background
		assertTrue(surface.shows(100, 470, Color.rgb(110, 80, 50))); // foreground strip
		assertTrue(surface.shows(630, 20, Color.rgb(20, 20, 60))); // weapon panel
		assertTrue(surface.shows(710, 52, Color.rgb(60, 60, 60))); // gun icon
		assertTrue(surface.shows(200, 45, Color.rgb(0, 220, 0))); // life bar
		assertFalse(surface.shows(355, 45, Color.rgb(0, 220, 0))); // shortened by the shot
		assertTrue(surface.shows(432, 334, Color.rgb(50, 50, 50))); // gun
		assertTrue(surface.shows(660, 325, Color.rgb(220, 30, 30))); // fire button, beside its word
		assertTrue(surface.shows(763, 210, Color.rgb(240, 220, 0))); // switch icon, above its word
		assertFalse(Float.isNaN(surface.findZombie()));
	}

	@Test
	public void dragMovesCrosshairAboveFingerAndPansBackground() throws InterruptedException {
		GameSurface surface = play(open(1, 1, 1));
		DrawRunning game = surface.game();
		// Drags from the middle to the lower right. The crosshair sits 90 pixels (60*beishu) above
		// the finger, and the background pans until both offsets reach their limits.
		surface.touch(MotionEvent.ACTION_DOWN, 400, 240);
		surface.touch(MotionEvent.ACTION_MOVE, 790, 470);
		assertEquals(790, game.frontSight_X, 0);
		assertEquals(470 - 90, game.frontSight_Y, 0);
		surface.waitFor(() -> game.bg_offset_X == 200 && game.bg_offset_Y == 120); // at the limits
		// The crosshair is drawn at the screen point 790, 470 - 90 = 380, with its red inner arm
		// and white outer arm above it.
		assertTrue(surface.shows(790, 380 - 7, Color.RED)); // inner arm of the crosshair
		assertTrue(surface.shows(790, 380 - 14, Color.WHITE)); // outer arm

		// First finger on the fire button, the second aims: the crosshair follows the second.
		surface.touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 760, 440, 300, 200);
		// Only the second finger moves, and the crosshair follows it, again 90 pixels higher.
		surface.touch(MotionEvent.ACTION_MOVE, 760, 440, 320, 210);
		assertEquals(320, game.frontSight_X, 0);
		assertEquals(210 - 90, game.frontSight_Y, 0);
	}

	@Test
	public void fireKillsZombieUnderCrosshairAndEmptyGunReloads() throws InterruptedException {
		GameSurface surface = play(open(1, 1, 1));
		DrawRunning game = surface.game();
		float x = shootZombie(surface);
		assertTrue(game.first_weapon_now_armor < 20);
		assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.snd_hkmp5));
		// Subtracting the pan turns the zombie's background position into screen pixels: x -
		// bg_offset_X across and 330 - bg_offset_Y down.
		float screenX = x - game.bg_offset_X, screenY = GameUtil.h / 2 + 60 * GameUtil.beishu - game.bg_offset_Y;
		surface.waitFor(() -> surface.shows(screenX - 38, screenY - 30, GameSurface.DYING));
		// The second finger stays on the fire button, so the gun keeps firing until it is empty.
		// reloadTime > 0 marks the reload, during which the count reads 0 until it refills to 20.
		surface.waitFor(() -> game.reloadTime > 0);
		assertEquals(0, game.first_weapon_now_armor);
		surface.waitFor(() -> game.first_weapon_now_armor == 20);
	}

	@Test
	public void switchIconSwapsToPistolWhichKillsOnlyTheZombieUnderCrosshair() throws InterruptedException {
		GameSurface surface = play(open(3, 1, 1));
		DrawRunning game = surface.game();
		// A tap 10 pixels from the right edge at mid height, 790,240, falls on the switch icon
		// drawn near 763,210.
		surface.touch(MotionEvent.ACTION_DOWN, GameUtil.w - 10, GameUtil.h / 2);
		surface.release();
		assertEquals(2, game.now_weapon_type);
		surface.waitFor(() -> surface.shows(710, 52, Color.rgb(70, 100, 160))); // pistol icon
		// The pistol starts with 10 rounds.
		assertEquals(10, game.pistol_now_armor);

		// Level 3's zombies stand at 240, 510 and 740: 375 is clearly beside them.
		surface.aim(375, GameUtil.h / 2 + 60 * GameUtil.beishu);
		// This shot spends a round but kills nothing, since the crosshair is beside every zombie.
		surface.fire();
		surface.waitFor(() -> game.pistol_now_armor < 10);
		surface.release();
		assertEquals(0, game.killZombies);

		// Aimed at a zombie this time, so the pistol's shot kills it and its own sound plays.
		float x = shootZombie(surface);
		surface.release();
		assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.snd_pistol_1));
		float screenX = x - game.bg_offset_X, screenY = GameUtil.h / 2 + 60 * GameUtil.beishu - game.bg_offset_Y;
		surface.waitFor(() -> surface.shows(screenX - 38, screenY - 30, GameSurface.DYING));
	}

	@Test
	public void healthRunningOutShowsGameOverAndTryAgainOpensLevels() throws InterruptedException {
		KillZoneOfZombieActivity activity = open(1, 1, 1);
		GameSurface surface = play(activity);
		DrawRunning game = surface.game();
		// A low health lets the zombies' own shots end the game quickly without any help from the
		// test.
		game.health = 5;
		surface.waitFor(() -> activity.findViewById(R.id.gameover_layout).getVisibility() == View.VISIBLE);
		assertTrue(game.isGameOver);
		assertTrue(game.health <= 0);
		activity.findViewById(R.id.tryagain_btn).performClick();
		assertLevelScreenStarted(activity);
	}

	@Test
	public void killingLevelTotalClearsLevelAndUnlocksNext() throws InterruptedException {
		KillZoneOfZombieActivity activity = open(1, 1, 1);
		GameSurface surface = play(activity);
		DrawRunning game = surface.game();
		assertEquals(30, game.totalZombieNumber);
		// With 29 of the 30 kills preset, the single kill made by shootZombie clears the level.
		game.killZombies = 29;
		shootZombie(surface);
		surface.waitFor(() -> activity.findViewById(R.id.guoguan_layout).getVisibility() == View.VISIBLE);
		assertTrue(game.isGameOver);
		// The new unlock level is kept both in Setting and in the saved preferences.
		assertEquals(2, Setting.jiesuoLevel);
		assertEquals(2, prefs().getInt("jiesuoLevel", 0));
		assertEquals("+2", ((TextView) activity.findViewById(R.id.jiqiang_text)).getText().toString());
		assertEquals("+1", ((TextView) activity.findViewById(R.id.shouqiang_text)).getText().toString());
		assertEquals("+1", ((TextView) activity.findViewById(R.id.dao_text)).getText().toString());
		activity.findViewById(R.id.next_btn).performClick();
		assertLevelScreenStarted(activity);
	}

	@Test
	public void backAsksToQuitNoKeepsPlayingExitSavesAndOpensLevels() {
		KillZoneOfZombieActivity game = open(2, 1, 1);
		LevelScreenTest.back(game);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The positive button is No: it closes the dialog, leaves the activity running and starts
		// nothing.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());
		assertEquals(null, shadowOf(game).getNextStartedActivity());

		LevelScreenTest.back(game);
		// jiesuoLevel is changed after the dialog opens and before Exit, which shows that Exit
		// saves the value current at its click, along with currentLevel 2 from open.
		Setting.jiesuoLevel = 3;
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, prefs().getInt("jiesuoLevel", 0));
		assertEquals(2, prefs().getInt("currentLevel", 0));
		assertLevelScreenStarted(game);
	}

	@Test
	public void ratingIsRemembered() {
		Context context = RuntimeEnvironment.getApplication();
		// With nothing saved yet this reads false; once savePinglun has run it reads true.
		assertFalse(GameUtil.getPinglun(context));
		GameUtil.savePinglun(context);
		assertTrue(GameUtil.getPinglun(context));
	}

	@Test
	public void settingFireCountsShotsOfCurrentWeapon() {
		// The activity is opened only so Setting and its handler are set up for the game.
		open(1, 1, 1);
		Setting.currentWuqi = 2;
		// Weapon 2 of kind 3 keeps its shots in zidan_num[1][2]; six shots leave one.
		Setting.wuqiType[1] = 3;
		for (int shot = 0; shot < 6; shot++) {
			Setting.fire();
		}
		assertEquals(1, Setting.zidan_num[1][2]);
		// Message 21 is queued after each shot with rounds left, and message 22 only when a shot
		// empties the weapon.
		assertTrue(Setting.settingHandler.hasMessages(21));
		assertFalse(Setting.settingHandler.hasMessages(22));
		Setting.fire();
		assertEquals(0, Setting.zidan_num[1][2]);
		assertTrue(Setting.settingHandler.hasMessages(22));
		// Once the queue is drained, a shot with nothing left changes nothing and queues no 21.
		// The other weapon's count, zidan_num[0][0], stays at 20 throughout.
		shadowOf(Looper.getMainLooper()).idle();
		Setting.fire();
		assertEquals(0, Setting.zidan_num[1][2]);
		assertFalse(Setting.settingHandler.hasMessages(21));
		assertEquals(20, Setting.zidan_num[0][0]);
	}

	@Test
	public void messageZeroSwapsRunningGunForCurrentWeapon() throws InterruptedException {
		GameSurface surface = play(open(1, 1, 1));
		DrawRunning game = surface.game();
		Setting.currentWuqi = 2;
		// Message 0 is handled while the draw thread is held between frames, so the gun is swapped
		// out of no half-drawn frame. Idling inside the lock runs the handler before the lock is
		// released.
		surface.betweenFrames(() -> {
			surface.view.getHandler().sendEmptyMessage(0);
			shadowOf(Looper.getMainLooper()).idle();
		});
		assertEquals(2, game.now_weapon_type);
		surface.waitFor(() -> surface.shows(710, 52, Color.rgb(70, 100, 160))); // pistol icon
		// Under the lock no frame reads the list, so its size and first entry are stable: one gun
		// animation, of type 2.
		surface.betweenFrames(() -> {
			assertEquals(1, game.gunAnimationDraws.size());
			assertEquals(2, game.gunAnimationDraws.get(0).type);
		});
	}

	@Test
	public void setStateShowsEndPanelWhoseButtonEndsProcess() throws InterruptedException {
		KillZoneOfZombieActivity activity = open(1, 1, 1);
		GameSurface surface = play(activity);
		RelativeLayout panel = new RelativeLayout(activity);
		ImageButton button = new ImageButton(activity);
		surface.view.setBackToMain(panel, button);
		surface.view.PlayBgSound(); // with no music player it plays nothing
		assertEquals(View.INVISIBLE, panel.getVisibility());
		// setState is called from the test thread; the panel only shows once the main looper has
		// been drained.
		surface.game().setState(2, "end");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, panel.getVisibility());
		// The panel's button ends the process, which Robolectric only records.
		button.performClick();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
