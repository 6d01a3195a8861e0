/*
 * Checks for network connectivity, either showing a shared prompt dialog when there is none or
 * just returning the result. The dialog and its builder are static. They are made once, on the
 * first offline call, with that call's context, and later calls reuse them until dismiss clears
 * them.
 */
package com.ralsadex.person.baidu.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.ralsadex.person.baidu.R;

/**
 * 网络判断工具类
 * */
public class NetworkUtil {
    /**
     * Both fields persist across calls and belong to the context of the call that built them;
     * dismiss resets them.
     */
    private static AlertDialog.Builder dialog;
    public static AlertDialog alertDialog;

    /**
     * 检查网络状态
     *
     * @param context 上下文
     * @return true：网络OK，false:网不好
     */
    public boolean checkNetworkState(final Context context) {
        try {
            ConnectivityManager conMan = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only a missing active network counts as offline here. A network that exists but is
            // not connected still returns true, and so does any exception.
            if (conMan.getActiveNetworkInfo() == null) {// 获取活动的网络信息
                if (dialog == null) {
                    dialog = new AlertDialog.Builder(context);

                    dialog.setMessage(context.getResources().getString(R.string.nonet));
                    dialog.setPositiveButton(context.getResources().getString(R.string.opennet),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        // The settings screen opens only on API levels above 10,
                                        // and the dialog is cancelled only in that case.
                                        if (Build.VERSION.SDK_INT > 10) {
                                            Intent in = new Intent(
                                                    Settings.ACTION_SETTINGS);
                                            context.startActivity(in);
                                            dialog.cancel();
                                        }
                                    } catch (Exception e) {
                                        ExceptionUtil
                                                .handleException(e);
                                    }

                                }
                            });
                    dialog.setNegativeButton(context.getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    alertDialog = dialog.create();

                }
                // Skipping show while the dialog is already visible keeps repeated offline checks
                // from stacking dialogs.
                if (!alertDialog.isShowing()) {
                    try {
                        alertDialog.show();
                    } catch (Exception e) {
                        ExceptionUtil.handleException(e);
                    }
                }

                // 无网络
                return false;

            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
        return true;
    }

    /**
     * 检查网络状态
     *
     * @param context 上下文对象
     * @return 返回true，如果网络OK
     */
    public boolean checkNetworkStateNoDialog(Context context) {
        try {

            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo net_info = connectivityManager.getActiveNetworkInfo();
                // Stricter than checkNetworkState: true needs an active network that is connected
                // and in the CONNECTED state, while a null manager or an exception gives false.
                if (net_info != null && net_info.isConnected()) {
                    if (net_info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Clearing both fields makes the next offline check build a fresh dialog with its own context.
     */
    public static void dismiss() {
        if (dialog != null) {
            dialog = null;
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }
}
