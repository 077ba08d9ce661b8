package com.ixderia.sgsdkproject.sgsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.SmsManager;

import com.ixderia.sgsdkproject.sguser.bean.SGFastLoginBean;
import com.ixderia.sgsdkproject.sguser.bean.SGInitAppKey;
import com.ixderia.sgsdkproject.sguser.bean.SGInitConfigurationDataBean;
import com.ixderia.sgsdkproject.sguser.httpmanager.SGJsonRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The user SDK's calls as the game makes them through SGSDKManager, against the user centre stand-in. */
public class SGSDKManagerTest extends UserCentreTestBase {

    /**
     * Runs before every test so each one starts with the configuration fetched. initDone blocks
     * until it arrives, because init answers asynchronously.
     */
    @Before
    public void init() {
        SGSDKManager.init(app, "appkey-test");
        initDone();
    }

    @After
    public void production() {
        // Debug is static state, so it is switched off after each test. Otherwise a test that
        // turned it on would send later tests to the dev user centre.
        SGSDKManager.setDebug(false);
    }

    @Test
    public void initFetchesTheConfiguration() {
        assertEquals("appkey-test", SGInitAppKey.getAppkey());
        assertTrue(SGInitConfigurationDataBean.getHelpData_contact().startsWith("客服"));
        assertEquals("http://uc.service.example/api.php?s=sns/index", SGInitConfigurationDataBean.getAddData_sns_url());
    }

    @Test
    public void setDebugUsesTheTestUserCentre() {
        SGSDKManager.setDebug(true);
        // Cleared so that initDone waits for this second init's answer, not the URL left by the
        // @Before init.
        SGInitConfigurationDataBean.setAddData_sns_url("");
        SGSDKManager.init(app, "appkey-test");
        initDone();
        assertEquals("http://devuc.service.example/api.php?s=sns/index", SGInitConfigurationDataBean.getAddData_sns_url());
    }

    @Test
    public void registerLoginLogsTheNewAccountIn() {
        String name = newAccount();
        // The name goes in as both of the first two arguments. Registering the same name again
        // must fail with 1003.
        ok(l -> SGSDKManager.registerLogin(name, name, PASSWORD, "", "", l));
        assertEquals(name, SGFastLoginBean.getUsername());
        assertEquals(PASSWORD, SGFastLoginBean.getPwd());
        assertFalse(SGFastLoginBean.getMid().isEmpty());
        fails(1003, "账号已存在", l -> SGSDKManager.registerLogin(name, name, PASSWORD, "", "", l));
    }

    @Test
    public void fastLoginChecksThePassword() {
        String name = registered();
        String mid = SGFastLoginBean.getMid();
        // Cleared so the assert below proves fastLogin stored the mid again, rather than it
        // surviving from registration.
        SGFastLoginBean.setMid("");
        ok(l -> SGSDKManager.fastLogin(name, PASSWORD, l));
        assertEquals(mid, SGFastLoginBean.getMid());
        fails(1004, "账号或密码错误", l -> SGSDKManager.fastLogin(name, "wrong-pw", l));
    }

    @Test
    public void visitorLoginGivesAGuestAccount() {
        // A fresh device id on every run, so no earlier guest is reused.
        ok(l -> SGSDKManager.visitorLogin("device-" + newAccount(), l));
        String guest = SGFastLoginBean.getUsername();
        String password = SGFastLoginBean.getPwd();
        assertTrue(guest.startsWith("guest"));
        // The generated guest password must also work for an ordinary fastLogin.
        ok(l -> SGSDKManager.fastLogin(guest, password, l));
    }

    @Test
    public void modifyPasswordReplacesTheOldOne() {
        String name = registered();
        ok(l -> SGSDKManager.modifyPassword(PASSWORD, "newpass1", l));
        fails(1004, "账号或密码错误", l -> SGSDKManager.fastLogin(name, PASSWORD, l));
        ok(l -> SGSDKManager.fastLogin(name, "newpass1", l));
    }

