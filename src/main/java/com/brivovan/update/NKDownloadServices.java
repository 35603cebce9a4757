/*
 * Android service that, once started, records device and usage details into DeviceInfo. It then
 * drives its work through a ServiceHandler held in its handler field. The handler retries a
 * network check every ten seconds. An update-check message with a pending update makes it run
 * downloadApk on a new thread, which saves update.apk under the app files directory through
 * FileDownloader. Each outcome is broadcast with UPDATE_ACTION_REPORT_RESULT and
 * REPORT_RESULT_KEY, and the service then stops itself. The static instance field points at the
 * most recently created service.
 */
package com.brivovan.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;

import com.brivovan.utils.FileIoUtils;

import java.io.File;
import java.util.Locale;

/**
 * 
 * 下载更新安装包，并以广播通知下载结果。
 * 
 */
public class NKDownloadServices extends Service{
	
	public static  NKDownloadServices instance=null;	
	static final String TAG=NKDownloadServices.class.getSimpleName();
	
	/**
	 * Set only by downloadApk. The handler joins them into the mPath extra of the result
	 * broadcast.
	 */
	String fileName,savePath;
	private long startTime = 0;
	private DeviceInfo deviceInfo = null;
	FileDownloader downloader;
	
	/**
	 * Copied from UpdateResponse.needUpdate by the handler before a download starts, and sent back
	 * in the success broadcast.
	 */
	int needUpdateType;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		Log.v(TAG, "Download services onCreate()");
		super.onCreate();
		
		instance=this;
		deviceInfo = new DeviceInfo(this);
		// Taken when the service is created, and later formatted into DeviceInfo.startTimeText.
		startTime = System.currentTimeMillis();
		downloader=new FileDownloader();
	}	
	
	/**
	 * Runs for each start request, so every start collects the info again and queues a fresh
	 * network check.
	 */
	public void onStart(Intent intent, int startid) {
		// 将系统信息收集
		collectSystemInfo();
		handler.sendEmptyMessage(CHECK_NETWORK);
	}
	
	/**
	 * Message codes for ServiceHandler. DOWNLOAD_UPDATE_OK and DOWNLOAD_UPDATE_ERROR also become
	 * the REPORT_RESULT_KEY value of the broadcast, where a literal 2 means no update is needed.
	 */
	final static int 	CHECK_NETWORK=2;	
	final static int    DOWNLOAD_UPDATE_OK=0;
	final static int    DOWNLOAD_UPDATE_ERROR=1;
	// 携带UpdateResponse的消息
	final static int    CHECK_UPDATE_RESULT=9;
	
	//下载安装包
	void downloadApk(String url){
		// Stays an error unless storage is mounted and downloadFile returns 0, so both a failed
		// deletion (1) and -1 report failure.
		int result=DOWNLOAD_UPDATE_ERROR;
		if(FileIoUtils.isExternalStorageMounted()){
			savePath=getFilesDir().getAbsolutePath()+File.separatorChar;
			fileName="update.apk";
			Log.v(TAG,"url:"+url+" mPath:"+savePath+" mFileName:"+fileName);			
			if(0==downloader.downloadFile(url, savePath, fileName))result=DOWNLOAD_UPDATE_OK;
		}
		// Posting the result moves the reporting back onto the handler's thread, where the
		// broadcast and stopSelf happen.
		Message msg=new Message();
		msg.what=result;
		handler.sendMessage(msg);	
	}
	
	final Handler handler = new ServiceHandler(this);
	
	final void getUpdateInfo(){
		Log.v(TAG,"getUpdateInfo");
	}
	

	/**
	 * 判断网络服务
	 * 
	 * @return 是：网络OK; 否:网络NO.
	 */
	final boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo network = cm.getActiveNetworkInfo();
			if (network != null) {
				if (network.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 得到当前网络连接的类型
	 * 
	 * @param context 上下文
	 * @return 0:mobile, 1:wifi, 2:unknown.
	 */
	public String getConnectionType(Context context){

		ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(null == connectMgr) return "2";

		NetworkInfo[] networkInfoes = connectMgr.getAllNetworkInfo();
		if(null != networkInfoes){

			// Only the first connected network in the array decides. If its type name is wifi in
			// any letter case the result is "1", and any other connected type gives "0".
			for(int i = 0;i < networkInfoes.length;i++){
				if(networkInfoes[i].isConnected()){
					String typeName = networkInfoes[i].getTypeName();
					typeName = typeName.toLowerCase(Locale.ROOT);
					if(typeName.equals("wifi"))return "1";
					else return "0";
				}
			}
		}
		return "2";
	}
	
	/**
	 * 得到APP的使用时长
	 * 
	 * @return 使用时长
	 */
	public static long getDuration(Context context) {

		// Both readers use the private LOGIN_LOG preferences and return 0 when the key was never
		// written, which collectSystemInfo treats as no value.
		SharedPreferences sp = context.getSharedPreferences("LOGIN_LOG", MODE_PRIVATE);
		return sp.getLong("Duration", 0);
	}

	/**
	 * 得到APP的结束时间
	 * 
	 * @return 结束时间
	 */
	public static long getEndTime(Context context) {

		SharedPreferences sp = context.getSharedPreferences("LOGIN_LOG", MODE_PRIVATE);
		return sp.getLong("EndTime", 0);
	}
	
	/**
	 * 将系统信息收集
	 */
	private void collectSystemInfo(){

		DeviceInfo.connectionType = getConnectionType(this);
		
		if(this.startTime > 0)
			DeviceInfo.startTimeText = DateFormat.format("yyyy-MM-dd HH:mm:ss",startTime).toString();
		
		long endTime = getEndTime(this);
		if(endTime > 0)
			DeviceInfo.endTimeText = DateFormat.format("yyyy-MM-dd HH:mm:ss",endTime).toString();
		
		long time = getDuration(this);
		// The stored value is divided by 1000 with truncation, so 125400 becomes "125".
		if(time > 0)DeviceInfo.durationText = String.valueOf(time/1000);
	}
	
	//下载结果广播的action和结果键
	public final static String UPDATE_ACTION_REPORT_RESULT ="DUOLEBO_DOWNLOAD_REPORT";
	public final static String REPORT_RESULT_KEY="result";
}
