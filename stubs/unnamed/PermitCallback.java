// Stand-in for the Play Services sign-in library (not served), with only what its pieces call.
package unnamed;

/** Given back a permit that a client took. */
public interface PermitCallback {
	void releasePermit();
}
