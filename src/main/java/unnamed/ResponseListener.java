/*
 * Receives a result object on success or a failure string.
 */
package unnamed;

/** 返回结果监听 */
public interface ResponseListener {
	public abstract void onSuccess(Object obj);

	public abstract void onFailure(String result);
}
