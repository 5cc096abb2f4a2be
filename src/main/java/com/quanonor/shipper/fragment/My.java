/*
 * Shows the shipper's profile tab: order counts, balance and avatar fetched from the server, plus
 * links to settings, bills, authentication, evaluations and logout. Each onResume calls
 * updateData, which reloads the home-page figures and saves the avatar path into the "config"
 * preferences that onCreateView reads for its first picture. Tapping the avatar starts a chain
 * through onActivityResult: camera or gallery, then a square crop written to cacheCropFile, then a
 * preview and uploadHeaderImg. The upload runs two requests in turn, modifyAvatar for the target
 * URL and uploadImg for the Base64 file, while uploa_head_state and updateUI show tv_upload until
 * either ends.
 */
package com.quanonor.shipper.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calrafen.httpmodule.httpinterface.IHttpCallBack;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanonor.shipper.R;
import com.quanonor.shipper.activity.HomeActivity;
import com.quanonor.shipper.activity.Login;
import com.quanonor.shipper.activity.MyAuth;
import com.quanonor.shipper.activity.ReceiveEvaluate;
import com.quanonor.shipper.activity.Setting;
import com.quanonor.shipper.activity.WatchBill;
import com.quanonor.shipper.dialog.DialogUtils;
import com.quanonor.shipper.domain.HomePage;
import com.quanonor.shipper.domain.LoginData;
import com.quanonor.shipper.http.HttpApi;
import com.quanonor.shipper.utils.FileUtils;
import com.quanonor.shipper.utils.ImageLoaderOptionUtils;
import com.quanonor.shipper.utils.OnClickUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的模块
 */
