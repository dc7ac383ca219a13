/*
 * Holds a sprite's frames and position, and picks the frame to show from wall-clock time. Each
 * nextFrame call returns the frame at step, and step advances by at most one once more than
 * duration milliseconds have passed since the last switch.
 */
package com.melvoTix;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.Date;

/**
 * 动画连续播放
 */
public class ZombiesAnimationDraw {
    protected Bitmap[] bitmaps;
    protected float x, y;
    protected long duration; // 每一帧动画的持续时间
    /**
     * Null means playback has not started or must restart; the next nextFrame call then records
     * the time and shows frame 0.
     */
    protected Long lastBitmapTime;
    protected int step; // 当前所在帧。
    protected boolean repeat; // 是否重复播放
    protected float degree;
    /**
     * Counts how many duration intervals nextFrame has seen pass, whether or not step advanced.
     */
    protected int drawTime;


    protected boolean remove = false;
    protected int type;

    protected boolean isHit = false;

    protected Matrix matrix = new Matrix();

    protected int life;//生命

    protected float suoxiaobeishu;

    /**
     * Wraps the single bitmap in a one-frame array that always repeats; life and suoxiaobeishu
     * stay 0.
     */
    public ZombiesAnimationDraw(float x, float y, Bitmap bitmap, long duration,int myType) {
        Bitmap[] bmp = new Bitmap[]{bitmap};
        this.x = x;
        this.y = y;
        bitmaps = bmp;
        this.duration = duration;
        this.repeat = true;
        lastBitmapTime = null;
        step = 0;
        this.type=myType;
    }

    public ZombiesAnimationDraw(float x, float y, Bitmap[] bitmaps, long duration, boolean repeat,int myType) {
        this.x = x;
        this.y = y;
        this.bitmaps = bitmaps;
        this.duration = duration;
        this.repeat = repeat;
        lastBitmapTime = null;
        step = 0;
        this.type=myType;
    }

    public ZombiesAnimationDraw(float x, float y, Bitmap[] bitmaps, long duration, boolean repeat,int myType,int itLife,float suoxiaobeishu) {
        this.x = x;
        this.y = y;
        this.bitmaps = bitmaps;
        this.duration = duration;
        this.repeat = repeat;
        lastBitmapTime = null;
        step = 0;
        this.type=myType;
        this.life=itLife;
        this.suoxiaobeishu=suoxiaobeishu;
    }

    public Bitmap nextFrame(boolean draw) {
        Bitmap bitmap = null;
        // step equals bitmaps.length once the last frame has been shown. Without repeat the
        // animation ends and null is returned; with repeat, clearing the time sends control to the
        // restart branch below.
        if (step >= bitmaps.length) {
            if (!repeat) {
                return bitmap;
            }
            // 重新从第一帧开始播放
            lastBitmapTime = null;
        }
        if (lastBitmapTime == null) {
            lastBitmapTime = new Date().getTime();
            step = 0;
            bitmap = bitmaps[0];
        } else {
            long now = System.currentTimeMillis();
            // Example with 3 frames, duration 100, started at t: a call at t+150 with draw true
            // returns frame 0 and sets step to 1, so frame 1 shows from the next call until
            // another 100 ms pass.
            if (now - lastBitmapTime > duration) {
                lastBitmapTime = now;
                drawTime++;
                if (!draw)
                    bitmap = bitmaps[step];
                else
                    bitmap = bitmaps[step++];
            } else {
                bitmap = bitmaps[step];
            }
        }
        return bitmap;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
