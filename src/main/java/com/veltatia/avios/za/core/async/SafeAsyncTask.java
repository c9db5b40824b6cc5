/*
 * AsyncTask base that registers itself with AviosApplication under its launching activity's class
 * while it runs. It holds a replaceable activity reference and calls hooks whenever that reference
 * changes.
 */
package com.veltatia.avios.za.core.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.veltatia.avios.za.core.AviosApplication;

public abstract class SafeAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, AsyncTaskResult<Result>> {

	protected final AviosApplication application;
	protected Activity activity;

	protected AsyncTaskResult<Result> asyncTaskResult;

	public SafeAsyncTask(final Activity activity) {
		this.activity = activity;
		// The activity's application must be an AviosApplication, or this cast throws.
		this.application = (AviosApplication) activity.getApplication();
	}

	protected void onActivityAttached() {}

	protected void onActivityDetached() {}

	public AsyncTaskResult<Result> getAsyncTaskResult() {
		// Returns null until the task has finished. A cancelled task also yields null, since only
		// onPostExecute stores a result.
		if (getStatus() == Status.FINISHED) {
			return asyncTaskResult;
		}
		return null;
	}

    @Override
    protected void onPreExecute() {
        application.addTask(activity.getClass(), this);
    }

    @Override
    protected void onPostExecute(final AsyncTaskResult<Result> result) {
        asyncTaskResult = result;
        application.removeTask(this);
    }

    @Override
    protected void onCancelled() {
        application.removeTask(this);
    }

    public void setActivity(final Activity activity) {
    	// The detach hook runs while the old activity is still set; the attach hook runs after the
    	// new one is stored.
    	if (activity == null) {
    		onActivityDetached();
    		this.activity = null;
    	} else {
    		this.activity = activity;
    		onActivityAttached();
    	}
    }
}
