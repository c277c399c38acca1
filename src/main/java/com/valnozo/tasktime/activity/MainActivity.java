/*
 * The main screen lets the user switch four scheduled features (optimize, clean, Wi-Fi and
 * interrupt mode) on and off. Each feature is backed by a stored boolean in MySharedPreference and
 * by a background service. onCreate binds the views, requests an interstitial ad, wires the
 * clicks, then calls init(), which copies the stored flags onto the toggle icons and entry rows,
 * starts or stops each service, and writes each detail label. Tapping a toggle row flips that
 * feature's stored flag and reruns its init method; tapping an entry row opens a settings screen,
 * and onActivityResult refreshes the label chosen by the result code. The back key must be pressed
 * twice within two seconds to finish, and the second press also loads a new interstitial ad.
 */
package com.valnozo.tasktime.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnozo.tasktime.R;
import com.valnozo.tasktime.service.CleanService;
import com.valnozo.tasktime.service.InterruptService;
import com.valnozo.tasktime.service.OptimizeService;
import com.valnozo.tasktime.service.WifiService;
import com.valnozo.tasktime.sharepreference.MySharedPreference;
import com.valnozo.tasktime.utils.CustomEventCommit;
import com.valnozo.tasktime.utils.FactoryActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 主界面
 */
@SuppressLint("ResourceAsColor")
public class MainActivity extends Activity implements View.OnClickListener, InterstitialAdListener {
    /**
     * Toggle icons whose selected state mirrors each feature's stored flag; the init methods read
     * this selection to decide whether each service runs.
     */
    private ImageView toggle1_iv, toggle2_iv, toggle3_iv, toggle4_iv, toggle5_iv;
    private TextView detail1_tv, detail2_tv, detail3_tv, detail4_tv, detail5_tv;
    /**
     * Tappable rows around the toggle icons; a click flips the matching stored flag.
     */
    private LinearLayout toggle1_ll, toggle2_ll, toggle3_ll, toggle4_ll, toggle5_ll;
    /**
     * Entry rows that open each feature's settings screen; they are selected and clickable only
     * while the matching feature is on.
     */
    private LinearLayout entry1_ll, entry2_ll, entry3_ll, entry4_ll, entry5_ll;
    /**
     * Holds the most recently requested interstitial; loadInterstitialAd replaces it on every
     * call.
     */
    private InterstitialAd interstitialAd;  //插页式广告
    private ImageView iv_app_imageview;  //首页FacebookNativeAD广告

    /**
     * Time in milliseconds of the last back press that showed the exit toast; zero means none yet,
     * so the first press always shows the toast.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.i("valnozo", "google Analytics");
        // Views must be bound before the image resource, the listeners and init() touch them.
        findViewById();
        //facebook插页式广告
        loadInterstitialAd();

        iv_app_imageview.setImageResource(R.drawable.menu_app_red);
        setOnClickListener();
        //初始化
        init();
        // Publishes this instance in a static field of FactoryActivity so other code can reach it.
        FactoryActivity.mainActivity = this;
    }


    /**
     * 初始化界面组件
     */
    private void findViewById() {
        toggle1_iv = (ImageView) findViewById(R.id.toggle1_iv);
        toggle2_iv = (ImageView) findViewById(R.id.toggle2_iv);
        toggle4_iv = (ImageView) findViewById(R.id.toggle4_iv);
        toggle5_iv = (ImageView) findViewById(R.id.toggle5_iv);

        detail1_tv = (TextView) findViewById(R.id.detail1_tv);
        detail2_tv = (TextView) findViewById(R.id.detail2_tv);
        detail4_tv = (TextView) findViewById(R.id.detail4_tv);
        detail5_tv = (TextView) findViewById(R.id.detail5_tv);

        toggle1_ll = (LinearLayout) findViewById(R.id.toggle1_ll);
        toggle2_ll = (LinearLayout) findViewById(R.id.toggle2_ll);
        toggle4_ll = (LinearLayout) findViewById(R.id.toggle4_ll);
        toggle5_ll = (LinearLayout) findViewById(R.id.toggle5_ll);

        entry1_ll = (LinearLayout) findViewById(R.id.entry1_ll);
        entry2_ll = (LinearLayout) findViewById(R.id.entry2_ll);
        entry4_ll = (LinearLayout) findViewById(R.id.entry4_ll);
        entry5_ll = (LinearLayout) findViewById(R.id.entry5_ll);

        iv_app_imageview = (ImageView) findViewById(R.id.iv_app_imageview);
        iv_app_imageview.setOnClickListener(this);
    }

