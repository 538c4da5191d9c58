/*
 * Maps the copy-race layout's views into sixteen slots and shows seven properties of one Race.
 * setRace and the race's property callbacks only set bits in mDirtyFlags. executeBindings
 * snapshots and clears those bits, then reads and writes each property only when its own bit, the
 * race bit 0x1 or the invalidate-all bit 0x100 is present. A single property change therefore
 * costs one getter and one setText, while a new race or the first pass refreshes all seven views.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.welreren.running.R;

/**
 * Binds seven Race properties to seven text views. Each view is refreshed only when its own bit,
 * the race bit or invalidate-all is set.
 */
public class CopyRaceBinding extends CopyRaceBindingBase  {

    /**
     * Only slots 8 to 15 are listed. Slots 0 to 7 (the coordinator and the seven bound text views)
     * are not, and all slots must match the casts below.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Bound text views take slots 1 to 7 (name 1, date 2, distance 3, type 4, target 5,
        // details 6, dbId 7). Each section listed here sits eight slots above its text, so the
        // name section is 9.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.edit_race_name_section, 9);
        sViewsWithIds.put(R.id.edit_race_date_section, 10);
        sViewsWithIds.put(R.id.edit_race_distance_section, 11);
        sViewsWithIds.put(R.id.edit_race_type_section, 12);
        sViewsWithIds.put(R.id.edit_race_target_section, 13);
        sViewsWithIds.put(R.id.edit_race_details_section, 14);
        sViewsWithIds.put(R.id.fab, 15);
    }

    public CopyRaceBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 16 slots, for indices 0 to 15.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sViewsWithIds));
    }
    private CopyRaceBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order is the base constructor's, text then section for each property, so
        // the slot numbers jump around. Local field count 1 covers the race at local field 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[15]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.appcompat.widget.Toolbar) bindings[8]
            );
        // Clears the tags on the bound views and the coordinator after mapping, which used them to
        // find those slots.
        this.dateText.setTag(null);
        this.detailsText.setTag(null);
        this.distanceText.setTag(null);
        this.nameText.setTag(null);
        this.targetText.setTag(null);
        this.typeText.setTag(null);
        this.dbIdText.setTag(null);
        this.coordinator.setTag(null);
        // Lets the library find this binding from the root view.
        root.setTag(R.id.dataBinding, this);
        // mark everything dirty so the first binding pass runs
        synchronized(this) {
                // Leaves bit 8 only. Every mask in executeBindings() includes 0x100, so the first pass fills all
                // seven views.
                mDirtyFlags = 0x100L;
        }
        // Schedules the first pass instead of binding inside the constructor; the views stay
        // unfilled until it runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from construction until the first pass, because the constructor leaves
        // 0x100 set.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setRace(com.welreren.running.model.Race Race) {
        // Moves the race listener to this race, so its property changes reach onFieldChange as
        // local field 0.
        updateRegistration(0, Race);
        // updateRegistration(0, ...) runs before the race is stored. Setting 0x1 alone re-reads all seven
        // properties, because every mask includes it.
        this.race = Race;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding object, separately from the race's own property
        // callbacks.
        notifyPropertyChanged(20);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The object is the race registered at local field 0 by setRace. Other ids are never
        // registered and return false.
        switch (localFieldId) {
            case 0 :
                return onChangeRace((com.welreren.running.model.Race) object, fieldId);
        }
        return false;
    }
    /**
     * Each known field id sets exactly one bit. Field id 0 sets the same bit as replacing the
     * race, and unknown ids return false without setting anything.
     */
    private boolean onChangeRace(com.welreren.running.model.Race Race, int fieldId) {
        // 0: any property changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // name
        else if (fieldId == 13) {
            // A name change sets 0x2, which later matches only mask 0x103, so only nameText is
            // rewritten.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // dateFormatted
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // distance
        else if (fieldId == 11) {
            // A distance change sets 0x8, which meets only mask 0x109 and leaves the other six
            // views alone.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // type
        else if (fieldId == 42) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // time
        else if (fieldId == 39) {
            // A time change sets 0x20: 0x20 & 0x121 = 0x20, but 0x20 & 0x105 = 0, so only
            // targetText is touched.
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // details
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // dbId
        else if (fieldId == 8) {
            // dbId maps to the top property bit 0x80, which only mask 0x181 contains.
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // Returning false tells the library nothing changed here, so no rebind is requested.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means bits set during the pass survive for the next pass.
            mDirtyFlags = 0;
        }
        // Reads the field once, so every getter in this pass goes to the same race.
        com.welreren.running.model.Race race = this.race;
        java.lang.String raceDateFormatted = null;
        java.lang.String raceType = null;
        java.lang.String raceDetails = null;
        java.lang.String raceTime = null;
        java.lang.String raceDbId = null;
        java.lang.String raceName = null;
        java.lang.String raceDistance = null;

        // 0x1ff covers bits 0 to 8, all nine flags, so an empty snapshot skips every read.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Each mask is 0x100 | 0x1 | the property's own bit; for example, 0x105 = 0x100 + 0x4
            // (dateFormatted) + 0x1.
            if (((dirtyFlags & 0x105L) != 0)) {
                    // With a null race every value stays null, and null is what is handed on for
                    // each view.
                    if (race != null) {
                        // read race.dateFormatted
                        raceDateFormatted = race.getDateFormatted();
                    }
            }
            // The masks follow the flag list: type 0x10 gives 0x111, details 0x40 gives 0x141,
            // dbId 0x80 gives 0x181, name 0x2 gives 0x103, and distance 0x8 gives 0x109.
            if (((dirtyFlags & 0x111L) != 0)) {
                    if (race != null) {
                        // read race.type
                        raceType = race.getType();
                    }
            }
            // Details share the race bit with every other mask, so a new race rereads details
            // along with the rest.
            if (((dirtyFlags & 0x141L) != 0)) {
                    if (race != null) {
                        // read race.details
                        raceDetails = race.getDetails();
                    }
            }
            // race.time feeds targetText; its mask is 0x121 because time is bit 0x20.
            if (((dirtyFlags & 0x121L) != 0)) {
                    if (race != null) {
                        // read race.time
                        raceTime = race.getTime();
                    }
            }
            if (((dirtyFlags & 0x181L) != 0)) {
                    if (race != null) {
                        // read race.dbId
                        raceDbId = race.getDbId();
                    }
            }
            if (((dirtyFlags & 0x103L) != 0)) {
                    if (race != null) {
                        // read race.name
                        raceName = race.getName();
                    }
            }
            // When several bits are set, each matching property is read in the same pass. With
            // 0x0a, both name (0x0a & 0x103 = 0x02) and distance (0x0a & 0x109 = 0x08) are reread.
            if (((dirtyFlags & 0x109L) != 0)) {
                    if (race != null) {
                        // read race.distance
                        raceDistance = race.getDistance();
                    }
            }
        }
        // Each write uses the same mask as its read, so a view is written only with a value read
        // in this pass.
        if ((dirtyFlags & 0x105L) != 0) {
            // A first pass with only 0x100 passes every write test, so all seven views are set, to
            // null if no race was given.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, raceDateFormatted);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailsText, raceDetails);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.distanceText, raceDistance);
        }
        if ((dirtyFlags & 0x103L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, raceName);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.targetText, raceTime);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.typeText, raceType);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dbIdText, raceDbId);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): race
        flag 1 (0x2L): race.name
        flag 2 (0x4L): race.dateFormatted
        flag 3 (0x8L): race.distance
        flag 4 (0x10L): race.type
        flag 5 (0x20L): race.time
        flag 6 (0x40L): race.details
        flag 7 (0x80L): race.dbId
        flag 8 (0x100L): invalidate all
    flag mapping end*/
}
