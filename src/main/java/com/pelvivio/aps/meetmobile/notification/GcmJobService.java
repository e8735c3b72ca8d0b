package com.pelvivio.aps.meetmobile.notification;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;

import app.multi.MultiHandler;

/**
 * Handles notification jobs.
 */
@SuppressLint("SpecifyJobSchedulerIdRange")
public class GcmJobService extends JobService {

  @Override
  public final boolean onStartJob(JobParameters parameters) {
    if (parameters == null) {
      return false;
    }

    new MultiHandler(23, this, parameters.getTransientExtras()).processNotification();

    // False tells the system the job is done once this returns, so processNotification must finish
    // its work synchronously.
    return false;//true if you have to wait for your work to complete
  }

  @Override
  public final boolean onStopJob(JobParameters parameters) {
    // False means a stopped job is not rescheduled.
    return false;//do you want to reschedule work later
  }
}
