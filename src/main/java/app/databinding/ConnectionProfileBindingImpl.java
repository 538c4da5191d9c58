/*
 * Keeps a layout's session card in sync with a Home model and the Session returned by its
 * getNextSession, using the data binding library's dirty-flag scheme. Setting home, or a property
 * change reported through onFieldChange, only ORs bits into mDirtyFlags under the object's lock.
 * executeBindings later takes and clears those bits in one step, calls just the getters whose bits
 * are set and writes just the matching views. Home is observed as local field 0 and the next
 * session as local field 1, and the session registration is renewed whenever its getter is called
 * again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import com.welreren.running.R;
import com.welreren.running.model.Home;
import com.welreren.running.model.Session;

@SuppressWarnings("unchecked")
public class ConnectionProfileBindingImpl extends ConnectionProfileBinding  {

    /**
     * Maps ids of views that carry no binding expression to their slots in the bindings array;
     * slots 13 to 22 come from here, while slots 0 to 12 are the root and the bound views that
     * mapBindings finds through their layout tags.
     */
    @Nullable
    public static final SparseIntArray VIEW_INDEXES = new SparseIntArray();
    static {
        VIEW_INDEXES.put(R.id.toolbar, 13);
        VIEW_INDEXES.put(R.id.ScrollViewID, 14);
        VIEW_INDEXES.put(R.id.connection_location, 15);
        VIEW_INDEXES.put(R.id.connection_profile, 16);
        VIEW_INDEXES.put(R.id.follow_button, 17);
        VIEW_INDEXES.put(R.id.unfollow_button, 18);
        VIEW_INDEXES.put(R.id.next_session_layout, 19);
        VIEW_INDEXES.put(R.id.sessionDetailsLayout, 20);
        VIEW_INDEXES.put(R.id.listViewLayout, 21);
        VIEW_INDEXES.put(R.id.racesView, 22);
    }
    /**
     * Bound views owned by this class, taken from bindings slots 1 to 6; the warmup, main and
     * cooldown labels and texts written in executeBindings are fields of the base class.
     */
    @NonNull
    public final LinearLayout sessionCardLayout;
    @NonNull
    public final TextView sessionDateView;
    @NonNull
    public final TextView sessionDistanceView;
    @NonNull
    public final View sessionDetailsView;
    @NonNull
    public final TextView sessionNameView;
    @NonNull
    public final TextView sessionTypeView;
    /**
     * One bit per observed value, as listed in the flag mapping at the end. Every read and write
     * holds the object's lock, so a bit set while executeBindings runs is kept for the next pass
     * rather than lost; the constructor narrows the initial -1 to bit 16.
     */
    public long mDirtyFlags = -1L;

    public ConnectionProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills an array of 23 slots: 13 for the root and
        // the tagged views plus the 10 ids listed in VIEW_INDEXES.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, VIEW_INDEXES));
    }

    private ConnectionProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 tells the base class how many observable local fields to track, matching ids 0
        // (home) and 1 (next session) used by updateRegistration and onFieldChange; each cast must
        // match the slot that mapBindings filled for that view.
        super(bindingComponent, root, 2
            , (android.widget.ScrollView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (com.google.android.material.button.MaterialButton) bindings[17]
            , (android.widget.LinearLayout) bindings[21]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.GridLayout) bindings[20]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[13]
            , (com.google.android.material.button.MaterialButton) bindings[18]
            );
        // Clearing the tags removes the layout markers that mapBindings read to find these views;
        // they are not needed once the array is filled.
        this.cooldownLabel.setTag(null);
        this.cooldownText.setTag(null);
        this.mainLabel.setTag(null);
        this.mainText.setTag(null);
        this.root.setTag(null);
        this.sessionCardLayout = (android.widget.LinearLayout) bindings[1];
        this.sessionCardLayout.setTag(null);
        this.sessionDateView = (android.widget.TextView) bindings[3];
        this.sessionDateView.setTag(null);
        this.sessionDistanceView = (android.widget.TextView) bindings[5];
        this.sessionDistanceView.setTag(null);
        this.sessionDetailsView = (android.view.View) bindings[6];
        this.sessionDetailsView.setTag(null);
        this.sessionNameView = (android.widget.TextView) bindings[2];
        this.sessionNameView.setTag(null);
        this.sessionTypeView = (android.widget.TextView) bindings[4];
        this.sessionTypeView.setTag(null);
        this.warmupLabel.setTag(null);
        this.warmupText.setTag(null);
        // Stores this binding on the root under R.id.dataBinding so the library can return this
        // binding for the view instead of creating a second one.
        root.setTag(R.id.dataBinding, this);
        // Bit 16 is part of every mask in executeBindings, so the first pass writes all views,
        // using the defaults while home is still null.
        synchronized(this) {
                mDirtyFlags = 65536L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setHome(@Nullable Home home) {
        updateRegistration(0, home);
        this.home = home;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHome((Home) object, fieldId);
            case 1 :
                return onChangeNextSession((Session) object, fieldId);
        }
        return false;
    }
    // fieldId 0 is the whole object, the others are the changed properties of Home
    private boolean onChangeHome(Home HomeValue, int fieldId) {
        // Bit 0 is included in every mask in executeBindings, so a whole-object change refreshes
        // all views.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // Property ids not listed here have no bound view, so no rebind is requested for them.
        return false;
    }
    // fieldId 0 is the whole object, the others are the changed properties of the next session
    private boolean onChangeNextSession(Session NextSessionValue, int fieldId) {
        // Bit 1 is in every session text mask but in none of the Home visibility masks, so a
        // whole-session change rewrites only the texts.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 42) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copying and clearing in one locked step means a change reported while the views below
        // are being written sets fresh bits and is handled by the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final Home home = this.home;
        // Defaults are null text and visibility 0, which equals View.VISIBLE; compute and write
        // steps test the same masks, so these are written only when home or the session is null.
        String nextSessionName = null;
        String nextSessionDateFormatted = null;
        String nextSessionType = null;
        String nextSessionDistance = null;
        String nextSessionCooldown = null;
        String nextSessionSession = null;
        String nextSessionWarmup = null;
        int sessionCardVisibility = 0;
        int sessionTypeVisibility = 0;
        int sessionDistanceVisibility = 0;
        int sessionDetailsVisibility = 0;
        int cooldownVisibility = 0;
        int mainVisibility = 0;
        int warmupVisibility = 0;

        // 0x1ffff covers all 17 bits, so this block runs whenever anything is dirty; each value
        // then tests its own mask, made of its property bit plus bit 0 (home) and bit 16 (full
        // bind).
        if ((dirtyFlags & 0x1ffffL) != 0) {
            // Example: 0x10081 is bits 0, 7 and 16, so showMain is read after setHome, a change of
            // showMain, or the first bind.
            mainVisibility = ((dirtyFlags & 0x10081L) != 0 && home != null) ? home.getShowMain() : 0;
            sessionTypeVisibility = ((dirtyFlags & 0x10009L) != 0 && home != null) ? home.getShowSessionType() : 0;
            sessionDistanceVisibility = ((dirtyFlags & 0x10011L) != 0 && home != null) ? home.getShowSessionDistance() : 0;
            // 0x1fe03 is bits 0, 1 and 9 to 16, so the session is fetched when home, the session
            // itself or any session property changed.
            if ((dirtyFlags & 0x1fe03L) != 0) {
                // With a null home the session is null, and registering null drops the listener on
                // any earlier session.
                final Session nextSession = home != null ? home.getNextSession() : null;
                // observe the next session for property changes
                updateRegistration(1, nextSession);
                // Session text masks add bit 1 to their own bit; 0x10803 is bits 0, 1, 11 and 16
                // for the type.
                if ((dirtyFlags & 0x10803L) != 0 && nextSession != null) {
                    nextSessionType = nextSession.getType();
                }
                if ((dirtyFlags & 0x11003L) != 0 && nextSession != null) {
                    nextSessionDistance = nextSession.getDistance();
                }
                if ((dirtyFlags & 0x10403L) != 0 && nextSession != null) {
                    nextSessionDateFormatted = nextSession.getDateFormatted();
                }
                if ((dirtyFlags & 0x14003L) != 0 && nextSession != null) {
                    nextSessionSession = nextSession.getSession();
                }
                if ((dirtyFlags & 0x18003L) != 0 && nextSession != null) {
                    nextSessionCooldown = nextSession.getCooldown();
                }
                if ((dirtyFlags & 0x12003L) != 0 && nextSession != null) {
                    nextSessionWarmup = nextSession.getWarmup();
                }
                if ((dirtyFlags & 0x10203L) != 0 && nextSession != null) {
                    nextSessionName = nextSession.getName();
                }
            }
            sessionCardVisibility = ((dirtyFlags & 0x10005L) != 0 && home != null) ? home.getSessionVisible() : 0;
            sessionDetailsVisibility = ((dirtyFlags & 0x10021L) != 0 && home != null) ? home.getShowSessionDetails() : 0;
            warmupVisibility = ((dirtyFlags & 0x10041L) != 0 && home != null) ? home.getShowWarmup() : 0;
            cooldownVisibility = ((dirtyFlags & 0x10101L) != 0 && home != null) ? home.getShowCooldown() : 0;
        }

        // Each view is written only when a value it shows may have changed, so a single property
        // change touches one view or one label and text pair.
        if ((dirtyFlags & 0x10005L) != 0) {
            this.sessionCardLayout.setVisibility(sessionCardVisibility);
        }
        if ((dirtyFlags & 0x10203L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sessionNameView, nextSessionName);
        }
        if ((dirtyFlags & 0x10403L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sessionDateView, nextSessionDateFormatted);
        }
        if ((dirtyFlags & 0x10803L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sessionTypeView, nextSessionType);
        }
        if ((dirtyFlags & 0x10009L) != 0) {
            this.sessionTypeView.setVisibility(sessionTypeVisibility);
        }
        if ((dirtyFlags & 0x11003L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sessionDistanceView, nextSessionDistance);
        }
        if ((dirtyFlags & 0x10011L) != 0) {
            this.sessionDistanceView.setVisibility(sessionDistanceVisibility);
        }
        if ((dirtyFlags & 0x10021L) != 0) {
            this.sessionDetailsView.setVisibility(sessionDetailsVisibility);
        }
        if ((dirtyFlags & 0x18003L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cooldownText, nextSessionCooldown);
        }
        // Label and text share one visibility value, so they always show or hide together.
        if ((dirtyFlags & 0x10101L) != 0) {
            this.cooldownLabel.setVisibility(cooldownVisibility);
            this.cooldownText.setVisibility(cooldownVisibility);
        }
        if ((dirtyFlags & 0x14003L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mainText, nextSessionSession);
        }
        if ((dirtyFlags & 0x10081L) != 0) {
            this.mainLabel.setVisibility(mainVisibility);
            this.mainText.setVisibility(mainVisibility);
        }
        if ((dirtyFlags & 0x12003L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.warmupText, nextSessionWarmup);
        }
        if ((dirtyFlags & 0x10041L) != 0) {
            this.warmupLabel.setVisibility(warmupVisibility);
            this.warmupText.setVisibility(warmupVisibility);
        }
    }
    /* flag mapping
        flag 0 (0x1L): home
        flag 1 (0x2L): home.nextSession
        flag 2 (0x4L): home.sessionVisible
        flag 3 (0x8L): home.showSessionType
        flag 4 (0x10L): home.showSessionDistance
        flag 5 (0x20L): home.showSessionDetails
        flag 6 (0x40L): home.showWarmup
        flag 7 (0x80L): home.showMain
        flag 8 (0x100L): home.showCooldown
        flag 9 (0x200L): nextSession.name
        flag 10 (0x400L): nextSession.dateFormatted
        flag 11 (0x800L): nextSession.type
        flag 12 (0x1000L): nextSession.distance
        flag 13 (0x2000L): nextSession.warmup
        flag 14 (0x4000L): nextSession.session
        flag 15 (0x8000L): nextSession.cooldown
        flag 16 (0x10000L): everything
    flag mapping end*/
}
