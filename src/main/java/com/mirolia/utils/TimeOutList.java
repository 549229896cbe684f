/*
 * Keeps timeout jobs for start commands (payment, video ad, native ad). If no matching result
 * arrives in time, a made-up failure result is sent back through CommonBaseSdk.JsonRpcCall.
 * startCmds picks the job from the command's third slash-separated segment and schedules a named
 * SimpleTrigger on ScheduledManager, and endCmds cancels it when the real result arrives. Three
 * static JsonObject tables are shared: taskingMap marks an open video-ad request per command and
 * type, taskIntervalMap holds per-key cooldown seconds, and stopMap lets a hidden native ad
 * silence its pending timeout. initTimeOut must run before endCmds can clear taskingMap.
 */
package com.mirolia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.mirolia.ul.CommonBaseSdk;
import com.mirolia.utils.timer.schedule.Job;
import com.mirolia.utils.timer.schedule.ScheduledManager;
import com.mirolia.utils.timer.trigger.SimpleTrigger;
import com.mirolia.utils.timer.trigger.Trigger;

import java.util.Date;

public class TimeOutList {

    private static String Tag = "ulUtils";

    /**
     * Keyed "command_type", e.g. "openAdv_video" for start command openAdv with type video; the
     * value is true from createTaskJson until closeTaskJson sets it false.
     */
    public static JsonObject taskingMap = new JsonObject();
    /**
     * Seconds left in each key's cooldown, under the same "command_type" keys; 0 or an absent key
     * means no cooldown is running.
     */
    public static JsonObject taskIntervalMap = new JsonObject();
    /**
     * Keyed by ad type alone; false while a native-ad timeout is armed, true after stopAdvTask.
     */
    public static JsonObject stopMap = new JsonObject();// 隐藏广告处用于阻止timerTask

    private static JsonObject CorrespondingJson = new JsonObject();//timeout的结束命令与指令不对应,使用此表获得对应指令

    /**
     * Last count written by any running countdown, shared by all keys; the cooldown toast reads
     * it.
     */
    private static int intervalTaskTime = 3;


    /**
     * Must be called before endCmds. Without the advShowResult to openAdv entry, closeTaskJson
     * returns early and taskingMap keeps the open flag.
     */
    public static void initTimeOut(){
        CorrespondingJson.set("advShowResult","openAdv");
    }


    // 开始timeout任务
    public static void startCmds(String cmd, JsonValue data) {
        Log.e(Tag,"startCmds: "+cmd+"  data: "+data.toString());

        // The command needs at least three '/'-separated parts, e.g. "x/y/openPay" gives
        // "openPay"; with fewer parts the index throws ArrayIndexOutOfBoundsException.
        String cmdStr = cmd.split("/")[2];

        if(cmdStr.equals("openPay")){

            createPayTask(CommonBaseSdk.sActivity,data.asObject());

        }else if(cmdStr.equals("openAdv")){

            createAdvTask(CommonBaseSdk.sActivity,data.asObject());
            // Only the video-ad path marks taskingMap, so getTaskState is true just for openAdv
            // until its advShowResult arrives.
            createTaskJson(cmdStr,data.asObject());

        }else if(cmdStr.equals("openGameAdv")){

            String code = CommonBaseSdk.GetJsonVal2Str(data.asObject(), "code","");

            // Code "5" also starts a 3-second cooldown under key "openGameAdv_<type>", which
            // getIntervalTaskState checks; the native timeout below is scheduled whatever the code
            // is.
            if(code.equals("5")){
                createIntervalTask(cmdStr,data.asObject(),3);
            }

            createNativeAdvTask(CommonBaseSdk.sActivity,data.asObject());


        }else {
            Log.e(Tag,"unknow timeout taskType: "+cmdStr);
        }
    }


    // 创建此条模拟调回调任务列表
    public static void createTaskJson(String taskName,JsonObject advData) {

        String advType = CommonBaseSdk.GetJsonVal(advData, "type","notype");

        String taskingName = taskName +"_"+ advType;

        boolean isTasking = CommonBaseSdk.GetJsonValBoolean(taskingMap,taskingName,false);
        if(!isTasking){
            taskingMap.set(taskingName,true);
        }

    }

