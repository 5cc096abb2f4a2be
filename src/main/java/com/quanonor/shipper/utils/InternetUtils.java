/*
 * Finds a local IPv4 address by walking every network interface and each of its addresses in
 * order.
 */
package com.quanonor.shipper.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络工具
 */
public class InternetUtils {

	/**
	 * The first IPv4 address of the device that is not a loopback address, or null when there is
	 * none.
	 */
	public static String getLocalIpAddress(Context context) {
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			// getNetworkInterfaces may return null when no interfaces are found, hence the check.
			while (en != null && en.hasMoreElements()) {
				Enumeration<InetAddress> addresses = en.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// IPv6 addresses are skipped, so a device with only IPv6 addresses gets null.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}
}
