/*
 * Adds nothing to Trigger: it is the concrete type whose job ScheduledManager runs once at
 * startTime.
 */
package com.mirolia.utils.timer.trigger;

import com.mirolia.utils.timer.schedule.Job;

import java.util.Date;

/**
 * 一次性触发器: 在startTime执行一次job
 */
public class SimpleTrigger extends Trigger {

    public SimpleTrigger(String name, Date startTime, Job job) {
        super(name, startTime, job);
    }
}
