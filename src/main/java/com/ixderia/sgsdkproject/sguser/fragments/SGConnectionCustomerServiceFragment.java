/*
 * Shows the help contact text from the initialization configuration on the protocol layout, and
 * closes itself when its button is pressed. The view ids, button id and layout are all looked up
 * by name, so renaming those resources breaks the lookups.
 */
package com.ixderia.sgsdkproject.sguser.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixderia.sgsdkproject.sguser.bean.SGInitConfigurationDataBean;

public class SGConnectionCustomerServiceFragment extends SGLoginBaseFragment {
    public static SGConnectionCustomerServiceFragment newInstance() {
        return new SGConnectionCustomerServiceFragment();
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        final TextView textView = rootView.findViewById(getResources().getIdentifier("sg_protocol_text", "id", getActivity().getPackageName()));
        Button button = rootView.findViewById(getResources().getIdentifier("sg_protocol_login", "id", getActivity().getPackageName()));
        textView.setText(SGInitConfigurationDataBean.getHelpData_contact());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The qualified this is needed because a plain this would mean the anonymous
               // listener, not the fragment.
               SGConnectionCustomerServiceFragment.this.removeFragment();
            }
        });

    }


    @Override
    protected int getLayoutId() {

        return getResources().getIdentifier("sg_protocol_fragment_layout", "layout", getActivity().getPackageName());
    }
}
