/*
 * Builds on BaseActivity with a retry after connectivity returns. When the network reappears, both
 * error dialogs are removed. If asyncTask has finished with an error and the network reports
 * available, loadData runs again. Subclasses must assign asyncTask for this retry to happen, and
 * the mapping from errors to dialogs matches BaseActivity.
 */
package com.veltatia.avios.za.view;

import android.os.AsyncTask;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.core.AviosApplication;
import com.veltatia.avios.za.core.api.IDataReceivingHandler;
import com.veltatia.avios.za.core.async.AsyncTaskResult;
import com.veltatia.avios.za.core.async.SafeAsyncTask;
import com.veltatia.avios.za.core.exceptions.DataException;
import com.veltatia.avios.za.core.exceptions.NetworkException;
import com.veltatia.avios.za.core.exceptions.ServerResponseException;

public abstract class BaseDataReceivingActivity extends BaseActivity implements IDataReceivingHandler {

    /**
     * The task checked on network reappearance; it is left null unless a subclass assigns it.
     */
    protected SafeAsyncTask<String, ?, ?> asyncTask;

    @Override
    public void handleNetworkDisconnectedException() {
        showDialog(R.id.connection_failure_dialog);
    }

    @Override
    public void handleServerResponseException() {
        showDialog(R.id.server_error_dialog);
    }

    /**
     * Example: the task finished with a NetworkException and the network returns, so the dialogs
     * close and loadData reruns. A task that is still running or that succeeded triggers no
     * reload.
     */
    @Override
    public void handleNetworkAppeared() {
        removeDialog(R.id.connection_failure_dialog);
        removeDialog(R.id.server_error_dialog);
        if (asyncTask != null && AsyncTask.Status.FINISHED == asyncTask.getStatus()) {
            AsyncTaskResult<?> result = asyncTask.getAsyncTaskResult();
            if (result.getError() != null) {
                if (((AviosApplication)getApplication()).isNetworkAvailable().get()) {
                    loadData();
                }
            }
        }
    }

    @Override
    public void handleNetworkDisappeared() {}

    @Override
    public void handleDataException(DataException dataException) {
        if (dataException instanceof NetworkException ||
            !((AviosApplication)getApplication()).isNetworkAvailable().get()) {
            handleNetworkDisconnectedException();
        } else {
            if (dataException instanceof ServerResponseException) {
                handleServerResponseException();
            }
        }
    }

}
