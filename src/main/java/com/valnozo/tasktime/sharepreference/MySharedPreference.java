/*
 * Stores and reads the app's settings in one private SharedPreferences file named "setting", with
 * a static setter and getter for each key. Each setter writes synchronously through commit(), so
 * the value is on disk when the call returns. Each getter supplies its own default when the key is
 * absent: false for flags, 0 for the two time values, and fixed clock strings for the window ends.
 * A setting must be written and read through its matching pair, because only the key string shared
 * inside each pair ties them together.
 */
package com.valnozo.tasktime.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPreference {
    /**
     * Any value replaces the stored one, and the boolean result of commit() is not passed back to
     * the caller.
     */
    public static void setOptimizeStatus(Context context,boolean isOn){
        SharedPreferences pre= context.getSharedPreferences("setting",context.MODE_PRIVATE);
        pre.edit().putBoolean("optimize",isOn).commit();

    }
    /**
     * Reads the "optimize" key written by setOptimizeStatus, and returns false when it was never
     * set.
     */
    public static boolean getOptimizeStatus(Context context){
        SharedPreferences pre= context.getSharedPreferences("setting",context.MODE_PRIVATE);
        return  pre.getBoolean("optimize",false);


    }
    /**
     * The "clean" flag lives in the same file as "optimize" but under its own key, so setting one
     * never changes the other.
     */
    public static void setCleanStatus(Context context,boolean isOn){
        SharedPreferences pre= context.getSharedPreferences("setting",context.MODE_PRIVATE);
        pre.edit().putBoolean("clean",isOn).commit();

    }
    public static boolean getCleanStatus(Context context){
        SharedPreferences pre= context.getSharedPreferences("setting",context.MODE_PRIVATE);
        return  pre.getBoolean("clean",false);


    }
    /**
     * Stores the "wifi" flag; getWifiStatus returns false until this has been called once.
     */
    public static void setWifiStatus(Context context,boolean isOk){
        SharedPreferences pre= context.getSharedPreferences("setting",context.MODE_PRIVATE);
        pre.edit().putBoolean("wifi",isOk).commit();

    }
    public static boolean getWifiStatus(Context context){
        SharedPreferences pre= context.getSharedPreferences("setting",context.MODE_PRIVATE);
        return  pre.getBoolean("wifi",false);


    }
    /**
     * Stores the "interruptMode" flag, read back by getInterruptModeStatus with false as the
     * default.
     */
    public static void setInterruptModeStatus(Context context,boolean isOk){
        SharedPreferences pre= context.getSharedPreferences("setting",context.MODE_PRIVATE);
        pre.edit().putBoolean("interruptMode",isOk).commit();

    }
    public static boolean getInterruptModeStatus(Context context){
        SharedPreferences pre= context.getSharedPreferences("setting",context.MODE_PRIVATE);
        return  pre.getBoolean("interruptMode",false);


    }
    /**
     * Any int is accepted unchecked, and getOptimizeTime returns 0 when nothing was stored, so a
     * stored 0 looks the same as an unset value.
     */
    public static void setOptimizeTime(Context context,int type){
        SharedPreferences pre= context.getSharedPreferences("setting",context.MODE_PRIVATE);
        pre.edit().putInt("optimizeTime",type).commit();

    }
    public static int getOptimizeTime(Context context){
        SharedPreferences pre= context.getSharedPreferences("setting",context.MODE_PRIVATE);
        return  pre.getInt("optimizeTime",0);


    }
    /**
     * The notice flag is kept apart from the optimize on/off flag, so each can be turned on or off
     * independently.
     */
    public static void setOptimizeNotice(Context context,boolean isNotice){
        SharedPreferences pre= context.getSharedPreferences("setting",context.MODE_PRIVATE);
        pre.edit().putBoolean("optimizeNotice",isNotice).commit();

    }
    public static boolean getOptimizeNotice(Context context){
        SharedPreferences pre= context.getSharedPreferences("setting",context.MODE_PRIVATE);
        return  pre.getBoolean("optimizeNotice",false);


    }
    /**
     * Same pattern as setOptimizeTime: an unchecked int, read back with 0 as the default.
     */
    public static void setCleanTime(Context context,int type){
        SharedPreferences pre= context.getSharedPreferences("setting",context.MODE_PRIVATE);
        pre.edit().putInt("cleanTime",type).commit();

    }
    public static int getCleanTime(Context context){
        SharedPreferences pre= context.getSharedPreferences("setting",context.MODE_PRIVATE);
        return  pre.getInt("cleanTime",0);


    }

    public static void setCleanNotice(Context context,boolean isNotice){
        SharedPreferences pre= context.getSharedPreferences("setting",context.MODE_PRIVATE);
        pre.edit().putBoolean("cleanNotice",isNotice).commit();

    }
    public static boolean getCleanNotice(Context context){
        SharedPreferences pre= context.getSharedPreferences("setting",context.MODE_PRIVATE);
        return  pre.getBoolean("cleanNotice",false);


    }


    /**
     * The string is stored as given with no format check; passing null to putString removes the
     * key, after which getWifiStart returns its default again.
     */
    public static void setWifiStart(Context context,String start){
        SharedPreferences preSharedPreferences= context.getSharedPreferences("setting",context.MODE_PRIVATE);
        preSharedPreferences.edit().putString("wifiStart",start).commit();

    }
    public static String getWifiStart(Context context){
        SharedPreferences preSharedPreferences= context.getSharedPreferences("setting",context.MODE_PRIVATE);
        // With no stored value the window starts at "00:00".
        return  preSharedPreferences.getString("wifiStart","00:00");


    }
    public static void setWifiEnd(Context context,String end){
        SharedPreferences preSharedPreferences= context.getSharedPreferences("setting",context.MODE_PRIVATE);
        preSharedPreferences.edit().putString("wifiEnd",end).commit();

    }
    public static String getWifiEnd(Context context){
        SharedPreferences preSharedPreferences= context.getSharedPreferences("setting",context.MODE_PRIVATE);
        // Defaults to "23:59", so an unset Wi-Fi window runs from "00:00" to "23:59".
        return  preSharedPreferences.getString("wifiEnd","23:59");


    }
    public static void setWifiNotice(Context context,boolean isNotice){
        SharedPreferences preSharedPreferences= context.getSharedPreferences("setting",context.MODE_PRIVATE);
        preSharedPreferences.edit().putBoolean("wifiNotice",isNotice).commit();

    }
    public static boolean getWifiNotice(Context context){
        SharedPreferences preSharedPreferences= context.getSharedPreferences("setting",context.MODE_PRIVATE);
        return  preSharedPreferences.getBoolean("wifiNotice",false);


    }
    public static void setInterruptStart(Context context,String start){
        SharedPreferences preSharedPreferences= context.getSharedPreferences("setting",context.MODE_PRIVATE);
        preSharedPreferences.edit().putString("interruptStart",start).commit();

    }
    public static String getInterruptStart(Context context){
        SharedPreferences preSharedPreferences= context.getSharedPreferences("setting",context.MODE_PRIVATE);
        // With no stored value the interrupt window starts at "00:00".
        return  preSharedPreferences.getString("interruptStart","00:00");


    }
    public static void setInterruptEnd(Context context,String end){
        SharedPreferences preSharedPreferences= context.getSharedPreferences("setting",context.MODE_PRIVATE);
        preSharedPreferences.edit().putString("interruptEnd",end).commit();

    }
    public static String getInterruptEnd(Context context){
        SharedPreferences preSharedPreferences= context.getSharedPreferences("setting",context.MODE_PRIVATE);
        // Unlike the Wi-Fi end, this defaults to "00:00", so an unset interrupt window has the
        // same start and end.
        return  preSharedPreferences.getString("interruptEnd","00:00");


    }

    public static void setInterruptNotice(Context context,boolean isNotice){
        SharedPreferences preSharedPreferences= context.getSharedPreferences("setting",context.MODE_PRIVATE);
        // The key is "interruptNotic" as written here; getInterruptNotice reads the same string,
        // so the two must change together or stored values stop being found.
        preSharedPreferences.edit().putBoolean("interruptNotic",isNotice).commit();

    }
    public static boolean getInterruptNotice(Context context){
        SharedPreferences preSharedPreferences= context.getSharedPreferences("setting",context.MODE_PRIVATE);
        return  preSharedPreferences.getBoolean("interruptNotic",false);


    }

}
