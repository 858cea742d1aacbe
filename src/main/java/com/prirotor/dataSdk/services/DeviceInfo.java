/*
 * Collects a device profile and the current user's session data into public static fields.
 * initDeviceInfo fills the device fields once by calling the getters in turn; init loads cached
 * OpenGL strings; updateUserInfo overwrites user fields from JSON. Many getters first look up a
 * PrefStore key whose default is "-1" (or -1 for ints) and read the system only when that default
 * comes back, storing what they read. So the first run reads /proc, /sys, shell commands and
 * platform services, and later runs reuse the stored values. Other methods detect the network
 * class, build HTTP connections (with a proxy rewrite on cmwap) and list installed or running
 * apps.
 */
package com.prirotor.dataSdk.services;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirotor.dataSdk.util.DataLogger;
import com.prirotor.dataSdk.util.IpBytesConverter;
import com.prirotor.dataSdk.util.PrefStore;

/**
 * Every field is static, so the values live for the whole process and are shared by all callers.
 * initDeviceInfo, init and updateUserInfo are the only methods here that write them in bulk; getIp
 * also reads ip.
 */
public class DeviceInfo {

	/**
	 * Set to the fixed string "4" by initDeviceInfo; null until then.
	 */
	public static String platform;
	public static String operators;
	public static String networkType;
	public static String brand;
	public static String model;
	public static String ip;
	/**
	 * Holds whatever getImei returned, which may be a real device id, an IdHolder id or a
	 * generated "autoimei" string.
	 */
	public static String imei;
	public static String mac;
	/**
	 * Equal to imei when that is non-empty, otherwise the Android ID; see getSdkId.
	 */
	public static String sdkId;
	public static String sysVersion;// 系统版本号
	public static String androidVersion; // 操作系统类型
	public static String processName; // 处理器名称
	public static String cpuModel; // 处理器型号
	public static String cpuFreq; // cpu频率
	public static int cpuNums; // 处理器核心数
	/**
	 * Never set by initDeviceInfo; only init assigns it, copying the cached OpenGL renderer.
	 */
	public static String gpuType;
	public static String gpuFreq; // 显卡频率
	public static int gpuNums; // 显卡核心数
	public static int runCache; // 运行内存总量
	public static int bodyStore; // 机身存储空间总量
	public static int sdCardStore; // 外置扩展卡存储空间总量
	public static int screenDpi; // 设备屏幕像素密度

	public static String screenDpiDes; // 设备分辨率描述 1280*720

	// 无线电固件版本
	public static String baseVersion;
	public static String kernelVersion; // 内核版本
	/**
	 * These three start as placeholder text equal to their own names, and init replaces each one
	 * only when PrefStore holds a cached value for its key.
	 */
	public static String openGlRenderer = "openGlRenderer"; // open gl渲染器
	public static String openGlVendor = "openGlVendor"; // open gl供应商
	public static String openGlVersion = "openGlVersion"; // open gl版本
	/**
	 * The values 0 to 15 are the numeric codes that TelephonyManager.getNetworkType returns, so
	 * getNetworkClass can pass its result straight into getNetworkClassByType.
	 */
	public static final int NETWORK_TYPE_UNKNOWN = 0;
	public static final int NETWORK_TYPE_GPRS = 1;
	public static final int NETWORK_TYPE_EDGE = 2;
	public static final int NETWORK_TYPE_UMTS = 3;
	public static final int NETWORK_TYPE_CDMA = 4;
	public static final int NETWORK_TYPE_EVDO_0 = 5;
	public static final int NETWORK_TYPE_EVDO_A = 6;
	public static final int NETWORK_TYPE_1xRTT = 7;
	public static final int NETWORK_TYPE_HSDPA = 8;
	public static final int NETWORK_TYPE_HSUPA = 9;
	public static final int NETWORK_TYPE_HSPA = 10;
	public static final int NETWORK_TYPE_IDEN = 11;
	public static final int NETWORK_TYPE_EVDO_B = 12;
	public static final int NETWORK_TYPE_LTE = 13;
	public static final int NETWORK_TYPE_EHRPD = 14;
	public static final int NETWORK_TYPE_HSPAP = 15;
	/**
	 * Negative sentinels sit outside the telephony range so they cannot collide with a real radio
	 * type; -101 marks Wi-Fi and -1 marks no usable connection.
	 */
	private static final int NETWORK_TYPE_UNAVAILABLE = -1;
	private static final int NETWORK_TYPE_WIFI = -101;
	/**
	 * The class values reuse the same numbers as their type sentinels, so -101 and -1 mean the
	 * same thing at both levels.
	 */
	private static final int NETWORK_CLASS_WIFI = -101;
	private static final int NETWORK_CLASS_UNAVAILABLE = -1;
	private static final int NETWORK_CLASS_UNKNOWN = 0;
	private static final int NETWORK_CLASS_2_G = 1;
	private static final int NETWORK_CLASS_3_G = 2;
	private static final int NETWORK_CLASS_4_G = 3;
	/**
	 * The user and game fields below stay null until updateUserInfo sees a matching JSON key.
	 */
	public static String userId;
	public static String roleId;
	public static String registerChannel;
	public static String loginChannel;
	public static String registerTime;
	public static String userAccount;
	public static String gameId;
	public static String gameVersion;
	public static String sdkVersion;
	public static String gameClientVersion;
	/**
	 * serverId is the only user field with a default; it stays "0" until a JSON update supplies
	 * one.
	 */
	public static String serverId = "0";

