package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class InstallManager {
	private final String installerPackage;
	private Context context;
	static boolean rootAvailable = false;

	public InstallManager(Context context) {
		this.installerPackage = "com.android.packageinstaller";
		this.context = context;
	}
	
	public static int getInstallMode(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt("market.install.mode", 1);
	}
	
	public static boolean setInstallMode(Context context, int mode) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.edit().putInt("market.install.mode", mode).commit();
	}
	
	public static void startRootCheck() {
		new Thread(new RootCheckTask()).start();
	}
	
	public final boolean isRootAvailable() {
		synchronized(this) {
			return rootAvailable;
		}
	}
}
