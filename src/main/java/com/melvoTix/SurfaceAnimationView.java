/*
 * A full-screen SurfaceView game screen. Each time its surface is created, it builds a DrawRunning
 * with the holder and a reply handler, then runs it on a new thread; when the surface is
 * destroyed, it stops that object and the background music. A touch listener turns fingers into
 * fields on that object: crosshair position, clamped background pan offsets, the fire flag, and
 * the weapon type. A second handler, exposed through getHandler, reloads the gun from
 * Setting.currentWuqi. These fields are written on the event thread while the drawing thread runs,
 * and only weapon swaps take the drawRunning lock.
 */
package com.melvoTix;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

/**
 * 自定义VIEW控件，用于显示动画
 */
public class SurfaceAnimationView extends SurfaceView  {
	private static final int CWJ_HEAP_SIZE = 10485760;// 设置内存为10M
	public Bitmap background;	// 定义一个Bitmap引用
	/**
	 * Public width, 480 until creatBackGround stores another value.
	 */
	public int width=480;
	// 定义控制推进线程的引用
	private DrawRunning drawRunning;
	SurfaceHolder myholder;	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this view, so
	 * weapon-swap messages run on that thread. Only message code 0 is handled; other codes are
	 * ignored.
	 */
	private Handler handler=new Handler(){

		public void handleMessage(Message msg) {
			switch(msg.what){
			//更换枪线程
			case 0:
				
				Log.e("Setting.currentWuqi=", ""+Setting.currentWuqi);
				// Expects the surface to exist already, because it locks and uses drawRunning.
				// Holding its monitor makes the clear and the re-add one step for any code that
				// locks the same object.
				synchronized (drawRunning) {
				drawRunning.gunAnimationDraws.clear();
				drawRunning.addNewGun(Setting.currentWuqi);
				}
			
				break;
			}	
		}
		
	};

	public SurfaceAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 获得应用程序本Context
		myContext = context;

		// 继续步骤：在创建这个View的同时
		// 获得控制该View的SurfaceHolder句柄
		
		getHolder().addCallback(new SurfaceHolder.Callback() {	
			// 实现SurfaceHolder中surfaceCreated方法
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// The same holder is passed to the drawing runnable below.
				myholder=holder;

		          // 开始描画线程，并传递一些必要的描画要素
				drawRunning=new DrawRunning(holder,new Handler(){
					@Override
					public void handleMessage(Message m) {
						// Bundle.getInt returns 0 when the key is absent, so a message without
						// "end_game" is treated the same as end_game 0.
						int should_end_game=m.getData().getInt("end_game");
						if (should_end_game==0)
						{
							// end_game_UI comes from setBackToMain, which must run before the game
							// can end.
							end_game_UI.setVisibility(View.VISIBLE);	
							StopBgSound();
							Log.e("recive", "recive");
						}
					}
				},myContext);
				
				// 执行描画线程
				new Thread(drawRunning).start();
			}
			
			// 实现SurfaceHolder中surfaceDestroyed方法
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// 停止描画线程
				drawRunning.stopDrawing();
				StopBgSound();
				// The empty block returns only once no other thread holds the holder's monitor.
				synchronized (holder) {
				}
				
			}
			
