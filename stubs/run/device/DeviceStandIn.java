/*
 * STAND-IN for the phone the game runs on: sets what a phone would have and Robolectric starts
 * empty, namely the phone number, free space on the data partition, Wi-Fi and mobile networks,
 * and the media info (duration) of each bundled raw sound, read from its WAV header.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

import CalviLio.app.R;

public class DeviceStandIn
{
	public static final String PHONE_NUMBER = "01012345678";

	public static void install(Application pApp) throws Exception
	{
		shadowOf(pApp).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) pApp.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(PHONE_NUMBER);

		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);

		ConnectivityManager cm = (ConnectivityManager) pApp.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));

		for (Field f : R.raw.class.getFields())
		{
			int id = f.getInt(null);
			InputStream in;
			try { in = pApp.getResources().openRawResource(id); } catch (Exception notBundled) { continue; }
			int length = in.available();
			byte[] header = new byte[44];
			new DataInputStream(in).readFully(header);
			in.close();
			// Duration assumes the samples start right after a 44-byte header, so a WAV with extra
			// chunks before its data gets a longer duration than Android reports.
			int byteRate = (header[28] & 0xFF) | (header[29] & 0xFF) << 8 | (header[30] & 0xFF) << 16 | (header[31] & 0xFF) << 24;
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://CalviLio.app/" + id),
					new ShadowMediaPlayer.MediaInfo((int) ((length - 44) * 1000L / byteRate), 0));
		}
	}
}
