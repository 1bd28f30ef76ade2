/*
 * Shows one album's images in a grid and lets the user tick them for sending. The album arrives as
 * a serialized ImageList in the fragment arguments, together with its index. initView publishes
 * the album's items to FileActivity.imgitem_list and registers the grid's adapter under "IMAGES"
 * in GlobalVariable.sendAdapter. Each tap flips the tick, mirrors it into the album kept in
 * FileActivity.img_list, adds the image to or removes it from GlobalVariable.sendImgList, and
 * moves FileActivity's counter up or down.
 */
package com.calvizo.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.calvizo.adapter.ImageAdapter;
import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.ImageItem;
import com.calvizo.bean.ImageList;
import com.calvizo.bean.ImageUtils;
import com.calvizo.filetransfer.FileActivity;
import com.calvizo.filetransfer.R;

public class ImgFileFragment extends Fragment {
	private View view;
	private GridView mGridView;
	private ImageList imageList;
	private int iposition=0;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		FileActivity.imgview_id=1;
		view=inflater.inflate(R.layout.album_item_images, null);
	    initView();
	    mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageItem imageItem=imageList.getList().get(position);
				ImageView img=(ImageView) view.findViewById(R.id.check);
				// The tick mark's visibility, not the item's checked flag, decides which way this
				// tap toggles.
				if (img.getVisibility()!=View.GONE) {
					img.setVisibility(View.GONE);
					imageItem.setChecked(false);
					// Also clears the flag on the matching item of this album's entry in
					// FileActivity.img_list, found by the album index from the arguments.
					FileActivity.img_list.get(iposition).getList().get(position).setChecked(false);
					// Matches by id, not by object, and removes only the first match.
					for (int i = 0; i < GlobalVariable.sendImgList.size(); i++) {
						if (imageItem.getId().equals(GlobalVariable.sendImgList.get(i).getId())) {
							GlobalVariable.sendImgList.remove(i);
							break;
						}
					}
					FileActivity.reduceNum();
				}else{
					img.setVisibility(View.VISIBLE);
					imageItem.setChecked(true);
					// The bytes are made once, from a bitmap decoded for a 400 by 400 target, and
					// kept on the item, so ticking it again reuses them.
					if (imageItem.getImg_bytes()==null||imageItem.getImg_bytes().length==0) {
						ImageSize imageSize = new ImageSize(400, 400);
		                Bitmap bitmap = ImageLoader.getInstance().loadImageSync("file://" + imageItem.getPath(), imageSize);
						imageItem.setImg_bytes(ImageUtils.Bitmap2Bytes(bitmap));
					}
					GlobalVariable.sendImgList.add(imageItem);
					FileActivity.addNum();
				}
				
			}
		});
		return view;
	}
	
	private void initView() {
		mGridView=(GridView) view.findViewById(R.id.album_item_gridv);
		// Needs arguments with an ImageList under "img" and the album index under "position".
		imageList=(ImageList) getArguments().getSerializable("img");
		iposition=getArguments().getInt("position");
		FileActivity.imgitem_list=imageList.getList();
		ImageAdapter imgAdapter=new ImageAdapter(getActivity(), FileActivity.imgitem_list);
		mGridView.setAdapter(imgAdapter);
		GlobalVariable.sendAdapter.put("IMAGES", imgAdapter);

	}
}
