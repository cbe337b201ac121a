package c2dv005.radiopaca;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Tests of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioPacaTest
{

	/**
	 * The app starts and shows its three buttons with their texts.
	 */
	@Test
	public void startsWithItsButtons()
	{
		RadioPaca activity = Robolectric.setupActivity(RadioPaca.class);

		assertEquals("Browse genres", ((Button) activity.findViewById(R.id.btn_genre_browse)).getText().toString());
		assertEquals("Browse favourites", ((Button) activity.findViewById(R.id.btn_favourite_browse)).getText().toString());
		assertEquals("Stop", ((Button) activity.findViewById(R.id.btn_stop)).getText().toString());
	}
}
