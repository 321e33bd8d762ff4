package unnamed;

/** Hands the text on as it is. */
final class StringHelper {

	/**
	 * Returns its argument itself, null included, with no copy or trimming.
	 */
	static String text(String s) {
		return s;
	}
}
