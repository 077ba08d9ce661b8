/*
 * Shows the protocol text read from the asset file sg_protocol.txt, with one button that removes
 * this fragment to go back to the previous screen.
 */
package com.ixderia.sgsdkproject.sguser.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 功能:  协议界面
 */
public class SGProtocolFragment extends SGLoginBaseFragment {

    public static SGProtocolFragment newInstance() {
        return new SGProtocolFragment();
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        TextView protocolText = v.findViewById(getResources().getIdentifier("sg_protocol_text", "id", getActivity().getPackageName()));
        protocolText.setText(getFromAssets("sg_protocol.txt"));
        Button login = v.findViewById(getResources().getIdentifier("sg_protocol_login", "id", getActivity().getPackageName()));
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFragment();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return getResources().getIdentifier("sg_protocol_fragment_layout", "layout", getActivity().getPackageName());
    }

    public String getFromAssets(String fileName) {
        try {
            InputStreamReader inputStreamReader =
                    new InputStreamReader(getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            String line = "";
            String result = "";
            // readLine strips the line breaks, so the lines are joined with nothing between them
            // and the text runs together in the TextView.
            while ((line = bufReader.readLine()) != null) {
                result += line;
            }
            bufReader.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when opening or reading the asset throws; the text view then shows an empty
        // string.
        return "";
    }
}
