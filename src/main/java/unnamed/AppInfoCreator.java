package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class AppInfoCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel self) {
		AppInfo appInfo = new AppInfo();
		
		appInfo.label = self.readString();
		appInfo.packageName = self.readString();
		appInfo.className = self.readString();
		appInfo.versionName = self.readString();
		appInfo.versionCode = self.readInt();
		appInfo.iconPath = self.readString();
		appInfo.type = self.readInt();
		appInfo.hits = self.readInt();
		appInfo.firstInstallTime = self.readLong();
		appInfo.lastUpdateTime = self.readLong();
		
		return appInfo;
	}

	@Override
	public final Object[] newArray(int size) {
		return new AppInfo[size];
	}
}
