/*
 * Shows the text of the incoming intent's "MyMessage" extra as a long toast each time the
 * broadcast arrives.
 */
package period.finder.tracker.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context,intent.getStringExtra("MyMessage"),Toast.LENGTH_LONG).show();
    }
}
