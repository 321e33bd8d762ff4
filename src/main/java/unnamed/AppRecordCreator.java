package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class AppRecordCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		AppRecord appRecord = new AppRecord();
		appRecord.id = source.readInt();
		appRecord.time = source.readLong();
		appRecord.packageName = source.readString();
		appRecord.label = source.readString();
		appRecord.className = source.readString();
		appRecord.type = source.readInt();
		appRecord.firstInstallTime = source.readLong();
		appRecord.lastUpdateTime = source.readLong();
		appRecord.system = source.readInt() == 1;
		appRecord.extraTime = source.readLong();
		return appRecord;
	}

	@Override
	public final Object[] newArray(int size) {
		return new AppRecord[size];
	}
}
