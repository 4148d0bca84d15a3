/*
 * Hosts the Cocos game on Android and offers static entry points that the game's script calls to
 * reach event collection through Tracker, TapTap login and Taku rewarded video ads. The static
 * instance, set in onCreate, is what the static methods that touch the activity rely on.
 * OnAgreePrivacy runs initSdk, which initialises TapTap, starts the ad SDK and requests the first
 * ad, posts the collection setup, then signals the script through AndroidBridge.initSdkSucc.
 * Results go back to the script as JS strings evaluated on the game thread. Lifecycle callbacks
 * are forwarded to SDKWrapper.
 */
package com.cocos.game;

import sdk.collect.Tracker;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.service.SDKWrapper;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.AccessToken;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import sdkinit.SdkInitializer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends CocosActivity {
    /**
     * Null until onCreate runs, so initNeedPermissionSdk, OnAgreePrivacy, loginWithTapTap and
     * ShowAd need the activity to have been created first.
     */
    private static AppActivity instance = null;
    /**
     * Static, so the UI-thread Tracker init in initNeedPermissionSdk is posted once per process.
     */
    private  static boolean permissionSdkInitialized = false;
    /**
     * Filled from the launching intent when collection is set up; bopened holds its boolean extra
     * "open", which is false when the extra is absent.
     */
    public static Intent sIntent;
    public static  boolean  bopened;

    /**
     * Created by loadAd on its first call and reused on later loads.
     */
    ATRewardVideoAd mRewardVideoAd;

    String clientId = "YOUR_TAPTAP_CLIENT_ID";
    String clientToken = "YOUR_TAPTAP_CLIENT_TOKEN";

    String TakuAppID = "YOUR_TAKU_APP_ID";
    String TakuAppKey = "YOUR_TAKU_APP_KEY";
    String RewardTakuPlacementID = "YOUR_TAKU_REWARD_PLACEMENT_ID";


    //收集事件
    public static void eventLogin(int uid, int loginType, int regType) {
        Tracker.trackLogin(uid, loginType, regType);
    }

    /**
     * Takes the same four fields as eventPlayStart but sends them through trackGameChecked instead
     * of trackGame.
     */
    public static void eventPlayEnd(String pageName, String gameSession, String roomId, String attr) {
        Tracker.trackGameChecked(pageName, gameSession, roomId, attr);
    }

    public static void eventPlayStart(String pageName, String gameSession, String roomId, String attr) {
        Tracker.trackGame(pageName, gameSession, roomId, attr);
    }

    public static void initNeedPermissionSdk() {
        // The collection status is set to 1 on every call, but the init below is posted only on
        // the first call.
        Tracker.setCollectStatus(1);

        if(!permissionSdkInitialized) {
            // Script calls come off the UI thread: trackOpen needs a Looper, CollectConfig.init a WebView.
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Tracker.init(instance, 100017, 618, 145, 636, false);
                    Tracker.trackOpen("", "", "", "");
                }
            });
            // The flag flips as soon as the runnable is posted, not after it has run, so a repeat
            // call made in between also skips the init.
            permissionSdkInitialized = true;
        }
    }

    //同意隐私
    public static void OnAgreePrivacy()
    {
        Log.e("OnAgreePrivacy", "OnAgreePrivacy");
        // Goes through instance because initSdk is an instance method; there is no guard, so each
        // call runs the whole SDK setup again.
        instance.initSdk();

    }

    //不需要Login参数情况下，检测是否登陆了
    public static boolean CheckTapIfNeedLogin()
    {
        // Returns true when no account is cached; when one is cached, it reports that account to
        // the script right away and returns false.
        TapTapAccount account = TapTapLogin.getCurrentTapAccount();
        boolean needLogin= false;
        if (account != null)
        {
            AccessToken token = account.getAccessToken();
            _notifyCocosLogin(account.getName(),account.getAvatar(),token.getKid(), token.getMacKey());
        }
        else {
            needLogin = true;
        }

        return  needLogin;
    }

    //TapTap初始化
    private  void  initSdk()
    {
        TapTapSdkOptions options = new TapTapSdkOptions(clientId,clientToken,0);
        TapTapSdk.init(this,options);

        //taku接入
        ATSDK.setNetworkLogDebug(true); //这里将会开启Debug Log
        ATSDK.init(getApplicationContext(), TakuAppID, TakuAppKey);
        ATSDK.start();
        // Requests the first rewarded ad as part of init, so ShowAd can find one ready.
        loadAd();

        //收集初始化
        _initCollectSdk();

        // Evaluated on the thread that called OnAgreePrivacy, right after the collection setup has
        // been posted to the UI thread, which may still be pending.
        CocosJavascriptJavaBridge.evalString("AndroidBridge.initSdkSucc()");
    }


    //自定义事件
    public static void onClickEventDataBegin(String customId, String attr, String browser)
    {
        Tracker.trackCustomEvent( customId,  attr,  browser);
    }

    //设置用户ID
    public static void setUserID(String uid)
    {
        Tracker.setUserId(uid);
    }

    public static void onClickEventDataEnd(String stage, String attr, String step)
    {
        Tracker.trackStageEvent( stage,  attr,  step);
    }

    public static  void eventErrorReport(String errorId, String attr)
    {
        Tracker.trackError(errorId,attr);
    }

    public static void pagerStart(String pageName, String attr)
    {
        // The first argument is passed as an empty string, here and in pagerEnd.
        Tracker.trackPageWithAttr("",pageName,attr);
    }

    public static void pagerEnd(String pageName, String attr)
    {
        Tracker.trackPageWithAttrChecked("",pageName,attr);
    }

    //事件上报
    public static void eventReport(String category, String action, String extra){
        Tracker.trackActionEvent(category, action, extra);
    }

    private void _initCollectSdk()
    {
        // Posted to the UI thread like the init in initNeedPermissionSdk; any exception is logged,
        // so it does not escape the runnable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{

                    sIntent = getIntent();
                    bopened = sIntent.getBooleanExtra("open", false);

                    // preInit comes before the status and init calls; this init passes 100017 in
                    // the second slot, where initNeedPermissionSdk passes 618.
                    Tracker.preInit(instance, 4, false);
                    Tracker.setCollectStatus(1);
                    Tracker.init(instance, 100017, 100017, 145, 636, false);
                    SdkInitializer.init(instance);
                    Tracker.trackOpen("", "", "", "");
                }
                catch (Exception e)
                {
                    Log.e("CollectManager","CollectManagerError:"+e);
                }
            }
        });


    }


    /**
     * Makes the same Tracker call as eventReport, with a log line first.
     */
    public static void BtnClickCollect(String actionId, String attr, String browser)
    {
        // 事件收集之行为记录
        Log.e("CollectManager","CollectManager发送消息:" + actionId + "," + attr);
        Tracker.trackActionEvent(actionId, attr, browser);

    }


    //Onlogin with tap
    public static  void loginWithTapTap() throws JSONException
    {
        // Asks only for the public_profile scope; the success callback ignores its argument and
        // reads the current account from TapTapLogin again.
        String[] scopes = {"public_profile"};

        TapTapLogin.loginWithScopes(instance, scopes, new TapTapCallback<TapTapAccount>() {
            @Override
            public void onSuccess(TapTapAccount tapAccount) {
                //获得TapTap Account
                TapTapAccount account = TapTapLogin.getCurrentTapAccount();
                AccessToken token = account.getAccessToken();
                // The key id and MAC key fill the openId and token slots of the JS call.
                _notifyCocosLogin(account.getName(),account.getAvatar(),token.getKid(), token.getMacKey());
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(@NonNull TapTapException e) {
                // The failure is only logged; the script is not told about it.
                Log.e("登录","登录失败");
            }
        });

    }


    private static void _notifyCocosLogin(final String name,final String avatar, final String openId, final String token)
    {
        // Moves to the game thread before evaluating script; its callers are the TapTap login
        // callback and CheckTapIfNeedLogin.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // Values are quoted as JS string literals so they cannot break out of the call
                CocosJavascriptJavaBridge.evalString(String.format("PlatTap.OnTapTapLoginScc(%s,%s,%s,%s)",
                        JSONObject.quote(name),JSONObject.quote(avatar),JSONObject.quote(openId),JSONObject.quote(token)));
            }
        });
    }


    //Ping
    public static void eventByItReport(String category, String action, String label,String bid, String value, String ext) {
        String responseTime = "";
        try {

            // label is passed as its own argument array element, so it goes to ping as one
            // argument and no shell is involved.
            Process process = Runtime.getRuntime().exec(new String[]{"/system/bin/ping", "-c", "1", String.valueOf(label)});

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains("avg")) {
                    // Takes the text between the first slash at or after index 20 and the next
                    // dot; in "rtt min/avg/max/mdev = 12.345/12.345/12.345/0.000 ms" the slash is
                    // at index 29 and the dot at 32, which gives "12", the whole milliseconds of
                    // the average.
                    int i = line.indexOf("/", 20);
                    int j = line.indexOf(".", i);
                    System.out.println("延迟:" + line.substring(i + 1, j));
                    responseTime = line.substring(i + 1, j);
                }
            }
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs even when no avg line appeared or reading failed, in which case responseTime is
        // still the empty string.
        Tracker.setExtraParams(category,action,label,bid,value,responseTime,ext);
    }


    //加载广告
    private void loadAd() {

        //taku rewardad init
        if (mRewardVideoAd == null) {
            // The listener is attached once, together with the ad object, and serves every later
            // load and show.
            mRewardVideoAd = new ATRewardVideoAd(this, RewardTakuPlacementID);
            mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded() {

                }

                @Override
                public void onRewardedVideoAdFailed(AdError errorCode) {
                    //广告加载失败 & 可以在此方法回调中获取失败信息
                    Log.e("TakuAd", "onRewardedVideoAdFailed:" + errorCode.getFullErrorInfo());
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo entity) {

                    // Requests the next ad as soon as one starts playing, so another can be ready
                    // for the next ShowAd.
                    mRewardVideoAd.load();
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                    //视频播放结束
                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
                    //视频播放失败
                    Log.e("TakuAd", "onRewardedVideoAdPlayFailed:" + errorCode.getFullErrorInfo());
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo entity) {
                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                    //广告被点击时回调
                }

                @Override
                public void onReward(ATAdInfo entity) {
                    //此回调表示用户已获得视频播放奖励
                    CocosHelper.runOnGameThread(new Runnable() {
                        @Override
                        public void run() {
                            CocosJavascriptJavaBridge.evalString("PlatTap.OnWatchAdScc()");
                        }
                    });
                }
            });
        }

        //设置广告扩展信息
        Map<String, Object> extraMap = new HashMap<>();
        // An empty local-extra map is set before every load.
        mRewardVideoAd.setLocalExtra(extraMap);
        // Runs on every call, even when the ad object already exists, which is how ShowAd retries
        // after finding no ad ready.
        mRewardVideoAd.load();
    }

    public static void ShowAd(String key) {
        //显示广告
        ATRewardVideoAd.entryAdScenario(instance.RewardTakuPlacementID, "1");

        // When no ad is ready, nothing is shown and a load is started instead; the script gets no
        // reply, so it has to call ShowAd again later.
        if (instance.mRewardVideoAd.isAdReady()) {
            instance.mRewardVideoAd.show(instance);
        } else {
            instance.loadAd();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKWrapper.shared().init(this);
        // instance is assigned after SDKWrapper has been set up, so the static bridge methods that
        // use it work only once onCreate has run.
        instance = this;
    }


    /*
       屏幕方向
     */
    public static void setOrientationLandscape() {
        // Copying instance into a local lets the lambda use the same non-null activity that was
        // checked; before onCreate, the call does nothing.
        AppActivity activity = instance;
        if (activity != null) {
            activity.runOnUiThread(()-> activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
        }
    }
    public static void setOrientationPortrait() {
        AppActivity activity = instance;
        if (activity != null) {
            activity.runOnUiThread(()-> activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
        }
    }

    @Override
    protected void onResume() {
         super.onResume();
        SDKWrapper.shared().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.shared().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When this activity is not the task root, SDKWrapper is not told about the destroy.
        if (!isTaskRoot()) {
            return;
        }

        SDKWrapper.shared().onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Forwarded before the superclass handles the back press, which may finish the activity.
        SDKWrapper.shared().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.shared().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.shared().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.shared().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.shared().onStop();
    }

    @Override
    public void onLowMemory() {
        SDKWrapper.shared().onLowMemory();
        super.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // SDKWrapper gets outState before the superclass saves its own state into it.
        SDKWrapper.shared().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.shared().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        // Unlike most of the forwards here, SDKWrapper receives onStart before the superclass
        // does.
        SDKWrapper.shared().onStart();
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.shared().onActivityResult(requestCode, resultCode, data);
    }
}
