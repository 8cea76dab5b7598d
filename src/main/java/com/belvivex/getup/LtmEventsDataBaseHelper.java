package com.belvivex.getup;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bundled events database from the assets to the path LtmEventsDataBase opens.
 */
public class LtmEventsDataBaseHelper {

	private static final String DB_NAME = "ltm_events.sqlite";
	private Context mContext;

	public LtmEventsDataBaseHelper(Context context) {
		mContext = context;
	}

	/**
	 * Copies the database on first use; an existing copy is left alone.
	 */
	public void createDataBase() throws IOException {
		File dbFile = mContext.getDatabasePath(DB_NAME);
		if (dbFile.exists())
			return;
		dbFile.getParentFile().mkdirs();
		InputStream in = mContext.getAssets().open(DB_NAME);
		OutputStream out = new FileOutputStream(dbFile);
		try {
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) > 0)
				out.write(buffer, 0, length);
		} finally {
			in.close();
			out.close();
		}
	}

	/**
	 * The helper keeps no database open, so there is nothing to release.
	 */
	public void close() {
	}
}
