/*
 * Lazily creates one HandlerThread and posts each trigger's job to it at the trigger's start time.
 * Each post is tagged with the interned name, so cancel removes every pending post with that name.
 */
package com.mirolia.utils.timer.schedule;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.mirolia.utils.timer.trigger.Trigger;

/**
 * 定时任务管理: 触发器到时在scheduled_thread中执行其任务, 可按名字取消未执行的触发器
 */
public class ScheduledManager {

    private static ScheduledManager instance = null;

    private final Handler handler;

    private ScheduledManager() {
        HandlerThread handlerThread = new HandlerThread("scheduled_thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static synchronized ScheduledManager getInstance() {
        if (instance == null) {
            instance = new ScheduledManager();
        }
        return instance;
    }

    public void schedule(final Trigger trigger) {
        // The wall-clock gap becomes an uptime deadline: a start 3000 ms ahead runs at
        // uptimeMillis()+3000. A start already past gives a negative delay and runs at once.
        long delay = trigger.getStartTime().getTime() - System.currentTimeMillis();
        // 名字取intern后作为token, 同名触发器才能被cancel找到
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                trigger.getJob().execute(trigger);
            }
        }, trigger.getName().intern(), SystemClock.uptimeMillis() + delay);
    }

    public void cancel(String name) {
        handler.removeCallbacksAndMessages(name.intern());
    }
}
