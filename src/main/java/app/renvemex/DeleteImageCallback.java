/*
 * Handles the reply to the form POST that PrinterScanner sends to port 12480 of each subnet host.
 * A JSON reply with a non-empty "msg" marks that host as the printer. Its address is then saved in
 * shared preferences, the scan listener is told and the whole scan stops. Transport failures are
 * only logged, so hosts that never answer leave the scan to end by its timeout.
 */
package app.renvemex;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;

import app.common.core.util.SpUtils;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteImageCallback implements Callback
{
	public final PrinterScanner owner;
	public final String url;
	public final String ip;

	public DeleteImageCallback(final PrinterScanner owner_, final String url_, final String ip_)
	{

		owner = owner_;
		url = url_;
		ip = ip_;
	}

	@Override
	public void onFailure(final Call call, final IOException e)
	{

		LogUtils.e("=====deleteUserUploadImage:" + e.getMessage());
	}

	@Override
	public void onResponse(final Call call, final Response response) throws IOException
	{

		// string() reads the body to the end and closes it, so it can be read only once.
		final String body = response.body().string();

		LogUtils.e("=====4:" + url + "---" + body);

		JSONObject mainObject = null;
		String contentP = "";
		try
		{
			mainObject = new JSONObject(body);
			contentP = mainObject.optString("msg");
			mainObject.optBoolean("success");
			// optString gives "" for a missing "msg", so a reply without that key does not count
			// as a hit.
			if (!TextUtils.isEmpty(contentP))
			{
				// cloudMode 下总是覆盖已保存的地址，否则仅在尚未保存时写入
				final String printIp = SpUtils.getString("print_ip");
				if (owner.isCloudMode())
				{
					SpUtils.putString("print_ip", ip);
					SpUtils.putString("print_port", "12480");
				}
				else if (printIp.length() <= 0)
				{
					SpUtils.putString("print_ip", ip);
					SpUtils.putString("print_port", "12480");
				}

				if (owner.getCheckListener() != null)
				{
					owner.getCheckListener().onPrinterFound();
				}
				// Replies from other hosts that arrive later still run this method, and by then
				// cloudMode is false.
				owner.stopScan();
			}
		}
		catch (final JSONException e)
		{
			e.printStackTrace();
		}
	}
}
