/*
 * A screen for picking a weather city by name. `onCreate` attaches a CitySearchWatcher to the
 * search field and a CityResultAdapter to the list. Results come back through `setCityNames`,
 * `setCityDetails` and `setCoordinates`, and network failures through `setErrorState`. The arrays
 * are indexed by list position, and tapping a row stores that entry in WeatherModel as the current
 * city, then closes the screen.
 */
package com.zenrinor.locker.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrinor.util.DeviceUtil;
import com.zenrinor.locker.R;
import com.zenrinor.locker.util.Analytics;
import com.zenrinor.weather.WeatherModel;
import com.zenrinor.weather.api.model.City;

import java.util.ArrayList;

public class SearchCityActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private Toolbar toolbar;
    /**
     * Not assigned in this class, yet `setCityNames` calls `equals` on it for non-empty results,
     * so it must be set before results arrive.
     */
    String searchKeyword;
    private EditText searchEdit;
    ListView resultView;
    private TextView noCityView;
    TextView noNetworkView;
    CityResultAdapter resultAdapter;
    /**
     * Replaced only by non-empty results, so an empty response leaves the previous names in place.
     */
    String[] cityNames;
    private String[] cityDetails;
    private double[] latitudes;
    private double[] longitudes;
    String urlPrefix = "https://maps.googleapis.com/maps/api/geocode/json?address=" ;
    String urlSuffix = "&key=YOUR_API_KEY&sensor=false" ;

    private ArrayList<City> cities;
    private WeatherModel weatherModel;

    public String getCurrentTag() {
        return searchKeyword;
    }

    /**
     * INVISIBLE rather than GONE keeps the view's space in the layout.
     */
    public void setErrorState(boolean visible) {
        if (visible) {
            noNetworkView.setVisibility(View.VISIBLE);
        } else {
            noNetworkView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both arrays are indexed by list position and must line up with cityDetails, because onItemClick
     * reads all three at the same position.
     */
    public void setCoordinates(double[] latitudes, double[] longitudes) {
        this.latitudes = latitudes;
        this.longitudes = longitudes;
    }

    public void setCityDetails(String[] cityDetails) {
        this.cityDetails = cityDetails;
    }

    /**
     * Either branch hides the network error. Empty results show the no-city message and hide the
     * list; non-empty ones show the list and tell the adapter to redraw.
     */
    public void setCityNames(String[] results) {
        noNetworkView.setVisibility(View.INVISIBLE);

        if (results.length == 0) {
            noCityView.setVisibility(View.VISIBLE);
            noCityView.invalidate();
            noCityView.requestLayout();
            resultView.setVisibility(View.INVISIBLE);
        } else {
            cityNames = results;
            // With an empty keyword the names are set to null, while the list is still shown and
            // the adapter is still notified.
            if (searchKeyword.equals("")) cityNames = null;
            noCityView.setVisibility(View.INVISIBLE);
            resultView.setVisibility(View.VISIBLE);
            resultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_city_layout);

        DeviceUtil.setTranslucentStatus(this);

        toolbar = (Toolbar) findViewById(R.id.abc_weather_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchEdit = (EditText) findViewById(R.id.edittext);
        resultView = (ListView) findViewById(R.id.list_view);
        noCityView = (TextView) findViewById(R.id.tv_no_such_city);
        noNetworkView = (TextView) findViewById(R.id.tv_no_network);

        cities = new ArrayList<>();
        weatherModel = WeatherModel.getInstance();
        searchEdit.addTextChangedListener(new CitySearchWatcher(this));

        resultAdapter = new CityResultAdapter(this);
        resultView.setAdapter(resultAdapter);
        resultView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes cityDetails, latitudes and longitudes directly, so each must hold at least
        // as many entries as the list shows.
        Analytics.sendEventWithLabel("settings_weather", "settings_weather_city_selected", cityDetails[position]);

        // The chosen city replaces the entry under the fixed key "__current_city"; `finish` then
        // returns to the calling screen.
        weatherModel.addCity("__current_city", cityDetails[position], latitudes[position], longitudes[position]);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen, and super still runs for every item.
        switch (item.getItemId()){
            case android.R.id.home: finish(); break;
        }
        return super.onOptionsItemSelected(item);
    }
}
