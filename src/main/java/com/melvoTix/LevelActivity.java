/*
 * Shows the level-select screen, where tapping an unlocked level opens a weapon panel and the
 * player picks one weapon in each of three groups before starting the game. The choices are
 * written straight into static fields of Setting rather than passed with the Intent, so the game
 * screen reads them from there. onStart reloads the unlock count through GameUtil and hides lock
 * icons. The weapon panel's visibility is mirrored in flag, so that Back first closes the panel
 * and only then leaves the screen.
 */
package com.melvoTix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/*选关界面*/
public class LevelActivity extends Activity {
	//武器界面标识
	private int flag;
	private ImageView lock_2;
	private ImageView lock_3;
	private LinearLayout btn_level_1;
	private LinearLayout btn_level_2;
	private LinearLayout btn_level_3;
	private RelativeLayout wuqi_layout;

	private RelativeLayout jiqiang_1;
	private RelativeLayout jiqiang_2;
	private RelativeLayout jiqiang_3;
	private RelativeLayout jiqiang_4;
	private RelativeLayout jiqiang_5;
	private RelativeLayout jiqiang_6;
	private RelativeLayout shouqiang_1;
	private RelativeLayout shouqiang_2;
	private RelativeLayout shouqiang_3;
	private RelativeLayout shouqiang_4;
	private RelativeLayout dao_1;
	private RelativeLayout dao_2;
	private RelativeLayout dao_3;
	private Button level_play_btn;
	
	/**
	 * flag starts at 0 (panel hidden), matching the panel's state before any level is tapped.
	 */
	public LevelActivity(){
		flag=0;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    //无标题、全屏、保持屏幕常亮
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,  
    							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON ); 
    	this.setContentView(R.layout.level);

