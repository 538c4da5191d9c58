/*
 * Wires the edit-completed-session layout to a Session. The constructor finds the views by index
 * and schedules a first pass. onFieldChange turns each Session property change into a dirty bit.
 * executeBindings reads and clears those bits and writes null into each text view whose mask is
 * hit. The dirty bits in mDirtyFlags are the only state these methods share, and the methods read
 * and write them under the lock on this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welreren.running.R;
import com.welreren.running.model.Session;

public class EditCompletedSessionBinding extends EditCompletedSessionBindingBase {

    /**
     * Maps each layout id to its slot in the bindings array; slots 9 to 18 hold the seven section
     * layouts and three buttons, which have no bound text.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.edit_session_name_section, 9);
        viewIds.put(R.id.edit_session_date_section, 10);
        viewIds.put(R.id.edit_session_type_section, 11);
        viewIds.put(R.id.edit_session_warmup_section, 12);
        viewIds.put(R.id.edit_session_main_section, 13);
        viewIds.put(R.id.edit_session_cooldown_section, 14);
        viewIds.put(R.id.edit_session_distance_section, 15);
        viewIds.put(R.id.fab, 16);
        viewIds.put(R.id.fab_complete, 17);
        viewIds.put(R.id.fab_delete, 18);
    }
    // views
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;

    public EditCompletedSessionBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 19 covers slots 0 to 18: the root at 0, the eight bound text views at 1 to 8, and
        // the ten views in viewIds at 9 to 18.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, viewIds));
    }
    private EditCompletedSessionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed objects, which matches the single local field id 0 that
        // onFieldChange handles.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[12]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[16]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[17]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[18]
            );
        // Clears the tags that mapBindings used to find the bound views.
        this.cooldownText.setTag(null);
        this.dateText.setTag(null);
        this.distanceText.setTag(null);
        this.sessionText.setTag(null);
        this.nameText.setTag(null);
        this.typeText.setTag(null);
        this.dbIdText.setTag(null);
        this.warmupText.setTag(null);
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on its root view so it can be looked up from that view later.
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // Only the initial flag 0x200 is set. Every mask in executeBindings contains it, so
            // the first pass clears all eight text views even before a session is observed.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Only local id 0, the observed Session, is handled; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeSession((Session) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSession(Session Session, int fieldId) {
        // This uses the same field ids as EditTemplateBinding plus id 7 for date. Date takes bit
        // 0x4, so type and every later property sit one bit higher, e.g. dbId at 0x100 instead of
        // 0x80. Unlisted ids return false.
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
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 42) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means a change that arrives during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // the bound texts are cleared; no session values are read here
        if ((dirtyFlags & 0x241L) != 0) {

            // Each mask is 0x200, plus 0x1 for the whole session, plus the text's own property
            // bit. For cooldown that is 0x200 + 0x40 + 0x1 = 0x241, so field id 2 clears only
            // cooldownText, while field id 0 clears all eight texts.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cooldownText, null);
        }
        if ((dirtyFlags & 0x205L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, null);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.distanceText, null);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sessionText, null);
        }
        if ((dirtyFlags & 0x203L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, null);
        }
        if ((dirtyFlags & 0x209L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.typeText, null);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dbIdText, null);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.warmupText, null);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): session
        flag 1 (0x2L): session.name
        flag 2 (0x4L): session.date
        flag 3 (0x8L): session.type
        flag 4 (0x10L): session.warmup
        flag 5 (0x20L): session.session
        flag 6 (0x40L): session.cooldown
        flag 7 (0x80L): session.distance
        flag 8 (0x100L): session.dbId
        flag 9 (0x200L): null
    flag mapping end*/
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial 0x200 before the first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

}
