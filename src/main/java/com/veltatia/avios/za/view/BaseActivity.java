/*
 * Base screen that ties every subclass to the shared session, network state, analytics session and
 * error dialogs. onCreate takes the SessionManager from the application, builds a Handler that
 * hides the header balance on SESSION_EXPIRED, records the starting network state and registers a
 * network listener. onResume registers that Handler only while a session exists, and onPause
 * unregisters it. Data errors go through handleDataException to one of two dialogs from
 * onCreateDialog, and both finish the activity when closed. Navigation helpers open web screens,
 * send the user to login first when there is no session, or open maintenance screens.
 */
package com.veltatia.avios.za.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.veltatia.app_upgrade_lib.BaseMaintenanceFragmentActivity;
import com.veltatia.app_upgrade_lib.MaintenanceItem;
import com.veltatia.app_upgrade_lib.VersionControlItem;
import com.veltatia.avios.za.R;
import com.veltatia.avios.za.core.AviosApplication;
import com.veltatia.avios.za.core.api.IConnectivityHandler;
import com.veltatia.avios.za.core.async.SafeAsyncTask;
import com.veltatia.avios.za.core.exceptions.DataException;
import com.veltatia.avios.za.core.exceptions.NetworkException;
import com.veltatia.avios.za.core.exceptions.ServerResponseException;
import com.veltatia.avios.za.core.network.NetworkObserver;
import com.veltatia.avios.za.core.service.MaintenanceService;
import com.veltatia.avios.za.core.session.SessionManager;
import com.veltatia.avios.za.core.utils.AviosUrlKeys;
import com.veltatia.avios.za.core.utils.PreferencesHelper;
import com.veltatia.avios.za.core.web.UrlHandler;
import com.veltatia.avios.za.model.Login;

public abstract class BaseActivity extends BaseMaintenanceFragmentActivity implements IConnectivityHandler, View.OnClickListener {

    public static final int LOGIN_RQ = 201;

    /**
     * Bundle keys read by onCreateDialog(int, Bundle) for R.id.warning_dialog; a missing title
     * falls back to R.string.warning_label.
     */
    protected static final String DIALOG_MESSAGE_KEY = "dialog_message";
    protected static final String DIALOG_TITLE_KEY = "dialog_title";

