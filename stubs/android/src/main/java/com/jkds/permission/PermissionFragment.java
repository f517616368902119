/*
 * Stand-in for the jkds permission library (com.jkds.permission): the headless android.app.Fragment
 * that PermissionsRequest adds to an activity to ask for permissions and receive the answer; it
 * removes itself afterwards. Not the library's code.
 */
package com.jkds.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class PermissionFragment extends Fragment {
    private static final int REQUEST_CODE = 0x5A7;

    private ArrayList<String> permissions;
    private OnPermission callback;

    static void request(Activity activity, ArrayList<String> permissions, OnPermission callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback == null) { // re-created by the system after the request's callback was lost
            remove();
            return;
        }
        ArrayList<String> ask = new ArrayList<>();
        for (String p : permissions) {
            String name = PermissionsRequest.systemName(getActivity(), p);
            if (name != null && !ask.contains(name)) ask.add(name);
        }
        requestPermissions(ask.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
        if (requestCode != REQUEST_CODE || callback == null) return;
        Activity activity = getActivity();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String p : permissions) {
            if (PermissionsRequest.isGranted(activity, p)) {
                granted.add(p);
            } else {
                denied.add(p);
                String name = PermissionsRequest.systemName(activity, p);
                // An empty answer means the request was interrupted, which is not a refusal for good.
                if (names.length > 0 && name != null && !activity.shouldShowRequestPermissionRationale(name)) never = true;
            }
        }
        OnPermission target = callback;
        callback = null;
        remove();
        if (!granted.isEmpty()) target.hasPermission(granted, denied.isEmpty());
        if (!denied.isEmpty()) target.noPermission(denied, never);
    }

    private void remove() {
        if (getFragmentManager() != null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
