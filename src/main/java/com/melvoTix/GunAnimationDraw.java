/*
 * Plays a timed frame animation gated by three caller inputs. isDraw must be true to advance, the
 * first frame holds until isFire, and an itArmo of 0 pins the first frame. Between calls, step,
 * timestamp and repeat flag carry the state, and null means a non-repeating cycle has ended.
 */
package com.melvoTix;

import android.graphics.Bitmap;

import java.util.Date;

public class GunAnimationDraw
{
    /** 动画渲染左上角坐标 X */
    protected float x;
    /** 动画渲染左上角坐标 Y */
    protected float y;
    /** 动画播放图片数组 */
    protected Bitmap[] bitmaps;
    /** 切换每张图片的时间，单位毫秒 */
    protected long duration;

    // 状态
    /** 当前动画播放图片数组的位置 */
    protected int step;
    /** 切换到当前图片的时间，单位为系统时间毫秒表示 */
    protected Long lastBitmapTime;
    /** 当前动画已经切换的帧数 */
    protected int drawTime;
    /** 是否循环播放动画 */
    protected boolean repeat;

    protected int type;
    protected int currType;

    /**
     * 构造方法
     *
     * @param bitmap 仅有一张图片的动画
     */
    public GunAnimationDraw(float x, float y, Bitmap bitmap, long duration, int myType)
    {
        Bitmap[] bitmaps = { bitmap };
        this.x = x;
        this.y = y;
        this.bitmaps = bitmaps;
        this.duration = duration;
        this.repeat = true;
        this.lastBitmapTime = null;
        this.step = 0;
        this.type = myType;
    }

    /**
     * 构造方法
     *
     * @param repeat 是否循环播放动画
     */
    public GunAnimationDraw(float x, float y, Bitmap[] bitmaps, long duration, boolean repeat, int myType)
    {
        this.x = x;
        this.y = y;
        this.bitmaps = bitmaps;
        this.duration = duration;
        this.repeat = repeat;
        this.lastBitmapTime = null;
        this.step = 0;
        this.type = myType;
    }
    /**
     * 构造方法
     *
     * @param repeat 是否循环播放动画
     */
    public GunAnimationDraw(float x, float y, Bitmap[] bitmaps, long duration, boolean repeat, int myType,int currType)
    {
        this.x = x;
        this.y = y;
        this.bitmaps = bitmaps;
        this.duration = duration;
        this.repeat = repeat;
        this.lastBitmapTime = null;
        this.step = 0;
        this.type = myType;
        // currType stays 0 with the other constructors.
        this.currType = currType;

    }


    /**
     * 获取动画当前应该渲染的图片
     */
    public Bitmap nextFrame(boolean isFire , boolean isDraw ,int itArmo) {

        //先判断动画是否还在播放阶段
        if (step >= bitmaps.length)
        {
            // Without repeat, null comes back on every later call since step stays past the end.
            if(!repeat) return null;
            lastBitmapTime = null;
        }

        if(lastBitmapTime == null) // 首次调用此方法或重新开始循环
        {
            // 设置存储时间
            lastBitmapTime = new Date().getTime();
            step = 0;
            return bitmaps[0];
        }
        else // 非首次调用此方法
        {
            // 获得当前时间
            long nowTime = System.currentTimeMillis();
            // Advances only when more than duration ms have passed and isDraw is true; otherwise
            // the current frame is returned.
            if(nowTime - lastBitmapTime > duration&&isDraw) // 可以进入下一帧的情况下
            {
                // Waits on frame 0 until isFire. The timestamp is not touched, so the advance
                // happens on the first drawn call after isFire turns true.
                if((!isFire)&&step == 0){
                    return bitmaps[step];
                }else {
                    // With itArmo at 0, frame 0 is shown but step and the timer stay frozen. For
                    // example, at step 2 it shows frame 0 while isDraw is true, and calls with
                    // isDraw false still show frame 2.
                    if(itArmo == 0){
                        return bitmaps[0];
                    }else {
                        lastBitmapTime = nowTime;
                        drawTime++;
                        // After a cycle starts, the remaining frames play on later calls
                        // regardless of isFire, as long as itArmo stays nonzero.
                        return bitmaps[step++];
                    }

                }

            }
            else // 进入下一帧未达到指定时间的情况下，直接返回当前图片
            {
                return bitmaps[step];
            }
        }
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }


}
