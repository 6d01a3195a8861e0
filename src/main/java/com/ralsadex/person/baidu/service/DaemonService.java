package com.ralsadex.person.baidu.service;

import android.app.IntentService;
import android.content.Intent;

import com.ralsadex.person.baidu.activity.alertmsg.MainPollGetMsgCenterFragment;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.util.LogUtil;

public class DaemonService extends IntentService {
	private boolean isRun = true;

	/** Set once the first start request has been queued to the handler. */
	private boolean mStarted = false;

	/**
	 * Set at construction, so the first re-initialisation comes 30 minutes after this instance is
	 * created, not at once.
	 */
	private long mLastStartTime = System.currentTimeMillis();

	public DaemonService() {
		super("DaemonService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Wakes every three seconds to restart Daemon2Service; onDestroy clears isRun and notifies
		// to end the wait early.
		while (isRun) {
			Intent intent2 = new Intent(this, Daemon2Service.class);
			startService(intent2);

			// Re-initialise the push service every 30 minutes
			if (System.currentTimeMillis() - mLastStartTime >= 1000 * 60 * 30) {
				MainPollGetMsgCenterFragment. initGeTuiPushService(MyApplication.context);
				mLastStartTime = System.currentTimeMillis();
			}

			try {
				synchronized (this) {
					wait(3000);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		stopSelf();
		LogUtil.e("GetuiSdkDemo", "DaemonService守护进程停止运行");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!mStarted) {
			mStarted = true;
			super.onStartCommand(intent, flags, startId);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isRun = false;
		synchronized (this) {
			notify();
		}
	}
}
