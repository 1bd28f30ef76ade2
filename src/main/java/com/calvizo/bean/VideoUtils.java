/*
 * Builds the video folders for the file picker from the external media store, one VideoList per
 * parent directory, with every video put under the folder it sits in.
 */
package com.calvizo.bean;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频工具类
 */
public class VideoUtils {

	/**
	 * 媒体库（外部存储）中的视频，按所在文件夹分组，文件夹按首次出现的顺序
	 */
	public static List<VideoList> getVideos(Context context) {
		String[] projection = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
				MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE,
				MediaStore.Video.Media.DURATION, MediaStore.Video.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
		Map<String, VideoList> folders = new LinkedHashMap<String, VideoList>();
		// Column indexes follow the projection: 0 id, 1 name, 2 path, 3 size, 4 duration, 5 bucket
		// name.
		while (cursor.moveToNext()) {
			String path = cursor.getString(2);
			// Keyed by the parent directory path rather than the bucket name, so two folders with
			// the same name stay apart; the name comes from the first video met there.
			String folder = new File(path).getParent();
			VideoList videoList = folders.get(folder);
			if (videoList == null) {
				videoList = new VideoList();
				videoList.setName(cursor.getString(5));
				folders.put(folder, videoList);
			}
			VideoItem item = new VideoItem();
			item.setId(cursor.getInt(0));
			item.setName(cursor.getString(1));
			item.setPath(path);
			// E.g. 1572864 bytes is 1.5 MiB and shows as 1.50M; String.format uses the default
			// locale, so some locales show 1,50M.
			long length = cursor.getLong(3);
			item.setLength(length);
			// 大小的文字，如 "1.50M"
			item.setSize(String.format("%.2fM", (float) length / 1024 / 1024));
			// The duration stays as raw milliseconds in text.
			item.setTime(String.valueOf(cursor.getLong(4)));
			videoList.getList().add(item);
		}
		cursor.close();
		// The LinkedHashMap keeps folders in the order first met.
		return new ArrayList<VideoList>(folders.values());
	}
}
