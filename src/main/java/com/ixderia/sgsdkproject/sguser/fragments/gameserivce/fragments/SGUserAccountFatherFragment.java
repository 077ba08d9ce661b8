/*
 * Hosts the game service account pages in a single container, swapping through its child fragment
 * manager between the account page, the password page and the phone-binding page. Child pages call
 * getFatherFragment().showAccountFragment() on the host activity to come back. The account page
 * hides this fragment's title bar and asks the activity to show its own. The two edit pages show
 * this fragment's title bar, whose back button returns to the account page.
 */
package com.ixderia.sgsdkproject.sguser.fragments.gameserivce.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixderia.sgsdkproject.sguser.fragments.gameserivce.activities.SGGameServiceHelpActivity;

public class SGUserAccountFatherFragment extends Fragment implements
		View.OnClickListener {

	private TextView textShow;
	private ImageView back;
	private TextView titleName;
	private ImageView close;

	private RelativeLayout titleContainer;
	/**
	 * Set in onAttach. The cast means the host must be an SGGameServiceHelpActivity;
	 * showAccountFragment uses it to call showTitleBar.
	 */
	private SGGameServiceHelpActivity gameServiceHelpActivity;

	public SGUserAccountFatherFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		gameServiceHelpActivity = (SGGameServiceHelpActivity) activity;
	}

	public SGGameServiceHelpActivity getAccountActivity() {
		return gameServiceHelpActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Inflated with a null parent, so the view gets no layout params from the container.
		View view = inflater
				.inflate(
						getResources()
								.getIdentifier(
										"sg_user_account_father_fragment_layout",
										"layout",
										getActivity().getPackageName()), null);

		textShow = view.findViewById(getResources().getIdentifier(
				"sg_text_show", "id", getActivity().getPackageName()));
		back = view.findViewById(getResources().getIdentifier(
				"sg_game_service_back", "id", getActivity().getPackageName()));
		titleName = view.findViewById(getResources().getIdentifier(
				"sg_title_text", "id", getActivity().getPackageName()));
		close = view.findViewById(getResources().getIdentifier(
				"sg_game_service_close", "id", getActivity().getPackageName()));

		titleContainer = view.findViewById(getResources()
				.getIdentifier("sg_title_bar_container", "id",
						getActivity().getPackageName()));

		// The back arrow and text are shown and the title and close icons hidden. Whether the
		// whole bar shows is decided later by each page switch.
		textShow.setVisibility(View.VISIBLE);
		back.setVisibility(View.VISIBLE);
		titleName.setVisibility(View.GONE);
		close.setVisibility(View.GONE);
		back.setOnClickListener(this);
		// Runs after titleContainer is found, because showAccountFragment reads it. It puts the
		// account page in place on first display.
		showAccountFragment();
		return view;
	}

	/**
	 * Each call creates a new SGUserAccountFragment that replaces whatever is in the container.
	 * The transaction is not added to a back stack. commit() throws IllegalStateException if it
	 * runs after the host's state has been saved.
	 */
	public void showAccountFragment() {
		titleContainer.setVisibility(View.GONE);
		gameServiceHelpActivity.showTitleBar();
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		Fragment fragment = new SGUserAccountFragment();
		transaction.replace(
				getResources().getIdentifier("sg_user_account_container", "id",
						getActivity().getPackageName()), fragment);
		transaction.commit();
	}

	/**
	 * Shows this fragment's title bar so the back button can return to the account page. A new
	 * password page replaces the current child.
	 */
	public void setModifyFragment() {
		titleContainer.setVisibility(View.VISIBLE);
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		Fragment fragment = new SGModifyPwdFragment();
		transaction.replace(
				getResources().getIdentifier("sg_user_account_container", "id",
						getActivity().getPackageName()), fragment).commit();
	}

	/**
	 * Same pattern as setModifyFragment, with a new SGBandingPhoneFragment in the container.
	 */
	public void setBandingPhoneFragment() {
		titleContainer.setVisibility(View.VISIBLE);
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		Fragment fragment = new SGBandingPhoneFragment();
		transaction.replace(
				getResources().getIdentifier("sg_user_account_container", "id",
						getActivity().getPackageName()), fragment).commit();
	}

	@Override
	public void onClick(View v) {
		int myId = v.getId();
		// Back is the only view given this listener; it always returns to the account page.
		if (myId == getResources().getIdentifier("sg_game_service_back", "id",
				getActivity().getPackageName())) {
			showAccountFragment();
		}
	}
}
