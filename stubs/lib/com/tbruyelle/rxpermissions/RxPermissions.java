/*
 * Stand-in for the RxPermissions library (not served by the registry). requestEach emits one
 * Permission per name: those already granted at once, the others after asking the system through
 * the activity's result registry, with the system's answer.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.ReplaySubject;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Unlike RxPermissions, which asks only once the returned Observable is subscribed, this stub
     * checks and launches the request during this call and replays the answers. It also needs a
     * ComponentActivity, and the cast fails for any other activity.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        final ReplaySubject<Permission> subject = ReplaySubject.create();
        final List<String> asked = new ArrayList<>();
        for (String name : permissions) {
            if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                subject.onNext(new Permission(name, true));
            } else {
                asked.add(name);
            }
        }
        if (asked.isEmpty()) {
            subject.onCompleted();
            return subject;
        }
        final ActivityResultLauncher<?>[] holder = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String[]> launcher = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "rxpermissions#" + System.nanoTime(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    for (String name : asked) {
                        Boolean granted = result.get(name);
                        subject.onNext(new Permission(name, granted != null && granted));
                    }
                    subject.onCompleted();
                    holder[0].unregister();
                });
        holder[0] = launcher;
        launcher.launch(asked.toArray(new String[0]));
        return subject;
    }
}
