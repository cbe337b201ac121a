package c2dv005.radiopaca;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import rpapi.DirectoryServer;

/**
 * The host's part in the tests: the station directory's stand-in, the device's
 * media player, and opening started activities and services.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest
{

	/**
	 * Shadows of the media players that the app created, in order.
	 */
	protected final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<ShadowMediaPlayer>();

	/**
	 * A stream whose player stays loading until {@link #loaded} counts down.
	 */
	protected static final String SLOW = "http://stream.example/slow";

	/**
	 * Lets the players of {@link #SLOW} finish loading.
	 */
	protected final CountDownLatch loaded = new CountDownLatch(1);

	/**
	 * The station directory's stand-in, null once stopped.
	 */
	protected DirectoryServer directory;

	/**
	 * Starts the directory's stand-in on the shipped stations file and points the app at it.
	 */
	@Before
	public void startHost()
			throws IOException
	{
		ShadowMediaPlayer.setMediaInfoProvider(source ->
		{
			try
			{
				if (source.equals(DataSource.toDataSource(SLOW)))
				{
					loaded.await();
				}
			}
			catch (InterruptedException e)
			{
				throw new IllegalStateException(e);
			}

			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

		directory = new DirectoryServer(0, Paths.get("stubs/rpapi/stations.txt"));
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(directory.port()));
	}

	/**
	 * Stops the directory's stand-in, so that nothing listens where the app looks.
	 */
	@After
	public void stopDirectory()
	{
		if (directory != null)
		{
			directory.stop();
			directory = null;
		}
	}

	/**
	 * Opens the activity that another one started last.
	 */
	protected static <T extends Activity> T open(Activity from, Class<T> type)
	{
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/**
	 * Runs the service that the app started last, as the host would, and waits for its worker.
	 */
	protected static ServiceController<RadioPacaService> runStartedService()
			throws InterruptedException
	{
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		ServiceController<RadioPacaService> service = Robolectric.buildService(RadioPacaService.class, intent)
				.create()
				.startCommand(0, 1);
		joinWorkers();

		return service;
	}

	/**
	 * Waits for the service's workers.
	 */
	protected static void joinWorkers()
			throws InterruptedException
	{
		for (Thread thread : Thread.getAllStackTraces().keySet())
		{
			if (thread.getClass().getEnclosingClass() == RadioPacaService.class)
			{
				thread.join(10000);
			}
		}
	}

	/**
	 * Asserts that one player was created and that it plays the address.
	 */
	protected void assertPlays(String address)
	{
		assertEquals(1, players.size());
		assertEquals(Uri.parse(address), players.get(0).getSourceUri());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
	}

	/**
	 * @return A list row's name, genre and bitrate as the station_item layout shows them
	 */
	protected static String row(ListActivity list, int position)
	{
		View view = list.getListAdapter().getView(position, null, list.getListView());

		return ((TextView) view.findViewById(R.id.name)).getText() + "|"
				+ ((TextView) view.findViewById(R.id.genre)).getText() + "|"
				+ ((TextView) view.findViewById(R.id.br)).getText();
	}

	/**
	 * Hands an activity's result to the one that started it, as the host would.
	 */
	protected static void passResult(Activity from, Activity to)
	{
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/**
	 * Picks the context menu item with the given title for a list row, as a long press would.
	 */
	protected static void contextItem(Activity activity, int title, final int position)
	{
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		activity.onCreateContextMenu(menu, null, null);

		for (int i = 0; i < menu.size(); i++)
		{
			if (activity.getString(title).equals(menu.getItem(i).getTitle().toString()))
			{
				activity.onContextItemSelected(new RoboMenuItem(menu.getItem(i).getItemId())
				{

					@Override
					public ContextMenu.ContextMenuInfo getMenuInfo()
					{
						return new AdapterView.AdapterContextMenuInfo(null, position, position);
					}
				});
			}
		}
	}
}
