package unnamed;

/** 升级检测结果监听 */
public interface CheckUpdateListener {
	public abstract void onCheckUpdateComplete(int status, UpdateInfo info);
}
