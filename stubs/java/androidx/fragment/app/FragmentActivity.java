package androidx.fragment.app;

/**
 * Stands in for androidx.fragment's FragmentActivity (not served here), so that utilcode's
 * ActivityUtils loads; the app's screens are android.support activities, never this one.
 */
public class FragmentActivity extends android.app.Activity {
}
