/*
 * Reports app status records to a collection endpoint by HTTP POST on a background thread.
 * getInstance lazily builds the one shared instance. Its constructor reads open_post, app_name and
 * channel_name from CommonBaseSdk.sConfigJsonObject and starts a dedicated HandlerThread.
 * postMegadata assembles a JSON record and hands it to post, which queues it as a message;
 * megadataHandler then calls CommonTool.sendPost on that thread and logs the reply. Nothing is
 * sent unless open_post was "1" when the instance was built.
 */
package com.mirolia.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.mirolia.ul.CommonBaseSdk;
import com.mirolia.ul.CommonTool;

/**
 * megadata数据上报
 */

public class megadataMessage {

    // Public constants

    /**
     * 向megadsata发送数据
     */
    public static final int HANDLER_POST_MEGADATA = 1;

    /**
     * megadata 接收地址
     */
    public static final String MEGADATA_URL = "https://collector.example/appstatusrequest";

    /**
     * 是否输入Log
     */
    public static final Boolean DEBUG_LOG = true;

    /**
     * megadata上传数据开关
     */
    public static Boolean megadataOpenPost = false;

    /**
     * 唯一标识
     */
    public static  String uuid = "none";

    /**
     *  应用名
     */
    public static  String appName = "none";

    /**
     *  渠道
     */
    public static  String channelName = "none";




    /**
     * messsage
     */
    public static megadataMessage message = null;

    /**
     * handler
     */
    public megadataHandler handler = null;


    /**
     * 构造函数,初始化handler
     */
    public megadataMessage(){
        // Config is read once here, so changes after the first getInstance call are not picked up;
        // only the exact string "1" enables posting.
        String openPost = CommonBaseSdk.GetJsonVal(CommonBaseSdk.sConfigJsonObject, "open_post", "0");
        appName = CommonBaseSdk.GetJsonVal(CommonBaseSdk.sConfigJsonObject, "app_name", "none");
        channelName = CommonBaseSdk.GetJsonVal(CommonBaseSdk.sConfigJsonObject, "channel_name", "none");


        if (openPost.equals("1")) {
            megadataOpenPost = true;
        }

        // The thread is started before its looper is requested, since getLooper needs a running
        // thread. Binding the handler to it keeps sendPost off the caller's thread.
        HandlerThread handlerThread = new HandlerThread("megadata_thread");
        handlerThread.start();
        handler = new megadataHandler(handlerThread.getLooper());


    }

    /**
     * 设置唯一标识
     * @param _uuid
     */
    public static void setUUID(String _uuid){
        // Affects only records built after this call; until then the first array slot is "none".
        uuid = _uuid;
    }


    /**
     * 获得megadataMessage实例
     * @return megadataMessage
     */
    public static megadataMessage getInstance() {
        // Creates the instance on the first call; later calls return the same one.
        if (message == null) {
            message = new megadataMessage();
        }
        return message;
    }


    /**
     * 拼接megadata数据格式,发送至 megadataHandler
     *
     * @param values   value
     */
    public void postMegadata(int typeId, String... values) {
        // For example, postMegadata(7, "a", "b") with nothing configured gives typeid "7" and
        // updata ["none","none","none","a","b"]: the fixed fields come first, then the values in
        // order.
        if (megadataOpenPost) {
            JsonObject jsonParms = new JsonObject();
            JsonArray jsonArray = new JsonArray();
            jsonArray.add(uuid);
            jsonArray.add(appName);
            jsonArray.add(channelName);
            for (int i = 0; i < values.length; i++) {
                jsonArray.add(values[i]);
            }
            jsonParms.add("typeid", String.valueOf(typeId));
            jsonParms.add("updata", jsonArray);

            // The body is the text "updata=" followed by the compact JSON, sent as is.
            post("updata=" + jsonParms.toString());
        }
    }


    /**
     * megadata_handler中发送HANDLER_POST_MEGADATA
     *
     * @param body
     */
    public void post(String body) {
        // A message obtained from the handler is already targeted at it, so sendToTarget queues it
        // on the megadata thread, where messages are handled one at a time in order.
        final Message msg = handler.obtainMessage();
        msg.what = HANDLER_POST_MEGADATA;
        Bundle b = new Bundle();
        b.putString("body", body);
        msg.setData(b);

        Log("The message thread id = " + Thread.currentThread().getId() + "\n");
        msg.sendToTarget();
    }


    /**
     * Logs only while DEBUG_LOG is true, under tag "postData".
     */
    public void Log(String msg) {
        if (DEBUG_LOG) {
            Log.e("postData", msg);
        }
    }


    /**
     * 发送数据Handler
     */
    class megadataHandler extends Handler {

        public megadataHandler() {
            super();
        }

        public megadataHandler(Looper looper) {
            super(looper);
        }


        @Override
        public void handleMessage(Message msg) {
            Log("The handler  thread id = " + Thread.currentThread().getId() + "\n");
            String body = msg.getData().getString("body");
            // This blocking network call is the reason for the handler thread. handleMessage does
            // not check what, so every message is posted.
            String response = CommonTool.sendPost(MEGADATA_URL, body);
            Log("response " + response);
        }

    }
}
