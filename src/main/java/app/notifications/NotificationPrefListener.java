/*
 * Subscribes the device to the "runplan" messaging topic when the notifications switch is turned
 * on, and unsubscribes it when the switch is turned off.
 */
package app.notifications;

import androidx.preference.Preference;

import com.google.firebase.messaging.FirebaseMessaging;

public class NotificationPrefListener implements Preference.OnPreferenceChangeListener {

    @Override
    public boolean onPreferenceChange(
            Preference preference,
            Object newValue
    ) {
        if(preference.getKey().equals("notifications")){
            try{
                if((boolean) newValue){
                    FirebaseMessaging.getInstance().subscribeToTopic("runplan");
                } else{
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("runplan");
                }
                return true;
            } catch (Exception e){
                return false;
            }
        }
        return true;
    }
}
