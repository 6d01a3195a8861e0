package com.ralsadex.person.baidu.util.permission;

import java.util.List;

/**
 * Called when every permission of a {@link PermissionBuilder} request is granted.
 */
public interface OnPermissionsGrantedListener {
    void onPermissionsGranted(PermissionBuilder pb, List<String> grantedPermissions);
}
