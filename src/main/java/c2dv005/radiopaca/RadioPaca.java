/*
 * Main screen that opens the genre or favourite browser for a result and starts the streaming
 * service with whichever station a browser returns. It also stops that service on request and
 * offers a menu entry that cancels a scheduled alarm. Stations travel between activities and the
 * service as intent extras, copied across unchanged.
 */
package c2dv005.radiopaca;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

/**
 * RadioPaca main activity for maintaining UI.
 * 
 */

public class RadioPaca
		extends Activity
{

	/**
	 * Request code for the genre browser.
	 */
	private static final int REQUEST_GENRE_BROWSER = 0;

	/**
	 * Request code for the favourite browser.
	 */
	private static final int REQUEST_FAVOURITE_BROWSER = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		findViewById(R.id.btn_stop).setOnClickListener(new StopClickListener());
		findViewById(R.id.btn_genre_browse).setOnClickListener(new GenreBrowseClickListener());
		findViewById(R.id.btn_favourite_browse).setOnClickListener(new FavouriteBrowseClickListener());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		boolean b = super.onCreateOptionsMenu(menu);

		// This is the only options item, so onOptionsItemSelected treats any selection as a cancel
		// request.
		menu.add(R.string.alarm_cancel);

		return b;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean b = super.onOptionsItemSelected(item);

		// Alarm schedules its broadcast with this same action and request code 0;
		// AlarmManager.cancel matches by intent equality and ignores extras, so this plain intent
		// finds it.
		Intent intent = new Intent("c2dv005.radiopaca.ALARM");

		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

		alarmManager.cancel(pendingIntent);

		Toast.makeText(this, R.string.alarm_stopped, Toast.LENGTH_SHORT).show();

		return b;
	}

	/**
	 * Starts the streamer service with the station picked in a browser.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Both browsers return RESULT_OK with the station's attributes, so requestCode is not
		// checked; backing out without a pick gives RESULT_CANCELED and nothing starts.
		if (resultCode == RESULT_OK)
		{
			try
			{
				Intent intent = new Intent(this, RadioPacaService.class);
				// A null result intent throws here and ends in the toast below.
				intent.putExtras(data.getExtras());

				startService(intent);
			}
			catch (Exception e)
			{
				Toast.makeText(this, R.string.media_load_failed, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Favourite browser button listener.
	 */
	private class FavouriteBrowseClickListener
			implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			startActivityForResult(
					new Intent(RadioPaca.this, FavouriteBrowser.class),
					REQUEST_FAVOURITE_BROWSER);
		}
	}

	/**
	 * Genre browser button listener.
	 */
	private class GenreBrowseClickListener
			implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			startActivityForResult(
					new Intent(RadioPaca.this, GenreBrowser.class),
					REQUEST_GENRE_BROWSER);
		}
	}

	/**
	 * Stop button listener
	 */
	private class StopClickListener
			implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent(RadioPaca.this, RadioPacaService.class);

			// Stopping the service runs its onDestroy, which releases the player.
			stopService(intent);
		}
	}
}
