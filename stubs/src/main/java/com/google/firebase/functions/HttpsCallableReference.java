/*
 * Stand-in for Cloud Functions' HttpsCallableReference (com.google.firebase.functions; not served) and for
 * the server's six plan functions behind it. A call is recorded; for the signed-in user it writes a plan
 * document to users/{uid}/plans (name: the function's name, date: now, time: totalSeconds as h:mm:ss when
 * sent) and, for each day sent (dayOne .. dayFive, "yyyy-MM-dd"), a session on that day to
 * users/{uid}/sessions with the plan's id in `plan`, an empty `name` and complete false. It writes no training
 * content.
 */
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HttpsCallableReference {

    private static final List<String> PLAN_FUNCTIONS = Arrays.asList("addCouch2FivePlan", "addBasic5kPlan",
            "addBasic10kPlan", "addHalfMarathonPlan", "addImproverPlan", "addMarathonPlan");
    private static final String[] DAYS = {"dayOne", "dayTwo", "dayThree", "dayFour", "dayFive"};

    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    /**
     * The Task is already complete when returned, with every document written; the real call's
     * Task completes after a network round trip.
     */
    public Task<HttpsCallableResult> call(Object data) {
        FirebaseFunctions.calls.add(new AbstractMap.SimpleEntry<>(name, data));
        if (FirebaseFunctions.failure != null) {
            return Tasks.forException(FirebaseFunctions.failure);
        }
        if (!PLAN_FUNCTIONS.contains(name)) {
            return Tasks.forException(new FirebaseException("NOT_FOUND: " + name));
        }
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            return Tasks.forException(new FirebaseException("UNAUTHENTICATED"));
        }
        Map<?, ?> params = (Map<?, ?>) data;
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        Map<String, Object> plan = new HashMap<>();
        plan.put("name", name);
        plan.put("date", Timestamp.now());
        Number seconds = (Number) params.get("totalSeconds");
        if (seconds != null) {
            int total = seconds.intValue();
            plan.put("time", String.format(Locale.US, "%d:%02d:%02d", total / 3600, total / 60 % 60, total % 60));
        }
        String planId = firestore.collection("users/" + user.getUid() + "/plans").add(plan).getResult().getId();
        CollectionReference sessions = firestore.collection("users/" + user.getUid() + "/sessions");
        int added = 0;
        try {
            for (String day : DAYS) {
                if (params.get(day) != null) {
                    Map<String, Object> session = new HashMap<>();
                    session.put("plan", planId);
                    session.put("name", "");
                    session.put("date", new Timestamp(new SimpleDateFormat("yyyy-MM-dd").parse((String) params.get(day))));
                    session.put("complete", false);
                    sessions.add(session);
                    added++;
                }
            }
        } catch (ParseException e) {
            return Tasks.forException(new FirebaseException("INVALID_ARGUMENT: " + e.getMessage()));
        }
        return Tasks.forResult(new HttpsCallableResult("Added " + added + " sessions to plan " + planId));
    }
}
