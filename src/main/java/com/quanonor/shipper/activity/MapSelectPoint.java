/*
 * Lets the user pick a start or end point for Sipping from places near the map center. The intent
 * supplies info ("start" or "end") and cityName; a district search finds the city and moves the
 * camera to its center. A nearby place search runs on the first location fix, on that city center,
 * and whenever a pan ends, and each result replaces poiList, which the list shows. Tapping an item
 * hands its PoiItem to the open Sipping activity according to info, then closes the screen.
 * MapSerach moves this map through animateCameraToPoint, which leads to a new search around the
 * chosen point.
 */
package com.quanonor.shipper.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.quanonor.shipper.R;
import com.quanonor.shipper.app.ActivityManager;
import com.quanonor.shipper.app.BaseActivity;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * @info:选择地址
 * @function:定位获取当前地址,并列出地图中心点附近的兴趣点,
 * 			点击item将兴趣点作为起点或终点返回
 */
public class MapSelectPoint extends BaseActivity implements AMapLocationListener,
		AMap.OnCameraChangeListener, PoiSearch.OnPoiSearchListener, View.OnClickListener,
		AdapterView.OnItemClickListener, DistrictSearch.OnDistrictSearchListener {

	private MapView mapView;
	private AMap aMap;
	private LocationManagerProxy mLocationManagerProxy;
	private PoiSearch poiSearch;
	/**
	 * Built once on the first search and reused after that, so its city and page settings stay
	 * fixed; only the bound changes from one search to the next.
	 */
	private PoiSearch.Query query;
	/**
	 * Shared by the adapter and onItemClick, so list row positions index this list directly.
	 */
	private ArrayList<PoiItem> poiList = new ArrayList<PoiItem>();
	private ListView lv_poi;
	private NearbyAdapter adapter;
	/**
	 * Only "start" and "end" are acted on; any other value shows no hint, and a tapped item is
	 * passed to nobody.
	 */
	private String info;//判断是起点终点
	private String cityName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_select_point);
		// cityName must be read before init, because init starts the district search with it.
		info = getIntent().getStringExtra("info");
		cityName = getIntent().getStringExtra("cityName");
		setViewOnClick(R.id.rela_back, new FinishOnClick());
		setViewOnClick(R.id.rela_title, this);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView gets its own onCreate with the saved state before init calls getMap.
		mapView.onCreate(savedInstanceState);
		init();
		
		startLocation();
		lv_poi = (ListView) findViewById(R.id.lv_poi);
		adapter = new NearbyAdapter();
		lv_poi.setAdapter(adapter);
		lv_poi.setOnItemClickListener(this);
		if("start".equals(info)){
			setViewText(R.id.tv_edit_hint, "货物所在位置");
		}else if("end".equals(info)){
			setViewText(R.id.tv_edit_hint, "货物要送往的位置");
		}
	}

	/**
	 * @info:开始初始化定位
	 * */
	private void startLocation() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);
		mLocationManagerProxy.setGpsEnable(false);

	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The null check keeps the camera listener and the district search from being set up twice
		// if init runs again.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnCameraChangeListener(this);
			districtSearch();
		}
	}

	private void getCenterPointList(LatLng target){
		// Converts the map-model LatLng into the services LatLonPoint that the place search takes.
		LatLonPoint lp = new LatLonPoint(target.latitude, target.longitude);
		poiSerch(lp);
	}
	
	/**
	 * 按城市名进行行政区域搜索
	 */
	private void districtSearch() {
		DistrictSearch search = new DistrictSearch(this);
		DistrictSearchQuery query = new DistrictSearchQuery();
		query.setKeywords(cityName);// 传入关键字
		query.setKeywordsLevel("city");// 设置关键字的类型,国家(country),省/直辖市(province),地级市(city)
		query.setShowBoundary(false);// 不返回边界值
		search.setQuery(query);
		search.setOnDistrictSearchListener(this);// 绑定监听
		search.searchDistrictAnsy();// 异步搜索
		
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rela_title:
			Intent intent = new Intent(this, MapSerach.class);
			intent.putExtra("cityName", cityName);
			startActivity(intent);
			
			break;
		default:
			break;
		}

	}

	/**
	 * 方法必须重写 由于aMap基于activity的生命周期管理,同样需要在activity的生命周期中加入对应的生命周期管理方法
	 */
	@Override
	protected void onResume() {

		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {

		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
		mapView.onDestroy();
		// Stops the location updates requested in startLocation and releases the proxy along with
		// the map.
		mLocationManagerProxy.removeUpdates(this);
		mLocationManagerProxy.destroy();
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {

		// Only a fix with error code 0 starts a search; a failed fix is ignored and the list keeps
		// its earlier results.
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			// 定位成功回调信息，设置相关消息
			double geoLat = amapLocation.getLatitude();
			double geoLng = amapLocation.getLongitude();
			LatLonPoint lp = new LatLonPoint(geoLat, geoLng);
			poiSerch(lp);
		}
	}

	/**
	 * 地图将要发生移动时调用此方法
	 */
	@Override
	public void onCameraChange(CameraPosition arg0) {
	}

	/**
	 * 地图移动结束后调用此方法,得到更改后中心点的值
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {

		// Each finished pan or zoom searches again around the new center, so the list follows the
		// map.
		LatLonPoint lp = new LatLonPoint(arg0.target.latitude, arg0.target.longitude);
		poiSerch(lp);
	}

	/**
	 * @function:搜索给定点周边500米内的兴趣点
	 * @param lp
	 */
	private void poiSerch(LatLonPoint lp) {
		// A null point does nothing and leaves the current list as it is.
		if (lp != null) {
			if (query == null) {
				query = new PoiSearch.Query("",
						"餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施",
						cityName);// 第一个参数表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
				query.setPageSize(10);
				query.setPageNum(0);
			}

			// A new PoiSearch is made on every call with the shared query; only the bound circle
			// centered on lp differs.
			poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.setBound(new PoiSearch.SearchBound(lp, 500, true));
			poiSearch.searchPOIAsyn();
		}
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		
		// A null result keeps the old list; otherwise the list is replaced by this page of results
		// (up to 10, from setPageSize) and redrawn.
		if (result != null) {
			ArrayList<PoiItem> pois = result.getPois();
			poiList.clear();
			poiList.addAll(pois);

			adapter.notifyDataSetChanged();
		}
	}

	private class NearbyAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return poiList.size();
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

			// Inflates a fresh row every time instead of reusing convertView; each row shows the
			// item's title and snippet.
			View view = View.inflate(getApplicationContext(), R.layout.item_nearby, null);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
			tv_name.setText(poiList.get(position).getTitle());
			tv_address.setText(poiList.get(position).getSnippet());
			return view;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// position matches poiList, because the adapter draws rows in list order.
		PoiItem poiItem = poiList.get(position);
		Sipping sipping = (Sipping) ActivityManager.getActivityForName("Sipping");
		if("start".equals(info)){
			sipping.setStartAddressInfo(poiItem);
			setViewText(R.id.tv_edit_hint, "货物所在位置");
		}else if("end".equals(info)){
			sipping.setEndAddressInfo(poiItem);
			setViewText(R.id.tv_edit_hint, "货物要送往的位置");
		}
		finish();
	}

	/**
	 * 行政区域搜索结果,以第一个区域的中心点为地图中心并搜索周边兴趣点
	 */
	@Override
	public void onDistrictSearched(DistrictResult result) {
		// Only the first district is used. Zoom 8 gives a city-wide view, and the nearby search is
		// started directly from the center as well as through the camera move.
		ArrayList<DistrictItem> district = result.getDistrict();
		if((district!=null)&&(district.size()>0)){
			LatLonPoint lp = district.get(0).getCenter();
			CameraUpdate newLatLng = CameraUpdateFactory.newLatLngZoom(new LatLng(lp.getLatitude(), lp.getLongitude()), 8);
			aMap.animateCamera(newLatLng);	//设置中心点
			getCenterPointList(new LatLng(lp.getLatitude(), lp.getLongitude()));
		}
	}

	/**
	 * @function:点击后将地图显示设置为当前点击点的值
	 */
	public void animateCameraToPoint(LatLonPoint lp){
		// Zoom 20 closes in on the chosen point; when the move ends, onCameraChangeFinish searches
		// around it and refreshes the list.
		if(lp != null){
			CameraUpdate newLatLng = CameraUpdateFactory.newLatLngZoom(new LatLng(lp.getLatitude(), lp.getLongitude()), 20);
			aMap.animateCamera(newLatLng);
		}
	}
}
