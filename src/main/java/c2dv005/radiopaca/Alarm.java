/*
 * Lets the user pick a date and time and schedules a wake-up broadcast. The broadcast carries the
 * station extras this activity was started with, plus an alarm flag. The stop button uses the
 * pending broadcast built in onCreate to cancel any alarm for that action. The apply button
 * replaces it with one flagged as an alarm. Both buttons close the activity once they succeed.
 */
package c2dv005.radiopaca;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

/**
 * Alarm configuration activity.
 * 
 */

public class Alarm
		extends Activity
{

	/**
	 * Alarm manager used to set/unset alarm.
	 */
	private AlarmManager alarmManager;

	/**
	 * PendingIntent used to set/unset alarm.
	 */
	private PendingIntent pendingIntent;

	/**
	 * Date picker for date stuff.
	 */
	private DatePicker datePicker;

	/**
	 * Time picker for time stuff.
	 */
	private TimePicker timePicker;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.alarm);

		timePicker = findViewById(R.id.alarm_tp);
		datePicker = findViewById(R.id.alarm_dp);

		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

		findViewById(R.id.alarm_btn_apply).setOnClickListener(new ApplyClickListener());
		findViewById(R.id.alarm_btn_stop).setOnClickListener(new StopClickListener());

		// Same action and request code 0 as the apply button uses, so AlarmManager.cancel, which
		// compares intents and ignores extras, matches an alarm set on an earlier visit.
		Intent intent = new Intent("c2dv005.radiopaca.ALARM");
		intent.putExtras(getIntent().getExtras());

		pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
	}

	/**
	 * Apply button listener.
	 */
	private class ApplyClickListener
			implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent("c2dv005.radiopaca.ALARM");
			intent.putExtras(getIntent().getExtras());
			intent.putExtra("alarm", true);

			// FLAG_CANCEL_CURRENT drops any earlier pending broadcast, so the new extras,
			// including alarm=true, are the ones delivered.
			pendingIntent = PendingIntent.getBroadcast(Alarm.this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

			Calendar date = Calendar.getInstance();

			// DatePicker months are zero-based like Calendar's, so they pass straight through;
			// seconds are set to zero.
			date.set(
					datePicker.getYear(),
					datePicker.getMonth(),
					datePicker.getDayOfMonth(),
					timePicker.getCurrentHour(),
					timePicker.getCurrentMinute(),
					0);

			// A time at or before now, e.g. 07:30 today picked at 08:00, shows a toast and returns
			// early, leaving the activity open so the user can pick again.
			if (date.getTimeInMillis() <= System.currentTimeMillis())
			{
				Toast.makeText(Alarm.this, R.string.alarm_already_passed, Toast.LENGTH_LONG).show();
				return;
			}

			alarmManager.set(
					AlarmManager.RTC_WAKEUP,
					date.getTimeInMillis(),
					pendingIntent);

			Toast.makeText(Alarm.this, R.string.alarm_started, Toast.LENGTH_SHORT).show();

			finish();
		}
	}

	/**
	 * Stop button listener.
	 */
	private class StopClickListener
			implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			alarmManager.cancel(pendingIntent);

			Toast.makeText(Alarm.this, R.string.alarm_stopped, Toast.LENGTH_SHORT).show();

			finish();
		}
	}
}
