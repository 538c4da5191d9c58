/*
 * Shows the signed-in user's saved session templates in a list and links them to the edit and
 * new-template screens. SessionAdapter builds each row and hides any optional field, with its
 * label, when that field is null or empty. On every resume the activity queries the templates
 * collection and passes itself to TemplatesLoadListener. The sessions, templatesList and adapter
 * fields are public, so that listener can reach them. Tapping a row opens EditTemplateActivity
 * with the session's id and a JSON copy of it, and the floating button opens NewTemplateActivity.
 */
package com.welreren.running.activities.templates;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.templates.loader.TemplatesLoadListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.base.Strings;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;
import com.google.gson.Gson;
import com.welreren.running.R;
import com.welreren.running.model.Session;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TemplatesActivity extends AppCompatActivity {

    /**
     * Binds Session objects to rows built from fragment_session. The base class gets resource id 0
     * because getView inflates its own layout and never relies on ArrayAdapter's default view
     * creation.
     */
    public class SessionAdapter extends ArrayAdapter<Session> {
        public SessionAdapter(Context context, List<Session> sessions) {
            super(context, 0, sessions);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Session session = getItem(position);

            // ListView passes back a recycled row when one is available, so inflating happens only
            // for new rows. attachToRoot is false because the ListView attaches the returned view
            // itself.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.fragment_session, parent, false);
            }

            TextView name = convertView.findViewById(R.id.sessionName);
            TextView date = convertView.findViewById(R.id.sessionDate);
            TextView type = convertView.findViewById(R.id.sessionType);
            TextView warmup = convertView.findViewById(R.id.sessionWarmup);
            TextView mainSession = convertView.findViewById(R.id.sessionMain);
            TextView cooldown = convertView.findViewById(R.id.sessionCooldown);
            TextView distance = convertView.findViewById(R.id.sessionDistance);

            TextView warmupLabel = convertView.findViewById(R.id.sessionWarmupLabel);
            TextView mainSessionLabel = convertView.findViewById(R.id.sessionMainLabel);
            TextView cooldownLabel = convertView.findViewById(R.id.sessionCooldownLabel);

            // Name and date are always shown; getDateFormatted gives an empty string when the
            // session has no date.
            name.setText(session.getName());
            date.setText(session.getDateFormatted());

            // Each optional field is set to VISIBLE or GONE on every call. A recycled row keeps
            // whatever visibility its previous session left, so only ever hiding would keep a
            // field hidden for a later session that has a value.
            if (Strings.isNullOrEmpty(session.getType())) {
                type.setVisibility(View.GONE);
            } else {
                type.setVisibility(View.VISIBLE);
                type.setText(session.getType());
            }

            // The warmup, main and cooldown sections hide their labels together with their values,
            // while type and distance have no label.
            if (Strings.isNullOrEmpty(session.getWarmup())){
                warmup.setVisibility(View.GONE);
                warmupLabel.setVisibility(View.GONE);
            } else {
                warmup.setVisibility(View.VISIBLE);
                warmupLabel.setVisibility(View.VISIBLE);
                warmup.setText(session.getWarmup());
            }

            if (Strings.isNullOrEmpty(session.getSession())) {
                mainSessionLabel.setVisibility(View.GONE);
                mainSession.setVisibility(View.GONE);
            } else {
                mainSessionLabel.setVisibility(View.VISIBLE);
                mainSession.setVisibility(View.VISIBLE);
                mainSession.setText(session.getSession());
            }

            if (Strings.isNullOrEmpty(session.getCooldown())) {
                cooldown.setVisibility(View.GONE);
                cooldownLabel.setVisibility(View.GONE);
            } else {
                cooldown.setVisibility(View.VISIBLE);
                cooldownLabel.setVisibility(View.VISIBLE);
                cooldown.setText(session.getCooldown());
            }

            if (Strings.isNullOrEmpty(session.getDistance())) {
                distance.setVisibility(View.GONE);
            } else {
                distance.setVisibility(View.VISIBLE);
                distance.setText(session.getDistance());
            }

            return convertView;
        }
    }

    /**
     * Created when the activity object is constructed, so it is ready before onCreate and onResume
     * run.
     */
    public final FirebaseFirestore db = FirebaseFirestore.getInstance();

    /**
     * Read once at construction, not on each resume; onResume builds the templates collection path
     * from this user's uid.
     */
    public FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

    /**
     * Keeps sessions in the order they were added and drops an entry that equals one already
     * present, judged by Session's equals.
     */
    public final Set<Session> sessions = new LinkedHashSet<>();

    public ListView templatesList;
    public SessionAdapter adapter;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the edit and new-template screens. It
        // reads only the local Firestore cache, and TemplatesLoadListener receives the result.
        db.collection("users/" + user.getUid() + "/templates")
                .get(Source.CACHE)
                .addOnCompleteListener(new TemplatesLoadListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.templates_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        // The up arrow is enabled here, and the title is set in code rather than taken from the
        // layout.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Templates");

        templatesList = findViewById(R.id.templatesList);
        templatesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's item, and the cast assumes the adapter
                // holds Session objects.
                Session selected = (Session) parent.getItemAtPosition(position);

                Intent intent = new Intent(getApplicationContext(), EditTemplateActivity.class);
                // The selected session goes out twice: its database id under "id" and a Gson JSON
                // copy under "model". Gson serializes stored fields, so the JSON holds Run's and
                // Session's fields but no computed getter values such as getDateFormatted.
                intent.putExtra("id", selected.getDbId());
                intent.putExtra("model", new Gson().toJson(selected));
                startActivity(intent);
            }
        });

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the new-template screen with no extras; when it closes, onResume reloads
                // the list.
                Intent intent = new Intent(getApplicationContext(), NewTemplateActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onStart() {
        // Only calls the superclass; the loading happens in onResume.
        super.onStart();
    }
}
