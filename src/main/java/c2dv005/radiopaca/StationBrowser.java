/*
 * Fetches from the directory the stations of the genre passed as the "genre" extra and lists them.
 * Tapping a station returns its attributes to the caller as extras. The context menu saves a
 * station as a favourite or opens the alarm screen with its attributes. The stations list and the
 * adapter share positions, so a list position indexes straight into stations.
 */
package c2dv005.radiopaca;

import android.app.ListActivity;
import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.List;
import java.util.Map;

/**
 * Activity for listing all stations in a genre.
 * 
 */

public class StationBrowser
		extends ListActivity
{

	/**
	 * Stations of the genre, each as a map of its attributes.
	 */
	private List<Map<String, String>> stations = null;

	/**
	 * Adapter for ListView.
	 */
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		String genre = getIntent().getExtras().getString("genre");

		if (genre != null)
		{
			try
			{
				// Runs the directory request on the calling thread; any failure shows a toast and
				// closes the screen.
				stations = APIHandler.getStations(genre);
			}
			catch (Exception e)
			{
				Toast.makeText(this, R.string.station_fetch_error, Toast.LENGTH_LONG).show();
				finish();
				return;
			}

			// The keys name, genre and br must match attribute names in the directory's station
			// XML to fill the row views; a missing key leaves its view empty.
			adapter = new SimpleAdapter(
					this,
					stations,
					R.layout.station_item,
					new String[]
					{
					"name",
					"genre",
					"br"
					},
					new int[]
					{
					R.id.name,
					R.id.genre,
					R.id.br
					});

		}

		if (adapter == null)
		{
			Toast.makeText(this, R.string.station_fetch_error, Toast.LENGTH_LONG).show();
			finish();
		}

		setListAdapter(adapter);

		getListView().setOnItemClickListener(new ItemClickListener());

		registerForContextMenu(getListView());
	}

	/**
	 * Add favourite context menu item id.
	 */
	private static final int FAVOURITE_ADD = 0;

	/**
	 * Set alarm context menu item id.
	 */
	private static final int ALARM_SET = 1;

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.add(0, FAVOURITE_ADD, 0, R.string.favourite_add);
		menu.add(0, ALARM_SET, 0, R.string.alarm_set);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		Map<String, String> station = stations.get(info.position);

		switch (item.getItemId())
		{
			case FAVOURITE_ADD:
			{
				try
				{
					FavouriteDBA dba = new FavouriteDBA(this);
					try
					{
						// insert copies only the table's columns from the map. "_id" is absent, so
						// it auto-increments. A second save of the same id breaks the UNIQUE rule
						// and raises SQLiteConstraintException.
						dba.insert(station);
						Toast.makeText(
								this,
								R.string.favourite_add_done,
								Toast.LENGTH_SHORT).show();
					}
					catch (SQLiteConstraintException e)
					{
						Toast.makeText(
								this,
								R.string.station_already_favourite,
								Toast.LENGTH_SHORT).show();
					}
					// Reached after either outcome of the insert, so the database is closed
					// whether or not the station was new.
					dba.close();
				}
				catch (Exception e)
				{
					Toast.makeText(
							this,
							R.string.favourite_add_fail,
							Toast.LENGTH_LONG).show();

					e.printStackTrace();
				}

				break;
			}

			case ALARM_SET:
			{
				Intent intent = new Intent(StationBrowser.this, Alarm.class);

				// Every attribute the directory sent goes to the alarm screen, which forwards them
				// in its broadcast.
				for (String attr : station.keySet())
				{
					intent.putExtra(attr, station.get(attr));
				}

				startActivity(intent);

				break;
			}
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * List item click listener.
	 */
	private class ItemClickListener
			implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id)
		{
			Map<String, String> station = stations.get(position);
			Intent result = new Intent();

			// The caller passes these extras to the service, which reads "id" and the optional
			// "uri" from them.
			for (String attr : station.keySet())
			{
				result.putExtra(attr, station.get(attr));
			}

			setResult(RESULT_OK, result);
			finish();
		}
	}
}
