/*
 * Shows three pages in a view pager that cannot be swiped: customer service, game forum and an
 * account center, chosen with a radio group and named in a title bar. onCreate must run initView,
 * initData, setAdapter and setTabMenu in that order, because the adapter needs the fragment list
 * and the listener needs menuTab. It then opens the page whose index came in the intent extra.
 * changeTabContext, the radio listener and both setTitleShow methods keep the pager, the checked
 * button and the title in step. The account page is held in a field so that other code can reach
 * it through getFatherFragment.
 */
package com.ixderia.sgsdkproject.sguser.fragments.gameserivce.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixderia.sgsdkproject.sguser.adapter.SGGameServiceHelpAdapter;
import com.ixderia.sgsdkproject.sguser.fragments.gameserivce.fragments.SGCustomerServiceFragment;
import com.ixderia.sgsdkproject.sguser.fragments.gameserivce.fragments.SGGameForum;
import com.ixderia.sgsdkproject.sguser.fragments.gameserivce.fragments.SGUserAccountFatherFragment;
import com.ixderia.sgsdkproject.sguser.view.SGNoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class SGGameServiceHelpActivity extends FragmentActivity implements View.OnClickListener {

    //导航栏
    private ImageView back;
    private TextView textShow;
    private TextView titleName;
    private ImageView close;
    private RelativeLayout container;
    private RadioGroup menuTab;
    private SGNoScrollViewPager mViewPager;
    List<Fragment> fragments;
    /**
     * The same instance as the third entry in fragments; it is set in initData.
     */
    private SGUserAccountFatherFragment userAccountFragment;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getResources().getIdentifier("activity_sggame_servie_help", "layout", getPackageName()));
        initView();
        initData();
        setAdapter();
        setTabMenu();
        // A missing extra defaults to 0, the customer service page.
        changeTabContext(getIntent().getIntExtra("index", 0));
    }

    /**
     * An index of 0, 1 or 2 picks the starting page; NEW_TASK allows starting from a context that
     * is not an activity.
     */
    public static void actionStart(Context context, int index) {
        Intent intent = new Intent(context, SGGameServiceHelpActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    public void changeTabContext(int index) {
        getViewPager().setCurrentItem(index);
        // Indexes outside 0 to 2 only move the pager; the title and the checked button stay as
        // they were.
        switch (index) {
            case 0:
                setTitleShow("联系客服");
                // The radio listener is already set at this point, so check calls back into
                // changeTabContext; RadioGroup ignores a second check of the same id, so the loop
                // ends after one round.
                menuTab.check(getResources().getIdentifier("sguser_help_radio_button_service", "id", getPackageName()));
                break;
            case 1:
                setTitleShow("游戏论坛");
                menuTab.check(getResources().getIdentifier("sguser_help_radio_button_forum", "id", getPackageName()));
                break;
            case 2:
                setTitleShow("账户中心");
                menuTab.check(getResources().getIdentifier("sguser_help_radio_button_account", "id", getPackageName()));
                break;
        }
    }

    /**
     * Falls back to finding the pager by id when the field is still null, for example before
     * initView has run.
     */
    public ViewPager getViewPager() {
        return this.mViewPager == null
                ? findViewById(getResources().getIdentifier("sg_service_help_view_pager", "id", getPackageName())) :
                this.mViewPager;
    }

    /**
     * Puts the bar into title mode: hides the text and back views and shows the title and the
     * close button.
     */
    public void setTitleShow(String text) {
        textShow.setVisibility(View.GONE);
        back.setVisibility(View.GONE);
        titleName.setVisibility(View.VISIBLE);
        titleName.setText(text);
        close.setVisibility(View.VISIBLE);
    }

    public void setTitleShow(int resId) {
        textShow.setVisibility(View.GONE);
        back.setVisibility(View.GONE);
        titleName.setVisibility(View.VISIBLE);
        // resId must name a string resource, or getString throws.
        titleName.setText(getResources().getString(resId));
        close.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the whole title bar; showTitleBar brings it back when a tab is picked.
     */
    public void setBackState() {
        container.setVisibility(View.GONE);
    }

    public void showTitleBar() {
        container.setVisibility(View.VISIBLE);
    }


    private void initView() {
        back = findViewById(getResources().getIdentifier("sg_game_service_back", "id", getPackageName()));
        // back and close are looked up the same way, but listeners are attached only when the view
        // is found in the layout.
        if (back != null)
            back.setOnClickListener(this);
        textShow = findViewById(getResources().getIdentifier("sg_text_show", "id", getPackageName()));
        titleName = findViewById(getResources().getIdentifier("sg_title_text", "id", getPackageName()));
        close = findViewById(getResources().getIdentifier("sg_game_service_close", "id", getPackageName()));
        if (close != null)
            close.setOnClickListener(this);
        mViewPager = findViewById(getResources().getIdentifier("sg_service_help_view_pager", "id", getPackageName()));
        menuTab = findViewById(getResources().getIdentifier("sguser_help_radio_group", "id", getPackageName()));
        container = findViewById(getResources().getIdentifier("sg_title_bar_container", "id", getPackageName()));
    }

    private void setTabMenu() {
        menuTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch first shows the bar again in case setBackState hid it, then switches
                // the page and the title; changeTabContext already sets the same title.
                if (checkedId == getResources().getIdentifier("sguser_help_radio_button_service", "id", getPackageName())) {
                    showTitleBar();
                    changeTabContext(0);
                    setTitleShow("联系客服");
                } else if (checkedId == getResources().getIdentifier("sguser_help_radio_button_forum", "id", getPackageName())) {
                    showTitleBar();
                    changeTabContext(1);
                    setTitleShow("游戏论坛");
                } else if (checkedId == getResources().getIdentifier("sguser_help_radio_button_account", "id", getPackageName())) {
                    showTitleBar();
                    changeTabContext(2);
                    setTitleShow("账户中心");
                }
            }
        });
    }

    private void initData() {
        // Looks up the pager again, which gives the same view that initView stored.
        mViewPager = findViewById(getResources().getIdentifier("sg_service_help_view_pager", "id", getPackageName()));
        fragments = new ArrayList<>();
        SGCustomerServiceFragment customer = new SGCustomerServiceFragment();
        SGGameForum forum = new SGGameForum();
        userAccountFragment = new SGUserAccountFatherFragment();
        fragments.add(customer);
        fragments.add(forum);
        // The order sets each page's index: 0 is customer service, 1 is the forum, 2 is the
        // account center.
        fragments.add(userAccountFragment);
    }

    public SGUserAccountFatherFragment getFatherFragment() {
        return this.userAccountFragment;
    }

    /**
     * Relies on initData having filled fragments first.
     */
    private void setAdapter() {
        SGGameServiceHelpAdapter helpAdapter = new SGGameServiceHelpAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(helpAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getResources().getIdentifier("sg_game_service_back", "id", getPackageName())) {
            finish();
        } else if (v.getId() == getResources().getIdentifier("sg_game_service_close", "id", getPackageName())) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When exactly one fragment is left on the back stack, Back closes the activity instead of
        // popping that entry; in every other case the default handling runs.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
            if (backStackEntryCount == 1) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
