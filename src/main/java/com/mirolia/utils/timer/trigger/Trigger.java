/*
 * Holds a name, a start time and a job. ScheduledManager reads the time to schedule, runs the job,
 * and uses the name as the cancel token.
 */
package com.mirolia.utils.timer.trigger;

import com.mirolia.utils.timer.schedule.Job;

import java.util.Date;

/**
 * 触发器: 名字(取消时用), 触发时间, 要执行的任务
 */
public abstract class Trigger {

    private final String name;
    private final Date startTime;
    private final Job job;

    protected Trigger(String name, Date startTime, Job job) {
        this.name = name;
        this.startTime = startTime;
        this.job = job;
    }

    public String getName() {
        return name;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Job getJob() {
        return job;
    }
}
