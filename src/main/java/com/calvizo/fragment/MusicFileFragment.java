/*
 * Lists the device's songs and lets the user tick them for sending. The song list is loaded once
 * into the static FileActivity.music_list, and later instances reuse it. While that list is still
 * null, it is loaded in the background behind a progress dialog. Once it is in place, the adapter
 * is made and registered under "MUSICS" in GlobalVariable.sendAdapter. Each tap flips the song's
 * checked flag and tick mark, adds the song to or removes it from GlobalVariable.sendMucList, and
 * moves FileActivity's counter.
 */
package com.calvizo.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvizo.adapter.MusicAdapter;
import com.calvizo.bean.AudioUtils;
import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.MusicItem;
import com.calvizo.filetransfer.FileActivity;
import com.calvizo.filetransfer.R;

import calvizo.wifi.utils.ProgressDialogUtils;

public class MusicFileFragment extends Fragment {
	private View view;
	private ListView music_lv;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.musicfile, null);
		initView();
		music_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MusicItem musicitem=FileActivity.music_list.get(position);
				// Here the item's own flag, not the tick mark, decides the direction of the
				// toggle.
				if(musicitem.isChecked()){
					musicitem.setChecked(false);
					view.findViewById(R.id.music_check).setVisibility(View.GONE);
					
					// Drops only the first queued song with an equal id.
					for (int j = 0; j < GlobalVariable.sendMucList.size(); j++) {
						if (musicitem.getId()==GlobalVariable.sendMucList.get(j).getId()) {
							GlobalVariable.sendMucList.remove(j);
							break;
						}
					}
					FileActivity.reduceNum();
				}else{
					musicitem.setChecked(true);
					view.findViewById(R.id.music_check).setVisibility(View.VISIBLE);
					GlobalVariable.sendMucList.add(musicitem);
					FileActivity.addNum();
				}
			}
		});
		return view;
	}
	
	private void initView() {
		music_lv=(ListView)view.findViewById(R.id.musicfile);
		// Only null counts as not loaded; an empty list from an earlier load is kept and not
		// queried again.
		if (FileActivity.music_list==null) {
			final ProgressDialogUtils dialogUtils=new ProgressDialogUtils(getActivity());
			new AsyncTask<Void, Void, Void>(){
				
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					dialogUtils.showDialog();
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					// Runs on the UI thread after doInBackground has filled
					// FileActivity.music_list, so the adapter is made only once the list exists.
					MusicAdapter music_adapter=new MusicAdapter(getActivity());
					music_lv.setAdapter(music_adapter);
					GlobalVariable.sendAdapter.put("MUSICS", music_adapter);
					dialogUtils.dissDialog();
				}

				@Override
				protected Void doInBackground(Void... params) {
					// Only the song query runs off the UI thread; all view work stays in
					// onPreExecute and onPostExecute.
					FileActivity.music_list=AudioUtils.getAllSongs(getActivity());
					return null;
				}
			}.execute();
		}else{
			// Registered here too, so that the choice dialog unticks the rows of this list.
			MusicAdapter music_adapter=new MusicAdapter(getActivity());
			music_lv.setAdapter(music_adapter);
			GlobalVariable.sendAdapter.put("MUSICS", music_adapter);
		}
		
	}
}
