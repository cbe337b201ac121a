package c2dv005.radiopaca;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding, listing, tuning in to and removing favourites.
 */
public class FavouriteTest
		extends HostTest
{

	/**
	 * A station added from its context menu is listed once, however often it is added.
	 */
	@Test
	public void addsFavouriteOnce()
	{
		RadioPaca main = Robolectric.setupActivity(RadioPaca.class);
		StationBrowser stations = stations(main, "Rock");
		contextItem(stations, R.string.favourite_add, 0);

		assertEquals(main.getString(R.string.favourite_add_done), ShadowToast.getTextOfLatestToast());

		contextItem(stations, R.string.favourite_add, 0);

		assertEquals(main.getString(R.string.station_already_favourite), ShadowToast.getTextOfLatestToast());

		FavouriteBrowser favourites = favourites(main);

		assertEquals(1, favourites.getListAdapter().getCount());
		assertEquals("Rock & Roll Radio|Rock|192", row(favourites, 0));
	}

	/**
	 * Tapping a favourite tunes in to it.
	 */
	@Test
	public void tunesInFavourite()
			throws InterruptedException
	{
		RadioPaca main = Robolectric.setupActivity(RadioPaca.class);
		contextItem(stations(main, "Jazz"), R.string.favourite_add, 1);
		FavouriteBrowser favourites = favourites(main);
		favourites.getListView().performItemClick(null, 0, 0);
		passResult(favourites, main);
		runStartedService();

		assertPlays("http://stream.example/bop");
	}

	/**
	 * Removing one of two favourites leaves the other listed.
	 */
	@Test
	public void removesFavourite()
	{
		RadioPaca main = Robolectric.setupActivity(RadioPaca.class);
		StationBrowser stations = stations(main, "Rock");
		contextItem(stations, R.string.favourite_add, 0);
		contextItem(stations, R.string.favourite_add, 1);
		FavouriteBrowser favourites = favourites(main);
		contextItem(favourites, R.string.favourite_remove, 0);

		assertEquals(main.getString(R.string.favourite_remove_done), ShadowToast.getTextOfLatestToast());
		assertEquals(1, favourites.getListAdapter().getCount());
		assertEquals("Garage Rock|Rock|128", row(favourites, 0));
	}

	/**
	 * Opens the station browser on a genre, as the genre browser does.
	 */
	private static StationBrowser stations(RadioPaca main, String genre)
	{
		Intent intent = new Intent(main, StationBrowser.class).putExtra("genre", genre);

		return Robolectric.buildActivity(StationBrowser.class, intent).setup().get();
	}

	/**
	 * Taps Browse favourites on the main screen and opens the favourite browser.
	 */
	private static FavouriteBrowser favourites(RadioPaca main)
	{
		main.findViewById(R.id.btn_favourite_browse).performClick();

		return open(main, FavouriteBrowser.class);
	}
}
