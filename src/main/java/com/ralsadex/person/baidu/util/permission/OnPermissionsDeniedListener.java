package com.ralsadex.person.baidu.util.permission;

import java.util.List;

/**
 * Called when at least one permission of a {@link PermissionBuilder} request stays denied; the list
 * holds the denied ones.
 */
public interface OnPermissionsDeniedListener {
    void onPermissionsDenied(PermissionBuilder pb, List<String> deniedPermissions);
}
