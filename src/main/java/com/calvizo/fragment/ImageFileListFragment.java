package com.calvizo.fragment;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvizo.bean.ImageItem;
import com.calvizo.bean.ImageList;
import com.calvizo.filetransfer.FileActivity;
import com.calvizo.filetransfer.R;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import calvizo.wifi.utils.ProgressDialogUtils;

/**
 * Lists the image albums, one per folder. A tap opens that album's grid (ImgFileFragment) in
 * R.id.frg, the frame around this list, over the list.
 */
public class ImageFileListFragment extends Fragment {
	private View view;
	private ListView img_lv;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// 0 marks the album list; ImgFileFragment sets it to 1.
		FileActivity.imgview_id=0;
		view=inflater.inflate(R.layout.fragment_image_list, null);
		initView();
		img_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position is taken as an index into FileActivity.img_list.
				ImgFileFragment imgFragment=new ImgFileFragment();
				Bundle bundle=new Bundle();
				bundle.putSerializable("img", FileActivity.img_list.get(position));
				bundle.putInt("position", position);
				imgFragment.setArguments(bundle);
				FragmentTransaction transaction=getFragmentManager().beginTransaction();
				transaction.replace(R.id.frg, imgFragment);
				transaction.commit();
			}
		});
		return view;
	}
	
	private void initView() {
		img_lv=(ListView) view.findViewById(R.id.img_list_lv);
		// Albums are read only while the static list is empty; after that the cached albums (and
		// their checked flags) are reused.
		if (FileActivity.img_list.isEmpty()) {
			final ProgressDialogUtils dialogUtils=new ProgressDialogUtils(getActivity());
			new AsyncTask<Void, Void, Void>(){

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					dialogUtils.showDialog();
				}

				@Override
				protected Void doInBackground(Void... params) {
					getAlbums();
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					img_lv.setAdapter(new AlbumAdapter());
					dialogUtils.dissDialog();
				}
			}.execute();
		}else{
			img_lv.setAdapter(new AlbumAdapter());
		}
	}

	/**
	 * Groups the images of MediaStore.Images by folder, albums in the order first met.
	 */
	private void getAlbums() {
		String[] projection={MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
		Cursor cursor=getActivity().getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
		Map<String, ImageList> albums=new LinkedHashMap<String, ImageList>();
		while (cursor.moveToNext()) {
			String path=cursor.getString(1);
			String folder=new File(path).getParent();
			ImageList album=albums.get(folder);
			if (album==null) {
				album=new ImageList();
				album.setName(cursor.getString(3));
				albums.put(folder, album);
			}
			ImageItem item=new ImageItem();
			item.setId(cursor.getString(0));
			item.setPath(path);
			item.setImg_length(cursor.getLong(2));
			album.getList().add(item);
		}
		cursor.close();
		FileActivity.img_list.addAll(albums.values());
	}

	/**
	 * One row per album of FileActivity.img_list: its name and how many images it holds.
	 */
	class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return FileActivity.img_list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView==null) {
				convertView=LayoutInflater.from(getActivity()).inflate(R.layout.item_folder, null);
			}
			ImageList album=FileActivity.img_list.get(position);
			((TextView) convertView.findViewById(R.id.folder_name)).setText(album.getName());
			((TextView) convertView.findViewById(R.id.folder_num)).setText("(" + album.getList().size() + ")");
			return convertView;
		}
	}
}
