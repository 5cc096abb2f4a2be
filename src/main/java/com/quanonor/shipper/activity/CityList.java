/*
 * Lists a fixed set of city names and, on a tap, hands the chosen city and its code to the open
 * Sipping activity before closing itself. The adapter reads the same city array that the click
 * handler indexes, so list positions map directly to array entries.
 */
package com.quanonor.shipper.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanonor.shipper.R;
import com.quanonor.shipper.app.ActivityManager;
import com.quanonor.shipper.app.BaseActivity;

import org.apache.http.Header;

public class CityList extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView ll_city;
    private String[] citys = {"北京", "上海", "广州", "杭州", "郑州", "沈阳", "成都"};
    /**
     * Paired with citys by index, so both arrays must keep the same length and order; position 2
     * gives the third name and code 440100.
     */
    private String[] city_codes = {"110000","310000","440100","330100","410100","210100","510100"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        setViewOnClick(R.id.rela_back,new FinishOnClick());
        ll_city = (ListView) findViewById(R.id.ll_city);
        CityAdapter adapter = new CityAdapter();
        ll_city.setAdapter(adapter);
        ll_city.setOnItemClickListener(this);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The Sipping activity is found by name through ActivityManager and updated directly, not
        // through a result intent.
        Sipping sipping = (Sipping) ActivityManager.getActivityForName("Sipping");
        sipping.setProvince(citys[i],city_codes[i]);
        finish();
    }


    private class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return citys.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the recycled view is not reused; getItem and
            // getItemId return fixed values because rows depend only on position.
            view = View.inflate(getApplicationContext(), R.layout.item_city_list, null);
            TextView tv_city = (TextView) view.findViewById(R.id.tv_city);
            tv_city.setText(citys[i]);
            return view;
        }
    }
}
