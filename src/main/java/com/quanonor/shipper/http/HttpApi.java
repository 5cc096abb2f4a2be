/*
 * Wraps each server operation of the shipper app in a static method that builds a set of named
 * parameters and posts it to a path under one shared base address. The server's reply reaches the
 * caller only through the supplied IHttpCallBack. Every call creates a new HttpClient, so
 * parameters never carry over from one request to the next. Apart from registration, code sending,
 * login and password reset, every method reads the static HomeActivity.token at call time and
 * sends it as the first parameter. Those calls therefore send whatever value the token holds at
 * that moment, including one that was never set.
 */
package com.quanonor.shipper.http;

import com.calrafen.httpmodule.http.HttpClient;
import com.calrafen.httpmodule.httpinterface.IHttpCallBack;
import com.quanonor.shipper.activity.HomeActivity;

/**
 * Has no instance state and all members are static; the only shared values are the base address
 * below and the token read from HomeActivity.
 */
public class HttpApi {

    /**
     * Every endpoint path is joined to this string by plain concatenation, with no leading slash
     * on the path, so changing this one value redirects every request in the class.
     */
    static String url = "https://api.freight.example//";


    /**
     * 注册
     *
     * @param callBack
     * @param mobile
     * @param passwd
     * @param registCode
     */
    public static void regist(IHttpCallBack callBack, String mobile, String passwd, String registCode) {
        // userType is always the literal "2" here, and login sends the same literal; neither
        // method lets the caller choose another value.
        HttpClient httpClient = new HttpClient().addParams("mobile", mobile).addParams("passwd", passwd).
                addParams("userType", "2").addParams("registCode", registCode);
        // No value is returned, so a caller learns the outcome only inside callBack.
        httpClient.post(url + "app/user/regist.do", callBack);
    }

    /**
     * 注册-获取验证码接口
     *
     * @param callBack
     * @param mobile
     */
    public static void sendRegistCode(IHttpCallBack callBack, String mobile) {
        // Sends the mobile number alone, with no token, unlike the account and order calls further
        // down.
        HttpClient httpClient = new HttpClient().addParams("mobile", mobile);
        httpClient.post(url + "app/sms/sendRegistCode.do", callBack);
    }

    /**
     * 重置密码-获取验证码接口
     *
     * @param callBack
     * @param mobile
     */
    public static void sendResetPasswordCode(IHttpCallBack callBack, String mobile) {
        HttpClient httpClient = new HttpClient().addParams("mobile", mobile);
        // Has the same shape as sendRegistCode and differs only in the path. The matching argument
        // of resetPassword is named setPasswdCode.
        httpClient.post(url + "app/sms/sendSetPasswdCode.do", callBack);
    }

    /**
     * 登录接口
     *
     * @param callBack
     * @param mobile
     * @param passwd
     */
    public static void login(IHttpCallBack callBack, String mobile, String passwd) {
        // The credentials go out unchanged, with the same fixed userType "2" as regist and no
        // token.
        HttpClient httpClient = new HttpClient().addParams("mobile", mobile).
                addParams("passwd", passwd).addParams("userType", "2");
        httpClient.post(url + "app/user/login.do", callBack);
    }

    /**
     * 重置密码
     *
     * @param callBack
     * @param mobile
     * @param passwd
     * @param setPasswdCode
     */
    public static void resetPassword(IHttpCallBack callBack, String mobile, String passwd, String setPasswdCode) {
        // Sends no token, so it does not depend on HomeActivity.token being set.
        HttpClient httpClient = new HttpClient().addParams("mobile", mobile).addParams("passwd", passwd).
                addParams("setPasswdCode", setPasswdCode);
        httpClient.post(url + "app/user/setPasswd.do", callBack);
    }

    /**
     * 申请实名认证
     *
     * @param callBack
     */
    public static void create(IHttpCallBack callBack) {
        // The token is the only field sent; the request carries no other shipper details.
        HttpClient httpClient = new HttpClient().addParams("token", HomeActivity.token);
        httpClient.post(url + "app/shipper/create.do", callBack);
    }

    /**
     * 查询托运人信息
     *
     * @param callBack
     */
    public static void getByUserId(IHttpCallBack callBack) {
        HttpClient httpClient = new HttpClient().addParams("token", HomeActivity.token);
        httpClient.post(url + "app/shipper/getByUserId.do", callBack);
    }

