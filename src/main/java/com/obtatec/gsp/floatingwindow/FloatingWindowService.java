/*
 * Runs the SDK's in-game floating window and its companion views, deciding once a second on the
 * main looper whether to show or hide them. Static flags set elsewhere (game login, hall login,
 * background, hidden) are combined with whether the app is in the foreground. Each change between
 * shown and hidden reports a foreground or background statistic once. onCreate fetches the
 * managers and registers a shake listener that can unhide the window. onStartCommand starts the
 * check loop and the SDK helper, and onDestroy removes views, the sensor listener and queued
 * tasks.
 */
package com.obtatec.gsp.floatingwindow;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;

import com.obtatec.gamesdk.business.core.GamePlatformInner;
import com.obtatec.gamesdk.business.wash.WashScanTask;
import com.obtatec.gamesdk.floatwindow.antictiontip.AddtictionTipManager;
import com.obtatec.gamesdk.floatwindow.floatingwindow.FloatManager;
import com.obtatec.gamesdk.floatwindow.realname.RealnameManager;
import com.obtatec.gamesdk.floatwindow.res.ResTable;
import com.obtatec.gamesdk.floatwindow.sensor.ShakeListener;
import com.obtatec.gamesdk.floatwindow.ticket.TicketManager;
import com.obtatec.gamesdk.floatwindow.tip.UsageCountTip;
import com.obtatec.gameservice.adaptive.AndroidOAdaptiveService;
import com.obtatec.gameservice.statis.StatisManager;
import com.obtatec.gameservice.utils.AppForegroundManager;
import com.obtatec.gameservice.utils.Logger;
import com.obtatec.gameservice.utils.TaskRunner;
import com.lcstudio.comm.support.SdkMng;

public class FloatingWindowService extends AndroidOAdaptiveService {
    private static final String TAG = "FloatingWindowService";

    /**
     * The only type value that checkWash acts on.
     */
    public static final int WASH_SCAN_CHEKCER = 0;

    /**
     * A single main-looper handler shared by the class and exposed through the static post
     * helpers, so view work queued from other threads runs on the UI thread.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    private Vibrator mVibrator;
    private SensorManager mSensorManager;
    private ShakeListener mSensorListener;
    private boolean mIsCurrentApp = false;

    private FloatManager mFloatManager;
    private TicketManager mTicketManager;
    private RealnameManager mRealnameManager;
    private AddtictionTipManager mAddtictionTipManager;
    
    /**
     * Visibility flags written through the synchronized setters below but read without locking by
     * the check loop. The window shows only when both login flags are true and the background and
     * hide flags are false.
     */
    private static boolean sGameLoginFlag = false;
    private static boolean sIsLogonGameHall = false;
    private static boolean sIsBackground = false;
    private static boolean sHidFloatView = false;
    
    private static WashScanTask washScanTask;

    /**
     * Time of the last state log, which limits that log to one line per 60 seconds.
     */
    private long mLastTimeSendLog = 0;

    public static synchronized void setGameLoginFlag(boolean flag) {
        sGameLoginFlag = flag;
    }
    
    public static boolean isGameLoginFlag() {
    	return sGameLoginFlag;
    }
    
    public static synchronized void setLoginGameHall(boolean isLogon) {
        sIsLogonGameHall = isLogon;
    }
    
    public static synchronized void setFloatViewStatusBackground(boolean isBackground){
        sIsBackground = isBackground;
    }
    
    public static synchronized void setFloatViewStatusHide(boolean hide){
        sHidFloatView = hide;
    }
    
    public static boolean isLogonGameHall() {
        return sIsLogonGameHall;
    }

    /**
     * Reschedules itself every 1000 ms, so one post keeps the loop running until its callbacks are
     * removed.
     */
    private Runnable mAppFocusCheckRunnable = new Runnable() {
        @Override
        public void run() {
            showOrHideWindows(AppForegroundManager.getInstance().isAppInForeground());
            sHandler.postDelayed(mAppFocusCheckRunnable, 1000);
        }

        private void showOrHideWindows(boolean isTopApp) {
            if (isShowFloatView(isTopApp)) {
                printFloatViewStateChangeLog(isTopApp);

                showWindows();
            } else {
                printFloatViewStateChangeLog(isTopApp);

                hideWindows();
            }
        }

		// Example: with the app on top, both logins true, background false and hidden true, this
		// returns false, so the views stay hidden until a shake clears the hide flag.
		private boolean isShowFloatView(boolean isTopApp) {
			return isTopApp && (sGameLoginFlag && !sIsBackground
						&& !sHidFloatView && sIsLogonGameHall);
		}
    };
    
    SdkMng sdkMnger= null;

    
    /**
     * Records an activity event every 60 seconds, but only while the app is in the foreground; it
     * reschedules itself either way.
     */
    private Runnable mUserOnlineStatisRunnable = new Runnable() {
        @Override
        public void run() {
        	if(AppForegroundManager.getInstance().isAppInForeground()){
        		StatisManager.getInstance().onEvent("悬浮窗", "用户处于活动状态");//statis
        	}
            TaskRunner.postDelayed(mUserOnlineStatisRunnable, 60000L);
        }
    };

    private void printFloatViewStateChangeLog(boolean isCurrentApp) {
        // Called on every tick of the focus loop, so without this guard it would log once a
        // second.
        if (System.currentTimeMillis() - mLastTimeSendLog < 60000L) {
            return;
        }
        mLastTimeSendLog = System.currentTimeMillis();
        Logger.info(TAG, "Show FloatWindows is Current App on Top:" + isCurrentApp + " isGspLoginFlag: "
                + "sGameLoginFlag:" + sGameLoginFlag + " sIsBackground:" + sIsBackground
                + " sHidFloatView:" + sHidFloatView + "sIsLogonGameHall:" + sIsLogonGameHall);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initFloatingWindow();
        Logger.info(TAG, "onCreate");
    }

