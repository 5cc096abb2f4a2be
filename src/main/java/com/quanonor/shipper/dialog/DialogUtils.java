package com.quanonor.shipper.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * 弹框封装
 */

public class DialogUtils {

	/**
	 * One shared slot: showProgressDialog closes the dialog it holds before showing a new one.
	 */
	private static ProgressDialog progressDialog;
	
	
	
	/**
	 * 消息框	
	 * @param activity
	 */
	public static void showMessageDialog(Activity activity,String title,String body) {
		// Any exception while building or showing is dropped, so a failure just means no dialog
		// appears.
		try {
			new AlertDialog.Builder(activity)
					.setTitle(title)
					.setMessage(body)
					.setPositiveButton("确定", null)
					.show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * 按钮选择框
	 * @param activity
	 * @param title
	 * @param body
	 * @param click
	 */
	public static void showButtonSelectDialog(Activity activity,String title,String body,DialogInterface.OnClickListener click){
		// The negative button has no listener, so it only dismisses the dialog.
		try {
			new AlertDialog.Builder(activity)
					.setTitle(title)
					.setMessage(body)
					.setPositiveButton("确认", click)
					.setNegativeButton("取消", null)
					.show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * 按钮选择框
	 * @param activity
	 * @param title
	 * @param body
	 * @param click
	 */
	public static void showButtonSelectDialog(Activity activity,String title,String body,DialogInterface.OnClickListener click,String rightButtonName){
		try {
			new AlertDialog.Builder(activity)
					.setTitle(title)
					.setMessage(body)
					.setPositiveButton(rightButtonName, click)
					.setNegativeButton("取消", null)
					.show();
		} catch (Exception e) {
		}
	}
	
	/**     
	 * 警报列表框
	 * @param activity
	 * @param title
	 * @param items
	 */
	public static void showItemSelectDialog(Activity activity,String title,String[] items,DialogInterface.OnClickListener onClickListener) {
		// Choosing an item calls onClickListener with that item's index as which.
		try {
			new AlertDialog.Builder(activity)
					.setTitle(title)
					.setItems(items,onClickListener)
					.setNegativeButton("取消", null)
					.show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * 加载框
	 * @param activity
	 * @param title
	 * @param body
	 */
	public static void showProgressDialog(Activity activity,String title,String body) {
		try {
			closeProgressDialog();
			progressDialog = new ProgressDialog(activity);
			progressDialog.setTitle(title);
			progressDialog.setMessage(body);
			// This button dismisses the dialog, but progressDialog keeps the reference until
			// closeProgressDialog runs.
			progressDialog.setButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			progressDialog.show();
		} catch (Exception e) {
		}
	}
	/**
	 * 关闭加载框
	 */
	public static void closeProgressDialog(){
		try {
			if(progressDialog!=null){
				progressDialog.dismiss();
				// Clearing the field makes repeated close calls do nothing.
				progressDialog = null;
			}
		} catch (Exception e) {
		}
	}
}
