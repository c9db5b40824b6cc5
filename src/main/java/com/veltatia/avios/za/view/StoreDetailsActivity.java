/*
 * Shows one store's name, address and phone, each read from a string extra under the public keys
 * below; StoreLocatorActivity's list fills them. The menu button's clicks go to BaseActivity.
 */
package com.veltatia.avios.za.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltatia.avios.za.R;

public class StoreDetailsActivity extends BaseActivity {
    /**
     * Shared key names: the sender and this screen must use the same constants.
     */
    public static final String STORE_NAME_EXTRA = "store_name";
    public static final String STORE_ADDRESS_EXTRA = "store_address";
    public static final String STORE_PHONE_EXTRA = "store_phone";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_details_screen);
        findViewById(R.id.btn_menu).setOnClickListener(this);
        if (getIntent() != null) {
            TextView nameView = (TextView) findViewById(R.id.store_name);
            nameView.setText(getIntent().getStringExtra(STORE_NAME_EXTRA));
            TextView addressView = (TextView) findViewById(R.id.store_address);
            addressView.setText(getIntent().getStringExtra(STORE_ADDRESS_EXTRA));
            TextView phoneView = (TextView) findViewById(R.id.store_phone);
            phoneView.setText(getIntent().getStringExtra(STORE_PHONE_EXTRA));
        }
    }

    @Override
    public void onClick(View v) {
        // No cases yet, so every click, the menu button's included, reaches BaseActivity.
        switch (v.getId()) {

        }
        super.onClick(v);
    }
}
