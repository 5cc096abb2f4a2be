/*
 * Lets the user fill in or correct their verification: a name plus two photos, each taken or
 * picked, cropped, shown and held as Base64 text. Submitting sends modify with one flag per newly
 * cropped photo, and onSuccess reads an upload path for each flagged photo from the reply.
 * uploadNext then runs as a chain: every successful upload calls it again and takes one path per
 * step. When no path is left it sends applyAuth, whose success closes the dialog and the screen.
 * photoType, set by the tapped row, tells the shared picker, crop and display steps which photo
 * they fill.
 */
package com.quanonor.shipper.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.calrafen.httpmodule.httpinterface.IHttpCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanonor.shipper.R;
import com.quanonor.shipper.app.BaseActivity;
import com.quanonor.shipper.dialog.DialogUtils;
import com.quanonor.shipper.http.HttpApi;
import com.quanonor.shipper.utils.FileUtils;
import com.quanonor.shipper.utils.ImageLoaderOptionUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Verification edit: the name and the two licence photos are sent with modify, each newly chosen
 * photo is uploaded to the path the reply gives it, then verification is applied for.
 */
public class AuthEdit extends BaseActivity {

    /**
     * Request codes tie each onActivityResult call to its step: a camera or gallery result starts
     * the crop, and the crop result is shown and encoded.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Which photo is being picked: 0 the road transport certificate (certLic), 1 the business
     * licence (busiLic).
     */
    private int photoType = 0;
    /**
     * Named once, when the activity object is built, so every camera shot in this screen is
     * written to the same file.
     */
    File tempFile = new File(Environment.getExternalStorageDirectory(),
            getPhotoFileName());
    /**
     * Set by startPhotoZoom and read later by setPicToView, so it names the crop file of the
     * photoType in force when that crop started.
     */
    private File cacheCropFile;
    private EditText et_name;
    private ImageView iv_id_card_;
    private ImageView iv_business_license;
    /**
     * Earlier paths, passed only with authStatus "2"; null when there is no earlier photo.
     */
    private String certLicPath;
    private String busiLicPath;
    /**
     * Empty until a photo has been cropped here; a non-empty value flags the photo as new.
     */
    private String certBase64 = "";
    private String busiBase64 = "";
    /**
     * Filled from the modify reply. uploadNext takes and clears them one at a time, so null means
     * nothing is left to send for that photo.
     */
    private String certUploadPath;
    private String busiUploadPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_edit);
        setViewOnClick(R.id.rela_back, new FinishOnClick());
        // Both photo rows and the submit button are handled in onClick below, told apart by view
        // id.
        setViewOnClick(R.id.rela_id_card_, this);
        setViewOnClick(R.id.rela_business_license, this);
        setViewOnClick(R.id.btn_upload, this);
        et_name = (EditText) findViewById(R.id.et_name);
        iv_id_card_ = (ImageView) findViewById(R.id.iv_id_card_);
        iv_business_license = (ImageView) findViewById(R.id.iv_business_license);
        // Any other status, or none, leaves the name empty and both earlier paths null, so both
        // photos must be cropped here before submit passes.
        if ("2".equals(getIntent().getStringExtra("authStatus"))) {
            certLicPath = getIntent().getStringExtra("certLicPath");
            busiLicPath = getIntent().getStringExtra("busiLicPath");
            et_name.setText(getIntent().getStringExtra("name"));
            ImageLoader.getInstance().displayImage("http://images.example/" + busiLicPath, iv_business_license);
            ImageLoader.getInstance().displayImage("http://images.example/" + certLicPath, iv_id_card_);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_id_card_:
                // Set before the dialog opens because the result steps run later and read
                // photoType to know which photo they fill; the licence row sets 1 the same way.
                photoType = 0;
                showDialog();
                break;
            case R.id.rela_business_license:
                photoType = 1;
                showDialog();
                break;
            case R.id.btn_upload:
                String name = et_name.getText().toString().trim();
                // A photo counts as given if it was cropped here or has an earlier path; e.g. with
                // status "2" and only the licence recropped, certBase64 is empty but certLicPath
                // is set, so the check passes.
                if ("".equals(name) || ("".equals(certBase64) && certLicPath == null)
                        || ("".equals(busiBase64) && busiLicPath == null)) {
                    Toast.makeText(getApplicationContext(), "请填写完整", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The dialog stays up through modify, the uploads and applyAuth, and is closed on
                // the final success or on a JSON error in onSuccess.
                DialogUtils.showProgressDialog(this, "提交认证", "正在提交...");
                // A flag is "1" for a photo cropped here and "" otherwise; e.g. resubmitting with
                // only the name changed sends two empty flags, so no path is read and no upload
                // follows.
                HttpApi.modify(this, name, "".equals(certBase64) ? "" : "1",
                        "".equals(busiBase64) ? "" : "1");
                break;
        }
    }

    /**
     * The modify reply holds certLic and busiLic as nested JSON text, only for the flagged photos.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String json = ecf.startFilter(new String(responseBody), getApplicationContext());
        // An empty filtered reply is not read, and the chain stops here.
        if (!"".equals(json)) {
            try {
                JSONObject data = new JSONObject(json);
                // getString throws JSONException for a missing key, so each lookup is guarded by
                // the same test that set its flag.
                if (!"".equals(certBase64)) {
                    certUploadPath = new JSONObject(data.getString("certLic")).getString("O1020X696");
                }
                if (!"".equals(busiBase64)) {
                    busiUploadPath = new JSONObject(data.getString("busiLic")).getString("O1020X1020");
                }
                // With neither photo flagged both paths stay null, and uploadNext goes straight to
                // applyAuth.
                uploadNext();
            } catch (JSONException e) {
                e.printStackTrace();
                DialogUtils.closeProgressDialog();
            }
        }
    }

    /**
     * Uploads the certificate, then the licence, each only when flagged, then applies for
     * verification.
     */
    private void uploadNext() {
        // Each path is copied and its field cleared before the request. When the upload callback
        // calls uploadNext again it finds the next path, or none, and never sends the same photo
        // twice.
        if (certUploadPath != null) {
            String path = certUploadPath;
            certUploadPath = null;
            HttpApi.uploadImg(getUploadCallBack(), path, certBase64);
        } else if (busiUploadPath != null) {
            String path = busiUploadPath;
            busiUploadPath = null;
            HttpApi.uploadImg(getUploadCallBack(), path, busiBase64);
        } else {
            HttpApi.applyAuth(new IHttpCallBack() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    String json = ecf.startFilter(new String(response), getApplicationContext());
                    // Only a non-empty filtered reply counts as success: the dialog closes, the
                    // user is told to wait for review and the screen ends.
                    if (!"".equals(json)) {
                        DialogUtils.closeProgressDialog();
                        Toast.makeText(getApplicationContext(), "提交成功,请等待审核", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                    AuthEdit.super.onFailure(statusCode, headers, responseString, throwable);
                }
            });
        }
    }

    private IHttpCallBack getUploadCallBack() {
        // A new callback per upload; its success is the only thing that moves the chain to the
        // next step, and an empty filtered reply stops it.
        return new IHttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String json = ecf.startFilter(new String(response), getApplicationContext());
                if (!"".equals(json)) {
                    uploadNext();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                // Upload and applyAuth failures go to the base activity's handler without calling
                // uploadNext, so the later steps are not sent.
                AuthEdit.super.onFailure(statusCode, headers, responseString, throwable);
            }
        };
    }

    private void showDialog() {
        new AlertDialog.Builder(this).setTitle("上传图片")
                .setItems(new String[]{"拍照", "图库"}, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which follows the item order: 0 is 拍照, the camera, and 1 is 图库, the
                        // gallery.
                        if (which == 0) {
                            dialog.dismiss();
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            //指定存放拍摄照片的位置
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                            // The camera writes the photo to tempFile, so onActivityResult crops
                            // from that file rather than from the result intent.
                            startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                        } else {
                            dialog.dismiss();
                            // ACTION_PICK returns the chosen image's content Uri as the result
                            // intent's data, which the gallery branch of onActivityResult passes
                            // to the crop.
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                startPhotoZoom(Uri.fromFile(tempFile));
                break;
            case PHOTO_REQUEST_GALLERY:
                // Without a result intent there is no Uri to crop, so the step ends.
                if (data != null) {
                    startPhotoZoom(data.getData());
                }
                break;
            case PHOTO_REQUEST_CUT:
                if (data != null) {
                    setPicToView(data);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Crops to the shape of the upload size (1020x696 for the certificate, square for the
     * licence) into one file per photo, so the two crops never overwrite each other.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // The certificate uses aspect 1020:696 and output 510x348, the same ratio at half size,
        // since 1020/2 is 510 and 696/2 is 348. The licence uses 500:500 and 500x500.
        intent.putExtra("aspectX", photoType == 0 ? 1020 : 500);
        intent.putExtra("aspectY", photoType == 0 ? 696 : 500);
        intent.putExtra("outputX", photoType == 0 ? 510 : 500);
        intent.putExtra("outputY", photoType == 0 ? 348 : 500);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        File cardFile = Environment.getExternalStorageDirectory();
        cacheCropFile = new File(cardFile.getAbsolutePath() + (photoType == 0 ? "/cert_lic.jpg" : "/busi_lic.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cacheCropFile));
        // With return-data false the crop saves to the EXTRA_OUTPUT file instead of returning a
        // bitmap in the intent, which is why setPicToView reads cacheCropFile.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        // The image is taken from cacheCropFile, not from the extras; the extras only show that a
        // crop result came back.
        if (extras != null && cacheCropFile != null) {
            String uri = "file://" + cacheCropFile.getAbsolutePath();
            try {
                if (photoType == 0) {
                    // The no-cache options matter because a recrop of the same photo reuses its
                    // path, and a cached copy would show the old image.
                    ImageLoader.getInstance().displayImage(uri, iv_id_card_, ImageLoaderOptionUtils.createNoCacheDisplayImageOptions());
                    // Setting this text is what flags the certificate as new for modify and
                    // supplies the body of its upload.
                    certBase64 = FileUtils.encodeBase64File(cacheCropFile.getAbsolutePath());
                } else {
                    ImageLoader.getInstance().displayImage(uri, iv_business_license, ImageLoaderOptionUtils.createNoCacheDisplayImageOptions());
                    busiBase64 = FileUtils.encodeBase64File(cacheCropFile.getAbsolutePath());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text; e.g. a time of 14:05:09 gives a name ending in
        // _140509.jpg.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }
}
