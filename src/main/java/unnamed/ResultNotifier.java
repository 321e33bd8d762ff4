package unnamed;

final class ResultNotifier implements Runnable {
	private final PingResult result;
	final PingTask task;
	
	ResultNotifier(PingTask task, PingResult result) {
		this.task = task;
		this.result = result;
	}
	
	@Override
	public final void run() {
		if (task.listener != null) {
			task.listener.onResult(result);
		}
	}
}
