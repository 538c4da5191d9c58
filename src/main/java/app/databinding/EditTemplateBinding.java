/*
 * Maps the template editor's views into seventeen slots and keeps seven text views in step with
 * one Session. setSession and the session's property callbacks only set bits in mDirtyFlags under
 * the lock. executeBindings snapshots and clears those bits and refreshes each view whose own bit,
 * the session bit 0x1 or the initial bit 0x100 is set. Unlike its siblings, it keeps the root
 * coordinator itself in rootLayout, assigned after the super call.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welreren.running.R;
import com.welreren.running.model.Session;

/**
 * Binds one Session to the edit layout, writing seven of its string properties into their text
 * views.
 */
public class EditTemplateBinding extends EditTemplateBindingBase {

    /**
     * Created by the initializer and filled by the static block below, both before any constructor
     * can read it.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        // Indices start at 8 because slot 0 is the root and slots 1 to 7 are the bound texts: name
        // 1, type 2, warmup 3, session 4, cooldown 5, distance 6, dbId 7.
        viewIds.put(R.id.toolbar, 8);
        viewIds.put(R.id.edit_session_name_section, 9);
        viewIds.put(R.id.edit_session_type_section, 10);
        viewIds.put(R.id.edit_session_warmup_section, 11);
        viewIds.put(R.id.edit_session_main_section, 12);
        viewIds.put(R.id.edit_session_cooldown_section, 13);
        viewIds.put(R.id.edit_session_distance_section, 14);
        viewIds.put(R.id.fab, 15);
        viewIds.put(R.id.fab_delete, 16);
    }
    // views
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;

    public EditTemplateBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 17 covers indices 0 to 16: the root at 0, the seven bound texts at 1 to 7, and the
        // nine views in viewIds at 8 to 16.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, viewIds));
    }
    /**
     * Receives the array once, so every cast and the rootLayout assignment index the same mapping.
     */
    private EditTemplateBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must match its slot in viewIds or among the bound texts. For example, 13 is
        // the cooldown section and 8 the toolbar.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[15]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[16]
            , (androidx.appcompat.widget.Toolbar) bindings[8]
            );
        // Clears the tags mapBindings used to find the seven bound texts.
        this.cooldownText.setTag(null);
        this.distanceText.setTag(null);
        this.sessionText.setTag(null);
        this.nameText.setTag(null);
        this.typeText.setTag(null);
        this.dbIdText.setTag(null);
        this.warmupText.setTag(null);
        // Assigned here rather than through the base call, so it is only usable after super
        // returns.
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Lets the library hand back this binding for the root view.
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // 0x100 is flag 8, which is part of every mask in executeBindings, so the first pass
            // writes all seven views.
            mDirtyFlags = 0x100L;
        }
        // Schedules the first pass; nothing is written to the views before it runs.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Only local field 0 is registered, by setSession, so other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeSession((Session) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSession(Session Session, int fieldId) {
        // Field id 0 means the whole session changed and sets the same bit as replacing it. Each
        // other listed id maps to one property flag, e.g. 13 to name (0x2) and 8 to dbId (0x80).
        // Unlisted ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 42) {
            // Id 42 is type: a type change leaves 0x4, which only mask 0x105 contains.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 43) {
            // Id 43 is warmup: 0x8 matches only 0x109, so only warmupText is rewritten.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 24) {
            // Id 24 is the session property itself, bit 0x10, matched by mask 0x111.
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 2) {
            // Id 2 is cooldown: 0x20 & 0x121 = 0x20 while 0x20 & 0x141 = 0, so distance is left
            // alone.
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 11) {
            // Id 11 is distance: bit 0x40, mask 0x141.
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // No bit is set and false is returned, so the library requests no pass.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so changes arriving during the pass are kept for
            // the next one instead of lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String sessionCooldown = null;
        java.lang.String sessionDistance = null;
        java.lang.String sessionSession = null;
        java.lang.String sessionName = null;
        java.lang.String sessionType = null;
        java.lang.String sessionDbId = null;
        java.lang.String sessionWarmup = null;
        // Reads the field once into a local, so every getter in this pass uses the same session.
        com.welreren.running.model.Session session = mSession;

        // 0x1ff spans flags 0 to 8, so any pending bit enters the read block.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Each mask joins the initial flag 0x100, the session flag 0x1 and one property flag.
            // Here 0x181 = 0x100 | 0x80 | 0x1 rereads dbId on the first pass, on a new session, or
            // when only dbId changed.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (session != null) {
                        // read session.dbId
                        sessionDbId = session.getDbId();
                    }
            }
            // After a new session plus a name change the flags are 0x3, and 0x3 & 0x103 = 0x3, so
            // name is still read only once.
            if ((dirtyFlags & 0x103L) != 0) {

                    if (session != null) {
                        // read session.name
                        sessionName = session.getName();
                    }
            }
            // Cooldown uses mask 0x121 because its bit is 0x20; the flag list, not the order of
            // the getters, fixes each mask.
            if ((dirtyFlags & 0x121L) != 0) {

                    if (session != null) {
                        // read session.cooldown
                        sessionCooldown = session.getCooldown();
                    }
            }
            if ((dirtyFlags & 0x109L) != 0) {

                    if (session != null) {
                        // read session.warmup
                        sessionWarmup = session.getWarmup();
                    }
            }
            // getSession returns the Session property named session, which is later shown in
            // sessionText.
            if ((dirtyFlags & 0x111L) != 0) {

                    if (session != null) {
                        // read session.session
                        sessionSession = session.getSession();
                    }
            }
            if ((dirtyFlags & 0x105L) != 0) {

                    if (session != null) {
                        // read session.type
                        sessionType = session.getType();
                    }
            }
            // Every mask shares 0x1, so setSession alone rereads all seven values in one pass.
            if ((dirtyFlags & 0x141L) != 0) {

                    if (session != null) {
                        // read session.distance
                        sessionDistance = session.getDistance();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x121L) != 0) {

            // Each write mask equals its read mask above, so a view is written only in a pass that
            // read its value. A null session leaves every value null, and each view is given null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cooldownText, sessionCooldown);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.distanceText, sessionDistance);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            // sessionText shows the property read by getSession, not the whole object.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sessionText, sessionSession);
        }
        if ((dirtyFlags & 0x103L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, sessionName);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.typeText, sessionType);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dbIdText, sessionDbId);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.warmupText, sessionWarmup);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): session
        flag 1 (0x2L): session.name
        flag 2 (0x4L): session.type
        flag 3 (0x8L): session.warmup
        flag 4 (0x10L): session.session
        flag 5 (0x20L): session.cooldown
        flag 6 (0x40L): session.distance
        flag 7 (0x80L): session.dbId
        flag 8 (0x100L): null
    flag mapping end*/
    @Override
    public boolean hasPendingBindings() {
        // Any leftover bit, including the initial 0x100, counts as pending until executeBindings
        // clears it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setSession(@Nullable com.welreren.running.model.Session Session) {
        // Registering as local field 0 routes the session's property changes to onChangeSession.
        // The field is assigned before the flag is set, so the requested pass reads the new
        // session.
        updateRegistration(0, Session);
        // mSession is the variable executeBindings reads; assigning it without this setter would
        // skip the registration and the dirty bit.
        this.mSession = Session;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding object, separately from the session's own field
        // callbacks routed to onChangeSession.
        notifyPropertyChanged(24);
        // Only schedules the pass; the views change when executeBindings runs later.
        super.requestRebind();
    }
}
