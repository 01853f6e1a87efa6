/*
 * Restores the reminder alarm after the device restarts, because alarms registered with
 * AlarmManager do not survive a reboot. On a boot broadcast it reads the due time that
 * MainActivity.scheduleAlarm saved in the "myfiles" preferences. If that time is still ahead, it
 * registers a wake-up broadcast to AlarmReceiver for that moment.
 */
package period.finder.tracker.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.widget.Toast;

public class Alarmsetter extends WakefulBroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sh=context.getSharedPreferences("myfiles",Context.MODE_PRIVATE);
        long dueDate=sh.getLong("duedate",0);  //you need the due date in milli
        // A missing due date reads as 0 and fails the future-time check, as does a due time that
        // passed while the device was off.
        if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) && dueDate > System.currentTimeMillis()){
            AlarmManager alarmManager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent myIntent = new Intent(context,AlarmReceiver.class);
            myIntent.putExtra("MyMessage", "HERE I AM PASSING THE PERTICULAR MESSAGE WHICH SHOULD BE SHOW ON RECEIVER OF ALARM");
            // Request code 0 and the AlarmReceiver target match the PendingIntent that
            // MainActivity builds, so FLAG_CANCEL_CURRENT replaces any earlier one and the
            // toggle's cancel still finds it.
            PendingIntent myPendingIntent =PendingIntent.getBroadcast(context, 0, myIntent,PendingIntent.FLAG_CANCEL_CURRENT);
            alarmManager.set(AlarmManager.RTC_WAKEUP,dueDate,myPendingIntent);
            
            Toast.makeText(context,"Alarm is Scheduled",Toast.LENGTH_SHORT).show();

        }
    }
}
