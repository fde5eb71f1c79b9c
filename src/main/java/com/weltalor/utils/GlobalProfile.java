/*
 * Holds the app's server addresses and timing limits as static fields, fixed when the class is
 * first loaded. The static block fills the addresses from one of two sets, test or production,
 * chosen by G_TEST. Then, if the weltalor.server system property is set, it swaps the scheme and
 * host of each address for that server's while keeping the paths. GlobalFunction.getBaseUrl reads
 * the six per-app fields by numeric code.
 */
package com.weltalor.utils;

/**
 * 全局配置信息
 */
public class GlobalProfile {

	/* 当前环境 */

	/**
	 * 是否测试环境
	 * true测试环境
	 */
	public static boolean G_TEST;
	/**
	 * 功能接口基准的自动化操作间隔时间
	 */
	public static final int AUTOCONTROL_TIME_MIN = 100;
	/**
	 * 功能接口初始的自动化操作间隔时间
	 */
	public static final int AUTOCONTROL_TIME_INIT = 400;
	/**
	 * 功能接口最大的自动化操作间隔时间
	 */
	public static final int AUTOCONTROL_TIME_MAX = 5000;

	/**
	 * m_commonUrl is set by neither branch below, so after class initialization it is empty.
	 */
	public static String m_baseUrl = "";
	public static String m_restUrl = "";
	public static String m_commonUrl = "";
	/**
	 * Field initializers run before the static block, and both branches below reassign these two
	 * fields, so these starting values are replaced.
	 */
	public static String m_updateCheckApiUrl = "http://203.0.113.7/api";
	public static String m_updateCheckResUrl = "http://203.0.113.7/";

	public static String m_baseCyyAppUrl = "";
	public static String m_baseKyxAppUrl = "";
	public static String m_baseXcmAppUrl = "";
	public static String m_baseCyyAppImgUrl = "";
	public static String m_baseKyxAppImgUrl = "";
	public static String m_baseXcmAppImgUrl = "";

	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;


	static {
		// G_TEST is read only once, during class initialization; setting it later does not
		// reselect the addresses.
		if (G_TEST) {
			//测试环境
			m_baseUrl = "http://192.168.1.234:8080/portal/mobile/shop/";
			m_restUrl = "http://192.168.1.234:8080/";
			m_updateCheckApiUrl = "http://192.168.1.234:8080/portal/appVersion/version.properties";
			m_updateCheckResUrl = "http://192.168.1.234:8080/portal/appVersion/portal.apk";
			m_baseCyyAppUrl = "http://192.168.1.236:8030/cyyApp/";
			m_baseKyxAppUrl = "http://192.168.1.236:8030/kyxApp/";
			m_baseXcmAppUrl = "http://192.168.1.236:8030/xcmApp/";
			m_baseCyyAppImgUrl = "http://192.168.1.236:8080/cyy/";
			m_baseKyxAppImgUrl = "http://192.168.1.236:8080/kyx/";
			m_baseXcmAppImgUrl = "http://192.168.1.236:8080/xcm/";
		} else {
			m_baseUrl = "http://portal.example/portal/mobile/shop/";
			m_restUrl = "http://portal.example/";
			m_updateCheckApiUrl = "http://portal.example/portal/appVersion/version.properties";
			m_updateCheckResUrl = "http://portal.example/portal/appVersion/portal.apk";
			//生产环境
			m_baseCyyAppUrl = "http://203.0.113.15/cyyApp/";
			m_baseKyxAppUrl = "http://203.0.113.47/kyxApp/";
			m_baseXcmAppUrl = "http://203.0.113.44/xcmApp/";
			m_baseCyyAppImgUrl = "http://203.0.113.15/cyyApp/../cyy/";
			m_baseKyxAppImgUrl = "http://203.0.113.47/kyxApp/../kyx/";
			m_baseXcmAppImgUrl = "http://203.0.113.44/xcmApp/../xcm/";
		}
		// 设置了 weltalor.server（如 http://127.0.0.1:PORT/）时，各地址保留路径、换成该主机
		String server = System.getProperty("weltalor.server");
		if (server != null && !server.isEmpty()) {
			String host = server.replaceFirst("^(\\w+://[^/]+).*$", "$1"), h = "^\\w+://[^/]+";
			m_baseUrl = m_baseUrl.replaceFirst(h, host);
			m_restUrl = m_restUrl.replaceFirst(h, host);
			m_commonUrl = m_commonUrl.replaceFirst(h, host);
			m_updateCheckApiUrl = m_updateCheckApiUrl.replaceFirst(h, host);
			m_updateCheckResUrl = m_updateCheckResUrl.replaceFirst(h, host);
			m_baseCyyAppUrl = m_baseCyyAppUrl.replaceFirst(h, host);
			m_baseKyxAppUrl = m_baseKyxAppUrl.replaceFirst(h, host);
			m_baseXcmAppUrl = m_baseXcmAppUrl.replaceFirst(h, host);
			m_baseCyyAppImgUrl = m_baseCyyAppImgUrl.replaceFirst(h, host);
			m_baseKyxAppImgUrl = m_baseKyxAppImgUrl.replaceFirst(h, host);
			m_baseXcmAppImgUrl = m_baseXcmAppImgUrl.replaceFirst(h, host);
		}
	}
}
