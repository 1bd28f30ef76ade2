/*
 * Lists the device's video groups and opens one in VideoFragment when it is tapped. The groups are
 * held in the static FileActivity.video_list and reused across instances. When that list is null
 * or empty, it is loaded in the background behind a progress dialog. A tap replaces the R.id.video
 * container with a VideoFragment carrying the tapped VideoList and adds the change to the back
 * stack, so Back returns to this list.
 */
package com.calvizo.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvizo.adapter.VideoListAdapter;
import com.calvizo.bean.VideoList;
import com.calvizo.bean.VideoUtils;
import com.calvizo.filetransfer.FileActivity;
import com.calvizo.filetransfer.R;

import calvizo.wifi.utils.ProgressDialogUtils;

public class VideoFileFragment extends Fragment {
	private ListView video_lv;
	private View view;
	private VideoListAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// VideoFragment writes 1 to the same static, so the field holds the value from whichever
		// of the two fragments built its view last.
		FileActivity.vdoview_id=0;
		view= inflater.inflate(R.layout.videofile, null);
		initView();
		video_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("tga", "click");
				// The tapped position indexes FileActivity.video_list, the list the groups were
				// loaded into.
				VideoList vl=FileActivity.video_list.get(position);
				FragmentTransaction transaction=getFragmentManager().beginTransaction();
				VideoFragment videoFragment=new VideoFragment();
				Bundle bundle=new Bundle();
				bundle.putSerializable("video", vl);
				videoFragment.setArguments(bundle);
				transaction.replace(R.id.video, videoFragment);
				transaction.addToBackStack(null);
				transaction.commit();
				adapter.clearData();
				Log.e("tga", "click");
			}
		});
		return view;
	}
	
	private void initView() {
		video_lv=(ListView) view.findViewById(R.id.videofile);
		// Unlike the song list, an empty result counts as not loaded, so the query runs again on
		// the next view.
		if (FileActivity.video_list==null||FileActivity.video_list.isEmpty()) {
			final ProgressDialogUtils dialogUtils=new ProgressDialogUtils(getActivity());
			new AsyncTask<Void, Void, Void>(){

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					dialogUtils.showDialog();
				}
				
				@Override
				protected Void doInBackground(Void... params) {
					FileActivity.video_list=VideoUtils.getVideos(getActivity());
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					// Built on the UI thread, once doInBackground has stored the groups.
					adapter=new VideoListAdapter(getActivity());
					video_lv.setAdapter(adapter);
					dialogUtils.dissDialog();
				}
			}.execute();
		}else{
			adapter=new VideoListAdapter(getActivity());
			video_lv.setAdapter(adapter);
		}
		
	}
}
