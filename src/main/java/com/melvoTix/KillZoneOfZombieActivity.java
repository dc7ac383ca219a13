/*
 * Hosts the game screen: it loads saved progress, sizes the shared screen globals, and overlays
 * game-over and level-cleared panels on the animation surface. Code holding Setting.settingHandler
 * sends message 101 or 102, and handleMessage shows the matching panel, raising and saving the
 * unlock level on a clear. An interstitial ad is requested at startup and shown as soon as it
 * loads. Leaving through either panel button or the back dialog starts LevelActivity and ends this
 * process, so static fields start over from their initializers in the new process.
 */
package com.melvoTix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class KillZoneOfZombieActivity extends Activity {
	
    private SurfaceAnimationView newSurface;
    private DisplayMetrics dm;
    /**
     * Fills the parent in both directions and is applied to whichever panel is shown.
     */
    private RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
    		ViewGroup.LayoutParams.FILL_PARENT);
    private RelativeLayout gameover_layout,guoguan_layout;
    private Button tryagain_btn,next_btn;
    private Handler handler;
    private TextView jiqiang_text,shouqiang_text,dao_text;
    private InterstitialAd interstitialAd;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so Setting holds saved progress before any view is inflated.
		GameUtil.getJiesuo(this);
        super.onCreate(savedInstanceState);
        System.gc();
        // Window features must be requested before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        setContentView(R.layout.main);
        newSurface = (SurfaceAnimationView) findViewById(R.id.knightmareView);
        handler = newSurface.getHandler();
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        GameUtil.w = dm.widthPixels;//得到屏幕的宽度
        GameUtil.h = dm.heightPixels;//得到屏幕的高度
        // Scales relative to a 320-pixel height; a 1080-pixel-tall screen gives 3.375.
        GameUtil.beishu=GameUtil.h/320f;        
        // The handler field is built during construction, so it already exists when it is
        // published here.
        Setting.settingHandler = settingHandler;
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				Log.e("onAdClosed", "onAdClosed");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// Each failed load immediately requests another ad, so retries continue until one
				// loads.
				interstitialAd.loadAd(new AdRequest.Builder().build());
				Log.e("onAdFailedToLoad", "=" + errorCode);
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				Log.e("onAdLeftApplication", "onAdLeftApplication");
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// Shows the interstitial on top of the game as soon as it loads.
				interstitialAd.show();
				Log.e("onAdLoaded", "onAdLoaded");
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				Log.e("onAdOpened", "onAdOpened");
			}

        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
        
        gameover_layout = (RelativeLayout) findViewById(R.id.gameover_layout);
        guoguan_layout = (RelativeLayout) findViewById(R.id.guoguan_layout);
        tryagain_btn = (Button) findViewById(R.id.tryagain_btn);
        next_btn = (Button) findViewById(R.id.next_btn);
        jiqiang_text = (TextView) findViewById(R.id.jiqiang_text);
        shouqiang_text = (TextView) findViewById(R.id.shouqiang_text);
        dao_text = (TextView) findViewById(R.id.dao_text);
        
        // An empty listener makes the panel clickable, so touches on it are consumed instead of
        // reaching the views beneath.
        gameover_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
        guoguan_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
        
        tryagain_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(KillZoneOfZombieActivity.this, LevelActivity.class);
	 	    	startActivity(intent);
	 	    	// Ending the process right after starting LevelActivity leaves that activity to
	 	    	// run in a fresh process, discarding this screen and its static state.
	 	    	android.os.Process.killProcess(android.os.Process.myPid());     
			}
		});
        next_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(KillZoneOfZombieActivity.this, LevelActivity.class);
	 	    	startActivity(intent);
	 	    	android.os.Process.killProcess(android.os.Process.myPid());     
			}
		});
    }
    /**
     * Created on the main thread during construction, so messages are handled on the UI thread and
     * may touch views.
     */
    private Handler settingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
    		case 101:
    			gameover_layout.setVisibility(View.VISIBLE);
    			gameover_layout.setLayoutParams(layoutParams);
    			break;
    		case 102:
    			guoguan_layout.setVisibility(View.VISIBLE);
    			guoguan_layout.setLayoutParams(layoutParams);
    			// The unlock level rises by one per clear, up to 6, and is saved at once; at 6 it
    			// stays 6.
    			if(Setting.jiesuoLevel < 6){
    				Setting.jiesuoLevel++;
    				GameUtil.saveJiesuo(KillZoneOfZombieActivity.this);
    			}
    			// The texts reflect the level after the raise: clearing at level 3 makes it 4 and
    			// shows +4, +2, +2. A value outside 1 to 6 leaves the texts as they are.
    			switch (Setting.jiesuoLevel) {
					case 1:
						jiqiang_text.setText("+1");
						shouqiang_text.setText("+1");
						dao_text.setText("+1");
						break;
					case 2:
						jiqiang_text.setText("+2");
						shouqiang_text.setText("+1");
						dao_text.setText("+1");
						break;
					case 3:
						jiqiang_text.setText("+3");
						shouqiang_text.setText("+2");
						dao_text.setText("+1");
						break;
					case 4:
						jiqiang_text.setText("+4");
						shouqiang_text.setText("+2");
						dao_text.setText("+2");
						break;
					case 5:
						jiqiang_text.setText("+5");
						shouqiang_text.setText("+3");
						dao_text.setText("+3");
						break;
					case 6:
						jiqiang_text.setText("+6");
						shouqiang_text.setText("+4");
						dao_text.setText("+3");
						break;
					default:
						break;
				}
    			break;
    		}
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Only the first down event of a back press opens the dialog, so a held key does not stack
    	// dialogs.
    	if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			new AlertDialog.Builder(KillZoneOfZombieActivity.this)
					.setTitle("Do You Want Quit Now")
					.setMessage("Do You Want Quit Now")
					.setPositiveButton("No",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							})
					.setNegativeButton("Exit",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Saves progress before the process is ended below.
									GameUtil.saveJiesuo(KillZoneOfZombieActivity.this);
									Intent intent = new Intent();
									intent.setClass(KillZoneOfZombieActivity.this, LevelActivity.class);
					 	    		startActivity(intent);
					 	    		android.os.Process.killProcess(android.os.Process.myPid());     
								}
							}).show();
    	}
    	// Returns false for every key, including back, without calling the superclass handler.
    	return false;
    }
}