    	this.lock_2=(ImageView)this.findViewById(R.id.lock_2);
    	this.lock_3=(ImageView)this.findViewById(R.id.lock_3); 
		btn_level_1=(LinearLayout)findViewById(R.id.btn_level_1);
		btn_level_2=(LinearLayout)findViewById(R.id.btn_level_2);
		btn_level_3=(LinearLayout)findViewById(R.id.btn_level_3);
		wuqi_layout=(RelativeLayout)findViewById(R.id.wuqi_layout);
		// Registering a listener makes the panel clickable, so taps on it are consumed there
		// instead of reaching views behind it.
		wuqi_layout.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
			}
		});
		btn_level_1.setOnClickListener(new LevelClick(1));
		btn_level_2.setOnClickListener(new LevelClick(2));
		btn_level_3.setOnClickListener(new LevelClick(3));
		
		//武器图标实例化
		jiqiang_1=(RelativeLayout)findViewById(R.id.jiqiang_1);
		jiqiang_2=(RelativeLayout)findViewById(R.id.jiqiang_2);
		jiqiang_3=(RelativeLayout)findViewById(R.id.jiqiang_3);
		jiqiang_4=(RelativeLayout)findViewById(R.id.jiqiang_4);
		jiqiang_5=(RelativeLayout)findViewById(R.id.jiqiang_5);
		jiqiang_6=(RelativeLayout)findViewById(R.id.jiqiang_6);
		shouqiang_1=(RelativeLayout)findViewById(R.id.shouqiang_1);
		shouqiang_2=(RelativeLayout)findViewById(R.id.shouqiang_2);
		shouqiang_3=(RelativeLayout)findViewById(R.id.shouqiang_3);
		shouqiang_4=(RelativeLayout)findViewById(R.id.shouqiang_4);
		dao_1=(RelativeLayout)findViewById(R.id.dao_1);
		dao_2=(RelativeLayout)findViewById(R.id.dao_2);
		dao_3=(RelativeLayout)findViewById(R.id.dao_3);
		
		//武器图标点击监听
		jiqiang_1.setOnClickListener(new JiqiangClick(1));
		jiqiang_2.setOnClickListener(new JiqiangClick(2));
		jiqiang_3.setOnClickListener(new JiqiangClick(3));
		jiqiang_4.setOnClickListener(new JiqiangClick(4));
		jiqiang_5.setOnClickListener(new JiqiangClick(5));
		jiqiang_6.setOnClickListener(new JiqiangClick(6));
		shouqiang_1.setOnClickListener(new ShouqiangClick(1));
		shouqiang_2.setOnClickListener(new ShouqiangClick(2));
		shouqiang_3.setOnClickListener(new ShouqiangClick(3));
		shouqiang_4.setOnClickListener(new ShouqiangClick(4));
		dao_1.setOnClickListener(new DaoClick(1));
		dao_2.setOnClickListener(new DaoClick(2));
		dao_3.setOnClickListener(new DaoClick(3));
		

		level_play_btn=(Button)findViewById(R.id.level_play_btn);
		// Calls GameUtil.saveJiesuo, resets flag and hides the panel, then starts
		// KillZoneOfZombieActivity. The Intent carries no extras: the chosen level and weapons
		// travel only through Setting's static fields set by the other listeners.
		level_play_btn.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {			
				GameUtil.saveJiesuo(LevelActivity.this);
				flag=0;
            	wuqi_layout.setVisibility(View.INVISIBLE);
            	Intent intent=new Intent();
            	intent.setClass(LevelActivity.this, KillZoneOfZombieActivity.class);
            	startActivity(intent);
            	android.os.Process.killProcess(android.os.Process.myPid());
			}        		
		});
	
	}
	/**
	 * Handles a tap on a level, and only levels up to Setting.jiesuoLevel respond. With
	 * jiesuoLevel 2, tapping level 3 changes nothing, while tapping level 1 sets currentLevel to
	 * 1, opens the weapon panel and sets flag to 1 so that Back will close it.
	 */
	class LevelClick implements OnClickListener{
		private int index;
		public LevelClick(int level) {
			this.index=level;
		}
		public void onClick(View v) {
			if(index<=Setting.jiesuoLevel){
				Setting.currentLevel=index;
				wuqi_layout.setVisibility(View.VISIBLE);
				flag=1;
				// The weapons shown follow the unlock level, whatever level was chosen.
				showWuqi(Setting.jiesuoLevel);
			}
        }
	}
	//显示武器
	private void showWuqi(int weapon_level){
		// Each unlock level shows a fixed leading run of each group and hides the rest. For
		// example, level 4 shows jiqiang_1 to jiqiang_4, shouqiang_1 and shouqiang_2, and dao_1
		// and dao_2. A value outside 1 to 6 matches no case and leaves every icon as it was.
		switch(weapon_level){
		case 1:
			this.jiqiang_1.setVisibility(View.VISIBLE);
			this.jiqiang_2.setVisibility(View.INVISIBLE);
			this.jiqiang_3.setVisibility(View.INVISIBLE);
			this.jiqiang_4.setVisibility(View.INVISIBLE);
			this.jiqiang_5.setVisibility(View.INVISIBLE);
			this.jiqiang_6.setVisibility(View.INVISIBLE);
			this.shouqiang_1.setVisibility(View.VISIBLE);
			this.shouqiang_2.setVisibility(View.INVISIBLE);
			this.shouqiang_3.setVisibility(View.INVISIBLE);
			this.shouqiang_4.setVisibility(View.INVISIBLE);
			this.dao_1.setVisibility(View.VISIBLE);
			this.dao_2.setVisibility(View.INVISIBLE);
			this.dao_3.setVisibility(View.INVISIBLE);
			break;
		case 2:
			this.jiqiang_1.setVisibility(View.VISIBLE);
			this.jiqiang_2.setVisibility(View.VISIBLE);
			this.jiqiang_3.setVisibility(View.INVISIBLE);
			this.jiqiang_4.setVisibility(View.INVISIBLE);
			this.jiqiang_5.setVisibility(View.INVISIBLE);
			this.jiqiang_6.setVisibility(View.INVISIBLE);
			this.shouqiang_1.setVisibility(View.VISIBLE);
			this.shouqiang_2.setVisibility(View.INVISIBLE);
			this.shouqiang_3.setVisibility(View.INVISIBLE);
			this.shouqiang_4.setVisibility(View.INVISIBLE);
			this.dao_1.setVisibility(View.VISIBLE);
			this.dao_2.setVisibility(View.INVISIBLE);
			this.dao_3.setVisibility(View.INVISIBLE);
			break;
		case 3:
			this.jiqiang_1.setVisibility(View.VISIBLE);
			this.jiqiang_2.setVisibility(View.VISIBLE);
			this.jiqiang_3.setVisibility(View.VISIBLE);
			this.jiqiang_4.setVisibility(View.INVISIBLE);
			this.jiqiang_5.setVisibility(View.INVISIBLE);
			this.jiqiang_6.setVisibility(View.INVISIBLE);
			this.shouqiang_1.setVisibility(View.VISIBLE);
			this.shouqiang_2.setVisibility(View.VISIBLE);
			this.shouqiang_3.setVisibility(View.INVISIBLE);
			this.shouqiang_4.setVisibility(View.INVISIBLE);
			this.dao_1.setVisibility(View.VISIBLE);
			this.dao_2.setVisibility(View.INVISIBLE);
			this.dao_3.setVisibility(View.INVISIBLE);
			break;
		case 4:
			this.jiqiang_1.setVisibility(View.VISIBLE);
			this.jiqiang_2.setVisibility(View.VISIBLE);
			this.jiqiang_3.setVisibility(View.VISIBLE);
			this.jiqiang_4.setVisibility(View.VISIBLE);
			this.jiqiang_5.setVisibility(View.INVISIBLE);
			this.jiqiang_6.setVisibility(View.INVISIBLE);
			this.shouqiang_1.setVisibility(View.VISIBLE);
			this.shouqiang_2.setVisibility(View.VISIBLE);
			this.shouqiang_3.setVisibility(View.INVISIBLE);
			this.shouqiang_4.setVisibility(View.INVISIBLE);
			this.dao_1.setVisibility(View.VISIBLE);
			this.dao_2.setVisibility(View.VISIBLE);
			this.dao_3.setVisibility(View.INVISIBLE);
			break;
		case 5:
			this.jiqiang_1.setVisibility(View.VISIBLE);
			this.jiqiang_2.setVisibility(View.VISIBLE);
			this.jiqiang_3.setVisibility(View.VISIBLE);
			this.jiqiang_4.setVisibility(View.VISIBLE);
			this.jiqiang_5.setVisibility(View.VISIBLE);
			this.jiqiang_6.setVisibility(View.INVISIBLE);
			this.shouqiang_1.setVisibility(View.VISIBLE);
			this.shouqiang_2.setVisibility(View.VISIBLE);
			this.shouqiang_3.setVisibility(View.VISIBLE);
			this.shouqiang_4.setVisibility(View.INVISIBLE);
			this.dao_1.setVisibility(View.VISIBLE);
			this.dao_2.setVisibility(View.VISIBLE);
			this.dao_3.setVisibility(View.VISIBLE);
			break;
		case 6:
			this.jiqiang_1.setVisibility(View.VISIBLE);
			this.jiqiang_2.setVisibility(View.VISIBLE);
			this.jiqiang_3.setVisibility(View.VISIBLE);
			this.jiqiang_4.setVisibility(View.VISIBLE);
			this.jiqiang_5.setVisibility(View.VISIBLE);
			this.jiqiang_6.setVisibility(View.VISIBLE);
			this.shouqiang_1.setVisibility(View.VISIBLE);
			this.shouqiang_2.setVisibility(View.VISIBLE);
			this.shouqiang_3.setVisibility(View.VISIBLE);
			this.shouqiang_4.setVisibility(View.VISIBLE);
			this.dao_1.setVisibility(View.VISIBLE);
			this.dao_2.setVisibility(View.VISIBLE);
			this.dao_3.setVisibility(View.VISIBLE);
			break;
		}
	}
	/**
	 * Selects one of the six jiqiang icons. All six are first reset to the fainter black with
	 * alpha 0x66, then the tapped one gets the darker black with alpha 0x99, and its number goes
	 * into Setting.wuqiType[0]. Resetting first keeps only the tapped icon highlighted.
	 */
	class JiqiangClick implements OnClickListener{
		private int index;
		public JiqiangClick(int j) {
			this.index=j;
		}
		public void onClick(View v) {
			jiqiang_1.setBackgroundColor(0x66000000);
			jiqiang_2.setBackgroundColor(0x66000000);
			jiqiang_3.setBackgroundColor(0x66000000);
			jiqiang_4.setBackgroundColor(0x66000000);
			jiqiang_5.setBackgroundColor(0x66000000);
			jiqiang_6.setBackgroundColor(0x66000000);
			switch(index){
			case 1:
				jiqiang_1.setBackgroundColor(0x99000000);
				Setting.wuqiType[0]=1;
				break;
			case 2:
				jiqiang_2.setBackgroundColor(0x99000000);
				Setting.wuqiType[0]=2;
				break;
			case 3:
				jiqiang_3.setBackgroundColor(0x99000000);
				Setting.wuqiType[0]=3;
				break;
			case 4:
				jiqiang_4.setBackgroundColor(0x99000000);
				Setting.wuqiType[0]=4;
				break;
			case 5:
				jiqiang_5.setBackgroundColor(0x99000000);
				Setting.wuqiType[0]=5;
				break;
			case 6:
				jiqiang_6.setBackgroundColor(0x99000000);
				Setting.wuqiType[0]=6;
				break;
			}
		}
		
	}
	/**
	 * Same pattern for the four shouqiang icons, writing the choice into Setting.wuqiType[1].
	 */
	class ShouqiangClick implements OnClickListener{
		private int index;
		public ShouqiangClick(int j) {
			this.index=j;
		}
		public void onClick(View v) {
			shouqiang_1.setBackgroundColor(0x66000000);
			shouqiang_2.setBackgroundColor(0x66000000);
			shouqiang_3.setBackgroundColor(0x66000000);
			shouqiang_4.setBackgroundColor(0x66000000);
			switch(index){
			case 1:
				shouqiang_1.setBackgroundColor(0x99000000);
				Setting.wuqiType[1]=1;
				break;
			case 2:
				shouqiang_2.setBackgroundColor(0x99000000);
				Setting.wuqiType[1]=2;
				break;
			case 3:
				shouqiang_3.setBackgroundColor(0x99000000);
				Setting.wuqiType[1]=3;
				break;
			case 4:
				shouqiang_4.setBackgroundColor(0x99000000);
				Setting.wuqiType[1]=4;
				break;
			}
		}
		
	}
	/**
	 * Same pattern for the three dao icons, writing into Setting.wuqiType[2]. Until a dao icon is
	 * tapped, that slot keeps its earlier value, which starts at 1 in Setting.
	 */
	class DaoClick implements OnClickListener{
		private int index;
		public DaoClick(int j) {
			this.index=j;
		}
		public void onClick(View v) {
			dao_1.setBackgroundColor(0x66000000);
			dao_2.setBackgroundColor(0x66000000);
			dao_3.setBackgroundColor(0x66000000);
			switch(index){
			case 1:
				dao_1.setBackgroundColor(0x99000000);
				Setting.wuqiType[2]=1;
				break;
			case 2:
				dao_2.setBackgroundColor(0x99000000);
				Setting.wuqiType[2]=2;
				break;
			case 3:
				dao_3.setBackgroundColor(0x99000000);
				Setting.wuqiType[2]=3;
				break;
			}
		}
	}
	/**
	 * Only the first event of a Back press is acted on (repeat count 0). With the weapon panel
	 * open, the panel is closed and false is returned, so the activity stays. With the panel
	 * closed, the default Back handling runs. Other keys and repeated Back events return false
	 * without reaching the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {//监听Back按键
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if(flag==1){
				flag=0;
            	wuqi_layout.setVisibility(View.INVISIBLE);
			}
			else{
        		return super.onKeyDown(keyCode, event);			
			}
        }
		return false;
	}
	protected void onStart() {
		// Runs on every start, including a return to this screen. It runs before the switch so
		// that the lock icons follow whatever unlock count it leaves in Setting.jiesuoLevel.
		GameUtil.getJiesuo(LevelActivity.this);
		//已解锁关卡隐藏锁图标（有意贯穿）
		switch(Setting.jiesuoLevel){
		// Fall-through means every level at or below the unlock count loses its lock. A
		// jiesuoLevel of 3 to 6 hides lock_3 and lock_2, 2 hides only lock_2, and 1 or any other
		// value hides neither.
		case 6: case 5: case 4:
		case 3:
			this.lock_3.setVisibility(View.INVISIBLE);
		case 2:
			this.lock_2.setVisibility(View.INVISIBLE);

		}
		super.onStart();
	}
}
