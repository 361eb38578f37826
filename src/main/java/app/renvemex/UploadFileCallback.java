/*
 * Handles the reply to the GET on port 8090 that a cloud scan sends to each subnet host. A JSON
 * reply whose "type" is "success" marks the host as the printer: its address is saved under the
 * uvprint keys, the listener hears onPrinterFound, and the scan stops. Failures and replies that
 * are not JSON are only logged.
 */
package app.renvemex;

import com.blankj.utilcode.util.LogUtils;

import app.common.core.util.SpUtils;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import org.json.JSONException;
import org.json.JSONObject;

// 回调处理
public class UploadFileCallback implements Callback
{
	public final PrinterScanner owner;
	public final String url;
	public final String ip;

	public UploadFileCallback(final PrinterScanner owner_, final String url_, final String ip_)
	{

		owner = owner_;
		url = url_;
		ip = ip_;
	}

	@Override
	public void onFailure(final Call call, final IOException e)
	{

		LogUtils.e("=====uploadFile:" + e.getMessage());
	}

	@Override
	public void onResponse(final Call call, final Response response) throws IOException
	{

		// The body is read once here; string() closes it.
		final String body = response.body().string();

		JSONObject mainObject = null;
		String type = "";
		try
		{
			mainObject = new JSONObject(body);
			mainObject.optString("content");
			type = mainObject.optString("type");    //success

			LogUtils.e("=====5:" + url + "----" + body);

			// optString gives "" for a missing "type", so this comparison is never made on null.
			if (type.equals("success"))
			{
				// cloudMode 下总是覆盖已保存的地址，否则仅在尚未保存时写入
				final String printIp = SpUtils.getString("uvprint_ip");
				if (owner.isCloudMode())
				{
					SpUtils.putString("uvprint_ip", ip);
					SpUtils.putString("uvprint_port", "8090");
				}
				else if (printIp.length() <= 0)
				{
					SpUtils.putString("uvprint_ip", ip);
					SpUtils.putString("uvprint_port", "8090");
				}

				if (owner.getCheckListener() != null)
				{
					owner.getCheckListener().onPrinterFound();
				}
				owner.stopScan();

			}
		}
		catch (final JSONException e)
		{
			e.printStackTrace();
		}
	}
}
