package com.ralsadex.person.baidu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ralsadex.person.baidu.service.DaemonService;
import com.ralsadex.person.baidu.util.LogUtil;
import com.ralsadex.person.baidu.util.PhoneSystemUtil;
import com.ralsadex.person.baidu.util.SPUtils;

public class BootBroadcastReceiver extends BroadcastReceiver {
	
	/**
	 * Static, so it is shared by every receiver instance in the process and resets to zero when
	 * the process restarts.
	 */
	private static long receverTime=0;

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.e("pushService", "action="+intent.getAction());
		boolean isGeTuiRunning =  SPUtils.getBoolean(context, "isRunService",false);
        // Acts only if the flag is set, over one second has passed since the last accepted
        // broadcast, and the system is not "sys_emui".
        if(isGeTuiRunning && System.currentTimeMillis()-receverTime>1000 &&!PhoneSystemUtil.getSystem().equals("sys_emui")){
        	// Stamped even on API 26+, where nothing is started.
        	receverTime=System.currentTimeMillis();
        	 LogUtil.e("GetuiSdkDemo", "接收到广播，启动service");
        	 // Background services can no longer be started this way from API 26 on
        	 if (Build.VERSION.SDK_INT < 26) {
            	 context.startService(new Intent(context, DaemonService.class));
             }
        
        }else{
        	 LogUtil.e("GetuiSdkDemo", "接收到广播，但不启动service");
        }
	}

}
