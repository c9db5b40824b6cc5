/*
 * Shows the home screen: a timed, circular banner slider built from banners passed in the
 * launching intent, plus buttons that open web pages, the account screen, the collect screen, or a
 * login step before flight booking. Session state drives the account sublabel. onResume picks its
 * text and, when a session exists, registers a handler that resets it on expiry. onPause
 * unregisters that handler, stops the slider, and ends the user session if the activity is
 * finishing. A notification payload under notif_data, in the first or a later intent, opens its
 * URL in a web screen.
 */
package com.veltatia.avios.za.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.core.AviosApplication;
import com.veltatia.avios.za.core.image.GalleryItem;
import com.veltatia.avios.za.core.image.ImageUtils;
import com.veltatia.avios.za.core.image.slider.ImageSlidingManager;
import com.veltatia.avios.za.core.session.SessionManager;
import com.veltatia.avios.za.core.utils.AviosUrlKeys;
import com.veltatia.avios.za.core.utils.PreferencesHelper;
import com.veltatia.avios.za.core.web.UrlHandler;
import com.veltatia.avios.za.model.BannersResponse;
import com.veltatia.avios.za.view.components.CircularImageAdapter;
import com.veltatia.avios.za.view.components.PageControl;
import com.veltatia.avios.za.view.components.TimerCircularGallery;

import java.util.ArrayList;
import java.util.List;

/**
 * Home activity
 * 
 */
public class HomeActivity extends BaseAviosStoresLocatorActivity implements View.OnClickListener {

    /**
     * Intent extra key holding a serializable list of banners; a missing value is treated as an
     * empty list.
     */
    public static final String BANNERS_EXTRA = "banners";
    public static final int REQUEST_BOOK_FLIGHTS = 1;
    /**
     * Passed to LoginActivity as its source code, which LoginActivity uses as its result code
     * after a login with a start URL. That value is -1, the platform's RESULT_OK, so
     * onActivityResult sees request 1 with result -1.
     */
    public static final int REQUEST_BOOK_FLIGHTS_RESULT = -1;
    public static final int REQUEST_BOOK_HOTELS = 2;
    public static final int REQUEST_BOOK_HOTELS_RESULT = -2;

