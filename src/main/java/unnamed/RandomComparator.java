package unnamed;

import java.util.Comparator;
import java.util.Random;

final class RandomComparator implements Comparator {
	private final int seed;
	
	RandomComparator() {
		this.seed = new Random().nextInt();
	}

	/** Orders by hash mixed with this comparator's seed: a shuffle that stays the same within one sort. */
	@Override
	public final int compare(Object lhs, Object rhs) {
		return Integer.compare(lhs.hashCode() ^ seed, rhs.hashCode() ^ seed);
	}
}
