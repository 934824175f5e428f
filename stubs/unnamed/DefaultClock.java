// Stand-in for the Play Services sign-in library (not served), with only what its pieces call.
package unnamed;

/** The system clock. */
public final class DefaultClock implements Clock {
	private static final DefaultClock INSTANCE = new DefaultClock();

	public static Clock getInstance() {
		return INSTANCE;
	}

	@Override
	public long currentTimeMillis() {
		return System.currentTimeMillis();
	}
}
