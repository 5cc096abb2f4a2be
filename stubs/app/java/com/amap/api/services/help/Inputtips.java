// Small working replacement for the AMap SDK Inputtips: the places whose name contains the text.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
	private final InputtipsListener listener;

	public Inputtips(Context context, InputtipsListener listener) {
		this.listener = listener;
	}

	/**
	 * Matches only local place titles, not the SDK's online service, and always answers code 0.
	 */
	public void requestInputtips(String text, String city) throws AMapException {
		final List<Tip> tips = new ArrayList<Tip>();
		if (!text.isEmpty()) {
			for (PoiItem p : PlaceData.places(city)) {
				if (p.getTitle().contains(text)) {
					tips.add(new Tip(p.getTitle(), p.getAdName(), p.getLatLonPoint()));
				}
			}
		}
		PlaceData.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetInputtips(tips, 0);
			}
		});
	}

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tips, int rCode);
	}
}
