/*
 * Resolves a picked image's Uri to a file path in one of four ways: file Uris give their path
 * directly, media and download documents are looked up by id, other documents give null, and any
 * other Uri is queried for its DATA column.
 */
package com.lanlevio.tools;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/** File path of a picked image. */
public class UriTools {
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String id = DocumentsContract.getDocumentId(uri);
			if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				// Media document ids have the form type:id, and the part after the colon is the
				// row's _id.
				return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[] { id.split(":")[1] });
			}
			if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				try {
					// Download document ids must be numeric. Any other id makes Long.valueOf
					// throw, and null is returned.
					return queryData(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id)), null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			}
			return null;
		}
		// A plain content Uri is queried as it is.
		return queryData(context, uri, null, null);
	}

	private static String queryData(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, selection, args, null);
		if (cursor == null) {
			return null;
		}
		try {
			// Only the first row is read, and a query with no rows gives null.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			// The cursor is closed even if reading it throws.
			cursor.close();
		}
	}
}