    private void setOnClickListener() {
        detail1_tv.setOnClickListener(this);
        detail2_tv.setOnClickListener(this);
        detail4_tv.setOnClickListener(this);
        detail5_tv.setOnClickListener(this);

        toggle1_ll.setOnClickListener(this);
        toggle2_ll.setOnClickListener(this);
        toggle4_ll.setOnClickListener(this);
        toggle5_ll.setOnClickListener(this);

        entry1_ll.setOnClickListener(this);
        entry2_ll.setOnClickListener(this);
        entry4_ll.setOnClickListener(this);
        entry5_ll.setOnClickListener(this);
    }

    /**
     * 初始化
     */
    private void init() {
        // Order matters here: initOptimize sets the selection of all four toggle icons from
        // storage, and the three calls after it read the selection of toggle2, toggle4 and toggle5
        // to decide on their services.
        initOptimize();    //自动优化
        initClean();    //自动清理
        initWifi();
        initInterrupt();
    }

    /**
     * 初始化自动优化
     */
    private void initOptimize() {
        // Each stored flag drives three views: the icon's selection, the entry row's selection,
        // and whether the entry row accepts clicks.
        toggle1_iv.setSelected(MySharedPreference.getOptimizeStatus(getApplicationContext()));
        toggle2_iv.setSelected(MySharedPreference.getCleanStatus(getApplicationContext()));
        toggle4_iv.setSelected(MySharedPreference.getWifiStatus(getApplicationContext()));
        toggle5_iv.setSelected(MySharedPreference.getInterruptModeStatus(getApplicationContext()));

        entry1_ll.setSelected(MySharedPreference.getOptimizeStatus(getApplicationContext()));
        entry2_ll.setSelected(MySharedPreference.getCleanStatus(getApplicationContext()));
        entry4_ll.setSelected(MySharedPreference.getWifiStatus(getApplicationContext()));
        entry5_ll.setSelected(MySharedPreference.getInterruptModeStatus(getApplicationContext()));

        entry1_ll.setClickable(MySharedPreference.getOptimizeStatus(getApplicationContext()));
        entry2_ll.setClickable(MySharedPreference.getCleanStatus(getApplicationContext()));
        entry4_ll.setClickable(MySharedPreference.getWifiStatus(getApplicationContext()));
        entry5_ll.setClickable(MySharedPreference.getInterruptModeStatus(getApplicationContext()));

        // The service restarts when the toggle is on and a time is set, and stops otherwise.
        int taskTime = MySharedPreference.getOptimizeTime(getApplicationContext());
        Log.i("taskTime", "初始化自动优化的定时任务:" + taskTime);
        //判断是否启动优化服务
        if (toggle1_iv.isSelected()) {
            if (taskTime != 0) {
                // Stopping before starting ensures any running instance is stopped before a new
                // start is requested.
                stopService(new Intent(this, OptimizeService.class));
                startService(new Intent(this, OptimizeService.class));
            } else {
                stopService(new Intent(this, OptimizeService.class));
            }
        } else {
            stopService(new Intent(this, OptimizeService.class));
        }
        //初始化推介语
        if (taskTime == 30) {
            // A stored time of exactly 30 is shown in minutes; any other value is divided by 60
            // and shown with the hour unit. For example, 120 shows 2, 90 shows 1 because integer
            // division drops the remainder, and 0 shows 0.
            detail1_tv.setText(getString(R.string.main_boostdetail) + taskTime + getString(R.string.time_min));
        } else {
            detail1_tv.setText(getString(R.string.main_boostdetail) + (taskTime / 60) + getString(R.string.time_hour));
        }
    }