    // 先初口化管理器再展示
    private void initFloatingWindow() {
        // Without an app context the service stops itself before fetching managers, registering
        // the sensor or starting the statistics task.
        if (GamePlatformInner.getInstance().getAppContext() == null) {
            Logger.warn("test", "GamePlatformInner.getAppContext() == null");
            this.stopSelf();
            return;
        }

        mFloatManager = FloatManager.getInstance();
        mTicketManager = TicketManager.getInstance();
        mRealnameManager = RealnameManager.getInstance();
        mAddtictionTipManager = AddtictionTipManager.getInstance();

        initSensor();

        TaskRunner.post(mUserOnlineStatisRunnable);//statis
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service that stopped itself in onCreate has no managers for the focus check to use.
        if (mFloatManager == null) {
            return START_NOT_STICKY;
        }
        startAppFocusCheck();
        // The SDK helper is created once per service instance, and later start commands reuse it.
        if (sdkMnger == null) {
            sdkMnger = new SdkMng();
            sdkMnger.init(getApplicationContext());
        }

        return START_NOT_STICKY;
    }

    /**
     * Once a task exists, later calls return at once; a type other than WASH_SCAN_CHEKCER creates
     * and starts nothing.
     */
    public static void checkWash(int type, String content) {
        if (washScanTask != null) {
            return;
        }
        if (type == WASH_SCAN_CHEKCER) {
            washScanTask = new WashScanTask(content);
        }
        if (washScanTask != null) {
            washScanTask.start();
        }
    }

    // 注册加速度传感器
    private void initSensor() {
        // The vibrator may be null; onShake checks it before vibrating.
        mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

        mSensorManager = (SensorManager) getSystemService(Service.SENSOR_SERVICE);
        // With no sensor service or no accelerometer, mSensorListener stays null and shaking does
        // nothing.
        if (mSensorManager == null) {
            return;
        }

        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            return;
        }

        mSensorListener = new ShakeListener() {
            public void onShake() {
            	// A shake matters only when the hide flag is set; otherwise nothing changes and
            	// the device does not vibrate.
            	if (!sHidFloatView) {
            		return;
				}
                StatisManager.getInstance().onEvent("悬浮窗", "通过摇一摇显示悬浮窗");//statis
                setFloatViewStatusHide(false);
                // Posting a tick now makes the window reappear without waiting for the next
                // scheduled check.
                sHandler.post(mAppFocusCheckRunnable);
                Logger.info(TAG, "显示悬浮窗====================");
                if(mVibrator == null) {
                    Logger.info(TAG, "无法获取震动传感器====================");
                    return;
                }
                mVibrator.vibrate(300);
            }
        };

        mSensorManager.registerListener(mSensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    private void startAppFocusCheck() {
        // Removing before posting keeps repeated start commands from running more than one loop.
        sHandler.removeCallbacks(mAppFocusCheckRunnable);
        sHandler.post(mAppFocusCheckRunnable);
    }

    private void hideWindows() {
        // Reports a background change only if the views were last reported as shown.
        foreToBackStatis();

        mFloatManager.hideFloatView();
        mTicketManager.hideTicketView();
		mAddtictionTipManager.hideTipView();
    }

    private void showWindows() {
        backToForeStatis();
        mFloatManager.showFloatView();
        mTicketManager.showTicketView();
        // The usage-count tip appears only when the real-name welcome is not shown and the
        // anti-addiction tip view is not already showing.
        if (mRealnameManager.isWelcomeShown()) {
            //实名制欢迎界面显示时，不显示防沉迷使用次数提示界面
        }else if (!mAddtictionTipManager.isTipViewShowing()){
			//如果防沉迷标签界面没有显示，那么显示防沉迷使用次数提示界面
			UsageCountTip.show();			
		}
    }

    private void foreToBackStatis() {
        // mIsCurrentApp holds the last reported state, so the per-second loop reports each change
        // once; for example, show, show, hide gives one back-to-fore and one fore-to-back.
        if (mIsCurrentApp) {
            mIsCurrentApp = false;
            StatisManager.getInstance().onForeToBack();
        }
    }

    private void backToForeStatis() {
        if (!mIsCurrentApp) {
            mIsCurrentApp = true;
            StatisManager.getInstance().onBackToFore();
        }
    }
    
    public static void removeCallbacks(Runnable r) {
        sHandler.removeCallbacks(r);
    }
    
    public static void post(Runnable r) {
        sHandler.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        sHandler.postDelayed(r, delayMillis);
    }

    @Override
    protected int getResId() {
        return ResTable.Ids.floatingServiceRes;
    }

    @Override
    public void onDestroy() {
        exit();
        super.onDestroy();
        Logger.info(TAG, "Service exit");
    }

    private void exit() {
        // Removing the tick first keeps the loop from showing views again after they are
        // destroyed.
        sHandler.removeCallbacks(mAppFocusCheckRunnable);
        if(mFloatManager != null) {
            mFloatManager.destroy();
        }
        if(mTicketManager != null) {
            mTicketManager.hideTicketView();
        }
        if(mAddtictionTipManager != null) {
	        mAddtictionTipManager.destroy();
        }
        UsageCountTip.release();
        // Without a sensor service no listener was registered, so the method returns here.
        if(mSensorManager == null) {
            return;
        }

        mSensorManager.unregisterListener(mSensorListener);
        sHandler.removeCallbacks(mUserOnlineStatisRunnable);//statis													
    }
}
