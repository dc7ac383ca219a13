/*
 * Holds static game state shared between screens: chosen level, unlock count, selected weapon per
 * group and remaining ammo per weapon. Its methods report events by posting message codes to
 * settingHandler, which must be assigned before any of them runs.
 */
package com.melvoTix;

import android.os.Handler;

/*
 * 参数信息
 */
public class Setting {
	public static Handler settingHandler;															//静态settingHandler
	
	public static int currentLevel=1;																//当前在第几关
	public static int jiesuoLevel=1;																//游戏已解锁关卡数
	
	public static int currentWuqi=1;																//当前武器类型	1为枪，2为手枪,3为刀
	public static int[] wuqiType=new int[]{1, 1, 1};												//第一个元素代表枪的类型，第二个元素代表手枪的类型，第三个元素代表刀的类型
	public static int[][] zidan_num=new int[][]{{20, 30, 35, 80, 30, 100}, {10, 10, 7, 20}, {1, 1, 1}};	
																									//存放子弹、刀闪数目
	public static void fire(){																		//开枪
		// Ammo is indexed by group, then weapon: currentWuqi 2 with wuqiType[1] 3 reads
		// zidan_num[1][2], initially 7. Message 21 follows each shot and 22 follows when the count
		// reaches 0. At 0, nothing happens.
		if(zidan_num[currentWuqi-1][wuqiType[currentWuqi-1]-1]>0){
			zidan_num[currentWuqi-1][wuqiType[currentWuqi-1]-1]--;
			settingHandler.sendEmptyMessage(21);
			if(zidan_num[currentWuqi-1][wuqiType[currentWuqi-1]-1]<=0){							//子弹用完
				settingHandler.sendEmptyMessage(22);
			}
		}
	}
	public static void gameover(){																	//游戏结束								
		settingHandler.sendEmptyMessage(101);
	}
	public static void guoguan(){																	//过关切换
		settingHandler.sendEmptyMessage(102);
	}
}
