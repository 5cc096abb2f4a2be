/*
 * Launch screen that waits one second, then picks the next screen from saved login data. One
 * thread sleeps and signals the handler, while another initializes AssetsDatabaseManager at the
 * same time. On the main thread, the handler starts HomeActivity with the saved token, or Login,
 * and always closes the splash.
 */
package com.quanonor.shipper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lidroid.xutils.exception.DbException;
import com.quanonor.shipper.R;
import com.quanonor.shipper.app.BaseActivity;
import com.quanonor.shipper.db.AssetsDatabaseManager;
import com.quanonor.shipper.domain.LoginData;

import java.util.List;

import org.apache.http.Header;

public class SplashActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		new Thread(){@Override
		public void run() {
			
			try {
				sleep(1000);
				handler.sendEmptyMessage(0);
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		};}.start();
		
	
		// Runs alongside the timer; the handler does not wait for it.
		new Thread(){
			@Override
			public void run() {
				AssetsDatabaseManager.initManager(getApplication());
			}
		}.start();
	}
	


	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			
			try {
				List<LoginData> logins = db.findAll(LoginData.class);

				// A null or empty list means no saved session, so Login opens.
				if (logins == null || logins.size() == 0) {
					Intent intent = new Intent(getApplicationContext(),
							Login.class);
					startActivity(intent);
				} else {
					// Uses the last row in findAll's order: with three rows, index 2 supplies the
					// token.
					LoginData loginData = logins.get(logins.size() - 1);
					String token = loginData.getToken();

					HomeActivity.token = token;
					
					Intent intent = new Intent(getApplicationContext(),
							HomeActivity.class);
					startActivity(intent);
				}
				
				
			} catch (DbException e1) {
				e1.printStackTrace();
				// A database error falls back to Login.
				startActivity(Login.class);
			}
			
			// Finished on every path, so Back never returns to the splash.
			finish();
		}
	};

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] response) {

	}

	@Override
	public void onClick(View v) {

	}

}
