/*
 * Work a trigger carries; ScheduledManager runs it once, passing the trigger.
 */
package com.mirolia.utils.timer.schedule;

import com.mirolia.utils.timer.trigger.Trigger;

/**
 * 定时任务, 到时由ScheduledManager在其线程中执行
 */
public interface Job {
    void execute(Trigger trigger);
}