			// 实现SurfaceHolder中surfaceChanged方法
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
				// Pins the surface buffer to the size just reported for the surface.
				holder.setFixedSize(width, height);
			}
			
		});
		setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				// The first pass branches on finger count. Three or more fingers skip it and reach
				// only the second pass.
				if(event.getPointerCount()==1)
				{
					if(event.getAction() == MotionEvent.ACTION_DOWN) //单点触摸屏幕
					{		
							// 手指按下的响应事件，这是接收屏幕触摸的第一个事件。
						if(drawRunning!=null)
						{
							//*********************通过屏幕触点是否在射击按钮区域判断是否射击
							if(event.getX()<GameUtil.w&&event.getX()>GameUtil.w-GameUtil.beishu*80&&event.getY()>GameUtil.h-GameUtil.beishu*80&&event.getY()<GameUtil.h)
							{
								//****************射击
								drawRunning.isFire
								=true;
						
							}
							// Weapon-switch zone on the right edge around mid-height. With beishu
							// 1.5, w 720 and h 1280, that is x > 615 and 625 < y < 745. A type
							// other than 1 or 2 is not switched.
							if(event.getX()>(GameUtil.w-(70*GameUtil.beishu))&&event.getY()>(GameUtil.h/2f-(10*GameUtil.beishu))&&event.getY()<(GameUtil.h/2f+(70*GameUtil.beishu)))
							{
								//****************切换枪
									if(drawRunning.now_weapon_type==1)
									{
										
										// Swapping under the drawRunning lock keeps the empty list
										// between clear and addNewGun invisible to other code
										// locking the same object.
										synchronized (drawRunning) {
										drawRunning.gunAnimationDraws.clear();
										drawRunning.addNewGun(2);
										}
									}
									else if(drawRunning.now_weapon_type==2)
									{
										
										synchronized (drawRunning) {
										drawRunning.gunAnimationDraws.clear();
										drawRunning.addNewGun(1);
										}
									}
												
							}
						}
					}
					else if(event.getAction() == MotionEvent.ACTION_MOVE)
							{
								// 手指滑动的响应事件
								if(drawRunning!=null)
								{		     
									// Sliding a single finger cancels firing; firing resumes only
									// on a new press in the fire zone.
									drawRunning.isFire=false;
									// The crosshair is placed 60*beishu pixels above the finger.
									drawRunning.frontSight_X=event.getX();
									drawRunning.frontSight_Y=event.getY()-60*GameUtil.beishu;
									// The pan offset is the finger's distance from screen centre,
									// clamped to half the extra width of an 800*beishu-wide
									// background. With beishu 1.5 and w 720 the limit is 240, so x
									// 10 gives 10-360 = -350, clamped to -240.
									drawRunning.bg_offset_X_Pr=event.getX()-GameUtil.w/2f;
									if (drawRunning.bg_offset_X_Pr>(800*GameUtil.beishu-GameUtil.w)/2)
									{
										drawRunning.bg_offset_X_Pr=(800*GameUtil.beishu-GameUtil.w)/2;
									}
									else if (drawRunning.bg_offset_X_Pr<-(800*GameUtil.beishu-GameUtil.w)/2)
									{
										drawRunning.bg_offset_X_Pr=-(800*GameUtil.beishu-GameUtil.w)/2;
									}
									// Vertical pan is clamped to 80*beishu. With beishu 1.5 and h
									// 1280, y 1200 gives 560, clamped to 120.
									drawRunning.bg_offset_Y_Pr=event.getY()-GameUtil.h/2f;
									if (drawRunning.bg_offset_Y_Pr>(80*GameUtil.beishu))
									{
										drawRunning.bg_offset_Y_Pr=80*GameUtil.beishu;
									}
									else if (drawRunning.bg_offset_Y_Pr<-(80*GameUtil.beishu))
									{
										drawRunning.bg_offset_Y_Pr=-(80*GameUtil.beishu);
									}
								}
							}
							else if(event.getAction() == MotionEvent.ACTION_UP) 
								{
									// 手指松开的响应事件，这是接收屏幕触摸的最后一个事件
									if(drawRunning!=null)
									{
										//*********************手指松开，射击取消
										drawRunning.isFire
										=false;
									}
								}
				}
				else if(event.getPointerCount()==2)
				{
					Log.e("event.getPointerCount()==2", "out");
					//*********************通过屏幕触点是否在射击按钮区域判断是否射击
					Log.e("event.getPointerCount()==2", "in");
					// Two fingers, checked for any action. Pointer 0 is tested against a 60*beishu
					// fire box and pointer 1 against an 80*beishu box. Whichever finger is on the
					// button fires, and the other finger aims.
					if(drawRunning!=null)
					{
						if(event.getX(0)<GameUtil.w&&event.getX(0)>GameUtil.w-60*GameUtil.beishu&&event.getY(0)>GameUtil.h-60*GameUtil.beishu&&event.getY(0)<GameUtil.h)//第一个触点（0）的移动在射击按钮所在区域
						{
							//****************射击
							drawRunning.isFire=true;
							
							// Pointer 0 is on the button, so pointer 1 moves the crosshair and
							// pan.
							drawRunning.frontSight_X=event.getX(1);
							drawRunning.frontSight_Y=event.getY(1)-60*GameUtil.beishu;
							drawRunning.bg_offset_X_Pr=event.getX(1)-GameUtil.w/2f;
							if (drawRunning.bg_offset_X_Pr>(800*GameUtil.beishu-GameUtil.w)/2)
							{
								drawRunning.bg_offset_X_Pr=(800*GameUtil.beishu-GameUtil.w)/2;
							}
							else if (drawRunning.bg_offset_X_Pr<-(800*GameUtil.beishu-GameUtil.w)/2)
							{
								drawRunning.bg_offset_X_Pr=-(800*GameUtil.beishu-GameUtil.w)/2;
							}
							drawRunning.bg_offset_Y_Pr=event.getY(1)-GameUtil.h/2f;
							if (drawRunning.bg_offset_Y_Pr>(80*GameUtil.beishu))
							{
								drawRunning.bg_offset_Y_Pr=80*GameUtil.beishu;
							}
							else if (drawRunning.bg_offset_Y_Pr<-(80*GameUtil.beishu))
							{
								drawRunning.bg_offset_Y_Pr=-(80*GameUtil.beishu);
							}
							
						}
						else if(event.getX(1)<GameUtil.w&&event.getX(1)>GameUtil.w-80*GameUtil.beishu&&event.getY(1)>GameUtil.h-80*GameUtil.beishu&&event.getY(1)<GameUtil.h)//第2个触点的移动在射击按钮所在区域
						{
							//****************射击
							drawRunning.isFire
							=true;
							
							drawRunning.frontSight_X=event.getX(0);
							drawRunning.frontSight_Y=event.getY(0)-60*GameUtil.beishu;
							drawRunning.bg_offset_X_Pr=event.getX(0)-GameUtil.w/2f;
							if (drawRunning.bg_offset_X_Pr>(800*GameUtil.beishu-GameUtil.w)/2)
							{
								drawRunning.bg_offset_X_Pr=(800*GameUtil.beishu-GameUtil.w)/2;
							}
							else if (drawRunning.bg_offset_X_Pr<-(800*GameUtil.beishu-GameUtil.w)/2)
							{
								drawRunning.bg_offset_X_Pr=-(800*GameUtil.beishu-GameUtil.w)/2;
							}
							drawRunning.bg_offset_Y_Pr=event.getY(0)-GameUtil.h/2f;
							if (drawRunning.bg_offset_Y_Pr>(80*GameUtil.beishu))
							{
								drawRunning.bg_offset_Y_Pr=80*GameUtil.beishu;
							}
							else if (drawRunning.bg_offset_Y_Pr<-(80*GameUtil.beishu))
							{
								drawRunning.bg_offset_Y_Pr=-(80*GameUtil.beishu);
							}
						}
						else
						{
							// Neither finger is on the button: pointer 0 aims, and isFire keeps
							// its earlier value.
							drawRunning.frontSight_X=event.getX(0);
							drawRunning.frontSight_Y=event.getY(0)-60*GameUtil.beishu;
							drawRunning.bg_offset_X_Pr=event.getX(0)-GameUtil.w/2f;
							if (drawRunning.bg_offset_X_Pr>(800*GameUtil.beishu-GameUtil.w)/2)
							{
								drawRunning.bg_offset_X_Pr=(800*GameUtil.beishu-GameUtil.w)/2;
							}
							else if (drawRunning.bg_offset_X_Pr<-(800*GameUtil.beishu-GameUtil.w)/2)
							{
								drawRunning.bg_offset_X_Pr=-(800*GameUtil.beishu-GameUtil.w)/2;
							}
							drawRunning.bg_offset_Y_Pr=event.getY(0)-GameUtil.h/2f;
							if (drawRunning.bg_offset_Y_Pr>(80*GameUtil.beishu))
							{
								drawRunning.bg_offset_Y_Pr=80*GameUtil.beishu;
							}
							else if (drawRunning.bg_offset_Y_Pr<-(80*GameUtil.beishu))
							{
								drawRunning.bg_offset_Y_Pr=-(80*GameUtil.beishu);
							}
							
						}
						
					}
					
				}
				Log.e("event.getPointerCount()+++OUT", "="+event.getPointerCount());
				// This second pass runs after the first one for every event, not instead of it, so
				// any crosshair, offset or isFire value it writes overrides what the first pass
				// set. A two-finger move is left to the first pass, which aims with the finger
				// that is not on the fire button.
				if(event.getAction() == MotionEvent.ACTION_DOWN) //这里是处理第一个触摸点触碰屏幕的动作
				{		
					Log.e("event.getPointerCount()", "="+event.getPointerCount());
					// A single-finger press uses a 60*beishu fire box, smaller than the first
					// pass's 80*beishu box. This branch only ever sets isFire to true, so a press
					// inside the larger box still fires. The crosshair then jumps to the press
					// point unconditionally, including after a press on the weapon-switch zone.
					if(event.getPointerCount()==1)
					{

						// 手指按下的响应事件，这是接收屏幕触摸的第一个事件。
						if(drawRunning!=null)
						{

							//*********************通过屏幕触点是否在射击按钮区域判断是否射击
							if(event.getX()<GameUtil.w&&event.getX()>GameUtil.w-60*GameUtil.beishu&&event.getY()>GameUtil.h-60*GameUtil.beishu&&event.getY()<GameUtil.h)
							{
								//****************射击
								drawRunning.isFire
								=true;	
								
							}
							drawRunning.frontSight_X=event.getX();
							drawRunning.frontSight_Y=event.getY()-60*GameUtil.beishu;
							drawRunning.bg_offset_X_Pr=event.getX()-GameUtil.w/2f;
							if (drawRunning.bg_offset_X_Pr>(800*GameUtil.beishu-GameUtil.w)/2)
							{
								drawRunning.bg_offset_X_Pr=(800*GameUtil.beishu-GameUtil.w)/2;
							}
							else if (drawRunning.bg_offset_X_Pr<-(800*GameUtil.beishu-GameUtil.w)/2)
							{
								drawRunning.bg_offset_X_Pr=-(800*GameUtil.beishu-GameUtil.w)/2;
							}
							drawRunning.bg_offset_Y_Pr=event.getY()-GameUtil.h/2f;
							if (drawRunning.bg_offset_Y_Pr>(80*GameUtil.beishu))
							{
								drawRunning.bg_offset_Y_Pr=80*GameUtil.beishu;
							}
							else if (drawRunning.bg_offset_Y_Pr<-(80*GameUtil.beishu))
							{
								drawRunning.bg_offset_Y_Pr=-(80*GameUtil.beishu);
							}
						}
					}
					else if(event.getPointerCount()==2)
					{
						//*********************通过屏幕触点是否在射击按钮区域判断是否射击
						if(drawRunning!=null)
						{
	
							// Same finger-to-role rule as the first pass's two-finger case, but
							// both boxes here are 60*beishu.
							if(event.getX(0)<GameUtil.w&&event.getX(0)>GameUtil.w-60*GameUtil.beishu&&event.getY(0)>GameUtil.h-60*GameUtil.beishu&&event.getY(0)<GameUtil.h)//第一个触点（0）的移动在射击按钮所在区域
							{
								//****************射击
								drawRunning.isFire
								=true;
								drawRunning.frontSight_X=event.getX(1);
								drawRunning.frontSight_Y=event.getY(1)-60*GameUtil.beishu;
								drawRunning.bg_offset_X_Pr=event.getX(1)-GameUtil.w/2f;
								if (drawRunning.bg_offset_X_Pr>(800*GameUtil.beishu-GameUtil.w)/2)
								{
									drawRunning.bg_offset_X_Pr=(800*GameUtil.beishu-GameUtil.w)/2;
								}
								else if (drawRunning.bg_offset_X_Pr<-(800*GameUtil.beishu-GameUtil.w)/2)
								{
									drawRunning.bg_offset_X_Pr=-(800*GameUtil.beishu-GameUtil.w)/2;
								}
								drawRunning.bg_offset_Y_Pr=event.getY(1)-GameUtil.h/2f;
								if (drawRunning.bg_offset_Y_Pr>(80*GameUtil.beishu))
								{
									drawRunning.bg_offset_Y_Pr=80*GameUtil.beishu;
								}
								else if (drawRunning.bg_offset_Y_Pr<-(80*GameUtil.beishu))
								{
									drawRunning.bg_offset_Y_Pr=-(80*GameUtil.beishu);
								}
								
							}
							else if(event.getX(1)<GameUtil.w&&event.getX(1)>GameUtil.w-60*GameUtil.beishu&&event.getY(1)>GameUtil.h-60*GameUtil.beishu&&event.getY(1)<GameUtil.h)//第2个触点的移动在射击按钮所在区域
							{
								//****************射击
								drawRunning.isFire
								=true;
								drawRunning.frontSight_X=event.getX(0);
								drawRunning.frontSight_Y=event.getY(0)-60*GameUtil.beishu;
								drawRunning.bg_offset_X_Pr=event.getX(0)-GameUtil.w/2f;
								if (drawRunning.bg_offset_X_Pr>(800*GameUtil.beishu-GameUtil.w)/2)
								{
									drawRunning.bg_offset_X_Pr=(800*GameUtil.beishu-GameUtil.w)/2;
								}
								else if (drawRunning.bg_offset_X_Pr<-(800*GameUtil.beishu-GameUtil.w)/2)
								{
									drawRunning.bg_offset_X_Pr=-(800*GameUtil.beishu-GameUtil.w)/2;
								}
								drawRunning.bg_offset_Y_Pr=event.getY(0)-GameUtil.h/2f;
								if (drawRunning.bg_offset_Y_Pr>(80*GameUtil.beishu))
								{
									drawRunning.bg_offset_Y_Pr=80*GameUtil.beishu;
								}
								else if (drawRunning.bg_offset_Y_Pr<-(80*GameUtil.beishu))
								{
									drawRunning.bg_offset_Y_Pr=-(80*GameUtil.beishu);
								}
							}
						}
					}
				}
				else if(event.getAction() == MotionEvent.ACTION_MOVE&&event.getPointerCount()!=2) //这里是处理第一个触摸点在滑动时候的动作
				{
							// 手指滑动的响应事件
							if(drawRunning!=null)
							{		     
								// Reached by a move with one finger, or with three or more; isFire
								// is left unchanged. For three or more fingers this is the only
								// aiming that happens.
								drawRunning.frontSight_X=event.getX(0);
								drawRunning.frontSight_Y=event.getY(0)-60*GameUtil.beishu;	
								drawRunning.bg_offset_X_Pr=event.getX()-GameUtil.w/2f;
								if (drawRunning.bg_offset_X_Pr>(800*GameUtil.beishu-GameUtil.w)/2)
								{
									drawRunning.bg_offset_X_Pr=(800*GameUtil.beishu-GameUtil.w)/2;
								}
								else if (drawRunning.bg_offset_X_Pr<-(800*GameUtil.beishu-GameUtil.w)/2)
								{
									drawRunning.bg_offset_X_Pr=-(800*GameUtil.beishu-GameUtil.w)/2;
								}
								drawRunning.bg_offset_Y_Pr=event.getY()-GameUtil.h/2f;
								if (drawRunning.bg_offset_Y_Pr>(80*GameUtil.beishu))
								{
									drawRunning.bg_offset_Y_Pr=80*GameUtil.beishu;
								}
								else if (drawRunning.bg_offset_Y_Pr<-(80*GameUtil.beishu))
								{
									drawRunning.bg_offset_Y_Pr=-(80*GameUtil.beishu);
								}
							}
				}
				else if(event.getAction() == MotionEvent.ACTION_UP) //这里是处理第一个触摸点离开屏幕的动作
				{
							// 手指松开的响应事件，这是接收屏幕触摸的最后一个事件
							if(drawRunning!=null)
							{
								//*********************手指松开，射击取消
								drawRunning.isFire
								=false;
							}
				}
				// Returning true consumes the press, so the listener keeps receiving the move and
				// up events that follow.
				return true;	
			}
		});
	}
	/**
	 * Overrides View.getHandler, so callers get the weapon-swap handler rather than the view's
	 * own; sending it what 0 reloads the gun from Setting.currentWuqi.
	 */
	public Handler getHandler(){
		return handler;
	}

	/**
	 * 获取布局文件所在的上下文
	 */
	public Context myContext;
	
	//背景音乐
