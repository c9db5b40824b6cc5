package com.veltatia.app_upgrade_lib;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import de.greenrobot.event.EventBus;

/**
 * Base of the host app's screens. While in front it receives the active maintenance and
 * version-control items handed on by MaintenanceUtils and VersionControlUtils and opens the
 * maintenance screen for them; that screen's result comes back as onMaintenanceOk or
 * onMaintenanceCanceled. It also tells when the app comes back to the foreground.
 */
public abstract class BaseMaintenanceFragmentActivity extends FragmentActivity {

	/**
	 * Request code of the maintenance and version-control screens.
	 */
	private static final int MAINTENANCE_RQ = 10001;

	/**
	 * Started screens of this kind; it drops to 0 only when the app leaves the foreground.
	 */
	private static int startedCount;
	private static boolean wasInBackground;

	@Override
	protected void onStart() {
		super.onStart();
		if (startedCount++ == 0 && wasInBackground) {
			wasInBackground = false;
			onGoToForeground();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (--startedCount == 0) {
			wasInBackground = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onPause() {
		EventBus.getDefault().unregister(this);
		super.onPause();
	}

	public void onEventMainThread(MaintenanceItem maintenanceItem) {
		startMaintenanceActivity(maintenanceItem);
	}

	public void onEventMainThread(VersionControlItem versionControlItem) {
		startVersionControlActivity(versionControlItem);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == MAINTENANCE_RQ) {
			if (resultCode == RESULT_OK) {
				onMaintenanceOk();
			} else {
				onMaintenanceCanceled();
			}
		}
	}

	/**
	 * Called when the app comes back to the foreground.
	 */
	public void onGoToForeground() {
	}

	protected abstract void startMaintenanceActivity(MaintenanceItem maintenanceItem);

	protected abstract void startVersionControlActivity(VersionControlItem versionControlItem);

	protected abstract void onMaintenanceOk();

	protected abstract void onMaintenanceCanceled();

	protected void navigateTo(Class<?> activityClass) {
		navigateTo(activityClass, null);
	}

	protected void navigateTo(Class<?> activityClass, Bundle extras) {
		Intent intent = new Intent(this, activityClass);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}

	/**
	 * Goes back to the app's launcher screen, closing the screens above it.
	 */
	protected void navigateToMain() {
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
