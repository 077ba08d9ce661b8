package com.ixderia.sgsdkproject.sgtool;

import android.content.Context;

public class SGUserProtocolSpHelper {
	private static final String SP_NAME_STRING="ixderia_user_protocol";
	private static final String USER_AGREE ="user_agree_protocol";
	
	public static void setUserAgreeProtocol(Context context,boolean isAgree){
		    context.getSharedPreferences(SP_NAME_STRING, Context.MODE_PRIVATE).edit().putBoolean(USER_AGREE, isAgree).apply();

	}

	
	public static boolean isUserAgreeProtocol(Context context){
		return context.getSharedPreferences(SP_NAME_STRING, Context.MODE_PRIVATE).getBoolean(USER_AGREE, false);
	}
}
