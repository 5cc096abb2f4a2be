// Small working replacement for the AMap SDK PoiSearch: the city's places within the bound, nearest first.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void searchPOIAsyn() {
		List<PoiItem> near = new ArrayList<PoiItem>();
		for (PoiItem p : PlaceData.places(query.city)) {
			if (PlaceData.distance(bound.centre, p.getLatLonPoint()) <= bound.radius) {
				near.add(p);
			}
		}
		Collections.sort(near, new Comparator<PoiItem>() {
			@Override
			public int compare(PoiItem a, PoiItem b) {
				return Double.compare(PlaceData.distance(bound.centre, a.getLatLonPoint()),
						PlaceData.distance(bound.centre, b.getLatLonPoint()));
			}
		});
		int from = Math.min(query.pageNum * query.pageSize, near.size());
		int to = Math.min(from + query.pageSize, near.size());
		final PoiResult result = new PoiResult(new ArrayList<PoiItem>(near.subList(from, to)));
		PlaceData.post(new Runnable() {
			@Override
			public void run() {
				listener.onPoiSearched(result, 0);
			}
		});
	}

	public static class Query {
		private final String city;
		private int pageSize = 20;
		private int pageNum;

		/**
		 * The keyword and type are ignored here, unlike the SDK, which matches places against
		 * them.
		 */
		public Query(String keyword, String type, String city) {
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	public static class SearchBound {
		private final LatLonPoint centre;
		private final int radius;

		/**
		 * isDistanceSort is ignored, and results always come nearest first.
		 */
		public SearchBound(LatLonPoint centre, int radius, boolean isDistanceSort) {
			this.centre = centre;
			this.radius = radius;
		}
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}
}
