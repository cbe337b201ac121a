package c2dv005.radiopaca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Genres, stations, tuning in and stopping, against the directory's stand-in.
 */
public class DirectoryTest
		extends HostTest
{

	/**
	 * Browse genres lists the directory's genres in its order.
	 */
	@Test
	public void listsGenres()
	{
		RadioPaca main = Robolectric.setupActivity(RadioPaca.class);
		ListAdapter genres = browseGenres(main).getListAdapter();

		assertEquals(3, genres.getCount());
		assertEquals("Jazz", genres.getItem(0));
		assertEquals("Rock", genres.getItem(1));
		assertEquals("Classical", genres.getItem(2));
	}

	/**
	 * With the directory unreachable, the genre and station screens toast their errors and close.
	 */
	@Test
	public void toastsFetchErrors()
	{
		stopDirectory();
		RadioPaca main = Robolectric.setupActivity(RadioPaca.class);
		GenreBrowser genres = browseGenres(main);

		assertEquals(main.getString(R.string.genre_fetch_error), ShadowToast.getTextOfLatestToast());
		assertTrue(genres.isFinishing());

		Intent intent = new Intent(main, StationBrowser.class).putExtra("genre", "Rock");
		StationBrowser stations = Robolectric.buildActivity(StationBrowser.class, intent).setup().get();

		assertEquals(main.getString(R.string.station_fetch_error), ShadowToast.getTextOfLatestToast());
		assertTrue(stations.isFinishing());
	}

	/**
	 * Tapping a genre lists its stations with name, genre and bitrate.
	 */
	@Test
	public void listsStations()
	{
		RadioPaca main = Robolectric.setupActivity(RadioPaca.class);
		GenreBrowser genres = browseGenres(main);
		genres.getListView().performItemClick(null, 1, 1);
		StationBrowser stations = open(genres, StationBrowser.class);

		assertEquals(2, stations.getListAdapter().getCount());
		assertEquals("Rock & Roll Radio|Rock|192", row(stations, 0));
		assertEquals("Garage Rock|Rock|128", row(stations, 1));
	}

	/**
	 * A station picked goes back through the genre browser to the main screen, and its first address plays.
	 */
	@Test
	public void tunesIn()
			throws InterruptedException
	{
		RadioPaca main = Robolectric.setupActivity(RadioPaca.class);
		GenreBrowser genres = browseGenres(main);
		genres.getListView().performItemClick(null, 0, 0);
		StationBrowser stations = open(genres, StationBrowser.class);
		stations.getListView().performItemClick(null, 0, 0);

		passResult(stations, genres);
		assertTrue(genres.isFinishing());
		passResult(genres, main);
		runStartedService();

		assertPlays("http://stream.example/jazzcafe");
	}

	/**
	 * Stop stops the service, which releases its player.
	 */
	@Test
	public void stops()
			throws InterruptedException
	{
		RadioPaca main = Robolectric.setupActivity(RadioPaca.class);
		main.startService(new Intent(main, RadioPacaService.class).putExtra("id", "3"));
		ServiceController<RadioPacaService> service = runStartedService();
		main.findViewById(R.id.btn_stop).performClick();
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();

		assertEquals(RadioPacaService.class.getName(), stopped.getComponent().getClassName());
		service.destroy();
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
	}

	/**
	 * A station started while another still loads plays alone: the other's player is released.
	 */
	@Test
	public void releasesReplacedLoad()
			throws InterruptedException
	{
		ServiceController<RadioPacaService> service = Robolectric.buildService(RadioPacaService.class, slow())
				.create()
				.startCommand(0, 1);
		service.withIntent(new Intent(slow()).putExtra("uri", "http://stream.example/jazzcafe")).startCommand(0, 2);
		loaded.countDown();
		joinWorkers();

		assertEquals(2, players.size());
		for (ShadowMediaPlayer player : players)
		{
			boolean replaced = Uri.parse(SLOW).equals(player.getSourceUri());
			assertEquals(replaced ? ShadowMediaPlayer.State.END : ShadowMediaPlayer.State.STARTED, player.getState());
		}
	}

	/**
	 * Stop while the station still loads releases its player once loaded.
	 */
	@Test
	public void stopsWhileLoading()
			throws InterruptedException
	{
		Robolectric.buildService(RadioPacaService.class, slow()).create().startCommand(0, 1).destroy();
		loaded.countDown();
		joinWorkers();

		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
	}

	/**
	 * Only http addresses of a playlist play, and an unknown station plays nothing.
	 */
	@Test
	public void playsHttpAddressesOnly()
			throws InterruptedException
	{
		Activity main = Robolectric.setupActivity(RadioPaca.class);
		main.startService(new Intent(main, RadioPacaService.class).putExtra("id", "99"));
		runStartedService();

		assertEquals(0, players.size());

		main.startService(new Intent(main, RadioPacaService.class).putExtra("id", "2"));
		runStartedService();

		assertPlays("http://stream.example/bop");
	}

	/**
	 * @return A start of the service with the stream that stays loading
	 */
	private static Intent slow()
	{
		return new Intent(RuntimeEnvironment.getApplication(), RadioPacaService.class).putExtra("uri", SLOW);
	}

	/**
	 * Taps Browse genres on the main screen and opens the genre browser.
	 */
	private static GenreBrowser browseGenres(RadioPaca main)
	{
		main.findViewById(R.id.btn_genre_browse).performClick();

		return open(main, GenreBrowser.class);
	}
}
