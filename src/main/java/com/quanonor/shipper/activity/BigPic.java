/*
 * Displays one image, taken from the "url" intent extra, in a touch image view, with a back
 * control that finishes the activity. AuthEditWatch opens it with a full image URL.
 */
package com.quanonor.shipper.activity;

import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanonor.shipper.R;
import com.quanonor.shipper.app.BaseActivity;

import org.apache.http.Header;

import ru.truba.touchgallery.TouchView.TouchImageView;

public class BigPic extends BaseActivity {
    private TouchImageView tiv_;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_pic);
        setViewOnClick(R.id.rela_back, new FinishOnClick());
        String url = getIntent().getStringExtra("url");
        tiv_ = (TouchImageView) findViewById(R.id.tiv_);
        ImageLoader.getInstance().displayImage(url, tiv_);
    }

    /**
     * The response and click handlers have no body, so this screen ignores both.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {

    }

    @Override
    public void onClick(View view) {

    }
}
