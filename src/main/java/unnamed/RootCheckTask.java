package unnamed;

final class RootCheckTask implements Runnable {
	@Override
	public final void run() {
		synchronized(InstallManager.class) {
			InstallManager.rootAvailable = new RootChecker().available;
		}
	}
}
