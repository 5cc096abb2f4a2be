/*
 * Screen where a shipper fills in and publishes a freight order: start and destination cities and
 * map points, loading and unloading dates and a loading hour, truck type and length, goods type,
 * weight or volume, full-truck and invoice choices, a price, the consignee phone and an optional
 * cropped goods photo. Once both map points are chosen, an asynchronous AMap drive-route search
 * runs. Its first path's distance feeds calculatePrice, which asks the server for a suggested
 * price range; weight, volume and invoice changes also rerun it. The static
 * CALCULATE_DISTANCE_STATE flag marks a search in flight and blocks both pricing and publishing
 * until the route answer arrives. Publishing validates the form, scales coordinates, sizes and
 * money to integers and sends them through HttpApi, while send_state blocks a second tap until a
 * failure resets it.
 */
package com.quanonor.shipper.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.calrafen.httpmodule.httpinterface.IHttpCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanonor.shipper.R;
import com.quanonor.shipper.app.ActivityManager;
import com.quanonor.shipper.app.BaseActivity;
import com.quanonor.shipper.db.DbApi;
import com.quanonor.shipper.dialog.DatePickDialogUtil;
import com.quanonor.shipper.dialog.DialogUtils;
import com.quanonor.shipper.http.HttpApi;
import com.quanonor.shipper.utils.DateUtils;
import com.quanonor.shipper.utils.FileUtils;
import com.quanonor.shipper.utils.ImageLoaderOptionUtils;
import com.quanonor.shipper.utils.RegularUtils;
import com.quanonor.shipper.utils.StringUtils;
import com.quanonor.shipper.view.WheelView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Route results arrive through the RouteSearch listener methods, and the weight and volume fields
 * report edits through the TextWatcher methods. Every view registered with this in onCreate is
 * handled by the onClick switch.
 */
public class Sipping extends BaseActivity implements RouteSearch.OnRouteSearchListener, TextWatcher {

    private TextView tv_loading;
    private TextView tv_upload;
    private TextView tv_uninstal;
    private TextView tv_targetcity;
    private TextView et_address_info_start;
    private TextView et_address_info_end;
    private DatePickDialogUtil datePickDialogUtil;
    /**
     * Start and end dates are set once by initDate and feed both the date labels and the publish
     * time strings.
     */
    private Date startDate;
    private Date endDate;
    private String startDateString;
    private String endDateString;
    /**
     * The 24 zero-padded hours, where each index equals its hour, so "09" sits at index 9 and the
     * hour wheel can be positioned by index.
     */
    private String[] HOURS = {"00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13",
            "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"};
    private TextView tv_loading_hour;
    /**
     * 0 while the full-truck radio (ll_zhengche) is selected, which is also the default;
     * publishing sends it as chartered "true", and 1 sends "false".
     */
    private int isZhengChe = 0;
    /**
     * 0 while the yes radio is selected, which is the default; both the publish and the price
     * request send 0 as "true".
     */
    private int isYes = 0;
    private TextView tv_upload_hour;


    private ImageView iv_lindan;
    private ImageView iv_zhengche;
    private ImageView iv_yes;
    private ImageView iv_no;
    private ImageView iv_goods;
    private EditText et_kg;
    private EditText et_size;
    private EditText et_remark;
    private EditText et_money;
    private EditText et_consignee_phone;
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Stays "" until a cropped photo is encoded in setPicToView, and is sent with the order even
     * when empty.
     */
    private String goodsBase64 = "";
    /**
     * The file name is computed once when the activity object is built, so every camera shot
     * during this activity's life targets the same file.
     */
    File tempFile = new File(Environment.getExternalStorageDirectory(),
            getPhotoFileName());
    private TextView tv_car_length;
    private TextView tv_recommend_price;
    /**
     * Static, so the flag is shared by every instance; it is 1 between calculateDriveRouteAsyn and
     * onDriveRouteSearched.
     */
    private static int CALCULATE_DISTANCE_STATE=0;
    /**
     * Holds "yyyy-MM-dd HH"; publishing keeps only the first 10 characters (the day) and adds
     * current_hour.
     */
    private String loading_time_;

