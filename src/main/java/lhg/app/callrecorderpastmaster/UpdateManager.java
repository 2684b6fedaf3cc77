/*
 * Checks for, downloads and installs a newer APK of the app. VersionInfoThread stores the latest
 * version code and download address in the "LhgUpdateNew" preferences; checkForUpdate then
 * installs a cached APK named after that code or starts DownloadThread, whose downloadApk streams
 * the file into the temp folder. Worker threads report through numbered messages to
 * UpdateProgressHandler and VersionCheckHandler, which own the dialogs, and share
 * downloadedLength, fileLength and cancelRequested with them.
 */
package lhg.app.callrecorderpastmaster;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public final class UpdateManager {
	private InputStream inputStream;
	private OutputStream outputStream;
	private URLConnection connection;

	ProgressDialog versionDialog = null;
	Context context;

	private final String prefix = "up-";
	AlertDialog confirmDialog = null;

	/**
	 * Bytes written so far; written by the download thread and read by UpdateProgressHandler on
	 * message 1.
	 */
	int downloadedLength = 0;
	int fileLength;
	private String savePath = "";
	ProgressDialog downloadDialog = null;

	/**
	 * Set by CancelDownloadListener on the UI thread and cleared by the download loop once it
	 * stops.
	 */
	boolean cancelRequested = false;
	/**
	 * Both handlers use the no-argument Handler constructor, so they bind to the constructing
	 * thread's Looper; an UpdateManager must be built on a thread that has one, normally the UI
	 * thread.
	 */
	private Handler progressHandler = new UpdateProgressHandler(this);
	Handler versionHandler = new VersionCheckHandler(this);

	boolean checkingVersion = true;
	String appTag = "CallRecorderPastMaster";

	UpdateManager(Context appContext) {
		super();
		context = appContext;
	}

	/**
	 * Version code saved by VersionInfoThread, or 0 before any successful check.
	 */
	public static int getSavedVersionCode(Context appContext) {
		return appContext.getSharedPreferences("LhgUpdateNew", Context.MODE_PRIVATE).getInt("vc", 0);
	}

	/**
	 * Sends a bodyless HTTP POST and returns the UTF-8 response with "\n" after every line, so a
	 * final newline is always added; a failure while connecting or reading yields "".
	 */
	public static String fetchUrlContent(String url) {

		String resultContent  = "";
		HttpPost request;
		InputStream stream;

		try {
			request = new HttpPost(url);
			HttpResponse response = new DefaultHttpClient().execute(request);
			stream = response.getEntity().getContent();
		} catch (Exception e) {
			String strResponse = "Fail to establish http connection!" + e.toString();
			e.printStackTrace();
			return resultContent;
		}

		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "utf-8"));
			StringBuilder builder = new StringBuilder();

			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}

				builder.append(line + "\n");
			}

			stream.close();
            resultContent  = builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultContent ;
	}

	static int getAppVersionCode(Context appContext) {
		int versionCode = 0;
		try {
			PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			return versionCode;
		}

		return versionCode;
	}

	/**
	 * Expects "up-<code>__up-<address>"; text after a further "__" is ignored. Example:
	 * "up-12__up-abc" gives one map with vc 12 and web "abc". An empty, missing, unprefixed or
	 * non-numeric part yields an empty list.
	 */
	public static List<Map<String, Object>> parseVersionInfo(String versionInfo) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (TextUtils.isEmpty(versionInfo)) {
			return list;
		}
		String[] info_array = versionInfo.split("__");
		if (info_array.length < 2)
			return list;
		String strVcTemp = stripPrefix(info_array[0]);
		if (TextUtils.isEmpty(strVcTemp))
			return list;
		
		Integer vc = 0;
		try {
		    vc = Integer.valueOf(strVcTemp);
		}
		catch (Exception e){
			e.printStackTrace();
			return list;
		}
		String web = stripPrefix(info_array[1]);
		if (TextUtils.isEmpty(web)) 
			return list;
	
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("vc", vc);
		map.put("web", web);
		list.add(map);
		return list;
	}
	
	/**
	 * "up-" alone, or text without that prefix, gives "".
	 */
	private static String stripPrefix(String text) {
		return ((text.length() <= 3) || !text.startsWith("up-")) ? "" : text.substring(3, text.length());
	}
	
	/**
	 * Runs on DownloadThread; progress reaches the UI only through progressHandler messages 0
	 * (start), 1 (progress), 2 (done) and 3 (error).
	 */
	final void downloadApk() {
		URL downloadFileUrl;

		// Each attempt starts by passing the temp folder to RecordFileStore.clearDirectory, as the
		// cancel and error paths also do.
		new RecordFileStore(context);
		RecordFileStore.clearDirectory("callRecorderPastMaster" + '/' + "temp");
		
		String logText = "downUpdateFile downloadFilesSavePath=" + this.savePath;
		if (this.savePath.equals("")) {
			return;
		}

		SharedPreferences sharedPref = context.getSharedPreferences("LhgUpdateNew", Context.MODE_PRIVATE);
		// An empty or malformed saved address raises MalformedURLException below and ends in
		// message 3.
		String downUrl_preference = sharedPref.getString("web", "");
		
        try {
        	downloadFileUrl = new URL(downUrl_preference);
        	connection = downloadFileUrl.openConnection();
            int timeOutInt = connection.getReadTimeout();
            inputStream = connection.getInputStream();
        }
        catch(MalformedURLException e) {
        	e.printStackTrace();
        	progressHandler.sendEmptyMessage(3);
        	return;
        }
        catch(IOException e) {
        	e.printStackTrace();
        	progressHandler.sendEmptyMessage(3);
        	return;
        }

        String savePathLog = "downloadFilesSavePath=" + this.savePath;

		File targetFile = new File(this.savePath);
		
		if (!targetFile.exists()) {
			try {
				targetFile.createNewFile();
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		
        downloadedLength = 0;
		Message message = new Message();
		try {
			outputStream = new FileOutputStream(targetFile);

			byte[] buffer = new byte[4 * 1024];
			// The content length sets both the loop bound and the progress dialog maximum; without
			// one (-1) the loop reads to the end of the stream.
			fileLength = connection.getContentLength();
			// Sent only after fileLength is set, because the handler reads it for the dialog
			// maximum and size label.
			message.what = 0;
			progressHandler.sendMessage(message);

			int writtenLength;
			// Example: a 10240-byte file read in full buffers takes reads of 4096, 4096 and 2048
			// bytes, sends three message 1s, and stops without reading the end of the stream.
			while (fileLength < 0 || downloadedLength < fileLength) {
				writtenLength = inputStream.read(buffer);
				// Checked once the current read returns; the flag is reset so the next download is
				// not stopped at once, and no message is sent because CancelDownloadListener has
				// already closed the dialog.
				if(cancelRequested) {
					String breakLog = "breakDownLoads=" + cancelRequested;
					cancelRequested = false;
					inputStream.close();
					outputStream.close();
					new RecordFileStore(context);
					RecordFileStore.clearDirectory("callRecorderPastMaster" + '/' + "temp");
					return;
				}
				// The end of the stream finishes a download without a length; before the
				// announced length it is a download error.
				if (writtenLength == -1) {
					if (fileLength < 0) {
						break;
					}
					throw new EOFException();
				}
				
				downloadedLength += writtenLength;
	            outputStream.write(buffer, 0, writtenLength);
	            String downedFileLength = "downedFileLength=" + downloadedLength;
				message = new Message();
				message.what = 1;
				progressHandler.sendMessage(message);
			}

			outputStream.flush();
			message = new Message();
			message.what = 2;
			progressHandler.sendMessage(message);
			inputStream.close();
			outputStream.close();
		}catch(FileNotFoundException e)	{
			e.printStackTrace();
		}
		catch(IOException e) {
			e.printStackTrace();
			// The error dialog is shown on the UI thread, by the progress handler.
			progressHandler.sendEmptyMessage(3);
			new RecordFileStore(context);
			RecordFileStore.clearDirectory("callRecorderPastMaster" + '/' + "temp");
		}
	}


	/**
	 * True posts message 0, which shows the version-check dialog; false posts 1, which dismisses
	 * it.
	 */
	final void sendVersionCheckState(Boolean checking) {
		Message message = new Message();
		if (checking.booleanValue()) {
			message.what = 0;
		}
		else {
			message.what = 1;
		}

		versionHandler.sendMessage(message);
	}


	
	/**
	 * The file name embeds the saved version code; if that file is absent in the temp folder
	 * nothing happens.
	 */
	public final void installApk() {
		String logPrefix = "apk_path=";
		String apk_filename = "callRecorderPastMaster" + '-' + getSavedVersionCode(this.context) + ".apk";
		new RecordFileStore(this.context);
		String temp_path = "callRecorderPastMaster" + '/' + "temp";
		String temp_save_path = RecordFileStore.getDirectory();
		String apk_path = temp_path  + '/' + apk_filename;
		apk_path = logPrefix + apk_path;

		if(RecordFileStore.fileExists(temp_path + '/' + apk_filename)) {
			PackageManager manager = context.getPackageManager();
			// GET_SIGNATURES is requested so isSignedAsInstalled can compare the archive's
			// certificates with the installed app's.
			PackageInfo packageInfo = manager.getPackageArchiveInfo(temp_save_path + '/' + temp_path + '/' + apk_filename, PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);

			if(packageInfo != null && isSignedAsInstalled(manager, packageInfo)){
				Intent intent = new Intent("android.intent.action.VIEW");
				Uri apkUri = Uri.fromFile(new File(temp_save_path + '/' + temp_path + '/' + apk_filename));
				intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
				context.startActivity(intent);
			}
			else {
				new RecordFileStore(context);
				RecordFileStore.clearDirectory("callRecorderPastMaster" + '/' + "temp");
				new AlertDialog.Builder(context).setTitle("升级失败").setNegativeButton("确定" ,new UpgradeFailDismissListener(this)).create().show();
			}
		}
	}
	
	/**
	 * Comparing HashSets ignores order and duplicates; a different package name, empty or missing
	 * signatures on either side, or a failed lookup all give false.
	 */
	private boolean isSignedAsInstalled(PackageManager manager, PackageInfo archiveInfo) {
		String packageName = context.getPackageName();
		if (!packageName.equals(archiveInfo.packageName) || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * A newer saved code changes the file name, so the cache misses and a fresh download starts;
	 * savePath is set before the thread starts because downloadApk returns at once while it is
	 * empty.
	 */
	final void checkForUpdate(Context appContext) {
		new RecordFileStore(appContext);
		RecordFileStore.createDirectory("callRecorderPastMaster" + '/' + "temp");
		String apk_filename = "callRecorderPastMaster" + '-' + UpdateManager.getSavedVersionCode(appContext) + ".apk";
		String temp_path = "callRecorderPastMaster" + '/' + "temp" + '/' + apk_filename;

		if(!RecordFileStore.fileExists(temp_path)){
			this.downloadedLength = 0;
			String rootPath = RecordFileStore.getDirectory();
			this.savePath = rootPath + '/' + temp_path;
			new DownloadThread(this).start();
		}
		else{
			installApk();
		}
	}

}
