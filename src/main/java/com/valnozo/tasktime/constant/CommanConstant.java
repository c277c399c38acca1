/*
 * Holds shared string constants. TAG is the log tag that each of the four services passes to
 * Log.i. The other values are setting names for silent mode, cache cleaning, optimization and
 * wifi, covering start and end times, whether each kind of notification is shown, and the clean
 * and optimize intervals.
 */
package com.valnozo.tasktime.constant;

public class CommanConstant {
	public static final String TAG="taskTime";
	public static final String SETTING="setting";
	
	public static final String INTERRUPTMODE="interruptMode";
	
	public static final String INTERRUPT_START="interruptStart";
	
	public static final String INTERRUPT_END="interruptEnd";
	
	public static final String CLEAN="clean";
	
	public static final String OPTIMIZE="optimize";
	
	public static final String WIFI="wifi";
	
	public static final String WIFI_START="wifiStart";
	public static final String WIFI_END="wifiEnd";
	
	/*************************************************************************************/
	//通知栏是否显示
	public static final String INTERRUPT_NOTICE="interruptNotic";
	
	public static final String CLEAN_NOTICE="cleanNotice";
	
	public static final String OPTIMIZE_NOTICE="optimizeNotice";
	
	public static final String WIFI_NOTICE="wifiNotice";
	
	/*************************************************************************************/
	//缓存、自动优化时间
	public static final String CLEAN_TIME="cleanTime";
	public static final String OPTIMIZE_TIME="optimizeTime";
	
	
}