    /**
     * 修改托运人信息
     *
     * @param callBack
     * @param name
     * @param certLic
     * @param busiLic
     */
    public static void modify(IHttpCallBack callBack, String name, String certLic, String busiLic) {
        // name is always attached, even when it is empty or null.
        HttpClient httpClient = new HttpClient().addParams("token", HomeActivity.token)
                .addParams("name", name);
        // A field is dropped only when it equals the empty string, so the request then carries no
        // certLic key at all. A null value is not equal to "", so it is passed on to addParams.
        // For example, certLic "" and busiLic "b.jpg" send token, name and busiLic only.
        if (!"".equals(certLic)) {
            httpClient.addParams("certLic", certLic);
        }
        // Same rule as certLic: only an exact empty string leaves busiLic out.
        if (!"".equals(busiLic)) {
            httpClient.addParams("busiLic", busiLic);
        }
        httpClient.post(url + "app/shipper/modify.do", callBack);
    }

    /**
     * 申请认证
     *
     * @param callBack
     */
    public static void applyAuth(IHttpCallBack callBack) {
        HttpClient httpClient = new HttpClient().addParams("token", HomeActivity.token);
        httpClient.post(url + "app/shipper/applyAuth.do", callBack);
    }

    /**
     * 图片上传
     *
     * @param callBack
     * @param fileName 文件名称
     */
    public static void uploadImg(IHttpCallBack callBack, String fileName, String bitmap_base) {
        // bitmap_base is sent unchanged under the key "img" and fileName under "name"; no encoding
        // or size check happens here.
        HttpClient httpClient = new HttpClient().addParams("token", HomeActivity.token)
                .addParams("name", fileName).addParams("img", bitmap_base);
        httpClient.post(url + "app/img/upload.do", callBack);
    }

    /**
     * 提交订单
     *
     * @param callBack
     */
    public static void publicshOrder(IHttpCallBack callBack, String receiverPhone, String startCity, String startLongitude, String startLatitude, String startAddress,
                                     String targetCity, String targetLongitude, String targetLatitude, String targetAddress, String distance, String startDate,
                                     String arriveDate, String truckType, String goodsType, String weight, String volum, String chartered, String needInvoice,
                                     String minSuggestMoney, String maxSuggestMoney, String money, String goods_photo, String length, String need_insurance,
                                     String insuranceMoney, String comments) {
        // Every argument is sent as given under its own key, with token first; nothing is parsed
        // or checked. goodsPhoto is the one exception: the goods_photo text itself is never sent.
        // An empty goods_photo sends null, and any other value, such as "a.png", sends "1". A null
        // goods_photo also sends "1", because "".equals(null) is false. The insurance flag uses
        // the key "need_insurance", which differs in style from the camel-case keys around it.
        HttpClient httpClient = new HttpClient().addParams("token", HomeActivity.token).addParams("receiverPhone", receiverPhone)
                .addParams("startCity", startCity).addParams("startLongitude", startLongitude).addParams("startLatitude", startLatitude)
                .addParams("startAddress", startAddress).addParams("targetCity", targetCity).addParams("targetLongitude", targetLongitude)
                .addParams("targetLatitude", targetLatitude).addParams("targetAddress", targetAddress).addParams("distance", distance)
                .addParams("startDate", startDate).addParams("arriveDate", arriveDate).addParams("truckType", truckType)
                .addParams("goodsType", goodsType).addParams("weight", weight).addParams("volum", volum).addParams("chartered", chartered)
                .addParams("needInvoice", needInvoice).addParams("minSuggestMoney", minSuggestMoney).addParams("maxSuggestMoney", maxSuggestMoney)
                .addParams("money", money).addParams("goodsPhoto", "".equals(goods_photo) ? null : "1")
                .addParams("length", length).addParams("need_insurance", need_insurance).addParams("insuranceMoney", insuranceMoney)
                .addParams("comments", comments);
        // Posts to the publishOrder path; the Java method name is spelled differently from that
        // path.
        httpClient.post(url + "app/shipper/publishOrder.do", callBack);
    }

    /**
     * 计算建议金额
     *
     * @param callBack
     * @param weight
     * @param volum
     * @param distance
     */
    public static void calSuggestMoney(IHttpCallBack callBack, String weight, String volum, String distance, String needInvoice) {
        // Uses the same keys as publicshOrder for weight, volum, distance and needInvoice, so the
        // two requests describe a load in the same terms.
        HttpClient httpClient = new HttpClient().addParams("token", HomeActivity.token).addParams("weight", weight)
                .addParams("volum", volum).addParams("distance", distance).addParams("needInvoice", needInvoice);
        httpClient.post(url + "app/shipper/calSuggestMoney.do", callBack);
    }

