/*
 * Sends a password-change request and an update query through the shared HTTP helper, and emits
 * each result as a single item through an Observable. Both request methods catch exceptions and
 * fall back to a default entity rather than propagating the failure. handleResult takes the update
 * entity and compares the server version with the installed versionName. It stores the server
 * version in shared preferences, and shows a dialog that opens the download link when the
 * installed version is older. A forced update makes the dialog non-cancelable and sends exits
 * through exitApp.
 */
package com.ralsadex.person.baidu.module.moreoperate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.activity.main.MainShouhuActivity;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.base.MyBaseModuleImpl;
import com.ralsadex.person.baidu.entity.AppUpdateEntity;
import com.ralsadex.person.baidu.entity.HttpResult;
import com.ralsadex.person.baidu.util.HttpUtil;
import com.ralsadex.person.baidu.util.LogUtil;
import com.ralsadex.person.baidu.util.SPUtils;

import io.reactivex.Observable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreOperateModuleImpl extends MyBaseModuleImpl {

    /**
     * The request body holds the logged-in account, the stored current password and both new
     * values exactly as given; the new and confirm values are not compared here.
     */
    public Observable<HttpResult> postModifyPsw(final String newPsw, final String confirmPsw) {
        // Default result, returned when the response text is empty or when parsing throws.
        HttpResult result = new HttpResult();

        try {

            JSONObject object = new JSONObject();
            object.put("Account", MyApplication.userName);
            object.put("OldPassword", MyApplication.passWord);
            object.put("NewPassword", newPsw);
            object.put("ConfirmPassword", confirmPsw);
            // Only a non-empty response string is parsed into HttpResult; an empty one skips
            // straight to the default.
            String res = mHttpUtil.executeVolley("post", "userinfo/putpassword", object);
            if (!TextUtils.isEmpty(res)) {
                result = new Gson().fromJson(res, HttpResult.class);
                return Observable.just(result);
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Observable.just(result);
    }

    /**
     * Queries the update service with this app's package name and takes the first Vers entry whose
     * IsLink is false. For example, entries [IsLink true, IsLink false] yield the second entry's
     * VerNo, LinkAddr, UpdateDesc and ForceUpdate. An empty Vers, or one made only of link
     * entries, returns the default entity, and a missing Vers key throws into the catch.
     */
    public Observable<AppUpdateEntity> getUpdateApp(final Context context) {
        AppUpdateEntity result = new AppUpdateEntity();

        try {
            JSONObject jsonObject;
            String pkgName = context.getPackageName();
            String url = HttpUtil.updateUrl + "?code="
                    + pkgName + "&key=" + "YOUR_API_KEY";
            String res = mHttpUtil.executeVolley("get", url,null);
            if (!TextUtils.isEmpty(res)) {
                jsonObject = new JSONObject(res);

                JSONArray vers = jsonObject.getJSONArray("Vers");
                if(vers.length()==0){
                    return Observable.just(result);
                }else{

                    for(int i = 0 ; i < vers.length() ; i ++){
                        JSONObject json = vers.getJSONObject(i);
                        if(json.optBoolean("IsLink")){
                            continue;
                        }else{
                            // getString throws when VerNo or LinkAddr is absent, which lands in
                            // the catch below; optString turns a missing description or force flag
                            // into an empty string.
                            result.setVersion(json.getString("VerNo"));
                            result.setDownloadUrl(json.getString("LinkAddr"));
                            result.setUpdateDesc(json.optString("UpdateDesc"));
                            result.setIsMustUpdate(json.optString("ForceUpdate"));
                            return Observable.just(result);
                        }
                    }
                }

            }

        } catch (Exception e1) {    //捕获各种异常，保证不闪退
            e1.printStackTrace();
        }

        return Observable.just(result);
    }

    /**
     * Returns false for a null entity or when the installed version is not older. Returns true
     * when the server version's digits read as 0, or after the dialog is shown. A failed package
     * lookup is thrown to the caller.
     */
    public static boolean handleResult(final Context context, final AppUpdateEntity updateDetails)
            throws PackageManager.NameNotFoundException {
        if (updateDetails == null) {
            return false;
        }
        Pattern pButten2 = Pattern.compile("[^0-9]");    //从版本数字中获取数字
        Matcher matButten2 = pButten2.matcher(updateDetails.getVersion());
        // Every non-digit is removed and the remainder is read as one number, e.g. "2.1.10"
        // becomes 2110. This value only decides the zero case and what is stored; the real
        // comparison uses compareVersions.
        int newVersionCode = Integer.valueOf(matButten2.replaceAll(""));

        final String mUpdateUrl = updateDetails.getDownloadUrl();
        // A version whose digits are all zeros, e.g. "0.0", stops here with true: nothing is
        // stored and no dialog is shown.
        if (newVersionCode == 0) {
            return true;
        }

        // Saved before the comparison, so it is recorded whether or not an update is offered.
        SPUtils.putInt(context,"web_update_version",newVersionCode);

        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                context.getPackageName(), 0);
        String versionName = packageInfo.versionName;
        Pattern p = Pattern.compile("[^0-9]");
        Matcher mat = p.matcher(versionName);
        // Same digit-stripping applied to the installed versionName; the number only feeds the log
        // line.
        int currentVersionCode = Integer.valueOf(mat.replaceAll(""));
        LogUtil.e("版本检测","当前版本:"+currentVersionCode+",最新版本:"+newVersionCode);
        // The comparison is done segment by segment. Stripped digits would rank "1.10" (110) above
        // "2.0" (20), but segments correctly rank 2.0 higher. When the installed version is equal
        // or newer, the check time is saved and no dialog appears.
        if (compareVersions(versionName, updateDetails.getVersion()) >= 0) {
            SPUtils.putLong(context,"checkUpdateTime",System.currentTimeMillis());
            return false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(context.getResources().getString(R.string.has_update));
        // The literal text "null" is treated like a missing description, so the dialog then shows
        // only the title.
        if (updateDetails.getUpdateDesc() != null && !updateDetails.getUpdateDesc().equals("null") && !updateDetails.getUpdateDesc().equals("")) {
            builder.setMessage(updateDetails.getUpdateDesc());
        }
        DialogInterface.OnClickListener mNegativeButtonListener = null;
        // ForceUpdate must be exactly the string "true". The dialog then cannot be dismissed with
        // back or an outside touch, and Cancel calls exitApp.
        if (updateDetails.getIsMustUpdate() != null && updateDetails.getIsMustUpdate().equals("true")) {
            builder.setCancelable(false);
            mNegativeButtonListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    exitApp(context);
                }
            };
        }
        // With the listener left null, in the optional case, Cancel just dismisses the dialog.
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), mNegativeButtonListener)
                .setPositiveButton(context.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到更新地址
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Hands the download URL to whatever handles ACTION_VIEW for it; in the
                        // forced case the app also exits right after.
                        Uri content_url = Uri.parse(mUpdateUrl);
                        intent.setData(content_url);
                        context.startActivity(intent);

                        if (updateDetails.getIsMustUpdate() != null && updateDetails.getIsMustUpdate().equals("true")) {
                            exitApp(context);
                        }
                    }
                }).show();
        return true;
    }

    /**
     * Splits on runs of non-digits and compares segments as longs, treating missing or empty
     * segments as 0. So "1.2" equals "1.2.0" and "1.10" beats "1.9". A leading non-digit creates
     * an empty first segment: "v1.2" compares as 0,1,2 against 1,2 and returns -1.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("[^0-9]+");
        String[] pb = b.split("[^0-9]+");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            long va = (i < pa.length && !pa[i].isEmpty()) ? Long.parseLong(pa[i]) : 0;
            long vb = (i < pb.length && !pb[i].isEmpty()) ? Long.parseLong(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * 退出程序操作流程
     */
    private static void exitApp(Context context) {
        // Starts MainShouhuActivity with the extra exitApp set to true instead of finishing
        // anything here.
        Intent mainIntent = new Intent(context, MainShouhuActivity.class);
        mainIntent.putExtra("exitApp", true);
        context.startActivity(mainIntent);
    }

}