    /**
     * 初始化自动清理
     */
    private void initClean() {
        int taskTime = MySharedPreference.getCleanTime(getApplicationContext());
        Log.i("taskTime", "初始化自动清理的定时任务:" + taskTime);
        // Same pattern as optimize: restart only when on and a time is set, and stop otherwise.
        if (toggle2_iv.isSelected()) {
            //判断是否启动清理服务
            if (taskTime != 0) {
                stopService(new Intent(this, CleanService.class));
                startService(new Intent(this, CleanService.class));
            } else {
                stopService(new Intent(this, CleanService.class));
            }
        } else {
            stopService(new Intent(this, CleanService.class));
        }
        // Same label rule as initOptimize: 30 is shown in minutes, and any other value as taskTime
        // / 60 hours.
        if (taskTime == 30) {
            detail2_tv.setText(getString(R.string.main_cachedetail) + taskTime + getString(R.string.time_min));
        } else {
            detail2_tv.setText(getString(R.string.main_cachedetail) + (taskTime / 60) + getString(R.string.time_hour));
        }
    }

    /**
     * 初始化WIFI管理
     */
    private void initWifi() {
        String start = MySharedPreference.getWifiStart(getApplicationContext());
        String end = MySharedPreference.getWifiEnd(getApplicationContext());
        // Replaces the %1$s and %2$s placeholders found in the view's current text with the stored
        // start and end strings.
        String wifiText = detail4_tv.getText().toString().replace("%1$s", start).replace("%2$s", end);
        detail4_tv.setText(wifiText);
        // The service is restarted only when the icon is selected and the stored flag is also
        // true. If the icon is selected but the flag is false, the service is neither started nor
        // stopped; an unselected icon always stops it.
        if (toggle4_iv.isSelected()) {
            if (MySharedPreference.getWifiStatus(getApplicationContext())) {
                stopService(new Intent(this, WifiService.class));
                startService(new Intent(this, WifiService.class));
            }
        } else {
            stopService(new Intent(this, WifiService.class));
        }
    }

    /**
     * 初始化免打扰模式
     */
    private void initInterrupt() {
        String start = MySharedPreference.getInterruptStart(getApplicationContext());
        String end = MySharedPreference.getInterruptEnd(getApplicationContext());
        // Same placeholder fill and service rule as initWifi, applied to detail5_tv and
        // InterruptService.
        String wifiText = detail5_tv.getText().toString().replace("%1$s", start).replace("%2$s", end);
        detail5_tv.setText(wifiText);
        if (toggle5_iv.isSelected()) {
            if (MySharedPreference.getInterruptModeStatus(getApplicationContext())) {
                stopService(new Intent(this, InterruptService.class));
                startService(new Intent(this, InterruptService.class));
            }
        } else {
            stopService(new Intent(this, InterruptService.class));
        }
    }

