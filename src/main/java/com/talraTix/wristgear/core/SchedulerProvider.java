package com.talraTix.wristgear.core;

import io.reactivex.Scheduler;

/**
 * Provides different schedulers for any task.
 */
public interface SchedulerProvider {

    /**
     * Lets callers choose threads without naming concrete RxJava schedulers.
     */
    Scheduler ui();

    Scheduler io();
}