    private String startCityCode;
    private String endCityCode;
    private PoiItem startPoiItem;
    private PoiItem endPoiItem;
    private RouteSearch routeSearch;
    /**
     * Route distance from the first drive path; 0 means no usable route, and every change of a
     * point or city sets it back to 0.
     */
    private float distance=0;
    /**
     * current_hour is the loading hour that gets sent; cache_hour keeps the value from before the
     * hour dialog opened, so Cancel can restore it.
     */
    private String current_hour="09";
    private String cache_hour="09";
    /**
     * Unloading time in "yyyy-MM-dd HH"; unlike the loading time it keeps its own hour and is sent
     * with ":00:00" appended.
     */
    private String upload_time;
    /**
     * Display names that line up by position with goods_types_code (7 each); the name's index
     * picks the code sent to the server.
     */
    public static String[] goods_types = new String[]{
            "机械/加工设备类",
            "食品/饮料类",
            "化工/建材成品类",
            "纺织/日用品类",
            "电子元件/电器类",
            "制造品/半成品类",
            "其他类型",

    };

    /**
     * Nine truck types, matched by position to the nine entries of car_types_code.
     */
    public static String[] car_types = new String[]{
            "厢式车",
            "平板车",
            "高栏车",
            "罐式车",
            "冷藏车",
            "保温车",
            "集装箱",
            "尾板车",
            "其他车型",

    };
    /**
     * Eight truck lengths, matched by position to car_lenths_code.
     */
    public static String[] car_lenths = new String[]{
            "4.2米",
            "5.8米",
            "6.8米",
            "7.6米",
            "9.6米",
            "12.5米",
            "15.5米",
            "17.5米",
    };
    public  static String[] goods_types_code = new String[]{
            "1",
            "2",
            "3",
            "4",
            "5",
            "6",
            "7",

    };

    public  static String[] car_types_code = new String[]{
            "1",
            "2",
            "3",
            "4",
            "5",
            "6",
            "7",
            "8",
            "9",

    };
    public  static String[] car_lenths_code = new String[]{
            "1",
            "2",
            "3",
            "4",
            "5",
            "6",
            "7",
            "8",
    };
    private TextView tv_truck_type;
    private TextView tv_goods_type;

