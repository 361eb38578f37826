/*
 * Checks each named runtime permission against the activity, prompts the system once for those not
 * yet granted, and returns the states found at call time as an Observable.
 */
package lib.rx.permission.android.request;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Asks the system for the runtime permissions a screen needs and reports each one's state.
 */
public class PermissionRequester {

    /**
     * Fixed request code passed with every prompt this class makes.
     */
    private static final int REQUEST_CODE = 42;
    private final Activity activity;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    /** Asks for the permissions not yet granted; emits each permission with its state now. */
    public Observable<Permission> request(String... permissions) {
        List<String> missing = new ArrayList<>();
        List<Permission> states = new ArrayList<>();
        for (String name : permissions) {
            // Each state is recorded before any prompt, so a permission the user grants from this
            // prompt is still emitted with granted false.
            boolean granted = ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED;
            states.add(new Permission(name, granted));
            if (!granted) {
                missing.add(name);
            }
        }
        // When nothing is missing, or no names are given, no prompt appears; with no names the
        // Observable is empty.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
        return Observable.fromIterable(states);
    }

    /**
     * Delegates to request, so it emits exactly the same states.
     */
    public Observable<Permission> requestEach(String... permissions) {
        return request(permissions);
    }

    public static class Permission {
        public final String name;
        public final boolean granted;

        public Permission(String name, boolean granted) {
            this.name = name;
            this.granted = granted;
        }
    }
}
