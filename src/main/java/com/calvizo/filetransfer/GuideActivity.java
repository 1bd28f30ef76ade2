/*
 * Shows three guide pages in a swipeable pager; getFragmentData creates each fragment once, and
 * the adapter hands them out by position.
 */
package com.calvizo.filetransfer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Window;

import com.calvizo.fragment.GuideOneFragment;
import com.calvizo.fragment.GuideThreeFragment;
import com.calvizo.fragment.GuideTwoFragment;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends ActionBarActivity{
	private ViewPager viewPager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate and setContentView, because a window feature must be
		// requested before content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		viewPager=(ViewPager) findViewById(R.id.guide_vp);
		viewPager.setAdapter(new VpAdapter(getSupportFragmentManager(), getFragmentData()));
	}

	private List<android.support.v4.app.Fragment> getFragmentData() {
		List<android.support.v4.app.Fragment> list = new ArrayList<android.support.v4.app.Fragment>();
			GuideOneFragment one=new GuideOneFragment();
			GuideTwoFragment two=new GuideTwoFragment();
			GuideThreeFragment three=new GuideThreeFragment();
			// Insertion order is page order: one, two, three.
			list.add(one);list.add(two);list.add(three);		
		return list;
	}
	
	class VpAdapter extends FragmentPagerAdapter {
		private List<android.support.v4.app.Fragment> mList;
		public VpAdapter(FragmentManager fm, List<android.support.v4.app.Fragment> list) {
			super(fm);
			mList=list;
		}

		@Override
		public android.support.v4.app.Fragment getItem(int position) {
			// Returns the same stored instance for a position; the pager only asks when it has no
			// fragment for that position yet.
			return mList.get(position);
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		
	}
}
