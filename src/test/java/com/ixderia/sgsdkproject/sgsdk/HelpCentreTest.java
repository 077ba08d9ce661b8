package com.ixderia.sgsdkproject.sgsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.ixderia.sgsdkproject.sguser.bean.SGFastLoginBean;
import com.ixderia.sgsdkproject.sguser.bean.SGInitConfigurationDataBean;
import com.ixderia.sgsdkproject.sguser.fragments.gameserivce.activities.SGForumActivity;
import com.ixderia.sgsdkproject.sguser.fragments.gameserivce.activities.SGGameServiceHelpActivity;
import com.ixderia.sgsdkproject.sguser.httpmanager.SGURLManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

/** The help centre (customer service, forum, account centre) and the forum screen, for a logged-in player. */
@Config(shadows = HelpCentreTest.PostingWebView.class)
public class HelpCentreTest extends ScreenTestBase {
    String name;

    /** A WebView that keeps what it was asked to post (Robolectric's WebView loads nothing). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        String postedUrl;
        byte[] posted;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            posted = postData;
        }
    }

    @Before
    public void loggedIn() {
        // Every test starts logged in as a newly registered account, whose name the account pages
        // show.
        name = registered();
    }

    SGGameServiceHelpActivity open(int index) {
        SGGameServiceHelpActivity.actionStart(game, index);
        return started(SGGameServiceHelpActivity.class);
    }

    int page(Activity screen, String pager) {
        // The type argument lets find return a ViewPager without a cast.
        return this.<ViewPager>find(screen, pager).getCurrentItem();
    }

    @Test
    public void titlesFollowTheTabsAndCloseFinishes() {
        SGGameServiceHelpActivity help = open(0);
        assertEquals("联系客服", text(help, "sg_title_text"));
        click(help, "sguser_help_radio_button_forum");
        assertEquals("游戏论坛", text(help, "sg_title_text"));
        assertEquals(1, page(help, "sg_service_help_view_pager"));
        click(help, "sguser_help_radio_button_account");
        assertEquals("账户中心", text(help, "sg_title_text"));
        assertEquals(2, page(help, "sg_service_help_view_pager"));
        click(help, "sg_game_service_close");
        // The close button finishes the help screen.
        assertTrue(help.isFinishing());

        SGSDKManager.showGameForum();
        SGForumActivity forum = started(SGForumActivity.class);
        assertEquals("游戏论坛", text(forum, "sg_title_text"));
        // The forum screen opens on page 1, the forum. Its service tab goes to page 0.
        assertEquals(1, page(forum, "sg_game_forum_container"));
        click(forum, "sg_game_tab_service");
        assertEquals("联系客服", text(forum, "sg_title_text"));
        assertEquals(0, page(forum, "sg_game_forum_container"));
        click(forum, "sg_game_service_close");
        assertTrue(forum.isFinishing());
    }

    @Test
    public void customerServicePostsTheSignedPlayerAndTheForumLoadsWithItsReferer() throws Exception {
        String account = newAccount();
        // A space and an ampersand in the name check the forum URL's encoding below.
        String player = "玩家 &" + account;
        ok(l -> SGSDKManager.registerLogin(player, player, PASSWORD, "", "", l));
        SGGameServiceHelpActivity help = open(0);
        PostingWebView customer = Shadow.extract(find(help, "web_customer"));
        assertEquals(SGURLManager.getURL("CONNECTION_CUSTOMER_SERVICE_URL"), customer.postedUrl);
        // The posted body is JSON in UTF-8 and carries the app key and the player's mid.
        JSONObject form = new JSONObject(new String(customer.posted, "UTF-8"));
        assertEquals("appkey-test", form.getString("appkey"));
        assertEquals(SGFastLoginBean.getMid(), form.getString("mid"));

        ShadowWebView forum = shadowOf((WebView) find(help, "web_forum"));
        // The forum page loads later, so wait until a URL has been loaded.
        waitFor(() -> forum.getLastLoadedUrl() != null);
        assertTrue(forum.getLastLoadedUrl().startsWith("https://sns.forum-host.example/member_sg.php?"));
        // "玩家 &" must arrive percent-encoded from UTF-8. The space becomes %20 and the ampersand
        // %26, so the name cannot split the query.
        assertTrue(forum.getLastLoadedUrl().contains("&username=%E7%8E%A9%E5%AE%B6%20%26" + account + "&"));
        // The forum request carries the configured sns URL as its Referer header.
        assertEquals(SGInitConfigurationDataBean.getAddData_sns_url(), forum.getLastAdditionalHttpHeaders().get("Referer"));
    }


    @Test
    public void accountCentreChangesThePasswordTwice() {
        SGGameServiceHelpActivity help = open(2);
        assertEquals(name, text(help, "account_name"));
        click(help, "modify_psw");
        // The title bar is hidden while the change-password page is shown.
        assertFalse(find(help, "sg_title_bar_container").isShown());
        assertEquals(name, text(help, "user_account"));
        type(help, "sg_new_pwd", "12345");
        click(help, "sg_sure_modify_pwd");
        // Five characters are refused on the screen; a password must have 6 to 20 characters.
        assertEquals("请设置密码长度在6~20之间", ShadowToast.getTextOfLatestToast());
        type(help, "sg_new_pwd", "newpass1");
        click(help, "sg_sure_modify_pwd");
        waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        assertTrue(shows(help, "account_name"));
        assertFalse(shows(help, "sg_new_pwd"));
        assertTrue(find(help, "sg_title_bar_container").isShown());

        click(help, "modify_psw");
        // The page fills in the password as changed the first time.
        assertEquals("newpass1", text(help, "user_psw"));
        type(help, "sg_new_pwd", "newpass2");
        // Clear the earlier toast, or the wait below would match the first change's message at
        // once.
        ShadowToast.reset();
        click(help, "sg_sure_modify_pwd");
        waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Logging in with the second password shows the server took the change.
        ok(l -> SGSDKManager.fastLogin(name, "newpass2", l));
    }

    @Test
    public void accountCentreBindsAPhoneThenUnbindsIt() {
        SGGameServiceHelpActivity help = open(2);
        assertEquals("绑定手机", text(help, "banding_mobile_phone_text"));
        String mobile = newMobile();
        // "123" is refused first. After that the real number is bound with the code the server
        // sent.
        changePhone(help, "123", mobile);
        waitFor(() -> "手机绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        assertEquals(mobile, SGFastLoginBean.getMobile());
        assertEquals("解绑手机", text(help, "banding_mobile_phone_text"));

        // An empty refused number checks the empty-field message. The bound number is then given
        // again, and this time it unbinds.
        changePhone(help, "", mobile);
        waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        // After unbinding, the saved mobile is the empty string.
        assertEquals("", SGFastLoginBean.getMobile());
        assertEquals("绑定手机", text(help, "banding_mobile_phone_text"));
    }

    @Test
    public void leavingThePhonePageBeforeTheAnswerShowsNothing() {
        SGGameServiceHelpActivity help = open(2);
        click(help, "banding_mobile_phone");
        type(help, "sg_edit_phone", newMobile());
        type(help, "sg_edit_code", "000000");
        find(help, "sg_sure_banding_phone").performClick();
        // Going back while the bind request is still waiting for its answer.
        find(help.getFatherFragment().getView(), "sg_game_service_back").performClick();
        // Runs the back navigation now, so the page has changed before the answer arrives.
        help.getFatherFragment().getChildFragmentManager().executePendingTransactions();
        // The progress dialog must close even though its page is gone.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shows(help, "account_name"));
        // An answer that comes after leaving shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** On the phone page: a refused number first (if any), then the code for mobile, then the button. */
    private void changePhone(SGGameServiceHelpActivity help, String refused, String mobile) {
        click(help, "banding_mobile_phone");
        assertEquals(name, text(help, "user_account"));
        type(help, "sg_edit_phone", refused);
        click(help, "sg_sure_banding_phone_get_code");
        assertEquals(refused.isEmpty() ? "手机号不能为空" : "请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(help, "sg_edit_phone", mobile);
        View getCode = find(help, "sg_sure_banding_phone_get_code");
        getCode.performClick();
        // The button turns off once the code has been sent and the countdown starts.
        waitFor(() -> !getCode.isEnabled());
        assertTrue(text(help, "sg_sure_banding_phone_get_code").matches("再次获取\\(\\d+\\)"));
        // Move the clock on 60 seconds so the countdown ends and the button turns on again.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(getCode.isEnabled());
        // The code is the one the test server sent to that number.
        type(help, "sg_edit_code", server.userCentreSms(mobile));
        click(help, "sg_sure_banding_phone");
    }
}
