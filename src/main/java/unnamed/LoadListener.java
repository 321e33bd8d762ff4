package unnamed;

public interface LoadListener {
	public abstract void onAllLoaded();
}
