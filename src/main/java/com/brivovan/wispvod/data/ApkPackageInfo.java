package com.brivovan.wispvod.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 已安装应用的包名、名称和应用信息
 */
public class ApkPackageInfo implements Parcelable {

	private String packageName;
	private String label;
	private ApplicationInfo applicationInfo;

	public ApkPackageInfo(String packageName, String label, ApplicationInfo applicationInfo) {
		this.packageName = packageName;
		this.label = label;
		this.applicationInfo = applicationInfo;
	}

	/**
	 * 读取已安装的应用，按PackageManager给出的顺序
	 */
	public static List<ApkPackageInfo> getInstalledApps(Context context) {
		PackageManager pm = context.getPackageManager();
		List<ApkPackageInfo> apps = new ArrayList<ApkPackageInfo>();
		for (PackageInfo info : pm.getInstalledPackages(0)) {
			apps.add(new ApkPackageInfo(info.packageName, info.applicationInfo.loadLabel(pm).toString(), info.applicationInfo));
		}
		return apps;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getLabel() {
		return label;
	}

	public ApplicationInfo getApplicationInfo() {
		return applicationInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(packageName);
		dest.writeString(label);
		dest.writeParcelable(applicationInfo, flags);
	}

	public static final Creator<ApkPackageInfo> CREATOR = new Creator<ApkPackageInfo>() {
		@Override
		public ApkPackageInfo createFromParcel(Parcel source) {
			return new ApkPackageInfo(source.readString(), source.readString(),
					source.<ApplicationInfo>readParcelable(ApplicationInfo.class.getClassLoader()));
		}

		@Override
		public ApkPackageInfo[] newArray(int size) {
			return new ApkPackageInfo[size];
		}
	};
}
