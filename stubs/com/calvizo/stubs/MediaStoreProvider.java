package com.calvizo.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the phone's media store under Robolectric (test class path only), which has none.
 * A ContentProvider for the authority "media" that answers queries on
 * content://media/external/{images,audio,video}/media with a row for each file of that kind
 * (by extension) that lies under Environment.getExternalStorageDirectory() at the time of the
 * query. Each column asked for is computed from the file; title, artist, album and duration come
 * from MediaMetadataRetriever as the media scanner does, with its defaults where the file has
 * none. Selection and sort order are not supported: rows come in path order. Register it with
 * Robolectric.buildContentProvider(MediaStoreProvider.class).create("media").
 */
public class MediaStoreProvider extends ContentProvider {

	private static final Map<String, List<String>> EXTENSIONS = new HashMap<String, List<String>>();
	static {
		EXTENSIONS.put("images", Arrays.asList("jpg", "jpeg", "png", "gif"));
		EXTENSIONS.put("audio", Arrays.asList("mp3", "ogg", "wav", "m4a"));
		EXTENSIONS.put("video", Arrays.asList("mp4", "3gp", "mkv"));
	}
	private static final String[] ALL_COLUMNS = { "_id", "_data", "_display_name", "title", "_size",
			"bucket_display_name", "duration", "artist", "album" };

	// Ids stay the same for a path as long as this provider lives, as the store's row ids do.
	private final Map<String, Long> ids = new HashMap<String, Long>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> extensions = EXTENSIONS.get(uri.getPathSegments().get(1));
		if (extensions == null) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		String[] columns = projection != null ? projection : ALL_COLUMNS;
		List<File> files = new ArrayList<File>();
		collect(Environment.getExternalStorageDirectory(), extensions, files);
		Collections.sort(files);
		MatrixCursor cursor = new MatrixCursor(columns);
		for (File file : files) {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(file.getAbsolutePath());
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				row[i] = value(file, columns[i], retriever);
			}
			try {
				retriever.release();
			} catch (Exception e) {
				// nothing held
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	private static void collect(File dir, List<String> extensions, List<File> files) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				collect(child, extensions, files);
			} else if (extensions.contains(extension(child.getName()))) {
				files.add(child);
			}
		}
	}

	private static String extension(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
	}

	private Object value(File file, String column, MediaMetadataRetriever retriever) {
		String name = file.getName();
		switch (column) {
		case "_id":
			Long id = ids.get(file.getAbsolutePath());
			if (id == null) {
				id = (long) ids.size() + 1;
				ids.put(file.getAbsolutePath(), id);
			}
			return id;
		case "_data":
			return file.getAbsolutePath();
		case "_display_name":
			return name;
		case "title":
			String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
			return title != null ? title : name.substring(0, name.length() - extension(name).length() - 1);
		case "_size":
			return file.length();
		case "bucket_display_name":
			return file.getParentFile().getName();
		case "duration":
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			return duration != null ? Long.valueOf(duration) : null;
		case "artist":
			String artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
			return artist != null ? artist : "<unknown>";
		case "album":
			String album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
			return album != null ? album : file.getParentFile().getName();
		default:
			throw new IllegalArgumentException("no such column: " + column);
		}
	}

	@Override
	public String getType(Uri uri) {
		throw new UnsupportedOperationException("query only");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("query only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("query only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("query only");
	}
}
