/*
 * Checks that five BlockTransform implementations keep every bit position of CipherState's int
 * fields separate. Two states differ only at one position in every field. After the transform they
 * must still differ only there, and the transform must change at least one field.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.function.Function;

public class BitslicedCircuitsTest {

	/**
	 * The test relies on every declared field being an int that setInt and getInt can reach.
	 */
	private static final Field[] WORDS = CipherState.class.getDeclaredFields();

	@Test
	public void eachBitPositionRunsItsOwnCircuit() throws Exception {
		check(BitsliceRound::new);
		check(BitsliceTransform::new);
		check(BitslicedTransform::new);
		check(BlockProcessor::new);
		check(RoundFunction::new);
	}

	private void check(Function<CipherState, BlockTransform> circuit) throws Exception {
		// Each check builds Random(7) again, so all five circuits get the same bit and the same
		// words.
		Random random = new Random(7);
		// One-bit mask: a draw of 5 gives 0x20.
		int bit = 1 << random.nextInt(32);
		CipherState plain = new CipherState();
		CipherState flipped = new CipherState();
		for (Field f : WORDS) {
			int v = random.nextInt();
			f.setInt(plain, v);
			f.setInt(flipped, v ^ bit);
		}
		CipherState before = copy(plain);
		// Both arguments are null, so the result is read back from the state given to the
		// constructor.
		circuit.apply(plain).transform(null, null);
		circuit.apply(flipped).transform(null, null);
		int changed = 0;
		for (Field f : WORDS) {
			// Masking off the chosen bit leaves any difference that leaked into other positions.
			assertEquals(f.getName(), 0, (f.getInt(plain) ^ f.getInt(flipped)) & ~bit);
			changed |= f.getInt(plain) ^ f.getInt(before);
		}
		// Fails when the transform left the state as it was.
		assertNotEquals(0, changed);
	}

	private static CipherState copy(CipherState s) throws Exception {
		CipherState c = new CipherState();
		for (Field f : WORDS) {
			f.setInt(c, f.getInt(s));
		}
		return c;
	}
}
