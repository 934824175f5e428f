package unnamed;

/**
 * One bitsliced circuit: evaluates in place over the words of the CipherState it was built with.
 */
interface BlockTransform {
	void transform(byte[] input, byte[] output);
}
