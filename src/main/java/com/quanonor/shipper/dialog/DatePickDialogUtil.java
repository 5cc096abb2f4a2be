/*
 * Shows a date picker dialog that starts at a given date and returns the chosen date as text and
 * millis. The constructor parses the start into the calendar field. dateTimePicKDialog seeds the
 * picker from that field. On 确定 it writes the picked date back into the same calendar before
 * calling the callback, so a second dialog from this object starts at the last picked date.
 */
package com.quanonor.shipper.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import com.quanonor.shipper.R;
import com.quanonor.shipper.activity.Sipping;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期选择框
 */
public class DatePickDialogUtil {
	private Activity activity;
	/**
	 * The starting date and time; the picked date keeps its hour and minute.
	 */
	private Calendar calendar = Calendar.getInstance();

	/**
	 * initDateTime is "yyyy年MM月dd日 HH:mm"; text in another form starts the picker at now.
	 */
	public DatePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		try {
			// Parsing uses the default locale and time zone, so the millis passed on later follow
			// the device's zone.
			calendar.setTime(new SimpleDateFormat("yyyy年MM月dd日 HH:mm").parse(initDateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 确定 passes the date as "yyyy年MM月dd日" and its time in millis; 取消 only closes.
	 */
	public AlertDialog dateTimePicKDialog(final Sipping.SelectDatecCallBack callBack) {
		View dateTimeLayout = activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		final DatePicker datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		// DatePicker months count from 0, the same as Calendar.MONTH, so the values pass straight
		// through.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		return new AlertDialog.Builder(activity)
				.setTitle("选择日期")
				.setView(dateTimeLayout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Seconds and milliseconds stay as they were: zero after a successful
						// parse, the creation moment's after a failed one.
						calendar.set(datePicker.getYear(), datePicker.getMonth(),
								datePicker.getDayOfMonth());
						callBack.setValue(new SimpleDateFormat("yyyy年MM月dd日")
								.format(calendar.getTime()), calendar.getTimeInMillis());
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
