/*
 * Streams one station at a time. Each start request releases the current player and launches a
 * worker that resolves the stream address, prepares a MediaPlayer and starts it. The loader field
 * marks the newest worker, and workers check it under the service lock, so only the latest
 * request's player is kept. Playback ending stops the service, and onDestroy releases the player.
 */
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

	/**
	 * Worker whose player is to play; a later start or a stop replaces it.
	 */
	private Thread loader = null;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public synchronized int onStartCommand(Intent intent, int flags, int startId)
	{
		int i = super.onStartCommand(intent, flags, startId);

		try
		{
			Bundle params = intent.getExtras();

			if (player != null)
			{
				player.release();
			}

			// uri is optional; without it, the worker fetches the playlist for id and uses its
			// first stream.
			final String id = params.getString("id");
			final String uri = params.getString("uri");
			final boolean isAlarm = params.getBoolean("alarm");

			final Context context = this;

			loader = new Thread()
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

						// MediaPlayer.create prepares synchronously and returns null on failure;
						// that null then throws on the listener call below and lands in the catch.
						MediaPlayer created = MediaPlayer.create(context, Uri.parse(addr));

						synchronized (RadioPacaService.this)
						{
							// A newer start or onDestroy has replaced loader, so this player is
							// discarded.
							if (loader != this)
							{
								created.release();
								return;
							}

							player = created;
							player.setOnCompletionListener(new DonePlayingListener());
							player.start();
						}
					}
					catch (Exception e)
					{
						synchronized (RadioPacaService.this)
						{
							// Alarms fall back to the bundled sound when the stream fails, unless replaced
							if (isAlarm && loader == this)
							{
								if (player != null)
									player.release();
								player = MediaPlayer.create(context, R.raw.backup);
								player.setOnCompletionListener(new DonePlayingListener());
								player.start();
							}
						}
						e.printStackTrace();
					}
				}
			};
			loader.start();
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
	public synchronized void onDestroy()
	{
		super.onDestroy();

		loader = null;

		if (player != null)
		{
			player.release();
		}
	}
}
