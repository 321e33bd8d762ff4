package unnamed;

public class RootChecker {
	private static volatile RootChecker instance = null;
	
	public final boolean available;
	
	/**
	 * Return a singleton.
	 */
	private static RootChecker getInstance() {
		if (instance == null) {
			synchronized(RootChecker.class) {
				if (instance == null) {
					instance = new RootChecker();
				}
			}
		}
		
		return instance;
	}

	public RootChecker() {
		// init
		ShellExecutor.execCommands("", false, StringHelper.text(""));
		// check key environment
		ShellResult result = ShellExecutor.execCommands("", true, StringHelper.text(""));
		this.available = result.result == 0
				&& result.output != null
				&& result.output.contains(StringHelper.text(""));
	}
	
	/**
	 * @return Return exit code of the command.
	 */
	public static int runAndGetExitCode(String cmdTitle) {
		String cmd = StringHelper.text(cmdTitle);
		RootChecker instance = RootChecker.getInstance();
		cmd = StringHelper.text(cmd + "");
		return instance.available ? ShellExecutor.execCommands("", false, cmd).result : -1;
	}
}
