package com.talrino.mobile.olivegarden.utils;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A wrapper class over the standard {@link Log}
 *
 * <p>Messages are only written when their priority is at least the current log level.</p>
 *
 */
public class LOG {

	/**
	 * Priority constant for the println method; use Log.v.
	 */
	public static final int VERBOSE = 2;

	/**
	 * Priority constant for the println method; use Log.d.
	 */
	public static final int DEBUG = 3;

	/**
	 * Priority constant for the println method; use Log.i.
	 */
	public static final int INFO = 4;

	/**
	 * Priority constant for the println method; use Log.w.
	 */
	public static final int WARN = 5;

	/**
	 * Priority constant for the println method; use Log.e.
	 */
	public static final int ERROR = 6;

	private static final String TAG = LOG.class.getSimpleName();

	private static final String LOG_FILE_DIR = "ocf_log";
	private static final String LOG_FILE_NAME = "ocf_logcat.txt";

	private static int LOG_LEVEL = ERROR;

	static {
		// This block runs after the field initializer, so the starting level is DEBUG rather than
		// ERROR. VERBOSE messages are dropped until setLogLevel lowers the level.
		LOG_LEVEL = DEBUG;
	}

	private LOG() {
		// No instance required
	}

	/**
	 * Sets the level of the log.
	 * @param level The desired log level.
	 */
	public static void setLogLevel(final int level) {
		// Any int is stored as given. A value above ERROR, such as 7, silences every level-checked
		// method, and a value below VERBOSE lets all of them through.
		LOG_LEVEL = level;
	}

	/**
	 * Only the exact uppercase names are recognised. Null, lowercase or unknown strings leave the
	 * current level unchanged.
	 */
	public static void setLogLevel(final String level) {
		if ("VERBOSE".equals(level)) {
			LOG_LEVEL = VERBOSE;
		} else if ("DEBUG".equals(level)) {
			LOG_LEVEL = DEBUG;
		} else if ("INFO".equals(level)) {
			LOG_LEVEL = INFO;
		} else if ("WARN".equals(level)) {
			LOG_LEVEL = WARN;
		} else if ("ERROR".equals(level)) {
			LOG_LEVEL = ERROR;
		}
	}

	/**
	 * Called to get the level of the log.
	 * @param level The desired log level.
	 * @return log level is loggable.
	 */
	public static boolean isLoggable(final int level) {
		// A higher constant means a more severe message, and a message passes when its priority is
		// at least LOG_LEVEL. Example: with the level at WARN (5), ERROR (6) is written and DEBUG
		// (3) is dropped.
		return level >= LOG_LEVEL;
	}

	/**
	 * Send a VERBOSE log message.
	 * @param tag Used to identify the source of a log message. It usually identifies
	 * the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	@SuppressWarnings("boxing")
	public static void v(final String tag, final String msg) {
		if (isLoggable(VERBOSE)) {
			// String.valueOf writes the text "null" for a null message instead of passing null to
			// Log.
			Log.v(tag, String.valueOf(msg));
		}
	}

	/**
	 * Send a  DEBUG log message.
	 * @param tag Used to identify the source of a log message. It usually identifies
	 * the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	@SuppressWarnings("boxing")
	public static void d(final String tag, final String msg) {
		if (isLoggable(DEBUG)) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	@SuppressWarnings({"boxing", "unused"})
	public static void d(final String tag, final String msg, final boolean isRecord) {
        // The isRecord overloads skip the level check and always write, whatever LOG_LEVEL is. The
        // flag has no effect on the output.
        Log.d(tag, String.valueOf(msg));
	}

	/**
	 * Send a INFO log message.
	 * @param tag Used to identify the source of a log message. It usually identifies
	 * the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	@SuppressWarnings("boxing")
	public static void i(final String tag, final String msg) {
		if (isLoggable(INFO)) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	@SuppressWarnings({"boxing", "unused"})
	public static void i(final String tag, final String msg, final boolean isRecord) {
        Log.i(tag, String.valueOf(msg));
	}

	/**
	 * Send a WARNING log message.
	 * @param tag Used to identify the source of a log message. It usually identifies
	 * the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	@SuppressWarnings("boxing")
	public static void w(final String tag, final String msg) {
		if (isLoggable(WARN)) {
			Log.w(tag, String.valueOf(msg));
		}
	}

	/**
	 * Send a ERROR log message.
	 * @param tag Used to identify the source of a log message. It usually identifies
	 * the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	@SuppressWarnings({"boxing", "unused"})
	public static void e(final String tag, final String msg) {
		if (isLoggable(ERROR)) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	@SuppressWarnings({"boxing", "unused"})
	public static void e(final String tag, final String msg, final boolean isRecord) {
        Log.e(tag, String.valueOf(msg));
	}

	/**
	 * Send a VERBOSE log message.
	 * @param tag Used to identify the source of a log message. It usually identifies
	 * the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 * @param tr An exception to log
	 */
	@SuppressWarnings("boxing")
	public static void v(final String tag, final String msg, final Throwable tr) {
		if (isLoggable(VERBOSE)) {
			Log.v(tag, String.valueOf(msg), tr);
		}
	}

