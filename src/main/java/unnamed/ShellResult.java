package unnamed;

/** Exit code and output of a shell run. */
final class ShellResult {
	/**
	 * The run's exit code, kept apart from its output and error text.
	 */
	final int result;
	final String output;
	final String error;

	ShellResult(int result, String output, String error) {
		this.result = result;
		this.output = output;
		this.error = error;
	}
}
