package com.ixderia.sgsdkproject.sguser.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ixderia.sgsdkproject.sguser.fragments.SGLoginBaseFragment;

/**
 * The login screens' activity: one fragment container (layout sg_login_activity_layout, id
 * sg_login_container) that starts with getFirstFragment(); the screens added later stack on it.
 */
public abstract class SGLoginAppActivity extends FragmentActivity {

    public abstract SGLoginBaseFragment getFirstFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("sg_login_activity_layout", "layout", getPackageName()));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(containerId(), getFirstFragment()).commit();
        }
    }

    public void addFragment(SGLoginBaseFragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId(), fragment)
                .addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    /** Back to the screen below; the first screen closes the activity. */
    public void removeFragment() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            finish();
        }
    }

    private int containerId() {
        return getResources().getIdentifier("sg_login_container", "id", getPackageName());
    }
}
