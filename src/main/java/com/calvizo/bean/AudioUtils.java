/*
 * Reads every audio row of the external media store into one MusicItem each, in the order the
 * provider returns them; nothing is filtered.
 */
package com.calvizo.bean;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频工具类
 */
public class AudioUtils {

	/**
	 * 媒体库（外部存储）中的全部歌曲
	 */
	public static List<MusicItem> getAllSongs(Context context) {
		String[] projection = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE };
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
		List<MusicItem> list = new ArrayList<MusicItem>();
		// Column indexes follow the projection: 0 id, 1 title, 2 artist, 3 album, 4 path, 5 size.
		while (cursor.moveToNext()) {
			MusicItem item = new MusicItem();
			item.setId(cursor.getInt(0));
			item.setTitle(cursor.getString(1));
			item.setSinger(cursor.getString(2));
			item.setAlbum(cursor.getString(3));
			String path = cursor.getString(4);
			item.setFileUrl(path);
			// The extension, e.g. ".mp3"; shown after the title.
			item.setType(path.substring(path.lastIndexOf(".")));
			// SIZE is the file size in bytes.
			item.setLength(cursor.getLong(5));
			list.add(item);
		}
		cursor.close();
		return list;
	}
}
