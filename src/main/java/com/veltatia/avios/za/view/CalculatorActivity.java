/*
 * Avios calculator screen: it gets a list of sliders from a web service in a background task, or
 * from the saved instance state, and pairs each slider with a matching CalculatorItem constant.
 * The pairs back both a cover flow of icons and a gallery of text descriptions, and the two
 * widgets mirror each other's selection. A seek bar changes the selected value index of the
 * current item, which updates that item's count row, the gallery text and the running Avios total.
 * The selected indices live in the enum constants, are saved to and restored from the Bundle, and
 * are sent as the query values when the calculate button opens the results screen.
 */
package com.veltatia.avios.za.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.core.async.AsyncTaskResult;
import com.veltatia.avios.za.core.async.DialogSafeAsyncTask;
import com.veltatia.avios.za.core.client.HttpDataClient;
import com.veltatia.avios.za.core.client.IDataClient;
import com.veltatia.avios.za.core.exceptions.DataException;
import com.veltatia.avios.za.core.parser.IParser;
import com.veltatia.avios.za.core.parser.JsonParser;
import com.veltatia.avios.za.core.utils.AviosUrlKeys;
import com.veltatia.avios.za.core.utils.Converter;
import com.veltatia.avios.za.core.utils.PreferencesHelper;
import com.veltatia.avios.za.model.CalculatorInit;
import com.veltatia.avios.za.model.Slider;
import com.veltatia.avios.za.view.components.CoverFlow;
import com.veltatia.avios.za.view.components.CustomSeekBar;
import com.veltatia.avios.za.view.components.PageControl;
import com.veltatia.avios.za.view.components.SliderGalleryItem;

import java.util.ArrayList;
import java.util.List;

// *******************************************************************
// CalculatorActivity (class)
// *******************************************************************
public class CalculatorActivity extends BaseDataReceivingActivity {
    /**
     * Minimum Avios for car hire when the computed value is above zero; e.g. 0.1 × 2000 = 200 is
     * raised to 500, while 0 stays 0.
     */
    private static final int DEFAULT_CAR_HIRE_VALUE = 500;
    /**
     * Bundle keys. SLIDERS_KEY holds the serialized slider list and its presence decides between
     * restoring and reloading; the other keys hold each item's selected slider index.
     */
    private static final String SLIDERS_KEY = "sliders";
    private static final String GROCERY_KEY = "grocery";
    private static final String CREDIT_CARDS_KEY = "credit_cards";
    private static final String FUEL_KEY = "fuel";
    private static final String FLIGHTS_KEY = "flights";
    private static final String HOLIDAYS_KEY = "holidays";
    private static final String ONLINE_SHOPPING_KEY = "online_shopping";
    private static final String CAR_HIRE_KEY = "car_hire";
    /**
     * Used to blank the URL format arguments and as the calcItemToWsValue result for items the
     * server did not send.
     */
    private static final String EMPTY = ""; 
    
    /**
     * Category rows; fillItems sets a row VISIBLE only when a slider for that category arrived.
     */
    private View groceryRow;
    private View carHireRow;
    private View credicCardsRow;
    private View fuelRow;
    private View shoppingRow;
    private View flightsRow;
    private View holidaysRow;
    
    /**
     * The cover flow and sliderGallery share the same items list and keep each other's selection
     * in step; the arrows step the gallery.
     */
    private CoverFlow coverFlow;
    private ViewSwitcher calcSwitcher;
    private CustomSeekBar seekBar;
    private View leftArrow;
    private View rightArrow;
    private Gallery sliderGallery;
    private PageControl pager;
    
    /**
     * Per-category value labels; fuel and flights show a bare number, the others go through
     * rand_template.
     */
    private TextView groceryCount;
    private TextView carHireCount;
    private TextView creditCount;
    private TextView fuelCount;
    private TextView shoppingCount;
    private TextView flightsCount;
    private TextView holidaysCount;
    
    private TextView totalAvios;
    
