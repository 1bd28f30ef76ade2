package com.calvizo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.ImageUtils;
import com.calvizo.bean.VideoItem;
import com.calvizo.filetransfer.R;
import com.calvizo.view.CircleView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Shows video rows in two modes. When visible is true, progress circles are shown. When it is
 * false, check marks are shown and can be hidden later by id.
 */
public class VideoAdapter extends BaseAdapter {

	private Context mContext;
	private List<VideoItem> mList;
	private boolean visible = false;
	/**
	 * map keys a position to the first row view bound there; changeCircleGone resets those. iv_map
	 * keys each check image to the video id string its row shows now. list is the list the rows are
	 * shown in.
	 */
	private Map<Integer, View> map;
	private Map<ImageView, String> iv_map;
	private AdapterView<?> list;
	
	
	class Viewholder{
		ImageView img;
		ImageView check_img;
		TextView time;
		TextView name;
		TextView size;
		CircleView circleView;
	}
	
	
	
	public VideoAdapter(Context mContext, List<VideoItem> mList, boolean visible) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		this.visible = visible;
		map = new HashMap<Integer, View>();
		iv_map = new HashMap<ImageView, String>();
	}

	@Override
	public int getCount() {
		return mList.size();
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
		Viewholder vh = null;
		if(convertView==null){
			vh = new Viewholder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.videoitem, null);
			vh.img = (ImageView)convertView.findViewById(R.id.video_image);
			vh.check_img = (ImageView) convertView.findViewById(R.id.video_check);
			vh.time = (TextView)convertView.findViewById(R.id.video_time);
			vh.name = (TextView) convertView.findViewById(R.id.video_name);
			vh.size = (TextView) convertView.findViewById(R.id.video_size);
			vh.circleView = (CircleView) convertView.findViewById(R.id.video_cir);
			convertView.setTag(vh);
		}else{
			vh = (Viewholder) convertView.getTag();
		}
		VideoItem video = mList.get(position);
		// With no cached bytes, Glide loads from the file. A thumbnail is also extracted and
		// stored in the item, so later binds take the byte branch. The default picture is used
		// when extraction returns null.
		if((video.getImg_byte() == null) || (video.getImg_byte().length== 0)){
			Glide.with(mContext).load(Uri.fromFile(new File(video.getPath())))
			.thumbnail(1.0f)
			.error(R.drawable.album_default_loading_pic)
			.into(vh.img);
			Bitmap bitmap_in = ThumbnailUtils.createVideoThumbnail(video.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
			if(bitmap_in == null)
				bitmap_in = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.album_default_loading_pic);
			video.setImg_byte(ImageUtils.Bitmap2Bytes(bitmap_in));
		}else{
			Glide.with(mContext).load(video.getImg_byte()).thumbnail(1.0f).error(R.drawable.album_default_loading_pic).into(vh.img);
		}
		
		vh.name.setText(video.getName());
		vh.size.setText(video.getSize());
		
		// The time string is read as milliseconds. Example: "83000" shows as "00:01:23". HH wraps
		// after 24 hours.
		int time = Integer.valueOf(video.getTime());

		final Date date = new Date(time);
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		// the value is a duration, so format it without the local time zone offset
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		vh.time.setText(format.format(date));
		
		if(visible){
			vh.circleView.setVisibility(View.VISIBLE);
			vh.check_img.setVisibility(View.GONE);
			list = (AdapterView<?>) parent;
			if(!map.containsKey(position)){
				map.put(position, convertView);
			}
			if(!video.isChecked()){
				// Unchecked rows get progress 360, the same value changeCircleGone sets on every
				// stored row.
				vh.circleView.setProgress(360);
			}
		}else{
			vh.circleView.setVisibility(View.GONE);
			if(video.isChecked()){
				vh.check_img.setVisibility(View.VISIBLE);
			}else{
				vh.check_img.setVisibility(View.GONE);
			}
			// SendFileAdapter passes getVdo_id()+"" to setViewChange, so the id format here must
			// stay in step with it. A recycled row's check image now stands for this id.
			iv_map.put(vh.check_img, video.getId()+"");
		}
		return convertView;
	}
	
	/**
	 * The circle of the row that shows position now, or null while no row shows it. A row must
	 * have been bound while visible was true, or this throws.
	 */
	public CircleView getCircleView(int position){
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return row == null ? null : (CircleView) row.findViewById(R.id.video_cir);
	}
	
	/**
	 * The tag is a video id string. Ids no row shows now only log an error.
	 */
	public void setViewChange(String tag){
		if(iv_map.containsValue(tag)){
			for (Map.Entry<ImageView, String> entry : iv_map.entrySet()) {
				if (tag.equals(entry.getValue())) {
					entry.getKey().setVisibility(View.GONE);
				}
			}
		}else{
			Log.e("TGA", "no delete imageview");
		}
	}
	
	public void changeCircleGone(){
		List<Integer> cir_list = new ArrayList<Integer>();
		for(int i: map.keySet()){
			cir_list.add(i);
		}
		for(Integer i : cir_list){
			CircleView cir = (CircleView) map.get(i).findViewById(R.id.video_cir);
			cir.setProgress(360);
		}
		// Unticks the items in GlobalVariable.receiveVideoList, not the items in mList.
		for(VideoItem item : GlobalVariable.receiveVideoList){
			item.setChecked(false);
		}
	}

}
