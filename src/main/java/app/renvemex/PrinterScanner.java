/*
 * Finds a printer on the local /24 subnet by sending one asynchronous HTTP request to every other
 * host address. Call getLocalIp first, set a ScanListener, then start one scan. startCloudScan
 * sends GET requests to port 8090 handled by UploadFileCallback, and startCleanupScan sends POST
 * requests to port 12480 handled by DeleteImageCallback. A positive reply calls stopScan.
 * Otherwise the ScanTimeoutTask, posted for ten seconds, reports onScanStopped.
 */
package app.renvemex;

import android.content.Context;
import android.os.Handler;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PrinterScanner
{


	public interface ScanListener
	{

		void onPrinterFound();

		void onScanStopped();
	}

	/**
	 * scanSubnet uses this as an exclusive bound, so host numbers run from 1 to 254 and 0xFF (255)
	 * is never probed.
	 */
	public final static long MAX_HOST = 0xFFL;

	public ScanListener checkListener; // 检测监听者
	public Context context;
	public Handler handler;
	public Runnable scanTimeoutTask;
	/**
	 * Both callbacks read this flag: when true, a found host overwrites any saved printer address;
	 * when false, it is saved only if no address is stored yet.
	 */
	public boolean cloudMode = false;
	public boolean scanning;
	/**
	 * Only getLocalIp fills this field. If it is still null, scanSubnet sends nothing, yet the
	 * start method still posts the timeout, so the listener gets onScanStopped after ten seconds.
	 */
	public String ipAddress;

	/**
	 * Each handler is created on first use with new Handler(), which binds to the calling thread's
	 * Looper, and both post the same timeout task.
	 */
	public Handler cleanupHandler;
	public Handler cloudHandler;
	private static final int SCAN_TIMEOUT = 10_000; // 超时，判断扫描完成监听方法


	public boolean isScanning()
	{

		return scanning;
	}

	public boolean isCloudMode()
	{
		return cloudMode;
	}

	public ScanListener getCheckListener()
	{

		return checkListener;
	}

	public PrinterScanner(final Context context_)
	{

		scanTimeoutTask = new ScanTimeoutTask(this); // 超时任务
		context = context_;
		scanning = false;
		cloudMode = false;
	}

	// 检索可用子网IP地址的主机扫描信息
	private void scanSubnet(final boolean cloudUseMode)
	{

		if (ipAddress != null && ipAddress.length() > 0)
		{
			final String[] segments = ipAddress.replace(".", ":").split(":"); // 192.168.0.105   [0]192 [1]168 [2]0 [3]105
			if (4 == segments.length)
			{ // 判断是否IP类型正常
				// 子网范围（1 -254）
				for (int i = 1; i < MAX_HOST; i++)
				{
					if (Integer.parseInt(segments[3]) != i)
					{ // 排除自身IP
						final String path = segments[0] + "." + segments[1] + "." + segments[2] + "." + i;
						if (cloudUseMode)
						{
							probeCloudPrinter(path);
						}
						else
						{
							deleteUploadedImage(path);
						}
					}
				}
			}
		}
	}

	// 扫描子网中的UV打印机（8090端口）, 通过定时任务判断是否扫描完毕
	public void startCloudScan(final boolean inCloud)
	{

		if (isScanning())
		{
			return;
		}
		scanning = true;
		this.cloudMode = inCloud;
		scanSubnet(true);
		if (cloudHandler == null)
		{
			cloudHandler = new Handler();
		}
		cloudHandler.postDelayed(scanTimeoutTask, SCAN_TIMEOUT);
	}

	// 扫描结果监听
	public void setCheckListener(final ScanListener listener)
	{

		checkListener = listener;
	}

	//========   内网扫描

	// 获取本机IP地址
	public String getLocalIp()
	{

		ipAddress = System.getProperty("lan.scan.ip", NetworkUtils.getIPAddress(true));
		return ipAddress;
	}

	// 内网扫描云打印机
	public void startCleanupScan(final boolean inCloud)
	{

		if (isScanning())
		{
			return;
		}

		scanning = true;
		this.cloudMode = inCloud;
		scanSubnet(false);
		if (cleanupHandler == null)
		{
			cleanupHandler = new Handler();
		}
		cleanupHandler.postDelayed(scanTimeoutTask, SCAN_TIMEOUT);
	}

	public void stopScan()
	{

		// Removes all pending messages on both handlers, so the timeout is cancelled whichever
		// scan posted it.
		scanning = false;
		cloudMode = false;
		if (cleanupHandler != null)
		{
			cleanupHandler.removeCallbacksAndMessages(null);
		}
		if (cloudHandler != null)
		{
			cloudHandler.removeCallbacksAndMessages(null);
		}
	}

	//  检查内网1
	private void deleteUploadedImage(String ip)
	{

		// The 120 s connect timeout is longer than the 10 s scan timeout, so requests to silent
		// hosts can still be pending after the scan has ended.
		final OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout(120, TimeUnit.SECONDS)
				.build();

		final MultipartBody body = new MultipartBody.Builder()
				.setType(MultipartBody.FORM) //表单类型
				.addFormDataPart("serialNo", "YOUR_SERIAL_NO") //U打唯一标识
				.addFormDataPart("productId", "6615")
				.build();

		final String url = "http://" + ip + ":12480/print/cloud/appDelImage";
		LogUtils.e("=====3:" + url);
		final Request request = new Request.Builder()
				.url(url)
				.post(body)
				.build();

		client.newCall(request)
				.enqueue(new DeleteImageCallback(this, url, ip));
	}

	//  检查UV打印机
	private void probeCloudPrinter(String ip)
	{

		final OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout(120, TimeUnit.SECONDS)
				.build();

		final String url = "http://" + ip + ":8090/rest/connect";
		final Request request = new Request.Builder()
				.url(url)
				.get()
				.build();

		client.newCall(request)
				.enqueue(new UploadFileCallback(this, url, ip));
	}
}
