/*
 * Hosts two pages in a view pager that cannot be swiped: customer service at position 0 and the
 * game forum at position 1, chosen with a radio group and named in a title text. The tab listener
 * and changeTabContext keep the pager page, the title and the checked radio button in step.
 * onCreate sets up the listener before it selects the forum page, so the first selection also runs
 * through the listener.
 */
package com.ixderia.sgsdkproject.sguser.fragments.gameserivce.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixderia.sgsdkproject.sguser.adapter.SGGameServiceHelpAdapter;
import com.ixderia.sgsdkproject.sguser.fragments.gameserivce.fragments.SGCustomerServiceFragment;
import com.ixderia.sgsdkproject.sguser.fragments.gameserivce.fragments.SGGameForum;
import com.ixderia.sgsdkproject.sguser.view.SGNoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class SGForumActivity extends FragmentActivity implements View.OnClickListener {
    private TextView titleName;
    private RadioGroup menuTab;
    private SGNoScrollViewPager mViewPager;
    List<Fragment> fragments;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, SGForumActivity.class);
        // NEW_TASK lets actionStart be called with a context that is not an activity, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("activity_sgforum", "layout", getPackageName()));
        titleName = findViewById(getResources().getIdentifier("sg_title_text", "id", getPackageName()));
        findViewById(getResources().getIdentifier("sg_game_service_close", "id", getPackageName())).setOnClickListener(this);
        mViewPager = findViewById(getResources().getIdentifier("sg_game_forum_container", "id", getPackageName()));
        menuTab = findViewById(getResources().getIdentifier("sg_game_tab", "id", getPackageName()));
        initData();
        setTabMenu();
        // Opens on the forum page; because this comes after setTabMenu, menuTab.check fires the
        // listener, which calls changeTabContext again with the same position.
        changeTabContext(1);
    }

    private void initData() {
        // The list order fixes the page positions used by changeTabContext and the tab listener: 0
        // is customer service, 1 is the forum.
        fragments = new ArrayList<>();
        SGCustomerServiceFragment customer = new SGCustomerServiceFragment();
        SGGameForum forum = new SGGameForum();
        fragments.add(customer);
        fragments.add(forum);
        SGGameServiceHelpAdapter helpAdapter = new SGGameServiceHelpAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(helpAdapter);
    }

    private void setTabMenu() {
        menuTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == getResources().getIdentifier("sg_game_tab_service", "id", getPackageName())) {
                    changeTabContext(0);
                    titleName.setText("联系客服");
                } else if (checkedId == getResources().getIdentifier("sg_game_tab_forum", "id", getPackageName())) {
                    changeTabContext(1);
                    titleName.setText("游戏论坛");
                }
            }
        });
    }

    private void changeTabContext(int position) {
        mViewPager.setCurrentItem(position);
        // Positions other than 0 and 1 move the pager but leave the title and the checked tab as
        // they were.
        switch (position) {
            case 0:
                titleName.setText("联系客服");
                // RadioGroup fires onCheckedChanged only when the checked id changes, so the
                // listener's call back into this method stops after one round.
                menuTab.check(getResources().getIdentifier("sg_game_tab_service", "id", getPackageName()));
                break;
            case 1:
                titleName.setText("游戏论坛");
                menuTab.check(getResources().getIdentifier("sg_game_tab_forum", "id", getPackageName()));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getResources().getIdentifier("sg_game_service_close", "id", getPackageName())) {
            finish();
        }
    }
}
