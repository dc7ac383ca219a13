/*
 * Runs a shooting game's frame loop on a SurfaceHolder: each pass of run locks a canvas, and
 * doDraw advances all game state by one frame and then paints it. Other code steers play through
 * public fields such as the crosshair position, the background target offsets, the fire flags and
 * the weapon type. Animation entries come in four pairs of lists: callers add to a buffer under
 * the lock on this, and each draw method moves buffered entries into its live list before walking
 * it. Zombie entries move between walking, standing and firing stages, take health when they fire,
 * and turn into a death animation when a shot's hit test finds them. The constructor calls
 * prepareImage, which reads the level and weapon choices from Setting, loads and scales every
 * bitmap by GameUtil.beishu, loads the firing sounds, and queues the first gun and the crosshair
 * before any frame is drawn.
 */
package com.melvoTix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * One instance holds the whole state of one level, because the level and the weapon choices are
 * read only once, from the constructor; run is meant to be given to a Thread.
 */
public class DrawRunning implements Runnable

{
	
	
	public Matrix gun_matrix = new Matrix();
	
	private Bitmap weapon_bg;//武器背景
	private Bitmap weapon_posital;//手枪图标
	private Bitmap weapon_main;//机枪图标
	private Bitmap change_weapon;//交换武器图标
	private Bitmap fire_button;//开火按钮
	private Bitmap life_tiao;//生命条  
	private Bitmap life;//生命图标
	/**
	 * mainBg1 is drawn first each frame, centred and shifted against the view offset; mainBg2 is
	 * drawn later, over the zombies and the HUD, stretched into a rectangle wider than GameUtil.w.
	 */
	private Bitmap mainBg1;// 背景图一 
	private Bitmap mainBg2;// 背景图2 
	
	public int pistol_type=7;
	public int first_weapon_type=1;
	public int knife_type=11;
	/**
	 * Fire rates are passed to GunAnimationDraw by addNewGun as the fourth constructor argument,
	 * and prepareImage overwrites both of them from the chosen weapons.
	 */
	public int firstweapon_fire_rate=30;//武器发射速度 
	public int pistol_fire_rate=100;//手枪发射速度 
	/**
	 * Magazine counts: each shot in drawGunAnimation takes one from the matching *_now_armor, and
	 * doDraw sets it back to *_total_armor when a reload finishes.
	 */
	public int first_weapon_total_armor=20;//第一个武器总弹药 
	public int first_weapon_now_armor=20;//第一个武器当前弹药 
	public int pistol_total_armor=10;//手枪总弹药 
	public int pistol_now_armor=10;//手枪当前弹药 
	/**
	 * addNewGun sets this to 1, 2 or 3; doDraw treats 1 as the first weapon and any other value as
	 * the pistol when it picks the icon, the ammo text and the magazine to refill.
	 */
	public int now_weapon_type=1;//当前武器种类 
	/**
	 * 0 means no reload. drawGunAnimation sets it to 1 when the current magazine is empty, doDraw
	 * adds one each frame and refills at 100, so a reload lasts 99 frames.
	 */
	public int reloadTime=0; //是否处于换子弹状态
	/**
	 * This class only reads these two flags, passing them each frame to the nextFrame calls of the
	 * gun and crosshair entries.
	 */
	public boolean isFire=false;//是否处于开枪状态
	public boolean isDraw=true;//是否处于画子弹状态
	
	
	private Bitmap rengshoulei;//人手雷 
	
	private Bitmap[] frontSight_B; //瞄准镜
	private Bitmap first_weapon_frontSight_in;//准星
	private Bitmap first_weapon_frontSight_out;//准星 
	private Bitmap[] first_weapon;//第一种武器
	
	private Bitmap[] enemy_move;//怪物走动
	private Bitmap[] enemy_stay;//怪物站立
	private Bitmap[] enemy_down;//怪物倒下
	private Bitmap[] enemy_fire;//怪物开枪
	
	private Bitmap[] knife;//刀
	private Bitmap[] pistol; //手枪
	public int firstgun_demange=10;
	public int pistol_demange=10;
	public int knife_demange=10;
	
	// 准星的横坐标位置
	public float frontSight_X = 0;
	// 准星的纵坐标位置
	public float frontSight_Y = 0;
	/**
	 * Recoil lift for the crosshair's inner marks: each shot adds 2*beishu while it is below
	 * 6*beishu, and doDraw takes off 0.5*beishu per frame while it is above zero.
	 */
	public float frontSight_Offset_Y=0;//准星偏移
	/**
	 * Where the last shot went, copied from the crosshair when a shot is taken and set back to 0
	 * once that shot has hit a zombie.
	 */
	public float hit_X=0;
	public float hit_Y=0;

	// 背景横向偏移量
	public float bg_offset_X_Pr = 0;
	/**
	 * The *_Pr values are targets. doDraw moves bg_offset_X and bg_offset_Y toward them each
	 * frame, and both backgrounds, the zombies and the hit test subtract the current offsets.
	 */
	public float bg_offset_Y_Pr = 0;
	public float bg_offset_X = 0;
	// 背景纵向偏移量
	public float bg_offset_Y = 0;
	

	/**
	 * In each pair, new entries go into the buffer through the add*AnimationDraw methods under the
	 * lock on this. The draw methods merge the buffer into the live list before walking it, so an
	 * entry created during a walk, such as a death animation, never changes the list being
	 * iterated.
	 */
	private List<AnimationDraw> animationDraws;
	private List<AnimationDraw> buffers;
	private List<ZombiesAnimationDraw> zombiesAnimationDraws;
	private List<ZombiesAnimationDraw> zombiesBuffers;
	public List<GunAnimationDraw> gunAnimationDraws;
	public List<GunAnimationDraw> gunBuffers;
	private List<FrontSightAnimationDraw> frontSightAnimationDraws;
	private List<FrontSightAnimationDraw> frontSightBuffers;
	/**
	 * drawZombieAnimation also adds one whenever a zombie fires, so spawn timing counts those
	 * shots as well as frames.
	 */
	public  int drawTime = 0;// 帧计数，用来控制怪物出现的间隔

	private SurfaceHolder surfaceHolder;
	/**
	 * Volatile so that a stopDrawing call from another thread is seen by the loop in run, which
	 * then stops after the frame in progress.
	 */
	private volatile boolean running; // true时游戏进行
	public boolean isGameOver = false;
	/**
	 * Each hit adds one. doDraw ends the level when the count reaches totalZombieNumber, which
	 * prepareImage sets to 30, 60 or 90 by level.
	 */
	public  int killZombies = 0;
	public  int totalZombieNumber = 10;
	public  int allreadyAddZombie=0;
	/**
	 * A spawn is tried whenever drawTime is a multiple of this value, so a smaller value spawns
	 * more often. prepareImage sets 100, 90 or 80.
	 */
	public  int addZombieRate = 100;
	/**
	 * Starts at 100 and each zombie shot takes 5, so 20 shots end the game. The health bar is
	 * 2*beishu pixels wide per point.
	 */
	public  int health = 100;
	// 游戏信息显示区
	Paint paint_white;
	/**
	 * Receives the messages built in setState.
	 */
	private Handler mHandler;
	private Context gameContext;

		
	/**
	 * In soundPoolMap, keys 1 and 2 hold the sound IDs of the first weapon and the pistol.
	 * drawGunAnimation passes the gun entry's type to play as the key.
	 */
	public SoundPool soundPool;
	/** 声音池存放声音的哈希map */
	public HashMap<Integer, Integer> soundPoolMap;
	
