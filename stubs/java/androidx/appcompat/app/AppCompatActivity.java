package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stands in for androidx.appcompat's AppCompatActivity (not served here; the app is on
 * android.support), the base of utilcode's own helper activity that its ToastUtils and
 * PermissionUtils load.
 */
public class AppCompatActivity extends Activity {
}