public class My extends Fragment implements View.OnClickListener {


    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 相册
    private static final int PHOTO_REQUEST_CUT = 3;// 截图
    /**
     * Built once per fragment instance from getPhotoFileName, so every camera shot taken from this
     * instance writes to the same file in external storage, named "IMG_" plus the creation date
     * and time plus ".jpg".
     */
    File tempFile = new File(Environment.getExternalStorageDirectory(),
            getPhotoFileName());
    /**
     * Target URL for the avatar upload; set from the O1020X1020 value of the modifyAvatar reply
     * and saved as "head_url" once uploadImg succeeds.
     */
    private String head_url = "";
    private CircleImageView civ_head;
    /**
     * 1 while an avatar upload is running, 0 otherwise; updateUI shows tv_upload only when the
     * value is not 0.
     */
    public int uploa_head_state = 0;
    private TextView tv_upload;
    private TextView tv_fd;
    private TextView tv_wc;
    private TextView tv_pj;
    private TextView tv_yue;
    private SharedPreferences sp;
    /**
     * True until a non-empty server avatar has been displayed once; after that updateData still
     * saves the URL but no longer redraws civ_head, so a later resume does not replace the picture
     * already shown.
     */
    private boolean isLoadHeadFlag = true;
    /**
     * The crop output file; null until startPhotoZoom runs, after which setPicToView and
     * uploadHeaderImg both read it.
     */
    private File cacheCropFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // The application context's "config" preferences, shared with the logout branch that
        // clears them; "head_url" there is the last saved avatar path.
        sp = getActivity().getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        String head = sp.getString("head_url", "");
        civ_head = (CircleImageView) view.findViewById(R.id.civ_head);
        civ_head.setOnClickListener(this);
        tv_upload = (TextView) view.findViewById(R.id.tv_upload);
        view.findViewById(R.id.ll_my_auth).setOnClickListener(this);
        view.findViewById(R.id.ll_logout).setOnClickListener(this);
        view.findViewById(R.id.rela_right).setOnClickListener(this);
        view.findViewById(R.id.rela_watch_bill).setOnClickListener(this);
        view.findViewById(R.id.ll_receiver_evaluate).setOnClickListener(this);
        tv_fd = (TextView) view.findViewById(R.id.tv_fd);
        tv_wc = (TextView) view.findViewById(R.id.tv_wc);
        tv_pj = (TextView) view.findViewById(R.id.tv_pj);
        tv_yue = (TextView) view.findViewById(R.id.tv_yue);
        // An empty or missing "head_url" shows the bundled default head; otherwise the stored path
        // is appended to the image host and loaded, before updateData has replied.
        if (head.equals("")) {
            civ_head.setImageResource(R.drawable.icon_head_img);
        } else {
            ImageLoader.getInstance().displayImage(
                    "http://img-dev-serv.example//"
                            + head, civ_head);
        }
        return view;
    }

    /**
     * Syncs tv_upload with uploa_head_state; called before every fetch and at each end of an
     * upload, on the view created in onCreateView.
     */
    public void updateUI() {
        if (uploa_head_state == 0) {
            tv_upload.setVisibility(View.GONE);
        } else {
            tv_upload.setVisibility(View.VISIBLE);
        }
    }

    public void updateData() {
        updateUI();
        HttpApi.getHomePage(new IHttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The host must be HomeActivity, because ecf and gson are taken from it. A reply
                // that arrives after the fragment left it is dropped.
                HomeActivity homeActivity = (HomeActivity) getActivity();
                if (homeActivity == null) {
                    return;
                }
                String json = new String(response);
                json = homeActivity.ecf.startFilter(json, getActivity());
                // An empty string from startFilter means no usable data, and nothing on screen is
                // updated.
                if (!"".equals(json)) {
                    HomePage homePage = homeActivity.gson.fromJson(json,
                            HomePage.class);
                    tv_fd.setText("已发单:" + homePage.getTotalCount() + "笔");
                    tv_wc.setText("已完成:" + homePage.getFinishCount() + "笔");
                    tv_pj.setText("被评价:" + homePage.getEvaluatedCount() + "笔");
                    String balance = homePage.getBalance();
                    // A null balance counts as 0; otherwise it is parsed as a whole number and
                    // divided by 1000 with integer division, so "25999" shows as 25.
                    long balancelong = balance == null ? 0 : Long.parseLong(balance);
                    tv_yue.setText(homePage.getBalance() == null ? "0":(balancelong / 1000) + "");
                    // The avatar field holds a JSON object as text, keyed by image size; only its
                    // C480X480 entry is used here.
                    String avatarJson = homePage.getShipper().getUser().getAvatar();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(avatarJson);
                        String avatarUrl = jsonObject.getString("C480X480");
                        // The URL is saved on every successful reply, even when the picture is not
                        // redrawn, so the next onCreateView starts from it.
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("head_url", avatarUrl);
                        edit.commit();
                        if (isLoadHeadFlag) {
                            // An empty URL shows the default and leaves isLoadHeadFlag true, so a
                            // later reply with a real URL is still drawn.
                            if (avatarUrl.equals("")) {
                                civ_head.setImageResource(R.drawable.icon_head_img);
                            } else {
                                ImageLoader.getInstance().displayImage(
                                        "http://img-dev-serv.example//"
                                                + avatarUrl, civ_head);
                                isLoadHeadFlag = false;

                            }
                        }
                    } catch (JSONException e) {
                        // A malformed avatar value or a missing C480X480 key skips the saving and
                        // the redraw; the counts and balance set above remain.
                        e.printStackTrace();
                    }
                }
            }

            // Failures are ignored, so every view keeps its previous values.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response,
                                  Throwable throwable) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        updateData();
    }

    @Override
    public void onClick(View v) {
        // Clicks that OnClickUtils.isFastClick reports as fast are dropped, so a double tap opens
        // one screen or dialog.
        if (!OnClickUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.rela_right:
                    Intent serIntent = new Intent(getActivity(), Setting.class);
                    startActivity(serIntent);
                    break;
                // The avatar tap begins the camera or gallery, crop and upload chain.
                case R.id.civ_head:
                    showDialog();
                    break;
                case R.id.rela_watch_bill:
                    Intent intent = new Intent(getActivity(),
                            WatchBill.class);
                    startActivity(intent);
                    break;
                case R.id.ll_my_auth:
                    getActivity().startActivity(
                            new Intent(getActivity(), MyAuth.class));
                    break;

                case R.id.ll_receiver_evaluate:
                    Intent evaluateIntent = new Intent(getActivity(),
                            ReceiveEvaluate.class);
                    startActivity(evaluateIntent);
                    break;
                case R.id.ll_logout:
                    // The same log out as Setting's: the saved login, the image caches and the
                    // "config" preferences are dropped, then Login replaces Home.
                    DialogUtils.showButtonSelectDialog(getActivity(), "登出", "确定要登出吗?",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The cast requires the host to be HomeActivity, whose db and
                                    // startActivity(Class) are used; a failed delete is only
                                    // logged and the logout goes on.
                                    HomeActivity activity = (HomeActivity) getActivity();
                                    try {
                                        activity.db.deleteAll(LoginData.class);
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                    ImageLoader.getInstance().clearMemoryCache();
                                    ImageLoader.getInstance().clearDiscCache();
                                    // Clears every key in "config", including "head_url", so the
                                    // next profile view shows the default head.
                                    sp.edit().clear().commit();
                                    activity.startActivity(Login.class);
                                    activity.finish();
                                }
                            });
                    break;
            }
        }
    }

    private void showDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("上传图片")
                .setItems(new String[]{"拍照", "图库"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Item 0 is the camera; any other index, here only 1, is the
                                // gallery.
                                if (which == 0) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(
                                            MediaStore.ACTION_IMAGE_CAPTURE);// "android.media.action.IMAGE_CAPTURE"
                                    // The camera writes its full picture to tempFile, which the
                                    // PHOTO_REQUEST_TAKEPHOTO branch then crops; no bitmap comes
                                    // back in the result.
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(tempFile));
                                    startActivityForResult(
                                            intent,
                                            My.PHOTO_REQUEST_TAKEPHOTO);
                                } else {
                                    dialog.dismiss();
                                    // Picks from external image media; the chosen URI returns in
                                    // the result's data.
                                    Intent intent = new Intent(Intent.ACTION_PICK,
                                            null);
                                    intent.setDataAndType(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            "image/*");
                                    startActivityForResult(
                                            intent,
                                            My.PHOTO_REQUEST_GALLERY);
                                }
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * Formats the current time as IMG_ followed by yyyyMMdd_HHmmss and appends ".jpg"; the quoted
     * IMG is literal text in the pattern.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera result that is not cancelled leads to a crop of tempFile. A gallery result
        // leads to a crop of the picked URI when data is present. A crop result leads to a
        // preview and an upload when data is present.
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:// 拍照结果
                if (resultCode == Activity.RESULT_OK) {
                    startPhotoZoom(Uri.fromFile(tempFile));
                }
                break;
            case PHOTO_REQUEST_GALLERY:// 相册结果
                if (data != null) {
                    startPhotoZoom(data.getData());
                }
                break;
            case PHOTO_REQUEST_CUT:
                if (data != null) {
                    // The preview comes before the upload, so civ_head shows the cropped picture
                    // while tv_upload is visible.
                    setPicToView(data);
                    uploadHeaderImg();
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the cropped avatar in two requests: modifyAvatar replies with an avatar JSON whose
     * O1020X1020 URL becomes head_url, then uploadImg posts cacheCropFile as Base64 to that URL.
     * Every way out, success, failure, exception or an empty filtered reply, sets uploa_head_state
     * back to 0.
     */
    private void uploadHeaderImg() {
        uploa_head_state = 1;
        updateUI();
        //修改数据
        HttpApi.modifyAvatar(new IHttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                HomeActivity homeActivity = (HomeActivity) getActivity();
                if (homeActivity == null) {
                    return;
                }
                String json = new String(responseBody);
                json = homeActivity.ecf.startFilter(json, getActivity());
                if (!"".equals(json)) {
                    try {
                        JSONObject dataJson = new JSONObject(json);
                        String avatarjson = dataJson.getString("avatar");
                        JSONObject jsonObject = new JSONObject(avatarjson);
                        // Needs the C480X480 key to exist: if it is missing, getString throws
                        // JSONException, which ends in the failure handler below.
                        jsonObject.getString("C480X480");
                        String o1020x1020Url = jsonObject.getString("O1020X1020");
                        //上传头像
                        String imgString = FileUtils.encodeBase64File(cacheCropFile
                                .getAbsolutePath());
                        // head_url is read both as the uploadImg argument and later by its success
                        // callback, which stores it in preferences.
                        head_url = o1020x1020Url;
                        HttpApi.uploadImg(new IHttpCallBack() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                Toast.makeText(getActivity(), "修改头像成功",
                                        Toast.LENGTH_SHORT).show();
                                SharedPreferences.Editor edit = sp.edit();
                                // Saves the O1020X1020 URL, whereas updateData saves the C480X480
                                // one, so the key holds whichever wrote last.
                                edit.putString("head_url", head_url);
                                edit.commit();
                                uploa_head_state = 0;
                                updateUI();
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                Toast.makeText(getActivity(), "上传失败",
                                        Toast.LENGTH_SHORT).show();
                                uploa_head_state = 0;
                                updateUI();
                            }

                        }, head_url, imgString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parsing and encoding errors reuse this callback's onFailure, showing the
                        // same toast and resetting the upload state.
                        onFailure(statusCode, headers, responseBody, e);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(statusCode, headers, responseBody, e);
                    }
                } else {
                    // An empty filtered reply ends the upload without a toast.
                    uploa_head_state = 0;
                    updateUI();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(getActivity(), "上传失败",
                        Toast.LENGTH_SHORT).show();
                uploa_head_state = 0;
                updateUI();

            }
        });


    }


    /**
     * Starts the system crop for uri with a 500:500 aspect, that is 1:1, scaled to 500 by 500
     * pixels. The result goes to a fixed 123.jpg in the external storage root, so each crop
     * replaces the previous one, and return-data false means the picture comes back only through
     * that file.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 500);
        intent.putExtra("aspectY", 500);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        File file = Environment.getExternalStorageDirectory();
        cacheCropFile = new File(file.getAbsolutePath() + "/" + "123.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cacheCropFile));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        // Draws the crop only if the result carries extras and a crop file was set; the file URI
        // is the same for every crop, and the loader is given the options from
        // createNoCacheDisplayImageOptions.
        if (extras != null && cacheCropFile != null) {
            ImageLoader.getInstance().displayImage("file://" + cacheCropFile.getAbsolutePath(), civ_head, ImageLoaderOptionUtils.createNoCacheDisplayImageOptions());
        }
    }
}
