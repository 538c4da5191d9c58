/*
 * Opens the race-copy screen for one race when its view is clicked. The race travels to the new
 * activity as a JSON string plus its database id, and the owning races listener supplies the
 * activity used to start it.
 */
package app.callbacks.connection;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.welreren.running.activities.connections.CopyRaceActivity;
import com.welreren.running.activities.connections.ShowConnectionActivity.ConnectionRacesListener;
import com.welreren.running.model.Race;

public class CopyRaceClickListener implements View.OnClickListener {
    public final ConnectionRacesListener racesListener;
    public final Race race;

    public CopyRaceClickListener(ConnectionRacesListener racesListener, Race race) {
        this.racesListener = racesListener;
        this.race = race;
    }

    @Override
    public void onClick(View view) {
        // The intent is built from the owning activity's application context but started from the
        // activity itself.
        Intent intent = new Intent(racesListener.activity.getApplicationContext(), CopyRaceActivity.class);
        Gson gson = new Gson();
        // Gson turns the race into a JSON string so it can travel as a plain String extra under
        // "model".
        String model = gson.toJson(this.race);

        intent.putExtra("model", model);
        // The id goes in its own "id" extra alongside the JSON.
        intent.putExtra("id", this.race.getDbId());

        this.racesListener.activity.startActivity(intent);
    }
}