    @Override
    public void onClick(View v) {
        // Each toggle case logs an event, flips the stored flag, then reruns the feature's init so
        // its service and label follow the new state. Entry cases open a settings screen with
        // request code 1, 2, 4 or 5.
        switch (v.getId()) {
            // 定时优化开关
            case R.id.toggle1_ll:
                CustomEventCommit.simpleCommit(this, "ad_main_optimize_click");
                changeOptimizeStatusOnOff(toggle1_iv, getApplicationContext(), entry1_ll);
                initOptimize();
                break;
            //定时优化
            case R.id.entry1_ll:
                Intent intent = new Intent(this, OptimizeActivity.class);
                startActivityForResult(intent, 1);
                break;
            //自动清理开关
            case R.id.toggle2_ll:
                CustomEventCommit.simpleCommit(this, "ad_main_clean_click");
                changeCleanStatusOnOff(toggle2_iv, getApplicationContext(), entry2_ll);
                initClean();
                break;
            //自动清理
            case R.id.entry2_ll:
                startActivityForResult(new Intent(this, CleanActivity.class), 2);
                break;

            //WIFI管理开关
            case R.id.toggle4_ll:
                CustomEventCommit.simpleCommit(this, "ad_main_wifi_click");
                changeWifiStatusOnOff(toggle4_iv, getApplicationContext(), entry4_ll);
                initWifi();
                break;
            //WIFI管理
            case R.id.entry4_ll:
                Intent intent4 = new Intent(this, WifiActivity.class);
                startActivityForResult(intent4, 4);
                break;
            //免打扰开关
            case R.id.toggle5_ll:
                CustomEventCommit.simpleCommit(this, "ad_main_interrupt_click");
                changeInterruptModeStatusOnOff(toggle5_iv, getApplicationContext(), entry5_ll);
                initInterrupt();
                break;
            //免打扰
            case R.id.entry5_ll:
                Intent intent5 = new Intent(this, InterruptActivity.class);
                startActivityForResult(intent5, 5);
                break;
            case R.id.iv_app_imageview:
                CustomEventCommit.simpleCommit(this, "ad_main_fbnativead_click");
                // Shows the pressed image while the ad screen opens; onResume restores the normal
                // image when the user returns.
                iv_app_imageview.setImageResource(R.drawable.menu_app_red_press);
                Log.i("facebookAd", "跳转广告页面");
                startActivity(new Intent(this, FacebookNativeAdActivity.class));
                break;
        }
    }

    /**
     * 改变优化的开关
     */
    private void changeOptimizeStatusOnOff(ImageView iv, Context context, LinearLayout ll) {
        // Reads the stored flag rather than the icon's selection, then writes the inverted value
        // before updating the icon and entry row. This order lets the initOptimize call in onClick
        // see the new value.
        boolean status = MySharedPreference.getOptimizeStatus(context);
        if (status) {
            iv.setSelected(false);
            MySharedPreference.setOptimizeStatus(context, false);
            ll.setClickable(false);
            ll.setSelected(false);
        } else {
            iv.setSelected(true);
            MySharedPreference.setOptimizeStatus(context, true);
            ll.setClickable(true);
            ll.setSelected(true);
        }
    }

    /**
     * 改变清理的开关
     */
    private void changeCleanStatusOnOff(ImageView iv, Context context, LinearLayout ll) {
        // Same flip as changeOptimizeStatusOnOff, applied to the clean flag.
        boolean status = MySharedPreference.getCleanStatus(context);
        Log.i("taskTime", "获取changeCleanStatusOnOff的状态" + status);
        if (status) {
            iv.setSelected(false);
            MySharedPreference.setCleanStatus(context, false);
            ll.setClickable(false);
            ll.setSelected(false);
        } else {
            iv.setSelected(true);
            MySharedPreference.setCleanStatus(context, true);
            ll.setClickable(true);
            ll.setSelected(true);
        }
    }

    /**
     * 改变WIFI管理的开关
     */
    private void changeWifiStatusOnOff(ImageView iv, Context context, LinearLayout ll) {
        // Same flip, applied to the Wi-Fi flag; initWifi then needs both this flag and the icon
        // selection to be true before it restarts WifiService.
        boolean status = MySharedPreference.getWifiStatus(context);
        Log.i("taskTime", "获取changeWifiStatusOnOff的状态" + status);
        if (status) {
            iv.setSelected(false);
            MySharedPreference.setWifiStatus(context, false);
            ll.setClickable(false);
            ll.setSelected(false);
        } else {
            iv.setSelected(true);
            MySharedPreference.setWifiStatus(context, true);
            ll.setClickable(true);
            ll.setSelected(true);
        }
    }


