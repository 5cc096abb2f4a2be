// Plain stand-in for the AMap SDK AMap (a renderer): a camera move ends at once on the main thread.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;

public class AMap {
	private OnCameraChangeListener listener;

	AMap() {
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		this.listener = listener;
	}

	public void animateCamera(CameraUpdate update) {
		final CameraPosition position = new CameraPosition(update.target);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Only onCameraChangeFinish is called here, unlike the SDK, which also reports
				// onCameraChange during a move.
				listener.onCameraChangeFinish(position);
			}
		});
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}
}
