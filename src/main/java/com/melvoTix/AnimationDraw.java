/*
 * Plays a frame-by-frame sprite animation timed against the wall clock. Each nextFrame call
 * returns the bitmap to draw now, and moves to the next array entry once more than duration
 * milliseconds have passed. Callers poll it on every render pass and draw the result at getX,
 * getY. A null result marks a finished non-repeating animation.
 */
package com.melvoTix;

import android.graphics.Bitmap;

import java.util.Date;

public class AnimationDraw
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
    protected float degree;

    /**
     * 构造方法
     *
     * @param bitmap 仅有一张图片的动画
     */
    public AnimationDraw(float x, float y, Bitmap bitmap, long duration, int myType)
    {
        // Wraps the single bitmap as a one-frame array; this constructor always loops.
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
    public AnimationDraw(float x, float y, Bitmap[] bitmaps, long duration, boolean repeat, int myType)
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
    public AnimationDraw(float x, float y, Bitmap[] bitmaps, long duration, boolean repeat, int myType,float degr)
    {
        this.x = x;
        this.y = y;
        this.bitmaps = bitmaps;
        this.duration = duration;
        this.repeat = repeat;
        this.lastBitmapTime = null;
        this.step = 0;
        this.type = myType;
        this.degree = degr;

    }


    /**
     * 获取动画当前应该渲染的图片
     */
    public Bitmap nextFrame() {

        //先判断动画是否还在播放阶段
        if (step >= bitmaps.length)
        {
            // Without repeat, this call and every later call return null, since step is not reset.
            if(!repeat) return null;
            // Clearing the timestamp sends a looping animation into the restart branch, which
            // reads bitmaps[0], so the array needs at least one bitmap.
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
            if(nowTime - lastBitmapTime > duration) // 可以进入下一帧的情况下
            {
                lastBitmapTime = nowTime;
                drawTime++;
                // Returns the frame already on screen, then advances. With three frames, step goes
                // 1, 2, 3 as each duration passes, and step 3 triggers the restart on the next
                // call.
                return bitmaps[step++];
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
