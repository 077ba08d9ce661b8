package com.ixderia.sgsdkproject.sgsdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.ListView;

import com.ixderia.sgsdkproject.sguser.activities.SGLoginActivity;
import com.ixderia.sgsdkproject.sguser.bean.SGFastLoginBean;
import com.ixderia.sgsdkproject.sguser.bean.SGInitConfigurationDataBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/** The login screens the game opens with SGSDKManager.showLoginView: fast login, register, forgotten password. */
public class LoginScreenTest extends ScreenTestBase {

    SGLoginActivity open() {
        SGSDKManager.showLoginView(callBack);
        return started(SGLoginActivity.class);
    }

    /** Logs in on a new login screen; the screen closes. */
    void logIn(String name, String password, boolean remember) {
        SGLoginActivity login = open();
        type(login, "sg_input_account", name);
        type(login, "sg_input_password", password);
        this.<CheckBox>find(login, "sg_remember_pass_world").setChecked(remember);
        // Count the reports before the click, so the wait only sees this login's report.
        int heard = logins.size();
        click(login, "sg_fast_login");
        waitFor(() -> logins.size() > heard);
        // A successful login reports "ok" and the player's mid.
        assertEquals("ok " + SGFastLoginBean.getMid(), logins.get(heard));
        assertTrue(login.isFinishing());
    }

    @Test
    public void fastLoginReportsTheMidAndRemembersTheAccount() {
        String name = registered();
        String mid = SGFastLoginBean.getMid();
        // Clearing the mid makes the check below prove the mid came from this login.
        SGFastLoginBean.setMid("");
        logIn(name, PASSWORD, true);
        assertEquals(asList("ok " + mid), logins);

        SGLoginActivity again = open();
        // The remembered account and password fill in the next login screen.
        assertEquals(name, text(again, "sg_input_account"));
        assertEquals(PASSWORD, text(again, "sg_input_password"));
    }

    @Test
    public void opensAfterInitWithTheApplication() {
        SGSDKManager.init(app, "appkey-test");
        SGLoginActivity login = open();
        assertTrue(shows(login, "sg_fast_login"));
    }

    @Test
    public void savedAccountsNewestFirstWithoutRepeatsAndNoPasswordWhenNotRemembered() {
        String first = registered();
        String second = registered();
        logIn(first, PASSWORD, false);
        logIn(second, PASSWORD, true);
        // Logging in again as the first account moves it to the front. It does not add a second
        // entry, and its password is not kept.
        logIn(first, PASSWORD, false);

        SGLoginActivity login = open();
        assertEquals(first, text(login, "sg_input_account"));
        assertEquals("", text(login, "sg_input_password"));
        click(login, "sg_login_more_account_ranger");
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // Two accounts, each once.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(asList(first, second), asList(name(list, 0), name(list, 1)));
        // Picking the second entry fills in its remembered password and closes the list.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(second, text(login, "sg_input_account"));
        assertEquals(PASSWORD, text(login, "sg_input_password"));
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        click(login, "sg_login_more_account_ranger");
        // Picking the first entry leaves the password empty, as it was not remembered.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(first, text(login, "sg_input_account"));
        assertEquals("", text(login, "sg_input_password"));
    }

    private static String name(ListView list, int position) {
        return ((java.util.Map<?, ?>) list.getAdapter().getItem(position)).get("userName").toString();
    }

    @Test
    public void loginFailuresToastAndReportFail() {
        String name = registered();
        SGLoginActivity login = open();
        click(login, "sg_fast_login");
        // Empty fields are refused on the screen before any request.
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        // The refusal reaches the game's callback as "fail" plus the same message.
        assertEquals(asList("fail 账号或密码不能为空"), logins);
        logins.clear();
        // No request was sent, so no progress dialog is showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        type(login, "sg_input_account", name);
        type(login, "sg_input_password", "wrong-pw");
        click(login, "sg_fast_login");
        waitFor(() -> !logins.isEmpty());
        assertEquals(asList("fail 账号或密码错误"), logins);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void leavingTheScreenBeforeTheAnswerStillReportsTheLogin() {
        String name = registered();
        SGSDKManager.showLoginView(callBack);
        // The screen is built by hand so the test controls its lifecycle.
        ActivityController<SGLoginActivity> screen =
                Robolectric.buildActivity(SGLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        type(screen.get(), "sg_input_account", name);
        type(screen.get(), "sg_input_password", PASSWORD);
        find(screen.get(), "sg_fast_login").performClick();
        // The screen is destroyed before the server answers. The login must still reach the
        // callback.
        screen.pause().stop().destroy();
        waitFor(() -> !logins.isEmpty());
        assertEquals(asList("ok " + SGFastLoginBean.getMid()), logins);
    }

    @Test
    public void oneKeyRegisterWithTheProtocol() {
        SGLoginActivity login = open();
        click(login, "sgser_one_key_register");
        click(login, "sg_register_protocol");
        assertTrue(text(login, "sg_protocol_text").startsWith("用户协议一、"));
        click(login, "sg_protocol_login");
        String account = text(login, "sg_register_account");
        String password = text(login, "sg_register_password");
        // One-key register fills in an account of "sg" and eight digits.
        assertTrue(account, account.matches("sg\\d{8}"));

        click(login, "sg_register");
        waitFor(() -> !logins.isEmpty());
        assertEquals(asList("ok " + SGFastLoginBean.getMid()), logins);
        assertTrue(login.isFinishing());
        // The generated password must log in.
        ok(l -> SGSDKManager.fastLogin(account, password, l));
    }

    @Test
    public void forgottenPasswordByCodeThenNewPassword() {
        String name = registered();
        String mobile = bound();
        SGLoginActivity login = open();
        type(login, "sg_input_account", name);
        click(login, "sg_forget_password");
        assertEquals(name, text(login, "sg_input_account"));
        type(login, "sguser_input_password", mobile);
        click(login, "sg_get_code");
        waitFor(() -> !find(login, "sg_get_code").isEnabled());
        assertTrue(text(login, "sg_get_code").matches("再次获取\\(\\d+\\)"));
        // After 61 seconds the countdown is over and the button is back to its first label.
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("获取验证码", text(login, "sg_get_code"));
        assertTrue(find(login, "sg_get_code").isEnabled());

        click(login, "sg_sure");
        // Confirming with no code is refused on the screen.
        assertEquals("短信验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, "sg_verification_code", server.userCentreSms(mobile));
        click(login, "sg_sure");
        waitFor(() -> shows(login, "sg_new_pwd"));
        type(login, "sg_new_pwd", "another1");
        click(login, "sg_modify_login");
        // Setting the new password returns to the login page.
        waitFor(() -> shows(login, "sg_fast_login"));
        ok(l -> SGSDKManager.fastLogin(name, "another1", l));
    }

    @Test
    public void contactCustomerServiceShowsTheConfiguredContact() {
        SGLoginActivity login = open();
        click(login, "sg_forget_password");
        click(login, "sg_contact_customer_service_text");
        assertEquals(SGInitConfigurationDataBean.getHelpData_contact(), text(login, "sg_protocol_text"));
        // The contact text starts with "客服".
        assertTrue(text(login, "sg_protocol_text").startsWith("客服"));
        click(login, "sg_protocol_login");
        // Closing the contact text returns to the forgotten-password page.
        assertTrue(shows(login, "sg_get_code"));
    }
}
