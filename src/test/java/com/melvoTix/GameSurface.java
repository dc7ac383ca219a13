package com.melvoTix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Plays the system's part for the game view's surface under Robolectric: it calls the callback
 * that SurfaceAnimationView registered with a holder whose canvas draws into a Bitmap, so the
 * view starts its own draw thread, and shows about sixty frames a second, as a phone's display
 * does. What the player does and sees happens between two frames.
 */
class GameSurface extends ShadowSurfaceView.FakeSurfaceHolder {
	/** Colours of the placeholder art. */
	static final int ZOMBIE = Color.rgb(40, 170, 40), DYING = Color.rgb(90, 30, 30);

	final SurfaceAnimationView view;
	final Bitmap frame;
	private final ReentrantLock drawing = new ReentrantLock(true);
	private float fingerX, fingerY;

	GameSurface(Activity game) {
		view = (SurfaceAnimationView) game.findViewById(R.id.knightmareView);
		frame = Bitmap.createBitmap((int) GameUtil.w, (int) GameUtil.h, Bitmap.Config.ARGB_8888);
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(this);
		}
		try {
			waitFor(() -> game().drawTime > 0);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public Canvas lockCanvas(Rect dirty) {
		drawing.lock();
		return new Canvas(frame);
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
		drawing.unlock();
		try {
			Thread.sleep(16);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	DrawRunning game() {
		return view.getThread();
	}

	/** Runs between two frames, on the calling thread. */
	void betweenFrames(Runnable action) {
		drawing.lock();
		try {
			action.run();
		} finally {
			drawing.unlock();
		}
	}

	/** Whether a pixel of the last frame has the colour, give or take what 16-bit art loses. */
	boolean shows(float x, float y, int colour) {
		int[] pixel = new int[1];
		betweenFrames(() -> pixel[0] = frame.getPixel((int) x, (int) y));
		return Math.abs(Color.red(pixel[0]) - Color.red(colour)) < 8 && Math.abs(Color.green(pixel[0]) - Color.green(colour)) < 8
				&& Math.abs(Color.blue(pixel[0]) - Color.blue(colour)) < 8;
	}

	/** Sends a touch to the game view; x and y alternate, one pair a finger. */
	void touch(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		betweenFrames(() -> view.dispatchTouchEvent(event));
	}

	/** Waits up to twenty seconds, running what the draw thread posts to the main thread. */
	void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		for (shadowOf(Looper.getMainLooper()).idle(); !condition.getAsBoolean(); shadowOf(Looper.getMainLooper()).idle()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the game did not get there in time");
			}
			Thread.sleep(10);
		}
	}

	/** Where a zombie stands, as the player sees it: the middle of the first zombie-green run. */
	float findZombie() {
		float[] found = { Float.NaN };
		betweenFrames(() -> {
			int y = (int) (GameUtil.h / 2 + 40 * GameUtil.beishu - game().bg_offset_Y);
			for (int x = 0; x < frame.getWidth() && Float.isNaN(found[0]); x++) {
				int end = x;
				while (end < frame.getWidth() && frame.getPixel(end, y) == ZOMBIE) {
					end++;
				}
				if (end - x > 10) {
					found[0] = (x + end) / 2f + game().bg_offset_X;
				}
				x = end;
			}
		});
		return found[0];
	}

	/** Puts a finger where the crosshair lands on the spot (x, y) of the unpanned background. */
	void aim(float x, float y) throws InterruptedException {
		fingerX = (x + GameUtil.w / 2) / 2;
		fingerY = (y + 60 * GameUtil.beishu + GameUtil.h / 2) / 2;
		touch(MotionEvent.ACTION_DOWN, fingerX, fingerY);
		DrawRunning game = game();
		waitFor(() -> game.bg_offset_X == game.bg_offset_X_Pr && game.bg_offset_Y == game.bg_offset_Y_Pr);
	}

	/** A second finger on the fire button while the first one aims. */
	void fire() {
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), fingerX, fingerY,
				GameUtil.w - 40 * GameUtil.beishu, GameUtil.h - 40 * GameUtil.beishu);
	}

	void release() {
		touch(MotionEvent.ACTION_UP, fingerX, fingerY);
	}

	void close() {
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceDestroyed(this);
		}
	}
}
