package com.veltatia.app_upgrade_lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

/**
 * Maintenance screen: shows the maintenance message with a reload button, or hands a
 * version-control item to showVersionControlDialog. An EndMaintenanceEvent closes it with an OK
 * result; back closes it cancelled.
 */
public abstract class BaseMaintenanceInfoActivity extends Activity implements View.OnClickListener {

	private static final String KEY_MAINTENANCE_ITEM = "maintenance_item";
	private static final String KEY_VERSION_CONTROL_ITEM = "version_control_item";

	private TextView message;
	private View progressBar;

	public static Intent prepareIntent(Context context, MaintenanceItem maintenanceItem,
			VersionControlItem versionControlItem, Class<? extends BaseMaintenanceInfoActivity> activityClass) {
		Intent intent = new Intent(context, activityClass);
		intent.putExtra(KEY_MAINTENANCE_ITEM, maintenanceItem);
		intent.putExtra(KEY_VERSION_CONTROL_ITEM, versionControlItem);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		MaintenanceItem maintenanceItem = getIntent().getParcelableExtra(KEY_MAINTENANCE_ITEM);
		if (maintenanceItem != null) {
			setContentView(R.layout.activity_maintenance);
			message = (TextView) findViewById(R.id.message);
			progressBar = findViewById(R.id.progressBar);
			findViewById(R.id.reload).setOnClickListener(this);
			onEventMainThread(maintenanceItem);
		}
		VersionControlItem versionControlItem = getIntent().getParcelableExtra(KEY_VERSION_CONTROL_ITEM);
		// A recreated screen gets its managed dialog back by itself.
		if (versionControlItem != null && savedInstanceState == null) {
			showVersionControlDialog(versionControlItem);
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.reload) {
			progressBar.setVisibility(View.VISIBLE);
			onReloadConfigWs();
		}
	}

	/**
	 * A maintenance that is still on after a reload: its current message, and the progress ends.
	 */
	public void onEventMainThread(MaintenanceItem maintenanceItem) {
		if (message != null) {
			message.setText(maintenanceItem.getMessage());
			progressBar.setVisibility(View.GONE);
		}
	}

	public void onEventMainThread(EndMaintenanceEvent event) {
		setOkResultAndFinish();
	}

	protected void setOkResultAndFinish() {
		setResult(RESULT_OK);
		finish();
	}

	protected abstract void showVersionControlDialog(VersionControlItem versionControlItem);

	public abstract void onReloadConfigWs();
}
