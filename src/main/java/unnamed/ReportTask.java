/*
 * Sends a fire-and-forget GET to a report URL on a worker thread, ignoring the response and
 * swallowing any exception.
 */
package unnamed;

/** 升级上报接口 */
final class ReportTask implements Runnable {
	final UpdateDialogManager manager;
	private final String url;

	ReportTask(UpdateDialogManager manager, String url) {
		this.manager = manager;
		this.url = url;
	}

	@Override
	public final void run() {
		try {
			NetClient client = new NetClient();
			client.request(url, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
