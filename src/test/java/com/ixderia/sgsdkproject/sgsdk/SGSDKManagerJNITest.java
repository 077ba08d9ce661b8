package com.ixderia.sgsdkproject.sgsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ixderia.sgsdkproject.sguser.bean.SGFastLoginBean;
import com.ixderia.sgsdkproject.sguser.bean.SGInitAppKey;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

import standin.NativeRecorder;

/** The JNI bridge as the engine calls it: results arrive at the engine's natives (libgame stand-in). */
public class SGSDKManagerJNITest extends UserCentreTestBase {
    private Object contextGiven;

    @Before
    public void initThroughJni() {
        // Loads the "game" native library. Its natives record each call for NativeRecorder.next to
        // return.
        System.loadLibrary("game");
        // Drop calls left from earlier tests.
        NativeRecorder.clear();
        SGSDKManagerJNI.init(app, "appkey-jni");
        // The first native call must be nativeSetContext. Element 1 is the context it was given.
        contextGiven = engineGets("nativeSetContext")[1];
        initDone();
    }

    private static Object[] engineGets(String method) {
        // A one-element holder, since the lambda cannot assign a local.
        Object[][] call = new Object[1][];
        waitFor(() -> (call[0] = NativeRecorder.next()) != null);
        // Element 0 of a recorded call is the native's name; the rest are its arguments.
        assertEquals(method, call[0][0]);
        return call[0];
    }

    private static void handler1(int requestCode, String msg, int resultCode, String resultMsg) {
        // sgHandler1 gets the request code, the message, the result code and the reason, in that
        // order.
        assertArrayEquals(new Object[]{"sgHandler1", requestCode, msg, resultCode, resultMsg}, engineGets("sgHandler1"));
    }

    private static void engineGetsNothing() {
        // Runs the main looper for 300 ms. Only a call arriving within that time would fail the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(NativeRecorder.next());
    }

    @Test
    public void initHandsTheContextToTheEngine() {
        assertSame(app, contextGiven);
        assertEquals("appkey-jni", SGInitAppKey.getAppkey());
    }

    /** Success hands the server's message on, except the code calls, which hand "2000". */
    @Test
    public void accountAndPhoneResultsReachTheEngine() {
        String user = newAccount();
        SGSDKManagerJNI.registerLogin(user, PASSWORD, "third-token", 1);
        handler1(1, "注册成功", 2000, "");
        SGSDKManagerJNI.fastLogin(user, PASSWORD, 2);
        handler1(2, "登录成功", 2000, "");
        SGSDKManagerJNI.modifyPassword(PASSWORD, "newpass1", 3);
        handler1(3, "密码修改成功", 2000, "");
        String mobile = newMobile();
        SGSDKManagerJNI.getSMSCode(mobile, 0, 4);
        handler1(4, "2000", 2000, "");
        SGSDKManagerJNI.smsCodeVerify(mobile, server.userCentreSms(mobile), 5);
        handler1(5, "2000", 2000, "");
        SGSDKManagerJNI.bandingPhone(mobile, server.userCentreSms(mobile), 6);
        handler1(6, "2000", 2000, "");
        // Binding saves the number as the player's mobile; unbinding below leaves it empty.
        assertEquals(mobile, SGSDKManagerJNI.getMobile());
        SGSDKManagerJNI.getSMSCode(mobile, 1, 7);
        handler1(7, "2000", 2000, "");
        SGSDKManagerJNI.unBandingPhone(mobile, server.userCentreSms(mobile), 8);
        handler1(8, "2000", 2000, "");
        assertEquals("", SGSDKManagerJNI.getMobile());
    }

    /** A failure hands the code as text, the code, and the reason. */
    @Test
    public void failuresValidationAndOfflineReachTheEngine() {
        SGSDKManagerJNI.fastLogin(newAccount(), PASSWORD, 11);
        handler1(11, "1004", 1004, "账号或密码错误");
        SGSDKManagerJNI.fastLogin("", PASSWORD, 12);
        // Bad input is refused before any request, with -1 as both text and code.
        handler1(12, "-1", -1, "账号不能为空");
        SGSDKManagerJNI.bandingPhone("1380000", "1", 13);
        handler1(13, "-1", -1, "请输入正确的手机号");
        SGSDKManagerJNI.getSMSCode(newMobile(), 9, 14);
        // Auth type 9 gives the engine no callback at all.
        engineGetsNothing();

        // With no active network, requests fail at once with the connection message.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SGSDKManagerJNI.visitorLogin(15);
        handler1(15, "-1", -1, "网络连接失败，请检查网络设置");
        SGSDKManagerJNI.registerLogin(newAccount(), PASSWORD, "", 16);
        handler1(16, "-1", -1, "网络连接失败，请检查网络设置");
    }

