/*
 * Binds the race edit screen to a Race object, keeping seven text views in step with the race's
 * name, date, distance, type, time, details and dbId. The constructor fills 18 view slots, hands
 * them to the base class and schedules a full first bind. setRace registers a listener on the
 * race. onChangeRace turns each property notification into its own bit in dirtyFlags, and
 * executeBindings tests each text view against a mask of its own bit, the whole-race bit and the
 * initial-bind bit. As a result, a single property change re-reads and rewrites only its matching
 * view.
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

public class RaceEditBinding extends RaceEditBindingBase {

    /**
     * View id to slot table for mapBindings. Slots 0 to 7 are not listed: they hold the root
     * layout and the seven text views, all located by tag.
     */
    public static final SparseIntArray viewsWithIds;
    /**
     * Nine bits: 0x1 is a new or wholly changed race, 0x2 to 0x80 are one bit per race property,
     * and 0x100 is the initial bind. The constructor replaces the -1 start value with 0x100.
     */
    public long dirtyFlags = -1;

    public final LinearLayout rootLayout;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.toolbar, 8);
        viewsWithIds.put(R.id.edit_race_name_section, 9);
        viewsWithIds.put(R.id.edit_race_date_section, 10);
        viewsWithIds.put(R.id.edit_race_distance_section, 11);
        viewsWithIds.put(R.id.edit_race_type_section, 12);
        viewsWithIds.put(R.id.edit_race_target_section, 13);
        viewsWithIds.put(R.id.edit_race_details_section, 14);
        viewsWithIds.put(R.id.fab, 15);
        viewsWithIds.put(R.id.fab_complete, 16);
        viewsWithIds.put(R.id.fab_delete, 17);
    }

    public RaceEditBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 18 slots cover indexes 0 through 17, the highest being fab_delete.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, viewsWithIds));
    }

    private RaceEditBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (TextView) bindings[2]
                , (LinearLayout) bindings[10]
                , (TextView) bindings[6]
                , (LinearLayout) bindings[14]
                , (TextView) bindings[3]
                , (LinearLayout) bindings[11]
                , (TextView) bindings[1]
                , (LinearLayout) bindings[9]
                , (TextView) bindings[5]
                , (LinearLayout) bindings[13]
                , (TextView) bindings[4]
                , (LinearLayout) bindings[12]
                , (TextView) bindings[7]
                , (FloatingActionButton) bindings[15]
                , (FloatingActionButton) bindings[16]
                , (FloatingActionButton) bindings[17]
                , (Toolbar) bindings[8]
        );
        // Each tag-located view has its binding tag cleared after capture, and then the root
        // registers this binding so the library can find it.
        this.dateText.setTag(null);
        this.detailsText.setTag(null);
        this.distanceText.setTag(null);
        this.nameText.setTag(null);
        this.timeText.setTag(null);
        this.typeText.setTag(null);
        this.dbIdText.setTag(null);
        // Slot 0 is the root layout, which is not passed to the base constructor and so is kept
        // here.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // Every mask in executeBindings includes 0x100, so the first pass reads and writes all
            // seven text views.
            this.dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 exists, since the base class was given a local field count of 1.
                return onChangeRace((com.welreren.running.model.Race) object, fieldId);
        }
        return false;
    }
    // fieldId is a generated BR property id
    private boolean onChangeRace(com.welreren.running.model.Race Race, int fieldId) {
        // Property id 0 means every race property changed, so it sets 0x1, the bit that every mask
        // contains.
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
        else if (fieldId == 11) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 42) {
            synchronized (this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 39) {
            synchronized (this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized (this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized (this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        // An unknown property id sets no bit and returns false, so no rebind is scheduled.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy-and-clear under the lock keeps changes that arrive during the view update for
            // the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String raceTime = null;
        java.lang.String raceDate = null;
        java.lang.String raceDistance = null;
        java.lang.String raceName = null;
        com.welreren.running.model.Race raceValue = race;
        java.lang.String raceType = null;
        java.lang.String raceDetails = null;
        java.lang.String raceDbId = null;

        // 0x1ff is the union of all nine bits; when none is set, nothing is read.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Each inner mask is 0x100 | 0x1 | the property's own bit, for example 0x105 for the
            // date with bit 0x4. After a type-only change (dirtyFlags 0x10), 0x10 & 0x105 is 0 and
            // the date is skipped, while 0x10 & 0x111 is 0x10, so only the type is read.
            if ((dirtyFlags & 0x105L) != 0) {

                    if (raceValue != null) {
                        // read race.dateFormatted
                        raceDate = raceValue.getDateFormatted();
                    }
            }


            if ((dirtyFlags & 0x111L) != 0) {

                    if (raceValue != null) {
                        // read race.type
                        raceType = raceValue.getType();
                    }
            }


            if ((dirtyFlags & 0x141L) != 0) {

                    if (raceValue != null) {
                        // read race.details
                        raceDetails = raceValue.getDetails();
                    }
            }


            if ((dirtyFlags & 0x181L) != 0) {

                    if (raceValue != null) {
                        // read race.dbId
                        raceDbId = raceValue.getDbId();
                    }
            }


            if ((dirtyFlags & 0x103L) != 0) {

                    if (raceValue != null) {
                        // read race.name
                        raceName = raceValue.getName();
                    }
            }


            if ((dirtyFlags & 0x109L) != 0) {

                    if (raceValue != null) {
                        // read race.distance
                        raceDistance = raceValue.getDistance();
                    }
            }


            if ((dirtyFlags & 0x121L) != 0) {

                    if (raceValue != null) {
                        // read race.time
                        raceTime = raceValue.getTime();
                    }
            }
        }
        // The writes use the same masks as the reads, so a view is written only when its value was
        // just read. A local left null is written only when race itself is null, and then the view
        // shows no text.
        if ((dirtyFlags & 0x105L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, raceDate);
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
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, raceTime);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.typeText, raceType);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dbIdText, raceDbId);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // The result stays true from the moment any bit is set until executeBindings clears the
        // flags.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setRace(com.welreren.running.model.Race Race) {
        // Slot 0 is the localFieldId that onFieldChange() routes to onChangeRace.
        updateRegistration(0, Race);
        this.race = Race;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }
}
