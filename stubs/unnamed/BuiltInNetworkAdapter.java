// Stand-in for the Play Services ad library (not served): the built-in network's adapter type.
package unnamed;

public final class BuiltInNetworkAdapter implements NetworkAdapter {
}
