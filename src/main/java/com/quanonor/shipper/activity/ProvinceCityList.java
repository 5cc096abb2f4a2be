/*
 * Two-column picker for a province and then a city, fed from MyDatabase. initData loads every
 * province into provinces as id/name pairs before the lists are built. findCity reloads citys for
 * one province and copies the names into city_data, which CityAdapter reads. onCreate fills the
 * city list from the first province, a province tap swaps it, and a city tap hands the name and
 * its code to the running Sipping activity and closes.
 */
package com.quanonor.shipper.activity;

import android.database.Cursor;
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
import com.quanonor.shipper.city.MyDatabase;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ProvinceCityList extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView lv_province;
	private ListView lv_city;
	private List<String> province_data;
	/**
	 * Row j holds {id, name} for the j-th province from the cursor. The province list and the
	 * click handler both index into it.
	 */
	String[][] provinces;
	/**
	 * The same list instance is kept for the whole lifetime: findCity clears and refills it, so
	 * CityAdapter always reads the current cities.
	 */
	private List<String> city_data = new ArrayList<String>();
	private CityAdapter cityAdapter;
	private MyDatabase myDB;
	private int provinceCount;
	private String[][] citys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_province_city);
		// Must run before getData and before provinces[0] is read below.
		initData();
		setViewOnClick(R.id.rela_back, new FinishOnClick());
		lv_province = (ListView) findViewById(R.id.lv_province);
		lv_city = (ListView) findViewById(R.id.lv_city);
		province_data = getData();
		ProvinceAdapter provinceAdapter = new ProvinceAdapter();
		lv_province.setAdapter(provinceAdapter);
		lv_province.setOnItemClickListener(this);

		cityAdapter = new CityAdapter();
		lv_city.setAdapter(cityAdapter);
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String cityName = city_data.get(position);
				// The city code is looked up again by name rather than taken from citys.
				Sipping s = (Sipping) ActivityManager.getActivityForName("Sipping");
				s.setCity(cityName, myDB.getCityCodeToName(cityName));
				finish();
			}
			
		});
		
		// Shows the first province's cities so the right column is filled on open. This needs at
		// least one province row.
		String provinceid=provinces[0][0];
		String provincename=provinces[0][1];
		findCity(provinceid, provincename);
	}

	private void initData() {
		myDB = new MyDatabase(this);
		Cursor cProvinces = myDB.getProvinces();
		provinceCount = cProvinces.getCount();
		provinces = new String[provinceCount][2];
		for (int j = 0; j < provinceCount; j++) {
			provinces[j][0] = cProvinces.getString(0);
			provinces[j][1] = cProvinces.getString(1);
			cProvinces.moveToNext();
		}
		cProvinces.close();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	}

	@Override
	public void onClick(View v) {
	}

	private class ProvinceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return province_data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call, and convertView is not reused.
			View view = View.inflate(getApplicationContext(),
					R.layout.item_city_list, null);
			TextView tv_city = (TextView) view.findViewById(R.id.tv_city);
			tv_city.setText(province_data.get(position));
			return view;
		}

	}

	public List<String> getData() {
		// The list holds names (column 1) only.
		return asList(provinces);
	}

	public List<String> getData2() {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < citys.length; i++) {
			if (citys[i][1] != null) {
				l.add(citys[i][1]);
			}
		}
		return l;
	}

	public List<String> asList(String[][] s) {
		List<String> l = new ArrayList<String>();
		// Bounded by provinceCount rather than s.length, so it only fits the provinces array. Null
		// names are dropped.
		for (int i = 0; i < provinceCount; i++) {
			if (s[i][1] != null) {
				l.add(s[i][1]);
			}
		}
		return l;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes provinces directly. It lines up with the displayed list as long as no
		// province name was dropped as null.
		String provinceid=provinces[position][0];
		String provincename=provinces[position][1];
		findCity(provinceid, provincename);
	}

	private void findCity(String provinceid,String provincename) {
		Cursor cCity = myDB.getCities(provinceid);
		int cityCount = cCity.getCount();
		// citys is replaced on each call, so getData2 only sees the current province.
		citys = new String[cityCount][2];
		for (int j = 0; j < cityCount; j++) {
			citys[j][0] = cCity.getString(0);
			citys[j][1] = cCity.getString(1);
			cCity.moveToNext();
		}
		cCity.close();
		List<String> l = getData2();
		// 如果当前直辖市下面没有子城市名称,那么就将当前直辖市城市名称赋值给当前的变量
		if (l == null || l.size() == 0) {
			l.add(provincename);
		}
		// Changing city_data in place and then notifying redraws the city list without creating a
		// new adapter.
		city_data.clear();
		city_data.addAll(l);
		cityAdapter.notifyDataSetChanged();
	}

	private class CityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return city_data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(getApplicationContext(),
					R.layout.item_city_list_2, null);
			TextView tv_city = (TextView) view.findViewById(R.id.tv_city);
			tv_city.setText(city_data.get(position));
			return view;
		}

	}

}
