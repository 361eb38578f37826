package androidx.core.app;

/**
 * Stands in for androidx.core's ActivityOptionsCompat (not served here), so that utilcode's
 * ActivityUtils loads; the app passes no transition options.
 */
public class ActivityOptionsCompat {
}
