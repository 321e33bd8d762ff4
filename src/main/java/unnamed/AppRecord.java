package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class AppRecord implements Parcelable {
	public int id;
	public long time;
	public String packageName = "";
	public String label = null;
	public String className;
	public int type;
	public long firstInstallTime;
	public long lastUpdateTime;
	public boolean system;
	public long extraTime;

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeLong(this.time);
		dest.writeString(this.packageName);
		dest.writeString(this.label);
		dest.writeString(this.className);
		dest.writeInt(this.type);
		dest.writeLong(this.firstInstallTime);
		dest.writeLong(this.lastUpdateTime);
		dest.writeInt(this.system ? 1 : 0);
		dest.writeLong(this.extraTime);
	}

	public static final Parcelable.Creator<AppRecord> CREATOR = new AppRecordCreator();
}