    /**
     * sliders is the raw list as received, kept so it can be saved; items is the filtered list of
     * pairs in server order, which backs both adapters and is null until initScreen runs.
     */
    private ArrayList<Slider> sliders;
    private ArrayList<Pair<Slider, CalculatorItem>> items;
    private SliderAdapter sliderAdapter;
    
    /**
     * Last total from recalculateTotal, passed to the results screen on calculate.
     */
    private int totalAviosValue;
    
    TextView termsCond;
    
    /**
     * Threshold read from preferences when the activity is created; recalculateTotal compares the
     * total against it to choose the switcher child.
     */
    private int unlocValue;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculator_screen);
        
        unlocValue = PreferencesHelper.getInstance().getCalcValue();
                
        findViewById(R.id.btn_menu).setOnClickListener(this);
        findViewById(R.id.btn_basket).setOnClickListener(this);
        findViewById(R.id.btn_account).setOnClickListener(this);
        
        coverFlow = (CoverFlow) findViewById(R.id.cover_flow);
        coverFlow.setHorizontalFadingEdgeEnabled(true);
        
        calcSwitcher = (ViewSwitcher) findViewById(R.id.calculate_switcher);
        // Measuring every child lets the switcher size itself to the larger child, so flipping
        // between them later does not change its height.
        calcSwitcher.setMeasureAllChildren(true);
        calcSwitcher.setDisplayedChild(0);
        
        seekBar = (CustomSeekBar) findViewById(R.id.seekbar);
        
        leftArrow = findViewById(R.id.left_arrow);
        leftArrow.setOnClickListener(this);
        
        rightArrow = findViewById(R.id.right_arrow);
        rightArrow.setOnClickListener(this);
        
        sliderGallery = (Gallery) findViewById(R.id.slider_gallery);
        pager = (PageControl) findViewById(R.id.pager);
        
        groceryRow = findViewById(R.id.grocery_row);
        credicCardsRow = findViewById(R.id.credit_cards_row);
        fuelRow = findViewById(R.id.fuel_row);
        shoppingRow = findViewById(R.id.online_shopping_row);
        flightsRow = findViewById(R.id.flights_row);
        holidaysRow = findViewById(R.id.holidays_row);
        carHireRow = findViewById(R.id.car_hire_row);
        
        groceryCount = (TextView) findViewById(R.id.grocery_count);
        creditCount = (TextView) findViewById(R.id.credit_cards_count);
        fuelCount = (TextView) findViewById(R.id.fuel_count);
        shoppingCount = (TextView) findViewById(R.id.online_shopping_count);
        flightsCount = (TextView) findViewById(R.id.flights_count);
        holidaysCount = (TextView) findViewById(R.id.holidays_count);
        carHireCount = (TextView) findViewById(R.id.car_hire_count);
        
        totalAvios = (TextView) findViewById(R.id.total_avios);
        
        
        // Zero placeholders shown until initScreen replaces them with real values.
        groceryCount.setText(getString(R.string.rand_template, 0));
        creditCount.setText(getString(R.string.rand_template, 0));
        fuelCount.setText(Integer.toString(0));
        shoppingCount.setText(getString(R.string.rand_template, 0));
        flightsCount.setText(Integer.toString(0));
        holidaysCount.setText(getString(R.string.rand_template, 0));
        carHireCount.setText(getString(R.string.rand_template, 0));
        
        totalAvios.setText(getString(R.string.total_avios_template, 0));
        
        termsCond = (TextView) findViewById(R.id.terms_and_conditions);
        termsCond.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        termsCond.setOnClickListener(this);
        
        findViewById(R.id.btn_calculate).setOnClickListener(this);
        
        // Must run before initScreen, which reads each item's selected index to fill the labels
        // and the total.
        fillCalculatorItems(savedInstanceState);
        
        // A saved slider list skips the network request. onSaveInstanceState writes it only after
        // data has loaded, so a state saved before that point triggers loadData again.
        if (savedInstanceState != null && savedInstanceState.containsKey(SLIDERS_KEY)) {
            initScreen((ArrayList<Slider>)savedInstanceState.getSerializable(SLIDERS_KEY));
        } else {
            loadData();
        }
    }
    
    /**
     * A fresh start resets every index to 0. On restore, Bundle.getInt returns 0 for a missing
     * key, so categories that were never saved also fall back to the first value.
     */
    private void fillCalculatorItems(final Bundle savedState) {
        if (savedState == null) {
            for (CalculatorItem item : CalculatorItem.values()) {
                item.setSelectedSliderIndex(0);
            }
        } else {
            CalculatorItem.GROCERY.setSelectedSliderIndex(savedState.getInt(GROCERY_KEY));
            CalculatorItem.CREDIT_CARDS.setSelectedSliderIndex(savedState.getInt(CREDIT_CARDS_KEY));
            CalculatorItem.FUEL.setSelectedSliderIndex(savedState.getInt(FUEL_KEY));
            CalculatorItem.ONLINE_SHOPPING.setSelectedSliderIndex(savedState.getInt(ONLINE_SHOPPING_KEY));
            CalculatorItem.FLIGTHS.setSelectedSliderIndex(savedState.getInt(FLIGHTS_KEY));
            CalculatorItem.HOLIDAYS.setSelectedSliderIndex(savedState.getInt(HOLIDAYS_KEY));
            CalculatorItem.CAR_HIRE.setSelectedSliderIndex(savedState.getInt(CAR_HIRE_KEY));
        }
    }

    /* (non-Javadoc)
     * @see com.veltatia.avios.za.view.BaseDataReceivingActivity#loadData()
     */
    @Override
    public void loadData() {
        // The URL template is formatted with seven empty strings, so the first request sends no
        // amounts. The response reaches initScreen through CalculatorInitTask.onPostExecute.
        String url = PreferencesHelper.getInstance().getUrl(AviosUrlKeys.CALCULATOR_WS_URL);
        url = String.format(url, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY);
        // Kept in the inherited asyncTask field, which onCreateDialog hands to the progress dialog
        // shown for this dialog id.
        asyncTask = new CalculatorInitTask(R.id.calculator_init_dialog, this);
        asyncTask.execute(url);
    }
    
    /**
     * Order matters: fillItems must build items before the pager size and the adapters use it. The
     * two selection listeners each call handlePosition, then move the other widget only when its
     * position differs, which stops the selections from bouncing back and forth.
     */
    private void initScreen(final ArrayList<Slider> sliders) {
        this.sliders = sliders;
        fillItems();
        
        pager.setPageSize(items.size());
        
        coverFlow.setAdapter(new CoverFlowAdapter(this, items));
        coverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                handlePosition(position);
                // Without this check, the gallery's callback would set the cover flow again, and
                // the two widgets would keep re-selecting each other.
                if (position != sliderGallery.getSelectedItemPosition()) {
                    sliderGallery.setSelection(position, true);
                }
            }
            
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        
        sliderAdapter = new SliderAdapter(this, items);
        sliderGallery.setAdapter(sliderAdapter);
        sliderGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                handlePosition(position);
                if (position != coverFlow.getSelectedItemPosition()) {
                    coverFlow.setSelection(position, true);
                }
            }
            
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        
        // Fills each visible label from the item's current index, so restored selections show
        // straight away. The index must lie within that slider's values list.
        String value;
        for (Pair<Slider, CalculatorItem> item : items) {
            value = item.first.getValues().get(item.second.getSelectedSliderIndex());
            value = Converter.formatUsaString(value);
            updateAvios(item.second, value);
        }
        
        recalculateTotal();
    }
    
    /**
     * Moves the pager dot, rebinds the seek bar to the item at this position and sets the arrows.
     * With 5 items, position 0 hides the left arrow, 4 hides the right one and 2 shows both.
     */
    private void handlePosition(final int position) {
        pager.setPageIndex(position);
        updateSlider(sliderAdapter.getItem(position));
        if (items.size() == 0) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
        } else if (position == 0) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.VISIBLE);
        } else if (position == items.size() - 1) {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.GONE);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * The listener is cleared before setParams. Any progress event raised while the value list is
     * swapped then reaches no listener, so it cannot overwrite the previously shown item's index.
     */
    private void updateSlider(final Pair<Slider, CalculatorItem> tag) {
        final CalculatorItem calcItem = tag.second;
        final Slider sliderItem = tag.first;
        
        seekBar.setOnProgressChangeListener(null);
        seekBar.setParams(sliderItem.getValues());
        
        seekBar.setOnProgressChangeListener(new SeekBar.OnSeekBarChangeListener() {
            
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
            
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            
            // Progress is used directly as an index into this slider's values. The gallery is
            // notified so its description redraws with the new value, then the label and total are
            // refreshed.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                calcItem.setSelectedSliderIndex(progress);
                String value = sliderItem.getValues().get(progress);
                value = Converter.formatUsaString(value);
                sliderAdapter.notifyDataSetChanged();
                updateAvios(calcItem, value);
                recalculateTotal();
            }
        });
        
        // Set last, with the new listener attached. Any progress callback this raises writes the
        // same index back and refreshes the texts.
        seekBar.setCurrentIndex(calcItem.getSelectedSliderIndex());
    }

    /**
     * Each slider's id is matched to an enum constant by idToItem, and unknown ids are dropped.
     * Server order is kept. Two sliders with the same id would both be added and would share that
     * constant's single selected index.
     */
    private void fillItems() {
        items = new ArrayList<Pair<Slider, CalculatorItem>>();
        CalculatorItem calcItem;
        
        for (Slider slider : sliders) {
            calcItem = CalculatorItem.idToItem(slider.getId());
            
            // sliders with an unknown id are skipped
            if (calcItem == null) {
                continue;
            }
            
            switch (calcItem) {
            case GROCERY:
                groceryRow.setVisibility(View.VISIBLE);
                break;
            case CAR_HIRE:
                carHireRow.setVisibility(View.VISIBLE);
                break;
            case CREDIT_CARDS:
                credicCardsRow.setVisibility(View.VISIBLE);
                break;
            case FLIGTHS:
                flightsRow.setVisibility(View.VISIBLE);
                break;
            case FUEL:
                fuelRow.setVisibility(View.VISIBLE);
                break;
            case HOLIDAYS:
                holidaysRow.setVisibility(View.VISIBLE);
                break;
            case ONLINE_SHOPPING:
                shoppingRow.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }
            
            
            if (calcItem != null) {
                items.add(new Pair<Slider, CalculatorItem>(slider, calcItem));
            }
        }
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved before data has loaded, which makes a later recreation go back to
        // loadData.
        if (sliders != null) {
            outState.putSerializable(SLIDERS_KEY, sliders);
            outState.putInt(GROCERY_KEY, CalculatorItem.GROCERY.getSelectedSliderIndex());
            outState.putInt(CREDIT_CARDS_KEY, CalculatorItem.CREDIT_CARDS.getSelectedSliderIndex());
            outState.putInt(FUEL_KEY, CalculatorItem.FUEL.getSelectedSliderIndex());
            outState.putInt(ONLINE_SHOPPING_KEY, CalculatorItem.ONLINE_SHOPPING.getSelectedSliderIndex());
            outState.putInt(FLIGHTS_KEY, CalculatorItem.FLIGTHS.getSelectedSliderIndex());
            outState.putInt(HOLIDAYS_KEY, CalculatorItem.HOLIDAYS.getSelectedSliderIndex());
            outState.putInt(CAR_HIRE_KEY, CalculatorItem.CAR_HIRE.getSelectedSliderIndex());
        }
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        // Only the calculator load dialog is built here; it wraps the current asyncTask in a
        // progress dialog.
        Dialog dialog;
        switch (id) {
        case R.id.calculator_init_dialog:
            dialog = createAsyncTaskProgress(id, asyncTask);
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        
        return dialog;
    }
    
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_basket:
            startWebBasedActivity(PreferencesHelper.getInstance().getUrl(AviosUrlKeys.BASKET_MW_URL), false, false, true);
            break;
        case R.id.left_arrow:
            // Steps the gallery by one position. The gallery's listener then updates the cover
            // flow, the pager and the seek bar.
            sliderGallery.setSelection(sliderGallery.getSelectedItemPosition() - 1, true);
            break;
        case R.id.right_arrow:
            sliderGallery.setSelection(sliderGallery.getSelectedItemPosition() + 1, true);
            break;
        case R.id.terms_and_conditions:
            startWebBasedActivity(PreferencesHelper.getInstance().getUrl(AviosUrlKeys.TERMS_COND_CALC), false, false, false);
            break;
        case R.id.btn_calculate:
            // The same URL template as loadData, now filled with the raw, unformatted selected
            // values. Arguments go in a fixed order, and any category the server omitted becomes
            // an empty string.
            String url = PreferencesHelper.getInstance().getUrl(AviosUrlKeys.CALCULATOR_WS_URL);
            url = String.format(url, 
                    calcItemToWsValue(CalculatorItem.GROCERY),
                    calcItemToWsValue(CalculatorItem.CREDIT_CARDS),
                    calcItemToWsValue(CalculatorItem.FUEL),
                    calcItemToWsValue(CalculatorItem.ONLINE_SHOPPING),
                    calcItemToWsValue(CalculatorItem.FLIGTHS),
                    calcItemToWsValue(CalculatorItem.HOLIDAYS),
                    calcItemToWsValue(CalculatorItem.CAR_HIRE));
            // The results screen receives the filled URL and the total computed here.
            startActivity(new Intent(this, CalculatorResultsActivity.class)
                .putExtra("url_extra", url)
                .putExtra("total_extra", totalAviosValue));
            break;
        case R.id.my_account: 
            startSessionBasedActivity(MyAccountActivity.class);
            break;
        default:
            super.onClick(v);
            break;
        }
    }
    
    /**
     * Linear search over items. Returns the raw value string at the item's selected index, without
     * the formatting used for display.
     */
    private String calcItemToWsValue(final CalculatorItem calcItem) {
        for (Pair<Slider, CalculatorItem> item : items) {
            if (item.second == calcItem) {
                return item.first.getValues().get(item.second.getSelectedSliderIndex());
            }
        }
        return EMPTY;
    }
    
    // *******************************************************************
    // Private Methods
    // *******************************************************************
    private void updateAvios(final CalculatorItem item, final String value) {
        // The caller passes an already formatted value. Fuel and flights show it as is, and the
        // other categories wrap it in rand_template.
        switch (item) {
        case GROCERY:
            groceryCount.setText(getString(R.string.rand_template, value));
            break;
        case CAR_HIRE:
            carHireCount.setText(getString(R.string.rand_template, value));
            break;
        case CREDIT_CARDS:
            creditCount.setText(getString(R.string.rand_template, value));
            break;
        case FLIGTHS:
            flightsCount.setText(value);
            break;
        case FUEL:
            fuelCount.setText(value);
            break;
        case HOLIDAYS:
            holidaysCount.setText(getString(R.string.rand_template, value));
            break;
        case ONLINE_SHOPPING:
            shoppingCount.setText(getString(R.string.rand_template, value));
            break;
        default:
            break;
        }
    }
    
    /**
     * Sums itemToAvios over the visible items only. E.g. grocery "1000" gives 1.5 × 1000 = 1500
     * and flights "3" gives round(1.5) = 2, so the total is 1502.
     */
    private void recalculateTotal() {
        int total = 0;
        for (Pair<Slider, CalculatorItem> item : items) {
            total += itemToAvios(item);
        }
        
        totalAviosValue = total;
        
        // second child is shown once the total reaches the unlock value
        calcSwitcher.setDisplayedChild(total < unlocValue ? 0 : 1);
        
        totalAvios.setText(getString(R.string.total_avios_template, Converter.formatUsaNumber(total)));
    }
    
    /**
     * A points list from the server takes priority, read at the same selected index as the values.
     * Otherwise the selected value is parsed by Converter.stringToInt, multiplied by the enum's
     * factor and rounded with Math.round; e.g. online shopping 24 × 50 = 1200.
     */
    private int itemToAvios(final Pair<Slider, CalculatorItem> item) {
        int value = 0;
        
        if (item.first.getPoints() != null) {
            value = Converter.stringToInt(item.first.getPoints().get(item.second.getSelectedSliderIndex()));
        } else {
            switch (item.second) {
            case GROCERY:
            case CREDIT_CARDS:
            case FLIGTHS:
            case FUEL:
            case HOLIDAYS:
            case ONLINE_SHOPPING:
                float t = Converter.stringToInt(item.first.getValues().get(item.second.getSelectedSliderIndex()));
                value = Math.round(item.second.getAviosFactor() * t);
                break;
            case CAR_HIRE:
                t = Converter.stringToInt(item.first.getValues().get(item.second.getSelectedSliderIndex()));
                value = Math.round(item.second.getAviosFactor() * t);
                // Car hire alone gets the minimum of DEFAULT_CAR_HIRE_VALUE for any positive
                // result.
                if (value > 0 && value < DEFAULT_CAR_HIRE_VALUE) {
                    value = DEFAULT_CAR_HIRE_VALUE;
                }
                break;
                
            }
        }
        
        return value;
    }

    
    // *******************************************************************
    // Inner Classes
    // *******************************************************************
    private static class CalculatorInitTask extends DialogSafeAsyncTask<String, Void, CalculatorInit>  {
        public CalculatorInitTask(final int dialogId, final CalculatorActivity activity) {
            super(dialogId, activity);
        }
        
        /* (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected AsyncTaskResult<CalculatorInit> doInBackground(final String... params) {
            // The task expects exactly one URL argument; anything else is rejected before any
            // network work.
            if (params == null || params.length != 1) {
                throw new IllegalArgumentException("Incorrect usage of task: URL must be provided.");
            }
            
            String url = params[0];
            AsyncTaskResult<CalculatorInit> result;
            
            // A DataException from the fetch or the parse is packed into the result, so the error
            // is handled on the UI thread instead of being thrown here.
            try {
                IDataClient dataClient = new HttpDataClient();
                String response = dataClient.getData(url);
                IParser parser = new JsonParser();
                result = new AsyncTaskResult<CalculatorInit>(
                        parser.getResponseEntity(response, CalculatorInit.class));
            } catch (DataException e) {
                result = new AsyncTaskResult<CalculatorInit>(e);
            }
            
            return result;
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(final AsyncTaskResult<CalculatorInit> result) {
            // When the base task holds no activity, the result is dropped, but super.onPostExecute
            // still runs.
            CalculatorActivity activity = (CalculatorActivity) this.activity;
            if (activity != null) {
                DataException error = (DataException) result.getError();
                if (error == null) {
                    CalculatorInit init = result.getResult();
                    // There are two error paths: a transport or parse DataException, and a
                    // response that parsed but reports an error flag.
                    if (init.hasError()) {
                        activity.handleServerResponseException();
                    } else {
                        activity.initScreen(init.getSliders());
                    }
                } else {
                    activity.handleDataException(error);
                }
            }
            
            // Called in every branch, after the activity has dealt with the result.
            super.onPostExecute(result);
        }
    }
    
    /** Adapter for Cover Flow */
    public class CoverFlowAdapter extends ArrayAdapter<Pair<Slider, CalculatorItem>> {
        /**
         * Shows only the icon of each item. A recycled or inflated row is cast to ImageView, so
         * the cover_flow_item layout root must be an ImageView.
         */
        private final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        
        public CoverFlowAdapter(Context context, List<Pair<Slider, CalculatorItem>> items) {
            super(context, R.layout.cover_flow_item, items);
        }
        
        /* (non-Javadoc)
         * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.cover_flow_item, parent, false);
            }
            
            ImageView view = (ImageView) convertView;
            Pair<Slider, CalculatorItem> tag = getItem(position);
            view.setImageResource(tag.second.getImageResId());
            
            return convertView;
        }
    }
    
    /** Adapter for Slider Gallery */
    public class SliderAdapter extends ArrayAdapter<Pair<Slider, CalculatorItem>> {
        /**
         * Each call reads the item's current selected index, so notifyDataSetChanged from the seek
         * bar is enough to show the new value.
         */
        private final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        
        public SliderAdapter(Context context, List<Pair<Slider, CalculatorItem>> items) {
            super(context, R.layout.slider_item, items);
        }
        
        /* (non-Javadoc)
         * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.slider_item, parent, false);
            }
            
            SliderGalleryItem view = (SliderGalleryItem) convertView;
            Pair<Slider, CalculatorItem> tag = getItem(position);
            final CalculatorItem calcItem = tag.second;
            final Slider sliderItem = tag.first;
            
            // The value shown is the formatted string, while calcItemToWsValue sends the raw one.
            String value = sliderItem.getValues().get(calcItem.getSelectedSliderIndex());
            value = Converter.formatUsaString(value);
            
            updateDescription(view, calcItem.getTextResId(), value);
            
            return convertView;
        }
        
        /**
         * Fills the item's text template with the value and styles the first occurrence of that
         * value. E.g. a text "R1,000 a month" with value "1,000" gets the span on characters 1 to
         * 6. The template output must contain the value verbatim, because indexOf would return -1
         * otherwise.
         */
        private void updateDescription(final SliderGalleryItem view, final int descrResId, final String value) {
            final String descr = getString(descrResId, value);
            final int valuePos = descr.indexOf(value);
            final Spannable text = new SpannableString(descr);
            text.setSpan(new TextAppearanceSpan(getContext(), R.style.BigOrangeText), valuePos, valuePos + value.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            
            view.setDescription(text, TextView.BufferType.SPANNABLE);
        }
    }
    
    /** Enumeration with information about calculator view items */
    public enum CalculatorItem {
        GROCERY("totalGroceries", R.drawable.groceries_with_shadow_icon, R.string.grocery_template, 1.5f),

        CREDIT_CARDS("totalCreditCards", R.drawable.creditcard_with_shadow_icon, R.string.credit_cards_template, 1.2f),

        FUEL("totalPetrol", R.drawable.fuel_with_shadow, R.string.fuel_template, 6f),

        ONLINE_SHOPPING("totalOnlineShopping", R.drawable.onlineshop_with_shadow_icon, R.string.online_shopping_template, 24f),

        FLIGTHS("totalFlights", R.drawable.flights_with_shadow_icon, R.string.flights_template, 0.5f),

        HOLIDAYS("totalPackageHols", R.drawable.holidays_with_shadow_icon, R.string.holidays_template, 10f),

        CAR_HIRE("totalCarHire", R.drawable.carhire_with_shadow_icon, R.string.car_hire_template, 0.1f);

        private final int imageResId;
        private final int textResId;
        private final String id;
        private final float aviosFactor;
        /**
         * The only mutable field. It is written by the seek bar and by restore, and read by the
         * adapters, the labels, the totals and the request URL.
         */
        private int selectedSliderIndex;
        
        private CalculatorItem(String id, int imageResId, int textResId, float aviosFactor) {
            this.id = id;
            this.imageResId = imageResId;
            this.textResId = textResId;
            this.aviosFactor = aviosFactor;
        }

        /**
         * @return the imageResId
         */
        public int getImageResId() {
            return imageResId;
        }

        /**
         * @return the textResId
         */
        public int getTextResId() {
            return textResId;
        }
        
        /**
         * @return the selectedSliderIndex
         */
        public int getSelectedSliderIndex() {
            return selectedSliderIndex;
        }
        
        /**
         * @return the aviosFactor
         */
        public float getAviosFactor() {
            return aviosFactor;
        }

        /** @param selectedSliderIndex the selectedSliderIndex to set */
        public void setSelectedSliderIndex(int selectedSliderIndex) {
            this.selectedSliderIndex = selectedSliderIndex;
        }
        
        /**
         * Case-sensitive exact match on the server id; returns null when nothing matches. A null
         * id throws, because equals is called on it.
         */
        public static CalculatorItem idToItem(final String id) {
            for (CalculatorItem item : values()) {
                if (id.equals(item.id)) {
                    return item;
                }
            }
            return null;
        }
    }
}
