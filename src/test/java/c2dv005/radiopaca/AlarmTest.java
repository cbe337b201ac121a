package c2dv005.radiopaca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Setting, going off with and cancelling an alarm.
 */
public class AlarmTest
		extends HostTest
{

	/**
	 * Apply with a moment ahead schedules the alarm then, with the station's extras and alarm=true.
	 */
	@Test
	public void schedulesAlarm()
	{
		Calendar moment = Calendar.getInstance();
		moment.set(moment.get(Calendar.YEAR) + 1, Calendar.MARCH, 14, 7, 30, 0);
		apply(moment);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();

		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(moment.getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("c2dv005.radiopaca.ALARM", intent.getAction());
		assertEquals("3", intent.getStringExtra("id"));
		assertTrue(intent.getBooleanExtra("alarm", false));
	}

	/**
	 * Apply with a moment already past toasts and schedules nothing.
	 */
	@Test
	public void refusesPastMoment()
	{
		Calendar moment = Calendar.getInstance();
		moment.add(Calendar.DAY_OF_MONTH, -1);
		apply(moment);

		assertEquals(context().getString(R.string.alarm_already_passed), ShadowToast.getTextOfLatestToast());
		assertNull(alarms().getNextScheduledAlarm());
	}

	/**
	 * The alarm going off plays its station.
	 */
	@Test
	public void playsStationOnAlarm()
			throws Exception
	{
		apply(ahead());
		goOff();

		assertPlays("http://stream.example/rockandroll");
	}

	/**
	 * Opening the Alarm screen again and leaving it without applying keeps the alarm set.
	 */
	@Test
	public void keepsAlarmWhenLeftUnapplied()
			throws Exception
	{
		apply(ahead());
		alarmScreen().finish();
		goOff();

		assertPlays("http://stream.example/rockandroll");
	}

	/**
	 * The alarm going off with the station's playlist unreachable plays the bundled sound.
	 */
	@Test
	public void playsBackupOnAlarm()
			throws Exception
	{
		apply(ahead());
		stopDirectory();
		goOff();

		assertEquals(1, players.size());
		assertEquals(R.raw.backup, players.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
	}

	/**
	 * Alarm's Stop button, and Cancel alarm in the main screen's menu, leave no alarm scheduled.
	 */
	@Test
	public void cancelsAlarm()
	{
		apply(ahead());
		alarmScreen().findViewById(R.id.alarm_btn_stop).performClick();

		assertNull(alarms().getNextScheduledAlarm());

		apply(ahead());
		RadioPaca main = Robolectric.setupActivity(RadioPaca.class);
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		MenuItem item = menu.getItem(0);

		assertEquals(main.getString(R.string.alarm_cancel), item.getTitle().toString());
		main.onOptionsItemSelected(item);
		assertNull(alarms().getNextScheduledAlarm());
	}

	/**
	 * Opens the Alarm screen from a station's context menu "Set alarm".
	 */
	private static Alarm alarmScreen()
	{
		Intent intent = new Intent(context(), StationBrowser.class).putExtra("genre", "Rock");
		StationBrowser stations = Robolectric.buildActivity(StationBrowser.class, intent).setup().get();
		contextItem(stations, R.string.alarm_set, 0);

		return open(stations, Alarm.class);
	}

	/**
	 * Picks the moment on the Alarm screen and taps Apply.
	 */
	private static void apply(Calendar moment)
	{
		Alarm alarm = alarmScreen();
		((DatePicker) alarm.findViewById(R.id.alarm_dp)).updateDate(
				moment.get(Calendar.YEAR), moment.get(Calendar.MONTH), moment.get(Calendar.DAY_OF_MONTH));
		TimePicker time = alarm.findViewById(R.id.alarm_tp);
		time.setCurrentHour(moment.get(Calendar.HOUR_OF_DAY));
		time.setCurrentMinute(moment.get(Calendar.MINUTE));
		alarm.findViewById(R.id.alarm_btn_apply).performClick();
	}

	/**
	 * Fires the scheduled alarm as the host would, and runs the service that it starts.
	 */
	private static void goOff()
			throws Exception
	{
		PendingIntent operation = alarms().getNextScheduledAlarm().operation;
		operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		runStartedService();
	}

	/**
	 * @return A moment a day ahead
	 */
	private static Calendar ahead()
	{
		Calendar moment = Calendar.getInstance();
		moment.add(Calendar.DAY_OF_MONTH, 1);

		return moment;
	}

	/**
	 * @return The app's context
	 */
	private static Context context()
	{
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * @return The shadow of the app's alarm manager
	 */
	private static ShadowAlarmManager alarms()
	{
		return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
	}
}