    /**
     * Created in onCreate, registered in onResume only when a session exists, and unregistered in
     * every onPause.
     */
    private Handler sessionListener;
    protected SessionManager sessionManager;
    protected TextView headerBalanceCount;
    protected View headerBalanceLayout;
    /**
     * Cached balance text from the stored login response; it is assigned only while null, so once
     * set it is not reloaded for the life of this instance.
     */
    private String balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AviosApplication aviosApp = (AviosApplication)getApplication();
        sessionManager = aviosApp.getSessionManager();
        // The no-argument Handler binds to the looper of the thread running onCreate (the main
        // thread), so handleMessage may change views directly.
        sessionListener = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == SessionManager.SESSION_EXPIRED) {
                    if (headerBalanceLayout != null) {
                        headerBalanceLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };

        if (sessionManager.hasSession()) {
            updateBalanceIfNeeded();
        }

        // Seeded before the listener is attached so the first change callback compares against the
        // real starting state, not the field's default false, which would report a spurious
        // network appearance.
        wasNetworkAvailable = aviosApp.isNetworkAvailable().get();
        aviosApp.attach(this);
        aviosApp.getNetworkObserver().addListener(networkListener);
    }

    /**
     * Leaves balance null when no login response is stored, so a later call (from onResume) tries
     * again.
     */
    private void updateBalanceIfNeeded() {
        if (balance == null) {
            Login login = PreferencesHelper.getInstance().getLoginResponse();
            balance = login != null ? login.getUser().getBalance() : null;
        }
    }

    /**
     * Runs after the subclass's onCreate has set its layout, so the header views can be found; the
     * null checks keep views a subclass already assigned, and a layout without these ids leaves
     * them null, which every use checks.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (headerBalanceCount == null) {
            headerBalanceCount = (TextView)findViewById(R.id.header_balance);
        }
        if (headerBalanceLayout == null) {
            headerBalanceLayout = findViewById(R.id.header_balance_layout);
        }
    }

    @Override
    public void onGoToForeground() {
        super.onGoToForeground();
        // Starts the maintenance update action every time this foreground callback fires.
        MaintenanceService.startActionUpdate(this);
    }

    @Override
    public void handleNetworkAppeared() {}

    @Override
    public void handleNetworkDisconnectedException() {
        showDialog(R.id.connection_failure_dialog);
    }

    @Override
    public void handleServerResponseException() {
        showDialog(R.id.server_error_dialog);
    }

    /**
     * Network exceptions, and any error while the application reports no network, show the
     * connection dialog; a ServerResponseException shows the server dialog only while online;
     * other DataException types show nothing. Example: a ServerResponseException raised while
     * offline gives the connection dialog.
     */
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

    /**
     * A session that expired while paused is caught here by hasSession, because the expiry Handler
     * only receives messages between onResume and onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (sessionManager.hasSession()) {
            sessionManager.registerListener(sessionListener);
            if (headerBalanceLayout != null) {
                headerBalanceLayout.setVisibility(View.VISIBLE);
            }
            if (headerBalanceCount != null) {
                updateBalanceIfNeeded();
                if (balance != null) {
                    headerBalanceCount.setText(balance);
                }
            }
        } else if (headerBalanceLayout != null) {
            headerBalanceLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sessionManager.unregisterListener(sessionListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session is opened in onStart and closed in onStop, so it covers the time
        // the screen is visible.
        String appKey = getApplicationContext().getString(R.string.flurry_api_key);
        FlurryAgent.onStartSession(this, appKey);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    /**
     * Runs on a configuration change before this instance is destroyed and recreated; this
     * instance is detached from the application first.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        ((AviosApplication)getApplication()).detach(this);
        return super.onRetainCustomNonConfigurationInstance();
    }

    /**
     * Balances the addListener from onCreate before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        ((AviosApplication)getApplication()).getNetworkObserver().removeListener(networkListener);
        super.onDestroy();
    } 

    /**
     * showDialog caches each dialog by id, so these builders run once per id until removeDialog
     * drops the cached instance. In both error dialogs Back is consumed and finishes the activity,
     * Search is swallowed, and other keys pass through.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case R.id.connection_failure_dialog:
                AlertDialog.Builder servConnectionBuilder = new AlertDialog.Builder(this);
                servConnectionBuilder.setMessage(R.string.error_occured_cause_network_disconnected_dialog_body);
                servConnectionBuilder.setTitle(R.string.error_occured_cause_network_disconnected_dialog_title);
                servConnectionBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                finish();
                                return true;
                            case KeyEvent.KEYCODE_SEARCH:
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                servConnectionBuilder.setCancelable(true);
                servConnectionBuilder.setNegativeButton(R.string.btn_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removing before finishing discards the cached dialog, so the next
                        // showDialog builds a fresh one.
                        removeDialog(R.id.connection_failure_dialog);
                        finish();
                    }
                });
                dialog = servConnectionBuilder.create();
                break;
            case R.id.server_error_dialog:
                AlertDialog.Builder serverErrorBuilder = new AlertDialog.Builder(this);
                serverErrorBuilder.setMessage(R.string.server_error_occured_dialog_body);
                serverErrorBuilder.setTitle(R.string.server_error_occured_dialog_title);
                serverErrorBuilder.setCancelable(true);
                serverErrorBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                finish();
                                return true;
                            case KeyEvent.KEYCODE_SEARCH:
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                serverErrorBuilder.setNeutralButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeDialog(R.id.server_error_dialog);
                        finish();
                    }
                });
                dialog = serverErrorBuilder.create();
                break;
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    protected Dialog onCreateDialog(int id, final Bundle args) {
        Dialog dialog;
        switch (id) {
            case R.id.warning_dialog:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(args.getString(DIALOG_MESSAGE_KEY));
                String title = args.getString(DIALOG_TITLE_KEY);
                if (title == null) {
                    title = getString(R.string.warning_label);
                }
                builder.setTitle(title);
                builder.setCancelable(true);
                builder.setNeutralButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removing on OK means the next warning is rebuilt from its own Bundle
                        // instead of showing the cached text.
                        removeDialog(R.id.warning_dialog);
                    }
                });
                // Back closes it too; removing it there as well lets the next warning show its
                // own text.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        removeDialog(R.id.warning_dialog);
                    }
                });
                dialog = builder.create();
                break;
            default:
                dialog = super.onCreateDialog(id, args);
        }
        return dialog;
    }

    /**
     * The dialog is not cancelable, so Back through the key listener is the only exit: it cancels
     * the task with interruption (when one is given), removes the dialog under dialogId and
     * finishes the activity. Callers must pass the same id they use with showDialog, or the remove
     * will not match.
     */
    protected Dialog createAsyncTaskProgress(final int dialogId, final SafeAsyncTask<String, ?, ?> task) {
        ProgressDialog progress = new ProgressDialog(this);
        progress.setCancelable(false);
        progress.setIndeterminate(true);
        progress.setMessage(getString(R.string.loading_dialog_body));
        progress.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (task != null) {
                            task.cancel(true);
                        }
                        removeDialog(dialogId);
                        finish();
                        return true;
                    case KeyEvent.KEYCODE_SEARCH:
                        return true;
                    default:
                        return false;
                }
            }
        });
        return progress;
    }

    @Override
    public void onClick(View v) {
        PreferencesHelper helper = PreferencesHelper.getInstance();
        // Shared handler for the header buttons. Basket opens the web screen with the session
        // listener on, clear-top and the account/basket flag set. Account goes through the session
        // check with clear-top. Ids not listed are ignored.
        switch (v.getId()) {
            case R.id.btn_basket:
                startWebBasedActivity(helper.getUrl(AviosUrlKeys.BASKET_MW_URL), false, true, true);
                break;
            case R.id.btn_account:
                startSessionBasedActivity(MyAccountActivity.class, true);
                break;
            case R.id.btn_menu:
                startActivity(new Intent(this, MenuActivity.class));
                break;
        }
    }

    public void navigateToHome() {
        navigateTo(HomeActivity.class);
    }

    public void navigateToMenu() {
        navigateTo(MenuActivity.class);
    }

    /**
     * The URL travels in the "load_url" extra, the same key startWebBasedActivity uses.
     */
    public void openModalView(String url) {
        startActivity(new Intent(this, ModalViewActivity.class).putExtra("load_url", url));
    }

    @Override
    protected void navigateTo(Class<?> activityClass) {
        navigateTo(activityClass, null);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP finishes the activities above an existing instance of the target
     * and delivers the intent to it, instead of stacking a new copy.
     */
    @Override
    protected void navigateTo(Class<?> activityClass, Bundle extras) {
        Intent intent = new Intent(this, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private final NetworkObserver.NetworkListener networkListener = new NetworkObserver.NetworkListener() {
        @Override
        public void networkChanged() {
            handleNetworkStateChanging();
        }
    };

    private boolean wasNetworkAvailable;

    /**
     * Acts only on edges: true to false calls handleNetworkDisappeared, false to true calls
     * handleNetworkAppeared, and an unchanged state does nothing. The stored state is updated
     * after dispatch, so a handler that reads wasNetworkAvailable still sees the old value.
     */
    protected void handleNetworkStateChanging() {
        boolean isNetworkAvailable = ((AviosApplication)getApplication()).isNetworkAvailable().get();
        if (wasNetworkAvailable && !isNetworkAvailable) {
            handleNetworkDisappeared();
        } else if (!wasNetworkAvailable && isNetworkAvailable) {
            handleNetworkAppeared();
        }
        wasNetworkAvailable = isNetworkAvailable;
    }

    @Override
    public void handleNetworkDisappeared() {}

    protected void startWebBasedActivity(String url, boolean isSessionBased) {
        // No clear-top and no account/basket flag.
        startWebBasedActivity(url, isSessionBased, false, false);
    }

    protected void startWebBasedActivity(String url, boolean isSessionBased, boolean isClearTop, boolean isShowAccBasket) {
        // A URL containing the stop_mobi_param string leaves the in-app web screen and goes to
        // UrlHandler.openDefaultActivity.
        if (url.contains(getString(R.string.stop_mobi_param))) {
            UrlHandler.openDefaultActivity(this, url);
        } else {
            Intent intent = new Intent(getApplicationContext(), WebBasedActivity.class);
            // The extra is the inverse of isSessionBased: true disables the session listener on
            // the web screen.
            intent.putExtra("disable_session_listener", !isSessionBased);
            intent.putExtra("load_url", url);
            if (isShowAccBasket) {
                intent.putExtra("show_my_acc_basket", true);
            }
            if (isClearTop) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            startActivity(intent);
        }
    }

    protected void startSessionBasedActivity(Class<?> activityClass) {
        startSessionBasedActivity(activityClass, false);
    }

    /**
     * The session is checked at call time. Without one, LoginActivity starts with the target class
     * in "next_activity_extra", and the clear-top flags then apply to the login screen instead.
     */
    protected void startSessionBasedActivity(Class<?> activityClass, boolean isClearTop) {
        Intent intent = new Intent();
        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        if (((AviosApplication)getApplication()).getSessionManager().hasSession()) {
            startActivity(intent.setClass(this, activityClass));
        } else {
            startActivity(intent.setClass(this, LoginActivity.class)
                            .putExtra("next_activity_extra", activityClass));
        }
    }

    @Override
    protected void startMaintenanceActivity(MaintenanceItem maintenanceItem) {
        // Maintenance and version control open the same activity with request code 10001; only one
        // of the two items is non-null.
        Intent intent = MaintenanceActivity.prepareIntent(this, maintenanceItem, null);
        startActivityForResult(intent, 10001);
    }

    @Override
    protected void startVersionControlActivity(VersionControlItem versionControlItem) {
        Intent intent = MaintenanceActivity.prepareIntent(this, null, versionControlItem);
        startActivityForResult(intent, 10001);
    }

    @Override
    protected void onMaintenanceOk() {}

    @Override
    protected void onMaintenanceCanceled() {
        // Cancelling maintenance leaves this screen through navigateToMain.
        navigateToMain();
    }

}