	/**
	 * Send a DEBUG log message.
	 * @param tag Used to identify the source of a log message. It usually identifies
	 * the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 * @param tr An exception to log
	 */
	@SuppressWarnings("boxing")
	public static void d(final String tag, final String msg, final Throwable tr) {
		if (isLoggable(DEBUG)) {
			Log.d(tag, String.valueOf(msg), tr);
		}
	}

	/**
	 * Send a INFO log message.
	 * @param tag Used to identify the source of a log message. It usually identifies
	 * the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 * @param tr An exception to log
	 */
	@SuppressWarnings("boxing")
	public static void i(final String tag, final String msg, final Throwable tr) {
		if (isLoggable(INFO)) {
			Log.i(tag, String.valueOf(msg), tr);
		}
	}

	/**
	 * Send a WARNING log message.
	 * @param tag Used to identify the source of a log message. It usually identifies
	 * the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 * @param tr An exception to log
	 */
	@SuppressWarnings("boxing")
	public static void w(final String tag, final String msg, final Throwable tr) {
		if (isLoggable(WARN)) {
			Log.w(tag, String.valueOf(msg), tr);
		}
	}

	/**
	 * Send a ERROR log message.
	 * @param tag Used to identify the source of a log message. It usually identifies
	 * the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 * @param tr An exception to log
	 */
	@SuppressWarnings("boxing")
	public static void e(final String tag, final String msg, final Throwable tr) {
		if (isLoggable(ERROR)) {
			Log.e(tag, String.valueOf(msg), tr);
		}
	}

	/**
	 * Send a VERBOSE log message and log the exception.
	 * @param tag Used to identify the source of a log message. It usually identifies
	 * the class or activity where the log call occurs.
	 * @param tr An exception to log
	 */
	public static void v(final String tag, final Throwable tr) {
		if (isLoggable(VERBOSE)) {
			Log.v(tag, Log.getStackTraceString(tr));
		}
	}

	// The following overloads intentionally log nothing.

	public static void d(final String tag, final Throwable tr) {
	}

	public static void i(final String tag, final Throwable tr) {
	}

	public static void w(final String tag, final Throwable tr) {
	}

	public static void e(final String tag, final Throwable tr) {
	}

	public static void v(final String tag, final String msg, final Object... args) {
	}

	public static void d(final String tag, final String msg, final Object... args) {
	}

	public static void i(final String tag, final String msg, final Object... args) {
	}

	public static void w(final String tag, final String msg, final Object... args) {
	}

	public static void e(final String tag, final String msg, final Object... args) {
	}

