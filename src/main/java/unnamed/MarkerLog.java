package unnamed;

final class MarkerLog {
	static final boolean ENABLED = false;

	final void add(String name, long threadId) {
	}
}
