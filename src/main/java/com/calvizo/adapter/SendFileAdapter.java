/*
 * Lists the items picked for sending, one row each with a type icon, the name and a tap target
 * that unpicks the item. A tap runs a per-type cleanup: it tells the matching adapter registered
 * in GlobalVariable.sendAdapter to hide that item's check mark, removes the item from the shared
 * GlobalVariable send list, and clears the checked flag on the copies in FileActivity's static
 * lists. It then drops the row from this adapter's list, calls FileActivity.reduceNum, calls
 * GlobalVariable.changeGridViewData.changeView once the list is empty, and redraws.
 */
package com.calvizo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.OtherFileItem;
import com.calvizo.bean.SendFileItem;
import com.calvizo.filetransfer.FileActivity;
import com.calvizo.filetransfer.R;

import java.io.File;
import java.util.List;

public class SendFileAdapter extends BaseAdapter {

	private Context mContext = null;
	/**
	 * Keeps the caller's list reference rather than a copy, so the removals made by the tap
	 * handler change the caller's list too.
	 */
	private List<SendFileItem> mList;
	
	public SendFileAdapter(Context context, List<SendFileItem> list){
		
		this.mContext = context;
		this.mList = list;
	}
	
	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows, so getView is never asked for a row
		// in either case.
		if(mList != null && !mList.isEmpty())
			return mList.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		// Rows read mList directly, so item and id lookups through the adapter are not supported.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// Children are looked up once per inflated row and cached in its tag; a recycled
		// convertView only reads the tag back.
		if(convertView==null){
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.peronlist_item, null);
			vh.head_img = (ImageView) convertView.findViewById(R.id.item_head_img);
			vh.name_tv = (TextView) convertView.findViewById(R.id.item_name_tv);
			vh.box = (ImageView) convertView.findViewById(R.id.item_check_cb);
			
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		final SendFileItem sendFileItem = mList.get(position);
		// OTHERS and MUSICS get fixed icons; every other type decodes its stored thumbnail bytes,
		// so those items must carry non-null image bytes.
		if(sendFileItem.getFile_type() == SendFileItem.OTHERS){
			vh.head_img.setImageResource(R.drawable.filetype);
		}else if(sendFileItem.getFile_type() == SendFileItem.MUSICS){
			vh.head_img.setImageResource(R.drawable.muc);
		}else{
			Bitmap bitmap = BitmapFactory.decodeByteArray(sendFileItem.getImg_bytes(), 0, sendFileItem.getImg_bytes().length);
			vh.head_img.setImageBitmap(bitmap);
		}
		