	/**
	 * Parses info as a JSON object and copies each key that is present; absent keys leave their
	 * field as it was. If the text is not valid JSON, nothing changes. If a getString fails
	 * midway, the fields already copied keep their new values. "deviceIp" writes ip, which makes a
	 * later getIp return it directly without probing the network.
	 */
	public static void updateUserInfo(String info) {
		try {
			JSONObject jsonobj = new JSONObject(info);
			if (jsonobj.has("serverId")) {
				serverId = jsonobj.getString("serverId");
			}
			if (jsonobj.has("userAccount")) {
				userAccount = jsonobj.getString("userAccount");
			}
			if (jsonobj.has("userId")) {
				userId = jsonobj.getString("userId");
			}
			if (jsonobj.has("roleId")) {
				roleId = jsonobj.getString("roleId");
			}
			if (jsonobj.has("registerChannel")) {
				registerChannel = jsonobj.getString("registerChannel");
			}
			if (jsonobj.has("loginChannel")) {
				loginChannel = jsonobj.getString("loginChannel");
			}
			if (jsonobj.has("registerTime")) {
				registerTime = jsonobj.getString("registerTime");
			}
			if (jsonobj.has("gameId")) {
				gameId = jsonobj.getString("gameId");
			}
			if (jsonobj.has("gameVersion")) {
				gameVersion = jsonobj.getString("gameVersion");
			}
			if (jsonobj.has("sdkVersion")) {
				sdkVersion = jsonobj.getString("sdkVersion");
			}
			if (jsonobj.has("gameClientVersion")) {
				gameClientVersion = jsonobj.getString("gameClientVersion");
			}
			if (jsonobj.has("deviceIp")) {
				ip = jsonobj.getString("deviceIp");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取当前可用内存(Mb)
	 * 
	 * @return
	 */
	public static int getFreeCache(Context context) {
		// 500 is the value returned when the memory query throws.
		int freeMem = 500;
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);
			// availMem is in bytes, and two divisions by 1024 give whole megabytes; for example
			// 2,147,483,648 bytes becomes 2048.
			freeMem = (int) (mi.availMem / 1024 / 1024);
		} catch (Exception e) {
			e.printStackTrace();

		}
		return freeMem;
	}

	public static int isCacheEnough() {

		return 0;
	}

	/**
	 * 获取当前可用存储空间(Mb)
	 * 
	 * @param context
	 * @return
	 */
	public static int getFreeStore(Context context) {
		int freeStore = 0;
		try {
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			long availableBlocks = stat.getAvailableBlocks();
			// Available bytes are block size times free blocks, truncated to MB; for example 4096
			// × 262,144 = 1 GiB, which gives 1024.
			freeStore = (int) ((blockSize * availableBlocks) / 1024 / 1024);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return freeStore;
	}

	/**
	 * 获取外置扩展卡可用存储空间(Mb)
	 * 
	 * @param context
	 * @return
	 */
	public static int getSdCardFreeStore(Context context) {
		int sdCardFreeStore = 0;
		try {
			// When external storage is not mounted the method returns 0 at once, the same value as
			// a failure.
			if (!Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState()))
				return 0;
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			sdCardFreeStore = (int) ((blockSize * availableBlocks) / 1024 / 1024);

		} catch (Exception e) {
			e.printStackTrace();

		}
		return sdCardFreeStore;
	}

	/**
	 * Fills the static device fields in a fixed order and then logs them all. getIp may block on
	 * an HTTP request when the local address is private. getImei runs before getSdkId, so the id
	 * that getSdkId asks for has already been stored or generated.
	 */
	public static void initDeviceInfo(Context context) {

		platform = "4"; // 平台

		operators = getOperators(context); // 运营商

		networkType = getNetworkType(context); // 网络类型

		brand = getBrand(); // 品牌

		model = getModel(); // 型号

		// If updateUserInfo already set ip from "deviceIp", getIp returns that value unchanged.
		ip = getIp(context); // IP

		imei = getImei(context); // imei或自动生成补偿码

		mac = getMac(context);

		// getSdkId calls getImei again; by now that call finds the PrefStore entry or the IdHolder
		// id, so it does not generate a second id.
		sdkId = getSdkId(context); // sdkId

		sysVersion = getSysVersion(); // 系统版本

		androidVersion = "android"; // 操作系统类型

		processName = getProcessName(context); // 处理器名称

		cpuModel = getCpuModel(context); // 处理器型号

		cpuFreq = getCpuFreq(context); // cpu频率

		cpuNums = getCpuNums(context); // 处理器核心数

		gpuFreq = getGpuFreq(context);

		gpuNums = getGpuNums();

		runCache = getRunCache(context); // 运行内存总量

		bodyStore = getBodyStore(); // 机身存储空间总量

		sdCardStore = getSdCardStore(context); // 外置扩展卡存储空间总量

		screenDpi = getScreenDpi(context); // 设备屏幕像素密度

		screenDpiDes = getScreenDpiDes(context); // 设备分辨率描述 1280*720

		baseVersion = getBaseVersion(); // 无线电固件版本

		kernelVersion = getKernelVersion(context); // 内核版本

		// gpuType is logged as null unless init ran earlier, and sdkVersion only has a value if
		// updateUserInfo supplied it.
		DataLogger.getInstance().log("init-platform:" + platform);
		DataLogger.getInstance().log("init-operators:" + operators);
		DataLogger.getInstance().log("init-networkType:" + networkType);
		DataLogger.getInstance().log("init-brand:" + brand);
		DataLogger.getInstance().log("init-model:" + model);
		DataLogger.getInstance().log("init-ip:" + ip);
		DataLogger.getInstance().log("init-imei:" + imei);
		DataLogger.getInstance().log("init-mac:" + mac);
		DataLogger.getInstance().log("init-sdkVersion:" + sdkVersion);
		DataLogger.getInstance().log("init-sdkId:" + sdkId);
		DataLogger.getInstance().log("init-sysVersion:" + sysVersion);
		DataLogger.getInstance().log("init-androidVersion:" + androidVersion);
		DataLogger.getInstance().log("init-processName:" + processName);
		DataLogger.getInstance().log("init-cpuModel:" + cpuModel);
		DataLogger.getInstance().log("init-cpuFreq:" + cpuFreq);
		DataLogger.getInstance().log("init-cpuNums:" + cpuNums);
		DataLogger.getInstance().log("init-gpuType:" + gpuType);
		DataLogger.getInstance().log("init-gpuFreq:" + gpuFreq);
		DataLogger.getInstance().log("init-gpuNums:" + gpuNums);
		DataLogger.getInstance().log("init-runCache:" + runCache);
		DataLogger.getInstance().log("init-bodyStore:" + bodyStore);
		DataLogger.getInstance().log("init-sdCardStore:" + sdCardStore);
		DataLogger.getInstance().log("init-screenDpi:" + screenDpi);
		DataLogger.getInstance().log("init-baseVersion:" + baseVersion);
		DataLogger.getInstance().log("init-kernelVersion:" + kernelVersion);
		DataLogger.getInstance().log("init-openGlRenderer:" + openGlRenderer);
		DataLogger.getInstance().log("init-openGlVendor:" + openGlVendor);
		DataLogger.getInstance().log("init-openGlVersion:" + openGlVersion);
		DataLogger.getInstance().log(
				"init-endTime" + System.currentTimeMillis());

	}

	/**
	 * Loads any OpenGL strings cached by an earlier run before starting the thread. gpuType
	 * follows the cached renderer. The thread is started exactly once on either branch.
	 */
	public static void init(Context context, Thread thread) {
		// "-1" is the sentinel for "never cached". Each of the three keys is checked on its own,
		// so a stored renderer with no stored vendor leaves openGlVendor at its placeholder.
		if (!PrefStore.get(context, "openGlRenderer", "-1").equals("-1")) {
			String value = PrefStore.get(context, "openGlRenderer",
					"-1");
			openGlRenderer = value;
			gpuType = value;
		}
		if (!PrefStore.get(context, "openGlVendor", "-1").equals("-1")) {
			openGlVendor = PrefStore.get(context, "openGlVendor", "-1");
		}
		if (!PrefStore.get(context, "openGlVersion", "-1").equals("-1")) {
			openGlVersion = PrefStore
					.get(context, "openGlVersion", "-1");
			thread.start();
		} else
			thread.start();
	}

	/**
	 * The lookup order is: the stored PrefStore "Imei", then the telephony device id, then the
	 * IdHolder id, and last a newly generated id. Only a real telephony id is written to
	 * PrefStore; the two fallbacks go through IdHolder.
	 */
	public static String getImei(Context context) {

		String imei = null;

		if (!PrefStore.get(context, "Imei", "-1").equals("-1")) {
			imei = PrefStore.get(context, "Imei", "-1");
		} else {

			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			// From API 23 up to but not including 29, the device id is read only when
			// READ_PHONE_STATE is granted. API 29 gets an empty string without a query. Levels
			// below 23, or above 29, try getDeviceId directly.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M&&android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {

				if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

					// 调用 getDeviceId 代码

					try {

						imei = tm.getDeviceId();

					} catch (Exception e) {

						// A failed read leaves imei null, which sends control to the IdHolder
						// fallback below.
						Log.i("imei:", "imei获取失败，转为自动生成");

					}

				} else {

					// An empty string, like null, fails the check below and leads to the IdHolder
					// path.
					imei = "";

				}

			}else if(android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.Q) {

				imei = "";

			}
			else {

				try {

					imei = tm.getDeviceId();

				} catch (Exception e) {

					Log.i("imei:", "imei获取失败，转为自动生成");

				}

			}

			DataLogger.getInstance().log("getDeviceImei:" + imei);

			// Only a non-empty telephony id is persisted, so a generated id never blocks a real
			// one on a later run.
			if (imei != null && !"".equals(imei)) {
				PrefStore.put(context, "Imei", imei);
			}else {
				// The id held by the service is reused across calls, so generation happens only
				// while the service has no id.
				IdHolder idHolder = DataServiceManager.getInstance()
						.getService(context);

				if (idHolder.getId() != null && !"".equals(idHolder.getId())) {
					imei = idHolder.getId();
				} else {
					// The generated id is "autoimei" followed by 17 digits of yyyyMMddHHmmssSSS
					// and a random number from 0 to 99 with no padding. It is saved in the
					// IdHolder for reuse.
					Date date = new Date(System.currentTimeMillis());
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyyMMddHHmmssSSS");
					Random random = new Random();
					imei = "autoimei" + simpleDateFormat.format(date).toString()
							+ String.valueOf(random.nextInt(100));
					idHolder.setId(imei);
				}
			}

		}

