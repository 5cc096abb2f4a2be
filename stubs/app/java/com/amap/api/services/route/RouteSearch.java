// Small working replacement for the AMap SDK RouteSearch: one drive path as long as the great-circle distance.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {
	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		List<DrivePath> paths = new ArrayList<DrivePath>();
		paths.add(new DrivePath((float) PlaceData.distance(query.fromAndTo.from, query.fromAndTo.to)));
		final DriveRouteResult result = new DriveRouteResult(paths);
		PlaceData.post(new Runnable() {
			@Override
			public void run() {
				listener.onDriveRouteSearched(result, 0);
			}
		});
	}

	public static class FromAndTo {
		private final LatLonPoint from;
		private final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	public static class DriveRouteQuery {
		private final FromAndTo fromAndTo;

		/**
		 * The mode, the passed-by points and the areas or roads to avoid are ignored here, unlike
		 * the SDK, which plans the route with them.
		 */
		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
				List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
		}
	}

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}
}
