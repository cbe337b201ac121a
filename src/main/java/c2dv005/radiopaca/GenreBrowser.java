package c2dv005.radiopaca;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

/**
 * Activity for listing all genres in the station directory.
 * 
 */

public class GenreBrowser
		extends ListActivity
{

	/**
	 * Request code for the station browser.
	 */
	private static final int REQUEST_STATION_BROWSER = 0;

	/**
	 * Genres of the station directory.
	 */
	private String[] genres = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		try
		{
			genres = APIHandler.getGenres();
		}
		catch (Exception e)
		{
			Toast.makeText(this, R.string.genre_fetch_error, Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		setListAdapter(new ArrayAdapter<String>(this, R.layout.genre_item, genres));

		getListView().setOnItemClickListener(new ItemClickListener());
	}

	/**
	 * Hands the station picked in the station browser back as this activity's result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK)
		{
			setResult(RESULT_OK, data);
			finish();
		}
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
			Intent intent = new Intent(GenreBrowser.this, StationBrowser.class);
			intent.putExtra("genre", genres[position]);

			startActivityForResult(intent, REQUEST_STATION_BROWSER);
		}
	}
}
