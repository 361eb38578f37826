package androidx.fragment.app;

/**
 * Stands in for androidx.fragment's Fragment (not served here), so that utilcode's ActivityUtils
 * loads; the app's fragments are android.support ones, never this one.
 */
public class Fragment {
}
