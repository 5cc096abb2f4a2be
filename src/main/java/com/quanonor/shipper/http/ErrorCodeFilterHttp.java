/*
 * Unwraps a server response envelope that carries "error" and "data" keys. When error is "0" it
 * returns the data string. Otherwise it shows a dialog with the message from
 * ErrorMapHttp.errorMap, closes the progress dialog and returns "", which callers treat as
 * failure.
 */
package com.quanonor.shipper.http;

import android.app.Activity;
import android.content.Context;

import com.quanonor.shipper.dialog.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误码筛选
 *
 */
public class ErrorCodeFilterHttp {
	private Activity activity;
	public ErrorCodeFilterHttp(Activity activity) {
		this.activity = activity;
	}
	/**
	 * 筛选是否有错误码 跟去错误码显示等
	 */
	public String startFilter(String json,Context context) {
		String data="";
		try {
			JSONObject mJson  = new JSONObject(json);
			String error = mJson.getString("error");
			if(error.equals("0")){
				data = mJson.getString("data");
			}else{
				// Exits the whole process on this code, so no dialog is shown for it.
				if("ERROR_CODE_006".equals(error)){
					System.exit(0);
					android.os.Process.killProcess(android.os.Process.myPid()); 
				}
		
				String string = ErrorMapHttp.errorMap.get(error);
						
				// An unmapped code, or a map that was never filled, falls back to showing the raw
				// code.
				if("".equals(string)||string==null){
					DialogUtils.showMessageDialog(activity, "温馨提示!", "未知错误:"+error);
				}else{
					DialogUtils.showMessageDialog(activity, "温馨提示!", string);
				}
				DialogUtils.closeProgressDialog();
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
			DialogUtils.showMessageDialog(activity, "温馨提示!", ErrorMapHttp.errorMap.get("ERROR_CODE_004"));
			DialogUtils.closeProgressDialog();
		}
		return data;
	}

}
