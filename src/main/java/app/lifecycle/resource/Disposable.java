/*
 * Marks objects that free their held resources when dispose is called.
 */
package app.lifecycle.resource;

public interface Disposable {

	void dispose();
}
