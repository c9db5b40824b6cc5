/*
 * Holds the maintenance flag and message and carries them between screens as a Parcelable.
 * MaintenanceUtils posts an active item on the EventBus, and BaseMaintenanceInfoActivity reads it
 * back from its intent through CREATOR.
 */
package com.veltatia.app_upgrade_lib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Maintenance state read from the configuration: whether maintenance is on and its message.
 */
public class MaintenanceItem implements Parcelable {

	private boolean maintenance;
	private String message;

	public MaintenanceItem() {
	}

	private MaintenanceItem(Parcel in) {
		// Reads the fields in the same order writeToParcel writes them: the flag as an int, where
		// any nonzero value means true, then the message. Changing one order without the other
		// misreads the parcel.
		maintenance = in.readInt() != 0;
		message = in.readString();
	}

	public boolean isMaintenance() {
		return maintenance;
	}

	public void setMaintenance(boolean maintenance) {
		this.maintenance = maintenance;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The boolean is written as 1 or 0 to pair with readInt in the parcel constructor.
		dest.writeInt(maintenance ? 1 : 0);
		dest.writeString(message);
	}

	public static final Parcelable.Creator<MaintenanceItem> CREATOR = new Parcelable.Creator<MaintenanceItem>() {

		@Override
		public MaintenanceItem createFromParcel(Parcel source) {
			return new MaintenanceItem(source);
		}

		@Override
		public MaintenanceItem[] newArray(int size) {
			return new MaintenanceItem[size];
		}
	};
}
