/*
 * Hosts a Cordova web view that runs the web game and bridges it to native services: Huawei
 * account, payment, reward ads, update checks, battery level, notch offsets, deep links, location,
 * sharing, clipboard and image saving. onCreate starts the Huawei SDK, wires the listeners and
 * loads the game URL with the view hidden. The page then calls loadEgretComplete, which sets
 * isEnterGame and sends the stored offsets and deep-link parameters; after that, changes are
 * pushed as they happen. Every result reaches the page through callJs, and hwHasInit holds back
 * login and the floating window until SDK init succeeds.
 */
package com.talderia.huawei;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.briratix.FileUtils;
import com.briratix.GetLocalInfo;
import com.briratix.HuaWeiLogin;
import com.briratix.HuaWeiPay;
import com.briratix.HuaWeiRewardAd;
import com.briratix.PermissionsCheck;
import com.briratix.TxtDownLoadUtil;
import com.briratix.WXShare;
import com.briratix.ball8game.DialogUtil;
import com.briratix.ball8game.PublicDef;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.smarx.notchlib.NotchScreenManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CordovaActivity {
    private String TAG = "MainActivity";
    private Typeface textFont = null;
    /**
     * Assigned in onCreate and read by the static getContext and cordovaCallJs, so those two
     * depend on onCreate having run first.
     */
    private static MainActivity cordovaActivity;
    private AlertDialog permissionAlert;
    private HuaWeiLogin huaweiLogin;
    /**
     * Turns true only in the init success listener of initHWClient; hwLogin and the
     * floating-window helpers check it before touching the SDK.
     */
    private Boolean hwHasInit = false;

    private HuaWeiPay huaweiPay;
    private HuaWeiRewardAd huaWeiRewardAd;

    /**
     * Starts at 100, is read once by registerBatteryChange, and is then overwritten by
     * BatteryReceiver on every battery broadcast.
     */
    public int battery = 100;

    public HuaWeiLogin getHuaWeiLogin(){
        return huaweiLogin;
    }

    public HuaWeiPay getHuaweiPay(){
        return huaweiPay;
    }

    public HuaWeiRewardAd getHuaWeiRewardAd(){
        return huaWeiRewardAd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: initHWClient starts the asynchronous SDK init, the helpers below set
        // up state that loadEgretComplete sends later, and the web view is created only by loadUrl
        // near the end.
        super.onCreate(savedInstanceState);
        //初始化华为sdk
        initHWClient();
        // 设置字体
        textFont = Typeface.createFromAsset(getAssets(), "www/resource/sourcehansanssc_bold.otf");
        // 微信分享初始化  
        WXShare.init(this);
        cordovaActivity = this;
        setContentView(R.layout.loading_layout);// set your splash layout here
        //让android屏幕保持高亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //打开挖孔支持
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        Bundle extras = getIntent().getExtras();
        // When the launch extra cdvStartInBackground is true, the task goes to the back at once,
        // so the activity starts without coming to the front.
        if (extras != null && extras.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }
        // Shows the placeholder dialog that the end of this method dismisses again.
        topWindow();
        Log.e("MainActivity   ", "MainActivity   onCreate ");
        startIronSourceInitTask();
        createFacebookLogin();
        // Battery, rotation and deep-link state are gathered before the game loads; their push
        // paths are skipped while isEnterGame is false, so loadEgretComplete sends the stored
        // values instead.
        registerBatteryChange();
        checkScreenRotation();
        handleApplink(getIntent());

        // The init success listener reads huaweiLogin.isNeedLogin, so this field must be set
        // before that listener runs.
        huaweiLogin = new HuaWeiLogin(this);
        HwAds.init(this);
        huaweiPay = new HuaWeiPay(this);
        huaWeiRewardAd = new HuaWeiRewardAd(this);

        // appView is only usable after loadUrl. It stays invisible until the page calls
        // loadBaseResComplete.
        loadUrl(PublicDef.GAME_URL);    
        appView.getView().setVisibility(View.INVISIBLE);
        if(this.topDialog != null){
            this.topDialog.dismiss();
        }
    } 

    /**
     * Before SDK init succeeds, the login is only recorded. The init success listener clears the
     * flag and logs in once, so several early calls still give a single login.
     */
    public void hwLogin() {
        if(hwHasInit){
            huaweiLogin.login();
        } else {
            // sdk初始化完成后再登录
            huaweiLogin.isNeedLogin = true;
        }

    }

    /**
     * Starts SDK init with the game sign-in parameters and an anti-addiction exit hook. Success
     * marks init done, shows the floating window and runs any deferred login. An ApiException
     * failure shows a dialog whose OK button calls this method again and whose Cancel button
     * finishes the activity. Failures of any other exception type show nothing.
     */
    private void initHWClient(){
        //init
        JosAppsClient client = JosApps.getJosAppsClient(this);
        //设置SDK的上下文
        ResourceLoaderUtil.setmContext(this);
        // 初始化华为sdk
        AppParams appParams = new AppParams(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                //APP退出处理
                System.exit(0);
            }
        });
        client.init(appParams)
            .addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                        //init获取应用反沉迷配置成功
                        hwHasInit = true;
                        // onResume may already have run before init finished, and its call was
                        // skipped by the hwHasInit check, so the window is shown here.
                        showFloatWindowNewWay();
                        if(huaweiLogin.isNeedLogin){
                            huaweiLogin.isNeedLogin = false;
                            huaweiLogin.login();
                        }
                }
            })
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Each known status code gets its own message; any other ApiException code
                    // falls through to the generic retry message.
                    if (e instanceof ApiException) {
                        int errorCode = ((ApiException) e).getStatusCode();
                    
                        if (errorCode == 7400) {
                            //联运SDK未签署隐私协议
                            showErrTipsDialog("错误", "未签署华为联运隐私协议。", "取消", "确定", new ErrorTipsDialogCallback() {
                                @Override
                                public void okCallback() {
                                    initHWClient();
                                }
                            });
                        }else if ( errorCode == 7401)
                        {
                            //必须同意华为联运隐私协议
                            showErrTipsDialog("错误", "必须同意华为联运隐私协议", "取消", "确定", new ErrorTipsDialogCallback() {
                                @Override
                                public void okCallback() {
                                    initHWClient();
                                }
                            });
                        }else if(errorCode == 907135003){
                            //需要完成HMS Core升级才能进入游戏
                            showErrTipsDialog("错误", "需要完成HMS Core升级才能进入游戏。", "取消", "确定", new ErrorTipsDialogCallback() {
                                @Override
                                public void okCallback() {
                                    initHWClient();
                                }
                            });            
                        }else if(errorCode == 7002){
                            //网络异常，请检查您的网络。
                            showErrTipsDialog("错误", "网络异常，请检查您的网络。", "取消", "确定", new ErrorTipsDialogCallback() {
                                @Override
                                public void okCallback() {
                                    initHWClient();
                                }
                            });          
                        }else{
                            showErrTipsDialog("错误", "初始化华为sdk失败，是否继续尝试？", "取消", "确定", new ErrorTipsDialogCallback() {
                                @Override
                                public void okCallback() {
                                    initHWClient();
                                }
                            });
                            
                        }
                    }
                }
            });
        
        // Runs straight after init is started, without waiting for its result, so every retry from
        // the error dialog also triggers another update check.
        checkHWUpdate();
        
    } 
      
    /**
     * Paired with hideFloatWindowNewWay through onResume and onPause. Both do nothing until SDK
     * init has succeeded.
     */
    private void showFloatWindowNewWay(){
        if(hwHasInit){
            Games.getBuoyClient(MainActivity.this).showFloatWindow();
        }
            
    }

    private void hideFloatWindowNewWay(){
        if(hwHasInit){
            Games.getBuoyClient(MainActivity.this).hideFloatWindow();
        }
    }

    /**
     * Non-null while an error dialog is on screen. showErrTipsDialog ignores new requests until a
     * button clears it.
     */
    private AlertDialog _errTipsDialog;
    private interface ErrorTipsDialogCallback{
        void okCallback();
    }
    // 华为对话框
    private void showErrTipsDialog(final String title, final String content, final String noBtn, final String okBtn,final ErrorTipsDialogCallback callback) {
        // Posting to the UI thread lets this be called from any thread, such as an SDK callback.
        runOnUiThread(new Runnable() {
            public void run() {
                // A second failure that arrives while a dialog is open is dropped, not queued.
                if (_errTipsDialog == null) {
                    if(!isFinishing()){
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        _errTipsDialog = builder.create();
                        // show() comes before setContentView because AlertDialog builds its own
                        // layout when first shown. Setting the custom layout afterwards replaces
                        // it, and the findViewById calls below search that layout.
                        _errTipsDialog.show();
                        _errTipsDialog.setContentView(R.layout.alert_dialog);
                        TextView textView = _errTipsDialog.findViewById(R.id.textView);
                        textView.setText(title);
                        TextView contentView = _errTipsDialog.findViewById(R.id.textTip);
                        // The message is parsed as HTML, so markup in content is rendered rather
                        // than shown as text.
                        Spanned htmlString = Html.fromHtml(content);
                        contentView.setText(new SpannableStringBuilder(htmlString));

                        Button btNo = _errTipsDialog.findViewById(R.id.btNo);
                        btNo.setText(noBtn);
                        btNo.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                _errTipsDialog.dismiss();
                                _errTipsDialog = null;
                                // Declining the retry closes the activity.
                                finish();
                            }
                        });

                        Button btYes = _errTipsDialog.findViewById(R.id.btYes);
                        btYes.setText(okBtn);
                        btYes.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                _errTipsDialog.dismiss();
                                // The field is cleared before the callback runs, so a retry that
                                // fails again can open a fresh dialog.
                                _errTipsDialog = null;
                                if (callback != null) {
                                    callback.okCallback();
                                }
                            }
                        });
                        // Back and outside touches cannot dismiss it, so the user must choose one
                        // of the two buttons.
                        _errTipsDialog.setCancelable(false);

                    }
                }
            }
        });


    }

    //检测版本更新
    private void checkHWUpdate(){
        JosApps.getAppUpdateClient(this).checkAppUpdate(this, new HWUpdateCallBack(this));
    }

    /**
     * Receives the update-check result and reaches the activity only through the WeakReference. If
     * the activity is gone, no dialog is shown.
     */
    private static class HWUpdateCallBack implements CheckUpdateCallBack {
        private HWUpdateCallBack(MainActivity activity) {
            super();
            this.weakMainActivity = new WeakReference<MainActivity>(activity);
        }

        private WeakReference<MainActivity> weakMainActivity;

        /**
         * 默认传值
         */
        public static final int DEFAULT_VALUE = 0;

        @Override
        public void onMarketInstallInfo(Intent intent) {
            
        }

        @Override
        public void onMarketStoreError(int i) {
           
        }

        @Override
        public void onUpdateStoreError(int i) {
            
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            
            // A null intent or one without an ApkUpgradeInfo extra does nothing. Otherwise the
            // update dialog opens with isShowImmediate set to false.
            if (intent != null) {
                MainActivity activity = null;
                if (weakMainActivity != null && weakMainActivity.get() != null) {
                    activity = weakMainActivity.get();
                }
                // DEFAULT_VALUE is what getIntExtra returns when the extra is absent.
                int status = intent.getIntExtra("status", DEFAULT_VALUE);
                int rtnCode = intent.getIntExtra("failcause", DEFAULT_VALUE);
                String rtnMessage = intent.getStringExtra("failreason");
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                if (info instanceof ApkUpgradeInfo) {
                    if(activity != null){
                    activity.checkUpdatePop(false, (ApkUpgradeInfo) info);
                    }
                }
            }       
        }
        
    }

    //显示更新弹窗
    public void checkUpdatePop( boolean isShowImmediate, ApkUpgradeInfo apkUpgradeInfo) {
        // Passes the flag straight through to the SDK's update dialog for the given upgrade info.
        JosApps.getAppUpdateClient(this).showUpdateDialog(this, apkUpgradeInfo, isShowImmediate);
    }


    private AlertDialog topDialog = null;

    /**
     * Builds the blank dialog only once and reuses it on later calls. onCreate shows it and then
     * dismisses it at the end of startup.
     */
    private void topWindow()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if(this.topDialog == null){
            this.topDialog = builder.setTitle("").setMessage("").setPositiveButton("", new DialogInterface.OnClickListener() {
                     
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                    public void onCancel( DialogInterface dialog) {
                    }
                }).create();
        }

        this.topDialog.show();

    }

    

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the launch one.
        setIntent(intent);
        handleApplink(intent);
        
        boolean isHasUpdate = intent.getBooleanExtra("isHasUpdate", false);
        // When the isHasUpdate extra is true, the game reloads. isEnterGame is reset so that
        // pushes wait for loadEgretComplete again, and the view is hidden until
        // loadBaseResComplete.
        if (isHasUpdate){
            isEnterGame = false;
            loadUrl(PublicDef.GAME_URL);
            appView.getView().setVisibility(View.INVISIBLE);
        }
        
    }
    private void updateUI() {
    }

    //[PONT]：获取深度链接
    private String _applinkParams = "";
    /**
     * Keeps only the query part of the data URI. For example, a URI ending in
     * "?room=12&from=share" stores "room=12&from=share"; an intent without data stores an empty
     * string. The value is sent now only if the game is ready, otherwise loadEgretComplete sends
     * it.
     */
    private void handleApplink(Intent intent) {
        Uri uri = intent.getData();
        _applinkParams = uri != null ? uri.getQuery() : "";
        //如果已经初始化成功，执行设置深度链接参数
        if (isEnterGame) {
            JSONArray args = new JSONArray();
            args.put(_applinkParams);
            callJs("NativeCordovaUtils.NativeSetApplinkParams", args);
        }

    }

    //[POINT]: 获取屏幕方向变化、判断方向，适配刘海
    private int screenAngle = -1;
    private OrientationEventListener mOrientationListener;
    private float viewOffsetLeft = 0;
    private float viewOffsetRight = 0;
    /**
     * Reads the current display rotation. Only ROTATION_90 and ROTATION_270 are recorded as an
     * angle; any other rotation just applies the default offsets. The listener ignores the sensor
     * degrees it is given and re-reads the display rotation, so portrait readings never change the
     * stored angle.
     */
    private void checkScreenRotation()
    {
        //屏幕方向变化
        int rotation = getWindowManager().getDefaultDisplay().getRotation();

        if (rotation == Surface.ROTATION_90) {
            //顺时针横向 手机边靠左为左边
            setScreenAngle(rotation);
        } else if (rotation == Surface.ROTATION_270) {
            //逆时针横向 手机边靠右为左边
            setScreenAngle(rotation);

        }else 
        {
            setScreenOffset();
        }


        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            public void onOrientationChanged(int orientation) {
                //旋转方向可能顺时针可能逆时针
                int rotation  = getWindowManager().getDefaultDisplay().getRotation();
                 if (rotation == Surface.ROTATION_90) {
                    setScreenAngle(rotation);
                 } else if (rotation == Surface.ROTATION_270) {
                    setScreenAngle(rotation);
                 }
            }
        };

        // Devices without an orientation sensor keep the offsets computed from the initial
        // rotation.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }

    }

    //设置屏幕方向值，并更新刘海左右偏移
    private void setScreenAngle(int angle){
        // The sensor listener fires often. The early return keeps repeated readings of the same
        // rotation from recomputing offsets and calling into JS again.
        if (screenAngle == angle) {
            //方向没有发生变化，不做处理
            return;
        }

        screenAngle = angle;
        setScreenOffset();
    }

    private void setScreenOffset()
    {
        // PublicDef.screenRotation is the rotation the PublicDef offsets belong to; any other
        // recorded landscape rotation mirrors them. For example, with left 80 and right 0 stored
        // for ROTATION_90, turning to ROTATION_270 sets left 0 and right 80.
        if (screenAngle != -1 && screenAngle != PublicDef.screenRotation) {
            viewOffsetLeft = PublicDef.viewOffsetRight;
            viewOffsetRight = PublicDef.viewOffsetLeft;
        }else
        {
            viewOffsetLeft = PublicDef.viewOffsetLeft;
            viewOffsetRight = PublicDef.viewOffsetRight;
        }
       

        Log.i("NotchScreen", "viewOffsetLeft " + viewOffsetLeft+" viewOffsetRight "+viewOffsetRight);
        //egret init done
        if (isEnterGame) {
            JSONArray args = new JSONArray();
            // JSONArray.put(double) throws JSONException for NaN or infinite values, which is why
            // the float offsets are wrapped here.
            try {
                args.put(viewOffsetLeft);
                args.put(viewOffsetRight);

                callJs("NativeCordovaUtils.NativeSetScreenOffset", args);
            }catch (JSONException e)
            {
                e.printStackTrace();
            }
           
        }
    }
    

    //[POINT]: 获取电池电量
    public class BatteryReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Bundle extras = intent.getExtras();
            // Intents without extras leave battery unchanged.
            if(extras == null) {
                return;
            }
            boolean present = intent.getBooleanExtra("present", false);//是否有电池
            String technology = intent.getStringExtra("technology");//电池类型   
            int plugged = intent.getIntExtra("plugged", -1);  //充电方式
            int scale = intent.getIntExtra("scale", -1);  //电量最大值  
            int health = intent.getIntExtra("health", 0);
            int status = intent.getIntExtra("status", 0);
            int level = intent.getIntExtra("level", -1);  //-1为未知
            battery = level;

        }
    }


    /**
     * The receiver is kept in a field so onDestroy can unregister it. On API 21 and later, battery
     * is also seeded straight away from the capacity property, which is already a percentage.
     */
    private void registerBatteryChange()
    {
        //动态注册广播接收器 
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BatteryReceiver();
        registerReceiver(batteryReceiver, filter);


        BatteryManager manager = (BatteryManager) getSystemService(Context.BATTERY_SERVICE);
        //当前剩余电量百分比
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            battery = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }

    }


    // 获取当前包的签名SHA-1
    private void createHashKey() {
        try {
            // 查找对应包的签名信息
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),PackageManager.GET_SIGNATURES);
            // 轮询签名
            for (Signature signature : info.signatures) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                Log.e("KeyHash", "KeyHash:" + Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException ignored) {
        }
    }

    private void startIronSourceInitTask() {

    }

    private void initIronSource(String userId, String appKey) {
        
    }


    private BroadcastReceiver batteryReceiver = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sign-in results go to the login flow. Every result is also passed to huaweiPay,
        // which must filter its own request codes.
        if(requestCode == HuaWeiLogin.REQUEST_CODE_SIGN_IN)
        {
            huaweiLogin.onActivityResult(data);
        }
        huaweiPay.onActivityResult(requestCode, resultCode, data);
    }

    // ===================Facebook Login start======================
    private void createFacebookLogin() 
    {

    }

    public void facebookLogout() {

    }

    // ======================GooglePay start==============================
    public void initGooglePay(JSONArray productConfig) {
        Log.e("initGooglePay", "initGooglePay");
    }

    public void consumablePurchasesAsync(String token,String orderId) {

    }

    // ================Verify Real Name start==========================

    public void verifyRealName(){
       
    }

    public void startGoogleLogin() {
        Log.e("startGoogleLogin", "startGoogleLogin"); 
    }
    public void googleSignOut() {
        
    }

    public void startFacebookLogin() {
        Log.e("facebookLogin", "facebookLogin"); 
    }

    public void facebookShareLink(String link) {
        Log.e("facebookShareLink", "facebookShareLink"); 
    }

    public void facebookSharePhoto(String file, String msg) {
        Log.e("facebookSharePhoto", "facebookSharePhoto"); 
    }

    public void facebookShareVideo() {
        Log.e("facebookShareVideo", "facebookShareVideo"); 
    }

  
    //=====js===============
    public void callJsGoogleLogin(String token,String userEmail) {
        JSONArray args = new JSONArray();
        args.put(token);
        args.put(userEmail);
        Log.e("callJsGoogleLogin", "google token:"+token); 
        callJs("NativeCordovaUtils.googleLoginRet", args);
    }

    public void callJsGooglePay(String token, String productId, int wantCash, String orderId) {
        JSONArray args = new JSONArray();
        args.put(token);
        args.put(productId);
        args.put(wantCash);
        args.put(orderId);

        Log.e("GooglePay userId", orderId); 
        callJs("NativeCordovaUtils.googlePayRet", args);
    }

    public void callJsGooglePayPending(String orderId, String productId, String purchaseToken) {
        JSONArray args = new JSONArray();
        args.put(orderId);
        args.put(productId);
        args.put(purchaseToken);
       
        callJs("NativeCordovaUtils.googlePayPending", args);
    }

    //==================================================================
    public void showInterstitial(String tag) {
      
    }

    public void loadInterstitial() {
       
    }

    public void showOfferwall() {
        
    }

    // ===========激励视频================
    public void loadRewardedVideo(String tag) {
        huaWeiRewardAd.loadRewardAd();
    }

    public void showRewardedVideo(String tag) {
        huaWeiRewardAd.rewardAdShow();
    }

    /**
     * setPackage limits the VIEW intent to the store app, so no browser is offered. If that app is
     * missing, no activity matches and startActivity throws ActivityNotFoundException, which is
     * not caught here.
     */
    public void goToGooglePlay(String link) {
        Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(link));
        viewIntent.setPackage("com.android.vending");//不采用第三方浏览器打开
        startActivity(viewIntent);
    }

    // ===========Google Pay Func start===========================
    public void callJsSetSkuDetailsList(String result, boolean billingResult) {
        JSONArray args = new JSONArray();
        args.put(result);
        args.put(billingResult);
       
        callJs("NativeCordovaUtils.setSkuDetailsList", args);
    }

    public void callJsSetSubsProduct(String skuMap, Boolean billingResult, String userId) {
        JSONArray args = new JSONArray();
        args.put(skuMap);
        args.put(billingResult);
        args.put(userId);
       
        callJs("NativeCordovaUtils.setSubsProduct", args);
    }

    public void startGooglePay(String type, String productId) {
        
    }

