package unnamed;

public interface ResponseCallback {
	/**
	 * Callback function, invoke when response received.<br>
	 */
	public abstract void onResponse();
}
