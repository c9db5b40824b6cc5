/*
 * Carries one version-control entry between screens as a Parcelable. VersionControlUtils posts it
 * on the EventBus when isShowMessage is true. BaseMaintenanceInfoActivity reads it back from its
 * intent through CREATOR and hands it to showVersionControlDialog.
 */
package com.veltatia.app_upgrade_lib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Version-control entry for the running app version: whether to show the message, the message,
 * whether the upgrade is forced and the upgrade URL.
 */
public class VersionControlItem implements Parcelable {

	private boolean showMessage;
	private String message;
	private boolean forceToUpgrade;
	private String url;

	public VersionControlItem() {
	}

	private VersionControlItem(Parcel in) {
		// The read order must match writeToParcel exactly: showMessage as an int, message,
		// forceToUpgrade as an int, then url. For both booleans, any nonzero int means true.
		showMessage = in.readInt() != 0;
		message = in.readString();
		forceToUpgrade = in.readInt() != 0;
		url = in.readString();
	}

	public boolean isShowMessage() {
		return showMessage;
	}

	public void setShowMessage(boolean showMessage) {
		this.showMessage = showMessage;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isForceToUpgrade() {
		return forceToUpgrade;
	}

	public void setForceToUpgrade(boolean forceToUpgrade) {
		this.forceToUpgrade = forceToUpgrade;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each boolean is written as 1 or 0. A new field has to be written and read at the same
		// position here and in the parcel constructor, or every later field is misread.
		dest.writeInt(showMessage ? 1 : 0);
		dest.writeString(message);
		dest.writeInt(forceToUpgrade ? 1 : 0);
		dest.writeString(url);
	}

	public static final Parcelable.Creator<VersionControlItem> CREATOR = new Parcelable.Creator<VersionControlItem>() {

		@Override
		public VersionControlItem createFromParcel(Parcel source) {
			return new VersionControlItem(source);
		}

		@Override
		public VersionControlItem[] newArray(int size) {
			return new VersionControlItem[size];
		}
	};
}