	/**
	 * Returns a COMBINED important dir path, Such as /data/data/package_name/files/file_dir_name
	 *
	 * @param context the application's Context
	 * @return String
	 */
	public static String getLogFileDir(final Context context) {
		final String basePath = context.getFilesDir().getAbsolutePath();
		// The result is the app's files directory plus "/ocf_log". Missing parent directories are
		// created by mkdirs.
		final File fileDir = new File(basePath + '/' + LOG_FILE_DIR);
		if (fileDir.exists() || fileDir.mkdirs()) {
			return fileDir.getAbsolutePath();
		}

		// Null means the directory neither existed nor could be created, so callers must check
		// before building paths on it.
		return null;
	}

	private static void closeSilently(final Closeable closeable, final String tag) {
		if (null == closeable) {
			return;
		}

		if (null != closeable) {
			try {
				// Exceptions from close are ignored, so a cleanup failure never replaces the
				// outcome of the try block.
				closeable.close();
			} catch (final Exception cause) {
				// do nothing
			}
		}
	}

	private static void writeFileContent(final String filePath, final OutputStream outStream)
			throws IOException {
		final byte[] buffer = new byte[1024];
		int len;
		FileInputStream inStream = null;
		try {
			inStream = new FileInputStream(filePath);
			// The file is copied in 1 KB chunks, and the loop ends when read returns -1 at end of
			// file.
			while ((len = inStream.read(buffer)) > 0) {
				outStream.write(buffer, 0, len);
			}
		} finally {
			// The input file is always closed here. The output stream belongs to the caller and
			// stays open.
			closeSilently(inStream, LOG.TAG);
		}
	}

	@SuppressWarnings("boxing")
	private static boolean writeInServer(final URL url, final String filePath, final File infoFile,
			final String imei, final String mac, final String sn) {
		boolean isSuc = false;
		int responseCode;
		HttpURLConnection conn = null;
		OutputStream os = null;

		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			// The connect timeout is 15 s and each read may wait up to 10 s.
			conn.setReadTimeout(10 * 1000);
			conn.setConnectTimeout(15 * 1000);
			// Fixed-length mode sends the file size read here as the Content-Length, so the
			// streamed body must match that size exactly. The int cast limits this to files whose
			// length fits in an int.
			conn.setFixedLengthStreamingMode((int) infoFile.length());
			// Null identifiers are sent as empty header values, so the header is still present.
			conn.setRequestProperty("IMEI", imei == null ? "" : imei);
			conn.setRequestProperty("MAC", mac == null ? "" : mac);
			conn.setRequestProperty("SN", sn == null ? "" : sn);
			conn.connect();

			os = conn.getOutputStream();
			LOG.writeFileContent(filePath, os);

			responseCode = conn.getResponseCode();

			// Only 200 counts as success, so other 2xx codes such as 204 still return false.
			if (HttpURLConnection.HTTP_OK == responseCode) {
				isSuc = true;
			}
		} catch (final IOException cause) {
			// Connection, write and response errors are logged at ERROR and reported as false
			// instead of being thrown.
			LOG.e(LOG.TAG, "Error: ", cause);
		} finally {
			// The request stream is closed before the connection is released. Both steps run even
			// when the connect or the write failed.
			LOG.closeSilently(os, LOG.TAG);
			if (null != conn) {
				conn.disconnect();
			}
		}

		return isSuc;
	}

	/**
	 * Uploads the file to the server
	 *
	 * @param path   the path of the file
	 * @param urlString   the url of the server
	 * @param imei IMEI number
	 * @param mac Mac address
	 * @param sn Sn number
	 * @return boolean
	 */
	@SuppressWarnings("boxing")
	public static boolean uploadFile(final String path, final String urlString, final String imei,
			final String mac, final String sn) {
		boolean isSuc = false;
		URL url;

		try {
			url = new URL(urlString);
		} catch (final MalformedURLException cause) {
			LOG.e(LOG.TAG, "Error: ", cause);
			return isSuc;
		}

		final File infoFile = new File(path);
		// A missing file returns false without opening any connection.
		if (!infoFile.exists()) {
			return isSuc;
		}

		isSuc = LOG.writeInServer(url, path, infoFile, imei, mac, sn);

		return isSuc;
	}

}
