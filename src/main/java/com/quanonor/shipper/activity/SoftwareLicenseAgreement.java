/*
 * Shows the software license text read from a bundled asset, with back as the only action.
 */
package com.quanonor.shipper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanonor.shipper.R;
import com.quanonor.shipper.app.BaseActivity;
import com.quanonor.shipper.utils.IOUtils;

import java.io.IOException;

import org.apache.http.Header;

public class SoftwareLicenseAgreement extends BaseActivity {

	private TextView tv_soft;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_soft_ware_license_agreement);
		
		
		setViewOnClick(R.id.rela_back, new FinishOnClick());
		
		
		tv_soft = (TextView) findViewById(R.id.tv_soft);

		

		try {

			
			// The asset is decoded as GBK. If opening or reading fails, the error is printed and
			// the TextView keeps its layout text.
			String soft = IOUtils.InputStreamTOString(getAssets().open("SoftwareLicenseAgreement.txt"), "GBK");
			
			tv_soft.setText(soft);
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Empty, since this screen sends no requests and routes no clicks to itself.
	 */
	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
	}
	@Override
	public void onClick(View v) {
	}
}