		vh.name_tv.setText(sendFileItem.getFile_name());
		// The listener is set again on each bind, so a recycled row's tap always acts on the item
		// it shows now, captured through the final sendFileItem.
		vh.box.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (sendFileItem.getFile_type()) {
				case SendFileItem.APPS:
					// The adapter is found by the string key "APPS" and must be a FileAppAdapter
					// for this cast to hold.
					FileAppAdapter adapter_app = (FileAppAdapter) GlobalVariable.sendAdapter.get("APPS");
					adapter_app.setViewChange(sendFileItem.getApp_packname());
					// Only the first match is removed, and sendAppList and savesendAppIcon lose
					// the same index, so those two lists must stay index-aligned.
					for(int i=0; i<GlobalVariable.sendAppList.size(); i++){
						if(GlobalVariable.sendAppList.get(i).getApp_packagename().equals(sendFileItem.getApp_packname())){
							GlobalVariable.sendAppList.remove(i);
							GlobalVariable.savesendAppIcon.remove(i);
							break;
						}
					}
					for(int i=0; i<FileActivity.mList.size(); i++){
						if(FileActivity.mList.get(i).getApp_packagename().equals(sendFileItem.getApp_packname())){
							FileActivity.mList.get(i).setCheck(false);
							break;
						}
					}
					break;
				case SendFileItem.IMAGES:
					// Images are matched by id with equals in three places: the send list, the
					// grouped img_list and the flat imgitem_list.
					ImageAdapter adapter_img = (ImageAdapter) GlobalVariable.sendAdapter.get("IMAGES");
					adapter_img.setViewChange(sendFileItem.getImg_id());
					for(int i=0; i<GlobalVariable.sendImgList.size(); i++){
						if(GlobalVariable.sendImgList.get(i).getId().equals(sendFileItem.getImg_id())){
							GlobalVariable.sendImgList.remove(i);
							break;
						}
					}
					for(int i=0; i<FileActivity.img_list.size(); i++){
						// The break leaves only the inner loop, so every other group is still
						// scanned and a matching id in each group is cleared.
						for(int j=0; j<FileActivity.img_list.get(i).getList().size(); j++){
							if(FileActivity.img_list.get(i).getList().get(j).getId().equals(sendFileItem.getImg_id())){
								FileActivity.img_list.get(i).getList().get(j).setChecked(false);
								break;
							}
						}
					}
					for(int i=0; i<FileActivity.imgitem_list.size(); i++){
						if(FileActivity.imgitem_list.get(i).getId().equals(sendFileItem.getImg_id())){
							FileActivity.imgitem_list.get(i).setChecked(false);
							break;
						}
					}
					break;
				case SendFileItem.MUSICS:
					MusicAdapter adapter_muc = (MusicAdapter) GlobalVariable.sendAdapter.get("MUSICS");
					// The numeric music id is turned into a string with +"" because setViewChange
					// takes a string tag.
					adapter_muc.setViewChange(sendFileItem.getMuc_id()+"");
					for(int i=0; i<GlobalVariable.sendMucList.size(); i++){
						if(GlobalVariable.sendMucList.get(i).getId() == sendFileItem.getMuc_id()){
							GlobalVariable.sendMucList.remove(i);
							break;
						}
					}
					for(int i=0; i<FileActivity.music_list.size(); i++){
						if(FileActivity.music_list.get(i).getId() == sendFileItem.getMuc_id()){
							FileActivity.music_list.get(i).setChecked(false);
							break;
						}
					}
					break;
				case SendFileItem.VIDEOS:
					VideoAdapter adapter_vdo = (VideoAdapter) GlobalVariable.sendAdapter.get("VIDEOS");
					// VideoAdapter.setViewChange hides every check image whose stored id string
					// equals this one and only logs when none matches.
					adapter_vdo.setViewChange(sendFileItem.getVdo_id()+"");
					for(int i=0; i<GlobalVariable.sendVideoList.size(); i++){
						if(GlobalVariable.sendVideoList.get(i).getId() == sendFileItem.getVdo_id()){
							GlobalVariable.sendVideoList.remove(i);
							break;
						}
					}
					for(int i=0; i<FileActivity.video_list.size(); i++){
						for(int j=0; j<FileActivity.video_list.get(i).getList().size(); j++){
							if(FileActivity.video_list.get(i).getList().get(j).getId() == sendFileItem.getVdo_id()){
								FileActivity.video_list.get(i).getList().get(j).setChecked(false);
								break;
							}
						}
					}
					for(int i=0; i<FileActivity.videoitem_list.size(); i++){
						if(FileActivity.videoitem_list.get(i).getId() == sendFileItem.getVdo_id()){
							FileActivity.videoitem_list.get(i).setChecked(false);
							break;
						}
					}
					break;
				case SendFileItem.OTHERS:
					// OTHERS has no adapter callback; the send-list entry is matched by absolute
					// path.
					for(int i=0; i<GlobalVariable.sendOthList.size(); i++){
						if(GlobalVariable.sendOthList.get(i).getFile().getAbsolutePath().equals(sendFileItem.getFile_path())){
							GlobalVariable.sendOthList.remove(i);
							break;
						}
					}
					File file = new File(sendFileItem.getFile_path());
					// file_list is keyed by the absolute path of the parent directory, so the file
					// must have a parent that is already a key, or filelist is null; inside that
					// directory's list it is matched by name.
					List<OtherFileItem> filelist = FileActivity.file_list.get(file.getParentFile().getAbsolutePath());
					for(int i=0; i<filelist.size(); i++){
						if(filelist.get(i).getFile().getName().equals(sendFileItem.getFile_name())){
							filelist.get(i).setChecked(false);
							break;
						}
					}
					break;

				default:
					break;
				}
				// A row is matched on type and getPosition together, and only the first such row
				// is removed.
				for(int i=0; i<mList.size(); i++){
					if(mList.get(i).getFile_type() == sendFileItem.getFile_type() && mList.get(i).getPosition() == sendFileItem.getPosition()){
						mList.remove(i);
						break;
					}
				}
				
				// reduceNum is called once for each item unpicked.
				FileActivity.reduceNum();
				// Checked after the removal, so changeView runs when the last row goes.
				if(mList.isEmpty()){
					GlobalVariable.changeGridViewData.changeView();
				}
				// Redraws so the removed row disappears.
				SendFileAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}

	static class ViewHolder{
		ImageView head_img;
		TextView name_tv;
		ImageView box;
		
	}
}
