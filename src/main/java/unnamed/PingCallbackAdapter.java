package unnamed;

final class PingCallbackAdapter implements PingListener {
	private final ResponseCallback callback;
	
	PingCallbackAdapter(ResponseCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onResult(PingResult result) {
		result.calculate();
		TimeSync.setServerTime(result.time);
		if (this.callback != null) {
			this.callback.onResponse();
		}
	}
}