    /**
     * 查询未受理的订单列表
     *
     * @param callBack
     */
    public static void getUnconfirmedOrders(IHttpCallBack callBack) {
        HttpClient httpClient = new HttpClient().addParams("token", HomeActivity.token);
        httpClient.post(url + "app/shipper/getUnconfirmedOrders.do", callBack);
    }

    /**
     * 查询当前订单
     *
     * @param callBack
     */
    public static void getCurrentOrders(IHttpCallBack callBack) {
        HttpClient httpClient = new HttpClient().addParams("token", HomeActivity.token);
        httpClient.post(url + "app/shipper/getCurrentOrders.do", callBack);
    }

    /**
     * 查询历史订单
     *
     * @param callBack
     */
    public static void getHistoryOrdersPage(IHttpCallBack callBack) {
        // orderId "0" and count "10" are constants, so every call sends identical paging values
        // and the caller cannot ask for any other page.
        HttpClient httpClient = new HttpClient().addParams("token", HomeActivity.token)
                .addParams("orderId", "0").addParams("count", "10");
        httpClient.post(url + "app/page/shipper/historyOrder/getHistoryOrdersPage.do", callBack);
    }

    /**
     * 取消订单
     *
     * @param callBack
     * @param orderId
     */
    public static void closeOrder(IHttpCallBack callBack, String orderId) {
        // The method is named closeOrder, but it posts to the cancelOrder path with only the token
        // and the order id.
        HttpClient httpClient = new HttpClient().addParams("token", HomeActivity.token).addParams("orderId", orderId);
        httpClient.post(url + "app/shipper/cancelOrder.do", callBack);
    }

    /**
     * 追加运费
     *
     * @param callBack
     * @param orderId
     * @param money
     */
    public static void addOrderMoney(IHttpCallBack callBack, String orderId, String money) {
        // money is sent as a string exactly as the caller passes it; no arithmetic or formatting
        // is done here.
        HttpClient httpClient = new HttpClient().addParams("token", HomeActivity.token).addParams("orderId", orderId).addParams("money", money);
        httpClient.post(url + "app/shipper/addOrderMoney.do", callBack);
    }

    /**
     * 签收订单
     *
     * @param callBack
     * @param orderId
     */
    public static void signOrder(IHttpCallBack callBack, String orderId) {
        // Takes the same token and orderId pair as closeOrder and sendOrder; only the path
        // differs.
        HttpClient httpClient = new HttpClient().addParams("token", HomeActivity.token).addParams("orderId", orderId);
        httpClient.post(url + "app/shipper/signOrder.do", callBack);
    }

    /**
     * 发布订单
     *
     * @param callBack
     * @param orderId
     */
    public static void sendOrder(IHttpCallBack callBack, String orderId) {
        // Needs an existing orderId, unlike publicshOrder, which sends the full order fields.
        HttpClient httpClient = new HttpClient().addParams("token", HomeActivity.token).addParams("orderId", orderId);
        httpClient.post(url + "app/shipper/sendOrder.do", callBack);
    }

    /**
     * 查询抢单的司机列表
     *
     * @param callBack
     */
    public static void getGrabDriver(IHttpCallBack callBack, String orderId) {
        // The driverId later passed to chooseDriver has no source inside this class; it must come
        // from the caller.
        HttpClient httpClient = new HttpClient().addParams("token", HomeActivity.token).addParams("orderId", orderId);
        httpClient.post(url + "app/shipper/getGrabDrivers.do", callBack);
    }

    /**
     * 订单状态历史
     *
     * @param callBack
     * @param orderId
     */
    public static void getByOrderId(IHttpCallBack callBack, String orderId) {
        // Sends the same token and orderId pair as the order actions above, but to the
        // order-status-history path.
        HttpClient httpClient = new HttpClient().addParams("token", HomeActivity.token).addParams("orderId", orderId);
        httpClient.post(url + "app/orderStatusHis/getByOrderId.do", callBack);
    }

    /**
     * 评价
     *
     * @param callBack
     * @param userId
     * @param orderId
     * @param starLevel1
     * @param starLevel2
     * @param starLevel3
     * @param starLevel4
     * @param content
     */
    public static void evaluate(IHttpCallBack callBack, String userId, String orderId, int starLevel1, int starLevel2, int starLevel3, int starLevel4, String content) {
        // type is always "1". The four star levels are ints passed to an addParams overload that
        // accepts int, so no string conversion happens in this method.
        HttpClient httpClient = new HttpClient().addParams("token", HomeActivity.token).addParams("userId", userId).addParams("orderId", orderId).addParams("type", "1")
                .addParams("starLevel1", starLevel1).addParams("starLevel2", starLevel2).addParams("starLevel3", starLevel3)
                .addParams("starLevel4", starLevel4).addParams("content", content);
        httpClient.post(url + "app/evaluation/evaluate.do", callBack);
    }