    // 创建间隔时间任务列表
    public static void createIntervalTask(String taskName,JsonObject advData,int intervalTime) {

        String advType = CommonBaseSdk.GetJsonVal(advData, "type","notype");

        String taskingName = taskName +"_"+ advType;

        int remainingTime = CommonBaseSdk.GetJsonValInt(taskIntervalMap,taskingName,0);
        // Writes back the current count, so an absent key is stored explicitly as 0.
        taskIntervalMap.set(taskingName,remainingTime);

        // A countdown that is already running is left alone, not restarted. A new one holds from
        // now on, at its full length.
        if(remainingTime == 0){
            intervalTaskTime = intervalTime;
            taskIntervalMap.set(taskingName,intervalTime);
            delayTimeCloseIntervalTask(taskingName,intervalTime);
        }

    }

    // 定时开关,间隔task,每秒递减剩余间隔时间
    private static void  delayTimeCloseIntervalTask(final String taskingName, final int tm) {

        // Each interval countdown has its own trigger name, so scheduling its next step cancels only
        // its own pending step.
        ScheduledManager.getInstance().cancel("setTimeName_" + taskingName);
        SimpleTrigger task = new SimpleTrigger("setTimeName_" + taskingName, new Date(System.currentTimeMillis() + 1000), new Job() {
            @Override
            public void execute(Trigger trigger) {

                // The job runs on the scheduler's thread; posting to the main looper makes the
                // count change and the next scheduling happen on the main thread.
                Handler h = new Handler(Looper.getMainLooper());
                h.post(new Runnable() {
                    @Override
                    public void run() {

                        // Each step fires one second later and lowers the count. With tm = 3 the
                        // entry reads 3 at once, then 2, 1 and 0.
                        intervalTaskTime = tm -1;

                        if(intervalTaskTime != 0){

                            taskIntervalMap.set(taskingName,intervalTaskTime);
                            // Calling itself with the lowered count cancels this step's name and
                            // schedules the next one-second step under it.
                            delayTimeCloseIntervalTask(taskingName,intervalTaskTime);
                        }else{
                            // 间隔时间过去
                            taskIntervalMap.set(taskingName,0);

                        }

                    }

                });

            }
        });
        ScheduledManager.getInstance().schedule(task);

    }




    // 开始回调之前(runcmd)判断是否处于间隔时间内
    public static boolean getIntervalTaskState(String taskName,JsonObject advData) {
        String advType = CommonBaseSdk.GetJsonVal(advData, "type","notype");

        // Takes the full command path, unlike createIntervalTask, so the key matches only when the
        // third segment equals the name used there, e.g. "x/y/openGameAdv".
        String cmdStr = taskName.split("/")[2];
        String taskingName = cmdStr +"_"+ advType;

        int remainingTime = CommonBaseSdk.GetJsonValInt(taskIntervalMap,taskingName, 0);

        // A nonzero entry means the interval is still running. The toast shows the shared
        // intervalTaskTime, not this key's own value.
        if(remainingTime != 0){
            // A Toast has to be shown from the main looper, hence the post; the caller still gets
            // true at once, before the toast appears.
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(CommonBaseSdk.sActivity, "请求过于频繁,请 "+intervalTaskTime+" 秒后再试!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();
                }
            });

