package c2dv005.radiopaca;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm broadcast and starts the streamer service with its station.
 * 
 */

public class AlarmReceiver
		extends BroadcastReceiver
{

	/**
	 * Starts the streamer service with the broadcast's extras.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Intent service = new Intent(context, RadioPacaService.class);
		service.putExtras(intent.getExtras());

		context.startService(service);
	}
}
