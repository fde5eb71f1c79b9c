/*
 * Holds shared constants: a non-final initial password string and a mileage value.
 */
package com.weltalor.encryption;

public class BasicContant {
	public static String   initPwd = "111111";//初始密码
	public static final int    CAR_REMIND_MILEAGE    = 300;

}
