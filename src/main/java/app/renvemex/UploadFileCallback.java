package app.renvemex;

import com.blankj.utilcode.util.LogUtils;

import common.util.PrefUtils;

import java.io.IOException;

import n.U;
import n.j_2;
import n.k_2;

import org.json.JSONException;
import org.json.JSONObject;

// 回调处理
public class UploadFileCallback implements k_2
{
	/**
	 * Handles the reply from one host probed on port 8090. The first reply whose type is "success"
	 * counts as the printer being found.
	 */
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
	public void onFailure(final j_2 call, final IOException e)
	{

		LogUtils.e("=====uploadFile:" + e.getMessage());
	}

	@Override
	public void onResponse(final j_2 call, final U response) throws IOException
	{

		final String body = response.K().string();

		JSONObject mainObject = null;
		String type = "";
		try
		{
			mainObject = new JSONObject(body);
			mainObject.optString("content");
			type = mainObject.optString("type");    //success

			LogUtils.e("=====5:" + url + "----" + body);

			if (type.equals("success"))
			{
				// cloudMode 下总是覆盖已保存的地址，否则仅在尚未保存时写入
				final String printIp = PrefUtils.getString("uvprint_ip");
				// stopScan clears cloudMode, so later replies from other hosts only fill a uvprint
				// address that is still empty.
				if (owner.isCloudMode())
				{
					PrefUtils.put("uvprint_ip", ip);
					PrefUtils.put("uvprint_port", "8090");
				}
				else if (printIp.length() <= 0)
				{
					PrefUtils.put("uvprint_ip", ip);
					PrefUtils.put("uvprint_port", "8090");
				}

				if (owner.getCheckListener() != null)
				{
					owner.getCheckListener().onPrinterFound();
				}
				// This cancels the pending timeout, so onScanStopped is not sent after
				// onPrinterFound.
				owner.stopScan();

			}
		}
		catch (final JSONException e)
		{
			e.printStackTrace();
		}
	}
}
