/*
 * Lists ways to collect Avios as an expandable list grouped by partner title. CollectInitTask
 * fetches JSON from a URL taken from preferences, initExpandableList groups the items by title in
 * first-seen order, and ExtendableCollectAdapter draws each group row with a logo and open or
 * closed decorations and each child row as HTML in a non-interactive WebView. Only one group stays
 * open, because the expand listener collapses the one expanded before. Tapping a child either
 * opens its link in a web screen or, for links with the native prefix, runs the inherited store
 * search. Network and server failures show dialogs, and a failed load is retried when the network
 * returns.
 */
package com.veltatia.avios.za.view;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.core.AviosApplication;
import com.veltatia.avios.za.core.api.IDataReceivingHandler;
import com.veltatia.avios.za.core.async.AsyncTaskResult;
import com.veltatia.avios.za.core.async.DialogSafeAsyncTask;
import com.veltatia.avios.za.core.async.SafeAsyncTask;
import com.veltatia.avios.za.core.client.HttpDataClient;
import com.veltatia.avios.za.core.client.IDataClient;
import com.veltatia.avios.za.core.exceptions.DataException;
import com.veltatia.avios.za.core.exceptions.NetworkException;
import com.veltatia.avios.za.core.exceptions.ServerResponseException;
import com.veltatia.avios.za.core.image.ImageUtils;
import com.veltatia.avios.za.core.parser.IParser;
import com.veltatia.avios.za.core.parser.JsonParser;
import com.veltatia.avios.za.core.utils.AviosUrlKeys;
import com.veltatia.avios.za.core.utils.PreferencesHelper;
import com.veltatia.avios.za.model.CollectItem;
import com.veltatia.avios.za.view.components.CollectPartnerExpandableListItem;
import com.veltatia.avios.za.view.components.UntouchableWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CollectActivity extends BaseAviosStoresLocatorActivity implements IDataReceivingHandler {
    /**
     * Link prefix marking entries handled inside the app instead of opened as web pages.
     */
    private final String NATIVE_URL_CALL = "aviosapp";
    public static final String COLLECT_RESULTS_FOLDER_NAME = "collect_results";
    public static final ImageUtils.ImageQuality IMAGE_QUALITY = ImageUtils.ImageQuality.HIGH;
    /**
     * Placeholder shown while a partner logo downloads.
     */
    public static final int DEFAULT_LOADING_IMAGE = R.drawable.ic_loading_collect;
    /**
     * Drawable used when a partner has no logo URL.
     */
    public static final int DEFAULT_LOGO = R.drawable.transparent;
    /**
     * Latest load task, kept so onCreateDialog can build its progress dialog and
     * handleNetworkAppeared can check whether it failed.
     */
    protected SafeAsyncTask<String, ?, ?> asyncTask;
    /**
     * Starts at 0, so the first expansion of any other group also collapses group 0, which does
     * nothing if it was closed.
     */
    private int lastExpandedGroupPosition;
    private ExpandableListView partnersListView;
    
    protected ImageView lastArrowUpView; 
    protected ImageView lastDividerView;
    protected ImageView lastDividerOpenedView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_screen); // Load XML screen
        findViewById(R.id.btn_menu).setOnClickListener(this);
        partnersListView = (ExpandableListView) findViewById(R.id.exListView);
        partnersListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {

                // E.g. group 2 is open and group 5 is expanded: group 2 is collapsed and 5 is
                // remembered; re-expanding the same group collapses nothing.
                if (groupPosition != lastExpandedGroupPosition) {
                    partnersListView.collapseGroup(lastExpandedGroupPosition);
                }
                lastExpandedGroupPosition = groupPosition;
            }
        });

        loadData();
    }

    @Override
    public void loadData() {
        PreferencesHelper helper = PreferencesHelper.getInstance();
        asyncTask = new CollectInitTask(R.id.collect_init_dialog, this);
        // Service URL is read from stored preferences under the collect key.
        asyncTask.execute(helper.getUrl(AviosUrlKeys.NEW_COLLECT_WS_URL));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == R.id.collect_init_dialog) {
            return createAsyncTaskProgress(id, asyncTask);
        }
        return super.onCreateDialog(id);
    }

    /**
     * Example: items titled A, B, A give titles [A, B] and map A to [first, third], B to [second];
     * the titles list keeps group order, since the HashMap has none.
     */
    public void initExpandableList(ArrayList<CollectItem> results) {
        ArrayList<String> titles = new ArrayList<String>();
        Map<String, ArrayList<CollectItem>> map = new HashMap<String, ArrayList<CollectItem>>();

        for (CollectItem item : results) {
            if (map.containsKey(item.getTitle())) {
                map.get(item.getTitle()).add(item);
            } else {
                map.put(item.getTitle(), new ArrayList<CollectItem>());
                titles.add(item.getTitle());
                map.get(item.getTitle()).add(item);
            }
        }

        ExtendableCollectAdapter adapter = new ExtendableCollectAdapter(this, map, titles);
        partnersListView.setAdapter(adapter);
    }
    
    @Override
    public void handleNetworkDisconnectedException() {
        showDialog(R.id.connection_failure_dialog);
    }
    
    @Override
    public void handleServerResponseException() {
        showDialog(R.id.server_error_dialog);
    }
    
    @Override
    public void handleNetworkAppeared() {
        removeDialog(R.id.connection_failure_dialog);
        removeDialog(R.id.server_error_dialog);

        // Reloads only when the last task has finished with an error and the application reports
        // the network as available; a running or successful load is left alone.
        if (asyncTask != null && AsyncTask.Status.FINISHED == asyncTask.getStatus() && asyncTask.getAsyncTaskResult().getError() != null
                && ((AviosApplication) getApplication()).isNetworkAvailable().get()) {
            loadData();
        }
    }

    @Override
    public void handleNetworkDisappeared() {
    }
    
    @Override
    public void handleDataException(DataException dataException) {
        // A NetworkException, or any DataException while offline, is shown as a connection
        // failure; other exceptions besides ServerResponseException show no dialog.
        if (dataException instanceof NetworkException || !((AviosApplication) getApplication()).isNetworkAvailable().get()) { 
            handleNetworkDisconnectedException();   
            
        } else if (dataException instanceof ServerResponseException) {
            handleServerResponseException();
        }
    }

    /**
     * Adapter over the title list and title-to-items map built in initExpandableList; group
     * positions index titles, child positions index that title's list.
     */
    public class ExtendableCollectAdapter extends BaseExpandableListAdapter {

        private final Map<String, ArrayList<CollectItem>> map;
        private final Context context;
        private final ArrayList<String> titles;

        public ExtendableCollectAdapter(Context context, Map<String, ArrayList<CollectItem>> collectionList, ArrayList<String> titles) {
            this.context = context;
            this.map = collectionList;
            this.titles = titles;
        }

        @Override
        public CollectItem getChild(int groupPosition, int childPosition) {
            return map.get(titles.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            CollectItem partnerLink = map.get(titles.get(groupPosition)).get(childPosition);
            // Child ids come from item hash codes, which hasStableIds declares stable.
            return partnerLink.hashCode();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return map.get(titles.get(groupPosition)).size();
        }

        @Override
        public ArrayList<CollectItem> getGroup(int groupPosition) {
            return map.get(titles.get(groupPosition));
        }

        @Override
        public int getGroupCount() {
            return titles.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group ids are the title's hash code, so equal titles share one id, matching the
            // merging done when grouping.
            return titles.get(groupPosition).hashCode();
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.expendable_list_partner_main_view, null);
            }
            CollectPartnerExpandableListItem view = (CollectPartnerExpandableListItem) convertView;
            ArrayList<CollectItem> partnerLinkList = getGroup(groupPosition);
            // Name and logo come from the group's first item; grouping guarantees each group has
            // at least one.
            view.setPartnerName(partnerLinkList.get(0).getTitle());
            // An empty logo string shows the transparent drawable; otherwise the logo URL is
            // loaded with the loading image shown meanwhile.
            if (partnerLinkList.get(0).getlogo().equalsIgnoreCase("")) {
                view.setPartnerImage(DEFAULT_LOGO);
            } else {
                view.setPartnerImage(partnerLinkList.get(0).getlogo(), DEFAULT_LOADING_IMAGE);
            }
            
            // Expanded rows show the up arrow and the open divider; collapsed rows show the plain
            // divider.
            if (isExpanded) {
                view.getArrowUpView().setVisibility(View.VISIBLE);
                view.getDividerView().setVisibility(View.GONE);
                view.getDividerOpenedView().setVisibility(View.VISIBLE);              
            } else {
                view.getArrowUpView().setVisibility(View.GONE);
                view.getDividerView().setVisibility(View.VISIBLE);
                view.getDividerOpenedView().setVisibility(View.GONE);
                
            }

            return convertView;
        }
        
        @TargetApi(11)
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each newly inflated row gets a ViewHolder and a one-time WebView setup; recycled
            // rows reuse both through the tag.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.expandable_list_partner_link_item_view, null);
                holder = new ViewHolder();
                holder.childView = convertView.findViewById(R.id.child);
                holder.webView = (UntouchableWebView) convertView.findViewById(R.id.ex_earn_rate);
                holder.webView.setBackgroundColor(Color.TRANSPARENT);
                
                // setLayerType exists only from API 11 (Honeycomb), hence the version check and
                // the TargetApi annotation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    holder.webView.setLayerType(android.view.View.LAYER_TYPE_SOFTWARE, null);
                }
                
                // The WebView takes no clicks or focus, so taps fall through to childView's
                // listener.
                holder.webView.setClickable(false);
                holder.webView.setLongClickable(false);
                holder.webView.setFocusable(false);
                holder.webView.setFocusableInTouchMode(false);
                holder.webView.getSettings().setDefaultTextEncodingName("utf-8");
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Set on every bind, because a recycled row may now stand for a different group and
            // child.
            holder.childView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String url = getChild(groupPosition, childPosition).getLink();
                    // Native links run the inherited store search; isPickNPay is set when the link
                    // starts with the store-locator URL stored under the native store key.
                    if (url.startsWith(NATIVE_URL_CALL)) {
                        PreferencesHelper prefs = PreferencesHelper.getInstance();
                        isPickNPay = url.startsWith(prefs.getUrl(AviosUrlKeys.NATIVE_TESCO_STORE_LOC));
                        findStores();
                    } else {
                        startWebBasedActivity(getChild(groupPosition, childPosition).getLink(), false);
                    }
                }
            });
            
            // The child's link text is HTML, rendered without a base URL.
            String data = getChild(groupPosition, childPosition).getLinkText();
            holder.webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
            holder.webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are selectable, so taps on them reach the row listener.
            return true;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

    }

    /**
     * Static nested task that downloads the collect list and hands it to the activity on the UI
     * thread.
     */
    private static class CollectInitTask extends DialogSafeAsyncTask<String, Void, ArrayList<CollectItem>> {

        public CollectInitTask(int id, CollectActivity activity) {
            super(id, activity);
        }

        @Override
        protected AsyncTaskResult<ArrayList<CollectItem>> doInBackground(String... params) {
            // Exactly one URL parameter is required; anything else fails fast.
            if (params == null || params.length != 1) {
                throw new IllegalArgumentException("Incorrect usage of task: URL must be provided.");
            }
            String url = params[0];
            AsyncTaskResult<ArrayList<CollectItem>> result;
            try {
                // The fetch and the collect-specific parse run in the background; a DataException
                // becomes an error result instead of propagating.
                IDataClient dataClient = new HttpDataClient();
                String response = dataClient.getData(url);
                IParser parser = new JsonParser();
                ArrayList<CollectItem> collectResult = parser.getCollectResponse(response);
                result = new AsyncTaskResult<ArrayList<CollectItem>>(collectResult);
            } catch (DataException dataException) {
                result = new AsyncTaskResult<ArrayList<CollectItem>>(dataException);
            }
            return result;
        }

        @Override
        protected void onPostExecute(AsyncTaskResult<ArrayList<CollectItem>> result) {
            // With no attached activity the list is dropped and only the base handling runs.
            CollectActivity activity = (CollectActivity) this.activity;
            if (activity != null) {
                DataException dataException = (DataException) result.getError();
                // With no error, the parsed list goes straight into the grouping step; errors are
                // sent to handleDataException.
                if (dataException == null) {
                    ArrayList<CollectItem> results = result.getResult();
                    activity.initExpandableList(results);
                } else {
                    activity.handleDataException(dataException);
                }
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Caches the clickable row container and its WebView on each inflated child view.
     */
    private class ViewHolder {
        View childView;
        UntouchableWebView webView;
    }

}
