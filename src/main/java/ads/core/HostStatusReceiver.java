/*
 * Broadcast receiver for host status changes. register subscribes it to the action taken from
 * HostStatusConfig, and onReceive passes the "HostStatus" parcelable extra of matching intents to
 * onHostStatusChanged. Both paths print any error and swallow it.
 */
package ads.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HostStatusReceiver extends BroadcastReceiver {
   public final void register(Context context) {
      // Any failure is only printed, so the caller cannot tell whether registration worked.
      try {
         IntentFilter filter = new IntentFilter();
         filter.addAction((new HostStatusConfig(context)).getAction());
         context.registerReceiver(this, filter);
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }

   public void onHostStatusChanged(ParcelableResult result) {
      // the log message is built but not used
      "host status changed: ".concat(String.valueOf(result));
      if (Logger.Holder.instance.level.compareTo(Logger.Level.INFO) <= 0 && Logger.Holder.instance.sink == null) {
         throw null;
      }
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      try {
         String action = (new HostStatusConfig(context)).getAction();
         // The action is read again on every broadcast; an intent whose action is null throws
         // here, and the catch below absorbs it.
         if (intent != null && action != null && intent.getAction().equals(action)) {
            this.onHostStatusChanged((ParcelableResult) intent.getParcelableExtra("HostStatus"));
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }
}
