/*
 * Stand-in for RxPermissions 0.10.x (com.tbruyelle.rxpermissions2), which no registry serves here:
 * only the members this app calls.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Checks permissions with ContextCompat.checkSelfPermission and asks for the missing ones through a
 * headless RxPermissionsFragment added to the activity; the answer comes as an Observable.
 */
public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Emits one Permission for all of them together: granted only if every one is granted,
     * shouldShowRequestPermissionRationale if any refused one should show it. Subscribe on the main
     * thread.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                final Map<String, Boolean> granted = new HashMap<>();
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    boolean has = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
                    granted.put(permission, has);
                    if (!has) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    emitter.onNext(combine(permissions, granted));
                    emitter.onComplete();
                    return;
                }
                getFragment().request(missing.toArray(new String[0]), new RxPermissionsFragment.ResultListener() {
                    @Override
                    public void onResult(Map<String, Boolean> results) {
                        granted.putAll(results);
                        emitter.onNext(combine(permissions, granted));
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    private Permission combine(String[] permissions, Map<String, Boolean> granted) {
        boolean all = true;
        boolean rationale = false;
        for (String permission : permissions) {
            if (!Boolean.TRUE.equals(granted.get(permission))) {
                all = false;
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        return new Permission(TextUtils.join(", ", permissions), all, rationale);
    }

    private RxPermissionsFragment getFragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }
}
