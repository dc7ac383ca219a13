/*
 * Plays a timed frame animation whose advance the caller gates. nextFrame moves on only when
 * isDraw is true, and holds the first frame until isFire is true, so a cycle starts on a shot and
 * then plays to its end. Step, timestamp and repeat flag carry state across calls, and null means
 * a non-repeating cycle has ended.
 */
package com.melvoTix;

import android.graphics.Bitmap;

import java.util.Date;

public class FrontSightAnimationDraw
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

    protected  float offsetY = 0  ;

    protected int type;
    protected float degree;

    /**
     * 构造方法
     *
     * @param bitmap 仅有一张图片的动画
     */
    public FrontSightAnimationDraw(float x, float y, Bitmap bitmap, long duration, int myType)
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
    public FrontSightAnimationDraw(float x, float y, Bitmap[] bitmaps, long duration, boolean repeat, int myType)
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
    public FrontSightAnimationDraw(float x, float y, Bitmap[] bitmaps, long duration, boolean repeat, int myType,float degr)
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
    public Bitmap nextFrame(boolean isFire , boolean isDraw) {

        //先判断动画是否还在播放阶段
        if (step >= bitmaps.length)
        {
            // Without repeat, null is returned from here on because step stays past the end.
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
            // Both the elapsed time and isDraw must hold to advance. When isDraw is false the
            // current frame is returned and the timer keeps running.
            if(nowTime - lastBitmapTime > duration&&isDraw) // 可以进入下一帧的情况下
            {
                // Idles on the first frame without a shot. The timestamp is left as is, so once
                // isFire turns true the frame advances on that same call.
                if((!isFire)&&step == 0){
                    return bitmaps[step];
                }else {
                    lastBitmapTime = nowTime;
                    drawTime++;
                    // Once step is past 0, isFire no longer matters and the cycle plays through to
                    // the restart, where it waits on isFire again.
                    return bitmaps[step++];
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