    @Test
    public void bandingPhoneWithTheSmsCode() {
        registered();
        String mobile = newMobile();
        // The code has to be requested before binding. userCentreSms reads back the code the
        // server sent to this mobile.
        ok(l -> SGSDKManager.getPhoneCode(mobile, l));
        fails(1011, "验证码错误", l -> SGSDKManager.bandingPhone(mobile, "wrong", l));
        ok(l -> SGSDKManager.bandingPhone(mobile, server.userCentreSms(mobile), l));
        assertEquals(mobile, SGSDKManager.getMobile());
    }

    @Test
    public void unBandingPhoneWithTheSmsCode() {
        registered();
        String mobile = bound();
        ok(l -> SGSDKManager.getPhoneCode(mobile, l));
        ok(l -> SGSDKManager.unBandingPhone(mobile, server.userCentreSms(mobile), l));
        assertEquals("", SGSDKManager.getMobile());
    }

    @Test
    public void forgottenPasswordByCodeVerifyAndNewPassword() {
        String name = registered();
        String mobile = bound();
        ok(l -> SGSDKManager.getPhoneCodeFind(name, mobile, l));
        String code = server.userCentreSms(mobile);
        fails(1011, "验证码错误", l -> SGSDKManager.smsCodeVerify(mobile, "3", "wrong", l));
        // The same code is used again below, so verifying must not use it up.
        ok(l -> SGSDKManager.smsCodeVerify(mobile, "3", code, l));
        ok(l -> SGSDKManager.findBackPassword(name, "another1", mobile, code, l));
        ok(l -> SGSDKManager.fastLogin(name, "another1", l));
    }

    @Test
    public void getPhoneRegisterSmsOnlyForAFreeMobile() {
        String mobile = newMobile();
        ok(l -> SGSDKManager.getPhoneRegisterSms(mobile, l));
        assertNotNull(server.userCentreSms(mobile));
        registered();
        String taken = bound();
        fails(1010, "该手机号已被其他账号绑定", l -> SGSDKManager.getPhoneRegisterSms(taken, l));
    }

    @Test
    public void changeOfPhoneAuthenticatesOldThenNew() {
        registered();
        String old = bound();
        String fresh = newMobile();
        ok(l -> SGSDKManager.getOldToNewPhoneSms("5", old, l));
        // The new mobile is refused with 1013 until the old one has been authenticated, so the
        // order of these calls matters.
        fails(1013, "请先验证原手机号", l -> SGSDKManager.authNewMobile(fresh, "any", l));
        ok(l -> SGSDKManager.authOldMobile(old, server.userCentreSms(old), l));
        ok(l -> SGSDKManager.getOldToNewPhoneSms("6", fresh, l));
        ok(l -> SGSDKManager.authNewMobile(fresh, server.userCentreSms(fresh), l));
        assertEquals(fresh, SGSDKManager.getMobile());
    }

    @Test
    public void upReportDataReachesTheServer() {
        registered();
        String mid = SGFastLoginBean.getMid();
        // upReportData takes no listener, so the test polls the server's report log for this order
        // id.
        SGSDKManager.upReportData("paid", "60", "order-" + mid, "coins");
        waitFor(() -> server.userCentreReports().stream().anyMatch(r -> r.containsValue("order-" + mid)));
        assertEquals("ixdeRia/sCallback", lastReport().get("api"));
        assertEquals(mid, lastReport().get("mid"));
        assertEquals("60", lastReport().get("coins"));
    }

    @Test
    public void adDataStatisticsIsRecorded() {
        registered();
        ok(l -> SGSDKManager.adDataStatistics("banner-7", "show", l));
        assertEquals("index/sAdv", lastReport().get("api"));
        assertEquals("banner-7", lastReport().get("advId"));
        assertEquals(SGFastLoginBean.getMid(), lastReport().get("mid"));
    }

    @Test
    public void gameForumIsAnswered() {
        registered();
        // gameForum takes only a listener, so it fits Call as a method reference.
        assertEquals("ok", ok(SGSDKManager::gameForum).msg);
    }