    /**
     * 选择司机
     *
     * @param callBack
     * @param driverId
     * @param orderId
     */
    public static void chooseDriver(IHttpCallBack callBack, String driverId, String orderId) {
        // orderId is added before driverId, the reverse of the parameter order in the method
        // signature.
        HttpClient httpClient = new HttpClient().addParams("token", HomeActivity.token).addParams("orderId", orderId).addParams("driverId", driverId);
        httpClient.post(url + "app/shipper/chooseDriver.do", callBack);
    }

    /**
     * 订单支付
     *
     * @param callBack
     * @param orderId
     * @param payMethod
     * @param clientIp
     */
    public static void payOrder(IHttpCallBack callBack, String orderId, String payMethod, String clientIp) {
        // payMethod and clientIp come from the caller unchanged; this class neither finds the
        // client address nor checks the method value.
        HttpClient httpClient = new HttpClient().addParams("token", HomeActivity.token).addParams("orderId", orderId)
                .addParams("payMethod", payMethod).addParams("clientIp", clientIp);
        httpClient.post(url + "app/shipper/payOrder.do", callBack);
    }

    /**
     * 上传头像
     *
     * @param callBack
     */
    public static void modifyAvatar(IHttpCallBack callBack) {
        // Sends only the token and attaches no image data to this request.
        HttpClient httpClient = new HttpClient().addParams("token", HomeActivity.token);
        httpClient.post(url + "app/user/modifyAvatar.do", callBack);
    }

    /**
     * 修改登录密码
     *
     * @param callBack
     * @param oldPasswd
     * @param newPasswd
     */
    public static void modifyPasswd(IHttpCallBack callBack, String oldPasswd, String newPasswd) {
        // Both passwords go out unchanged alongside the token.
        HttpClient httpClient = new HttpClient().addParams("token", HomeActivity.token).addParams("oldPasswd", oldPasswd).addParams("newPasswd", newPasswd);
        httpClient.post(url + "app/user/modifyPasswd.do", callBack);
    }

    /**
     * 修改、设置支付密码
     *
     * @param callBack
     * @param passwd
     * @param payPasswd
     */
    public static void modifyPayPasswd(IHttpCallBack callBack, String passwd, String payPasswd) {
        // The login password travels with the new pay password in the same request.
        HttpClient httpClient = new HttpClient().addParams("token", HomeActivity.token).addParams("passwd", passwd).addParams("payPasswd", payPasswd);
        httpClient.post(url + "app/user/modifyPayPasswd.do", callBack);
    }

    /**
     * 主页获取未处理工单、未处理运单数
     *
     * @param callBack
     */
    public static void getHomePage(IHttpCallBack callBack) {
        // Sends only the token; any counts come back only through callBack.
        HttpClient httpClient = new HttpClient().addParams("token", HomeActivity.token);
        httpClient.post(url + "app/page/shipper/getHomePage.do", callBack);
    }

    /**
     * 分页获取当前用户参与的流水记录
     *
     * @param callBack
     * @param id
     * @param count
     */
    public static void getUserIdAndId(IHttpCallBack callBack, String id, String count) {
        // Unlike getHistoryOrdersPage, the paging values id and count come from the caller, so any
        // page size can be requested.
        HttpClient httpClient = new HttpClient().addParams("token", HomeActivity.token).addParams("id", id).addParams("count", count);
        httpClient.post(url + "app/page/shipper/userBillHis/getByUserIdAndId.do", callBack);
    }

    /**
     * 评价历史
     *
     * @param callBack
     */
    public static void getEvaluationByUserId(IHttpCallBack callBack) {
        HttpClient httpClient = new HttpClient().addParams("token", HomeActivity.token);
        // Carries only the token; no user id is passed, even though the path ends in getByUserId.
        httpClient.post(url + "app/userEvaluation/getByUserId.do", callBack);
    }


    /**
     * 是否设置了支付密码
     *
     * @param callBack
     */
    public static void hasPayPasswd(IHttpCallBack callBack) {
        HttpClient httpClient = new HttpClient().addParams("token", HomeActivity.token);
        // Sends only the token; the answer arrives through callBack, and this method returns
        // nothing.
        httpClient.post(url + "app/user/hasPayPasswd.do", callBack);
    }
}
