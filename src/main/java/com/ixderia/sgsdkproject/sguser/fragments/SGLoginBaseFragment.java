package com.ixderia.sgsdkproject.sguser.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixderia.sgsdkproject.sguser.activities.SGLoginAppActivity;

/** A screen of SGLoginAppActivity: its layout is getLayoutId(), bound in initView. */
public abstract class SGLoginBaseFragment extends Fragment {

    protected abstract void initView(View v, Bundle savedInstanceState);

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view, savedInstanceState);
        return view;
    }

    /** Opens another screen over this one. */
    protected void addFragment(SGLoginBaseFragment fragment) {
        ((SGLoginAppActivity) getActivity()).addFragment(fragment);
    }

    /** Goes back to the screen below. */
    protected void removeFragment() {
        ((SGLoginAppActivity) getActivity()).removeFragment();
    }
}
