package unnamed;

interface PingListener {
	/**
	 * Callback function, invoke when got result.
	 */
	public abstract void onResult(PingResult result);
}