    private static final String IMAGES_FOLDER_NAME = "cachedBanners";
    /**
     * Banner URLs starting with this prefix go to the native URL handler instead of a web page.
     */
    private static final String NATIVE_URL_CALL = "aviosapp";
    private CircularImageAdapter adapter;
    private TextView myAccSublabel;
    private PageControl pager;
    private ArrayList<GalleryItem> items;
    private TimerCircularGallery gallery;
    private Handler sessionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen);

        // Only SESSION_EXPIRED is acted on. The handler is registered only in onResume, so
        // myAccSublabel is already set when a message arrives.
        sessionListener = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == SessionManager.SESSION_EXPIRED) {
                    myAccSublabel.setText(R.string.my_account_login_or_join);
                }
            }
        };

        pager = (PageControl) findViewById(R.id.pager);
        gallery = (TimerCircularGallery) findViewById(R.id.slider_gallery);
        gallery.setHorizontalFadingEdgeEnabled(false);

        // Opened from a notification or a native home link, Home gets no banners: it shows none.
        List<BannersResponse.Banner> banners = (List<BannersResponse.Banner>) getIntent().getSerializableExtra(BANNERS_EXTRA);
        initGallery(banners != null ? banners : new ArrayList<BannersResponse.Banner>());
        myAccSublabel = (TextView) findViewById(R.id.my_acc_sublabel);
        findViewById(R.id.btn_basket).setOnClickListener(this);
        findViewById(R.id.btn_account).setOnClickListener(this);
        findViewById(R.id.book_flights).setOnClickListener(this);
        findViewById(R.id.my_account).setOnClickListener(this);
        findViewById(R.id.btn_menu).setOnClickListener(this);
        findViewById(R.id.activate_my_card).setOnClickListener(this);
        findViewById(R.id.collect).setOnClickListener(this);

        // A notif_data extra holds a URL that is opened in a web screen once the home screen is
        // set up.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("notif_data")) {
                startWebBasedActivity((String) getIntent().getExtras().get("notif_data"), false);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the notif_data check below and later getIntent calls see
        // the new extras; the banner slider is not rebuilt from it.
        setIntent(intent);
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("notif_data")) {
                startWebBasedActivity((String) getIntent().getExtras().get("notif_data"), false);
            }
        }
    }

    /**
     * Builds one GalleryItem per banner, wires the circular adapter and page indicator, and routes
     * banner taps by URL. Each cache path is a string template filled with the external storage
     * directory, package name, folder name and the image URL's hashCode, so the same URL always
     * maps to the same file.
     */
    private void initGallery(final List<BannersResponse.Banner> banners) {
        items = new ArrayList<GalleryItem>();
        for (BannersResponse.Banner banner : banners) {
            String imageUrl = banner.getImage();
            items.add(new GalleryItem(imageUrl, getString(R.string.temp_home_gallery_dir, Environment
                    .getExternalStorageDirectory(), getPackageName(), IMAGES_FOLDER_NAME,
                    imageUrl.hashCode()), banner.getTitle(), banner.getContent()));
        }
        adapter = new CircularImageAdapter(this, items);
        gallery.setAdapter(adapter);
        gallery.setPageControl(pager);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no banners there is nothing to open. getRealPosition maps the circular
                // adapter's position back to an index into banners.
                if (banners.size() > 0) {
                    String url = banners.get(adapter.getRealPosition(position)).getUrl();
                    // Routing order: native-prefix URLs go to the native handler, then URLs
                    // containing the external-target marker open in the default activity for the
                    // URL, and anything else opens in the in-app web screen.
                    if (url.startsWith(NATIVE_URL_CALL)) {
                        UrlHandler.handleNativeUrl(HomeActivity.this, url);
                    } else if(url.contains(getString(R.string.target_external))) {
                        UrlHandler.openDefaultActivity(HomeActivity.this, url);
                    }else {
                        startWebBasedActivity(url, false, false, true);
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sessionManager.hasSession()) {
            sessionManager.registerListener(sessionListener);
            myAccSublabel.setText(R.string.you_and_your_avios_label);
        } else {
            myAccSublabel.setText(R.string.my_account_login_or_join);
        }
        // The slider manager is a shared singleton, so it is re-initialized on each resume with
        // this screen's items and the currently selected real position before auto-scrolling
        // starts. With zero banners none of this runs.
        if (adapter.getRealCount() > 0) {
            ImageSlidingManager.getInstance().setContext(getApplicationContext());
            ImageSlidingManager.getInstance().init(items,
                    adapter.getRealPosition(gallery.getSelectedItemPosition()), ImageUtils.ImageQuality.HIGH);
            gallery.startScrolling();
            ImageSlidingManager.getInstance().update();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sessionManager.unregisterListener(sessionListener);
        gallery.stopScrolling();
        // Leaving Home for good, for example with back, ends the user session; pausing for another
        // screen keeps it.
        if (isFinishing()) {
            sessionManager.endUserSession();
        }
    }

    @Override
    public void onClick(View v) {
        PreferencesHelper pref = PreferencesHelper.getInstance();
        switch (v.getId()) {
        case R.id.btn_basket:
            startWebBasedActivity(pref.getUrl(AviosUrlKeys.BASKET_MW_URL), false, false, true);
            break;
        case R.id.btn_account:
            startSessionBasedActivity(MyAccountActivity.class);
            break;
        case R.id.my_account:
            startSessionBasedActivity(MyAccountActivity.class);
            break;
        case R.id.collect:
            Intent intent = new Intent(this, CollectActivity.class);
            startActivity(intent);
            break;
        // Without a session, login comes first. LoginActivity gets the flights URL and the result
        // code to return, and onActivityResult opens the flights page when it reports back.
        case R.id.book_flights:
            AviosApplication application = (AviosApplication) getApplication();
            if (application.getSessionManager().hasSession()) {
                startWebBasedActivity(pref.getUrl(AviosUrlKeys.REDEEM_FLIGHTS_MW_URL), false, true,
                        true);
            } else {
                Intent loginIntent = new Intent(this, LoginActivity.class);
                loginIntent.putExtra(LoginActivity.START_URL_EXTRA, pref
                        .getUrl(AviosUrlKeys.REDEEM_FLIGHTS_MW_URL));
                loginIntent.putExtra(LoginActivity.REQUEST_SOURCE_EXTRA, REQUEST_BOOK_FLIGHTS_RESULT);
                startActivityForResult(loginIntent, REQUEST_BOOK_FLIGHTS);
            }
            break;
        case R.id.activate_my_card:
            startWebBasedActivity(pref.getUrl(AviosUrlKeys.ACTIVATE_CARD_URL), false, false, true);
            break;
        default:
            super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the request code and the source code handed to LoginActivity; any other result
        // goes to the base class.
        if (requestCode == REQUEST_BOOK_FLIGHTS && resultCode == REQUEST_BOOK_FLIGHTS_RESULT) {
            PreferencesHelper pref = PreferencesHelper.getInstance();
            startWebBasedActivity(pref.getUrl(AviosUrlKeys.REDEEM_FLIGHTS_MW_URL), false, true,
                    true);
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

}
