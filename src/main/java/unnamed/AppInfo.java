package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfo implements Parcelable {
	public int id = -1;
	public String label;
	public String packageName;
	public String className;
	public String versionName;
	public int versionCode;
	public String iconPath;
	public int type = 2;
	public int hits;			/*使用次数*/
	public long firstInstallTime;
	public long lastUpdateTime;
	
	public static AppInfo fromJson(JSONObject jo) {
		AppInfo info = null;
		try {
			info = new AppInfo();
			info.label = jo.getString("label");
			info.packageName = jo.getString("pkgName");
			info.className = jo.getString("className");
			info.versionName = jo.getString("");
			info.versionCode = jo.getInt("");
			info.iconPath = jo.getString("iconPath");
			info.type = jo.getInt("type");
			info.hits = jo.getInt("hits");
			try {
				info.firstInstallTime = Long.parseLong(jo.getString("firstInstallTime"));
				info.lastUpdateTime = Long.parseLong(jo.getString("lastUpdateTime"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}
	
	public static JSONObject toJson(AppInfo info) throws JSONException {
		JSONObject jo = null;
		if (info != null) {
			jo = new JSONObject();
			jo.put("label", info.label);
			jo.put("pkgName", info.packageName);
			jo.put("className", info.className);
			jo.put("", info.versionName);
			jo.put("", info.versionCode);
			jo.put("iconPath", info.iconPath);
			jo.put("type", info.type);
			jo.put("hits", info.hits);
			jo.put("firstInstallTime", Long.toString(info.firstInstallTime));
			jo.put("lastUpdateTime", Long.toString(info.lastUpdateTime));
		}
		return jo;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.label);
		dest.writeString(this.packageName);
		dest.writeString(this.className);
		dest.writeString(this.versionName);
		dest.writeInt(this.versionCode);
		dest.writeString(this.iconPath);
		dest.writeInt(this.type);
		dest.writeInt(this.hits);
		dest.writeLong(this.firstInstallTime);
		dest.writeLong(this.lastUpdateTime);
	}
	
	@Override
	public final boolean equals(Object object) {
		if (object instanceof AppInfo) {
			return TextUtils.equals(this.packageName, ((AppInfo) object).packageName);
		}
		return false;
	}

	@Override
	public final String toString() {
		return this.packageName;
	}

	public static final Parcelable.Creator<AppInfo> CREATOR = new AppInfoCreator();
}
