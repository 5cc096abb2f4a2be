/*
 * Base for the app's screens: each instance registers with ActivityManager on create and
 * unregisters on destroy, opens a DbUtils handle and locks the screen to portrait. Subclasses
 * supply click handling and HTTP-success handling. A failed request closes the shared progress
 * dialog and shows a fixed network-error alert. Every UIInterface setter finds a view by id, casts
 * it, and prints and swallows any exception, so a wrong id or view type leaves the screen
 * unchanged.
 */
package com.quanonor.shipper.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrafen.httpmodule.httpinterface.IHttpCallBack;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.quanonor.shipper.dialog.DialogUtils;
import com.quanonor.shipper.http.ErrorCodeFilterHttp;

import org.apache.http.Header;

public abstract class BaseActivity extends FragmentActivity implements IHttpCallBack, UIInterface,View.OnClickListener {
	public Gson gson = new Gson();
	public ErrorCodeFilterHttp ecf = new ErrorCodeFilterHttp(this);
	/**
	 * Null until onCreate runs, so saveJavaBean must not be called before then.
	 */
	public DbUtils db = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// From here until onDestroy, ActivityManager.getActivityForName can return this instance.
		ActivityManager.addActivity(this);
		db = DbUtils.create(getApplicationContext());
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}

	public abstract void onClick(View v);

	public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseString);

	/**
	 * Fires the listener of the view with this id as if it were tapped; the id must be in the
	 * current layout, since findViewById returns null otherwise.
	 */
	public void Click(int res){
		findViewById(res).performClick();
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
		DialogUtils.closeProgressDialog();
		DialogUtils.showMessageDialog(this, "联网错误", "网络异常，请稍后重试");
	}

	@Override
	public void setViewText(int viewId, String text) {
		try {
			TextView tv_view = (TextView) findViewById(viewId);
			tv_view.setText(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setViewColor(int viewId, String colorStr) {
		try {
			TextView tv_view = (TextView) findViewById(viewId);
			// Color.parseColor takes forms such as "#FF0000"; an unparsable string throws
			// IllegalArgumentException, which the catch below absorbs.
			tv_view.setTextColor(Color.parseColor(colorStr));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setViewColor(int viewId, int colorId) {
		try {
			TextView tv_view = (TextView) findViewById(viewId);
			tv_view.setTextColor(getResources().getColor(colorId));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setViewImage(int viewId, int imgId) {
		try {
			ImageView iv_view = (ImageView) findViewById(viewId);
			iv_view.setImageResource(imgId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setViewBg(int viewId, int imgId) {
		try {
			ImageView iv_view = (ImageView) findViewById(viewId);
			// Sets the background, not the image source, but the view must still be an ImageView.
			iv_view.setBackgroundResource(imgId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setViewOnClick(int viewId, View.OnClickListener onClick) {
		try {
			View view = findViewById(viewId);
			view.setOnClickListener(onClick);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startActivity(Class<? extends Activity> clazz) {
		Intent intent = new Intent(this, clazz);
		startActivity(intent);
	}

	public void saveJavaBean(Object obj) {
		try {
			// A DbException is printed and dropped, so the caller cannot tell whether the save
			// happened.
			db.save(obj);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager.removeActivity(this);
	}

	/**
	 * Listener that calls finish on the enclosing activity; as an inner class it keeps a reference
	 * to that activity.
	 */
	public class FinishOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}

	}
}
