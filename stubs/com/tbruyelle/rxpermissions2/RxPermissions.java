package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in for the RxPermissions library (not served by the registries): asks for runtime
 * permissions through a headless fragment of the activity (a framework fragment for an activity outside androidx) and emits true once when all of them
 * are granted, false otherwise (requestEach: one Permission each). Permissions already granted are
 * answered at once.
 */
public class RxPermissions {
    private static final int REQUEST_CODE = 42;

    private static final String TAG = "RxPermissionsStandIn";
    private final FragmentActivity activity;
    private final Activity plainActivity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
        this.plainActivity = activity;
    }

    /** For an activity of the older support library: the request goes through a framework fragment. */
    public RxPermissions(@NonNull Activity activity) {
        this.activity = null;
        this.plainActivity = activity;
    }

    /**
     * With no permissions given, granted stays true and true is emitted at once, whereas the
     * library throws IllegalArgumentException for an empty request. The system dialog is also
     * opened here, as soon as request is called, whereas the library asks only once the returned
     * observable is subscribed.
     */
    public Observable<Boolean> request(final String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(plainActivity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            return Observable.just(true);
        }
        if (activity == null) {
            android.app.FragmentManager frameworkManager = plainActivity.getFragmentManager();
            FrameworkPermissionsFragment frameworkFragment = (FrameworkPermissionsFragment) frameworkManager.findFragmentByTag(TAG);
            if (frameworkFragment == null) {
                frameworkFragment = new FrameworkPermissionsFragment();
                frameworkManager.beginTransaction().add(frameworkFragment, TAG).commitNow();
            }
            return frameworkFragment.request(permissions);
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment.request(permissions);
    }

    /** One result a permission, after the same request: its name, whether it is granted now, and whether to explain it. */
    public Observable<Permission> requestEach(final String... permissions) {
        return request(permissions).flatMap(all -> Observable.fromArray(permissions).map(name -> new Permission(name,
                ContextCompat.checkSelfPermission(plainActivity, name) == PackageManager.PERMISSION_GRANTED,
                plainActivity.shouldShowRequestPermissionRationale(name))));
    }

    public static class PermissionsFragment extends Fragment {
        private PublishSubject<Boolean> result;

        Observable<Boolean> request(String[] permissions) {
            result = PublishSubject.create();
            requestPermissions(permissions, REQUEST_CODE);
            return result;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            result = deliver(result, requestCode, grantResults);
        }
    }

    /** The same headless request on a framework fragment, for activities outside androidx. */
    public static class FrameworkPermissionsFragment extends android.app.Fragment {
        private PublishSubject<Boolean> result;

        Observable<Boolean> request(String[] permissions) {
            result = PublishSubject.create();
            requestPermissions(permissions, REQUEST_CODE);
            return result;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            result = deliver(result, requestCode, grantResults);
        }
    }

    /** Answers the request in flight (whether every permission was granted); null once answered, else the same subject. */
    static PublishSubject<Boolean> deliver(PublishSubject<Boolean> result, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE || result == null) {
            return result;
        }
        boolean granted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            granted &= grantResult == PackageManager.PERMISSION_GRANTED;
        }
        result.onNext(granted);
        result.onComplete();
        return null;
    }
}
