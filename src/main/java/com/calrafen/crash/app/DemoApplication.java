/*
 * Initializes the error report model, the error map and the image loader with its default
 * configuration when the application starts, so they are ready before any activity displays
 * images.
 */
package com.calrafen.crash.app;

import android.app.Application;

import com.ab.crash.ErrorReportModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quanonor.shipper.http.ErrorMapHttp;

public class DemoApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		//初始化异常模块
		ErrorReportModel.getErrorReportModel(this);
		new ErrorMapHttp().initErrorMap();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
	
}
