/*
 * Collects a username and password and calls a login web service on a background task, with the
 * credentials encoded into a URL template. On success it stores the response, saves or clears
 * remembered credentials, starts the user session and finishes. Callers steer what happens after
 * login through intent extras: a class to start next, or a start URL that is returned as the
 * result with the caller's chosen result code, optionally jumping to My Account first. The
 * remember-me checkbox and stored credentials fill the fields on creation and are updated on
 * toggle and after a successful login.
 */
package com.veltatia.avios.za.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.core.AviosApplication;
import com.veltatia.avios.za.core.async.AsyncTaskResult;
import com.veltatia.avios.za.core.async.DialogSafeAsyncTask;
import com.veltatia.avios.za.core.client.HttpDataClient;
import com.veltatia.avios.za.core.client.IDataClient;
import com.veltatia.avios.za.core.exceptions.DataException;
import com.veltatia.avios.za.core.parser.IParser;
import com.veltatia.avios.za.core.parser.JsonParser;
import com.veltatia.avios.za.core.utils.AviosUrlKeys;
import com.veltatia.avios.za.core.utils.PreferencesHelper;
import com.veltatia.avios.za.model.Login;

/**
 * Activity that displays login screen.
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Query parameter read from the start URL to decide whether login should jump straight to My
     * Account.
     */
    public static final String AFTER_LOGIN_URL_PARAMETER = "afterLoginUrl";

    /**
     * This flag in the calling Intent that notifies LoginActivity
     * to start provided Activity after a successful login.
     */
    public static final String NEXT_ACTIVITY_EXTRA = "next_activity_extra";
    
    /**
     * This is the String to be used in order to determine whether we're on My Account page
     * or on another page of Avios website.
     */
    public static final String MY_ACCOUNT_NATIVE_VALUE = "aviosapp://myAccount";
    
    /**
     * Result code returned to the caller in setResult() method.
     */
    public static final String REQUEST_SOURCE_EXTRA = "request_extra";
    
    /**
     * If this parameter is provided in the calling Intent LoginActivity
     * returns the provided URL to the caller after login.
     */
    public static final String START_URL_EXTRA = "start_url_extra";

    private CheckBox checkBox;
    private Class<?> nextActivityClass;
    private EditText password;
    private LoginTask task;
    private EditText username;
    private int sourceCode;
    private String startUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen);
        nextActivityClass = (Class<?>) getIntent().getSerializableExtra(NEXT_ACTIVITY_EXTRA);
        startUrl = getIntent().getStringExtra(START_URL_EXTRA);
        // All three extras are optional: a missing class or URL is null, and a missing source code
        // defaults to 0, which equals RESULT_CANCELED.
        sourceCode = getIntent().getIntExtra(REQUEST_SOURCE_EXTRA, 0);

        TextView forgotUsername = (TextView) findViewById(R.id.forgot_username);
        forgotUsername.setText(Html.fromHtml(getString(R.string.forgot_username_label)));
        forgotUsername.setOnClickListener(this);

        TextView forgotPassword = (TextView) findViewById(R.id.forgot_password);
        forgotPassword.setText(Html.fromHtml(getString(R.string.forgot_password_label)));
        forgotPassword.setOnClickListener(this);

        findViewById(R.id.btn_menu).setOnClickListener(this);
        findViewById(R.id.join).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.btn_log_in).setOnClickListener(this);

        PreferencesHelper helper = PreferencesHelper.getInstance();

        checkBox = (CheckBox) findViewById(R.id.remember_me);
        checkBox.setChecked(helper.isRemembered());
        checkBox.setOnCheckedChangeListener(this);

        username = (EditText) findViewById(R.id.username);
        // Fields are filled from stored credentials whatever the checkbox state.
        username.setText(helper.getLogin());
        password = (EditText) findViewById(R.id.password);
        password.setText(helper.getPass());
    }

    @Override
    public void onClick(View v) {
        PreferencesHelper helper = PreferencesHelper.getInstance();
        switch (v.getId()) {
        case R.id.forgot_username:
            startWebBasedActivity(helper.getUrl(AviosUrlKeys.FORGOT_USER_NAME_MW_URL), false,
                    false, true);
            break;
        case R.id.forgot_password:
            startWebBasedActivity(helper.getUrl(AviosUrlKeys.FORGOT_PASSWORD_MW_URL), false, false,
                    true);
            break;
        case R.id.btn_log_in:
            String usernameStr = username.getText().toString();
            String passwordStr = password.getText().toString();

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Hides the keyboard before either the warning dialog or the progress dialog appears.
            imm.hideSoftInputFromWindow(password.getWindowToken(), 0);

            // Empty fields never reach the network; instead a warning dialog is shown with its
            // message passed in the bundle.
            if (TextUtils.isEmpty(usernameStr) || TextUtils.isEmpty(passwordStr)) {
                Bundle bundle = new Bundle();
                bundle.putCharSequence("dialog_message",
                        getString(R.string.empty_credentials_dialog));
                showDialog(R.id.warning_dialog, bundle);
            } else {
                task = new LoginTask(R.id.auth_progress_dialog, this);
                // The login URL template is filled with the username, then the password, each
                // percent-encoded; for example, a username of a b becomes a%20b in the URL.
                String url = String.format(helper.getUrl(AviosUrlKeys.LOGIN_WS_URL),
                        Uri.encode(usernameStr), Uri.encode(passwordStr));
                task.execute(url);
            }
            break;
        case R.id.join:
            startWebBasedActivity(helper.getUrl(AviosUrlKeys.JOIN_AVIONS_NEW_MW_URL), false, false,
                    true);
            break;
        case R.id.register:
            startWebBasedActivity(helper.getUrl(AviosUrlKeys.JOIN_AVIONS_MEMBER_MW_URL), false);
            break;
        default:
            super.onClick(v);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferencesHelper helper = PreferencesHelper.getInstance();
        // Checking the box stores whatever is in the fields at that moment, and unchecking removes
        // stored credentials. The fields are saved again after a successful login.
        if (isChecked) {
            helper.saveCredentials(username.getText().toString(), password.getText().toString());
        } else {
            helper.removeCredentials();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
        case R.id.auth_progress_dialog:
            ProgressDialog authProgress = new ProgressDialog(this);
            // Not cancelable, so back does not dismiss it by default; back is handled by the key
            // listener below.
            authProgress.setCancelable(false);
            authProgress.setIndeterminate(true);
            authProgress.setMessage(getString(R.string.loading_dialog_body));
            authProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                    // Back cancels the running login task and removes the dialog, then falls
                    // through to return true so the key is consumed. Search is consumed with no
                    // effect, and other keys pass on.
                    case KeyEvent.KEYCODE_BACK:
                        if (task != null) {
                            task.cancel(true);
                        }
                        removeDialog(R.id.auth_progress_dialog);
                    case KeyEvent.KEYCODE_SEARCH:
                        return true;
                    default:
                        return false;
                    }
                }
            });
            dialog = authProgress;
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    /**
     * Calls the login service off the UI thread and hands the parsed result back to the activity
     * that started it.
     */
    private static class LoginTask extends DialogSafeAsyncTask<String, Void, Login> {

        private String url;

        public LoginTask(int dialogId, LoginActivity activity) {
            super(dialogId, activity);
        }

        @Override
        protected AsyncTaskResult<Login> doInBackground(String... params) {
            if (params == null || params.length != 1)
                throw new IllegalArgumentException("Incorrect usage of task: URL must be provided.");

            url = params[0];
            AsyncTaskResult<Login> result;
            try {
                IDataClient dataClient = new HttpDataClient();
                String response = dataClient.getData(url);
                IParser parser = new JsonParser();
                Login login = parser.getResponseEntity(response, Login.class);
                // The raw JSON response is stored only when the parsed login reports no error.
                if (!login.hasError()) {
                    PreferencesHelper.getInstance().setLoginResponse(response);
                }
                result = new AsyncTaskResult<Login>(login);
            } catch (DataException e) {
                result = new AsyncTaskResult<Login>(e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(AsyncTaskResult<Login> result) {
            LoginActivity activity = (LoginActivity) this.activity;
            if (activity != null) {
                // A null error means the service answered, and hasError then separates wrong
                // credentials from success.
                DataException error = (DataException) result.getError();
                if (error == null) {
                    Login response = result.getResult();
                    if (!response.hasError()) {
                        PreferencesHelper helper = PreferencesHelper.getInstance();
                        // Remembered credentials follow the checkbox as it stands when the login
                        // completes.
                        if (activity.checkBox.isChecked()) {
                            helper.saveCredentials(activity.username.getText().toString(), activity
                                    .password.getText().toString());
                        } else {
                            helper.removeCredentials();
                        }
                        
                        // In case we provided an Activity name - start it.
                        if (activity.nextActivityClass != null) {
                            Intent startNextActivity = new Intent(activity.getApplicationContext(), activity.nextActivityClass);
                            activity.startActivity(startNextActivity);
                        } else {
                            // A start Url was provided
                            if(!TextUtils.isEmpty(activity.startUrl)){
                                
                                // get afterLoginUrl parameter in order to determine what should be performed
                                String afterLoginUrl = Uri.parse(activity.startUrl).getQueryParameter(AFTER_LOGIN_URL_PARAMETER);
                                
                                // If this is <My Account> option - start session and jump to it
                                if(MY_ACCOUNT_NATIVE_VALUE.equals(afterLoginUrl)){
                                    ((AviosApplication)activity.getApplication()).getSessionManager().startUserSession();
                                 // starts My Account page
                                    Intent myAccountIntent = new Intent(activity.getApplicationContext(), MyAccountActivity.class);
                                    // CLEAR_TOP brings an existing My Account screen forward and
                                    // closes screens above it instead of stacking a second copy.
                                    myAccountIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    activity.startActivity(myAccountIntent);
                                } 
                                // Return the start Url to the caller
                                Intent intent = new Intent();
                                // The start URL is returned even after jumping to My Account. For
                                // HomeActivity's flight request the source code is -1, so Home
                                // opens the flights page.
                                intent.putExtra(START_URL_EXTRA, activity.startUrl);
                                activity.setResult(activity.sourceCode, intent);                                                  
                            } 
                            
                            // No start Url - just report success
                            else {
                                activity.setResult(RESULT_OK);
                            }
                            ((AviosApplication) activity.getApplication()).getSessionManager()
                                    .startUserSession();
                            activity.finish();
                        }

                        ((AviosApplication) activity.getApplication()).getSessionManager().startUserSession();
                        activity.finish();
                    } else {
                        // A parsed error response is shown as a wrong username or password
                        // warning, not as a data error.
                        Bundle bundle = new Bundle();
                        bundle.putCharSequence("dialog_message",
                                activity.getString(R.string.wrong_username_or_password_dialog_dialog));
                        activity.showDialog(R.id.warning_dialog, bundle);
                    }
                } else {
                    // Transport or parse failures go to the base activity's data error handling.
                    activity.handleDataException(error);
                }
            }
            // The base class call runs for every result, including when the activity is gone.
            super.onPostExecute(result);
        }

    }

}
