/*
 * Keeps MessageServices running with JobScheduler. When started as a service, it schedules a
 * periodic job aimed at itself. Each job run scans the running services and starts MessageServices
 * if its class name is absent. When the system stops a job, onStopJob schedules a new one and asks
 * for a reschedule.
 */
package com.zendaro.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zendaro.message.MessageServices;

import java.util.List;

@SuppressLint("NewApi")
public class JobCastielService extends JobService {

	private int kJobId = 0;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("castiel", "jobService启动");
		scheduleJob(getJobInfo());
		// Not sticky: the system does not recreate this service after killing it.
		return START_NOT_STICKY;

	}

	@Override
	public boolean onStartJob(JobParameters arg0) {
		Log.i("castiel", "执行了onStartJob方法");
		boolean isWork = isServiceWork(this,
				"com.zendaro.message.MessageServices");
		if (!isWork) {
			System.out.println("=======onStartJob===");

			startService(new Intent(this, MessageServices.class));
		}
		// Returning false tells the scheduler the work is done when this method returns.
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters arg0) {
		Log.i("castiel", "执行了onStopJob方法");
		System.out.println("=======onStopJob===");

		scheduleJob(getJobInfo());
		// Returning true asks the scheduler to reschedule the stopped job under its retry policy.
		return true;
	}

	public void scheduleJob(JobInfo t) {
		Log.i("castiel", "调度job");
		JobScheduler tm = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
		tm.schedule(t);
	}

	public JobInfo getJobInfo() {
		// The counter belongs to one instance and starts at 0 each time the service is created. A
		// new instance reuses ids, and scheduling with an existing id replaces that job.
		JobInfo.Builder builder = new JobInfo.Builder(kJobId++,
				new ComponentName(this, JobCastielService.class));
		builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
		// The interval is in milliseconds, and the platform raises any value below its minimum
		// period.
		builder.setPeriodic(100L);
		return builder.build();
	}

	/**
	 * 判断服务是否开启
	 * 
	 * @return
	 */
	public boolean isServiceWork(Context mContext, String serviceName) {
		boolean isWork = false;
		ActivityManager myAM = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// At most 100 entries are returned, and newer Android versions report only the caller's
		// own services.
		List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(100);
		if (myList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < myList.size(); i++) {
			// The fully qualified class name is compared, so the string passed in onStartJob must
			// match MessageServices' package and name exactly.
			String mName = myList.get(i).service.getClassName().toString();
			if (mName.equals(serviceName)) {
				isWork = true;
				break;
			}
		}
		return isWork;
	}
}
