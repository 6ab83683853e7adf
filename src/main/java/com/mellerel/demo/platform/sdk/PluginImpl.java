/*
 * A test-mode platform plugin: every entry point reports a stats event through the "stats" module,
 * then fakes the platform's real work with dialogs and picker lists, and sends the chosen outcome
 * to PlatformCallback. The flow has to start with init, which stores the activity and sets
 * isInited; localLogin refuses to run without it. A successful login sets isLogin, and only then
 * does checkGameData insist on full game data. The isPayCallBack flag, chosen during init,
 * silences pay results and login cancels. Login and pay tokens and order ids come from
 * PlatformHttp, and the login and pay screens come from PluginLogin2 and PlugPay.
 */
package com.mellerel.demo.platform.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.mellerel.bcore.platform.PlatformCallback;
import com.mellerel.bcore.platform.PlatformCallbackHandler;
import com.mellerel.bcore.platform.PlatformTmp;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.mellerel.bcore.platform.internal.callback.IOrderCallback;
import com.mellerel.bcore.platform.internal.callback.IVerifyCallback;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.mellerel.demo.platform.sdk.utils.DialogUtil;
import com.mellerel.demo.platform.sdk.utils.ListUtil;
import com.youzu.analysis.AnalysisSDK;
import com.youzu.android.framework.JsonUtils;
import com.youzu.bcore.base.BCoreLog;
import com.youzu.bcore.base.BCoreModuleManager;
import com.youzu.bcore.base.BCoreUrls;
import com.youzu.bcore.module.config.ConfigHandler;
import com.youzu.bcore.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single shared instance that overrides the PlatformTmp hooks; most public methods follow one
 * pattern: build a stats map, invoke "stats"/"report", then run a simulated flow.
 */
public class PluginImpl extends PlatformTmp {

    /**
     * Host activity used for every toast, dialog, list picker, login view and pay view; set by
     * init or setActivity and replaced on each call.
     */
    private Activity activity = null;
    /**
     * Written only on the UI thread once the init choice is made; localLogin checks it and fails
     * with -10310 while it is false.
     */
    private boolean isInited = false;
    /**
     * Cleared when "success but no paycallback" is picked during init; nothing here sets it back
     * to true, so pay results and login-cancel callbacks stay suppressed from then on.
     */
    private boolean isPayCallBack = true;
    /**
     * Lazily created by getInstance; later calls return the same object.
     */
    private static PluginImpl instance = null;

    /**
     * Used as the event_label of every stats report this class sends.
     */
    private String eventLabel = "MelleRel_Mubao";
    /**
     * Static, unlike the other flags: set true on a successful login and false by the
     * foreign-branch logout choices; checkGameData skips all validation while it is false.
     */
    private static boolean isLogin = false;

    /**
     * Creates the instance on first call and returns it on every later call.
     */
    public static PluginImpl getInstance(){
        if(instance==null) instance = new PluginImpl();
        return instance;
    }

