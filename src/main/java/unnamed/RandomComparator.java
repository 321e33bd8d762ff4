package unnamed;

import java.util.Comparator;
import java.util.Random;

final class RandomComparator implements Comparator {
	private Random random;
	
	RandomComparator() {
		this.random = new Random();
	}

	@Override
	public final int compare(Object lhs, Object rhs) {
		return random.nextInt(3) - 1;
	}
}
