/*
 * Binds the session edit screen to a Session object, keeping nine text views in step with its
 * cooldown, date, distance, main session, name, plan, type, dbId and warmup. The constructor fills
 * 21 view slots, passes them to the base class and schedules a full first bind. setSession
 * registers a listener on the session. onChangeSession turns each property notification into one
 * bit of dirtyFlags. executeBindings clears the bits under the object's lock and refreshes each
 * view whose mask, made of its own bit plus the whole-session and initial-bind bits, matches.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welreren.running.R;

public class SessionEditBinding extends SessionEditBindingBase {

    /**
     * View id to slot table for mapBindings. Slots 0 to 9, the root layout and the nine text
     * views, are missing from it, so those views are located by tag.
     */
    public static final SparseIntArray viewsWithIds;
    /**
     * Eleven bits: 0x1 is a new or wholly changed session, 0x2 to 0x200 are one bit per session
     * property, and 0x400 is the initial bind. The constructor overwrites the -1 start value with
     * 0x400.
     */
    public long dirtyFlags = -1;

    public final LinearLayout rootLayout;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.toolbar, 10);
        viewsWithIds.put(R.id.edit_session_name_section, 11);
        viewsWithIds.put(R.id.edit_session_date_section, 12);
        viewsWithIds.put(R.id.edit_session_type_section, 13);
        viewsWithIds.put(R.id.edit_session_warmup_section, 14);
        viewsWithIds.put(R.id.edit_session_main_section, 15);
        viewsWithIds.put(R.id.edit_session_cooldown_section, 16);
        viewsWithIds.put(R.id.edit_session_distance_section, 17);
        viewsWithIds.put(R.id.fab, 18);
        viewsWithIds.put(R.id.fab_complete, 19);
        viewsWithIds.put(R.id.fab_delete, 20);
    }

    public SessionEditBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 21 slots cover indexes 0 to 20; fab_delete takes the last one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, viewsWithIds));
    }

    private SessionEditBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (TextView) bindings[6]
                , (LinearLayout) bindings[16]
                , (TextView) bindings[2]
                , (LinearLayout) bindings[12]
                , (TextView) bindings[7]
                , (LinearLayout) bindings[17]
                , (TextView) bindings[5]
                , (LinearLayout) bindings[15]
                , (TextView) bindings[1]
                , (LinearLayout) bindings[11]
                , (TextView) bindings[9]
                , (TextView) bindings[3]
                , (LinearLayout) bindings[13]
                , (TextView) bindings[8]
                , (TextView) bindings[4]
                , (LinearLayout) bindings[14]
                , (FloatingActionButton) bindings[18]
                , (FloatingActionButton) bindings[19]
                , (FloatingActionButton) bindings[20]
                , (Toolbar) bindings[10]
        );
        // The nine text views captured by tag have their tags cleared. The root layout is cleared
        // below, after it is taken from slot 0.
        this.cooldownText.setTag(null);
        this.dateText.setTag(null);
        this.distanceText.setTag(null);
        this.sessionText.setTag(null);
        this.nameText.setTag(null);
        this.planText.setTag(null);
        this.typeText.setTag(null);
        this.dbIdText.setTag(null);
        this.warmupText.setTag(null);
        // The base constructor is not given slot 0, so the root layout is stored in this class.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // 0x400 appears in every mask of executeBindings, so the first pass fills all nine
            // text views.
            this.dirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed slot, because the base class was given a local field
                // count of 1.
                return onChangeSession((com.welreren.running.model.Session) object, fieldId);
        }
        return false;
    }
    // fieldId is a generated BR property id
    private boolean onChangeSession(com.welreren.running.model.Session Session, int fieldId) {
        // Property id 0 means the whole session changed; bit 0x1 is part of every mask, so every
        // view is refreshed.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 42) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized (this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized (this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized (this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized (this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized (this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized (this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        // Any other property id changes nothing and returns false, so no rebind follows.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and resetting in one locked step means a change that arrives mid-update sets
            // bits for the next pass and is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String sessionCooldown = null;
        java.lang.String sessionDate = null;
        java.lang.String sessionDistance = null;
        java.lang.String sessionMain = null;
        java.lang.String sessionName = null;
        java.lang.String sessionPlan = null;
        java.lang.String sessionType = null;
        java.lang.String sessionDbId = null;
        java.lang.String sessionWarmup = null;
        com.welreren.running.model.Session sessionValue = session;

        // 0x7ff joins all eleven bits and acts as the guard for the whole block of reads.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // Every inner mask has the form 0x400 | 0x1 | own bit. For example, a cooldown change
            // gives dirtyFlags 0x40, and 0x40 & 0x441 is nonzero, while 0x40 & 0x405 is 0, so only
            // the cooldown is re-read.
            if ((dirtyFlags & 0x441L) != 0) {

                    if (sessionValue != null) {
                        // read session.cooldown
                        sessionCooldown = sessionValue.getCooldown();
                    }
            }


            if ((dirtyFlags & 0x405L) != 0) {

                    if (sessionValue != null) {
                        // read session.dateFormatted
                        sessionDate = sessionValue.getDateFormatted();
                    }
            }


            if ((dirtyFlags & 0x481L) != 0) {

                    if (sessionValue != null) {
                        // read session.distance
                        sessionDistance = sessionValue.getDistance();
                    }
            }


            if ((dirtyFlags & 0x421L) != 0) {

                    if (sessionValue != null) {
                        // read session.session
                        sessionMain = sessionValue.getSession();
                    }
            }


            if ((dirtyFlags & 0x403L) != 0) {

                    if (sessionValue != null) {
                        // read session.name
                        sessionName = sessionValue.getName();
                    }
            }


            // The plan's bit is 0x200, so its mask is 0x601 rather than the 0x4xx pattern used by
            // the other eight fields.
            if ((dirtyFlags & 0x601L) != 0) {

                    if (sessionValue != null) {
                        // read session.plan
                        sessionPlan = sessionValue.getPlan();
                    }
            }


            if ((dirtyFlags & 0x409L) != 0) {

                    if (sessionValue != null) {
                        // read session.type
                        sessionType = sessionValue.getType();
                    }
            }


            // The dbId bit is 0x100, giving mask 0x501.
            if ((dirtyFlags & 0x501L) != 0) {

                    if (sessionValue != null) {
                        // read session.dbId
                        sessionDbId = sessionValue.getDbId();
                    }
            }


            if ((dirtyFlags & 0x411L) != 0) {

                    if (sessionValue != null) {
                        // read session.warmup
                        sessionWarmup = sessionValue.getWarmup();
                    }
            }
        }
        // Each view is written under the same mask that guarded its read, so views whose values
        // were not read keep their text. A null local here means the session itself was null, and
        // that view shows no text.
        if ((dirtyFlags & 0x441L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cooldownText, sessionCooldown);
        }
        if ((dirtyFlags & 0x405L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, sessionDate);
        }
        if ((dirtyFlags & 0x481L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.distanceText, sessionDistance);
        }
        if ((dirtyFlags & 0x421L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sessionText, sessionMain);
        }
        if ((dirtyFlags & 0x403L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, sessionName);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.planText, sessionPlan);
        }
        if ((dirtyFlags & 0x409L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.typeText, sessionType);
        }
        if ((dirtyFlags & 0x501L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dbIdText, sessionDbId);
        }
        if ((dirtyFlags & 0x411L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.warmupText, sessionWarmup);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // The result stays true while any bit remains set; executeBindings clears all of them at
        // its start.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setSession(com.welreren.running.model.Session Session) {
        // Slot 0 is the localFieldId that onFieldChange() routes to onChangeSession.
        updateRegistration(0, Session);
        this.session = Session;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        requestRebind();
    }
}
