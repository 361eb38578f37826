package androidx.core.util;

/**
 * Stands in for androidx.core's Pair (not served here), so that utilcode's ActivityUtils loads;
 * the app passes no shared-element pairs.
 */
public class Pair<F, S> {
}