    /**
     * Parses a fixed JSON object that maps each supported function name to 1; if parsing throws,
     * the empty object built first is returned instead.
     */
    public static JSONObject getPayFuncList(){
        String payFunclistString="{\"openForum\":1,\"GuestLogin\":1,\"enterPlatformCenter\":1,\"enterCustomerService\":1,\"openFloatWindow\":1,\"closeFloatWindow\":1,\"exit\":1,\"onExitGame\":1,\"upGradeGuest\":1,\"callOtherFunction\":1,\"onPauseGame\":1,\"onResumeGame\":1,\"onStopGame\":1,\"onStartGame\":1,\"onRestartGame\":1,\"onSaveInstanceState\":1,\"onConfigurationChanged\":1,\"onNewIntent\":1,\"onActivityResult\":1,\"onDestroy\":1,\"onGameInitEnd\":1,\"onGameCheckVersionBegin\":1,\"onGameCheckVersionEnd\":1,\"onEnterLoginView\":1,\"onEnterGame\":1,\"onCreatRole\":1,\"onOpenMainPage\":1}";
        JSONObject payFunclist=new JSONObject();
        try {
            payFunclist=new JSONObject(payFunclistString);
            BCoreLog.e("mubao parse payFunclist success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BCoreLog.e("mubao parse payFunclist end");
        return payFunclist;
    }

    public void attachBaseContext(Context base) {
        BCoreLog.e("mubao attachBaseContext");
    }

    public void appOnCreate(Context context){
        BCoreLog.e("mubao applicationOnCreate");
    }


    /**
     * Builds the stats "extra" JSON string: it starts from AnalysisSDK's device-info JSON, or an
     * empty object when that string is null or empty, and then copies every stats-data entry over
     * it.
     */
    private String getExtra(){
        Map<String,String> map= PlatformData.getInstance().getStatsData();
        com.youzu.android.framework.json.JSONObject jsonObject;
        String dInfo=AnalysisSDK.getInstance().getDeviceInfo(activity);
        if(TextUtils.isEmpty(dInfo)){
            jsonObject=new com.youzu.android.framework.json.JSONObject();
        }else{
            jsonObject= JsonUtils.parseObject(dInfo);
        }
        // Stats entries overwrite device keys of the same name; for example device {"a":"1"} plus
        // stats {"a":"2"} gives "a":"2".
        for(Map.Entry<String,String> entry:map.entrySet()){
            jsonObject.put(entry.getKey(),entry.getValue());
        }
        return jsonObject.toJSONString();
    }

    /**
     * Stores the activity, reports mubao_init, then shows the outcome picker on the UI thread; the
     * game learns the result only later, through initResult.
     */
    public void init(Activity item) {
        BCoreLog.d("mubao init start");
        activity = item;

        BCoreLog.d("mubao init call initSdk");

        // Events with no game context use a desc of "&&label", which keeps the three-field
        // "server&createTime&label" shape with the first two fields empty.
        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_init");
        paramMap.put("desc","&&mubao init");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);

        // Toast needs a thread with a Looper, so if this throws (as when called off the main
        // thread) a hint toast is posted to the UI thread instead; init then carries on.
        try {
            Toast.makeText(item, "mubao init begin", Toast.LENGTH_LONG).show();
        }catch (Exception e){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(item, "please call init in onCreate in launch Activity", Toast.LENGTH_LONG).show();
                }
            });
        }

        // initSdk shows a list dialog, so it is posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                initSdk(new localInitCallBack() {
                    @Override
                    public void onFinished(final boolean initSuccess) {
                        // The callback hops back onto the UI thread before it writes isInited and
                        // reports, so the flag and the report change together on one thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A successful pick reports code 1 and lets localLogin proceed; a
                                // failed pick reports -10300 and leaves isInited false.
                                if(initSuccess){
                                    BCoreLog.d("mubao init success");
                                    isInited = true;
                                    PlatformCallback.getInstance().initResult("mubao init success", 1);
                                }else{
                                    BCoreLog.d("mubao init failed");
                                    isInited = false;
                                    PlatformCallback.getInstance().initResult("mubao init failed", -10300);
                                }
                                BCoreLog.d("mubao init end");
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * Offers three simulated init outcomes and calls initCallBack once the user picks one; the
     * call returns as soon as the list is shown.
     */
    private void initSdk(localInitCallBack initCallBack){
        BCoreLog.d("mubao initSdk start");
        List<String> list = new ArrayList();
        list.add("success");
        list.add("success but no paycallback");
        list.add("failure");
        ListUtil.show(activity, "mubao init, success or failure?", list, new ListUtil.onItemsListener() {
            @Override
            public void onClick(String content) {
                // Matching is on the exact list strings, so renaming a list item without updating
                // its branch leaves that choice with no effect.
                if(content.equals("success")){
                    initCallBack.onFinished(true);
                }else if(content.equals("success but no paycallback")) {
                    // The flag is cleared before onFinished runs, so it is already false by the
                    // time initResult fires.
                    isPayCallBack = false;
                    initCallBack.onFinished(true);
                }else if(content.equals("failure")){
                    initCallBack.onFinished(false);
                }
            }
        });
        // Logged as soon as the list is shown, before any choice is made.
        BCoreLog.d("mubao initSdk call sdk init");

    }

    /**
     * Logs the params, or "null", and returns a fixed marker string.
     */
    public String otherTestReturn(Map<String, Object> params) {
        BCoreLog.e("mubao otherTestReturn: "+((params!=null)?params.toString():params));
        return "other-otherTestReturn-return";
    }

    /**
     * Logs the params and reports a fixed extra result with code 1 under the name
     * "otherTestPrint".
     */
    public void otherTestPrint(Map<String, Object> params) {
        BCoreLog.e("mubao otherTestPrint: "+((params!=null)?params.toString():params));
        JSONObject ja=new JSONObject();
        try {
            ja.put("aaa","bbb");
            JSONArray jaa=new JSONArray();
            jaa.put(ja);
            // The JSON built above is not passed on; the result goes out with null as its last
            // argument.
            PlatformCallbackHandler.getInstance().callExtraResult("otherTestPrint",1,"mubao otherTestPrint",null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports mubao_login, runs the simulated login, then has the server verify the resulting
     * token; every path ends in exactly one loginResult, except a cancel while pay callbacks are
     * off.
     */
    public void login(){
        BCoreLog.d("mubao loginMode2 start");
        GameParams gameParams = PlatformData.getInstance().getGameData();
        // A null server name becomes "" so the desc never contains the text "null" for it.
        String serverName = gameParams.getServerName()==null?"":gameParams.getServerName();

        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_login");
        // With server "S1" and roleCreateTime "1700", this gives desc "S1&1700&mubao login".
        paramMap.put("desc",serverName+"&"+gameParams.getData("roleCreateTime","")+"&mubao login");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);

        localLogin(new localLoginCallBack() {
            @Override
            public void onFinished(String msg, int ret) {
                BCoreLog.d("mubao loginMode2 getToken ");
                // Any failure from localLogin, such as -10310 for no init or -10301 for a view
                // error, goes straight to loginResult without any server call.
                if(ret!=1){
                    PlatformCallback.getInstance().loginResult(msg,ret);
                    return;
                }

                BCoreLog.d("mubao loginMode2 getToken success");
                // On success msg holds the generated token; the verify callback's code and result
                // text are passed to loginResult unchanged.
                PlatformHttp.loginVerify("",msg, new IVerifyCallback() {
                    public void onFinish(int ret,String result) {
                        PlatformCallback.getInstance().loginResult(result,ret);
                        BCoreLog.d("mubao loginMode2 success and end");
                    }
                });
            }
        });
    }

    /**
     * Same flow as login, reached through otherFunction("GuestLogin"); params is not read, so the
     * null that otherFunction passes is accepted.
     */
    public void GuestLogin(Map<String, Object> params) {
        BCoreLog.d("mubao loginMode2 start");

        GameParams gameParams = PlatformData.getInstance().getGameData();
        String serverName = gameParams.getServerName()==null?"":gameParams.getServerName();
        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_login");
        paramMap.put("desc",serverName+"&"+gameParams.getData("roleCreateTime","")+"&mubao login");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);

        localLogin(new localLoginCallBack() {
            @Override
            public void onFinished(String msg, int ret) {
                BCoreLog.d("mubao guest getToken ");
                if(ret!=1){
                    PlatformCallback.getInstance().loginResult(msg,ret);
                    return;
                }

                BCoreLog.d("mubao guest getToken success");
                PlatformHttp.loginVerify("",msg, new IVerifyCallback() {
                    public void onFinish(int ret,String result) {
                        PlatformCallback.getInstance().loginResult(result,ret);

                        // Besides the normal login result, the verify outcome is echoed as the
                        // result of the "GuestLogin" other-function call, with the same code and
                        // text.
                        PlatformCallbackHandler.getInstance().callOtherFunctionResult("GuestLogin",result,ret);

                        BCoreLog.d("mubao guest success and end");
                    }
                });
            }
        });


    }
    /**
     * Result of a simulated login: ret 1 with a token in msg, or an error code with its message.
     */
    private interface localLoginCallBack{
        public void onFinished(final String msg,final int ret);
    }
    /**
     * Shows the PluginLogin2 login view and turns its result into a token or an error code for
     * loginCallBack.
     */
    private void localLogin(localLoginCallBack loginCallBack){

        BCoreLog.d("mubao localLogin start");

        // Login before a successful init is refused with -10310.
        if(!isInited){
            BCoreLog.d("mubao localLogin init failed");
            if(loginCallBack!=null){
                loginCallBack.onFinished("mubao no init",-10310);
            }
            return;
        }
        BCoreLog.d("mubao localLogin begin");
        // The "sp_url_type" setting defaults to "0" when missing, so an unset config gives isDebug
        // true; any other value gives false.
        boolean isDebug = "0".equals( ConfigHandler.getInstance().getConfigInfo("sp_url_type", "0") );
        BCoreLog.d("isDebug: "+isDebug);
        // The outcome arrives asynchronously through IPlugLoginCallBack; this method returns right
        // after showing the view.
        PluginLogin2.getInstance().showLoginView(activity,isDebug , new IPlugLoginCallBack() {

            @Override
            public void onFinish(int code,String msg) {
                // Code 0 means the view accepted credentials; any code other than 0 and -10303 is
                // mapped to -10301 and keeps the view's message.
                if(code==0){
                    BCoreLog.d(msg);
                    // The token is built from the username, password and game id that PluginLogin2
                    // keeps in static fields, so they must be filled in before the view reports 0.
                    String token = PlatformHttp.generateToken(PluginBase.assembleLoginPlatformParam(PluginLogin2.sUserName,PluginLogin2.sPassword,PluginLogin2.sGameId));
                    BCoreLog.d("mubao localLogin token generated");
                    // isLogin is set before the callback runs, so checkGameData starts validating
                    // from the moment the login result is handled.
                    isLogin = true;
                    loginCallBack.onFinished(token,1);
                }else if(code==-10303){
                    // the cancel callback is only delivered when pay callbacks are enabled
                    if(isPayCallBack) {
                        loginCallBack.onFinished("login cancel", code);
                    }
                }else{
                    loginCallBack.onFinished(msg,-10301);
                }
            }

        });
        BCoreLog.d("end");
    }


    /**
     * Returns 114 when BCoreUrls reports a foreign build and 115 otherwise.
     */
    public int getLogoutType() {
        BCoreLog.d("mubao getLogoutType");
        if(BCoreUrls.getInstance().isForeign()) {
            return 114;
        }else{
            return 115;
        }
    }

    /**
     * Reports mubao_logout, then simulates the platform's logout UI: a confirm dialog for
     * non-foreign builds, or a two-choice list for foreign ones.
     */
    public void logout() {

        BCoreLog.d("mubao logout start");
        String serverName = "";String createRoleTime="0";
        GameParams gameParams = PlatformData.getInstance().getGameData();
        // This method is the only one here that checks the game data for null before reading it;
        // in that case the desc falls back to "" and "0".
        if(gameParams!=null) {
            serverName = gameParams.getServerName()==null?"":gameParams.getServerName();
            createRoleTime = gameParams.getData("roleCreateTime","");
        }

        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_logout");
        paramMap.put("desc",serverName+"&"+createRoleTime+"&mubao logout");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);

        // The dialog branch never changes isLogin, so checkGameData keeps validating after a
        // confirmed logout here.
        if(!BCoreUrls.getInstance().isForeign())  {
            DialogUtil.show(activity, "mubao logout", "Do you want to logout ?", new DialogUtil.onDefineListener() {
                @Override
                public void onClick() {
                    PlatformCallback.getInstance().logoutResult("mubao logout success", 1, 109);
                }
            }, new DialogUtil.onCancelListener() {
                @Override
                public void onClick() {
                    // Cancel still reports the "success" text but with code -10105; the third
                    // argument stays 109.
                    PlatformCallback.getInstance().logoutResult("mubao logout success", -10105, 109);
                }
            });
        }else{
            // The foreign branch clears isLogin on either choice and reports code 1; the third
            // argument is 109 for "no open login" and 110 for "open login page".
            List<String> list = new ArrayList<>();
            list.add("success, no open login");
            list.add("success, open login page");
            ListUtil.show(activity, "mubao logout", list, new ListUtil.onItemsListener() {
                @Override
                public void onClick(String content) {
                    if(content.equals("success, no open login")){
                        isLogin = false;
                        PlatformCallback.getInstance().logoutResult("mubao logout success", 1, 109);
                    }else if(content.equals("success, open login page")) {
                        isLogin = false;
                        PlatformCallback.getInstance().logoutResult("mubao logout success", 1, 110);
                        // The logout result is sent first and then a new login flow starts, so the
                        // game sees the logout before the new login result.
                        login();
                    }
                }
            });
        }

    }

    /**
     * Reports the event, then validates game data; a failed check shows the concatenated problem
     * text in a toast and stops, otherwise a success toast is shown.
     */
    public void openCustomerService() {
        BCoreLog.d("mubao enterCustomerService start");
        GameParams gameParams = PlatformData.getInstance().getGameData();
        String serverName = gameParams.getServerName()==null?"":gameParams.getServerName();
        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_enterCustomerService");
        paramMap.put("desc",serverName+"&"+gameParams.getData("roleCreateTime","")+"&mubao open customer service");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);

        // checkGameData returns "" when the data is valid or no user is logged in, so before login
        // this always takes the success path.
        String checkGameDataResult = checkGameData(gameParams);
        if(!checkGameDataResult.equals("")) {
            Toast.makeText(activity, "mubao enterCustomerService failed" + checkGameDataResult, Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(activity, "mubao enterCustomerService success", Toast.LENGTH_SHORT).show();
        BCoreLog.d("mubao enterCustomerService end");
    }
    /**
     * Same report-then-validate pattern as openCustomerService, for the platform center.
     */
    public void openUserCenter() {
        BCoreLog.d("mubao enterPlatformCenter start");
        GameParams gameParams = PlatformData.getInstance().getGameData();
        String serverName = gameParams.getServerName()==null?"":gameParams.getServerName();

        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_enterPlatformCenter");
        paramMap.put("desc",serverName+"&"+gameParams.getData("roleCreateTime","")+"&mubao open platform center");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);

        String checkGameDataResult = checkGameData(gameParams);
        if(!checkGameDataResult.equals("")) {
            Toast.makeText(activity, "mubao enterPlatformCenter failed" + checkGameDataResult, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(activity, "mubao enterPlatformCenter success", Toast.LENGTH_SHORT).show();
        BCoreLog.d("mubao enterPlatformCenter end");
    }

    /**
     * Reports mubao_exit and simulates the exit prompt; the game receives 103 for exit, 104 for
     * staying, and 105 for the foreign "no exit pages" choice.
     */
    public void exit() {
        BCoreLog.d("mubao exit start");
        GameParams gameParams = PlatformData.getInstance().getGameData();
        String serverName = gameParams.getServerName()==null?"":gameParams.getServerName();
        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_exit");
        paramMap.put("desc",serverName+"&"+gameParams.getData("roleCreateTime","")+"&mubao exit");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);

        if(!BCoreUrls.getInstance().isForeign())  {
            // Logged before the dialog is answered; the exitResult call happens later, from the
            // button listener.
            BCoreLog.d("exit end");
            DialogUtil.show(activity, "mubao exit", "Do you want to exit game ?", new DialogUtil.onDefineListener() {
                @Override
                public void onClick() {
                    PlatformCallback.getInstance().exitResult("mubao exit game confirm", 103);
                }
            }, new DialogUtil.onCancelListener() {
                @Override
                public void onClick() {
                    PlatformCallback.getInstance().exitResult("mubao exit game cancel", 104);
                }
            });
        }else{
            // Foreign builds let the tester pick any of the three outcomes instead of answering a
            // yes/no dialog.
            List<String> list = new ArrayList<>();
            list.add("exit pages, but cancel to exit");
            list.add("exit pages, and exit");
            list.add("no exit pages");
            ListUtil.show(activity, "mubao exit game", list, new ListUtil.onItemsListener() {
                @Override
                public void onClick(String content) {
                    if(content.equals("exit pages, but cancel to exit")){
                        PlatformCallback.getInstance().exitResult("mubao has exit pages, click don't exit", 104);
                    }else if(content.equals("exit pages, and exit")) {
                        PlatformCallback.getInstance().exitResult("mubao has exit pages, click exit", 103);
                    }else if(content.equals("no exit pages")){
                        PlatformCallback.getInstance().exitResult("mubao no exit pages", 105);
                    }
                }
            });
            // As in the other branch, this runs right after the list is shown, not after the pick.
            BCoreLog.d("exit end");
        }

    }
    /**
     * Reports the query event and always answers true; hasFloatWindow, hasForum and hasUserCenter
     * below follow the same pattern.
     */
    public boolean hasCustomerService() {
        BCoreLog.d("mubao hasCustomerService");

        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_hasCustomerService");
        paramMap.put("desc","&&mubao hasCustomerService");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);

        return true;
    }
    public boolean hasFloatWindow() {
        BCoreLog.d("mubao hasFloatWindow");

        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_hasFloatWindow");
        paramMap.put("desc","&&mubao hasFloatWindow");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);

        return true;
    }
    /**
     * Reports the event and shows the ToolBar float window.
     */
    public void openFloatWindow() {
        //打开浮标界面
        BCoreLog.d("mubao openFloatWindow start");

        GameParams gameParams = PlatformData.getInstance().getGameData();
        String serverName = gameParams.getServerName()==null?"":gameParams.getServerName();
        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_openFloatWindow");
        paramMap.put("desc",serverName+"&"+gameParams.getData("roleCreateTime","")+"&mubao openFloatWindow");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);

        // The check result is not used here; the problem text is only logged inside checkGameData,
        // and the toolbar opens either way.
        checkGameData(gameParams);
        ToolBar.getInstance().show(activity);
        BCoreLog.d("mubao openFloatWindow end");
    }
    /**
     * Reports the event with no game context and hides the ToolBar.
     */
    public void closeFloatWindow() {
        //关闭浮标界面
        BCoreLog.d("mubao closeFloatWindow start");
        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_closeFloatWindow");
        paramMap.put("desc","&&mubao closeFloatWindow");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);

        ToolBar.getInstance().hide();
        BCoreLog.d("mubao closeFloatWindow end");
    }
    public boolean hasForum() {
        BCoreLog.d("mubao hasForum");

        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_hasForum");
        paramMap.put("desc","&&mubao hasForum");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);

        return true;
    }
    public boolean hasUserCenter() {
        BCoreLog.d("mubao hasPlatformCenter");

        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_hasPlatformCenter");
        paramMap.put("desc","&&mubao hasPlatformCenter");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);

        return true;
    }

    /**
     * Reports mubao_creatRole and toasts the problem text only when game data is incomplete; a
     * valid call shows nothing.
     */
    public void onCreateRole() {

        BCoreLog.d("mubao onCreatRole start");
        GameParams gameParams = PlatformData.getInstance().getGameData();
        String serverName = gameParams.getServerName()==null?"":gameParams.getServerName();
        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_creatRole");
        paramMap.put("desc",serverName+"&"+gameParams.getData("roleCreateTime","")+"&mubao onCreatRole");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);

        String checkGameDataResult = checkGameData(gameParams);
        //判断游戏数据是否传入
        if(!checkGameDataResult.equals("")) {
            Toast.makeText(activity, "mubao onCreatRole failed" + checkGameDataResult, Toast.LENGTH_SHORT).show();
            return;
        }
        BCoreLog.d("mubao onCreatRole end");
    }

    /**
     * Reports mubao_onDestory and then blocks the calling thread for 3000 ms; an interrupt cuts
     * the wait short and is only printed.
     */
    public void onDestroy() {
        BCoreLog.d("mubao onDestroy start");
        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_onDestory");
        paramMap.put("desc","&&mubao lifecycle（onDestroy）");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);

        BCoreLog.d("mubao onDestroy end");


        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    /**
     * Reports mubao_enterGame, then validates game data; only a failed check is toasted.
     */
    public void onEnterGame() {
        BCoreLog.d("mubao onEnterGame start");
        GameParams gameParams = PlatformData.getInstance().getGameData();
        String serverName = gameParams.getServerName()==null?"":gameParams.getServerName();
        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_enterGame");
        paramMap.put("desc",serverName+"&"+gameParams.getData("roleCreateTime","")+"&mubao enterGame");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);

        String checkGameDataResult = checkGameData(gameParams);
        //判断游戏数据是否传入
        if(!checkGameDataResult.equals("")) {
            Toast.makeText(activity, "onEnterGame failed" + checkGameDataResult, Toast.LENGTH_SHORT).show();
            return;
        }
        BCoreLog.d("mubao onEnterGame end");

    }
    /**
     * Reports mubao_exitGame; as in openFloatWindow, the check runs but nothing is done with its
     * result.
     */
    public void onExitGame() {
        BCoreLog.d("mubao onExitGame start");
        GameParams gameParams = PlatformData.getInstance().getGameData();
        String serverName = gameParams.getServerName()==null?"":gameParams.getServerName();
        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_exitGame");
        paramMap.put("desc",serverName+"&"+gameParams.getData("roleCreateTime","")+"&mubao exitGame");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);

        checkGameData(gameParams);
        BCoreLog.d("mubao onExitGame end");
    }
    /**
     * Reports mubao_levelUp and toasts either the problem text or a success message.
     */
    public void onLevelUp() {
        BCoreLog.d("mubao onLevelUp start");

        GameParams gameParams = PlatformData.getInstance().getGameData();
        String serverName = gameParams.getServerName()==null?"":gameParams.getServerName();
        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_levelUp");
        paramMap.put("desc",serverName+"&"+ gameParams.getData("roleCreateTime","") + "&mubao roleLevel");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);

        String checkGameDataResult = checkGameData(gameParams);
        //判断游戏数据是否传入
        if(!checkGameDataResult.equals("")) {
            Toast.makeText(activity, "mubao onLevelUp failed" + checkGameDataResult, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(activity, "mubao onLevelUp success", Toast.LENGTH_SHORT).show();
        BCoreLog.d("mubao onLevelUp end");
    }
    /**
     * The onPause, onResume, onStop and onStart hooks each only report a lifecycle event that
     * carries the server name and roleCreateTime.
     */
    public void onPause() {
        BCoreLog.d("mubao onPauseGame start");
        GameParams gameParams = PlatformData.getInstance().getGameData();
        String serverName = gameParams.getServerName()==null?"":gameParams.getServerName();
        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_onPauseGame");
        paramMap.put("desc",serverName+"&"+gameParams.getData("roleCreateTime","")+"&mubao lifecycle（onPause）");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);

        BCoreLog.d("mubao onPauseGame end");
    }
    public void onResume() {

        BCoreLog.d("mubao onResumeGame start");
        GameParams gameParams = PlatformData.getInstance().getGameData();
        String serverName = gameParams.getServerName()==null?"":gameParams.getServerName();
        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_onResumeGame");
        paramMap.put("desc",serverName+"&"+gameParams.getData("roleCreateTime","")+"&mubao lifecycle（onResume）");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);

        BCoreLog.d("mubao onResumeGame end");
    }

    public void onStop() {

        BCoreLog.d("mubao onStopGame start");
        GameParams gameParams = PlatformData.getInstance().getGameData();
        String serverName = gameParams.getServerName()==null?"":gameParams.getServerName();
        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_onStopGame");
        paramMap.put("desc",serverName+"&"+gameParams.getData("roleCreateTime","")+"&mubao lifecycle（onStop）");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);

        BCoreLog.d("mubao onStopGame end");


    }
    public void onStart() {
        BCoreLog.d("mubao onStartGame start");
        GameParams gameParams = PlatformData.getInstance().getGameData();
        String serverName = gameParams.getServerName()==null?"":gameParams.getServerName();
        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_onStartGame");
        paramMap.put("desc",serverName+"&"+gameParams.getData("roleCreateTime","")+"&mubao lifecycle（onStart）");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);

        BCoreLog.d("mubao onStartGame end");
    }

    /**
     * Unlike the other lifecycle hooks, this one reads no game data and sends the "&&" form of
     * desc.
     */
    public void onRestart() {
        BCoreLog.d("mubao onRestartGame start");
        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_onRestartGame");
        paramMap.put("desc","&&mubao lifecycle（onRestart）");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);

        BCoreLog.d("mubao onRestartGame end");
    }

    /**
     * Reports mubao_openForum, then toasts the validation failure or success.
     */
    public void openForum() {
        BCoreLog.d("mubao openForum start");
        GameParams gameParams = PlatformData.getInstance().getGameData();
        String serverName = gameParams.getServerName()==null?"":gameParams.getServerName();
        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_openForum");
        paramMap.put("desc",serverName+"&"+gameParams.getData("roleCreateTime","")+"&mubao openForum");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);

        String checkGameDataResult = checkGameData(gameParams);
        //判断游戏数据是否传入
        if(!checkGameDataResult.equals("")) {
            Toast.makeText(activity, "mubao openForum failed" + checkGameDataResult, Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(activity, "mubao openForum success", Toast.LENGTH_SHORT).show();

        BCoreLog.d("mubao openForum end");

    }

    /**
     * Reports mubao_pay, rejects the payment with -10304 when game data is incomplete, and
     * otherwise hands all arguments to localPay; amount is final so the order callback can capture
     * it.
     */
    public void pay(final float amount, String productId, String productName, String productDesc, String pointRate, String pointName, String orderTitle, String customData, int channelId) {
        BCoreLog.d("mubao pay start");

        GameParams gameParams = PlatformData.getInstance().getGameData();
        String serverName = gameParams.getServerName()==null?"":gameParams.getServerName();
        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_pay");
        paramMap.put("desc",serverName+"&"+gameParams.getData("roleCreateTime","")+"&mubao pay");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);

        // Before login checkGameData returns "", so a payment started then skips validation and
        // goes on to request an order.
        String checkGameDataResult = checkGameData(gameParams);
        if(!checkGameDataResult.equals("")){
            Toast.makeText(activity, "mubao pay failed" + checkGameDataResult, Toast.LENGTH_SHORT).show();
            // A failed check ends in both a toast and a payResult, so the game still gets exactly
            // one pay outcome.
            PlatformCallback.getInstance().payResult("mubao pay failed",-10304);
            return;
        }
        localPay(amount, productId, productName, productDesc, pointRate, pointName, orderTitle, customData, channelId, gameParams);
        BCoreLog.d("mubao pay end");
    }

    /**
     * Requests an order id from the server, reports it with orderIdResult, opens the PlugPay view,
     * and maps its result to a payResult code.
     */
    private void localPay(float amount,String productId, String productName, String productDesc, String pointRate, String pointName, String orderTitle, String customData, int channelId,GameParams gameParams){
        BCoreLog.d("mubao localPay start");
        String userId = gameParams.getAccountId();
        String paymentSdkId = "0010000";
        String serverId = gameParams.getServerId();
        String roleId = gameParams.getRoleId();
        // Seconds since the epoch, e.g. 1700000000123 ms becomes 1700000000; it is sent as a
        // string.
        long curSeconds = System.currentTimeMillis()/1000L;
        String deviceId = DeviceUtil.getDeviceId(activity);

        BCoreLog.d("mubao localPay call getOrderId start");

        PlatformHttp.getOrderId(amount,userId,paymentSdkId,serverId,channelId,deviceId,productId,productName,roleId,String.valueOf(curSeconds),customData, new IOrderCallback() {
            public void onFinish(int ret, final String msg, final String orderId) {
                // On an order failure the server's code and message go straight to payResult, and
                // no order id is reported.
                if(ret!=1){
                    PlatformCallback.getInstance().payResult(msg,ret);
                    return;
                }
                // The order id is sent to the game before the pay view opens, so it arrives even
                // if the payment is later cancelled or its result is suppressed.
                PlatformCallback.getInstance().orderIdResult(orderId);

                BCoreLog.d("mubao localPay call getOrderId end");
                // Same rule as localLogin: "sp_url_type" missing or "0" gives isDebug true.
                boolean isDebug = "0".equals( ConfigHandler.getInstance().getConfigInfo("sp_url_type", "0") );
                PlugPay.getInstance().showPayView(activity,isDebug,amount,orderId,productId, productName,productDesc,pointRate,pointName,orderTitle,customData,new IPlugPayCallBack() {
                    @Override
                    public void onFinish(int code,String desc) {
                        // With pay callbacks disabled at init, no payResult is sent for any
                        // outcome of the pay view.
                        if(!isPayCallBack){
                            BCoreLog.d("mubao localPay end but don't callback");
                            return;
                        }
                        if(code==0) {
                            PlatformCallback.getInstance().payResult("mubao pay success", 1);
                        }else{
                            // Code 0 maps to 1, -10311 is passed through as a cancel, and every
                            // other code is reported as failure -10304.
                            if(code==-10311){
                                PlatformCallback.getInstance().payResult("mubao pay cancel", -10311);
                            }else {
                                PlatformCallback.getInstance().payResult("mubao pay failed",-10304);
                            }
                        }
                        BCoreLog.d("mubao localPay end");
                    }
                });
            }
        });

    }

    /**
     * Replaces the activity that every later dialog, toast and view attaches to, without repeating
     * any init step.
     */
    public void setActivity(Activity item) {
        BCoreLog.d("mubao setActivity start");
        activity = item;
        BCoreLog.d("mubao setActivity end");
    }

    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("mubao Confirm quit the game?");
        builder.setTitle("mubao prompt");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        });

        builder.create().show();
    }
    /**
     * Always reports the user as a guest.
     */
    public Boolean isGuest() {
        BCoreLog.d("mubao isGuest");
        return true;
    }

    /**
     * Shows a toast and reports a successful upgrade with code 1 on every call.
     */
    public void upGradeGuest() {
        BCoreLog.d("mubao upGradeGuest start");

        Toast.makeText(activity, "mubao upGradeGuest success", Toast.LENGTH_SHORT).show();
        PlatformCallback.getInstance().upGradeGuestResult("mubao upGradeGuest success",1);

        BCoreLog.d("mubao upGradeGuest end");
    }


    /**
     * Reports the event, then forwards the activity result to PluginLogin2.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BCoreLog.d("mubao onActivityResult start");
        GameParams gameParams = PlatformData.getInstance().getGameData();
        String serverName = gameParams.getServerName()==null?"":gameParams.getServerName();
        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_onActivityResult");
        paramMap.put("desc",serverName+"&"+gameParams.getData("roleCreateTime","")+"&mubao lifecycle（onActivityResult）");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);
        BCoreLog.d("mubao onActivityResult end");

        // The forward runs after the stats report, whatever request code arrives.
        PluginLogin2.getInstance().onActivityResult(requestCode,resultCode,data);

    }

    //用于判断游戏传入参数是否正确
    private String checkGameData(GameParams gameData){
        // Returns "" for valid data; otherwise the failing condition texts, concatenated with no
        // separator.
        String checkResult = "";

        // Before a successful login, and after a foreign-branch logout, every caller treats the
        // data as valid.
        if(!isLogin){
            return checkResult;
        }

        // The null check comes before any field is read, so a null object yields this single
        // message.
        if(gameData==null) return "gameData is null";
        // With accountId "" and roleName null, the result is the account text followed directly by
        // the role-name text.
        if(gameData.getAccountId()==null || gameData.getAccountId().equals("")){
            checkResult += "gameData.getAccountId()==null || gameData.getAccountId().equals(\"\")";
        }
        if(gameData.getRoleId()==null || gameData.getRoleId().equals("")){
            checkResult += "gameData.getRoleId()==null || gameData.getRoleId().equals(\"\")";
        }
        if(gameData.getRoleName()==null || gameData.getRoleName().equals("")){
            checkResult += "gameData.getRoleName()==null || gameData.getRoleName().equals(\"\")";
        }
        if(gameData.getRoleLevel()==null || gameData.getRoleLevel().equals("")) {
            checkResult += "gameData.getRoleLevel()==null || gameData.getRoleLevel().equals(\"\")";
        }
        if(gameData.getServerId()==null || gameData.getServerId().equals("")){
            checkResult += "gameData.getServerId()==null || gameData.getServerId().equals(\"\")";
        }
        if(gameData.getServerName()==null || gameData.getServerName().equals("")){
            checkResult += "gameData.getServerName()==null || gameData.getServerName().equals(\"\")";
        }
        if(gameData.getLoginData()==null){
            checkResult += "gameData.getLoginData()==null";
        }
        // Here the default is null, so only a missing roleCreateTime fails; the stats desc above
        // reads the same key with "" as its default.
        if(gameData.getData("roleCreateTime",null)==null){
            checkResult += "gameData.getData(\"roleCreateTime\")==null";
        }
        BCoreLog.d("checkGameData: checkResult="+checkResult);
        return checkResult;
    }

    /**
     * Reports the lifecycle event only; outState is not touched.
     */
    public void onSaveInstanceState(Bundle outState) {
        BCoreLog.d("mubao onSaveInstanceState start");
        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_onSaveInstanceState");
        paramMap.put("desc","&&母包生命周期（onSaveInstanceState）");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);
        BCoreLog.d("mubao onSaveInstanceState end");
    }

    public void onConfigurationChanged(Configuration newConfig) {

        BCoreLog.d("mubao onConfigurationChanged start");
        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_onConfigurationChanged");
        paramMap.put("desc","&&母包生命周期（onConfigurationChanged）");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);
        BCoreLog.d("mubao onConfigurationChanged end");
    }
    /**
     * Reports mubao_onNewIntent and then forwards the intent to PluginLogin2.
     */
    public void onNewIntent(Intent intent) {
        BCoreLog.d("mubao onConfigurationChanged start");
        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_onNewIntent");
        paramMap.put("desc","&&母包生命周期（onNewIntent）");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);
        BCoreLog.d("mubao onConfigurationChanged end");
        PluginLogin2.getInstance().onNewIntent(intent);

    }


    //游戏额外功能
    public void otherFunction(String functionName,String functionParam){
        // "GuestLogin" starts the guest login flow; every other name, including null, is echoed
        // back with code 1.
        BCoreLog.d("mubao callOtherFunction start"+" functionName="+functionName+" ,functionParam="+functionParam);
        // The constant is on the left, so a null functionName takes the echo branch instead of
        // throwing.
        if("GuestLogin".equals(functionName)){
            GuestLogin(null);
        }else {

            // For example otherFunction("share","x") reports "share" with the result
            // "functionParam=x" and code 1.
            PlatformCallbackHandler.getInstance().callOtherFunctionResult(functionName, "functionParam="+functionParam, 1);
        }
        BCoreLog.d("mubao callOtherFunction end");
    }



    /**
     * Reports arrival at the login page with no game context; nothing else is done.
     */
    public void openLoginPage() {
        BCoreLog.d("mubao onEnterLoginView start");
        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_enterLoginView");
        paramMap.put("desc","&&mubao arrive login pages");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);
        BCoreLog.d("mubao onEnterLoginView end");

    }


    /**
     * Reports mubao_openMainPage, then toasts the problem text only when the game data check
     * fails.
     */
    public void openMainPage() {
        BCoreLog.d("mubao onOpenMainPage start");
        GameParams gameParams = PlatformData.getInstance().getGameData();
        String serverName = gameParams.getServerName()==null?"":gameParams.getServerName();
        Map<String,Object> paramMap = new HashMap();
        paramMap.put("event_label",eventLabel);
        paramMap.put("event_id","mubao_openMainPage");
        paramMap.put("desc",serverName+"&"+gameParams.getData("roleCreateTime","")+"&mubao arrive game main pages");
        paramMap.put("extra",getExtra());
        BCoreModuleManager.getInstance().invoke("stats","report",paramMap);

        String checkGameDataResult = checkGameData(gameParams);
        //判断游戏数据是否传入
        if(!checkGameDataResult.equals("")) {
            Toast.makeText(activity, "onOpenMainPage failed" + checkGameDataResult, Toast.LENGTH_SHORT).show();
            return;
        }
        BCoreLog.d("mubao onOpenMainPage end");
    }

    /**
     * Outcome of the init picker in initSdk: true for either success choice, false for failure.
     */
    private interface localInitCallBack{
        public void onFinished(final boolean initSuccess);
    }
}
