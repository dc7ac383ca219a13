/*
 * Holds process-wide static game state and moves unlock progress between the Setting fields and
 * the private SharedPreferences file "dasangying". The activity fills the screen fields at startup
 * and loads progress with getJiesuo; saveJiesuo writes the same five keys back.
 */
package com.melvoTix;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.util.Log;

public class GameUtil {
	public static float w;
	public static float h; 
	/**
	 * The activity sets this to screen height divided by 320, e.g. 2.25 on a 720-pixel-tall
	 * display.
	 */
	public static float beishu=1;
	public static AudioManager am;
	public static Context context;
	public static int level=1;
	public static boolean music=true;
	public static boolean sound=true;
	public static int demage=5;

	public static void getJiesuo(Context context){
		SharedPreferences preferences = context.getSharedPreferences("dasangying", Context.MODE_PRIVATE);
		Setting.jiesuoLevel = preferences.getInt("jiesuoLevel", 1);
		Setting.currentLevel = preferences.getInt("currentLevel", 1);
		// Setting.wuqiType needs at least three slots; each missing key defaults to 1.
		Setting.wuqiType[0] = preferences.getInt("wuqiType_1", 1);
		Setting.wuqiType[1] = preferences.getInt("wuqiType_2", 1);
		Setting.wuqiType[2] = preferences.getInt("wuqiType_3", 1);
	}

	public static void saveJiesuo(Context context){
		SharedPreferences preferences = context.getSharedPreferences("dasangying", Context.MODE_PRIVATE);
		// Each key gets its own edit and synchronous commit, so the five values are written one
		// after another rather than as one batch.
		preferences.edit().putInt("jiesuoLevel" ,Setting.jiesuoLevel).commit();
		preferences.edit().putInt("currentLevel" ,Setting.currentLevel).commit();
		preferences.edit().putInt("wuqiType_1" ,Setting.wuqiType[0]).commit();
		preferences.edit().putInt("wuqiType_2" ,Setting.wuqiType[1]).commit();
		preferences.edit().putInt("wuqiType_3", Setting.wuqiType[2]).commit();
	}

	public static boolean getPinglun(Context ctx){
		boolean pl = false;
		try {
			SharedPreferences preferences = ctx.getSharedPreferences("dasangying", Context.MODE_PRIVATE);
			// Any exception while reading is logged and treated as false, the same as an absent
			// key.
			pl = preferences.getBoolean("ispinglun", false);
		} catch (Exception e) {
			Log.e("============", "getPinglun");
		}
		return pl;
	}

	public static void savePinglun(Context ctx){
		try {
			SharedPreferences preferences = ctx.getSharedPreferences("dasangying", Context.MODE_PRIVATE);
			preferences.edit().putBoolean("ispinglun", true).commit();
		} catch (Exception e) {
			Log.e("============", "savePinglun");
		}
	}
}