//===============quick sdk func =================================
    public void quickSdkLogin() {
       
    }

    public void quickSdkPay(String strData) {
    }

    private void quicksdkExit() {
        exitGameDialog();
    }

    public void quickSdkSetUserInfo(String strUserData) {
       
    }


//=========================================================
    public void callJsAlert(String msg) {
        JSONArray args = new JSONArray();
        args.put(msg);
        callJs("NativeCordovaUtils.nativeAlert", args);
    }

    public void callJsTestFun() {
        JSONArray args = new JSONArray();
        args.put(100);
        args.put(200);
        callJs("NativeCordovaUtils.testFunRet", args);
    }

    //=================JS 方法封装===================================
    public void callJs(final String funcName, final JSONArray args) {
        final CordovaWebView appView = getCordovaWebView();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appView.loadUrl("javascript:" + funcName + "(" + args.toString().replace("%", "%25") + ")");
            }
        });
    }


    private CordovaWebView getCordovaWebView() {
        return appView;
    }

    public static MainActivity getContext() {
        return cordovaActivity;
    }

    /**
     * Static form of callJs for code without an activity reference. It calls callJs on
     * cordovaActivity, so it needs onCreate to have run.
     */
    public static void cordovaCallJs(String funcName, JSONArray args) {
        cordovaActivity.callJs(funcName, args);
    }

    private Boolean isEnterGame = false;
    //初始化完成的时候，进行回调
    public void loadEgretComplete() throws JSONException {
        // Set first, so that from now on handleApplink and setScreenOffset push their changes
        // directly instead of leaving them for this method.
        isEnterGame = true;
        JSONArray args = new JSONArray();

        // The page reads these values by position, so order and count must stay in step with the
        // JS side.
        args.put("huawei");
        args.put(PublicDef.getDeviceId());
        args.put(PublicDef.getSysLG());
        args.put(false);
        args.put("");
        args.put(WXShare.isWXAppInstalled());
        args.put(getPackageName());
        args.put("");
        args.put("huawei");
        args.put(false);
        args.put("huawei");
        args.put(false);
        args.put("");
        args.put(false);
        callJs("NativeCordovaUtils.loadEgretCompleteRet", args);

        //[POINT]: 设置JS层 刘海偏移
        args = new JSONArray();
        args.put(viewOffsetLeft);
        args.put(viewOffsetRight);
        callJs("NativeCordovaUtils.NativeSetScreenOffset", args);


        //[POINT]: 深度链接
        args = new JSONArray();
        args.put(_applinkParams);
        callJs("NativeCordovaUtils.NativeSetApplinkParams", args);

        //[POINT]: 登录账号自动登录
        args = new JSONArray();
        args.put(true);
        callJs("NativeCordovaUtils.NativeIsAutoLogin", args);
    }

    /**
     * Reveals the web view that onCreate or onNewIntent hid.
     */
    public void loadBaseResComplete(){
        runOnUiThread(new Runnable() {
            public void run() {
                appView.getView().setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sends an event as a GET request by appending query parameters as given, without encoding.
     * logtime is the current time in epoch milliseconds. The response is only parsed and logged,
     * and is never passed to JS.
     */
    public void pushData(String step, String uuid, String sid) {
        String url = PublicDef.PUSH_DATA_URL;

        url += "?action=advert_log";

        url += "&sid=" + sid;
        url += "&appID=" + PublicDef.PUSH_DATA_APPID;
        url += "&logtime=" + new Date().getTime();
        url += "&uid=" + uuid;
        url += "&channel=huawei";
        url += "&source=android";
        url += "&runtimeType=android";
        url += "&device=" + PublicDef.getDeviceId();
        url += "&step=" + step;
        url += "&model=";
        url += "&pkgname=" + this.getPackageName();
        url += "&projectid=";
        url += "&ad_channel=huawei";

        TxtDownLoadUtil.get().download(url, new TxtDownLoadUtil.OnTxtDownloadListener() {
            @Override
            public void onDownloadSuccess(final String text) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The log line runs only when the response parses as JSON; anything
                            // else goes to the stack-trace print.
                            JSONObject jsonObject = new JSONObject(text);
                            Log.e("mainActivit", text);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }


            @Override
            public void onDownloading(float progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onDownloadFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
    }

    //================权限处理======================================
    private PermissionsCheck permissionsCheck = null;
   

    @Override
    public  void  onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // permissionsCheck exists only after nativeSetLocation has run; earlier permission results
        // go only to the superclass.
        if (permissionsCheck != null) {
            permissionsCheck.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    private  Boolean permissionRequestTip(String content)
    {

        return false;
    }

    public void jsExitGameDialog()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                quicksdkExit();
            }
        });
    }

    private GetLocalInfo getLocalInfo = null;

    
    /**
     * Sends the PublicDef device id back through nativeGetDeviceIdRet.
     */
    public void getDeviceId_2()
    {
        callJsSetDeviceId(PublicDef.getDeviceId());
    }

    public void callJsSetDeviceId(String deviceId)
    {
        JSONArray args = new JSONArray();
        args.put(deviceId);
        callJs("NativeCordovaUtils.nativeGetDeviceIdRet", args);
    }

    private String getMac() {
        String strMac = null;
        try {
            Process pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/" + "wlan0" + "/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String line = "";
            while (null == strMac) {
                line = input.readLine();
                if (line == null) {
                    break;
                }
                strMac = line.trim();
                break;
            }

        } catch (IOException ex) {
            strMac = null;
        }
        return strMac;
    }

    /**
     * 退出游戏dialog对话框
     */
    private Dialog exitDialog;
    /**
     * Only one exit dialog exists at a time. Both buttons clear the field, so the next back press
     * can build a new one; confirm also finishes the activity.
     */
    private void exitGameDialog() {
        if (exitDialog == null) {
            boolean isZh = PublicDef.isZh();
            
            String exitTitle = "是否退出";
            String exitDesc = "您确定退出游戏吗？";
            exitDialog = DialogUtil.showSelectDialog(this, exitTitle, exitDesc, "取消", "确定", new DialogUtil.DialogClickListener() {
                @Override
                public void confirm() {
                    exitDialog = null;
                    finish();
                }

                @Override
                public void cancel() {
                    exitDialog = null;
                }
            });
            exitDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit dialog and skips super.onKeyDown, so the default finish on back
        // never runs. The false return does not change that.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //是否退出游戏
            exitGameDialog();
            return  false;
        }

        return super.onKeyDown(keyCode, event);
    }


    //==========系统通知===================================================================
    private void initQkNotifiers() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the floating window each time the activity returns; this does nothing until SDK
        // init has succeeded.
        showFloatWindowNewWay();
    }

    @Override
    public void onDestroy() {

        // Unregisters before super.onDestroy so the receiver does not outlive the activity.
        if(batteryReceiver != null){
            unregisterReceiver(batteryReceiver);
        }
        
        
        // mOrientationListener is assigned in onCreate through checkScreenRotation, so it is set
        // by the time this runs.
        mOrientationListener.disable();

        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the floating window while the activity is paused; onResume shows it again.
        hideFloatWindowNewWay();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // ===============================================================================================
  
    public void wxShareUrl(JSONArray array) {
        // The array must hold the string fields at indices 0 to 4 and an Integer scene at index 5.
        // Only JSONException, raised for a missing index, is caught and ignored; a value of
        // another type makes the cast throw ClassCastException.
        try {
            WXShare.shareWebUrl((String) array.get(0) // title
                    , (String) array.get(1) // desc
                    , (String) array.get(2) // url
                    , (String) array.get(3) // shareType
                    , (String) array.get(4) // 自定义scene标识
                    , (Integer) array.get(5)); // shareScene
            // 分享场景 0 聊天 1 朋友圈
        } catch (JSONException e) {
        }
    }

    public void wxShareImg(JSONArray array) {
        // Same positional layout and error handling as wxShareUrl, with image data and thumbnail
        // in place of title and URL.
        try {
            WXShare.shareImg((String) array.get(0) // imgData
                    , (String) array.get(1) // thumb
                    , (String) array.get(2) // title
                    , (String) array.get(3) // desc
                    , (String) array.get(4) // scene
                    , (Integer) array.get(5)); // shareScene
            // 分享场景 0 聊天 1 朋友圈
        } catch (JSONException e) {
        }
    }

    public void setPrimaryClip(String str) {

        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts str on the clipboard as plain text under the label "Label".
        clip.setPrimaryClip(ClipData.newPlainText("Label", str));

    }

    //====================定位处理===============
    public void nativeSetLocation() {
        // GetLocalInfo and PermissionsCheck are created once and reused; later calls reuse the
        // first callback and only run the permission check again.
        if (getLocalInfo == null) {
            getLocalInfo = new GetLocalInfo(this);
        }
        // 动态权限检测
        if (permissionsCheck == null) {

            String[] permissions = new String[] {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};
            String disableTip = "由于您选择了禁止定位，导致该功能无法正常使用，需要到设置页面手动授权。";
            permissionsCheck = new PermissionsCheck(this, new PermissionsCheck.OnPermissionOkCallback() {

                @Override
                public void onComplete() {
                    // Runs only after the location permissions are granted. The address array must
                    // hold at least four entries, and the first four are sent in order.
                    getLocalInfo.getAddress(new GetLocalInfo.onGetLocalInfo() {

                        @Override
                        public void callback(String[] addressArr) {
                            JSONArray args = new JSONArray();
                            args.put(addressArr[0]);
                            args.put(addressArr[1]);
                            args.put(addressArr[2]);
                            args.put(addressArr[3]);
                            callJs("NativeCordovaUtils.nativeSetLocationRet", args);
                        }
                    });
                }
            });
            permissionsCheck.setPermissions(permissions, true, disableTip);

        }
        //检测权限
        permissionsCheck.CheckPermissions();

    }
    
    public void nativeReopenGame() {
        // Starts LaunchActivity without finishing this one.
        Intent splash = new Intent(MainActivity.this, LaunchActivity.class);
        startActivity(splash);
    }
    //============本地保存图片=========================================
    public void nativeSaveImage(final String qrFilePath, final String newPath,
            final String imgBase64)
    {
        // The file write runs on a new thread, and the boolean result is sent back to JS on the UI
        // thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String localPreloadPath = PublicDef.getLocalPreloadGamePath();
                // The && short-circuits, so nothing is written when the target path leaves the
                // preload folder; the result is then false.
                final boolean isSuc = isInsideFolder(localPreloadPath, localPreloadPath + newPath)
                        && FileUtils.saveFile(MainActivity.this, localPreloadPath+newPath, imgBase64);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONArray args = new JSONArray();
                        args.put(isSuc);
                        callJs("NativeCordovaUtils.nativeSaveImageRet", args);
                    }
                });
              
            }
        });
        thread.start();
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. For example, base
     * /a/b with newPath "/../c.png" resolves to /a/c.png, which does not start with "/a/b/" and
     * fails. The trailing separator keeps /a/bc from matching /a/b, and it also makes base itself
     * fail. An IOException counts as outside.
     */
    private static boolean isInsideFolder(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

}
