/*
 * A focusable popup of three icons shown beside the floating ball. Each icon opens
 * SGGameServiceHelpActivity on its own page index, then removes the ball and dismisses the popup.
 * The constructor takes the already inflated content view, makes this the click listener for all
 * three icons and sizes the popup to wrap its content.
 */
package com.ixderia.sgsdkproject.sguser.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixderia.sgsdkproject.sguser.fragments.gameserivce.activities.SGGameServiceHelpActivity;

public class SGFloatPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    SGGameServiceHelpActivity gameServiceHelpActivity;

    public SGFloatPopupWindow(Context context, View popupView) {
        super(context);
        mContext = context;
        gameServiceHelpActivity = new SGGameServiceHelpActivity();
        ImageView serviceView = popupView.findViewById(
                mContext.getResources().getIdentifier("sguser_service",
                        "id", mContext.getPackageName()));
        ImageView forumView = popupView.findViewById(
                mContext.getResources().getIdentifier("sguser_forum",
                        "id", mContext.getPackageName()));
        ImageView accountView = popupView.findViewById(
                mContext.getResources().getIdentifier("sguser_account",
                        "id", mContext.getPackageName()));
        serviceView.setOnClickListener(this);
        forumView.setOnClickListener(this);
        accountView.setOnClickListener(this);
        setContentView(popupView);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // ColorDrawable(0) is fully transparent, so only the content view's own drawing shows.
        setBackgroundDrawable(new ColorDrawable(0));

    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name again on each click and compared with the clicked view, and a
        // view matching none of the three does nothing. Service, forum and account map to page
        // indices 0, 1 and 2.
        int viewId = v.getId();
        if (viewId == mContext.getResources().getIdentifier("sguser_service",
                "id", mContext.getPackageName())) {
            SGGameServiceHelpActivity.actionStart(mContext, 0);
            removeFloatBall();
            this.dismiss();
        } else if (viewId == mContext.getResources().getIdentifier("sguser_forum",
                "id", mContext.getPackageName())) {
            SGGameServiceHelpActivity.actionStart(mContext, 1);
            removeFloatBall();
            this.dismiss();
        } else if (viewId == mContext.getResources().getIdentifier("sguser_account",
                "id", mContext.getPackageName())) {
            SGGameServiceHelpActivity.actionStart(mContext, 2);
            removeFloatBall();
            this.dismiss();
        }
    }

    private void removeFloatBall() {
        SGFloatBallWindowManager.removeFloatWindow(mContext);
    }
}