	/** 音量值 */
	int streamVolume;


	/**
	 * Creates the lists, the sound pool and the HUD paint before it calls prepareImage, because
	 * prepareImage puts sounds into soundPoolMap and queues entries into the buffers.
	 */
	public DrawRunning(SurfaceHolder surfaceHolder, Handler handler, Context context)
	{
		this.surfaceHolder = surfaceHolder; // 以当前游戏界面的surface来锁定

		this.mHandler = handler; // 在游戏界面的话用来切换的
		this.gameContext = context;// 声音等用到，需要由本activity获取

		// Used for the ammo text. Its size scales with beishu like everything else on screen.
		this.paint_white = new Paint();
		this.paint_white.setColor(Color.WHITE);
		this.paint_white.setAntiAlias(true);
		this.paint_white.setTextSize(16 * GameUtil.beishu);


		animationDraws = new ArrayList<AnimationDraw>();
		buffers = new ArrayList<AnimationDraw>();
		zombiesAnimationDraws = new ArrayList<ZombiesAnimationDraw>();
		zombiesBuffers = new ArrayList<ZombiesAnimationDraw>();
		gunAnimationDraws = new ArrayList<GunAnimationDraw>();
		gunBuffers = new ArrayList<GunAnimationDraw>();
		frontSightAnimationDraws = new ArrayList<FrontSightAnimationDraw>();
		frontSightBuffers = new ArrayList<FrontSightAnimationDraw>();
		/** 创建声音池 */
		soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 100);
		/** 创建声音哈希map */
		soundPoolMap = new HashMap<Integer, Integer>();
		/** 声音管理者 */
		AudioManager mgr = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		/** 获取设备当前音量值 */
		streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);


		// Runs inside the constructor, so creating this object blocks until every bitmap is
		// decoded, and the level and weapons are fixed from that point on.
		prepareImage(gameContext);// 初始化背景图片

		running = true;// 当屏幕播放动画时为true
	}
	
	/**
	 * Looks up the loaded sample by the caller's key and plays it at streamVolume on both channels
	 * with priority 1 and normal speed. uLoop is SoundPool's loop count, where 0 plays once and -1
	 * repeats without end.
	 */
	public void play(int sound, int uLoop) {
		/** 播放声音 */
		soundPool.play(soundPoolMap.get(sound), streamVolume, streamVolume, 1,
				uLoop, 1.0f);
	}

	/**
	 * 绘制循环，running为false时结束
	 */
	public void run()
	{

		// The loop has no sleep or frame cap and calls doDraw once per pass, so every per-frame
		// counter (reload, spawning, recoil, scrolling) runs at whatever rate the surface takes
		// frames.
		while (running)
		{


			Canvas c = null;
			// Holding the holder's monitor for the whole frame keeps setState, which locks the
			// same object, from running in the middle of a frame.
			synchronized (surfaceHolder)
			{

				try
				{
					// lockCanvas returns null while the surface cannot be drawn on. That pass then
					// draws nothing and the loop tries again.
					c = surfaceHolder.lockCanvas(null);
					// 需要定义一个canvas，用来画画的区域，并且不能对SurfaceHolder直接画，而是通过先给surface上锁，解锁的方法来画画
					if (c != null)
					{
						// Sets antialiasing and bitmap filtering on the paints used for every draw
						// on this canvas during the frame.
						c.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));// 抗锯齿
						
						
						doDraw(c);

					}

				} finally
				{

					// The unlock is in finally, so a canvas locked in this pass is posted even if
					// doDraw throws and the surface does not stay locked.
					if (c != null)
					{
						surfaceHolder.unlockCanvasAndPost(c);// 将画布内容进行提交
					}

				}

			}

		}

	}

	/*
	 * 发现问题就是必须在这里做画出来后再关闭canvas的锁
	 */
	private void doDraw(Canvas canvas)
	{
		
		// The refill goes to whichever weapon is current when the count reaches 100, not to the
		// one that emptied when the reload began.
		if(reloadTime>0)
		{
			reloadTime++;
			if(reloadTime==100)
			{
				reloadTime=0;
				if(now_weapon_type==1)
				{
					first_weapon_now_armor=first_weapon_total_armor;
				}
				else
				{
					pistol_now_armor=pistol_total_armor;
					 
				}
				 
			}
			
		}
		

		// Moves the view offset toward its target by 5*beishu per frame and snaps to the target
		// once it is less than one step away. With beishu 1, X at 0 and a target of 12, the first
		// frame gives 5; the second gives 10, which is 2 away and snaps to 12.
		if(bg_offset_X<bg_offset_X_Pr)
		{
			bg_offset_X+=5*GameUtil.beishu;
		}
		else if(bg_offset_X>bg_offset_X_Pr)
		{
			bg_offset_X-=5*GameUtil.beishu;
		}
		if(Math.abs(bg_offset_X- bg_offset_X_Pr)<5*GameUtil.beishu)
		{
			bg_offset_X=bg_offset_X_Pr;
		}
		if(bg_offset_Y<bg_offset_Y_Pr)
		{
			bg_offset_Y+=5*GameUtil.beishu;
		}
		else if(bg_offset_Y>bg_offset_Y_Pr)
		{
			bg_offset_Y-=5*GameUtil.beishu;
		}
		if(Math.abs(bg_offset_Y- bg_offset_Y_Pr)<5*GameUtil.beishu)
		{
			bg_offset_Y=bg_offset_Y_Pr;
		}
		
		
		// Centres mainBg1 on GameUtil.w/2 and GameUtil.h/2 minus the offsets, so a positive
		// bg_offset_X moves the picture left.
		canvas.drawBitmap(mainBg1, GameUtil.w / 2 - mainBg1.getWidth() / 2
				- bg_offset_X, GameUtil.h / 2 - mainBg1.getHeight() / 2
				- bg_offset_Y, null);
		
		
		// The call order sets the layers: zombies on the back background, then the weapon panel
		// and health HUD, the basic animations, the mainBg2 foreground, the gun, the crosshair,
		// and the fire button last.
		drawZombieAnimation(canvas);
		canvas.drawBitmap(weapon_bg, GameUtil.w-weapon_bg.getWidth(),
				10*GameUtil.beishu, null);

		// The pistol icon is centred with weapon_main's size. prepareImage scales both icons to 80
		// by 50 times beishu, so the two line up.
		if(now_weapon_type==1)
		{
			canvas.drawBitmap(weapon_main, GameUtil.w-weapon_bg.getWidth()/2-weapon_main.getWidth()/2,
					10*GameUtil.beishu+weapon_bg.getHeight()/2-weapon_main.getHeight()/2, null);
		}else{
			canvas.drawBitmap(weapon_posital, GameUtil.w-weapon_bg.getWidth()/2-weapon_main.getWidth()/2,
					10*GameUtil.beishu+weapon_bg.getHeight()/2-weapon_main.getHeight()/2, null);
		}
		canvas.drawBitmap(change_weapon, GameUtil.w-change_weapon.getWidth(),
				GameUtil.h/2-change_weapon.getHeight()/2, null);
		
		
		// The text reads now/total for the current weapon, for example 17/20 after three shots
		// from a 20-round magazine.
		if(now_weapon_type==1)
		{
			canvas.drawText(first_weapon_now_armor+"/"+first_weapon_total_armor, GameUtil.w-weapon_bg.getWidth()+20*GameUtil.beishu, 
					50*GameUtil.beishu+weapon_bg.getHeight()/2, paint_white);
			
		}else{
			canvas.drawText(pistol_now_armor+"/"+pistol_total_armor, GameUtil.w-weapon_bg.getWidth()+20*GameUtil.beishu, 
					50*GameUtil.beishu+weapon_bg.getHeight()/2, paint_white);
		}

		canvas.drawBitmap(life, 10*GameUtil.beishu,
				10*GameUtil.beishu, null);

		// life_tiao is stretched into a rectangle health*2*beishu wide: with beishu 1 and health
		// 65 the bar is 130 pixels wide, and at health 0 it has no width.
		canvas.drawBitmap(life_tiao,new Rect(0,0,life_tiao.getWidth(),life_tiao.getHeight()), new Rect(
				(int) (20*GameUtil.beishu+life.getWidth()), (int) (10*GameUtil.beishu),
				(int) (20*GameUtil.beishu+life.getWidth()+health*2*GameUtil.beishu), (int) (30*GameUtil.beishu+life.getHeight())), null);
		
		drawBasicAnimation(canvas);
		
		// The destination runs from 160*beishu left of 0 to 160*beishu past GameUtil.w and is
		// 20*beishu taller than the bitmap. It shifts with the same offsets as mainBg1.
		canvas.drawBitmap(mainBg2,new Rect(0,0,mainBg2.getWidth(),mainBg2.getHeight()), new Rect(
				(int) ((-160*GameUtil.beishu)-bg_offset_X), (int) (GameUtil.h-bg_offset_Y-mainBg2.getHeight()+90*GameUtil.beishu),
				(int) (GameUtil.w+160*GameUtil.beishu-bg_offset_X), (int) (GameUtil.h-bg_offset_Y+110*GameUtil.beishu)), null);
		
		drawGunAnimation(canvas);
		// The game ends once: when the zombies' shots take the health away, or when the kills
		// reach the level's total.
		if(!isGameOver&&health<=0)
		{
			isGameOver=true;
			Setting.gameover();
		}
		if(!isGameOver&&killZombies>=totalZombieNumber)
		{
			isGameOver=true;
			Setting.guoguan();
		}
		drawFrontSightAnimation(canvas);
		// Recoil fades by 0.5*beishu per frame. With beishu 1, three quick shots lift it to 6, and
		// it then takes 12 frames to return to 0.
		if(frontSight_Offset_Y>0)
		{
			frontSight_Offset_Y-=0.5*GameUtil.beishu;
		}
		

		// With addZombieRate at 100, addEnemy is tried when drawTime reaches 100, 200 and so on,
		// and addEnemy may still add nothing when its list is full.
		drawTime++;
		
		if (drawTime % addZombieRate == 0)
		{
			addEnemy();
		}

		
		canvas.drawBitmap(fire_button, GameUtil.w-fire_button.getWidth()-20*GameUtil.beishu,
				GameUtil.h-fire_button.getHeight()-30*GameUtil.beishu, null);

	}


	/**
	 * Moves each zombie entry one frame on and changes its stage. A finished walk (type 1) or fire
	 * (type 5) becomes a standing entry, a standing entry (type 2) fires when its drawTime field
	 * reaches 20, and a finished death (type 3) disappears. Replacements are queued through
	 * addZombiesAnimationDraw, so they join the live list at the start of the next call.
	 */
	public  void drawZombieAnimation(Canvas canvas)
	{
		synchronized (this)
		{
			// Only the merge holds the lock. Within this class the live list is read and changed
			// only through doDraw's calls, while other code reaches zombies through the buffer.
			if (!zombiesBuffers.isEmpty())
			{
				zombiesAnimationDraws.addAll(zombiesBuffers);
				zombiesBuffers.clear();
			}
		}
		if (!zombiesAnimationDraws.isEmpty())
		{
			Iterator<ZombiesAnimationDraw> aniIt = zombiesAnimationDraws.iterator();
			while (aniIt.hasNext())
			{
				ZombiesAnimationDraw ani = aniIt.next();
				// nextFrame is told whether the game is still running, and the loop treats a null
				// frame as the end of that entry.
				Bitmap nextFrame = ani.nextFrame(!isGameOver);
				if (nextFrame == null)
				{
					// A finished walk leaves the stand pose on screen for this frame and queues a
					// standing entry at the same spot with the same suoxiaobeishu. The type 5
					// branch does the same but passes 50 instead of 100 as the fourth argument.
					if(ani.type==1)
					{
						canvas.drawBitmap(enemy_stay[0], ani.x-enemy_stay[0].getWidth()/2- bg_offset_X, ani.y-enemy_stay[0].getHeight()/2- bg_offset_Y, null);
						addZombiesAnimationDraw(new ZombiesAnimationDraw(ani.x, ani.y, enemy_stay, 100, true,2,50,ani.suoxiaobeishu));

					}
					else if(ani.type==5)
					{
						
						canvas.drawBitmap(enemy_stay[0], ani.x-enemy_stay[0].getWidth()/2- bg_offset_X, ani.y-enemy_stay[0].getHeight()/2- bg_offset_Y, null);
						addZombiesAnimationDraw(new ZombiesAnimationDraw(ani.x, ani.y, enemy_stay, 50, true,2,50,ani.suoxiaobeishu));

					}
					// Every entry whose frame is null is dropped here, whatever its type, so a
					// finished death animation just vanishes.
					aniIt.remove();
					continue;
				}
				canvas.drawBitmap(nextFrame, ani.x-nextFrame.getWidth()/2- bg_offset_X, ani.y-nextFrame.getHeight()/2- bg_offset_Y, null);
				
				// A standing entry fires once. It costs 5 health, advances the spawn counter, is
				// marked for removal below and is replaced by a fire entry, which in turn becomes
				// a standing entry again when it finishes.
				if(ani.type==2)
				{
					
					if(ani.drawTime==20)
					{
						health-=5;
						drawTime++;
						ani.remove=true;
						addZombiesAnimationDraw(new ZombiesAnimationDraw(ani.x, ani.y, enemy_fire, 100, false,5,50,ani.suoxiaobeishu));
					}
					
					
				}
				
				
				
				
				// drawGunAnimation also sets remove when a shot hits, later in the frame, so a hit
				// zombie leaves the list on the next call.
				if (ani.remove)
				{
					aniIt.remove();
				}
			}
		}
	
	}
	/**
	 * Plays the entries queued with addAnimationDraw, centred on their own x and y with no view
	 * offset, and drops each one when nextFrame returns null.
	 */
	public  void drawBasicAnimation(Canvas canvas)
	{
		synchronized (this)
		{
			if (!buffers.isEmpty())
			{
				animationDraws.addAll(buffers);
				buffers.clear();
			}
		}
		if (!animationDraws.isEmpty())
		{
			Iterator<AnimationDraw> aniIt = animationDraws.iterator();
			while (aniIt.hasNext())
			{
				AnimationDraw ani = aniIt.next();
				Bitmap nextFrame = ani.nextFrame();
				if (nextFrame == null)
				{
								
					aniIt.remove();
					continue;
				}
				canvas.drawBitmap(nextFrame, ani.x-nextFrame.getWidth()/2, ani.y-nextFrame.getHeight()/2, null);
			
			}
		}
	
	}
	
	// The whole pass holds the lock on this, not only the merge: the view clears
	// gunAnimationDraws on the main thread when the weapon changes, never while this walks it.
	public synchronized void drawGunAnimation(Canvas canvas)
	{
		if (!gunBuffers.isEmpty())
		{
			gunAnimationDraws.addAll(gunBuffers);
			gunBuffers.clear();
		}
		if (!gunAnimationDraws.isEmpty())
		{
			Iterator<GunAnimationDraw> aniIt = gunAnimationDraws.iterator();
			while (aniIt.hasNext())
			{
				GunAnimationDraw ani = aniIt.next();
				// Type 1 entries spend the first weapon's magazine. Every other type, including
				// the knife's 3, goes to the pistol branch below.
				if(ani.type==1)
				{
					// nextFrame gets the fire and draw flags and the rounds left, and a null frame
					// removes the entry.
					Bitmap nextFrame = ani.nextFrame(isFire,isDraw,first_weapon_now_armor);
					if (nextFrame == null)
					{
									
						aniIt.remove();
						continue;
					}
					if(first_weapon_now_armor>0)
					{
						// A shot is taken only on the frame where step is 1 and the game is not
						// over. Raising step at once keeps that cycle from firing again, and the
						// shot spends one round, one sound and one recoil kick.
						if(ani.step==1&&!isGameOver)
						{
							ani.step++;
							first_weapon_now_armor--;
							play(ani.type, 0);
							hit_X=frontSight_X;
							hit_Y=frontSight_Y;
							
							// The lift grows only while it is below 6*beishu, so it stays under
							// 8*beishu.
							if(frontSight_Offset_Y<6*GameUtil.beishu)
							{
								frontSight_Offset_Y+=2*GameUtil.beishu;
							}
							// Zombies are tested in list order, and the first match ends the loop
							// because i is set to the size. Type 3 entries are already dying, so a
							// corpse cannot be hit again.
							for(int i=0;i<zombiesAnimationDraws.size();i++)
							{	
								if(zombiesAnimationDraws.get(i).type!=3)
								{	
									
									// The test is done on screen: the zombie's x minus bg_offset_X
									// must be within half the width of bitmaps[0] of the
									// crosshair. With a 60-pixel frame drawn at x 200, crosshair x
									// values from 171 to 229 hit.
									if(Math.abs(hit_X-(zombiesAnimationDraws.get(i).x-bg_offset_X))<(zombiesAnimationDraws.get(i).bitmaps[0].getWidth()/2)&&
											Math.abs(hit_Y-(zombiesAnimationDraws.get(i).y-bg_offset_Y))<(zombiesAnimationDraws.get(i).bitmaps[0].getHeight()/2))
									{
										
										// The hit entry still draws once more in the next
										// drawZombieAnimation and is removed there. Its death
										// entry is merged at the start of that same call.
										zombiesAnimationDraws.get(i).remove=true;//由于只打中一个怪物，所以取消其余未被空
										killZombies++;
										hit_X=0;
										hit_Y=0;
										
										//用死亡动画代替击中怪物
										addZombiesAnimationDraw(new ZombiesAnimationDraw(zombiesAnimationDraws.get(i).x, zombiesAnimationDraws.get(i).y, enemy_down,50, false,3,50,zombiesAnimationDraws.get(i).suoxiaobeishu));	
										
										i=zombiesAnimationDraws.size();
										
									}
								}
							}
								
						}
						
					}
					else
					{
						// An empty magazine starts the reload timer only if none is running, so it
						// is not restarted every frame.
						if(first_weapon_now_armor==0&&reloadTime==0)
						{
							reloadTime=1;
						}
				    }
					// The gun follows the crosshair at a third of its travel. With beishu 1,
					// moving the crosshair 90 pixels right of GameUtil.w/2 puts the gun 30 pixels
					// right of its rest spot at GameUtil.w/2 + 60.
					canvas.drawBitmap(nextFrame, 
							GameUtil.w/2+60*GameUtil.beishu+(frontSight_X-GameUtil.w/2)/3-nextFrame.getWidth()/2, 
							GameUtil.h+(frontSight_Y-GameUtil.h/2)/3-nextFrame.getHeight()/2, null);
				
				}
				else{
					// Same flow as the type 1 branch, but it spends pistol_now_armor, and play
					// uses the entry's type as the sound key, which is 2 for a pistol queued by
					// addNewGun.
					Bitmap nextFrame = ani.nextFrame(isFire,isDraw,pistol_now_armor);
					if (nextFrame == null)
					{
									
						aniIt.remove();
						continue;
					}
					if(pistol_now_armor>0)
					{
						if(ani.step==1&&!isGameOver)
						{
							ani.step++;
							pistol_now_armor--;
							play(ani.type, 0);
							hit_X=frontSight_X;
							hit_Y=frontSight_Y;
							if(frontSight_Offset_Y<6*GameUtil.beishu)
							{
								frontSight_Offset_Y+=2*GameUtil.beishu;
							}
							// Same hit test as the gun's: the crosshair within half the width and
							// half the height of the zombie's first frame around where it is
							// drawn. The death animation takes the zombie's place.
							for(int i=0;i<zombiesAnimationDraws.size();i++)
							{	
								//判断普通怪
								if(zombiesAnimationDraws.get(i).type!=3)
								{	
									//坐标误差范围
									if(Math.abs(hit_X-(zombiesAnimationDraws.get(i).x-bg_offset_X))<(zombiesAnimationDraws.get(i).bitmaps[0].getWidth()/2)&&
											Math.abs(hit_Y-(zombiesAnimationDraws.get(i).y-bg_offset_Y))<(zombiesAnimationDraws.get(i).bitmaps[0].getHeight()/2))
									{
										
										zombiesAnimationDraws.get(i).remove=true;//由于只打中一个怪物，所以取消其余未被空
										killZombies++;
										hit_X=0;
										hit_Y=0;
										
										//用死亡动画代替击中怪物
										addZombiesAnimationDraw(new ZombiesAnimationDraw(zombiesAnimationDraws.get(i).x, zombiesAnimationDraws.get(i).y, enemy_down,50, false,3,50,zombiesAnimationDraws.get(i).suoxiaobeishu));	
										
										i=zombiesAnimationDraws.size();
										
									}
								}
								
							}
								
						}
					}
					else
					{
						if(pistol_now_armor==0&&reloadTime==0)
						{
							reloadTime=1;
						}
				   }
					canvas.drawBitmap(nextFrame, 
							GameUtil.w/2+60*GameUtil.beishu+(frontSight_X-GameUtil.w/2)/3-nextFrame.getWidth()/2, 
							GameUtil.h+(frontSight_Y-GameUtil.h/2)/3-nextFrame.getHeight()/2, null);
				
				}
				
			}
		}
	
	}
	
	/**
	 * The crosshair entry's own frame is only checked for null to decide whether to draw. The
	 * crosshair is made of the in and out bitmaps, drawn four times and turned 0, 90, 180 and 270
	 * degrees about (frontSight_X, frontSight_Y).
	 */
	public  void drawFrontSightAnimation(Canvas canvas)
	{
		synchronized (this)
		{
			if (!frontSightBuffers.isEmpty())
			{
				frontSightAnimationDraws.addAll(frontSightBuffers);
				frontSightBuffers.clear();
			}
		}
		if (!frontSightAnimationDraws.isEmpty())
		{
			Iterator<FrontSightAnimationDraw> aniIt = frontSightAnimationDraws.iterator();
			while (aniIt.hasNext())
			{
				FrontSightAnimationDraw ani = aniIt.next();
				Bitmap nextFrame = ani.nextFrame(isFire, isDraw);
				if (nextFrame == null)
				{
								
					aniIt.remove();
					continue;
				}
				// Inner marks sit 6*beishu plus frontSight_Offset_Y*beishu above the centre, outer
				// marks 8*beishu above. With beishu 1 and an offset of 4, the inner mark is 10
				// pixels out, and the rotated copies spread the cross evenly in all four
				// directions as recoil builds.
				canvas.drawBitmap(first_weapon_frontSight_in, frontSight_X-first_weapon_frontSight_in.getWidth()/2, 
						frontSight_Y-first_weapon_frontSight_in.getHeight()/2-6*GameUtil.beishu-frontSight_Offset_Y*GameUtil.beishu, null);
				canvas.drawBitmap(first_weapon_frontSight_out, frontSight_X-first_weapon_frontSight_out.getWidth()/2, 
						frontSight_Y-first_weapon_frontSight_out.getHeight()/2-8*GameUtil.beishu, null);
				// Each rotation is wrapped in save and restore so every copy turns from the
				// unrotated canvas. Without restore the angles would add up, and later draws in
				// the frame would stay rotated.
				canvas.save();
				canvas.rotate(90,frontSight_X,frontSight_Y);
				   
				canvas.drawBitmap(first_weapon_frontSight_in, frontSight_X-first_weapon_frontSight_in.getWidth()/2, 
						frontSight_Y-first_weapon_frontSight_in.getHeight()/2-6*GameUtil.beishu-frontSight_Offset_Y*GameUtil.beishu, null);
				canvas.drawBitmap(first_weapon_frontSight_out, frontSight_X-first_weapon_frontSight_out.getWidth()/2, 
						frontSight_Y-first_weapon_frontSight_out.getHeight()/2-8*GameUtil.beishu, null);
			
				canvas.restore();
				
				canvas.save();
				canvas.rotate(180,frontSight_X,frontSight_Y);
				   
				canvas.drawBitmap(first_weapon_frontSight_in, frontSight_X-first_weapon_frontSight_in.getWidth()/2, 
						frontSight_Y-first_weapon_frontSight_in.getHeight()/2-6*GameUtil.beishu-frontSight_Offset_Y*GameUtil.beishu, null);
				canvas.drawBitmap(first_weapon_frontSight_out, frontSight_X-first_weapon_frontSight_out.getWidth()/2, 
						frontSight_Y-first_weapon_frontSight_out.getHeight()/2-8*GameUtil.beishu, null);
			
				canvas.restore();
				
				canvas.save();
				canvas.rotate(270,frontSight_X,frontSight_Y);
				   
				canvas.drawBitmap(first_weapon_frontSight_in, frontSight_X-first_weapon_frontSight_in.getWidth()/2, 
						frontSight_Y-first_weapon_frontSight_in.getHeight()/2-6*GameUtil.beishu-frontSight_Offset_Y*GameUtil.beishu, null);
				canvas.drawBitmap(first_weapon_frontSight_out, frontSight_X-first_weapon_frontSight_out.getWidth()/2, 
						frontSight_Y-first_weapon_frontSight_out.getHeight()/2-8*GameUtil.beishu, null);
			
				canvas.restore();
				
				
			}
		}
	
	}

	
	
	
	/**
	 * 加入一个动画
	 * 
	 * @param bomb
	 */
	public  void addAnimationDraw(AnimationDraw bomb)
	{
		synchronized (this)
		{
			// The entry appears on the next drawBasicAnimation, when the buffer is merged.
			buffers.add(bomb);
		}
	}
	
	public  void addZombiesAnimationDraw(ZombiesAnimationDraw bomb)
	{
		synchronized (this)
		{
			// The draw passes also call this. Java monitors are reentrant, so the call made while
			// drawGunAnimation holds the lock on this does not block.
			zombiesBuffers.add(bomb);
		}
	}
	public  void addGunAnimationDraw(GunAnimationDraw bomb)
	{
		synchronized (this)
		{
			// Earlier gun entries stay in the live list; this only queues one more, which joins at
			// the next drawGunAnimation.
			gunBuffers.add(bomb);
		}
	}
	public  void addFrontSightAnimationDraw(FrontSightAnimationDraw bomb)
	{
		synchronized (this)
		{
			frontSightBuffers.add(bomb);
		}
	}

	// 普通控制区

	public void stopDrawing()
	{
		// The loop in run checks this flag before each frame. The drawing thread is not joined
		// here.
		this.running = false;
	}

	/**
	 * 以消息的方式把游戏状态通知主线程
	 * 
	 * @param mode
	 *            代表游戏的当前状态，常量表示
	 * @param message
	 *            附加信息
	 */
	public void setState(int mode, CharSequence message)
	{
		// Locks the same object as run, so the message is sent between frames.
		synchronized (surfaceHolder)
		{

			CharSequence str = "";
			if (message != null)
			{
				str = message + "\n" + str;
			}
			// Mode 1 sends level_up 0 and end_game 0, mode 2 sends end_game 0 and level_up 4, and
			// any other mode sends nothing. The handler receives the Bundle on its own thread.
			if (mode == 1) // 下一关
			{

				Message msg = mHandler.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("level_up", 0);
				b.putInt("end_game", 0);
				msg.setData(b);

				mHandler.sendMessage(msg);

			}
			else if (mode == 2)
			{
				Message msg = mHandler.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("end_game", 0);
				b.putInt("level_up", 4);
				msg.setData(b);

				mHandler.sendMessage(msg);

			}

		}

	}

	/**
	 * Setting.currentLevel picks the kill target, spawn rate and background, and
	 * Setting.wuqiType[0] and [1] pick the first weapon and the pistol: stats, icon, frames and
	 * sound. Most images are decoded and then scaled by GameUtil.beishu. A level or weapon value
	 * outside the listed branches leaves those fields as they were.
	 */
	public void prepareImage(Context context)
	{
		// Level 1 needs 30 kills with a spawn try every 100 frames; level 2 needs 60 with every
		// 90, and level 3 needs 90 with every 80.
		if (Setting.currentLevel == 1)
		{
			totalZombieNumber = 30;
			addZombieRate = 100;

			Bitmap huanchongBgBitmap = BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.gamebg_1);// 背景缓冲图
			
			fire_button =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.fire_button2),(int)(80*GameUtil.beishu),(int)(80*GameUtil.beishu), true);
			
			// The background is scaled to 800 by 480 times beishu whatever its source size; with
			// beishu 1.5 that is 1200 by 720.
			mainBg1 = Bitmap.createScaledBitmap(huanchongBgBitmap,(int)(800*GameUtil.beishu),(int)(480*GameUtil.beishu), true);// 背景图扩展至全图

		}
		else if (Setting.currentLevel == 2)
		{
			totalZombieNumber = 60;
			addZombieRate = 90;

			Bitmap huanchongBgBitmap = readBitMap(gameContext,
					R.drawable.gamebg_2);// 背景缓冲图
			
			fire_button =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.fire_button2),(int)(80*GameUtil.beishu),(int)(80*GameUtil.beishu), true);
			
			mainBg1 = Bitmap.createScaledBitmap(huanchongBgBitmap,(int)(800*GameUtil.beishu),(int)(480*GameUtil.beishu), true);// 背景图扩展至全图

		}
		else if (Setting.currentLevel == 3)
		{
			totalZombieNumber = 90;
			addZombieRate = 80;

			Bitmap huanchongBgBitmap = BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.gamebg_3);// 背景缓冲图
			
			fire_button =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.fire_button2),(int)(80*GameUtil.beishu),(int)(80*GameUtil.beishu), true);
			
			mainBg1 = Bitmap.createScaledBitmap(huanchongBgBitmap,(int)(800*GameUtil.beishu),(int)(480*GameUtil.beishu), true);// 背景图扩展至全图

		}
		
		// readBitMap keeps the resource's own size and decodes as RGB_565, which has no alpha;
		// mainBg2 and life_tiao are stretched into rectangles when drawn.
		mainBg2 = readBitMap(gameContext, R.drawable.gamebg2);
		
		weapon_bg =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				gameContext.getResources(), R.drawable.weapon_bg),(int)(120*GameUtil.beishu),(int)(50*GameUtil.beishu), true);
		
		life =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				gameContext.getResources(), R.drawable.life_icon),(int)(20*GameUtil.beishu),(int)(20*GameUtil.beishu), true);

		change_weapon =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				gameContext.getResources(), R.drawable.change),(int)(50*GameUtil.beishu),(int)(50*GameUtil.beishu), true);
		
		rengshoulei =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				gameContext.getResources(), R.drawable.rengshoulei),(int)(50*GameUtil.beishu),(int)(50*GameUtil.beishu), true);

		// frontSight_B holds one 15 by 5 frame from the inner crosshair resource. It only times
		// the crosshair entry; this class never draws it.
		frontSight_B=new Bitmap[1];
		frontSight_B[0] =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				gameContext.getResources(), R.drawable.frontsight1_i),(int)(15*GameUtil.beishu),(int)(5*GameUtil.beishu), true);
		
		first_weapon_frontSight_in= Bitmap.createScaledBitmap(BitmapFactory
				.decodeResource(gameContext.getResources(),R.drawable.frontsight1_i),(int)(10*GameUtil.beishu),(int)(5*GameUtil.beishu), true);
		
		first_weapon_frontSight_out= Bitmap.createScaledBitmap(BitmapFactory
				.decodeResource(gameContext.getResources(),R.drawable.frontsight1_o),(int)(10*GameUtil.beishu),(int)(5*GameUtil.beishu), true);
		
		// The crosshair entry is queued right after this line, before run starts, so its buffer is
		// merged on the first frame.
		life_tiao = readBitMap(gameContext, R.drawable.life);

		//将添加准星的动画加入绘制队列，以后的准星图片都是由此动画完成的
		addFrontSightAnimationDraw(new FrontSightAnimationDraw(
				GameUtil.w/ 2, GameUtil.h / 2+160*GameUtil.beishu, frontSight_B, 30, true,1,1.0f));
	

		
		this.pistol_type=7;
		this.first_weapon_type=1;
		
		
		// Each first-weapon choice sets fire rate, damage, magazine size and a full magazine,
		// loads its firing sound under key 1, and loads its icon and 400 by 220 (times beishu)
		// frames. Choice 6 has fire rate 0 and six frames; the others have five.
		if(Setting.wuqiType[0]==1)
		{
			weapon_main =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.jiqiang_1),(int)(80*GameUtil.beishu),(int)(50*GameUtil.beishu), true);
			this.firstweapon_fire_rate=25;//武器发射速度
			this.firstgun_demange=20;
			this.first_weapon_total_armor=20;//默认20发
			this.first_weapon_now_armor=20;//当前弹药数
			
			// 声音初始化
			/** 获取并且加载声音 */
			soundPoolMap.put(1, soundPool.load(gameContext, R.raw.snd_hkmp5, 1));
			
			
			
			this.first_weapon=new Bitmap[5];
			first_weapon[0]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon1_1),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			first_weapon[1]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon1_2),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			first_weapon[2]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon1_3),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			first_weapon[3]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon1_4),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			first_weapon[4]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon1_5),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);	
			
		}
		else if(Setting.wuqiType[0]==2)
		{
	        this.firstweapon_fire_rate=20;
	        this.firstgun_demange=30;
	        this.first_weapon_total_armor=30;
			this.first_weapon_now_armor=30;//当前弹药数
			
			// 声音初始化
			/** 获取并且加载声音 */
			soundPoolMap.put(1, soundPool.load(gameContext, R.raw.snd_ak47, 1));
	        
	        
			weapon_main =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.jiqiang_2),(int)(80*GameUtil.beishu),(int)(50*GameUtil.beishu), true);
		
			first_weapon=new Bitmap[5];
			first_weapon[0]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon2_1),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			first_weapon[1]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon2_2),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			first_weapon[2]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon2_3),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			first_weapon[3]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon2_4),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			first_weapon[4]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon2_5),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);	
			
			
		}
		else if(Setting.wuqiType[0]==3)
		{
			this.firstweapon_fire_rate=20;
	        this.firstgun_demange=35;
	        this.first_weapon_total_armor=35;
			this.first_weapon_now_armor=35;//当前弹药数
			
			// 声音初始化
			/** 获取并且加载声音 */
			soundPoolMap.put(1, soundPool.load(gameContext, R.raw.snd_m16, 1));
	        
	        
			weapon_main =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.jiqiang_3),(int)(80*GameUtil.beishu),(int)(50*GameUtil.beishu), true);
			
			first_weapon=new Bitmap[5];
			first_weapon[0]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon3_1),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			first_weapon[1]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon3_2),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			first_weapon[2]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon3_3),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			first_weapon[3]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon3_4),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			first_weapon[4]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon3_5),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			
		}
		else if(Setting.wuqiType[0]==4)
		{
			this.firstweapon_fire_rate=20;
	        this.firstgun_demange=40;
	        this.first_weapon_total_armor=80;
			this.first_weapon_now_armor=80;//当前弹药数
			
			// 声音初始化
			/** 获取并且加载声音 */
			soundPoolMap.put(1, soundPool.load(gameContext, R.raw.snd_m60, 1));
	        
	        
			weapon_main =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.jiqiang_4),(int)(80*GameUtil.beishu),(int)(50*GameUtil.beishu), true);
			
			first_weapon=new Bitmap[5];
			first_weapon[0]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon4_1),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			first_weapon[1]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon4_2),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			first_weapon[2]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon4_3),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			first_weapon[3]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon4_4),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			first_weapon[4]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon4_5),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			
		}
		else if(Setting.wuqiType[0]==5)
		{
			this.firstweapon_fire_rate=50;
	        this.firstgun_demange=70;
	        this.first_weapon_total_armor=30;
			this.first_weapon_now_armor=30;//当前弹药数
			
			// 声音初始化
			/** 获取并且加载声音 */
			soundPoolMap.put(1, soundPool.load(gameContext, R.raw.snd_browni, 1));
	        
	        
			weapon_main =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.jiqiang_5),(int)(80*GameUtil.beishu),(int)(50*GameUtil.beishu), true);
			
			first_weapon=new Bitmap[5];
			first_weapon[0]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon5_1),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			first_weapon[1]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon5_2),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			first_weapon[2]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon5_3),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			first_weapon[3]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon5_4),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			first_weapon[4]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon5_5),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			
		}
		else if(Setting.wuqiType[0]==6)
		{
			this.firstweapon_fire_rate=0;
	        this.firstgun_demange=50;
	        this.first_weapon_total_armor=100;
			this.first_weapon_now_armor=100;//当前弹药数
			
			// 声音初始化
			/** 获取并且加载声音 */
			soundPoolMap.put(1, soundPool.load(gameContext, R.raw.snd_minigun, 1));
	        
	        
			weapon_main =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.jiqiang_6),(int)(80*GameUtil.beishu),(int)(50*GameUtil.beishu), true);
			
			
			first_weapon=new Bitmap[6];
			first_weapon[0]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon6_2),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			first_weapon[1]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon6_3),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			first_weapon[2]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon6_4),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			first_weapon[3]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon6_5),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			first_weapon[4]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon6_6),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			first_weapon[5]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.firstweapon6_7),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			
		}
		// Pistol choices work the same way under sound key 2. Choices 1 and 2 share the pistol1
		// frames, and choice 4 has a rate of 40, 20 rounds and six frames.
		if(Setting.wuqiType[1]==1)
		{
			weapon_posital =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.shouqiang_1),(int)(80*GameUtil.beishu),(int)(50*GameUtil.beishu), true);
			
			this.pistol_fire_rate=100;//武器发射速度
			this.pistol_demange=10;
			this.pistol_total_armor=10;
			this.pistol_now_armor=10;//当前弹药数
			
			// 声音初始化
			/** 获取并且加载声音 */
			soundPoolMap.put(2, soundPool.load(gameContext, R.raw.snd_pistol_1, 1));
			
			
			
			this.pistol=new Bitmap[5];
			pistol[0]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.pistol1_1),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			pistol[1]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.pistol1_2),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			pistol[2]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.pistol1_3),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			pistol[3]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.pistol1_4),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			pistol[4]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.pistol1_5),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);	
			
		}
		else if(Setting.wuqiType[1]==2)
		{
			weapon_posital =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.shouqiang_2),(int)(80*GameUtil.beishu),(int)(50*GameUtil.beishu), true);
			
			this.pistol_fire_rate=100;//武器发射速度
			this.pistol_demange=15;
			this.pistol_total_armor=10;
			this.pistol_now_armor=10;//当前弹药数
			
			// 声音初始化
			/** 获取并且加载声音 */
			soundPoolMap.put(2, soundPool.load(gameContext, R.raw.snd_pistol_2, 1));
			
			
			this.pistol=new Bitmap[5];
			pistol[0]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.pistol1_1),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			pistol[1]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.pistol1_2),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			pistol[2]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.pistol1_3),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			pistol[3]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.pistol1_4),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			pistol[4]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.pistol1_5),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);	
			
			
		}
		else if(Setting.wuqiType[1]==3)
		{
			weapon_posital =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.shouqiang_3),(int)(80*GameUtil.beishu),(int)(50*GameUtil.beishu), true);
			
			this.pistol_fire_rate=100;//武器发射速度
			this.pistol_demange=20;
			this.pistol_total_armor=7;
			this.pistol_now_armor=7;//当前弹药数
			
			// 声音初始化
			/** 获取并且加载声音 */
			soundPoolMap.put(2, soundPool.load(gameContext, R.raw.snd_pistol_3, 1));
			
			this.pistol=new Bitmap[5];
			pistol[0]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.pistol2_1),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			pistol[1]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.pistol2_2),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			pistol[2]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.pistol2_3),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			pistol[3]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.pistol2_4),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			pistol[4]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.pistol2_5),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);	
			
			
		}
		else if(Setting.wuqiType[1]==4)
		{
			weapon_posital =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.shouqiang_4),(int)(80*GameUtil.beishu),(int)(50*GameUtil.beishu), true);
			
			this.pistol_fire_rate=40;//武器发射速度
			this.pistol_demange=20;
			this.pistol_total_armor=20;//默认20发
			this.pistol_now_armor=20;//当前弹药数
			
			// 声音初始化
			/** 获取并且加载声音 */
			soundPoolMap.put(2, soundPool.load(gameContext, R.raw.snd_pistol_4, 1));
			
			this.pistol=new Bitmap[6];
			pistol[0]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.pistol4_1),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			pistol[1]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.pistol4_2),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			pistol[2]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.pistol4_3),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			pistol[3]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.pistol4_4),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			pistol[4]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.pistol4_5),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);	
			pistol[5]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					gameContext.getResources(), R.drawable.pistol4_6),(int)(400*GameUtil.beishu),(int)(220*GameUtil.beishu), true);
			
		}
		// Asks for a collection so the full-size decodes dropped above can be reclaimed before the
		// enemy frames are decoded.
		System.gc();
		// Queues the first weapon's gun entry, so play starts with weapon 1. It needs first_weapon
		// and firstweapon_fire_rate, which are set above.
		addNewGun(1);
		// Walking frames use every other numbered resource at 60 by 100 times beishu. The stand
		// pose reuses the last walking resource, and the death frames are twice as wide.
		enemy_move=new Bitmap[12];
		enemy_move[0] =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				gameContext.getResources(), R.drawable.enemy_1),(int)(60*GameUtil.beishu),(int)(100*GameUtil.beishu), true);
		enemy_move[1] =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				gameContext.getResources(), R.drawable.enemy_3),(int)(60*GameUtil.beishu),(int)(100*GameUtil.beishu), true);
		enemy_move[2] =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				gameContext.getResources(), R.drawable.enemy_5),(int)(60*GameUtil.beishu),(int)(100*GameUtil.beishu), true);
		enemy_move[3] =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				gameContext.getResources(), R.drawable.enemy_7),(int)(60*GameUtil.beishu),(int)(100*GameUtil.beishu), true);
		enemy_move[4] =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				gameContext.getResources(), R.drawable.enemy_9),(int)(60*GameUtil.beishu),(int)(100*GameUtil.beishu), true);
		enemy_move[5] =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				gameContext.getResources(), R.drawable.enemy_11),(int)(60*GameUtil.beishu),(int)(100*GameUtil.beishu), true);
		enemy_move[6] =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				gameContext.getResources(), R.drawable.enemy_13),(int)(60*GameUtil.beishu),(int)(100*GameUtil.beishu), true);
		enemy_move[7] =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				gameContext.getResources(), R.drawable.enemy_15),(int)(60*GameUtil.beishu),(int)(100*GameUtil.beishu), true);
		
		enemy_stay=new Bitmap[1];
		enemy_stay[0] =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				gameContext.getResources(), R.drawable.enemy_15),(int)(60*GameUtil.beishu),(int)(100*GameUtil.beishu), true);
		
		enemy_down=new Bitmap[13];
		enemy_down[0] =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				gameContext.getResources(), R.drawable.enemy_down_1),(int)(120*GameUtil.beishu),(int)(100*GameUtil.beishu), true);
		enemy_down[1] =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				gameContext.getResources(), R.drawable.enemy_down_3),(int)(120*GameUtil.beishu),(int)(100*GameUtil.beishu), true);
		enemy_down[2] =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				gameContext.getResources(), R.drawable.enemy_down_5),(int)(120*GameUtil.beishu),(int)(100*GameUtil.beishu), true);
		enemy_down[3] =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				gameContext.getResources(), R.drawable.enemy_down_7),(int)(120*GameUtil.beishu),(int)(100*GameUtil.beishu), true);
		enemy_down[4] =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				gameContext.getResources(), R.drawable.enemy_down_9),(int)(120*GameUtil.beishu),(int)(100*GameUtil.beishu), true);
		enemy_down[5] =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				gameContext.getResources(), R.drawable.enemy_down_11),(int)(120*GameUtil.beishu),(int)(100*GameUtil.beishu), true);
		enemy_down[6] =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				gameContext.getResources(), R.drawable.enemy_down_13),(int)(120*GameUtil.beishu),(int)(100*GameUtil.beishu), true);
		
		enemy_fire=new Bitmap[1];
		enemy_fire[0] =Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				gameContext.getResources(), R.drawable.enemy_fire),(int)(60*GameUtil.beishu),(int)(100*GameUtil.beishu), true);
		
		Log.e("GameUtil.beishu", "="+GameUtil.beishu);
	}
	/**
	 * Adds at most one zombie per call, and only while the live list holds 10 or fewer entries.
	 * Entries still in the buffer are not counted, and live ones of every stage, dying ones
	 * included, count toward the cap.
	 */
	public void addEnemy()
	{
		if (zombiesAnimationDraws.size() <= 10) {
			
			if(Setting.currentLevel==1)
			{
				// Level 1 picks one of nine spawn points with equal chance at x = (30 +
				// 50*type)*beishu, so type 4 gives 230*beishu. On every level y is GameUtil.h/2 +
				// 60*beishu.
				int type = (int) (Math.random() * 9);
	
				if (type == 0) {
					// The last argument is 640 divided by a per-point number times beishu; with
					// beishu 1 and 265 it is about 2.42.
					addZombiesAnimationDraw(new ZombiesAnimationDraw(30*GameUtil.beishu,
							GameUtil.h / 2+ 60*GameUtil.beishu, enemy_move, 100, false,1,50,640/(265*GameUtil.beishu)));
				} else if (type == 1) {
					addZombiesAnimationDraw(new ZombiesAnimationDraw(80*GameUtil.beishu,
							GameUtil.h / 2+ 60*GameUtil.beishu, enemy_move, 100, false,1,50,640/(265*GameUtil.beishu)));
				} else if (type == 2) {
					addZombiesAnimationDraw(new ZombiesAnimationDraw(130*GameUtil.beishu,
							 GameUtil.h / 2+ 60*GameUtil.beishu, enemy_move, 100, false,1,50,640/(265*GameUtil.beishu)));
				} else if (type == 3) {
					addZombiesAnimationDraw(new ZombiesAnimationDraw(180*GameUtil.beishu,
							 GameUtil.h / 2+ 60*GameUtil.beishu, enemy_move, 100, false,1,50,640/(265*GameUtil.beishu)));
				} else if (type == 4) {
					addZombiesAnimationDraw(new ZombiesAnimationDraw(230*GameUtil.beishu,
							 GameUtil.h / 2+ 60*GameUtil.beishu, enemy_move, 100, false,1,50,640/(265*GameUtil.beishu)));
				} else if (type == 5) {
					addZombiesAnimationDraw(new ZombiesAnimationDraw(280*GameUtil.beishu,
							 GameUtil.h / 2+60*GameUtil.beishu, enemy_move, 100, false,1,50,640/(265*GameUtil.beishu)));
				} else if (type == 6) {
					addZombiesAnimationDraw(new ZombiesAnimationDraw(330*GameUtil.beishu,
							 GameUtil.h / 2+ 60*GameUtil.beishu, enemy_move, 100, false,1,50,640/(265*GameUtil.beishu)));
				} else if (type == 7) {
					addZombiesAnimationDraw(new ZombiesAnimationDraw(380*GameUtil.beishu,
							 GameUtil.h / 2+60*GameUtil.beishu, enemy_move, 100, false,1,50,640/(265*GameUtil.beishu)));
				} else if (type == 8) {
					addZombiesAnimationDraw(new ZombiesAnimationDraw(430*GameUtil.beishu,
							 GameUtil.h / 2+ 60*GameUtil.beishu, enemy_move, 100, false,1,50,640/(265*GameUtil.beishu)));
				}
			}
			else if(Setting.currentLevel==2)
			{
				// Levels 2 and 3 choose among three points with equal chance, one measured back
				// from GameUtil.w, each with its own divisor in the last argument; level 2 also
				// has a point at -60*beishu.
				int type = (int) (Math.random() * 3);
	
				if (type == 0) {
					addZombiesAnimationDraw(new ZombiesAnimationDraw(-60*GameUtil.beishu,
							GameUtil.h / 2+ 60*GameUtil.beishu, enemy_move, 100, false,1,50,640/(335*GameUtil.beishu)));
				} else if (type == 1) {
					addZombiesAnimationDraw(new ZombiesAnimationDraw(240*GameUtil.beishu,
							GameUtil.h / 2+ 60*GameUtil.beishu, enemy_move, 100, false,1,50,640/(265*GameUtil.beishu)));
				} else if (type == 2) {
					addZombiesAnimationDraw(new ZombiesAnimationDraw(GameUtil.w-30*GameUtil.beishu,
							 GameUtil.h / 2+ 60*GameUtil.beishu, enemy_move, 100, false,1,50,640/(265*GameUtil.beishu)));
				} 
			}
			else if(Setting.currentLevel==3)
			{
				int type = (int) (Math.random() * 3);
	
				if (type == 0) {
					addZombiesAnimationDraw(new ZombiesAnimationDraw(160*GameUtil.beishu,
							GameUtil.h / 2+ 60*GameUtil.beishu, enemy_move, 100, false,1,50,640/(255*GameUtil.beishu)));
				} else if (type == 1) {
					addZombiesAnimationDraw(new ZombiesAnimationDraw(340*GameUtil.beishu,
							GameUtil.h / 2+ 60*GameUtil.beishu, enemy_move, 100, false,1,50,640/(195*GameUtil.beishu)));
				} else if (type == 2) {
					addZombiesAnimationDraw(new ZombiesAnimationDraw(GameUtil.w-40*GameUtil.beishu,
							 GameUtil.h / 2+ 60*GameUtil.beishu, enemy_move, 100, false,1,50,640/(335*GameUtil.beishu)));
				} 
			}
			
		}

	}
	

	
	
	/**
	 * Sets the current weapon and queues a gun entry at GameUtil.w/2, GameUtil.h/2 + 160*beishu
	 * with that weapon's frames, fire rate and number. Any other type changes nothing.
	 */
	public void addNewGun(int type)
	{	
	   
		if(type==1)
		{
			this.now_weapon_type=1;
			//生成动画
			addGunAnimationDraw(new GunAnimationDraw(
					GameUtil.w/ 2, GameUtil.h / 2+160*GameUtil.beishu, first_weapon, firstweapon_fire_rate, true,1,1));
	       
		}
		else if(type==2)
		{
			this.now_weapon_type=2;
			//生成动画
        	addGunAnimationDraw(new GunAnimationDraw(
					GameUtil.w/ 2, GameUtil.h / 2+160*GameUtil.beishu, pistol, pistol_fire_rate, true,2,2));
		}else if(type==3)
		{
			this.now_weapon_type=3;
			//生成动画
        	addGunAnimationDraw(new GunAnimationDraw(
					GameUtil.w/ 2, GameUtil.h / 2+160*GameUtil.beishu, knife, 100, true,3,3));
		}
		
		
		
		
	}
	
	

	// ----------------------------------------------------------------另外一部分，辅助工具，包括一些获取图片等工具函数--------
	public static Bitmap readBitMap(Context context, int resId)
	{
		// Decodes a resource at its own size, returning null if the data cannot be decoded. The
		// stream is closed in finally, and a failure to close is ignored.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel, against four for ARGB_8888, and keeps no alpha
		// channel.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// These two flags let the system drop the pixel data and decode it again from the shared
		// input when it is needed.
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		try
		{
			return BitmapFactory.decodeStream(is, null, opt);
		} finally
		{
			try
			{
				is.close();
			} catch (IOException e)
			{
			}
		}
	}

}
