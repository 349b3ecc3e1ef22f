package com.talvonex.hry.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * Asks for the permission to read the user's pictures and reports the answer: permissionSuccess
 * when it is (or already was) granted, negativeButton when it is refused. The screen needs no
 * onRequestPermissionsResult of its own: a small fragment without a view, added to the screen,
 * receives the system's answer.
 */
public abstract class CheckPermission {
    private static final String TAG = "CheckPermission";
    private final Activity activity;

    public CheckPermission(Activity activity) {
        this.activity = activity;
    }

    public abstract void permissionSuccess();

    public abstract void negativeButton();

    public void permission(int requestCode) {
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            permissionSuccess();
            return;
        }
        FragmentManager manager = activity.getFragmentManager();
        Fragment old = manager.findFragmentByTag(TAG);
        if (old != null) {
            manager.beginTransaction().remove(old).commitAllowingStateLoss();
        }
        ResultFragment fragment = new ResultFragment();
        fragment.owner = this;
        fragment.requestCode = requestCode;
        fragment.permission = permission;
        manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /** Sends the request once added, and hands the answer back to its CheckPermission. */
    public static class ResultFragment extends Fragment {
        CheckPermission owner;
        int requestCode;
        String permission;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (owner != null) {
                requestPermissions(new String[]{permission}, requestCode);
            }
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
            if (owner == null || code != requestCode) {
                return;
            }
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                owner.permissionSuccess();
            } else {
                owner.negativeButton();
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
