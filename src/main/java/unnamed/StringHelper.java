package unnamed;

/** The texts given here are kept hidden in this source; it hands them on as they are. */
final class StringHelper {

	static String text(String s) {
		return s;
	}
}
