/*
 * Declares view-setting helpers keyed by layout view id, each taking either literal values or
 * resource ids; BaseActivity implements them.
 */
package com.quanonor.shipper.app;

import android.view.View;

/**
 * 页面UI接口
 */

public interface UIInterface {

	// 设置文本内容
	void setViewText(int viewId, String text);

	// 设置字体颜色
	void setViewColor(int viewId, String colorStr);

	// 设置字体颜色(根据Android资源 R.color.xxx)
	void setViewColor(int viewId, int colorId);

	// 设置图片资源
	void setViewImage(int viewId, int imgId);

	// 设置背景
	void setViewBg(int viewId, int imgId);

	void setViewOnClick(int viewId, View.OnClickListener onClick);
}
