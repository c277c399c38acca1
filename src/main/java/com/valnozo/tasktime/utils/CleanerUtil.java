/*
 * Frees storage, ends other apps' background processes, and formats byte counts for display.
 * clearCacheSchedule and killProcessSchedule each cancel their previous pending task and queue a
 * new one with no delay on one shared java.util.Timer. The task then sleeps 550 ms on the timer
 * thread and runs clearCache or killBackgroundProcess. Because a Timer has a single thread, queued
 * tasks of both kinds run one after another. clearCache resets totalCacheSize and asks for each
 * installed package's size through the reflected getPackageSizeInfo; the stats observer adds each
 * reported cache size under the instance lock. It then reflectively calls freeStorageAndNotify.
 * mPackageManager is fetched lazily from whichever Context reaches it first.
 */
package com.valnozo.tasktime.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CleanerUtil {
    /**
     * Number of kill requests made in the latest killBackgroundProcess run; it is reset at the
     * start of each run.
     */
    private int processCount = 0;
    /**
     * Sum of cacheSize over the stats callbacks since the last reset; the callbacks arrive
     * asynchronously, so the sum can still grow after queryTotalCache returns.
     */
    private long totalCacheSize = 0;
    private PackageManager mPackageManager = null;
    private Timer mTimer = new Timer();
    private TimerTask mClearCacheTask;
    private TimerTask mKillProcessTask;

    private IPackageStatsObserver.Stub mStatsObserver = new IPackageStatsObserver.Stub() {
        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
                throws RemoteException {
            // Locks the outer instance, the same lock clearCache holds for its reset, so a reset
            // and an add never interleave.
            synchronized (CleanerUtil.this) {
                totalCacheSize += pStats.cacheSize;
            }
        }
    };

    // 用timer来管理
    private void killBackgroundProcess(Context context) {
        processCount = 0;
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
            if (null != appProcessInfo && null != appProcessInfo.processName
                    && appProcessInfo.processName.length() > 0) {
                // A secondary process ("package:name") is killed through its package.
                String pkgName = appProcessInfo.processName.split(":")[0];
                // These names are skipped and not counted: "system", the two android.process
                // names, "com.android.phone", and any package starting with "com.lefter". For
                // example, "com.example.app:remote" becomes "com.example.app" and is killed.
                if ("system".equals(pkgName) ||
                        "android.process.media".equals(pkgName) ||
                        "android.process.acore".equals(pkgName) ||
                        "com.android.phone".equals(pkgName) ||
                        pkgName.startsWith("com.lefter")) {
                    continue;
                }
                activityManager.killBackgroundProcesses(pkgName);
                // The count rises once per process, not once per package, so the processes "a" and
                // "a:svc" both reduce to "a" and add 2.
                processCount++;
            }
        }
    }

    // 用timer来管理
    private void clearCache(Context context) {
        synchronized (this) {
            totalCacheSize = 0;
        }
        // This only starts the asynchronous size queries; the freeing below goes ahead without
        // waiting for their results.
        queryTotalCache(context);
        Method freeStorageAndNotify;
        try {
            if (mPackageManager == null) {
                mPackageManager = context.getPackageManager();
            }
            // If the PackageManager class has no such public method, getMethod throws and the
            // catch below only prints it, so clearCache returns quietly without freeing anything.
            freeStorageAndNotify = mPackageManager.getClass().getMethod(
                    "freeStorageAndNotify", long.class, IPackageDataObserver.class);
            // The amount requested is the whole data partition size from getDataDirectorySize, not
            // the cache total gathered above.
            Long freeStorageSize = getDataDirectorySize();
            // The completion callback ignores its result, so nothing here learns whether the
            // freeing succeeded.
            IPackageDataObserver.Stub mClearCacheObserver = new IPackageDataObserver.Stub() {
                @Override
                public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {

                }
            };
            freeStorageAndNotify.invoke(mPackageManager, freeStorageSize,
                    mClearCacheObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearCacheSchedule(Context context) {
        // cancel() stops the earlier task only if it has not started; a task already running
        // finishes its sleep and its work.
        if (mClearCacheTask != null) {
            mClearCacheTask.cancel();
        }
        mClearCacheTask = new ClearCacheTask(context);
        // The zero delay queues the task at once, but the task sleeps 550 ms before doing
        // anything.
        mTimer.schedule(mClearCacheTask, 0);
    }

    public void killProcessSchedule(Context context) {
        if (mKillProcessTask != null) {
            mKillProcessTask.cancel();
        }
        mKillProcessTask = new KillProcessTask(context);
        mTimer.schedule(mKillProcessTask, 0);
    }

    /**
     * Returns total capacity, not free space: block count times block size, with both widened to
     * long first. For example, 1,000,000 blocks of 4096 bytes give 4,096,000,000, which would
     * overflow an int product. It returns 0 if there is no data directory.
     */
    private long getDataDirectorySize() {
        long dataDirsize = 0;
        File dataDir = Environment.getDataDirectory();
        if (null != dataDir) {
            String strDataDirectoryPath = dataDir.getPath();
            StatFs localStatFs = new StatFs(strDataDirectoryPath);
            long blockSize = localStatFs.getBlockSize();
            long totalBlocks = localStatFs.getBlockCount();
            dataDirsize = totalBlocks * blockSize;
        }
        return dataDirsize;
    }

    public void queryTotalCache(Context context) {
        if (mPackageManager == null) {
            mPackageManager = context.getPackageManager();
        }
        List<ApplicationInfo> packages = mPackageManager.getInstalledApplications(
                PackageManager.GET_UNINSTALLED_PACKAGES | PackageManager.GET_ACTIVITIES);
        // Each package is queried in its own try, so one failing package is printed and the loop
        // moves on to the rest.
        for (ApplicationInfo applicationInfo : packages) {
            String pkgName = applicationInfo.packageName;
            try {
                queryPkgCacheSize(pkgName, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void queryPkgCacheSize(String pkgName, Context context) throws Exception {
        // A null or empty package name does nothing and throws nothing.
        if (!TextUtils.isEmpty(pkgName)) {
            if (mPackageManager == null) {
                mPackageManager = context.getPackageManager();
            }
            try {
                // getMethod also finds the method where a superclass such as PackageManager declares it.
                Method getPackageSizeInfo = mPackageManager.getClass().getMethod("getPackageSizeInfo",
                        String.class, IPackageStatsObserver.class);
                getPackageSizeInfo.invoke(mPackageManager, pkgName, mStatsObserver);
            } catch (Exception ex) {
                Log.wtf("tag", "queryPkgSize()-->NoSuchMethodException");
                ex.printStackTrace();
                // After logging, the exception is rethrown so the caller decides what to do;
                // queryTotalCache prints it and continues.
                throw ex;
            }
        }
    }

    /**
     * Picks the largest unit the size reaches and shows more than 100 of that unit without
     * decimals. For example, 512 gives "512 B", 1536 gives "1.5 KB", and 157286400 gives "150 MB".
     * String.format uses the default locale, so the decimal mark can differ.
     */
    public static String convertStorage(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        if (size >= gb) {
            return String.format("%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else {
            return String.format("%d B", size);
        }
    }

    /**
     * Keeps the Context passed to clearCacheSchedule until it runs; each schedule call creates a
     * new instance.
     */
    class ClearCacheTask extends TimerTask {
        private Context context;

        public ClearCacheTask(Context context) {
            this.context = context;
        }

        public void run() {
            try {
                // If the sleep is interrupted, the exception is printed and the work still runs.
                Thread.currentThread().sleep(550);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            clearCache(context);
        }
    }

    /**
     * Runs killBackgroundProcess after the same 550 ms pause as ClearCacheTask, on the same timer
     * thread.
     */
    class KillProcessTask extends TimerTask {
        private Context context;

        public KillProcessTask(Context context) {
            this.context = context;
        }

        public void run() {
            try {
                Thread.currentThread().sleep(550);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            killBackgroundProcess(context);
        }
    }


}
