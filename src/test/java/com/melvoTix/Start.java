package com.melvoTix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game in its host, Robolectric, as a phone's home screen would, on the landscape
 * 800x480 screen of robolectric.properties: run it with mvn test -Dtest=Start. It opens the
 * launcher activity, taps level 1 and Play, plays the system's part for the game surface, lets
 * the game run with the crosshair on screen, and writes both screens to PNG files under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Activity level = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		View screen = level.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		String levelPng = write(shot, "level-screen.png");

		level.findViewById(R.id.btn_level_1).performClick();
		level.findViewById(R.id.level_play_btn).performClick();
		Activity game = launch(shadowOf(level).getNextStartedActivity());
		GameSurface surface = new GameSurface(game);
		surface.touch(MotionEvent.ACTION_DOWN, GameUtil.w / 2, GameUtil.h / 2);
		Thread.sleep(2000);
		Bitmap frame = Bitmap.createBitmap(surface.frame.getWidth(), surface.frame.getHeight(), Bitmap.Config.ARGB_8888);
		surface.betweenFrames(() -> new Canvas(frame).drawBitmap(surface.frame, 0, 0, null));
		String gamePng = write(frame, "game-screen.png");
		surface.close();
		System.out.println("Level screen: " + levelPng);
		System.out.println("Game screen: " + gamePng);
	}

	private static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	private static String write(Bitmap bitmap, String name) throws IOException {
		File file = new File("target", name).getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}
}
