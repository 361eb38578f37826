/*
 * Declares a single dispose call for releasing what an implementing object holds.
 */
package app.image.release;

public interface BitmapReleasable {
    void dispose();
}
