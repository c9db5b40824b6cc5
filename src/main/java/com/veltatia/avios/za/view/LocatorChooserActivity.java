/*
 * Lists chain stores read from the disk cache on a background task and lets each row open its
 * store link. onCreate starts the task, and its onPostExecute hands a non-null response to
 * updateItems, which swaps in a new adapter. A row tap routes the link by its target: native
 * handler, default external activity, or in-app web screen.
 */
package com.veltatia.avios.za.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.core.async.AsyncTaskResult;
import com.veltatia.avios.za.core.async.SafeAsyncTask;
import com.veltatia.avios.za.core.cache.DiskCache;
import com.veltatia.avios.za.core.web.UrlHandler;
import com.veltatia.avios.za.model.ChainStoresResponse;

import java.util.List;

public class LocatorChooserActivity extends BaseAviosStoresLocatorActivity {

    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locator_chooser_screen);
        
        findViewById(R.id.btn_menu).setOnClickListener(this);
        
        list = (ListView) findViewById(R.id.list);
        
        new LoadingChainStoresTask(this).execute();
    }

    private void updateItems(ChainStoresResponse response) {
        // Saving and restoring the list state around setAdapter keeps the scroll position when the
        // adapter is replaced.
        Parcelable state = list.onSaveInstanceState();
        list.setAdapter(new ChainStoresAdapter(this, response.getStores()));
        list.onRestoreInstanceState(state);
    }

    /**
     * Static, so it holds no implicit reference to the activity; it reaches the activity through
     * its base class's activity field.
     */
    private static class LoadingChainStoresTask extends
            SafeAsyncTask<Void, Void, ChainStoresResponse> {

        public LoadingChainStoresTask(LocatorChooserActivity activity) {
            super(activity);
        }

        @Override
        protected AsyncTaskResult<ChainStoresResponse> doInBackground(Void... params) {
            AsyncTaskResult<ChainStoresResponse> result;
            try {
                ChainStoresResponse response = DiskCache.getInstance().getChainStores();
                result = new AsyncTaskResult<ChainStoresResponse>(response);
            } catch (Exception e) {
                result = new AsyncTaskResult<ChainStoresResponse>(e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(AsyncTaskResult<ChainStoresResponse> result) {
            // The list is touched only when the activity is present, not finishing, and a response
            // was loaded. On error nothing is shown here.
            if (activity != null && !activity.isFinishing() && result.getResult() != null) {
                ChainStoresResponse response = result.getResult();
                LocatorChooserActivity locActivity = (LocatorChooserActivity) activity;
                locActivity.updateItems(response);
            }
            super.onPostExecute(result);
        }
    }

    private class ChainStoresAdapter extends ArrayAdapter<ChainStoresResponse.ChainStore> {

        /**
         * Field initializers run after the ArrayAdapter constructor returns, so getContext already
         * yields the context passed in.
         */
        private final LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        public ChainStoresAdapter(Context context, List<ChainStoresResponse.ChainStore> items) {
            super(context, R.layout.chain_store_item, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled rows are reused, and the row layout's root must be a TextView for the
                // cast below.
                convertView = layoutInflater.inflate(R.layout.chain_store_item, parent, false);
            }
            TextView view = (TextView) convertView;
            final ChainStoresResponse.ChainStore item = getItem(position);
            view.setText(getString(R.string.chain_store_template, item.getLabel()));
            // The listener is reset on every bind so a recycled row opens the item it now shows.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String target = item.getTarget();
                    String url = item.getUrl();
                    if ("native".equals(target)) {
                        UrlHandler.handleNativeUrl(LocatorChooserActivity.this, url);
                    } else if ("external".equals(target)) {
                        UrlHandler.openDefaultActivity(LocatorChooserActivity.this, url);
                    }else {
                        startWebBasedActivity(url, false);
                    }
                }
            });
            return convertView;
        }

    }

}
