/*
 * Settings screen that opens the login-password and pay-password screens, and logs out after a
 * confirm dialog. Logout finds HomeActivity by name and uses its database to delete every
 * LoginData row. It then clears the image caches and the config preferences, starts Login from
 * HomeActivity and closes both screens.
 */
package com.quanonor.shipper.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanonor.shipper.R;
import com.quanonor.shipper.app.ActivityManager;
import com.quanonor.shipper.app.BaseActivity;
import com.quanonor.shipper.dialog.DialogUtils;
import com.quanonor.shipper.domain.LoginData;

import org.apache.http.Header;

public class Setting extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setViewOnClick(R.id.rela_back, new FinishOnClick());
		setViewOnClick(R.id.rela_right, this);
		setViewOnClick(R.id.rela_login_password, this);
		setViewOnClick(R.id.rela_pay_password,this);

	}

	/**
	 * Empty, since nothing here passes this activity as a request callback.
	 */
	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rela_right:
			DialogUtils.showButtonSelectDialog(this, "登出", "确定要登出吗?",
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							HomeActivity activity=(HomeActivity)ActivityManager.getActivityForName("HomeActivity");
							
							try {
								// A failed delete is only printed, and the rest of the logout
								// still runs.
								activity.db.deleteAll(LoginData.class);
							} catch (DbException e) {
								e.printStackTrace();
							}
							ImageLoader.getInstance().clearMemoryCache();
							ImageLoader.getInstance().clearDiscCache();
						getApplicationContext()
								.getSharedPreferences("config",Context.MODE_PRIVATE).edit()
								.clear().commit();

					
						
							
							// Login is started from HomeActivity before it finishes, then this
							// screen finishes, so no signed-in screen is left open.
							activity.startActivity(Login.class);
							activity.finish();
							
							finish();
						}
					});

			break;
		case R.id.rela_login_password:
			
			startActivity(UpdateLoginPassword.class);
			
			break;
			
		case R.id.rela_pay_password:
			
			startActivity(UpdatePayPassword.class);
			
			break;	
		default:
			break;
		}
	}

}
