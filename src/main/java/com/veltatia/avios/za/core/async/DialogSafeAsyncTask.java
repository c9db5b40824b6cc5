/*
 * Adds a dialog that follows the task's lifetime. It is shown before the task runs and on each
 * attach, and removed on completion, cancellation or detach.
 */
package com.veltatia.avios.za.core.async;

import android.app.Activity;

public abstract class DialogSafeAsyncTask<Params, Progress, Result> extends SafeAsyncTask<Params, Progress, Result> {

	protected final int dialogId;

	public DialogSafeAsyncTask(final int dialogId, final Activity activity) {
		super(activity);
		this.dialogId = dialogId;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showDialog(dialogId);
	}

	@Override
	protected void onPostExecute(final AsyncTaskResult<Result> result) {
		super.onPostExecute(result);
		// Null when the task finished while detached; the detach hook has already removed the
		// dialog from the old activity.
		if (activity != null) {
			activity.removeDialog(dialogId);
		}
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Post-execute never runs for a cancelled task, so its dialog goes here.
		if (activity != null) {
			activity.removeDialog(dialogId);
		}
	}

	@Override
	protected void onActivityAttached() {
		activity.showDialog(dialogId);
	}
	
	@Override
	protected void onActivityDetached() {
		activity.removeDialog(dialogId);
	}
}
