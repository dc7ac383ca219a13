/*
 * Checks the level chooser. open saves jiesuoLevel to the same preferences the game uses and
 * builds LevelActivity, which reads it on setup. Tests tap level and weapon buttons and read back
 * view visibilities, background colours, Setting fields, saved preferences and the started
 * activity. Weapon buttons are found by resource name, so WEAPONS also fixes the order in which
 * shownWeapons reports them. back is shared with GameScreenTest.
 */
package com.melvoTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LevelScreenTest {
	/**
	 * Thirteen button ids, in screen order: six jiqiang, four shouqiang and three dao. All
	 * thirteen show at unlock level 6.
	 */
	private static final String[] WEAPONS = { "jiqiang_1", "jiqiang_2", "jiqiang_3", "jiqiang_4", "jiqiang_5",
			"jiqiang_6", "shouqiang_1", "shouqiang_2", "shouqiang_3", "shouqiang_4", "dao_1", "dao_2", "dao_3" };

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("dasangying", Context.MODE_PRIVATE);
	}

	/** Opens the level screen with the unlock level saved by earlier games. */
	private static LevelActivity open(int unlockLevel) {
		// commit writes the value before buildActivity, so setup reads it.
		prefs().edit().putInt("jiesuoLevel", unlockLevel).commit();
		return Robolectric.buildActivity(LevelActivity.class).setup().get();
	}

	private static View view(LevelActivity screen, String id) {
		// The name is resolved to an id at run time through getIdentifier, so ids can be listed as
		// strings.
		return screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
	}

	private static String shownWeapons(LevelActivity screen) {
		List<String> shown = new ArrayList<>();
		for (String weapon : WEAPONS) {
			if (view(screen, weapon).getVisibility() == View.VISIBLE) {
				shown.add(weapon);
			}
		}
		// Joined with spaces in WEAPONS order, so a whole set of shown buttons compares as one
		// string.
		return String.join(" ", shown);
	}

	private static int background(View view) {
		// Expects the background to be a plain ColorDrawable. The tests look for 0x99000000 on the
		// picked weapon and 0x66000000 on the others.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void locksFollowSavedUnlockLevel() {
		LevelActivity screen = open(1);
		// At unlock level 1 both locks show. Level 2 hides lock_2, and level 5 hides both.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.lock_2).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.lock_3).getVisibility());
		screen = open(2);
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.lock_2).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.lock_3).getVisibility());
		screen = open(5);
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.lock_2).getVisibility());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.lock_3).getVisibility());
	}

	@Test
	public void choosingLevelOpensWeaponsUnlockedSoFar() {
		LevelActivity screen = open(1);
		Setting.currentLevel = 1;
		// Level 2 is locked at unlock level 1, so tapping it opens no weapon panel and leaves
		// currentLevel at 1.
		screen.findViewById(R.id.btn_level_2).performClick();
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.wuqi_layout).getVisibility());
		assertEquals(1, Setting.currentLevel);
		screen.findViewById(R.id.btn_level_1).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.wuqi_layout).getVisibility());
		// Unlock level 1 shows only the first weapon of each kind.
		assertEquals("jiqiang_1 shouqiang_1 dao_1", shownWeapons(screen));

		screen = open(4);
		// At unlock level 4 the panel shows four jiqiang, two shouqiang and two dao. At level 6 it
		// shows all of them even for level 2, so the unlock level, not the chosen level, sets what
		// is shown.
		screen.findViewById(R.id.btn_level_3).performClick();
		assertEquals(3, Setting.currentLevel);
		assertEquals("jiqiang_1 jiqiang_2 jiqiang_3 jiqiang_4 shouqiang_1 shouqiang_2 dao_1 dao_2", shownWeapons(screen));

		screen = open(6);
		screen.findViewById(R.id.btn_level_2).performClick();
		assertEquals(String.join(" ", WEAPONS), shownWeapons(screen));
	}

	@Test
	public void tappedWeaponIsHighlightedAndStored() {
		LevelActivity screen = open(6);
		screen.findViewById(R.id.btn_level_1).performClick();
		screen.findViewById(R.id.jiqiang_3).performClick();
		screen.findViewById(R.id.shouqiang_2).performClick();
		screen.findViewById(R.id.dao_2).performClick();
		// Each kind keeps one pick, marked with the darker background. Its number goes to wuqiType
		// by kind: jiqiang to index 0, shouqiang to 1 and dao to 2.
		assertEquals(0x99000000, background(screen.findViewById(R.id.jiqiang_3)));
		assertEquals(0x66000000, background(screen.findViewById(R.id.jiqiang_1)));
		assertEquals(0x99000000, background(screen.findViewById(R.id.shouqiang_2)));
		assertEquals(0x66000000, background(screen.findViewById(R.id.shouqiang_4)));
		assertEquals(0x99000000, background(screen.findViewById(R.id.dao_2)));
		assertEquals(0x66000000, background(screen.findViewById(R.id.dao_3)));
		assertEquals(3, Setting.wuqiType[0]);
		assertEquals(2, Setting.wuqiType[1]);
		assertEquals(2, Setting.wuqiType[2]);
	}

	@Test
	public void playSavesProgressAndStartsGame() {
		LevelActivity screen = open(2);
		screen.findViewById(R.id.btn_level_2).performClick();
		screen.findViewById(R.id.jiqiang_2).performClick();
		screen.findViewById(R.id.shouqiang_1).performClick();
		screen.findViewById(R.id.level_play_btn).performClick();
		// Play saves the unlock level, the chosen level and both picks under the keys that
		// GameScreenTest.open writes. It then starts the game and kills the process, which
		// Robolectric only records.
		assertEquals(2, prefs().getInt("jiesuoLevel", 0));
		assertEquals(2, prefs().getInt("currentLevel", 0));
		assertEquals(2, prefs().getInt("wuqiType_1", 0));
		assertEquals(1, prefs().getInt("wuqiType_2", 0));
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(KillZoneOfZombieActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void backClosesWeaponPanelThenLeaves() {
		LevelActivity screen = open(1);
		screen.findViewById(R.id.btn_level_1).performClick();
		// The first back closes the weapon panel and keeps the screen; the second back finishes
		// the activity.
		back(screen);
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.wuqi_layout).getVisibility());
		assertFalse(screen.isFinishing());
		back(screen);
		assertTrue(screen.isFinishing());
	}

	static void back(android.app.Activity screen) {
		// A down is followed by an up because Activity's default handling acts on back at key up,
		// after a matching key down.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
