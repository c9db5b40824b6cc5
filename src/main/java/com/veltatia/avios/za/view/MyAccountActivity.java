/*
 * Shows the account summary (balance, name and account number) from the stored login response, and
 * opens the recent-activity, update-details and preferences web pages through
 * startWebBasedActivity. As a SessionBasedActivity it gets the session check and expiry dialog on
 * resume.
 */
package com.veltatia.avios.za.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.core.utils.AviosUrlKeys;
import com.veltatia.avios.za.core.utils.PreferencesHelper;
import com.veltatia.avios.za.model.Login;

public class MyAccountActivity extends SessionBasedActivity implements View.OnClickListener {

    /**
     * Object to handle the login response
     */
    private Login login;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);

	setContentView(R.layout.my_account_screen);

	login = PreferencesHelper.getInstance().getLoginResponse();

	// Without a session there is no stored login; the expired dialog shows on resume.
	if (login != null) {
	    // Once a login is stored, its user is read without a null check, so a stored login must
	    // include a user.
	    final Login.User user = login.getUser();

	    final TextView balance = (TextView) findViewById(R.id.balance);
	    balance.setText(user.getBalance());

	    final TextView name = (TextView) findViewById(R.id.name);
	    // The name is not shown raw; it is formatted through the name_template string resource.
	    name.setText(getString(R.string.name_template, user.getName()));

	    final TextView accountNumber = (TextView) findViewById(R.id.account_number);
	    accountNumber.setText(user.getAccount());
	}

	// btn_menu has no case in onClick, so its tap goes to the superclass handler.
	findViewById(R.id.btn_menu).setOnClickListener(this);
	findViewById(R.id.view_recent_activity).setOnClickListener(this);
	findViewById(R.id.update_details).setOnClickListener(this);
	findViewById(R.id.manage_preferences).setOnClickListener(this);

    }

    @Override
    public void onClick(final View v) {

	final PreferencesHelper preferencesHelper = PreferencesHelper.getInstance();

	switch (v.getId()) {

	case R.id.view_recent_activity:
	    // All three account pages open with the same flags (true, false, true); only the URL key
	    // differs.
	    startWebBasedActivity(preferencesHelper.getUrl(AviosUrlKeys.MY_ACCOUNT_STMT_MW_URL), true, false, true);
	    break;

	case R.id.update_details:
	    startWebBasedActivity( preferencesHelper.getUrl(AviosUrlKeys.MY_ACCOUNT_UPDATE_DETAILS_MW_URL), true, false, true);
	    break;

	case R.id.manage_preferences:
	    startWebBasedActivity( preferencesHelper.getUrl(AviosUrlKeys.MY_ACCOUNT_PREFERENCES_MW_URL), true, false, true);
	    break;

	default:
	    super.onClick(v);
	    break;

	}

    }

}
