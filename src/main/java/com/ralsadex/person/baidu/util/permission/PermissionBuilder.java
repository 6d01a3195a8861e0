package com.ralsadex.person.baidu.util.permission;

import android.content.DialogInterface;

/**
 * One permission request made through
 * {@link PermissionActivity#createPermissionBuilderAndRequest}: what is asked, the rationale texts
 * and the callbacks, one of which ends it.
 */
public class PermissionBuilder {
    final int requestCode;
    final int rationaleStrRes;
    final int rationaleAgainStrRes;
    final OnPermissionsGrantedListener grantedListener;
    final OnPermissionsDeniedListener deniedListener;
    final DialogInterface.OnClickListener rationaleCancelListener;
    final String[] permissions;
    /** The rationale after a refusal is offered at most once per request. */
    boolean askedAgain;

    PermissionBuilder(int requestCode, int rationaleStrRes, int rationaleAgainStrRes,
                      OnPermissionsGrantedListener grantedListener, OnPermissionsDeniedListener deniedListener,
                      DialogInterface.OnClickListener rationaleCancelListener, String[] permissions) {
        this.requestCode = requestCode;
        this.rationaleStrRes = rationaleStrRes;
        this.rationaleAgainStrRes = rationaleAgainStrRes;
        this.grantedListener = grantedListener;
        this.deniedListener = deniedListener;
        this.rationaleCancelListener = rationaleCancelListener;
        this.permissions = permissions;
    }
}
