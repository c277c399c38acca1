/*
 * Names the ad-click analytics events for each screen and sends them through Umeng's
 * MobclickAgent. Each constant's value equals its own name. commit attaches a single "appname"
 * attribute to the event, and simpleCommit sends the event with no attributes.
 */
package com.valnozo.tasktime.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class CustomEventCommit {
    //    主页----optimize
    public static final String ad_main_optimize_click="ad_main_optimize_click";
    //    主页---wifi
    public static final String ad_main_wifi_click="ad_main_wifi_click";

    //    主页---clean
    public static final String ad_main_clean_click="ad_main_clean_click";
    //    主页---interrupt
    public static final String ad_main_interrupt_click="ad_main_interrupt_click";

    //    推荐的入口
    public static final String ad_featuredsub_click="ad_featuredsub_click";

    //  main  fbnative  ads
    public static final String  ad_main_fbnativead_click="ad_main_fbnativead_click";

    //  main  interad  ads
    public static final String  ad_main_interad_click="ad_main_interad_click";

    //  optimize  fbnative  ads
    public static final String  ad_optimize_fbnativead_click="ad_optimize_fbnativead_click";

    //  clean  fbnative  ads
    public static final String  ad_clean_fbnativead_click="ad_clean_fbnativead_click";

    //  interrupt  fbnative  ads
    public static final String  ad_interrupt_fbnativead_click="ad_interrupt_fbnativead_click";
    /**
     * Native-ad and banner click events for the Wi-Fi, optimize, clean and interrupt screens;
     * names follow the ad_<screen>_<adtype>_click pattern used above.
     */
    public static final String  ad_wifi_fbnativead_click="ad_wifi_fbnativead_click";
    public static final String  ad_optimize_banner_click="ad_optimize_banner_click";
    
    public static final String  ad_clean_banner_click="ad_clean_banner_click";
    public static final String  ad_interrupt_banner_click="ad_interrupt_banner_click";
    public static final String  ad_wifi_banner_click="ad_wifi_banner_click";

    
    public static void commit(Context mContext,String eventName,String appName){

        // A new map is built for each call, so attributes never carry over from one event to the
        // next.
        HashMap<String,String> map = new HashMap<>();
        map.put("appname",appName);
        MobclickAgent.onEvent(mContext,eventName,map);

    }
    public static void simpleCommit(Context mContext,String eventName){

        MobclickAgent.onEvent(mContext,eventName);

    }

}
