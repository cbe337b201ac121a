/*
 * Lists saved favourite stations from the local database and lets the user remove one, set an
 * alarm for one, or pick one to return to the caller. The database adapter and its cursor are
 * opened in onResume and closed in onPause, so the menu and click handlers rely on them only while
 * the activity is resumed. A row's list position is also the cursor position used to read that
 * station.
 */
package c2dv005.radiopaca;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

/**
 * Favourite listing activity.
 * 
 */

public class FavouriteBrowser
		extends ListActivity
{

	/**
	 * Cursor to favourite listings.
	 */
	private Cursor cursor;

	/**
	 * Database adapter.
	 */
	private FavouriteDBA dba;

	/**
	 * List adapter.
	 */
	private SimpleCursorAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getListView().setOnItemClickListener(new ItemClickListener());

		registerForContextMenu(getListView());
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		cursor.close();
		dba.close();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// A fresh adapter and cursor on each resume pair with the closes in onPause;
		// SimpleCursorAdapter needs an "_id" column, which fetchAll includes.
		dba = new FavouriteDBA(this);
		cursor = dba.fetchAll();
		// ATTRIBUTES indexes 2, 4 and 3 are name, genre and br, bound to the matching row views.
		adapter = new SimpleCursorAdapter(
				this,
				R.layout.station_item,
				cursor,
				new String[]
				{
				FavouriteDBA.ATTRIBUTES[2],
				FavouriteDBA.ATTRIBUTES[4],
				FavouriteDBA.ATTRIBUTES[3]
				},
				new int[]
				{
				R.id.name,
				R.id.genre,
				R.id.br
				});

		setListAdapter(adapter);
	}

	/**
	 * Remove favourite context menu item id.
	 */
	private static final int FAVOURITE_REMOVE = 0;

	/**
	 * Set alarm context menu item.
	 */
	private static final int ALARM_SET = 1;

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.add(0, FAVOURITE_REMOVE, 0, R.string.favourite_remove);
		menu.add(0, ALARM_SET, 0, R.string.alarm_set);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		cursor.moveToPosition(info.position);

		switch (item.getItemId())
		{
			case FAVOURITE_REMOVE:
			{
				try
				{
					String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
					dba.delete(id);
					// Requery after deleting; changeCursor closes the old cursor and redraws the
					// list.
					cursor = dba.fetchAll();
					adapter.changeCursor(cursor);
					Toast.makeText(
							this,
							R.string.favourite_remove_done,
							Toast.LENGTH_SHORT).show();
				}
				catch (Exception e)
				{
					Toast.makeText(
							this,
							R.string.favourite_remove_fail,
							Toast.LENGTH_LONG).show();

					e.printStackTrace();
				}

				break;
			}

			case ALARM_SET:
			{
				Intent intent = new Intent(FavouriteBrowser.this, Alarm.class);

				// Every column, "_id" included, goes to the alarm screen as a string extra.
				for (String attr : cursor.getColumnNames())
				{
					intent.putExtra(attr, cursor.getString(cursor.getColumnIndex(attr)));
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
			cursor.moveToPosition(position);

			// The favourites table has no "uri" column, so the station handed back carries only
			// _id, id, name, br and genre, and the service, finding no uri, fetches the playlist
			// for the id.
			String[] attrs = cursor.getColumnNames();
			Intent result = new Intent();

			for (String attr : attrs)
			{
				String value = cursor.getString(cursor.getColumnIndex(attr));
				result.putExtra(attr, value);
			}

			setResult(RESULT_OK, result);
			finish();
		}
	}
}