            return true;
        }else{
            return false;
        }


    }


    // 开始回调之前(runcmd)判断是否正在任务
    public static boolean getTaskState(String cmd, JsonObject advData) {

        // Builds the same key as createTaskJson; an absent key and a closed task both read false.
        String cmdStr = cmd.split("/")[2];
        String advType = CommonBaseSdk.GetJsonVal(advData, "type","notype");

        String taskingName = cmdStr +"_"+ advType;

        boolean isTasking = CommonBaseSdk.GetJsonValBoolean(taskingMap,taskingName,false);
        return isTasking;
    }



    // 结束timeout任务
    public static void endCmds(String cmd, JsonValue data) {
        Log.e(Tag,"endCmdscmd: "+cmd+"  data: "+data.toString());
        String cmdStr = cmd.split("/")[2];

        if(cmdStr.equals("payResult")){

            stopPayTask();

        }else if(cmdStr.equals("advShowResult")){

            // Cancels the trigger named by the result's type, which both ad timeouts use as their
            // trigger name.
            stopAdvTask(data.asObject());

        }else {
            Log.e(Tag,"unknow timeout taskType: "+cmdStr);
        }


        // Runs for every end command; only names listed in CorrespondingJson (advShowResult) clear
        // a flag, and the rest return early inside closeTaskJson.
        closeTaskJson(cmdStr,data.asObject());

    }


    // 关闭此条模拟回调任务
    public static void closeTaskJson(String taskName,JsonObject advData) {

        String startCmd;
        try {
            // For a missing key, get returns null, so asString throws and the catch ends the call
            // without touching taskingMap.
            startCmd =  CorrespondingJson.get(taskName).asString();
        }catch (Exception e){
            return;
        }

        String advType = CommonBaseSdk.GetJsonVal(advData, "type","notype");

        String taskingName = startCmd +"_"+ advType;

        // Set to false rather than removed; getTaskState reads it the same as an absent key.
        taskingMap.set(taskingName,false);

    }


    // 创建广告10s任务
    public static void createAdvTask(Context ctx,JsonObject advData) {

        final String advType = CommonBaseSdk.GetJsonVal(advData, "type","vedio");
        final String userData = CommonBaseSdk.GetJsonVal(advData, "userData","userData");

        // The trigger name is the ad type, shared with createNativeAdvTask and stopAdvTask, so a
        // new request of one type cancels the pending timeout of that type before scheduling its
        // own.
        ScheduledManager.getInstance().cancel(advType);
        SimpleTrigger task = new SimpleTrigger(advType, new Date(System.currentTimeMillis() + 10*1000), new Job() {
            @Override
            public void execute(Trigger trigger) {

                JsonObject jsonParms = new JsonObject();
                // After 10 seconds with no real result, code 0 with a timeout message is sent as
                // the advShowResult; userData and type echo the request.
                jsonParms.add("code", 0);
                jsonParms.add("message", "广告播放超时");
                jsonParms.add("userData", userData);
                jsonParms.add("type",advType);
                CommonBaseSdk.JsonRpcCall(CommonBaseSdk.Lua_Cmd_AdvShowResult, jsonParms);
                // Removes its own trigger from the manager after reporting.
                ScheduledManager.getInstance().cancel(trigger.getName());
            }
        });

        ScheduledManager.getInstance().schedule(task);
    }

    // 创建原生广告3s任务
    public static void createNativeAdvTask(Context ctx, JsonObject advData) {

        final String advType = CommonBaseSdk.GetJsonVal(advData, "type","vedio");
        final String userdata = CommonBaseSdk.GetJsonVal(advData, "userData","userData");

        // Arms the flag before scheduling. stopAdvTask flips it to true, so a job that still fires
        // sends nothing.
        stopMap.set(advType,false);


        ScheduledManager.getInstance().cancel(advType);
        SimpleTrigger task = new SimpleTrigger(advType, new Date(System.currentTimeMillis() + 3*1000), new Job() {
            @Override
            public void execute(Trigger trigger) {

                // 检查暂停map中的值是否为false 如果是false 执行超时操作,是true取消事务
                Boolean adstate = stopMap.get(trigger.getName()).asBoolean();

                if(!adstate){
                    JsonObject jsonParms = new JsonObject();
                    jsonParms.add("code", 0);
                    jsonParms.add("message", "广告播放超时");
                    jsonParms.add("userData", userdata);
                    jsonParms.add("type",advType);
                    CommonBaseSdk.JsonRpcCall(CommonBaseSdk.Lua_Cmd_AdvShowResult, jsonParms);
                }

                ScheduledManager.getInstance().cancel(trigger.getName());
            }
        });

        ScheduledManager.getInstance().schedule(task);
    }

    // 隐藏原生广告
    public static void stopAdvTask(JsonObject advData) {
        String advType = CommonBaseSdk.GetJsonVal(advData, "type","null");
        // 在stopMap中停止tasklist
        stopMap.set(advType,true);
        // 取消timetask
        ScheduledManager.getInstance().cancel(advType);
    }


    // 创建支付任务
    public static void createPayTask(Context ctx,JsonObject payData) {

        // One fixed trigger name is used, so a new openPay cancels the pending pay timeout by that
        // name and starts a fresh 60 seconds.
        ScheduledManager.getInstance().cancel("openPay");
        SimpleTrigger task = new SimpleTrigger("openPay", new Date(System.currentTimeMillis() + 60*1000), new Job() {
            @Override
            public void execute(Trigger trigger) {

                JsonObject jsonParms = new JsonObject();
                // After 60 seconds with no payResult, code 2 is reported as the pay result,
                // carrying the original payData back.
                jsonParms.add("code",2);
                jsonParms.add("msg","支付超时");
                jsonParms.add("payData",payData);
                CommonBaseSdk.JsonRpcCall(CommonBaseSdk.Lua_Cmd_PayResult,jsonParms);

                ScheduledManager.getInstance().cancel(trigger.getName());
            }
        });

        ScheduledManager.getInstance().schedule(task);
    }

    // 关闭支付任务
    public static void stopPayTask() {
        // Uses the same name as createPayTask, so a payResult within 60 seconds stops the timeout
        // report.
        ScheduledManager.getInstance().cancel("openPay");
    }




}
