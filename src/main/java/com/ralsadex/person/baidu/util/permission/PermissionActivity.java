package com.ralsadex.person.baidu.util.permission;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.SparseArray;

import com.ralsadex.person.baidu.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base activity for runtime permission requests. Every request ends in exactly one callback:
 * granted (all granted, possibly at once), denied (some still denied), or the rationale dialog's
 * cancel listener (the user declined the explanation shown before asking).
 */
public class PermissionActivity extends BaseActivity {
    private final SparseArray<PermissionBuilder> mPendingRequests = new SparseArray<>();

    /**
     * Requests the permissions under requestCode. When a permission was refused before, the
     * rationale rationaleStrRes is shown first; after a new refusal that may still be asked again,
     * rationaleAgainStrRes is shown once before asking again.
     */
    public PermissionBuilder createPermissionBuilderAndRequest(int requestCode, int rationaleStrRes, int rationaleAgainStrRes,
                                                               OnPermissionsGrantedListener grantedListener,
                                                               OnPermissionsDeniedListener deniedListener,
                                                               DialogInterface.OnClickListener rationaleCancelListener,
                                                               String... permissions) {
        PermissionBuilder pb = new PermissionBuilder(requestCode, rationaleStrRes, rationaleAgainStrRes,
                grantedListener, deniedListener, rationaleCancelListener, permissions);
        List<String> denied = findDenied(pb, null, null);
        if (denied.isEmpty()) {
            grantedListener.onPermissionsGranted(pb, Arrays.asList(permissions));
        } else if (shouldShowRationale(denied)) {
            showRationale(pb, false);
        } else {
            request(pb);
        }
        return pb;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionBuilder pb = mPendingRequests.get(requestCode);
        if (pb == null) {
            return; // a request the subclass made itself
        }
        mPendingRequests.remove(requestCode);
        List<String> denied = findDenied(pb, permissions, grantResults);
        if (denied.isEmpty()) {
            pb.grantedListener.onPermissionsGranted(pb, Arrays.asList(pb.permissions));
        } else if (!pb.askedAgain && shouldShowRationale(denied)) {
            pb.askedAgain = true;
            showRationale(pb, true);
        } else {
            pb.deniedListener.onPermissionsDenied(pb, denied);
        }
    }

    private void request(PermissionBuilder pb) {
        mPendingRequests.put(pb.requestCode, pb);
        ActivityCompat.requestPermissions(this, pb.permissions, pb.requestCode);
    }

    /** A permission counts as granted if it is granted now or in the given request result. */
    private List<String> findDenied(PermissionBuilder pb, String[] resultPermissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (String permission : pb.permissions) {
            boolean granted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
            if (!granted && resultPermissions != null) {
                for (int i = 0; i < resultPermissions.length && i < grantResults.length; i++) {
                    if (permission.equals(resultPermissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        granted = true;
                    }
                }
            }
            if (!granted) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private boolean shouldShowRationale(List<String> denied) {
        for (String permission : denied) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * OK asks (again); declining ends the request: before the first ask through the given
     * OnClickListener, after a refusal as denied.
     */
    private void showRationale(final PermissionBuilder pb, final boolean again) {
        final DialogInterface.OnClickListener decline = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (again) {
                    pb.deniedListener.onPermissionsDenied(pb, findDenied(pb, null, null));
                } else {
                    pb.rationaleCancelListener.onClick(dialog, which);
                }
            }
        };
        new AlertDialog.Builder(this)
                .setMessage(again ? pb.rationaleAgainStrRes : pb.rationaleStrRes)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request(pb);
                    }
                })
                .setNegativeButton(android.R.string.cancel, decline)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        decline.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                })
                .show();
    }
}
