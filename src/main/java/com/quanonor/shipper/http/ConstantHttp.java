/*
 * Holds string constants for the server hosts and the endpoint paths the app calls. Each path
 * starts with "/". How hosts, port and paths are joined into a full URL is decided by the code
 * that reads these constants.
 */
package com.quanonor.shipper.http;

/**
 *	url
 */
public class ConstantHttp {
	
	
	
	/**
	 * Image host, kept separate from the API host. Unlike IP, it ends with a slash.
	 */
	public final static String FILE_IP = "http://img-dev-serv.transport.example/";
	

	/**
	 * API host without a trailing slash, so paths that begin with "/" can be appended directly.
	 */
	public final static String IP = "http://api.transport.example";

	/**端口*/
	public final static String PORT = "";
	/**
	 * A single slash, while every path below already starts with "/". A caller that concatenates
	 * both gets a double slash.
	 */
	public final static String PROJECT_NAME = "/";
	/**登陆接口*/
	public final static String LOGIN =  "/app/user/login.do";
	/**发送注册验证码*/
	public final static String SEND_REGIST_CODE =  "/app/sms/sendRegistCode.do";
	/**退出接口*/
	public final static String LOGOUT = "/app/user/logout.do";
	/**注册*/
	public final static String REGIST = "/app/user/regist.do";
	/**修改密码*/
	public final static String MODIFY_PASSWORD = "/app/user/modifyPasswd.do";
	/**发送重置密码验证码*/
	public final static String SEND_SET_PASSWORD_CODE = "/app/sms/sendSetPasswdCode.do";
	/**重新设置密码*/
	public final static String SET_PASSWORD = "/app/user/setPasswd.do";

	/**发布订单*/
	public final static String PUBLICSH_ORDER = "/app/shipper/publishOrder.do";

	/**获取抢单司机列表*/
	public final static String GET_GRAB_DRIVERS = "/app/shipper/getGrabDrivers.do";
	/**选择司机*/
	public final static String CHOOSE_DRIVER = "/app/shipper/chooseDriver.do";
	/**发货*/
	public final static String SEND_ORDER = "/app/shipper/sendOrder.do";
	/**获取未确认订单*/
	public final static String GET_UNCONFIRMED_ORDERS = "/app/shipper/getUnconfirmedOrders.do";
	/**获取查询个人信息*/
	public final static String GET_BY_USER_ID = "/app/shipper/getByUserId.do";
	/**获取用户账单记录*/
	public final static String GET_BY_USERID_ANDID = "/app/page/shipper/userBillHis/getByUserIdAndId.do";	
	
	/**
	 * Checks whether the user has already set a payment password.
	 */
	public final static String HAS_PAY_PASSWD = "/app/user/hasPayPasswd.do";
	
	/**
	 * Sets a payment password for the first time.
	 */
	public final static String SET_PAY_PASSWORD = "/app/user/setPayPasswd.do";
	
	/**
	 * Changes an existing payment password.
	 */
	public final static String MODIFY_PAY_PASSWD = "/app/user/modifyPayPasswd.do";	
	
	/**支付订单*/
	public final static String PAY_ORDER = "/app/shipper/payOrder.do";

	/**获取进行中订单*/
	public final static String GET_CURRENDT_ORDERS = "/app/shipper/getCurrentOrders.do";

	/**获取历史订单*/
	public final static String GET_HISTORY_ORDERS = "/app/page/shipper/historyOrder/getHistoryOrdersPage.do";
	
	/**
	 * Holds the same path as UPLOAD below.
	 */
	public final static String UPLOAD_IMAGE = "/app/img/upload.do";
	/**
	 * Holds the same path as MODIFY_PASSWORD, so both names reach the same endpoint.
	 */
	public final static String MODIFY_PASSWD = "/app/user/modifyPasswd.do";


	/**签收订单*/
	public final static String SIGN_ORDER = "/app/shipper/signOrder.do";
	/**修改货主信息*/
	public final static String MODIFY  = "/app/shipper/modify.do";
	/**修改头像*/
	public final static String MODIFY_AVATAR = "/app/user/modifyAvatar.do";
	/**评价*/
	public final static String EVALUATE = "/app/evaluation/evaluate.do";
	/**获取评价*/
	public final static String GET_EVALUATION_BY_USER_ID_ = "/app/userEvaluation/getByUserId.do";
	/**上传图片*/
	public final static String UPLOAD = "/app/img/upload.do ";
	/**
	 * Shipper creation endpoint.
	 */
	public final static String CREATE = "/app/shipper/create.do";
	/**
	 * Submits a shipper's authentication request.
	 */
	public final static String APPLY_AUTH = "/app/shipper/applyAuth.do";
	/**
	 * Fetches an order's status history by order id.
	 */
	public final static String GET_BY_ORDER_ID = "/app/orderStatusHis/getByOrderId.do";
	/**
	 * Fetches the shipper home page data.
	 */
	public final static String GET_HOME_PAGE = "/app/page/shipper/getHomePage.do";

	/**
	 * Asks the server to calculate a suggested price.
	 */
	public final static String CAL_SUGGEST_MONEY = "/app/shipper/calSuggestMoney.do";

	/**
	 * Adds money to an existing order. The server rejects this with ERROR_CODE_078.
	 */
	public final static String ADD_ORDER_MONEY = "/app/shipper/addOrderMoney.do";

	/**
	 * The constant name is spelled CANCLE, and the path it holds is cancelOrder.
	 */
	public final static String CANCLE_ORDER = "/app/shipper/cancelOrder.do";
}
