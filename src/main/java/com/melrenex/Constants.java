package com.melrenex;

/**
 * Payment server base address and request paths for order ids, payment callbacks and login
 * verification.
 */
public class Constants
{
	public static final String PAY_SERVER_URL = " http://pay.sample-host.example";
	
	public static final String PAY_GET_ORDER_NUMBER = "/sdk_pay/get_order_id";
	public static final String PAY_CALLBACK = "/sdk_pay/huawei_callback";
	public static final String LOGIN_VERIFY = "/Player/login";
	
}
