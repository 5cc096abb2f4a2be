// Small working replacement for the AMap SDK DistrictSearch: finds a city centre by its name.
package com.amap.api.services.district;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;

import java.util.ArrayList;

public class DistrictSearch {
	private DistrictSearchQuery query;
	private OnDistrictSearchListener listener;

	public DistrictSearch(Context context) {
	}

	public void setQuery(DistrictSearchQuery query) {
		this.query = query;
	}

	public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
		this.listener = listener;
	}

	public void searchDistrictAnsy() {
		ArrayList<DistrictItem> items = new ArrayList<DistrictItem>();
		// Only city names are matched here, unlike the SDK, which also finds provinces and
		// districts by name.
		LatLonPoint centre = PlaceData.centre(query.keywords);
		if (centre != null) {
			items.add(new DistrictItem(centre));
		}
		final DistrictResult result = new DistrictResult(items);
		PlaceData.post(new Runnable() {
			@Override
			public void run() {
				listener.onDistrictSearched(result);
			}
		});
	}

	public interface OnDistrictSearchListener {
		void onDistrictSearched(DistrictResult result);
	}
}
