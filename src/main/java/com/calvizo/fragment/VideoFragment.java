/*
 * Shows the videos of one group and lets the user tick them for sending. The group arrives as a
 * serialized VideoList under "video" in the arguments. Its items are published to
 * FileActivity.videoitem_list, and the adapter is registered under "VIDEOS" in
 * GlobalVariable.sendAdapter. Each tap flips the video's checked flag and tick mark, adds the
 * video to or removes it from GlobalVariable.sendVideoList, and moves FileActivity's counter.
 */
package com.calvizo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvizo.adapter.VideoAdapter;
import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.VideoItem;
import com.calvizo.bean.VideoList;
import com.calvizo.filetransfer.FileActivity;
import com.calvizo.filetransfer.R;

public class VideoFragment extends Fragment {
	private VideoList videoList;
	private ListView video_lv;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		FileActivity.vdoview_id = 1;
		view = inflater.inflate(R.layout.videofile, null);
		initView();
		video_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The position indexes the group's own list, the same list handed to the adapter.
				VideoItem videoItem = videoList.getList().get(position);

				if (videoItem.isChecked()) {
					videoItem.setChecked(false);
					view.findViewById(R.id.video_check).setVisibility(
							View.GONE);

					// Removes only the first queued video with an equal id.
					for (int i = 0; i < GlobalVariable.sendVideoList.size(); i++) {
						if (videoItem.getId() == GlobalVariable.sendVideoList.get(i).getId()) {
							GlobalVariable.sendVideoList.remove(i);
							break;
						}
					}
					FileActivity.reduceNum();
				} else {
					videoItem.setChecked(true);
					view.findViewById(R.id.video_check).setVisibility(
							View.VISIBLE);
					GlobalVariable.sendVideoList.add(videoItem);
					FileActivity.addNum();
				}
			}
		});
		return view;
	}

	private void initView() {
		video_lv = (ListView) view.findViewById(R.id.videofile);
		// VideoFileFragment puts the tapped group under this key before showing this fragment.
		videoList = (VideoList) getArguments().getSerializable("video");
		FileActivity.videoitem_list = videoList.getList();
		VideoAdapter videoAdapter = new VideoAdapter(getActivity(),
				FileActivity.videoitem_list, false);
		video_lv.setAdapter(videoAdapter);
		GlobalVariable.sendAdapter.put("VIDEOS", videoAdapter);

	}
}
