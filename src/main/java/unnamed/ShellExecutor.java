package unnamed;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 *	<b>Direct put a temp command into the shell/terminal.</b>
 **/
public final class ShellExecutor {
	/**
	 * Execute commands in shell/terminal. Exit code follows Linux standard.
	 * Exit code '0' means everything works fine on proceeding the commands.
	 * @param shell	program started to run the commands
	 * @param readCmdOutput Is ShellResult wanted to read output ?
	 * @param commands	split commands, how to work
	 * @return	ShellResult
	 */
	static ShellResult execCommands(String shell, boolean readCmdOutput, String... commands) {
		Process process = null;
		int result = -1;
		
		if (commands == null || commands.length == 0) {
			return new ShellResult(result, null, null);
		}
	
		DataOutputStream os = null;
		BufferedReader inputReader = null;
		StringBuilder stdOutput = null;
		BufferedReader errorReader = null;
		StringBuilder stdError = null;
        try {
			process = Runtime.getRuntime().exec(shell);
			os = new DataOutputStream(process.getOutputStream());
			for (String command : commands) {
				// Write data out
				if (command != null) {
					os.write(command.getBytes());
					os.writeBytes("\n");
					os.flush();
				}
			}
			os.writeBytes("exit\n");
			os.flush();
			if (readCmdOutput == true) {
				stdOutput = new StringBuilder();
				stdError = new StringBuilder();
				inputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
				String line = "";
				while ((line = inputReader.readLine()) != null) {
					stdOutput.append(line);
				}
				while ((line = errorReader.readLine()) != null) {
					stdError.append(line);
				}
			}
			result = process.waitFor();
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
			try {
				if (os != null) {
					os.close();
				}
				if (inputReader != null) {
					inputReader.close();
				}
				if (errorReader != null) {
					errorReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (process != null) {
				process.destroy();
			}
        }
		
		return new ShellResult(result, stdOutput == null ? null : stdOutput.toString(),
				stdError == null ? null : stdError.toString());
	}
}
