package com.veltatia.avios.za.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.veltatia.app_upgrade_lib.BaseMaintenanceInfoActivity;
import com.veltatia.app_upgrade_lib.MaintenanceItem;
import com.veltatia.app_upgrade_lib.VersionControlItem;
import com.veltatia.avios.za.R;
import com.veltatia.avios.za.core.service.MaintenanceService;
import com.veltatia.avios.za.core.web.UrlHandler;

/**
 * Hosts the upgrade-library maintenance screen. Version-control messages are shown in a dialog
 * here, and config reloads go through MaintenanceService.
 */
public class MaintenanceActivity extends BaseMaintenanceInfoActivity {
    /**
     * The dialog ID used to display the upgrade dialog
     */
    protected static final int DIALOG_SHOW_MESSAGE = 3;
    /**
     * The key of the parcelable item
     */
    public static final String KEY_VERSION_CONTROL_ITEM = "version_control_item";

    /**
     * The tag of the class
     */
    private static final String MAINTENANCE_TAG = "maintenance";
    
    
    /**
     * Passes this class to the library overload so the intent opens MaintenanceActivity.
     */
    public static Intent prepareIntent(Context context, MaintenanceItem maintenanceItem, VersionControlItem versionControlItem) {
	return prepareIntent(context, maintenanceItem, versionControlItem, MaintenanceActivity.class);
    }
    


    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
	Dialog dialog = null;
	switch (id) {
	case DIALOG_SHOW_MESSAGE:
	    // Read version control information from the arguments
	    VersionControlItem item = args.getParcelable(KEY_VERSION_CONTROL_ITEM);

	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(item.getMessage());
	    
	    // Upgrade button opens the provided url, if any
	    builder.setPositiveButton(R.string.upgrade, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
		    dialog.cancel();
		    
		    // Finish with ok if not forcing to upgrade
		    if (!item.isForceToUpgrade()) {
			setOkResultAndFinish();
		    }

		    // If there is an url to open
		    if (!TextUtils.isEmpty(item.getUrl())) {
			UrlHandler.openDefaultActivity(MaintenanceActivity.this, item.getUrl());
		    }
		    
		    // Runs on every upgrade tap, so the screen always closes. With a forced upgrade no ok
		    // result is set before it closes.
		    finish();
		}
	    });

	    // Cancel button is only shown when not forcing to upgrade
	    if (!item.isForceToUpgrade()) {
		// Because the dialog is not cancelable, a forced upgrade leaves upgrade as the only way
		// out.
		builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
			dialog.cancel();
			
			setOkResultAndFinish();
		    }
		});
	    }

	    // Back cannot dismiss the dialog, so the user must pick a button.
	    builder.setCancelable(false);
	    dialog = builder.create();
	    break;
	default:
	    dialog = super.onCreateDialog(id, args);
	}
	return dialog;
    }

    @Override
    protected void showVersionControlDialog(VersionControlItem versionControlItem) {
	Bundle bundle = new Bundle();
	bundle.putParcelable(KEY_VERSION_CONTROL_ITEM, versionControlItem);
	// The item goes into the bundle under KEY_VERSION_CONTROL_ITEM, which is where onCreateDialog
	// reads it back.
	showDialog(DIALOG_SHOW_MESSAGE, bundle);
    }

    @Override
    public void onReloadConfigWs() {
	MaintenanceService.startActionUpdate(this);
    }
}