		return imei;

	}

	/**
	 * Returns the static ip as soon as it is non-empty. Otherwise it derives a local IPv4 from the
	 * active mobile or Wi-Fi network, swaps a private address for the public one fetched over
	 * HTTP, and stores the result under PrefStore "ip". Other network types, or no network, give
	 * "".
	 */
	public static String getIp(Context context) {
		if (ip != null && !"".equals(ip))
			return ip;
		String address = "";
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();

		if (info != null) {
			int nType = info.getType();
			if (nType == ConnectivityManager.TYPE_MOBILE) {
				try {
					// Every interface and every address is scanned with no break, so the last
					// non-loopback IPv4 found wins.
					for (Enumeration<NetworkInterface> en = NetworkInterface
							.getNetworkInterfaces(); en.hasMoreElements();) {
						NetworkInterface intf = en.nextElement();
						for (Enumeration<InetAddress> enumIpAddr = intf
								.getInetAddresses(); enumIpAddr
								.hasMoreElements();) {
							InetAddress inetAddress = enumIpAddr
									.nextElement();
							if (!inetAddress.isLoopbackAddress()
									&& inetAddress instanceof Inet4Address)
								address = inetAddress.getHostAddress()
										.toString();
						}
					}
				} catch (SocketException e) {
					e.printStackTrace();
				}
			} else if (nType == ConnectivityManager.TYPE_WIFI) {
				WifiManager wifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				if (wifiManager != null) {
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					/* 获取IP地址 */
					if (wifiInfo != null) {
						int ipAddr = wifiInfo.getIpAddress();
						address = ((ipAddr & 0xff) + "." + ((ipAddr >> 8) & 0xff)
								+ "." + ((ipAddr >> 16) & 0xff) + "." + (ipAddr >> 24 & 0xff));
					}
				}
			}
		}

		// A private address such as 10.x, 172.16–31.x or 192.168.x triggers the external lookup;
		// the local value is kept if that lookup returns null or "".
		if (address != null && !"".equals(address) && internalIp(address)) {
			String publicIp = getIPAddressByUrl(context);
			if (publicIp != null && !"".equals(publicIp))
				address = publicIp;
		}
		// The key is removed before the write whenever it exists, and the address is then stored
		// even when it is empty.
		if (!PrefStore.get(context, "ip", "-1").equals("-1")) {
			PrefStore.remove(context, "ip");
		}
		PrefStore.put(context, "ip", address);

		return address;
	}

	/**
	 * Same steps as getIp, except that it never returns the static ip early and always probes the
	 * network.
	 */
	public static String getIpNew(Context context) {
		String address = "";
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info != null) {
			int nType = info.getType();
			if (nType == ConnectivityManager.TYPE_MOBILE) {
				try {
					for (Enumeration<NetworkInterface> en = NetworkInterface
							.getNetworkInterfaces(); en.hasMoreElements();) {
						NetworkInterface intf = en.nextElement();
						for (Enumeration<InetAddress> enumIpAddr = intf
								.getInetAddresses(); enumIpAddr
								.hasMoreElements();) {
							InetAddress inetAddress = enumIpAddr
									.nextElement();
							if (!inetAddress.isLoopbackAddress()
									&& inetAddress instanceof Inet4Address)
								address = inetAddress.getHostAddress()
										.toString();
						}
					}
				} catch (SocketException e) {
					e.printStackTrace();
				}
			} else if (nType == ConnectivityManager.TYPE_WIFI) {
				WifiManager wifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				if (wifiManager != null) {
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					/*
					 * 获取IP地址
					 */
					if (wifiInfo != null) {
						int ipAddr = wifiInfo.getIpAddress();
						address = ((ipAddr & 0xff) + "." + ((ipAddr >> 8) & 0xff)
								+ "." + ((ipAddr >> 16) & 0xff) + "." + (ipAddr >> 24 & 0xff));
					}
				}
			}
		}

		if (address != null && !"".equals(address) && internalIp(address)) {
			String publicIp = getIPAddressByUrl(context);
			if (publicIp != null && !"".equals(publicIp))
				address = publicIp;
		}

		if (!PrefStore.get(context, "ip", "-1").equals("-1")) {
			PrefStore.remove(context, "ip");
		}
		PrefStore.put(context, "ip", address);

		return address;
	}

	/**
	 * Converts the dotted string to bytes through IpBytesConverter and applies the byte check
	 * below.
	 */
	public static boolean internalIp(String ip) {
		byte[] addr = IpBytesConverter.toBytes(ip);
		return internalIp(addr);
	}

	/**
	 * Null or arrays shorter than two bytes count as not private. Only the first two octets are
	 * tested.
	 */
	public static boolean internalIp(byte[] addr) {
		if (addr == null || addr.length <= 1)
			return false;
		final byte b0 = addr[0];
		final byte b1 = addr[1];

		// 10.0.0.0-10.255.255.255
		final byte SECTION_1 = 0x0A;
		// 172.16.0.0-172.31.255.255
		final byte SECTION_2 = (byte) 0xAC;
		final int SECTION_3 = 0x10;
		final int SECTION_4 = 0x1F;

		// 192.168.0.0-192.168.255.255
		final byte SECTION_5 = (byte) 0xC0;
		final byte SECTION_6 = (byte) 0xA8;
		// Bytes are signed, so 0xAC and 0xC0 are cast to match b0; 0x10 to 0x1F are positive, so a
		// plain comparison works. For 192 with a second byte other than 168 the inner switch falls
		// through to default, which returns false.
		switch (b0) {
		case SECTION_1:
			return true;
		case SECTION_2:
			if (b1 >= SECTION_3 && b1 <= SECTION_4) {
				return true;
			}
			return false;
		case SECTION_5:
			switch (b1) {
			case SECTION_6:
				return true;
			}
		default:
			return false;
		}
	}

	/**
	 * Fetches a page from a fixed HTTP endpoint, takes the text from the first "{" to the last
	 * "}", parses it as JSON and returns its "cip" value. It returns null on any listed exception
	 * or when the status is out of range.
	 */
	public static String getIPAddressByUrl(Context context) {
		String ipAddress = null;
		String iPAddressURL = "http://pv.sohu.com/cityjson?ie=utf-8";
		HttpURLConnection conn = null;
		try {
			java.net.URL myUrl = new java.net.URL(iPAddressURL);
			Log.i("IPurl:", iPAddressURL + "!");
			conn = (HttpURLConnection) myUrl.openConnection();
			int responseCode = conn.getResponseCode();
			// Any status from 200 to 302 inclusive is treated as readable, so redirect codes 300
			// to 302 also reach the body parse.
			if (HttpURLConnection.HTTP_OK <= responseCode && responseCode <= HttpURLConnection.HTTP_MOVED_TEMP) {
				java.io.InputStream inStream = conn.getInputStream();
				java.io.BufferedReader in = new java.io.BufferedReader(
						new java.io.InputStreamReader(inStream, "utf-8"));
				StringBuilder body = new StringBuilder();
				String line = null;
				while ((line = in.readLine()) != null)
					body.append(line + "\n");
				in.close();
				inStream.close();
				String ipconfigStr = body.toString();
				conn.disconnect();
				// Trimming to the outer braces drops any script wrapper around the object. When
				// either brace is missing, the whole body goes to the JSON parser and usually
				// raises JSONException.
				int start = ipconfigStr.indexOf("{");
				int end = ipconfigStr.lastIndexOf("}");
				if (start != -1 && end != -1)
					ipconfigStr = ipconfigStr.subSequence(start, end + 1).toString();
				Log.i("ipconfigStr: ", ipconfigStr + "!");
				JSONObject obj = new JSONObject(ipconfigStr);
				ipAddress = obj.getString("cip");
			}
			Log.i("responsecode" + responseCode + "ipAddress: ", ipAddress
					+ "!");
		} catch (MalformedURLException e) {
			Log.i("Exception", "MalformedURLException !!!!!!");
			e.printStackTrace();

		} catch (IOException e) {
			Log.i("Exception", "IOException !!!!!!");
			e.printStackTrace();

		} catch (JSONException e) {
			Log.i("Exception", "JSONException !!!!!!");
			e.printStackTrace();

		} finally {
			if (conn != null)
				conn.disconnect();
		}

		return ipAddress;
	}

	/**
	 * 判断是否是cmwap网络
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isCMWAP(Context context) {
		// True only when the mobile network's extra info equals "cmwap" ignoring case and that
		// network is connected; the active network is not consulted.
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn != null) {
			NetworkInfo mobInfo = conn
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobInfo != null) {
				String extra = mobInfo.getExtraInfo();
				if (extra != null) {
					if (extra.toLowerCase().equals("cmwap")) {
						if (mobInfo.isConnected()) {
							Log.i("cmwap网络", "NETWORK cmwap网络可用，请选择cmwap网络");
							return true;
						}
					}
				}
			}

		}
		return false;
	}

	/**
	 * 获取HttpURLConnection
	 * 
	 * @param context
	 * @param urlStr
	 * @return
	 */
	public static HttpURLConnection getHttpURLConnection(Context context,
			String urlStr, boolean isPost, String params) {

		// On cmwap the request host is replaced with the proxy address and sent in an
		// X-Online-Host header; otherwise the URL is opened as given. A POST body is written
		// before the connection is returned.
		Log.i("url=", urlStr);
		URL url = null;

		HttpURLConnection conn = null;
		try {

			if (!isCMWAP(context)) {
				url = new URL(urlStr);
				conn = (HttpURLConnection) url.openConnection();
			} else {

				String urlHead[] = urlStr.split("/");
				String host = urlHead[2];
				String wapUrl = urlStr.replace(host, "10.0.0.172:80");
				Log.i("replace = ", host);
				Log.i("wapurl = ", wapUrl);

				url = new URL(wapUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestProperty("X-Online-Host", host);

			}
			// The connect timeout is 30 seconds and the read timeout is 330 seconds.
			conn.setConnectTimeout(30000 /* milliseconds */);
			conn.setReadTimeout(330000 /* milliseconds */);
			conn.setDoInput(true);

			conn.setUseCaches(false);
			conn.setRequestProperty("Content-type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Connection", "Keep-Alive");

			if (isPost) {
				// params is sent with the platform default charset and must not be null when
				// isPost is true; any exception nulls the result.
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				OutputStream out = conn.getOutputStream();
				out.write(params.getBytes());
				out.flush();
				out.close();
			}

		} catch (Exception e) {

			e.printStackTrace();
			conn = null;

		}

		// Null if any step failed, the POST body included, so a request that was not sent is not
		// handed on.
		return conn;

	}

	/**
	 * 获取mac地址
	 * 
	 * @param context
	 * @return
	 */
	public static String getMac(Context context) {
		// Returns the stored "mac" value when one exists. Otherwise it reads the address, stores
		// that reading, and returns a second separate reading.
		String macAddress;
		if (!PrefStore.get(context, "mac", "-1").equals("-1")) {
			macAddress = PrefStore.get(context, "mac", "-1");
		} else {

			PrefStore.put(context, "mac", readMacAddress());
			macAddress = readMacAddress();

		}
		return macAddress;
	}

	/**
	 * Takes the first line printed by cat for the wlan0 address file, trimmed. If that is empty it
	 * falls back to the eth0 address file. It returns "" when both attempts throw.
	 */
	private static String readMacAddress() {

		String str = "";
		String macSerial = "";
		try {

			Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");

			InputStreamReader ir = new InputStreamReader(process.getInputStream());

			LineNumberReader input = new LineNumberReader(ir);

			// The loop stops at the first non-null line, or at end of output, where str becomes
			// null.
			for (; null != str;) {
				str = input.readLine();

				if (str != null) {

					macSerial = str.trim();// 去空格

					break;

				}

			}
			process.destroy();

		} catch (Exception ex) {

			ex.printStackTrace();

		}

		if (macSerial == null || "".equals(macSerial)) {
			try {
				String content = loadFileAsString("/sys/class/net/eth0/address");

				// A colon-separated MAC is 17 characters (six hex pairs and five colons), so
				// longer content is cut to that length and upper-cased; shorter content becomes
				// "unknown".
				if (content.length() >= 17) {

					macSerial = content.toUpperCase().substring(0, 17);

				} else {

					macSerial = "unknown";

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return macSerial;

	}

	/**
	 * A missing file gives "" instead of an exception; read errors still propagate to the caller.
	 */
	private static String loadFileAsString(String fileName) throws Exception {
		String text = "";
		File file = new File(fileName);
		if (file.exists()) {
			FileReader reader = new FileReader(fileName);
			text = loadReaderAsString(reader);
			reader.close();
		}
		return text;
	}

	private static String loadReaderAsString(Reader reader) throws Exception {
		StringBuilder fileData = new StringBuilder();
		char[] buf = new char[1024 * 4];
		int numRead = 0;
		// read returns -1 at end of stream; a count of 0 just appends nothing and the loop goes
		// on.
		while ((numRead = reader.read(buf)) >= 0) {
			fileData.append(buf, 0, numRead);
		}
		return fileData.toString();
	}

	/**
	 * Formats exactly the first six bytes as lowercase hex joined by colons, without zero padding;
	 * the array needs at least six elements.
	 */
	private static String parseBytes(byte[] macBytes) {
		StringBuilder sb = new StringBuilder();
		sb.append(parseByte(macBytes[0])).append(":")
				.append(parseByte(macBytes[1])).append(":")
				.append(parseByte(macBytes[2])).append(":")
				.append(parseByte(macBytes[3])).append(":")
				.append(parseByte(macBytes[4])).append(":")
				.append(parseByte(macBytes[5]));
		return sb.toString();
	}

	/**
	 * Formats the first four bytes as unsigned decimal octets joined by dots; the array needs at
	 * least four elements.
	 */
	private static String parseBytesip(byte[] ipBytes) {
		StringBuilder sb = new StringBuilder();
		sb.append(parseByteIn(ipBytes[0])).append(".")
				.append(parseByteIn(ipBytes[1])).append(".")
				.append(parseByteIn(ipBytes[2])).append(".")
				.append(parseByteIn(ipBytes[3]));
		return sb.toString();
	}

	/**
	 * For example byte -1 becomes 255 and then "ff"; byte 5 becomes "5", with no leading zero.
	 */
	private static String parseByte(byte b) {
		int intValue = 0;
		intValue = b;
		// 负数加 256 转为无符号值
		if (intValue <= 0) {
			if (intValue == 0) {
				intValue = 0;

			} else {
				intValue = 256 + intValue;

			}
		}
		;
		return Integer.toHexString(intValue);

	}

	/**
	 * Same unsigned conversion as parseByte but in decimal; for example -64 becomes 192.
	 */
	private static String parseByteIn(byte b) {
		int intValue = 0;
		intValue = b;
		// 负数加 256 转为无符号值
		if (intValue <= 0) {
			if (intValue == 0) {
				intValue = 0;

			} else {
				intValue = 256 + intValue;

			}
		}
		;
		return String.valueOf(intValue);

	}

	/**
	 * Finds the first line of "busybox ifconfig" output that contains "HWaddr" and takes the text
	 * after that marker. It stores that text under "mac" and returns it, or "unknown" when no such
	 * line is found or an exception occurs.
	 */
	public static String getMacByCmd(Context context) {
		try {
			String macaddress = callCmd("busybox ifconfig", "HWaddr");
			if (macaddress != null && !macaddress.equals("")
					&& macaddress.length() > 2) {
				if (macaddress.contains("HWaddr")) {
					int length = macaddress.length();
					// The substring starts right after the six letters of "HWaddr", so it keeps
					// the space that follows them, and it drops the line's last character.
					String subStr = macaddress.substring(macaddress
							.indexOf("HWaddr") + 6, length - 1);

					PrefStore.put(context, "mac", subStr);
					return subStr;
				}
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
		return "unknown";
	}

	/**
	 * Returns the first output line that contains filter, null if the output ends without one, or
	 * "" if starting or reading the process throws.
	 */
	public static String callCmd(String cmd, String filter) {
		String result = "";
		String line = "";
		try {
			Process proc = Runtime.getRuntime().exec(cmd);
			InputStreamReader is = new InputStreamReader(proc.getInputStream());
			BufferedReader br = new BufferedReader(is);

			while (true) {
				line = br.readLine();
				// The loop exits on end of stream (line null) or on a match; either way line holds
				// the result.
				if (!(line != null && !line.contains(filter))) {
					break;
				}
			}
			result = line;
			proc.destroy();

		} catch (Exception e) {
			result = "";
		}
		return result;
	}

	/**
	 * 判断网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetAvailable(Context context) {
		// True as soon as any network reported by getAllNetworkInfo is CONNECTED; a null context
		// or manager gives false.
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo[] infos = cm.getAllNetworkInfo();
				if (infos != null) {
					for (int i = 0; i < infos.length; i++) {
						if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * 获取运营商 | cmcc:中国移动 cucc:中国联通 ctcc:中国电信
	 * 
	 * @param context
	 * @return
	 */
	public static String getOperators(Context context) {
		// Returns "unknown" when the code matches no listed carrier or the lookup throws.
		String provider = "unknown";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String IMSI = telephonyManager.getSubscriberId();
			// IMSI号前面3位460是国家，紧接着后面2位00,02是中国移动，01是中国联通，03是中国电信。
			if (IMSI == null) {
				// With no subscriber id, the five-digit SIM operator code is matched exactly, and
				// only when the SIM state is READY.
				if (TelephonyManager.SIM_STATE_READY == telephonyManager
						.getSimState()) {
					String mnc = telephonyManager.getSimOperator();
					DataLogger.getInstance().log("getProvider.operator:" + mnc);
					if (mnc != null) {
						if (mnc.equals("46000") || mnc.equals("46002")
								|| mnc.equals("46007")) {
							provider = "cmcc";
						} else if (mnc.equals("46001") || mnc.equals("46006")) {
							provider = "cucc";
						} else if (mnc.equals("46003") || mnc.equals("46005")
								|| mnc.equals("46009")
								|| mnc.equals("46011")) {
							provider = "ctcc";
						}
					}
				}
			} else if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
					|| IMSI.startsWith("46007")) {
				provider = "cmcc";
			} else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
				provider = "cucc";
			} else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")
					|| IMSI.startsWith("46009") || IMSI.startsWith("46011")) {
				provider = "ctcc";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return provider;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getBrand() {
		return Build.BRAND;
	}

	/**
	 * 获取网络类型 wifi、2G、3G、4G、no、unknown
	 * 
	 * @param context
	 * @return
	 */
	public static String getNetworkType(Context context) {
		// Maps the class from getNetworkClass to "no", "wifi", "2G", "3G", "4G" or "unknown"; any
		// other class keeps "unknown".
		int networkClass = getNetworkClass(context);
		String type = "unknown";
		switch (networkClass) {
		case NETWORK_CLASS_UNAVAILABLE:
			type = "no";
			break;
		case NETWORK_CLASS_WIFI:
			type = "wifi";
			break;
		case NETWORK_CLASS_2_G:
			type = "2G";
			break;
		case NETWORK_CLASS_3_G:
			type = "3G";
			break;
		case NETWORK_CLASS_4_G:
			type = "4G";
			break;
		case NETWORK_CLASS_UNKNOWN:
			type = "unknown";
			break;
		}
		return type;
	}

	/**
	 * Groups radio types into generations; any code not listed, including ones above 15, maps to
	 * the unknown class.
	 */
	private static int getNetworkClassByType(int networkType) {
		switch (networkType) {
		case NETWORK_TYPE_UNAVAILABLE:
			return NETWORK_CLASS_UNAVAILABLE;
		case NETWORK_TYPE_WIFI:
			return NETWORK_CLASS_WIFI;
		case NETWORK_TYPE_GPRS:
		case NETWORK_TYPE_EDGE:
		case NETWORK_TYPE_CDMA:
		case NETWORK_TYPE_1xRTT:
		case NETWORK_TYPE_IDEN:
			return NETWORK_CLASS_2_G;
		case NETWORK_TYPE_UMTS:
		case NETWORK_TYPE_EVDO_0:
		case NETWORK_TYPE_EVDO_A:
		case NETWORK_TYPE_HSDPA:
		case NETWORK_TYPE_HSUPA:
		case NETWORK_TYPE_HSPA:
		case NETWORK_TYPE_EVDO_B:
		case NETWORK_TYPE_EHRPD:
		case NETWORK_TYPE_HSPAP:
			return NETWORK_CLASS_3_G;
		case NETWORK_TYPE_LTE:
			return NETWORK_CLASS_4_G;
		default:
			return NETWORK_CLASS_UNKNOWN;
		}
	}

	/**
	 * An active network that is both available and connected gives Wi-Fi or the telephony radio
	 * type. Other connection types stay UNKNOWN. No usable network gives UNAVAILABLE, and an
	 * exception leaves UNKNOWN.
	 */
	private static int getNetworkClass(Context context) {
		int networkType = NETWORK_TYPE_UNKNOWN;
		try {
			final NetworkInfo network = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			if (network != null && network.isAvailable()
					&& network.isConnected()) {
				int type = network.getType();
				if (type == ConnectivityManager.TYPE_WIFI) {
					networkType = NETWORK_TYPE_WIFI;
				} else if (type == ConnectivityManager.TYPE_MOBILE) {
					TelephonyManager telephonyManager = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);
					networkType = telephonyManager.getNetworkType();
				}
			} else {
				networkType = NETWORK_TYPE_UNAVAILABLE;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return getNetworkClassByType(networkType);
	}

	/**
	 * Build.VERSION.SDK is the API level as a string.
	 */
	public static String getSdkVersion() {
		return Build.VERSION.SDK;
	}

	/**
	 * Calls getImei up to three times and prefers it when non-empty; the Android ID is used only
	 * when getImei gives null or "".
	 */
	public static String getSdkId(Context context) {
		if (getImei(context) != null && !"".equals(getImei(context)))
			return getImei(context);
		else
			return getAndroidId(context);
	}

	public static String getSysVersion() {
		// Produces the codename, a space, release and incremental joined by a dot, then the
		// integer SDK level in parentheses.
		return String.format("%s %s.%s(%d)", Build.VERSION.CODENAME,
				Build.VERSION.RELEASE, Build.VERSION.INCREMENTAL,
				Build.VERSION.SDK_INT);
	}

	/**
	 * Reads only the first line of /proc/cpuinfo and returns its value after the colon. A
	 * non-empty value is stored under "CpuProcess"; an empty one is returned but not stored.
	 */
	public static String getProcessName(Context context) {
		String name = null;
		if (!PrefStore.get(context, "CpuProcess", "-1").equals("-1")) {
			name = PrefStore.get(context, "CpuProcess", "-1");
		} else {
			try {
				BufferedReader br = new BufferedReader(new FileReader(
						"/proc/cpuinfo"));
				String line;
				if ((line = br.readLine()) != null) {
					// The limit of 2 keeps any later colons inside the value; for example
					// "Processor : ARMv7 rev 1" yields "ARMv7 rev 1".
					String[] parts = line.split(":\\s+", 2);
					if (parts[1] == null || parts[1].equals("")) {

					} else {
						PrefStore.put(context, "CpuProcess", parts[1]);
					}
					name = parts[1];
				}
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
				name = null;
			}
		}
		return name;
	}

	/**
	 * Scans /proc/cpuinfo for the first line containing "Hardware" whose value is non-empty,
	 * stores it under "CpuModel" and returns it; null when no such line exists or reading fails.
	 */
	public static String getCpuModel(Context context) {

		if (!PrefStore.get(context, "CpuModel", "-1").equals("-1")) {
			return PrefStore.get(context, "CpuModel", "-1");
		} else {
			try {
				BufferedReader br = new BufferedReader(new FileReader(
						"/proc/cpuinfo"));
				String line;
				while ((line = br.readLine()) != null) {
					if (line.contains("Hardware")) {
						String[] parts = line.split(":\\s+", 2);

						if (parts[1] == null || parts[1].equals("")) {

						} else {
							PrefStore.put(context, "CpuModel", parts[1]);
							br.close();
							return parts[1];
						}
					}
				}
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	/**
	 * Counts the entries of /sys/devices/system/cpu that CpuDirFilter accepts and stores the count
	 * under "CpuNums"; 1 is returned when an exception occurs.
	 */
	public static int getCpuNums(Context context) {

		if (PrefStore.get(context, "CpuNums", -1) != -1) {
			return PrefStore.get(context, "CpuNums", -1);
		} else {
			try {
				File dir = new File("/sys/devices/system/cpu/");
				File[] files = dir.listFiles(new CpuDirFilter());
				if (context != null)
					PrefStore.put(context, "CpuNums", files.length);
				return files == null ? 0 : files.length;
			} catch (Exception e) {
				e.printStackTrace();
				return 1;
			}
		}

	}

	/**
	 * Reads cpu0's maximum frequency through cat, converts it from kHz to MHz and stores it under
	 * "CpuFreq". It returns "N/A" on an IOException.
	 */
	public static String getCpuFreq(Context context) {
		String ret = "";
		if (!PrefStore.get(context, "CpuFreq", "-1").equals("-1")) {
			return PrefStore.get(context, "CpuFreq", "-1");
		} else {
			try {
				String[] cmd = { "/system/bin/cat",
						"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
				ProcessBuilder builder = new ProcessBuilder(cmd);
				Process process = builder.start();
				InputStream stream = process.getInputStream();
				byte[] content = new byte[24];
				// Output is gathered in 24-byte chunks; each chunk is turned into a String and
				// appended.
				while (stream.read(content) != -1) {
					ret = ret + new String(content);
				}
				process.destroy();

				if (!TextUtils.isEmpty(ret)) {
					if (ret.contains("\n")) {
						String array[] = ret.split("\\n");
						// Only the first line is parsed; for example "1800000" kHz becomes "1800".
						ret = String
								.valueOf(Integer.valueOf(array[0]).intValue() / 1000);
						PrefStore.put(context, "CpuFreq", ret);
					} else {
						ret = String
								.valueOf(Integer.valueOf(ret.trim()).intValue() / 1000);
						PrefStore.put(context, "CpuFreq", ret);
					}

				}
				stream.close();
			} catch (IOException e) {
				ret = "N/A";
				e.printStackTrace();
			}
		}
		return ret.trim();
	}

	/**
	 * Tries each path in order and stops at the first whose first line is non-empty. That line is
	 * parsed as an integer and divided by 1,000,000; a parse failure or other exception gives
	 * "N/A".
	 */
	public static String getGpuFreq(Context context) {

		try {

			String freq = "";

			String paths[] = { "/sys/class/misc/gpu_clock_control/gpu_control",
					"/sys/devices/system/cpu/cpu0/cpufreq/gpu_cur_freq",
					"/sys/class/kgsl/kgsl-3d0/max_gpuclk",
					"/sys/class/kgsl/kgsl-3d0/gpubusy",
					"/sys/kernel/tegra_gpu/gpu_rate",
					"/sys/kernel/tegra_gpu/gpu_available_rates",
					"/sys/class/misc/mali0/device/clock",
					"/sys/class/devfreq/dfrgx/max_freq",
					"/sys/devices/platform/gpusysfs/gpu_clock",
					"/sys/class/devfreq/devfreq-vpu.0/cur_freq",
					"/sys/class/devfreq/ddrfreq/max_freq",
					"/sys/class/devfreq/ddrfreq/available_frequencies"

			};

			for (int i = 0; i < paths.length; i++) {

				freq = readStr(paths[i]);

				if (!freq.equals("")) {
					DataLogger.getInstance().log(
							Arrays.toString(paths) + "result--->:" + freq);
					// For example "450000000" gives 450 after dividing by 1000 twice; a line that
					// is not a single integer throws and leads to "N/A".
					freq = String.valueOf(Integer.valueOf(freq).intValue() / 1000 / 1000);
					break;

				}

			}

			return freq.trim();

		} catch (Exception e) {

			e.printStackTrace();

		}

		return "N/A";

	}

	/**
	 * Returns the first line of the file, or "" if opening or reading throws; an empty file gives
	 * null.
	 */
	public static String readStr(String path) {

		String str = "";

		try {

			RandomAccessFile raf = new RandomAccessFile(path, "r");

			str = raf.readLine();

			raf.close();

		} catch (Exception e) {

			return "";

		}

		return str;

	}

	/**
	 * Always 1; nothing is read.
	 */
	public static int getGpuNums() {

		return 1;

	}

	/**
	 * Reads the first line of /proc/meminfo, converts the kB figure to MB and stores it under
	 * "RunCache". Returns 0 if the file is missing or parsing fails, since exceptions are
	 * swallowed.
	 */
	public static int getRunCache(Context context) {
		int runCache = 0;

		if (PrefStore.get(context, "RunCache", -1) != -1) {
			return PrefStore.get(context, "RunCache", -1);
		} else {

			BufferedReader bufReader = null;
			try {
				File file = new File("/proc/meminfo");
				if (file.exists()) {
					bufReader = new BufferedReader(new FileReader(
							"/proc/meminfo"), 8);
					String memInfo = bufReader.readLine();
					if (memInfo == null)
						memInfo = "";
					// For "MemTotal:  3902532 kB" the text between ':' and the first 'k' is
					// "3902532", and integer division by 1024 gives 3811.
					String memSize = memInfo.substring(
							memInfo.indexOf(':') + 1, memInfo.indexOf('k'))
							.trim();
					runCache = Integer.parseInt(memSize) / 1024;
					PrefStore.put(context, "RunCache", runCache);
				} else {
					file = null;
				}
			} catch (Exception e) {
			} finally {
				try {
					if (bufReader != null)
						bufReader.close();
				} catch (Exception e) {
				}
			}
		}
		return runCache;
	}

	/**
	 * Total size of the data partition in MB: block size times total block count, truncated to
	 * int.
	 */
	public static int getBodyStore() {
		int bodyStore = 0;
		try {
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			Log.i("storage", "getDataDirectory:" + path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			bodyStore = (int) ((blockSize * totalBlocks) / 1024 / 1024);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bodyStore;
	}

	/**
	 * On API 14 and above, lists storage volumes through a reflected getVolumePaths call, skips
	 * the primary external storage path and measures a writable secondary volume. Below 14 it
	 * measures the primary external storage when mounted. It returns 0 when no volume is found or
	 * anything throws.
	 */
	public static int getSdCardStore(Context context) {
		int sdCardStore = 0;
		String path = null;

		try {
			
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				
				StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
	            Method getVolumePaths = storageManager.getClass().getMethod("getVolumePaths");
	            String[] StoragePathList = (String[]) getVolumePaths.invoke(storageManager);
	            String externalStorageVolumePath = Environment.getExternalStorageDirectory().getPath();
	            
	            // No break, so when several secondary volumes are writable the last one in the
	            // list is measured.
	            for(int i = 0; i < StoragePathList.length; i++){
	            	
	            	if(StoragePathList[i].equals(externalStorageVolumePath)){
	            		continue;
	            	}
	            	
	            	if (new File(StoragePathList[i]).canWrite()) {
	                    path = String.valueOf(StoragePathList[i]);
	                }            	
	            	
	            }			
				
				// With no writable secondary volume, control falls past this block to the final
				// return of 0.
				if(path != null && !"".equals(path)) {
					
					StatFs stat = new StatFs(path);
					
					Log.i("storage", "4.0以上的sd卡:"+path);
					long blockSize = stat.getBlockSize();
					long totalBlocks = stat.getBlockCount();
					sdCardStore = (int) ((blockSize * totalBlocks) / 1024 / 1024);
						
					return sdCardStore;
				}
			
			} else {
				
				if (!Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState()))
					return 0;
				File pathFile = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(pathFile.getPath());
				Log.i("storage", "getExternalStorageDirectory:"+pathFile.getPath());
				long blockSize = stat.getBlockSize();
				long totalBlocks = stat.getBlockCount();
				sdCardStore = (int) ((blockSize * totalBlocks) / 1024 / 1024);
				
				return sdCardStore;
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * The density is stored under "ScreenDpi" after the first read; an exception returns 0 and
	 * stores nothing.
	 */
	public static int getScreenDpi(Context context) {
		int dpi = 0;
		if (PrefStore.get(context, "ScreenDpi", -1) != -1) {
			return PrefStore.get(context, "ScreenDpi", -1);
		} else {
			try {
				DisplayMetrics dp = context.getResources().getDisplayMetrics();
				dpi = dp.densityDpi;
				PrefStore.put(context, "ScreenDpi", dpi);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dpi;
	}

	/**
	 * Stored as "width*height" in pixels, for example "720*1280". A failed metrics read stores and
	 * returns "0*0", which later calls then reuse.
	 */
	public static String getScreenDpiDes(Context context) {
		if (!PrefStore.get(context, "ScreenDpiDes", "-1").equals("-1")) {
			return PrefStore.get(context, "ScreenDpiDes", "-1");
		} else {
			int w = 0;
			int h = 0;
			try {
				DisplayMetrics dp = context.getResources().getDisplayMetrics();
				w = dp.widthPixels;
				h = dp.heightPixels;
			} catch (Exception e) {
				e.printStackTrace();
			}
			PrefStore.put(context, "ScreenDpiDes", String.format("%d*%d", w, h));
			return String.format("%d*%d", w, h);
		}
	}

	public static String getBaseVersion() {
		String ret = "";
		try {
			// SystemProperties is reached by reflection; "no message" is returned when the
			// baseband property is unset, and "" when reflection fails.
			Class<?> cl = Class.forName("android.os.SystemProperties");
			Method m = cl.getMethod("get", new Class[] { String.class,
					String.class });
			ret = (String) m.invoke(null, new Object[] {
					"gsm.version.baseband", "no message" });
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Strips every line break so the value stays on one line.
		return ret.replaceAll("(\r\n|\r|\n|\n\r)", "");
	}

	/**
	 * Does not read the kernel: the first call stores "unknown" under "KernelVersion" and every
	 * later call returns that stored value.
	 */
	public static String getKernelVersion(Context context) {
		String kernelVersion = "";
		if (!PrefStore.get(context, "KernelVersion", "-1").equals("-1")) {
			kernelVersion = PrefStore
					.get(context, "KernelVersion", "-1");
		} else {
			kernelVersion = "unknown";
			PrefStore.put(context, "KernelVersion", kernelVersion);
		}
		return kernelVersion;
	}

	/**
	 * These three take a GL10 handle and must run on a thread with a current GL context.
	 */
	public static String getOpenGlRenderer(GL10 gl) {
		return gl.glGetString(GL10.GL_RENDERER);
	}

	public static String getOpenGlVendor(GL10 gl) {
		return gl.glGetString(GL10.GL_VENDOR);
	}

	public static String getOpenGlVersion(GL10 gl) {
		return gl.glGetString(GL10.GL_VERSION);
	}

	/**
	 * Joins the labels of all packages without FLAG_SYSTEM with "&" and drops the trailing
	 * separator; no matching package gives "".
	 */
	public static String getAppList(Context context) {
		String retStr = "";
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packageList = pm.getInstalledPackages(0);
		for (int i = 0; i < packageList.size(); i++) {
			PackageInfo pak = packageList.get(i);
			if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				retStr = retStr
						+ pak.applicationInfo.loadLabel(
								context.getPackageManager()).toString() + "&";
			}
		}
		if (retStr.indexOf("&") != -1)
			retStr = retStr.substring(0, retStr.length() - 1);
		return retStr;
	}

	/**
	 * Takes the base activity of each running task (up to 100000 tasks), looks up its package
	 * label and joins the labels with "&". A package that cannot be found is skipped.
	 */
	public static String getAppCurList(Context context) {
		String retStr = "";
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskList = am
				.getRunningTasks(100000);
		for (int i = 0; i < taskList.size(); i++) {
			ActivityManager.RunningTaskInfo rt = taskList.get(i);
			String packageName = rt.baseActivity.getPackageName();
			PackageInfo info;
			try {
				info = context.getPackageManager().getPackageInfo(packageName,
						0);
				if (info != null)
					retStr = retStr
							+ (String) info.applicationInfo.loadLabel(
									context.getPackageManager()) + "&";
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		if (retStr.indexOf("&") != -1)
			retStr = retStr.substring(0, retStr.length() - 1);

		return retStr;
	}

	/**
	 * 获取我的应用名
	 * 
	 * @param context
	 * @return
	 */
	public static String getMyAppName(Context context) {
		// Returns this app's label, or the literal "unkown" when the package lookup fails.
		PackageInfo info;
		try {
			info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			if (info != null) {
				return (String) info.applicationInfo.loadLabel(
						context.getPackageManager());
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "unkown";
	}

	/**
	 * For example "a&b|c" becomes "a$bc", which encodes to "a%24bc"; the single-argument encode
	 * uses the platform default charset.
	 */
	public static String filterString(String text) {
		String value = text;
		if (value != null) {
			// The removals and the "&" to "$" swap run before URL-encoding. Null passes through
			// unchanged.
			value = value.replace("|", "");
			value = value.replace("【", "");
			value = value.replace("】", "");
			value = value.replace("#", "");
			value = value.replace("\"", "");
			value = value.replace("&", "$");
			value = URLEncoder.encode(value);
		}
		return value;
	}

	/**
	 * Reads the ANDROID_ID secure setting; getSdkId falls back to it when no device id is
	 * available.
	 */
	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

}
