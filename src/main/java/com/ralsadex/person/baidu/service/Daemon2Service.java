package com.ralsadex.person.baidu.service;

import android.app.IntentService;
import android.content.Intent;

import com.ralsadex.person.baidu.util.LogUtil;

public class Daemon2Service extends IntentService {
	private boolean isRun = true;
	public Daemon2Service() {
		super("DaemonService");
	}
	@Override
	protected void onHandleIntent(Intent intent) {
		// Restarts DaemonService every two seconds until onDestroy clears isRun; the notify there
		// cuts the wait short so the loop ends promptly.
		while (isRun) {
			Intent intent2=new Intent(this, DaemonService.class);
			startService(intent2);
			try {
				synchronized (this) {
					wait(2000);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		stopSelf();
		LogUtil.e("GetuiSdkDemo", "DaemonService守护进程二停止运行");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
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
