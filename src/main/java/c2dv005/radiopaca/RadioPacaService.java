package c2dv005.radiopaca;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

/**
 * Streamer service.
 * 
 */

public class RadioPacaService
		extends Service
{

	/**
	 * Currently playing MediaPlayer.
	 */
	private MediaPlayer player = null;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		int i = super.onStartCommand(intent, flags, startId);

		try
		{
			Bundle params = intent.getExtras();

			if (player != null)
			{
				player.release();
			}

			final String id = params.getString("id");
			final String uri = params.getString("uri");
			final boolean isAlarm = params.getBoolean("alarm");

			final Context context = this;

			new Thread()
			{

				@Override
				public void run()
				{
					String addr = uri;

					try
					{
						if (addr == null)
						{
							addr = APIHandler.getAddresses(id)[0];
						}

						player = MediaPlayer.create(context, Uri.parse(addr));
						player.setOnCompletionListener(new DonePlayingListener());
						player.start();
					}
					catch (Exception e)
					{
						// Alarms fall back to the bundled sound when the stream fails
						if (isAlarm)
						{
							if (player != null)
								player.release();
							player = MediaPlayer.create(context, R.raw.backup);
							player.setOnCompletionListener(new DonePlayingListener());
							player.start();
						}
						e.printStackTrace();
					}
				}
			}.start();
		}
		catch (Exception e)
		{
			Toast.makeText(this, R.string.media_load_failed, Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

		return i;
	}

	/**
	 * MediaPlayer completion listener.
	 */
	private class DonePlayingListener
			implements MediaPlayer.OnCompletionListener
	{

		@Override
		public void onCompletion(MediaPlayer mp)
		{
			stopSelf();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (player != null)
		{
			player.release();
		}
	}
}
