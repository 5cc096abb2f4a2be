package com.calrafen.crash.app;

import android.app.Application;

import com.ab.crash.ErrorReportModel;

public class DemoApplication extends Application {

	@Override
	public void onCreate() {
		// The error report module is set up at application start, before any activity runs.
		super.onCreate();
		//初始化异常模块
		ErrorReportModel.getErrorReportModel(this);
	}
	
}
