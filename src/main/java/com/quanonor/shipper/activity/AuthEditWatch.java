/*
 * Shows a read-only view of a name and two license images passed in through intent extras. Each
 * image loads from a fixed base URL plus its path, and tapping either one opens BigPic with the
 * same full URL. The paths are kept in fields so the click handler builds the same address the
 * image views used.
 */
package com.quanonor.shipper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanonor.shipper.R;
import com.quanonor.shipper.app.BaseActivity;

import org.apache.http.Header;

public class AuthEditWatch extends BaseActivity {

    private String certLicPath;
    private String busiLicPath;
    private TextView et_name;
    private ImageView iv_business_license;
    private ImageView iv_id_card_;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_edit_watch);
        // The starting activity must supply the extras "name", "busiLicPath" and "certLicPath"; a
        // missing path appends the text "null" to the base URL.
        String name = getIntent().getStringExtra("name");
        busiLicPath = getIntent().getStringExtra("busiLicPath");
        certLicPath = getIntent().getStringExtra("certLicPath");
        et_name = (TextView) findViewById(R.id.et_name);
        iv_business_license = (ImageView) findViewById(R.id.iv_business_license);
        iv_id_card_ = (ImageView) findViewById(R.id.iv_id_card_);

        et_name.setText(name);
        ImageLoader.getInstance().displayImage("http://images.example/" + busiLicPath, iv_business_license);
        ImageLoader.getInstance().displayImage("http://images.example/" + certLicPath, iv_id_card_);

        setViewOnClick(R.id.rela_back,new FinishOnClick());
        setViewOnClick(R.id.iv_id_card_,this);
        setViewOnClick(R.id.iv_business_license, this);
    }

    /**
     * This method has no body, so any response reported here is ignored.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Only the two image views are routed here; the back control uses its own FinishOnClick
        // listener.
        switch (view.getId()) {
            case R.id.iv_id_card_:
                intent = new Intent(this, BigPic.class);
                intent.putExtra("url", "http://images.example/" + certLicPath);
                startActivity(intent);
                break;
            case R.id.iv_business_license:
                intent = new Intent(this, BigPic.class);
                intent.putExtra("url", "http://images.example/" + busiLicPath);
                startActivity(intent);
                break;
        }
    }
}
