/*
 * Shows the outcome of an Avios calculation: a header with the total passed in by the launching
 * intent, and a swipeable gallery of results fetched as JSON from a URL that is also passed in.
 * onCreate either restores the result list from saved state or starts CalculatorResultsTask, and
 * both paths end in initScreen, which installs the adapter and gallery listeners. From then on
 * handlePosition keeps the page indicator, details link and arrows in step with the selected
 * gallery item. The shared results list is set only by initScreen and is read by the click
 * handlers, the adapter and onSaveInstanceState. A session handler registered in onResume shows
 * the join link when the session expires.
 */
package com.veltatia.avios.za.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.core.async.AsyncTaskResult;
import com.veltatia.avios.za.core.async.DialogSafeAsyncTask;
import com.veltatia.avios.za.core.client.HttpDataClient;
import com.veltatia.avios.za.core.client.IDataClient;
import com.veltatia.avios.za.core.exceptions.DataException;
import com.veltatia.avios.za.core.image.ImageLoader;
import com.veltatia.avios.za.core.image.ImageUtils;
import com.veltatia.avios.za.core.parser.IParser;
import com.veltatia.avios.za.core.parser.JsonParser;
import com.veltatia.avios.za.core.session.SessionManager;
import com.veltatia.avios.za.core.utils.AviosUrlKeys;
import com.veltatia.avios.za.core.utils.Converter;
import com.veltatia.avios.za.core.utils.PreferencesHelper;
import com.veltatia.avios.za.model.CalculatorResults;
import com.veltatia.avios.za.view.components.CalculatorResultGalleryItem;
import com.veltatia.avios.za.view.components.PageControl;

import java.util.ArrayList;
import java.util.List;

public class CalculatorResultsActivity extends BaseDataReceivingActivity {
    /**
     * Folder segment of the cache path each gallery image is stored under (see getView).
     */
    private static final String CALC_RESULTS_FOLDER_NAME = "calc_results";
    /**
     * Bundle key for the loaded result list, so recreating the activity skips the network call.
     */
    private static final String RESULTS_KEY = "results";

    /**
     * Intent extra holding the results service URL; onCreate reads it unconditionally and passes
     * it to the task.
     */
    public static final String URL_EXTRA = "url_extra";
    /**
     * Intent extra holding the total Avios as an int; it is formatted into the header.
     */
    public static final String TOTAL_EXTRA = "total_extra";

    /**
     * Quality handed to ImageLoader for every gallery image.
     */
    private static final ImageUtils.ImageQuality IMAGE_QUALITY = ImageUtils.ImageQuality.HIGH;

    private TextView details;
    private View joinAvios;
    private View seeAllWays2Collect;
    private Gallery sliderGallery;
    private PageControl pager;
    private View leftArrow;
    private View rightArrow;

    private String url;

    /**
     * Null until initScreen runs; afterwards it is indexed by gallery positions, so it must match
     * the adapter's list.
     */
    private ArrayList<CalculatorResults.Result> results;

    private CalculatorResultsAdapter adapter;