    /**
     * Suggested price bounds exactly as the server sent them, in the same thousandths unit as the
     * money field; they stay null until a price reply arrives and are forwarded unchanged when
     * publishing.
     */
    private String maxSuggestMoney;
    private String minSuggestMoney;
    /**
     * 1 once a length is picked, 0 after the clear button; with 0 the publish sends "" for length,
     * whatever the label shows.
     */
    private int car_length_flag=0;
    /**
     * 0 means idle; 1 means a publish is in progress or has succeeded, and any further tap on send
     * is ignored.
     */
    private int send_state=0;
    /**
     * Set by startPhotoZoom to the crop output file; setPicToView reads the cropped image back
     * from it.
     */
    private File cacheCropFile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sipping);
        // Must run before tv_loading and tv_upload are labelled further down, because it fills
        // startDateString and endDateString.
        initDate();
        setViewOnClick(R.id.rela_back, new FinishOnClick());
        tv_loading = (TextView) findViewById(R.id.tv_loading);
        tv_upload = (TextView) findViewById(R.id.tv_upload);
        tv_uninstal = (TextView) findViewById(R.id.tv_uninstal);
        tv_loading_hour = (TextView) findViewById(R.id.tv_loading_hour);
        tv_upload_hour = (TextView) findViewById(R.id.tv_upload_hour);
        et_address_info_start = (TextView) findViewById(R.id.et_address_info_start);
        et_address_info_end = (TextView) findViewById(R.id.et_address_info_end);
        et_consignee_phone = (EditText) findViewById(R.id.et_consignee_phone);
        et_consignee_phone.setHint(StringUtils.getHint("请输入收货人电话", 11));
        et_kg = (EditText) findViewById(R.id.et_kg);
        et_kg.setHint(StringUtils.getHint("请填写重量", 11));
        et_size = (EditText) findViewById(R.id.et_size);
        et_size.setHint(StringUtils.getHint("请填写体积", 11));
        et_remark = (EditText) findViewById(R.id.et_remark);
        et_remark.setHint(StringUtils.getHint("请填写您的特殊需求,100字以内", 11));

        updateEtRemarkType();
        tv_loading.setOnClickListener(this);
        tv_upload.setOnClickListener(this);
        tv_uninstal.setOnClickListener(this);
        tv_loading.setText(startDateString);
        tv_upload.setText(endDateString);

        // Matches the default current_hour "09", so the label and the sent hour agree before the
        // user opens the hour wheel.
        tv_loading_hour.setText("09时");
        tv_loading_hour.setOnClickListener(this);
        setViewOnClick(R.id.ll_lindan, this);
        setViewOnClick(R.id.ll_zhengche, this);
        iv_lindan = (ImageView) findViewById(R.id.iv_lindan);
        iv_zhengche = (ImageView) findViewById(R.id.iv_zhengche);
        setViewOnClick(R.id.ll_yes, this);
        setViewOnClick(R.id.ll_no, this);
        iv_yes = (ImageView) findViewById(R.id.iv_yes);
        iv_no = (ImageView) findViewById(R.id.iv_no);
        iv_goods = (ImageView) findViewById(R.id.iv_goods);
        setViewOnClick(R.id.rela_goods, this);
        setViewOnClick(R.id.btn_send, this);


        setViewOnClick(R.id.tv_goods_type, this);
        setViewOnClick(R.id.tv_truck_type, this);
        setViewOnClick(R.id.tv_car_length, this);
        setViewOnClick(R.id.tv_targetcity, this);
        setViewOnClick(R.id.et_address_info_start, this);
        setViewOnClick(R.id.et_address_info_end, this);
        setViewOnClick(R.id.rela_start_clear, this);
        setViewOnClick(R.id.rela_end_clear, this);
        setViewOnClick(R.id.rela_car_clear, this);

        tv_targetcity = (TextView) findViewById(R.id.tv_targetcity);
        tv_truck_type = (TextView) findViewById(R.id.tv_truck_type);
        tv_goods_type = (TextView) findViewById(R.id.tv_goods_type);
        et_money = (EditText) findViewById(R.id.et_money);
        tv_car_length = (TextView) findViewById(R.id.tv_car_length);
        tv_recommend_price = (TextView) findViewById(R.id.tv_recommend_price);
        // Every edit of weight or volume calls calculatePrice through onTextChanged, so the
        // suggested range follows the typing.
        et_kg.addTextChangedListener(this);
        et_size.addTextChangedListener(this);



    }

    private void updateEtRemarkType() {
    }

    private void initDate() {

        // Loading defaults to offset 1 and unloading to offset 4 from now via
        // DateUtils.getDateAfter. The labels use a Chinese year-month-day pattern, and the time
        // strings use "yyyy-MM-dd HH", which carries the current hour.
        startDate = DateUtils.getDateAfter(new Date(), 1);
        startDateString = DateUtils.getDateStringForTime("yyyy年MM月dd日",
                startDate.getTime());
        endDate = DateUtils.getDateAfter(new Date(), 4);
        endDateString = DateUtils.getDateStringForTime("yyyy年MM月dd日",
                endDate.getTime());
        loading_time_ = DateUtils.getDateStringForTime("yyyy-MM-dd HH",
                startDate.getTime());
        upload_time = DateUtils.getDateStringForTime("yyyy-MM-dd HH",
                endDate.getTime());

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_send:
                // Blocks a second publish while one is pending; send_state is set before
                // validation, and each early break resets it to 0.
                if(send_state==0){

                send_state=1;
                String receiverPhone = et_consignee_phone.getText().toString().trim();
                String startCity = tv_uninstal.getText().toString().trim();
                String startAddress = et_address_info_start.getText().toString().trim();
                String targetcity = tv_targetcity.getText().toString();
                String targetAddress=et_address_info_end.getText().toString().trim();

                String startDate = tv_loading.getText().toString().trim();

                String arriveDate = tv_upload.getText().toString().trim();
                String truckType = tv_truck_type.getText().toString().trim();
                String goodsType = tv_goods_type.getText().toString().trim();
                // Radio state becomes the string flags the API takes: isZhengChe 0 gives chartered
                // "true", and isYes 0 gives needInvoice "true".
                String chartered = null;
                if (isZhengChe == 0) {
                    chartered = "true";
                } else {
                    chartered = "false";
                }
                String needInvoice = null;
                if (isYes == 0) {
                    needInvoice = "true";
                } else {
                    needInvoice = "false";
                }
                String money = et_money.getText().toString().trim();

                if ("".equals(receiverPhone) || "".equals(startCity) ||
                        "".equals(arriveDate) || "".equals(startAddress)||
                        "".equals(targetcity)||"".equals(startDate)||
                        "".equals(truckType)||"".equals(goodsType)||
                        "".equals(chartered)||"".equals(needInvoice)||
                        "".equals(money)) {
                    Toast.makeText(getApplicationContext(), "请填写完整", Toast.LENGTH_SHORT).show();
                    send_state=0;
                    break;
                }

                String weight = et_kg.getText().toString().trim();
                String volum = et_size.getText().toString().trim();
                // At least one of weight and volume is needed; the empty one is sent as "".
                if ("".equals(weight)&&"".equals(volum)) {
                    Toast.makeText(getApplicationContext(), "重量和体积至少需要填写一项", Toast.LENGTH_SHORT).show();
                    send_state=0;
                    break;
                }
                // A route search still pending means distance is not final yet, so the publish
                // waits.
                if (CALCULATE_DISTANCE_STATE==1) {
                    Toast.makeText(getApplicationContext(), "正在计算距离,请稍后...", Toast.LENGTH_SHORT).show();
                    send_state=0;
                    break;
                }
                // Distance stays 0 until a route search between both chosen points returns a path.
                if (distance==0) {
                    Toast.makeText(getApplicationContext(), "请选择取货地点或者目的地", Toast.LENGTH_SHORT).show();
                    send_state=0;
                    break;
                }

                // Maps the chosen name back to its array index. If several entries matched, the
                // last would win; with no match the index stays 0, so the first code "1" is sent.
                int car_type_temp=0;
                for (int i=0;i<car_types.length;i++) {
                    if (car_types[i].equals(truckType)) {
                        car_type_temp=i;
                    }
                }
                String length = tv_car_length.getText().toString().trim();
                int car_lenth_temp=0;
                for (int i=0;i<car_lenths.length;i++) {
                    if (car_lenths[i].equals(length)) {
                        car_lenth_temp=i;
                    }
                }
                // Loops over goods_types_code.length, which is 7, the same as the length of
                // goods_types, so both arrays are indexed safely.
                int goods_type_temp=0;
                for (int i=0;i<goods_types_code.length;i++) {
                    if (goods_types[i].equals(goodsType)) {
                        goods_type_temp=i;
                    }
                }
                long startLatitudelong = 0;
                long startLongitudelong = 0;
                long endLatitudelong = 0;
                long endLongitudelong = 0;


                double startLatitude = startPoiItem.getLatLonPoint().getLatitude();

                    // The scale is 1,000,000: a latitude of 31.234567 becomes 31234567, and the
                    // cast drops any further digits instead of rounding.
                    long pow = (int) Math.pow(10.0,6.0);
                    startLatitudelong= (long) (pow*startLatitude);
                double startLongitude = startPoiItem.getLatLonPoint().getLongitude();
                    startLongitudelong= (long) (pow*startLongitude);


                double endLatitude = endPoiItem.getLatLonPoint().getLatitude();
                    endLatitudelong= (long) (pow*endLatitude);
                double endLongitude = endPoiItem.getLatLonPoint().getLongitude();
                    endLongitudelong= (long) (pow*endLongitude);

        //时间追加
                String start_Data_update=loading_time_.substring(0,10);
                // Given loading_time_ "yyyy-MM-dd HH" and current_hour "09", the result is
                // "yyyy-MM-dd 09:00:00"; the hour from the date picker is replaced by the wheel's
                // hour.
                start_Data_update=start_Data_update+" "+current_hour+":00:00";


                //备注
                String comments=et_remark.getText().toString().trim();



                //体积和重量按1000倍上传
                if (volum != null && !"".equals(volum)) {
                    // The server takes sizes in thousandths: a volume of "5" is sent as "5000",
                    // and the weight below is scaled the same way.
                    long volumx1000 = Integer.parseInt(volum)*1000;
                    volum = volumx1000 + "";

                }
                if (weight != null && !"".equals(weight)) {
                    long weightx1000=Integer.parseInt(weight)*1000;
                    weight= weightx1000+"";
                }
                // The phone format check comes after the other checks and conversions; a failure
                // shows a toast and frees the send button.
                if (! RegularUtils.isMobileNO(receiverPhone)) {
                    Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    send_state=0;
                    break;
                }
                // This activity is the first argument, and the reply is handled by the onSuccess
                // and onFailure overrides below. Money is scaled the same way as the sizes, so
                // "300" is sent as "300000". Distance is truncated to a whole number, and the city
                // ids come from DbApi.getIdToAdcode with the stored city codes.
                HttpApi.publicshOrder(this,
                        receiverPhone,//收货电话
                        DbApi.getIdToAdcode(startCityCode),//起点城市id
                        startLongitudelong+"",//起点经度
                        startLatitudelong+"",//起点纬度
                        startAddress,//详细地址起点
                        DbApi.getIdToAdcode(endCityCode),//目的城市id
                        endLongitudelong+"",//目的地经度
                        endLatitudelong+"",//纬度
                        targetAddress,//详细
                        (long)distance+"",//距离
                        start_Data_update,//开始时间
                        upload_time+":00:00",  //结束时间
                        car_types_code[car_type_temp],//车型id
                        goods_types_code[goods_type_temp], //货物类型
                        weight ,//重量
                        volum ,//体积
                        chartered,//是否整车
                        needInvoice,//是否发票
                        minSuggestMoney, //推荐最少价格
                        maxSuggestMoney , //最高推荐价格
                        Long.parseLong(money)*1000+"",//金额
                        goodsBase64,//图片
                        car_length_flag==0?"":car_lenths_code[car_lenth_temp],//车长
                        "",
                        "",
                        comments//备注
                );


            }
                break;
            // Picking a length sets car_length_flag, so the matching length code is sent when
            // publishing.
            case R.id.tv_car_length:
                DialogUtils.showItemSelectDialog(this, "请选择车长", car_lenths, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_car_length.setText(car_lenths[which]);
                        tv_car_length.setTextColor(Color.parseColor("#000000"));
                        tv_car_length.setTextSize(14);
                        car_length_flag=1;
                    }
                });
                break;
            case R.id.tv_goods_type:
                DialogUtils.showItemSelectDialog(this, "请选择货物类型", goods_types, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_goods_type.setText(goods_types[which]);
                        tv_goods_type.setTextColor(Color.parseColor("#000000"));
                        tv_goods_type.setTextSize(14);
                    }
                });
                break;
            // The date dialog opens at the current label plus " 00:00". Its callback updates both
            // the label and loading_time_, which is what gets published.
            case R.id.tv_loading:
                //设置服务时间
                SelectDatecCallBack selectCallbackLoading = new SelectDatecCallBack() {
                    @Override
                    public void setValue(String value, long time) {
                        tv_loading.setText(value);
                        loading_time_ = DateUtils.getDateStringForTime("yyyy-MM-dd HH", time);

                    }
                };
                String start_time = tv_loading.getText().toString().trim();
                datePickDialogUtil = new DatePickDialogUtil(this, start_time + " 00:00");
                datePickDialogUtil.dateTimePicKDialog(selectCallbackLoading);
                break;
            // Saves the hour for Cancel to restore, then finds the wheel position of current_hour;
            // "09" gives index 9, and a value not in HOURS falls back to 0.
            case R.id.tv_loading_hour:
                cache_hour=current_hour;
                int index=0;
                    for (int i=0;i<HOURS.length;i++) {
                        if (current_hour.equals(HOURS[i])) {
                        index=i;
                        }
                    }
                showHourSelectDialog(index);
                break;
            // Same as the loading date, except upload_time keeps the picked time's hour, and that
            // hour is sent.
            case R.id.tv_upload:
                //设置服务时间
                SelectDatecCallBack selectCallbackUpload = new SelectDatecCallBack() {
                    @Override
                    public void setValue(String value, long time) {
                        tv_upload.setText(value);
                        upload_time= DateUtils.getDateStringForTime("yyyy-MM-dd HH", time);

                    }
                };
                String end_time = tv_upload.getText().toString().trim();
                datePickDialogUtil = new DatePickDialogUtil(this, end_time + " 00:00");
                datePickDialogUtil.dateTimePicKDialog(selectCallbackUpload);
                break;
            case R.id.tv_uninstal:
                startActivity(CityList.class);
                break;
            // While the start city label still shows its placeholder prompt, the city list opens
            // first. Otherwise the map picker opens in that city, with info "start" saying which
            // point is being chosen.
            case R.id.et_address_info_start:
                //判断是否有城市
                String startCityText = tv_uninstal.getText().toString().trim();
                if (startCityText.equals("点击设置取货地")) {
                    startActivity(CityList.class);
                } else {
                    String cityName = tv_uninstal.getText().toString().trim();
                    Intent intent = new Intent(this, MapSelectPoint.class);
                    intent.putExtra("info", "start");
                    intent.putExtra("cityName", cityName);
                    startActivity(intent);
                }
                break;
            // Dropping the start point also zeroes distance, so publishing is refused until a new
            // point gets a route.
            case R.id.rela_start_clear:
                startPoiItem = null;
                distance = 0;
                et_address_info_start.setText("填写详细地址");
                et_address_info_start.setTextColor(Color.parseColor("#cacaca"));
                et_address_info_start.setTextSize(11);
                break;
            // The destination city is chosen through ProvinceCityList; setCity then stores its
            // code.
            case R.id.tv_targetcity:

                startActivity(ProvinceCityList.class);

                break;
            case R.id.et_address_info_end:
                String endCityText = tv_targetcity.getText().toString().trim();
                if (endCityText.equals("点击设置目的地")) {
                    startActivity(ProvinceCityList.class);

                } else {
                    String cityName = tv_targetcity.getText().toString().trim();
                    Intent intent = new Intent(this, MapSelectPoint.class);
                    intent.putExtra("info", "end");
                    intent.putExtra("cityName", cityName);
                    startActivity(intent);
                }
                break;
            case R.id.rela_end_clear:
                endPoiItem = null;
                distance = 0;
                et_address_info_end.setText("填写详细地址");
                et_address_info_end.setTextColor(Color.parseColor("#cacaca"));
                et_address_info_end.setTextSize(11);
                break;
            case R.id.rela_goods:
                showDialog();
                break;
            case R.id.tv_truck_type:
                DialogUtils.showItemSelectDialog(this, "请选择车型", car_types, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_truck_type.setText(car_types[which]);
                        tv_truck_type.setTextColor(Color.parseColor("#000000"));
                        tv_truck_type.setTextSize(14);
                    }
                });
                break;
            // Clearing the length resets the flag, so no length code is sent.
            case R.id.rela_car_clear:
                tv_car_length.setText("");
                car_length_flag=0;
                break;
            case R.id.ll_zhengche:
                isZhengChe = 0;
                iv_zhengche.setImageResource(R.drawable.radio_on);
                iv_lindan.setImageResource(R.drawable.radio_off);
                break;
            case R.id.ll_lindan:
                isZhengChe = 1;
                iv_zhengche.setImageResource(R.drawable.radio_off);
                iv_lindan.setImageResource(R.drawable.radio_on);
                break;
            // The price request includes the invoice flag, so changing this choice asks for a new
            // suggested range.
            case R.id.ll_yes:
                isYes = 0;
                iv_yes.setImageResource(R.drawable.radio_on);
                iv_no.setImageResource(R.drawable.radio_off);
                calculatePrice();
                break;
            case R.id.ll_no:
                isYes = 1;
                iv_yes.setImageResource(R.drawable.radio_off);
                iv_no.setImageResource(R.drawable.radio_on);
                calculatePrice();
                break;
        }
    }

    /**
     * The wheel updates the label and current_hour live as it turns. Cancel restores cache_hour,
     * and Confirm has no listener, so the dialog just closes and keeps the live value.
     */
    private void showHourSelectDialog(int index) {
        View outerView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
        WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
        wv.setOffset(2);
        wv.setItems(Arrays.asList(HOURS));
        wv.setSeletion(index);
        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                tv_loading_hour.setText(item+"时");
                current_hour=item;

            }
        });
        new AlertDialog.Builder(this)
                .setTitle("选择时间")
                .setView(outerView)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        current_hour=cache_hour;
                        tv_loading_hour.setText(current_hour+"时");
                    }
                })
                .setPositiveButton("确认", null)
                .show();
    }

    /**
     * Handles the publish reply. A date-order error is caught before the general filter, and a
     * non-empty filter result counts as success.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        String json = null;

        try {
            JSONObject jsonObject = new JSONObject(new String(response));
            // A reply without an "error" key throws JSONException. That resets send_state and
            // falls through to the filter, which may still report success.
            String error = jsonObject.getString("error");


            // This code means the server rejected the dates; the dialog says unloading must come
            // after loading, and the button is freed for another try.
            if ("ERROR_CODE_002".equals(error)) {
                DialogUtils.showMessageDialog(this,"提示!","卸货日期需要在发货日期之后");
                send_state=0;
                return;
            }
        } catch (JSONException e) {
            send_state=0;
            e.printStackTrace();
        }

        json = ecf.startFilter(new String(response), getApplicationContext());
        if (!"".equals(json)) {
            Toast.makeText(getApplicationContext(), "订单发布成功", Toast.LENGTH_SHORT).show();
          try {
             // goodsPhoto may be missing or the text "null". Otherwise it is a JSON object whose
             // "O1020X1020" entry is the URL the base64 photo is uploaded to. Any exception here
             // is swallowed, so the order still counts as published.
             String goodsPhotos = new JSONObject(json).getString("goodsPhoto");

              if(goodsPhotos==null||"null".equals(goodsPhotos)){

              }else{
                  String uploadUrl = new JSONObject(goodsPhotos).getString("O1020X1020");
                  HttpApi.uploadImg(getUploadCallBack(),uploadUrl,goodsBase64);
              }

          } catch (Exception e) {

          }

            // Finds the running HomeActivity by name, switches it to its unconfirmed orders and
            // closes this form; send_state stays 1, so no second publish can start.
            HomeActivity activity = (HomeActivity) ActivityManager.getActivityForName("HomeActivity");
             activity.startUnConfirmOrder();
             finish();
            send_state=1;

        }else{
           send_state=0;
        }
    }

    /**
     * Callback for the photo upload. Success only runs the response filter; failure uses the base
     * class handling and also frees the send button.
     */
    private IHttpCallBack getUploadCallBack() {
        IHttpCallBack iHttpCallBack = new IHttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                ecf.startFilter(new String(response), getApplicationContext());


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                Sipping.super.onFailure(statusCode, headers, responseString, throwable);

                send_state=0;
            }
        };
        return iHttpCallBack;
    }

    /**
     * A publish request that fails uses the base class handling and frees the send button for
     * another try.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);

        send_state=0;
    }

    /**
     * Item 0 takes a photo into tempFile; any other item opens the gallery picker. Both results go
     * on to cropping in onActivityResult.
     */
    private void showDialog() {
        new AlertDialog.Builder(this).setTitle("上传图片")
                .setItems(new String[]{"拍照", "图库"}, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            dialog.dismiss();
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            //指定存放拍摄照片的位置
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                            startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                        } else {
                            dialog.dismiss();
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

    /**
     * Chain of results: a camera or gallery result starts the crop, and the crop result is shown
     * and encoded by setPicToView.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                // The camera was given EXTRA_OUTPUT, so the photo is read from tempFile and data
                // is not needed; a cancelled camera wrote no photo.
                if (resultCode == RESULT_OK) {
                    startPhotoZoom(Uri.fromFile(tempFile));
                }
                break;
            // A cancelled gallery pick returns no data, and nothing is cropped.
            case PHOTO_REQUEST_GALLERY:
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
     * Stores the destination city code and shows its name. The old destination point and distance
     * are reset, because a point from the previous city no longer applies.
     */
    public void setCity(String cityName, String cityCode) {

        endCityCode = cityCode;
        tv_targetcity.setText(cityName);
        tv_targetcity.setTextColor(Color.parseColor("#000000"));
        tv_targetcity.setTextSize(14);
        endPoiItem = null;
        distance = 0;
        et_address_info_end.setText("填写详细地址");
        et_address_info_end.setTextColor(Color.parseColor("#cacaca"));
        et_address_info_end.setTextSize(11);
    }

    /**
     * Counterpart for the start side: it stores startCityCode, shows the name in tv_uninstal and
     * resets the start point and distance.
     */
    public void setProvince(String provinceName, String cityCode) {
        startCityCode = cityCode;
        tv_uninstal.setText(provinceName);
        tv_uninstal.setTextColor(Color.parseColor("#000000"));
        tv_uninstal.setTextSize(14);
        startPoiItem = null;
        distance = 0;
        et_address_info_start.setText("填写详细地址");
        et_address_info_start.setTextColor(Color.parseColor("#cacaca"));
        et_address_info_start.setTextSize(11);

    }

    /**
     * value is the text shown in the date label; time is epoch milliseconds, the same kind of
     * value initDate passes to DateUtils.getDateStringForTime.
     */
    public interface SelectDatecCallBack {

        public void setValue(String value, long time);
    }
    /**
     * Asks a crop activity for a 500 by 500 square, using the 500:500 aspect and output sizes,
     * written as JPEG to a fixed file.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 500);
        intent.putExtra("aspectY", 500);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // 存储在sd卡中
        File cardFile = Environment.getExternalStorageDirectory();
         // Each crop writes to this same path and overwrites the previous crop.
         cacheCropFile = new File(cardFile.getAbsolutePath()+"/123.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cacheCropFile));
        // With return-data false the bitmap is not returned in the Intent, so setPicToView reads
        // the image from cacheCropFile.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    private void setPicToView(Intent picdata) {
        // The cropped image is used only when the result has extras and a crop file was set.
        // Because the crop path is always the same, a display without caching is used, so the new
        // crop is shown instead of an earlier one.
        Bundle extras = picdata.getExtras();
                if(extras!=null){
            if(cacheCropFile!=null){
                ImageLoader.getInstance().displayImage("file://"+cacheCropFile.getAbsolutePath(), iv_goods, ImageLoaderOptionUtils.createNoCacheDisplayImageOptions());
              try {
                  goodsBase64=FileUtils.encodeBase64File(cacheCropFile.getAbsolutePath());

              }catch (Exception e) {
                  e.printStackTrace();
              }
            }

        }
    }

    /**
     * Builds a name of the form IMG_yyyyMMdd_HHmmss.jpg from the current time.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Stores the start point and shows its province, district and title. A route search runs only
     * when the destination point is also set.
     */
    public void setStartAddressInfo(PoiItem poiItem) {
        startPoiItem = poiItem;
        et_address_info_start.setText(poiItem.getProvinceName()+poiItem.getAdName()+poiItem.getTitle());
        et_address_info_start.setTextColor(Color.parseColor("#000000"));
        et_address_info_start.setTextSize(14);
        calculateDistance();
    }

    /**
     * Destination counterpart of setStartAddressInfo; it also tries to start the route search.
     */
    public void setEndAddressInfo(PoiItem poiItem) {
         endPoiItem = poiItem;
        et_address_info_end.setText(poiItem.getProvinceName()+poiItem.getAdName()+poiItem.getTitle());
        et_address_info_end.setTextColor(Color.parseColor("#000000"));
        et_address_info_end.setTextSize(14);
        calculateDistance();
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
        // Every answer clears the pending flag. A result with at least one path sets distance to
        // the first path's and re-prices; a failed search (null result) or an empty one leaves
        // distance 0, so publishing asks for the points again.
        CALCULATE_DISTANCE_STATE=0;
        List<DrivePath> paths = driveRouteResult == null ? null : driveRouteResult.getPaths();
        if (paths!=null&&paths.size()>0) {
            distance = paths.get(0).getDistance();
            calculatePrice();
        } else {
            distance = 0;
        }

    }

    /**
     * Runs only when both points are set. Each call builds a new RouteSearch with this activity as
     * listener, so the answer reaches onDriveRouteSearched.
     */
    private void calculateDistance() {
        if (startPoiItem!=null&&endPoiItem!=null) {

           routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    startPoiItem.getLatLonPoint(), endPoiItem.getLatLonPoint());
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null,
                    null, "");
            routeSearch.calculateDriveRouteAsyn(query);
            // The flag is raised after the async call is issued and is cleared in
            // onDriveRouteSearched, whatever the result.
            CALCULATE_DISTANCE_STATE=1;
        }
    }

    /**
     * Does nothing while a route search is pending or no distance exists. Route results, invoice
     * radio clicks and weight or volume edits all call it again.
     */
    private void calculatePrice() {
        if (CALCULATE_DISTANCE_STATE==1) {
            return;
        }
        if (distance==0) {
            return;
        }
        //获取体积重量
        String weight = et_kg.getText().toString().trim();
        String volum = et_size.getText().toString().trim();
        // With both fields empty, "0-0" is shown and no request is made; the stored suggested
        // bounds keep their old values.
        if ("".equals(weight)&&"".equals(volum)) {
            tv_recommend_price.setText("0-0");

        }else{
            // Unlike the publish, weight and volume go to this request as typed, without the ×1000
            // scaling; distance is truncated to an int.
            HttpApi.calSuggestMoney(new IHttpCallBack() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    String json = null;
                    json = ecf.startFilter(new String(response), getApplicationContext());
                    if (!"".equals(json)) {
                        try {
                            maxSuggestMoney = new JSONObject(json).getString("maxSuggestMoney");
                            minSuggestMoney = new JSONObject(json).getString("minSuggestMoney");
                           // Bounds come in thousandths and are shown in whole units: min "250000"
                           // and max "300000" display as "250-300".
                           tv_recommend_price.setText(Long.parseLong(minSuggestMoney)/1000+"-"+Long.parseLong(maxSuggestMoney)/1000);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                    Sipping.super.onFailure(statusCode, headers, responseString, throwable);

                }
            }, weight, volum, (int) distance+"",isYes==0?"true":"false");
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Fires on every character typed in either field, so each edit can start a new price request.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
            calculatePrice();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
