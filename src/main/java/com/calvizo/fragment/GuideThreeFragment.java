package com.calvizo.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvizo.filetransfer.R;

/**
 * Last page of the guide: a picture and a button that marks the guide as seen and goes back to
 * the home screen, which opened the guide.
 */
public class GuideThreeFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_guide_three, null);
		view.findViewById(R.id.guide_start).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences.Editor se=getActivity().getSharedPreferences("AirShare", Context.MODE_PRIVATE).edit();
				se.putBoolean("guide", true);
				se.commit();
				getActivity().finish();
			}
		});
		return view;
	}
}