    /**
     * Created in onCreate but registered with the session manager only in onResume, and only while
     * a session exists.
     */
    private Handler sessionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculator_results_screen); // Load XML screen

        // Runs on the main thread, so it may touch joinAvios directly; other message codes are
        // ignored.
        sessionListener = new Handler() {

            public void handleMessage(Message msg)
            {
                if (msg.what == SessionManager.SESSION_EXPIRED)
                {
                    joinAvios.setVisibility(View.VISIBLE);
                }
            }

        };

        Bundle extras = getIntent().getExtras();
        url = extras.getString(URL_EXTRA);

        int totalAvios = extras.getInt(TOTAL_EXTRA);

        // init static views
        findViewById(R.id.btn_menu).setOnClickListener(this);

        TextView header = (TextView) findViewById(R.id.header);

        // The formatted total is built first and then embedded in the results sentence, so its
        // exact text can be found again and styled.
        String totalAviosString = getString(R.string.avios_template, Converter.formatUsaNumber(totalAvios));
        String headerString = getString(R.string.avios_results_template, totalAviosString);
        SpannableString text = new SpannableString(headerString);
        // indexOf finds the first occurrence; e.g. a 10-character total found at index 6 gets
        // LimeText on characters 6 to 15, and the rest of the header stays plain.
        int valuePos = headerString.indexOf(totalAviosString);
        text.setSpan(new TextAppearanceSpan(this, R.style.LimeText), valuePos, valuePos + totalAviosString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        header.setText(text, TextView.BufferType.SPANNABLE);

        details = (TextView) findViewById(R.id.details_link);
        details.setOnClickListener(this);
        // Placeholder with an empty name until handlePosition fills in the selected result's link
        // name.
        details.setText(getString(R.string.details_template, ""));

        joinAvios = findViewById(R.id.join_avios);
        joinAvios.setOnClickListener(this);
        
        seeAllWays2Collect = findViewById(R.id.see_all_ways_2_collect);
        seeAllWays2Collect.setOnClickListener(this);

        sliderGallery = (Gallery) findViewById(R.id.slider_gallery);
        sliderGallery.setHorizontalFadingEdgeEnabled(true);

        pager = (PageControl) findViewById(R.id.pager);

        leftArrow = findViewById(R.id.left_arrow);
        leftArrow.setOnClickListener(this);

        rightArrow = findViewById(R.id.right_arrow);
        rightArrow.setOnClickListener(this);

        // A restored list is shown directly; without one, a fresh request is made.
        if (savedInstanceState != null && savedInstanceState.containsKey(RESULTS_KEY)) {
            initScreen((ArrayList<CalculatorResults.Result>) savedInstanceState.getSerializable(RESULTS_KEY));
        } else {
            loadData();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only once loaded; if the activity is recreated before then, the results are
        // requested again.
        if (results != null) {
            outState.putSerializable(RESULTS_KEY, results);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Listening for expiry makes sense only when there is a session; with none, the join link
        // is shown straight away.
        if (sessionManager.hasSession()) {
            sessionManager.registerListener(sessionListener);
            joinAvios.setVisibility(View.GONE);
        } else {
            joinAvios.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadData() {
        // The dialog id matches the case in onCreateDialog, which builds the progress dialog
        // around this task.
        asyncTask = new CalculatorResultsTask(R.id.calculator_get_results_dialog, this);
        asyncTask.execute(url);
    }

    @Override
    protected void onDestroy() {
        // Stops pending image downloads for gallery items before the activity goes away.
        ImageLoader.getInstance().cancelLoadingImages();
        super.onDestroy();
    }

    @Override
    public void handleNetworkAppeared() {
        super.handleNetworkAppeared();
        // Redrawing the items calls getView again, which requests each visible image once more
        // after connectivity returns.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        PreferencesHelper helper = PreferencesHelper.getInstance();
        switch (v.getId()) {
            case R.id.left_arrow:
                // Steps the selection by one with animation; handlePosition hides the arrow at
                // each end, so the step stays within the list.
                sliderGallery.setSelection(sliderGallery.getSelectedItemPosition() - 1, true);
                break;
            case R.id.right_arrow:
                sliderGallery.setSelection(sliderGallery.getSelectedItemPosition() + 1, true);
                break;
            case R.id.details_link:
                // The details link opens the page of whichever result is currently selected, if any.
                if (sliderGallery.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
                    startWebBasedActivity(results.get(sliderGallery.getSelectedItemPosition()).getUrl(), false);
                }
                break;
            case R.id.see_all_ways_2_collect:
                startActivity(new Intent(this, CollectActivity.class));
                break;
            case R.id.join_avios:
                // Join link target comes from the stored URL preferences, not from the results.
                startWebBasedActivity(helper.getUrl(AviosUrlKeys.JOIN_AVIONS_NEW_MW_URL), false);
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case R.id.calculator_get_results_dialog:
                // Progress dialog tied to the current asyncTask; other ids go to the base class.
                dialog = createAsyncTaskProgress(id, asyncTask);
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    private void initScreen(ArrayList<CalculatorResults.Result> results) {
        this.results = results;

        // One page dot per result.
        pager.setPageSize(results.size());

        adapter = new CalculatorResultsAdapter(this, results);

        sliderGallery.setAdapter(adapter);

        sliderGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection change, whether from a swipe, an arrow or the adapter, updates
                // the pager, details link and arrows.
                handlePosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        
        sliderGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String url = results.get(sliderGallery.getSelectedItemPosition()).getUrl();
		        // A link is opened only when it is non-null, non-empty and not the literal text
		        // "null".
		        if (url != null && !TextUtils.isEmpty(url) && !url.equals("null"))
		        {
		        	startWebBasedActivity(url, false, false, true);
		        }
				
			}
		} );

    }
    /**
     * Worked example with 3 results: position 0 shows only the right arrow, 1 shows both, 2 shows
     * only the left; with 0 or 1 results both arrows are hidden.
     */
    private void handlePosition(int position) {
        pager.setPageIndex(position);

        // The details link is hidden when the selected result has no link name; otherwise its text
        // is rebuilt from that name.
        String urlName = results.get(sliderGallery.getSelectedItemPosition()).getUrlName();
        if (TextUtils.isEmpty(urlName)) {
            details.setVisibility(View.GONE);
        } else {
            details.setVisibility(View.VISIBLE);
            details.setText(getString(R.string.details_template, urlName));
        }

        if (results.size() <= 1) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
        } else {
            if (position == 0) {
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.VISIBLE);
            } else if (position == results.size() - 1) {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.GONE);
            } else {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Gallery adapter over the shared results list, inflating calculator_result_item rows as
     * CalculatorResultGalleryItem views.
     */
    public class CalculatorResultsAdapter extends ArrayAdapter<CalculatorResults.Result> {

        private final LayoutInflater layoutInflater;

        public CalculatorResultsAdapter(Context context, List<CalculatorResults.Result> objects) {
            super(context, R.layout.calculator_result_item, objects);
            layoutInflater = LayoutInflater.from(getContext());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Reuses a recycled view when offered and inflates a new one only when none is
            // available.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.calculator_result_item, parent, false);
            }
            CalculatorResultGalleryItem resultView = (CalculatorResultGalleryItem) view;
            CalculatorResults.Result item = getItem(position);
            resultView.setName(item.getName());
            resultView.setDescription(item.getDescription());
            ImageView imageView = resultView.getImage();
            // The cache file path is built from the external storage directory, package name,
            // folder name and the hash of the image URL, so each distinct URL maps to its own
            // file; getImage must be non-null here.
            ImageLoader.getInstance().loadImageToImageView(item.getImage(), getContext().getString(
                    R.string.temp_calc_results_dir,
                    Environment.getExternalStorageDirectory(),
                    getContext().getPackageName(),
                    CALC_RESULTS_FOLDER_NAME,
                    item.getImage().hashCode()), imageView, IMAGE_QUALITY);

            return view;
        }
    }

    /**
     * Static nested task: it reaches the activity only through the base class's activity field,
     * which onPostExecute checks for null.
     */
    private static class CalculatorResultsTask extends DialogSafeAsyncTask<String, Void, CalculatorResults> {

        public CalculatorResultsTask(int id, CalculatorResultsActivity activity) {
            super(id, activity);
        }

        @Override
        protected AsyncTaskResult<CalculatorResults> doInBackground(String... params) {
            // Exactly one URL parameter is required; anything else fails fast.
            if (params == null || params.length != 1) {
                throw new IllegalArgumentException("Incorrect usage of task: URL must be provided.");
            }
            String url = params[0];
            AsyncTaskResult<CalculatorResults> result;
            try {
                // Download and parse run on the background thread; a DataException is stored in
                // the result instead of being thrown, so it can be handled on the UI thread.
                IDataClient dataClient = new HttpDataClient();
                String response = dataClient.getData(url);
                IParser parser = new JsonParser();
                CalculatorResults calcResults = parser.getResponseEntity(response, CalculatorResults.class);
                result = new AsyncTaskResult<CalculatorResults>(calcResults);
            } catch (DataException dataException) {
                result = new AsyncTaskResult<CalculatorResults>(dataException);
            }
            return result;
        }

        @Override
        protected void onPostExecute(AsyncTaskResult<CalculatorResults> result) {

            // With no attached activity the result is dropped and only the base handling runs.
            CalculatorResultsActivity activity = (CalculatorResultsActivity) this.activity;
            if (activity != null) {
                DataException dataException = (DataException) result.getError();
                if (dataException == null) {
                    CalculatorResults calcResults = result.getResult();
                    // A response that parsed but carries an error flag counts as a server error,
                    // not as data.
                    if (calcResults.hasError()) {
                        activity.handleServerResponseException();
                    } else {
                        activity.initScreen(calcResults.getResults());
                    }

                } else {
                    activity.handleDataException(dataException);
                }
            }
            // The base handling runs after the activity has been updated.
            super.onPostExecute(result);
        }
    }
}