    @Test
    public void requestCodeZeroIsRefused() {
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS);
        // Request code 0 returns false and calls no native, even with the permissions granted.
        assertFalse(SGSDKManagerJNI.sentMessage(new Object[]{"13800000001"}, "invite", 0));
        assertFalse(SGSDKManagerJNI.getAddresses(0));
        engineGetsNothing();
    }

    @Test
    public void messagesAndAddressesReachTheirOwnNatives() {
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS);
        assertTrue(SGSDKManagerJNI.sentMessage(new Object[]{"13800000001"}, "invite", 21));
        assertArrayEquals(new Object[]{"nativeSGHandler0", 21, 2000}, engineGets("nativeSGHandler0"));
        registered();
        String mobile = bound();
        contacts(mobile);
        assertTrue(SGSDKManagerJNI.getAddresses(22));
        Object[] call = engineGets("nativeSGHandlerAddresses");
        assertEquals(22, call[1]);
        // One address entry, the pair of the bound mobile and the player's mid, for the contact
        // with that number.
        assertArrayEquals(new Object[]{new String[]{mobile, SGFastLoginBean.getMid()}}, (Object[]) call[2]);
        assertEquals(2000, call[3]);
    }

    @Test
    public void autoLoginUsesTheSavedAccount() {
        String user = registered();
        // autoLogin reads the account and password saved under these keys. commit writes them
        // before the call.
        app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("account_value", user).putString("pwd_value", PASSWORD).commit();
        SGSDKManagerJNI.autoLogin(31);
        handler1(31, "登录成功", 2000, "");
        app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().clear().commit();
        SGSDKManagerJNI.autoLogin(32);
        // With nothing saved, autoLogin reaches the server and gets 1004, not the empty-account
        // refusal.
        handler1(32, "1004", 1004, "账号或密码错误");
    }

    /** getSMSCode picks the request by auth type; getAuthCode and getAuthCodeReg verify the codes. */
    @Test
    public void smsCodesByAuthType() {
        String fresh = newMobile();
        // Type 4 is used for a number not yet bound; 5 for the bound number; 6 for the new number.
        SGSDKManagerJNI.getSMSCode(fresh, 4, 41);
        handler1(41, "2000", 2000, "");
        SGSDKManagerJNI.getAuthCodeReg(fresh, server.userCentreSms(fresh), 42);
        handler1(42, "2000", 2000, "");
        SGSDKManagerJNI.getAuthCode(fresh, server.userCentreSms(fresh), 3, 43);
        handler1(43, "2000", 2000, "");

        registered();
        String old = bound();
        SGSDKManagerJNI.getSMSCode(old, 5, 44);
        handler1(44, "2000", 2000, "");
        SGSDKManagerJNI.getAuthCode(old, server.userCentreSms(old), 5, 45);
        handler1(45, "2000", 2000, "");
        SGSDKManagerJNI.getSMSCode(fresh, 6, 46);
        handler1(46, "2000", 2000, "");
        SGSDKManagerJNI.authNewMobile(fresh, server.userCentreSms(fresh), "", "", 47);
        handler1(47, "2000", 2000, "");
        // authNewMobile makes the fresh number the player's mobile.
        assertEquals(fresh, SGSDKManagerJNI.getMobile());
    }

    @Test
    public void forgottenPasswordThroughTheBridge() {
        String user = registered();
        String mobile = bound();
        SGSDKManagerJNI.getPhoneCodeFind(user, mobile, 51);
        handler1(51, "2000", 2000, "");
        SGSDKManagerJNI.findBackPassword(user, mobile, server.userCentreSms(mobile), "another1", 52);
        // A password reset answers "密码已重置", and the new password logs in.
        handler1(52, "密码已重置", 2000, "");
        SGSDKManagerJNI.fastLogin(user, "another1", 53);
        handler1(53, "登录成功", 2000, "");
    }

    @Test
    public void getImeiReadsTheDevice() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("860000000000017");
        assertEquals("860000000000017", SGSDKManagerJNI.getImei());
    }
}