MediaPlayer BigSound;

	// 播放声音
	public void PlayBgSound() {
		// With no music player there is nothing to play.
		if (BigSound != null) {
			BigSound.setVolume(2f, 2f);
			// The isPlaying check stops a repeated call from restarting music that is already
			// playing; looping is set only when starting.
			if (!BigSound.isPlaying()) {
				BigSound.setLooping(true);
				BigSound.start();
			}
		}
	}
	// 停止播放声音
	public void StopBgSound() {
		// Stops only a player that exists and is playing, so calling it from both the end-game
		// reply and surfaceDestroyed does nothing the second time.
		if (BigSound != null && BigSound.isPlaying()) {
			BigSound.stop();
		}
	}
/**
 * Only records the width in the public field; it draws nothing.
 */
public void creatBackGround(int width)
{
	
this.width=width;
	
}
/**
 * Returns null until the first surfaceCreated, and after that the object belonging to the latest
 * surface.
 */
public DrawRunning getThread()
{
	return this.drawRunning;
}

public void onAccuracyChanged(Sensor sensor, int accuracy) {
	
}

public RelativeLayout end_game_UI;
public ImageButton back_to_button;
/**
 * Hides the end-game layout at once; the reply handler makes it visible when the game ends.
 */
public void setBackToMain(RelativeLayout myrela,ImageButton mybutton)
{
 this.end_game_UI=myrela;
 this.end_game_UI.setVisibility(View.INVISIBLE);
 this.back_to_button=mybutton;
 
 this.back_to_button.setOnClickListener(new   OnClickListener(){
	 @Override
	public void onClick(View v) {	 
			 
		 // Ends the whole app process immediately, so no activity lifecycle callbacks run
		 // afterwards.
		 android.os.Process.killProcess(android.os.Process.myPid());
		
	 } 
	 });
}
}
