// Stand-in for the Play Services sign-in library (not served), with only what its pieces call.
package unnamed;

/** A clock. */
public interface Clock {
	long currentTimeMillis();
}