    @Test
    public void sentMessageTextsEachPhone() {
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        Answer answer = new Answer();
        // Every number is texted. The shadow keeps only the last send, so the second number is the
        // one checked.
        assertTrue(SGSDKManager.sentMessage(new Object[]{"13800000001", "13800000002"}, "来一起玩", answer));
        assertTrue(answer.ok);
        assertEquals("13800000002", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("来一起玩", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    @Test
    public void getAddressesFindsTheContactsWithAccounts() {
        registered();
        String mobile = bound();
        // The bound mobile is stored with country code, space and dash. It must still match. The
        // short number and an unbound mobile must not.
        contacts("+86 " + mobile.substring(0, 3) + "-" + mobile.substring(3), "12345", newMobile());
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // A one-slot holder, so that the anonymous listener can hand back its result.
        Object[][] matches = new Object[1][];
        assertTrue(SGSDKManager.getAddresses(new SGGetMidFromMobilesListener() {
            @Override
            public void onRequestSuccess(Object[] arr, int resultCode, String msg) {
                matches[0] = arr;
            }

            @Override
            public void onRequestFail(Object[] arr, int resultCode, String msg) {
                throw new AssertionError(msg);
            }
        }));
        waitFor(() -> matches[0] != null);
        assertEquals(1, matches[0].length);
        // Each match is a pair of mobile and mid.
        assertArrayEquals(new String[]{mobile, SGFastLoginBean.getMid()}, (String[]) matches[0][0]);
    }

    @Test
    public void checksAndOfflineBranchesAnswerWithoutTheServer() {
        // Local checks answer with -1 and never reach the server.
        fails(-1, "账号不能为空", l -> SGSDKManager.registerLogin("", "", PASSWORD, "", "", l));
        fails(-1, "请设置密码长度在6~20之间", l -> SGSDKManager.modifyPassword(PASSWORD, "12345", l));
        fails(-1, "请输入正确的手机号", l -> SGSDKManager.getPhoneCode("23800000000", l));
        fails(-1, "手机号不能为空", l -> SGSDKManager.findBackPassword("", "", "", "", l));
        // SEND_SMS is not granted here, so sentMessage returns false and reports the failure
        // through the listener.
        fails(-1, "没有发送短信的权限", l -> assertFalse(SGSDKManager.sentMessage(new Object[]{"13800000001"}, "hi", l)));
        // An empty account in fastLogin only shows a toast and never answers the listener, so it
        // is not passed to call(), which would time out.
        SGSDKManager.fastLogin("", PASSWORD, new Answer());
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());

        // With no active network, every call below must fail locally with the same message.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        String offline = "网络连接失败，请检查网络设置";
        fails(-1, offline, l -> SGSDKManager.fastLogin("name", PASSWORD, l));
        fails(-1, offline, l -> SGSDKManager.bandingPhone("13800000001", "1", l));
        fails(-1, offline, l -> SGSDKManager.smsCodeVerify("13800000001", "3", "1", l));
        fails(-1, offline, l -> SGSDKManager.visitorLogin("device", l));
        fails(-1, offline, SGSDKManager::gameForum);
        fails(-1, offline, l -> SGSDKManager.adDataStatistics("banner-7", "show", l));
        fails(-1, offline, l -> SGSDKManager.getPhoneRegisterSms("13800000001", l));
        fails(-1, offline, l -> SGSDKManager.getOldToNewPhoneSms("5", "13800000001", l));
        fails(-1, offline, l -> SGSDKManager.authOldMobile("13800000001", "1", l));
        fails(-1, offline, l -> SGSDKManager.authNewMobile("13800000001", "1", l));
    }

    @Test
    public void stopRequestCancelsTheCallsUnderWay() {
        Answer stopped = new Answer();
        // The request is started, then cancelled before the looper runs. The stopped listener must
        // never be answered, while later calls still work.
        SGSDKManager.fastLogin(newAccount(), PASSWORD, stopped);
        SGJsonRequest.stopRequest(app);
        fails(1004, "账号或密码错误", l -> SGSDKManager.fastLogin(newAccount(), PASSWORD, l));
        assertNull(stopped.ok);
    }

    /**
     * Reports are kept in arrival order. Throws if none has arrived yet.
     */
    private Map<String, String> lastReport() {
        List<Map<String, String>> reports = server.userCentreReports();
        return reports.get(reports.size() - 1);
    }
}
