/*
 * Builds and sends a multipart HTML email with attachments over SMTP with SSL, using JavaMail. An
 * instance needs a fixed order: setProperties first creates the session, message and multipart
 * that the other methods use. setMessage and addAttachment then append body parts, and setReceiver
 * sets the To list. sendEmail attaches the multipart, stamps the date and sends.
 * sendClientErrorLogEmail drives that sequence for a crash archive. It builds a subject from the
 * app name, the static versionName and device fields, and an HTML body that lists every Build and
 * Build.VERSION field under the labels from parseDeviceStr.
 */
package com.ab.crash;

import android.os.Build;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class SendEmailUtil {
	/**
	 * The date pattern uses Chinese year, month and day characters and feeds both the subject and
	 * the body timestamp.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

	public Properties properties = new Properties();
	/**
	 * session, message and multipart stay null until setProperties runs; any other method called
	 * first fails on them.
	 */
	public Session session;
	public Message message;
	public MimeMultipart multipart;
	// 应用版本名称
	public static String versionName = "N/A";

	/**
	 * 配置发送邮件的环境属性（STMP服务器）
	 * @param host
	 * @param port
	 */
	public void setProperties(String host, String port) {
		/*
		 * 1. 创建参数配置，用于连接邮件服务器的参数配置
		 */
		properties.put("mail.smtp.host", host);
		properties.put("mail.smtp.post", port);
		properties.put("mail.smtp.port", port);
		// With auth on, the transport needs an account and password, which sendEmail passes to
		// connect.
		properties.put("mail.smtp.auth", true);
		// With SSL enabled, the connection is encrypted from the first byte. Identity checking
		// requires the certificate to match the host name.
		properties.put("mail.smtp.ssl.enable", "true");
		properties.put("mail.smtp.ssl.checkserveridentity", "true");
		/*
		 * 2. 根据配置创建会话对象，用于和邮件服务器交互
		 */
		session = Session.getInstance(properties);
		/*
		 * 3. 创建一封邮件
		 */
		message = new MimeMessage(session);
		// The "mixed" subtype lets the HTML text part and the file attachments sit side by side as
		// separate parts.
		multipart = new MimeMultipart("mixed");
	}

	/**
	 * 设置收件人
	 * @param receiver
	 * @throws MessagingException
	 */
	public void setReceiver(String[] receiver) throws MessagingException {
		// Each string is parsed into an InternetAddress. A malformed entry throws AddressException
		// before any recipient is set.
		Address address[] = new InternetAddress[receiver.length];
		for (int i = 0; i < receiver.length; i++) {
			address[i] = new InternetAddress(receiver[i]);
		}
		message.setRecipients(MimeMessage.RecipientType.TO, address);
	}

	/**
	 * 
	 * @param from
	 * @param title
	 * @param content
	 * @throws AddressException
	 * @throws MessagingException
	 */
	public void setMessage(String from, String title, String content) throws AddressException, MessagingException {
		message.setFrom(new InternetAddress(from));
		message.setSubject(title);
		MimeBodyPart textBody = new MimeBodyPart();
		// The body is declared HTML in UTF-8 so the Chinese text keeps its characters. A second
		// call replaces the sender and subject but appends another text part.
		textBody.setContent(content, "text/html; charset=utf-8");
		multipart.addBodyPart(textBody);
	}

	/**
	 * 添加邮件附件
	 * @param filePath
	 * @throws MessagingException
	 */
	public void addAttachment(String filePath) throws MessagingException {
		// The file is read when the message is written out, so it must still exist until sendEmail
		// completes. The crash handler deletes it only afterwards.
		FileDataSource fileDataSource = new FileDataSource(new File(filePath));
		DataHandler dataHandler = new DataHandler(fileDataSource);

		MimeBodyPart mimeBodyPart = new MimeBodyPart();
		mimeBodyPart.setDataHandler(dataHandler);
		// Only the file's own name, not its directory path, appears as the attachment name.
		mimeBodyPart.setFileName(fileDataSource.getName());
		multipart.addBodyPart(mimeBodyPart);
	}

	/**
	 * 设置发送时间，进行邮件保存并发送邮件
	 * @param host
	 * @param account
	 * @param pwd
	 * @throws MessagingException
	 */
	public void sendEmail(String host, String account, String pwd) throws MessagingException {
		// The multipart must be set before saveChanges, which updates headers such as the content
		// type from the message's current content.
		message.setSentDate(new Date());
		message.setContent(multipart);
		message.saveChanges();

		// connect receives the host and credentials directly. The finally block closes the
		// transport even when sendMessage throws, while a failed connect propagates with nothing
		// to close.
		Transport transport = session.getTransport("smtp");
		transport.connect(host, account, pwd);
		try {
			transport.sendMessage(message, message.getAllRecipients());
		} finally {
			transport.close();
		}
	}

	/**
	 * 发送客户端异常日志邮件
	 * @param attachmentPath
	 * @param appName
	 * @throws MessagingException
	 */
	public static void sendClientErrorLogEmail(String attachmentPath, String appName) throws MessagingException {
		SendEmailUtil sender = new SendEmailUtil();
		// Port 465 is paired with the SSL setting, so the session opens an encrypted connection
		// straight away.
		sender.setProperties("smtp.qq.com", "465");

		StringBuilder title = new StringBuilder();
		// For app "Demo", versionName "1.0" and model "X", the subject begins
		// 【Demo@错误日志来喽】【版本:1.0】【机型:X】. It then adds the product and the current date in
		// DATE_FORMAT.
		title.append("【" + appName + "@错误日志来喽】");
		title.append("【版本:").append(versionName).append("】");
		title.append("【机型:").append(Build.MODEL).append("】");
		title.append("【厂商:").append(Build.PRODUCT).append("】");
		title.append("【日期:").append(DATE_FORMAT.format(new Date())).append("】");
		String nowText = DATE_FORMAT.format(new Date(System.currentTimeMillis()));
		String deviceInfo = getDeviceInfo();
		String fromHtml = "<DIV><STRONG><FONT color=#ff0000 size=2>(该邮件来自" + appName + ")</FONT></STRONG></DIV>";
		// The HTML body places the device listing from getDeviceInfo between separator rows, with
		// a note pointing to the attachment and a footer naming the app.
		String content = "<DIV><FONT color=#ff0000 size=3><" + "STRONG>于" + nowText + ":</STRONG></FONT></DIV>" + "<DIV><STRONG><FONT color=#ff0000 size=3></FONT></STRONG>&nbsp;</DIV>"
				+ "<DIV><FONT color=#ff0000 size=5 face=宋体><STRONG>&nbsp;&nbsp;&nbsp;&nbsp; APP运行期间发送异常错误,请各位同事查看处理！</STRONG></FONT></DIV>"
				+ "<DIV><STRONG><FONT color=#ff0000 size=5 face=宋体></FONT></STRONG>&nbsp;</DIV>"
				+ "<DIV><STRONG><FONT size=2>━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━</FONT></STRONG></DIV>"
				+ "<DIV><STRONG><FONT size=2>发生异常错误的设备信息如下：</FONT></STRONG></DIV>"
				+ "<DIV><STRONG><FONT size=2></FONT></STRONG>&nbsp;</DIV>" + "<DIV><STRONG><FONT size=2></FONT></STRONG>&nbsp;</DIV>" + deviceInfo + "<DIV><STRONG><FONT size=2></FONT></STRONG>&nbsp;</DIV>"
				+ "<DIV><STRONG><FONT size=2></FONT></STRONG>&nbsp;</DIV>"
				+ "<DIV><STRONG><FONT size=2>━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━</FONT></STRONG></DIV>"
				+ "<DIV><FONT color=#ff0000 size=5 face=宋体><STRONG>详细错误日志信息见附件！</STRONG></FONT></DIV>"
				+ "<DIV><STRONG><FONT size=2>━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━</FONT></STRONG></DIV>" + "<DIV><STRONG><FONT color=#ff0000 size=2></FONT></STRONG>&nbsp;</DIV>" + fromHtml
				+ "<DIV><STRONG><FONT color=#ff0000 size=2></FONT></STRONG>&nbsp;</DIV>" + "<DIV><STRONG><FONT color=#ff0000 size=2></FONT></STRONG>&nbsp;</DIV>";
		// setMessage adds the text part before addAttachment adds the archive, so the HTML body is
		// the first part of the mixed multipart.
		sender.setMessage("crash-sender@mail.example", title.toString(), content);
		String[] toEmails = { "crash-receiver@mail.example" };
		sender.setReceiver(toEmails);
		sender.addAttachment(attachmentPath);
		sender.sendEmail("smtp.qq.com", "crash-sender@mail.example", "YOUR_SMTP_PASSWORD");
	}

	/**
	 * Follows the same reflection walk as the crash report's device header, but wraps each value
	 * in a blue HTML line with a label from parseDeviceStr. A null or unreadable value shows as
	 * "N/A 未知".
	 */
	private static String getDeviceInfo() {
		StringBuilder result = new StringBuilder();
		Field[] fields_build = Build.class.getFields();
		for (Field field : fields_build) {
			String name = field.getName();
			result.append("<DIV><FONT color=#0000ff size=2 face=宋体>");
			result.append(parseDeviceStr(name));
			try {
				result.append(field.get(null).toString());
			} catch (Exception e) {
				result.append("N/A 未知");
			}
			result.append("</FONT></DIV>");
		}
		Field[] fields_version = Build.VERSION.class.getFields();
		for (Field field : fields_version) {
			String name = field.getName();
			result.append("<DIV><FONT color=#0000ff size=2 face=宋体>");
			result.append(parseDeviceStr(name));
			try {
				result.append(field.get(null).toString());
			} catch (Exception e) {
				result.append("N/A 未知");
			}
			result.append("</FONT></DIV>");
		}
		return result.toString();
	}

	/**
	 * Matching ignores case, so "sdk_int" and "SDK_INT" both return the SDK_INT label.
	 */
	private static String parseDeviceStr(String name) {
		if (name.equalsIgnoreCase("IMEI")) {
			return "【设备串号】IMEI：";
		} else if (name.equalsIgnoreCase("BOARD")) {
			return "【主板】BOARD：";
		} else if (name.equalsIgnoreCase("BOOTLOADER")) {
			return "【引导】BOOTLOADER：";
		} else if (name.equalsIgnoreCase("BRAND")) {
			return "【Android系统定制商】BRAND：";
		} else if (name.equalsIgnoreCase("CPU_ABI")) {
			return "【CPU指令集】CPU_ABI：";
		} else if (name.equalsIgnoreCase("CPU_ABI2")) {
			return "【CPU指令集】CPU_ABI2：";
		} else if (name.equalsIgnoreCase("DEVICE")) {
			return "【设备参数】DEVICE：";
		} else if (name.equalsIgnoreCase("DISPLAY")) {
			return "【显示屏参数】DISPLAY：";
		} else if (name.equalsIgnoreCase("FINGERPRINT")) {
			return "【硬件名称】FINGERPRINT：";
		} else if (name.equalsIgnoreCase("HARDWARE")) {
			return "【硬件】HARDWARE：";
		} else if (name.equalsIgnoreCase("HOST")) {
			return "【主机】HOST：";
		} else if (name.equalsIgnoreCase("ID")) {
			return "【修订版本列表 】ID：";
		} else if (name.equalsIgnoreCase("MANUFACTURER")) {
			return "【硬件制造商】MANUFACTURER：";
		} else if (name.equalsIgnoreCase("MODEL")) {
			return "【机型】MODEL：";
		} else if (name.equalsIgnoreCase("PRODUCT")) {
			return "【手机制造商】PRODUCT：";
		} else if (name.equalsIgnoreCase("RADIO")) {
			return "【无线电通讯】RADIO：";
		} else if (name.equalsIgnoreCase("SERIAL")) {
			return "【序列】SERIAL：";
		} else if (name.equalsIgnoreCase("TAGS")) {
			return "【描述build的标签 】TAGS：";
		} else if (name.equalsIgnoreCase("TIME")) {
			return "【时间】TIME：";
		} else if (name.equalsIgnoreCase("TYPE")) {
			return "【builder类型 】TYPE：";
		} else if (name.equalsIgnoreCase("UNKNOWN")) {
			return "【未知】UNKNOWN：";
		} else if (name.equalsIgnoreCase("USER")) {
			return "【用户】USER：";
		} else if (name.equalsIgnoreCase("BASEBAND")) {
			return "【基带】BASEBAND：";
		} else if (name.equalsIgnoreCase("CODENAME")) {
			return "【当前开发代号】CODENAME：";
		} else if (name.equalsIgnoreCase("HW_VERSION")) {
			return "【硬件版本】HW_VERSION：";
		} else if (name.equalsIgnoreCase("INCREMENTAL")) {
			return "【源码控制版本号】INCREMENTAL：";
		} else if (name.equalsIgnoreCase("RELEASE")) {
			return "【系统版本号 】RELEASE：";
		} else if (name.equalsIgnoreCase("SDK")) {
			return "【SDK版本号】SDK：";
		} else if (name.equalsIgnoreCase("SDK_INT")) {
			return "【SDK_INT版本号】SDK_INT：";
		} else if (name.equalsIgnoreCase("SW_VERSION")) {
			return "【软件版本】SW_VERSION：";
		} else if (name.equalsIgnoreCase("AppVerName")) {
			return "【客户端版本】AppVerName：";
		} else {
			// Names with no entry still get a line; for example, SUPPORTED_ABIS becomes
			// "【未知】SUPPORTED_ABIS：".
			return "【未知】" + name + "：";
		}
	}

}
