// Stand-in for the Play Services ad library (not served): an ad network adapter type.
package unnamed;

public interface NetworkAdapter {
}