    /**
     * 免打扰模式开关
     */
    private void changeInterruptModeStatusOnOff(ImageView iv, Context context, LinearLayout ll) {
        // Same flip, applied to the interrupt mode flag that initInterrupt checks alongside the
        // icon selection.
        boolean status = MySharedPreference.getInterruptModeStatus(context);
        Log.i("taskTime", "获取changeInterruptModeStatusOnOff的状态" + status);
        if (status) {
            iv.setSelected(false);
            MySharedPreference.setInterruptModeStatus(context, false);
            ll.setClickable(false);
            ll.setSelected(false);
        } else {
            iv.setSelected(true);
            MySharedPreference.setInterruptModeStatus(context, true);
            ll.setClickable(true);
            ll.setSelected(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String wifiText;
        String start;
        String end;
        Log.i("taskTime", "onActivityResult:  " + requestCode + "  " + resultCode + "  " + data);
        // Branches on resultCode, not requestCode, so the returning screen decides which label is
        // refreshed. Codes 1 and 2 take ready-made text from the clearHour extra; codes 4 and 5
        // rebuild the text from a string resource and the stored start and end values. Any other
        // code changes nothing.
        if (resultCode == 1) {
            detail1_tv.setText(data.getStringExtra("clearHour"));
        } else if (resultCode == 2) {
            detail2_tv.setText(data.getStringExtra("clearHour"));
        } else if (resultCode == 4) {
            start = MySharedPreference.getWifiStart(getApplicationContext());
            end = MySharedPreference.getWifiEnd(getApplicationContext());
            wifiText = getString(R.string.main_wifidetail).replace("%1$s", start).replace("%2$s", end);
            detail4_tv.setText(wifiText);
        } else if (resultCode == 5) {
            start = MySharedPreference.getInterruptStart(getApplicationContext());
            end = MySharedPreference.getInterruptEnd(getApplicationContext());
            wifiText = getString(R.string.main_wifidetail).replace("%1$s", start).replace("%2$s", end);
            detail5_tv.setText(wifiText);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at time t shows the toast and stores t. A second press at t+1500 ms
            // finishes the activity, while one at t+2500 ms shows the toast again and starts a new
            // two-second window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                // 将退出信息Toast出来
                Toast.makeText(getApplicationContext(),
                        getString(R.string.exit),
                        Toast.LENGTH_SHORT)
                        .show();
                exitTime = System.currentTimeMillis();
            } else {
                //facebook广告
                loadInterstitialAd();
                // A fresh interstitial load is requested just before finishing; whether it appears
                // depends on onAdLoaded arriving.
                finish();
            }
            // The back press is consumed in both branches, so the default back handling never runs
            // for it.
            return true;
        }
        // Every other key, and back key events that are not ACTION_DOWN, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Records an analytics event whenever the interstitial is tapped.
        CustomEventCommit.simpleCommit(this, "ad_main_interad_click");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Only the ad held in the current field is shown, so a late callback from an earlier load
        // does nothing once the field has been replaced.
        if (ad == interstitialAd) {
            interstitialAd.show();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        //反馈facebook加载失败原因
        Log.i("debug", "------------->error" + adError.getErrorMessage());
    }

    /**
     * Required by InterstitialAdListener; nothing happens on display.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    /**
     * 加载插页式广告
     */
    private void loadInterstitialAd() {
        // Creates a new ad object using the placement id from resources, registers this activity
        // as its listener and starts loading. The outcome arrives in onAdLoaded or onError.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebook_interstitial_ad_key));
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the pressed image set when the ad screen was opened from onClick.
        iv_app_imageview.setImageResource(R.drawable.menu_app_red);
        // Analytics session start; onPause makes the matching end call.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
