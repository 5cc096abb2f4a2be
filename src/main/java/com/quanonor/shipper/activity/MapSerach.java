/*
 * Address search that feeds MapSelectPoint: each edit of the search field asks the input-tip
 * service for suggestions within cityName, and the list shows them. Tapping a suggestion moves the
 * open MapSelectPoint map to that tip's point and closes this screen. cityName comes from the
 * intent extra that MapSelectPoint sets.
 */
package com.quanonor.shipper.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.quanonor.shipper.R;
import com.quanonor.shipper.app.ActivityManager;
import com.quanonor.shipper.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * @info:地址搜索
 */
public class MapSerach extends BaseActivity implements TextWatcher, Inputtips.InputtipsListener,
		AdapterView.OnItemClickListener{

	// 输入提示
    private NearbyAdapter adapter;
	private ListView lv_poi;
	/**
	 * Backs the list; row positions index it directly in onItemClick.
	 */
	private List<Tip> lists = new ArrayList<Tip>();
	private String cityName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_serach);
		cityName = getIntent().getStringExtra("cityName");
		setViewOnClick(R.id.rela_back, new FinishOnClick());
		lv_poi = (ListView) findViewById(R.id.lv_poi);
		adapter = new NearbyAdapter();
		lv_poi.setAdapter(adapter);
		lv_poi.setOnItemClickListener(this);
		EditText et_map_serach = (EditText) findViewById(R.id.et_map_serach);
		et_map_serach.addTextChangedListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		// Runs on every change, so each keystroke sends a new request with the trimmed text; an
		// AMapException is only printed and the list stays as it was.
		String newText = s.toString().trim();
        Inputtips inputTips = new Inputtips(getApplicationContext(), this);
        try {
			inputTips.requestInputtips(newText,cityName);
		} catch (AMapException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
		
		
	}

	/**
	 * @info:返回搜索结果
	 */
	@Override
	public void onGetInputtips(List<Tip> tips, int rCode) {
		
		// A null or empty tip list leaves the previous suggestions on screen instead of clearing
		// them; rCode is not checked.
		if(tips!=null && tips.size()>0){
			lists.clear();
			lists.addAll(tips);
			adapter.notifyDataSetChanged();
		}
	}
	
	private class NearbyAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			
			return lists.size();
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
			// Each row shows the tip's name and district.
			View view = View.inflate(getApplicationContext(), R.layout.item_nearby, null);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
			tv_name.setText(lists.get(position).getName());
			tv_address.setText(lists.get(position).getDistrict());
			return view;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The picked tip's point goes to MapSelectPoint.animateCameraToPoint, which does nothing
		// for a null point.
		Tip tip = lists.get(position);
		
		MapSelectPoint activity = 
				(MapSelectPoint) ActivityManager.getActivityForName("MapSelectPoint");
		activity.animateCameraToPoint(tip.getPoint());
		finish();
	}
}
