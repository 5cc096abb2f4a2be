/*
 * Takes over as the process-wide default uncaught-exception handler and appends every crash to a
 * text report on external storage. The device header is written only when that report is first
 * created. When a network connection exists, a background thread zips the report, emails it, and
 * clears the report directory. Every path then hands the throwable to the handler that was
 * installed before this one. The singleton is built by getErrorReportModel(Context), and the
 * no-argument getter returns null until that call. creatCatchReportFile puts non-fatal messages
 * into the same report.
 */
package com.ab.crash;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ab.LogUtil;
import com.ab.util.AbSysUtil;
import com.ab.util.AbZipUtil;
import com.ab.util.NetUtil;
import com.ab.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

public class ErrorReportModel extends BaseModel implements Thread.UncaughtExceptionHandler {
	private static final String TAG = ErrorReportModel.class.getSimpleName();
	private static final boolean debug = true;
	private static ErrorReportModel mInstanceErrorModel;
	private static final String ERROR_REPORT_DIR = Environment.getExternalStorageDirectory() + "/cmbc-error";
	private static final String ERR_FILE_NAME = "/cmbc-error.txt";
	private static final String ERR_ZIP_FILE_NAME = "/cmbc-error.zip";
	/**
	 * Field initializers run before the constructor body, so this captures the previous default
	 * handler before the constructor replaces it. exitApp chains every crash on to that saved
	 * handler.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

	/**
	 * Only the first call's context is used; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static ErrorReportModel getErrorReportModel(Context context) {
		if (mInstanceErrorModel == null) {
			mInstanceErrorModel = new ErrorReportModel(context);
		}
		return mInstanceErrorModel;
	}

	public static ErrorReportModel getErrorReportModel() {
		return mInstanceErrorModel;
	}

	private ErrorReportModel(Context context) {
		// Keeps the application context, so the long-lived singleton holds no reference to the
		// caller's activity.
		super(context.getApplicationContext());
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void destroy() {

	}

	/**
	 * 当未捕获的异常发生时，由Java虚拟机回调此接口
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// 创建一个新的异常报告文件，将本次的异常报告写入文件中
			creatCrashReportFile(ex);
			File errFile = new File(ERROR_REPORT_DIR + ERR_FILE_NAME);
			// A missing or zero-length report goes straight to the previous handler; only a
			// non-empty report is worth uploading.
			if (errFile.exists()) {
				long fileSize = errFile.length();
				if (fileSize > 0) {
					// 有网络时通过邮件发送错误报告
					if (NetUtil.isConnect(mContext)) {
						// The upload runs on its own thread, and that thread calls exitApp once it
						// finishes. uncaughtException therefore returns here without chaining
						// itself.
						UploadErrThread thErrThread = new UploadErrThread(errFile, thread, ex);
						thErrThread.start();
					} else {
						// Offline, any report over 1,048,576 bytes is deleted. The next crash then
						// recreates the file, so it gets a fresh device header.
						if (fileSize > 1024 * 1024) {
							errFile.delete();
						}
						exitApp(thread, ex);
					}
				} else {
					exitApp(thread, ex);
				}
			} else {
				exitApp(thread, ex);
			}
		} catch (Exception e) {
			// If writing the report throws, the original crash still reaches the previous handler.
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private class UploadErrThread extends Thread {
		private static final String FILE_ZIP = ".zip";
		private File mSourceFile;
		private Thread thread;
		private Throwable ex;

		public UploadErrThread(File sourceFile, Thread thread, Throwable ex) {
			mSourceFile = sourceFile;
			this.thread = thread;
			this.ex = ex;
		}

		@Override
		public void run() {
			super.run();
			File dir = new File(ERROR_REPORT_DIR);
			// 删除旧的压缩文件
			File[] files = dir.listFiles();
			if (files != null) {
				// Removes any file whose name contains ".zip" before a new archive is written.
				for (int i = 0, size = files.length; i < size; i++) {
					if (files[i].getName().contains(FILE_ZIP)) {
						files[i].delete();
					}
				}
			}
			try {
				File zipFile = new File(ERROR_REPORT_DIR + ERR_ZIP_FILE_NAME);
				AbZipUtil.ZipFolder(mSourceFile.getAbsolutePath(), zipFile.getAbsolutePath());
				LogUtil.i(debug, TAG, "【ErrorReportModel.UploadErrThread.run()】【 info=发送错误报告到邮箱...】");
				// The email subject reads the static versionName, so it must be set before
				// sendClientErrorLogEmail runs.
				SendEmailUtil.versionName = AbSysUtil.getVersionName(mContext);
				SendEmailUtil.sendClientErrorLogEmail(zipFile.getAbsolutePath(), getAppName());
				// 发送后删除目录中的所有文件
				File[] fs = dir.listFiles();
				if (fs != null) {
					for (int i = 0, size = fs.length; i < size; i++) {
						fs[i].delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs whether or not the upload succeeded, so the crash is always passed on.
			exitApp(thread, ex);
		}

	}

	private void exitApp(Thread thread, Throwable ex) {
		// 默认的异常接受
		mDefaultHandler.uncaughtException(thread, ex);
	}

	private void creatCrashReportFile(Throwable throwable) throws IOException, FileNotFoundException {
		// 判断目录是否存在，如果没有则创建该目录
		File fileDir = new File(ERROR_REPORT_DIR);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		/* 当前错误报告文件 */
		boolean isRecordDevInfo = false;
		File file = new File(fileDir + ERR_FILE_NAME);
		if (!file.exists()) {
			// A new file gets the device header; an existing one receives only the new entry,
			// because the stream opens in append mode.
			isRecordDevInfo = true;
		}
		FileOutputStream output = new FileOutputStream(file, true);
		if (isRecordDevInfo) {
			// 获取手机的IMEI,需要在AndroidMainfest.xml中加上访问手机硬件信息的权限才行
			try {
				TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				String imei_s = "IMEI=" + tm.getDeviceId();
				output.write(imei_s.getBytes());
				output.write("\n".getBytes());
			} catch (Exception e) {
				// If the telephony service is missing or the call throws, for example without the
				// permission, the header records IMEI=0.
				output.write("IMEI=0\n".getBytes());
			}
			// 将设备信息写入报告文件中
			writeBuildDetails(output);
			String verInfo = "AppVerName=" + AbSysUtil.getVersionName(mContext) + "\n";
			output.write(verInfo.getBytes());
		}
		// Each entry starts with a blank line and a timestamp, so entries stay apart in the
		// appended file.
		String timeInfo = "\n" + StringUtils.getDateTime() + "\n";
		output.write(timeInfo.getBytes());
		PrintStream printStream = new PrintStream(output);
		// 构建崩溃详细信息,并写入报告文件中
		writeStackTrace(throwable, printStream);
		Log.e("CMBC-CRASH", throwable.toString());
		throwable.printStackTrace();
		// 关闭输出流
		printStream.close();
		output.close();
	}

	/**
	 * 创建错误日志文件
	 * @param info
	 */
	public void creatCatchReportFile(String info) {
		try {
			// Wraps the message in a Throwable so it goes through the same writer as a crash; its
			// stack trace points at this method.
			Throwable t = new Throwable(info);
			creatCrashReportFile(t);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void writeStackTrace(Throwable throwable, PrintStream printStream) {
		Throwable cause = throwable;
		// Prints the trace of the throwable and then, in turn, of each cause reached through
		// getCause until it is null.
		while (cause != null) {
			cause.printStackTrace(printStream);
			cause = cause.getCause();
		}
	}

	private void writeBuildDetails(OutputStream os) throws IOException {
		StringBuilder result = new StringBuilder();
		// Reflects over the public static fields of Build and then Build.VERSION and writes one
		// name=value line for each. A null value throws on toString, and like an unreadable field
		// it becomes N/A.
		Field[] fields_build = Build.class.getFields();
		for (Field field : fields_build) {
			result.append(field.getName()).append("=");
			try {
				result.append(field.get(null).toString());
			} catch (Exception e) {
				result.append("N/A");
			}
			result.append("\n");
		}
		Field[] fields_version = Build.VERSION.class.getFields();
		for (Field field : fields_version) {
			result.append(field.getName()).append("=");
			try {
				result.append(field.get(null).toString());
			} catch (Exception e) {
				result.append("N/A");
			}
			result.append("\n");
		}
		os.write(result.toString().getBytes());
	}

}
