package lib.rx.permission.android.request;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

/**
 * Asks the system for the runtime permissions a screen needs and reports each one's state.
 */
public class PermissionRequester {

    private static final int REQUEST_CODE = 42;
    private final Activity activity;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    /**
     * Asks for the permissions not yet granted. Emits the granted ones at once, and the others
     * with their state once the user has answered the system dialog.
     */
    public Observable<Permission> request(String... permissions) {
        List<String> missing = new ArrayList<>();
        List<Permission> states = new ArrayList<>();
        for (String name : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                states.add(new Permission(name, true));
            } else {
                missing.add(name);
            }
        }
        if (missing.isEmpty()) {
            return Observable.fromIterable(states);
        }
        AnswerFragment answer = new AnswerFragment();
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(answer, null).commitNowAllowingStateLoss();
        answer.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        return Observable.fromIterable(states).concatWith(answer.answers);
    }

    public Observable<Permission> requestEach(String... permissions) {
        return request(permissions);
    }

    /** Receives the user's answer for the permissions it asked for, emits it, then leaves. */
    public static class AnswerFragment extends Fragment {
        final ReplaySubject<Permission> answers = ReplaySubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                answers.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED));
            }
            answers.onComplete();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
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
