package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.card.MaterialCardView;

/**
 * Binds a Home model, plus its nextRace and nextSession, to the home screen views. Every pending
 * change is kept as one bit in the 64-bit mDirtyFlags, so executeBindings() rewrites only the views whose bits
 * are set.
 */
public class HomeBinding extends HomeBindingBase {

    /**
     * Maps layout view ids to slots 27 through 38 of the array that mapBindings fills; these views
     * are located by id alone, while slots 0 to 26 hold the views whose tags the constructor later
     * resets.
     */
    public static final SparseIntArray VIEW_ID_MAP;

    static {
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(com.welreren.running.R.id.calendarContainer, 27);
        VIEW_ID_MAP.put(com.welreren.running.R.id.ScrollViewID, 28);
        VIEW_ID_MAP.put(com.welreren.running.R.id.new_session_button, 29);
        VIEW_ID_MAP.put(com.welreren.running.R.id.new_race_button, 30);
        VIEW_ID_MAP.put(com.welreren.running.R.id.setup_profile_card, 31);
        VIEW_ID_MAP.put(com.welreren.running.R.id.setup_profile, 32);
        VIEW_ID_MAP.put(com.welreren.running.R.id.setup_preferences, 33);
        VIEW_ID_MAP.put(com.welreren.running.R.id.new_plan_card, 34);
        VIEW_ID_MAP.put(com.welreren.running.R.id.new_plan, 35);
        VIEW_ID_MAP.put(com.welreren.running.R.id.next_race_layout, 36);
        VIEW_ID_MAP.put(com.welreren.running.R.id.next_session_layout, 37);
        VIEW_ID_MAP.put(com.welreren.running.R.id.sessionDetailsLayout, 38);
    }

    public final CoordinatorLayout coordinatorLayout;
    public final TextView todaysRun;
    public final TextView countdown;
    public final TextView countdownUnit;
    public final View detailsDivider;
    public final LinearLayout detailsLayout;
    public final TextView details;
    public final MaterialCardView sessionCard;
    public final TextView sessionName;
    public final TextView sessionDate;
    public final TextView sessionType;
    public final TextView sessionDistance;
    public final TextView thisWeekTotal;
    public final View sessionDetailsDivider;
    public final TextView nextWeekTotal;
    public final MaterialCardView raceCard;
    public final TextView raceName;
    public final TextView raceDate;
    /**
     * Only bits 0 to 33 are tested: bits 0, 1 and 2 mark the nextRace, home and nextSession
     * objects as replaced, 3 to 9 single Race fields, 10 to 25 single Home fields, 26 to 32 single
     * Session fields, and 33 the first full pass. The -1 start value is overwritten by the
     * constructor before any pass runs. Every read and write of this field happens inside
     * synchronized(this).
     */
    public long mDirtyFlags = -1L;

    /**
     * mapBindings walks root and fills a 39-slot array, indices 0 to 38, using VIEW_ID_MAP for the
     * id-located views; the private constructor then casts each slot to its field.
     */
    public HomeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 39, VIEW_ID_MAP));
    }

    // The views are mapped once and handed over, since the mapping has to happen before the super call.
    private HomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the count of observable slots, 0 nextRace, 1 home and 2 nextSession, that
        // updateRegistration and onFieldChange use. Each slot index passed below must match the
        // layout and VIEW_ID_MAP, since a view of another class in that slot makes the cast throw
        // ClassCastException.
        super(bindingComponent, root, 3,
                (ScrollView) bindings[28],
                (LinearLayout) bindings[27],
                (TextView) bindings[35],
                (MaterialCardView) bindings[34],
                (LinearLayout) bindings[30],
                (LinearLayout) bindings[29],
                (LinearLayout) bindings[36],
                (LinearLayout) bindings[37],
                (TextView) bindings[8],
                (TextView) bindings[9],
                (TextView) bindings[26],
                (TextView) bindings[25],
                (GridLayout) bindings[38],
                (TextView) bindings[24],
                (TextView) bindings[23],
                (TextView) bindings[22],
                (TextView) bindings[21],
                (TextView) bindings[33],
                (MaterialCardView) bindings[4],
                (TextView) bindings[32],
                (MaterialCardView) bindings[31]
        );
        // Each view taken from slots 0 to 26, and each base-class view used by executeBindings,
        // has its tag reset to null right after capture, so no tag left from view mapping stays on
        // it.
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.todaysRun = (TextView) bindings[1];
        this.todaysRun.setTag(null);
        this.countdown = (TextView) bindings[10];
        this.countdown.setTag(null);
        this.countdownUnit = (TextView) bindings[11];
        this.countdownUnit.setTag(null);
        this.detailsDivider = (View) bindings[12];
        this.detailsDivider.setTag(null);
        this.detailsLayout = (LinearLayout) bindings[13];
        this.detailsLayout.setTag(null);
        this.details = (TextView) bindings[14];
        this.details.setTag(null);
        this.sessionCard = (MaterialCardView) bindings[15];
        this.sessionCard.setTag(null);
        this.sessionName = (TextView) bindings[16];
        this.sessionName.setTag(null);
        this.sessionDate = (TextView) bindings[17];
        this.sessionDate.setTag(null);
        this.sessionType = (TextView) bindings[18];
        this.sessionType.setTag(null);
        this.sessionDistance = (TextView) bindings[19];
        this.sessionDistance.setTag(null);
        this.thisWeekTotal = (TextView) bindings[2];
        this.thisWeekTotal.setTag(null);
        this.sessionDetailsDivider = (View) bindings[20];
        this.sessionDetailsDivider.setTag(null);
        this.nextWeekTotal = (TextView) bindings[3];
        this.nextWeekTotal.setTag(null);
        this.raceCard = (MaterialCardView) bindings[5];
        this.raceCard.setTag(null);
        this.raceName = (TextView) bindings[6];
        this.raceName.setTag(null);
        this.raceDate = (TextView) bindings[7];
        this.raceDate.setTag(null);
        this.raceDescriptionText.setTag(null);
        this.displayTimeText.setTag(null);
        this.cooldownText.setTag(null);
        this.cooldownLabel.setTag(null);
        this.sessionDescriptionText.setTag(null);
        this.mainLabel.setTag(null);
        this.warmupText.setTag(null);
        this.warmupLabel.setTag(null);
        this.preferencesLayout.setTag(null);
        // Storing this binding under R.id.dataBinding on the root lets the binding be found again
        // from the root view.
        root.setTag(com.welreren.running.R.id.dataBinding, this);
        synchronized (this) {
            // Only bit 33 is set here. Every mask in executeBindings() includes 0x200000000, so the first pass
            // reads and writes every value even before a home is set, with all reads falling back
            // to their defaults.
            mDirtyFlags = 0x200000000L;
        }
        // requestRebind schedules executeBindings instead of running it here, so setHome can still
        // be called before the first pass reads home.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the initial 0x200000000, so a fresh binding
            // reports pending work until its first executeBindings pass clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared in one locked step. A change that arrives while this
        // pass runs sets new bits in mDirtyFlags and is handled by the next pass rather than being
        // lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The locals start at null or 0. When home, nextRace or nextSession is null, the reads
        // below are skipped, so texts are set to null and visibilities to 0, which is
        // View.VISIBLE.
        String homeNextWeekTotal = null;
        java.lang.String raceDescription = null;
        int homeRaceVisible = 0;
        int homeShowDetails = 0;
        java.lang.String raceDisplayTime = null;
        java.lang.String raceDate = null;
        int homeShowPreferences = 0;
        java.lang.String homeTodaysRun = null;
        int homeShowWarmup = 0;
        java.lang.String raceName = null;
        java.lang.String raceCountdown = null;
        java.lang.String raceDetails = null;
        int homeShowDescription = 0;
        int homeShowTarget = 0;
        int homeShowMain = 0;
        int homeShowSessionType = 0;
        int homeShowSessionDistance = 0;
        com.welreren.running.model.Session nextSession = null;
        // home is read once into a local, so every read in this pass goes through the same Home
        // reference.
        com.welreren.running.model.Home home = this.home;
        java.lang.String sessionSession = null;
        java.lang.String sessionDistance = null;
        int homeSessionVisible = 0;
        java.lang.String sessionDate = null;
        java.lang.String sessionWarmup = null;
        int homeShowSessionDetails = 0;
        int homeShowCooldown = 0;
        java.lang.String homeThisWeekTotal = null;
        com.welreren.running.model.Race nextRace = null;
        java.lang.String sessionCooldown = null;
        int homeTodaysRunColor = 0;
        java.lang.String raceUnit = null;
        java.lang.String sessionType = null;
        java.lang.String sessionName = null;
        // 0x3ffffffff covers bits 0 to 33, which is every bit the change handlers and the
        // constructor set, so any pending change enters the read phase.
        if ((dirtyFlags & 0x3ffffffffL) != 0) {
            // Each read is guarded by its own bit ORed with 0x2 for a replaced home and
            // 0x200000000 for the first pass. For example nextWeekTotal is bit 13, 0x2000, giving
            // 0x200002002.
            if ((dirtyFlags & 0x200002002L) != 0) {
                if (home != null) {
                    // read home.nextWeekTotal
                    homeNextWeekTotal = home.getNextWeekTotal();
                }
            }
            if ((dirtyFlags & 0x200008002L) != 0) {
                if (home != null) {
                    // read home.raceVisible
                    homeRaceVisible = home.getRaceVisible();
                }
            }
            if ((dirtyFlags & 0x200040002L) != 0) {
                if (home != null) {
                    // read home.showDetails
                    homeShowDetails = home.getShowDetails();
                }
            }
            // 0x2000003fb is bits 0, 1, 3 to 9 and 33. nextRace is re-read, and its listener slot
            // refreshed, when home is replaced, when the Race object is replaced, or when any
            // single Race field changes, because each field read below goes through it.
            if ((dirtyFlags & 0x2000003fbL) != 0) {
                        if (home != null) {
                            // read home.nextRace
                            nextRace = home.getNextRace();
                        }
                    // Index 0 is the slot that onFieldChange() routes to onChangeHomeNextRace. This call runs
                    // even when nextRace is null.
                    updateRegistration(0, nextRace);


                    // Race field masks add bits 0 and 1 to the field's own bit. Trace: a Race name
                    // change arrives as onFieldChange(0, race, 13) and sets 0x8. The block mask
                    // 0x2000003fb matches, so nextRace is read again. Of the field masks only
                    // 0x20000000b (bits 0, 1 and 3) matches, so later only raceName.setText runs.
                    if ((dirtyFlags & 0x200000023L) != 0) {
                        if (nextRace != null) {
                            // read home.nextRace.raceDescription
                            raceDescription = nextRace.getRaceDescription();
                        }
                    }
                    if ((dirtyFlags & 0x200000103L) != 0) {
                        if (nextRace != null) {
                            // read home.nextRace.countdownUnit
                            raceUnit = nextRace.getCountdownUnit();
                        }
                    }
                    if ((dirtyFlags & 0x200000013L) != 0) {
                        if (nextRace != null) {
                            // read home.nextRace.dateFormatted
                            raceDate = nextRace.getDateFormatted();
                        }
                    }
                    if ((dirtyFlags & 0x200000043L) != 0) {
                        if (nextRace != null) {
                            // read home.nextRace.displayTime
                            raceDisplayTime = nextRace.getDisplayTime();
                        }
                    }
                    // details is bit 9, 0x200, the highest Race field bit, which is why the block
                    // mask above ends at 0x3fb.
                    if ((dirtyFlags & 0x200000203L) != 0) {
                        if (nextRace != null) {
                            // read home.nextRace.details
                            raceDetails = nextRace.getDetails();
                        }
                    }
                    if ((dirtyFlags & 0x200000083L) != 0) {
                        if (nextRace != null) {
                            // read home.nextRace.countdown
                            raceCountdown = nextRace.getCountdown();
                        }
                    }
                    if ((dirtyFlags & 0x20000000bL) != 0) {
                        if (nextRace != null) {
                            // read home.nextRace.name
                            raceName = nextRace.getName();
                        }
                    }
                }
            // Home field masks carry bit 1 but not bit 0 or 2, so replacing nextRace or
            // nextSession does not re-read these Home values.
            if ((dirtyFlags & 0x200004002L) != 0) {
                if (home != null) {
                    // read home.showPreferences
                    homeShowPreferences = home.getShowPreferences();
                }
            }
            if ((dirtyFlags & 0x200000802L) != 0) {
                if (home != null) {
                    // read home.todaysRun
                    homeTodaysRun = home.getTodaysRun();
                }
            }
            if ((dirtyFlags & 0x200800002L) != 0) {
                if (home != null) {
                    // read home.showWarmup
                    homeShowWarmup = home.getShowWarmup();
                }
            }
            if ((dirtyFlags & 0x200010002L) != 0) {
                if (home != null) {
                    // read home.showDescription
                    homeShowDescription = home.getShowDescription();
                }
            }
            if ((dirtyFlags & 0x200020002L) != 0) {
                if (home != null) {
                    // read home.showTarget
                    homeShowTarget = home.getShowTarget();
                }
            }
            if ((dirtyFlags & 0x201000002L) != 0) {
                if (home != null) {
                    // read home.showMain
                    homeShowMain = home.getShowMain();
                }
            }
            if ((dirtyFlags & 0x200100002L) != 0) {
                if (home != null) {
                    // read home.showSessionType
                    homeShowSessionType = home.getShowSessionType();
                }
            }
            if ((dirtyFlags & 0x200200002L) != 0) {
                if (home != null) {
                    // read home.showSessionDistance
                    homeShowSessionDistance = home.getShowSessionDistance();
                }
            }
            // 0x3fc000006 is bits 1, 2 and 26 to 33, the Session counterpart of the nextRace
            // block. No Race bit is in it, so a Race change never re-reads nextSession or its
            // fields.
            if ((dirtyFlags & 0x3fc000006L) != 0) {
                        if (home != null) {
                            // read home.nextSession
                            nextSession = home.getNextSession();
                        }
                    // Index 2 is the slot that onFieldChange() routes to onChangeHomeNextSession.
                    updateRegistration(2, nextSession);


                    // Session field masks add bits 1 and 2 to the field's bit. For example session
                    // is bit 31, 0x80000000, giving 0x280000006.
                    if ((dirtyFlags & 0x280000006L) != 0) {
                        if (nextSession != null) {
                            // read home.nextSession.session
                            sessionSession = nextSession.getSession();
                        }
                    }
                    // cooldown is bit 32, 0x100000000, so its mask 0x300000006 needs a long and
                    // would not fit in an int.
                    if ((dirtyFlags & 0x300000006L) != 0) {
                        if (nextSession != null) {
                            // read home.nextSession.cooldown
                            sessionCooldown = nextSession.getCooldown();
                        }
                    }
                    if ((dirtyFlags & 0x210000006L) != 0) {
                        if (nextSession != null) {
                            // read home.nextSession.type
                            sessionType = nextSession.getType();
                        }
                    }
                    if ((dirtyFlags & 0x220000006L) != 0) {
                        if (nextSession != null) {
                            // read home.nextSession.distance
                            sessionDistance = nextSession.getDistance();
                        }
                    }
                    if ((dirtyFlags & 0x208000006L) != 0) {
                        if (nextSession != null) {
                            // read home.nextSession.dateFormatted
                            sessionDate = nextSession.getDateFormatted();
                        }
                    }
                    if ((dirtyFlags & 0x240000006L) != 0) {
                        if (nextSession != null) {
                            // read home.nextSession.warmup
                            sessionWarmup = nextSession.getWarmup();
                        }
                    }
                    if ((dirtyFlags & 0x204000006L) != 0) {
                        if (nextSession != null) {
                            // read home.nextSession.name
                            sessionName = nextSession.getName();
                        }
                    }
                }
            // The Home visibility getters return ints that go straight to setVisibility below, so
            // they must hold View.VISIBLE, View.INVISIBLE or View.GONE.
            if ((dirtyFlags & 0x200080002L) != 0) {
                if (home != null) {
                    // read home.sessionVisible
                    homeSessionVisible = home.getSessionVisible();
                }
            }
            if ((dirtyFlags & 0x200400002L) != 0) {
                if (home != null) {
                    // read home.showSessionDetails
                    homeShowSessionDetails = home.getShowSessionDetails();
                }
            }
            if ((dirtyFlags & 0x202000002L) != 0) {
                if (home != null) {
                    // read home.showCooldown
                    homeShowCooldown = home.getShowCooldown();
                }
            }
            if ((dirtyFlags & 0x200000402L) != 0) {
                if (home != null) {
                    // read home.todaysRunColor
                    homeTodaysRunColor = home.getTodaysRunColor();
                }
            }
            if ((dirtyFlags & 0x200001002L) != 0) {
                if (home != null) {
                    // read home.thisWeekTotal
                    homeThisWeekTotal = home.getThisWeekTotal();
                }
            }
        }
        // Each write reuses its read's mask, so a view is touched only when its value was read in
        // this pass. todaysRun is written twice, color on bit 10 and text on bit 11, so either one
        // can change without the other.
        if ((dirtyFlags & 0x200000402L) != 0) {
            this.todaysRun.setTextColor(homeTodaysRunColor);
        }
        if ((dirtyFlags & 0x200000802L) != 0) {
            TextViewBindingAdapter.setText(this.todaysRun, homeTodaysRun);
        }
        if ((dirtyFlags & 0x200000083L) != 0) {
            TextViewBindingAdapter.setText(this.countdown, raceCountdown);
        }
        if ((dirtyFlags & 0x200000103L) != 0) {
            TextViewBindingAdapter.setText(this.countdownUnit, raceUnit);
        }
        // detailsDivider and detailsLayout both take showDetails, so they are always shown or
        // hidden together.
        if ((dirtyFlags & 0x200040002L) != 0) {
            this.detailsDivider.setVisibility(homeShowDetails);
            this.detailsLayout.setVisibility(homeShowDetails);
        }
        if ((dirtyFlags & 0x200000203L) != 0) {
            TextViewBindingAdapter.setText(this.details, raceDetails);
        }
        if ((dirtyFlags & 0x200080002L) != 0) {
            this.sessionCard.setVisibility(homeSessionVisible);
        }
        if ((dirtyFlags & 0x204000006L) != 0) {
            TextViewBindingAdapter.setText(this.sessionName, sessionName);
        }
        if ((dirtyFlags & 0x208000006L) != 0) {
            TextViewBindingAdapter.setText(this.sessionDate, sessionDate);
        }
        // sessionType takes its text from the Session type bit 28 and its visibility from the Home
        // showSessionType bit 20. A change to one of them leaves the other property of the view as
        // it is.
        if ((dirtyFlags & 0x210000006L) != 0) {
            TextViewBindingAdapter.setText(this.sessionType, sessionType);
        }
        if ((dirtyFlags & 0x200100002L) != 0) {
            this.sessionType.setVisibility(homeShowSessionType);
        }
        if ((dirtyFlags & 0x220000006L) != 0) {
            TextViewBindingAdapter.setText(this.sessionDistance, sessionDistance);
        }
        if ((dirtyFlags & 0x200200002L) != 0) {
            this.sessionDistance.setVisibility(homeShowSessionDistance);
        }
        // thisWeekTotal and nextWeekTotal are plain Home strings on bits 12 and 13, and do not
        // depend on nextRace or nextSession.
        if ((dirtyFlags & 0x200001002L) != 0) {
            TextViewBindingAdapter.setText(this.thisWeekTotal, homeThisWeekTotal);
        }
        if ((dirtyFlags & 0x200400002L) != 0) {
            this.sessionDetailsDivider.setVisibility(homeShowSessionDetails);
        }
        if ((dirtyFlags & 0x200002002L) != 0) {
            TextViewBindingAdapter.setText(this.nextWeekTotal, homeNextWeekTotal);
        }
        if ((dirtyFlags & 0x200008002L) != 0) {
            this.raceCard.setVisibility(homeRaceVisible);
        }
        if ((dirtyFlags & 0x20000000bL) != 0) {
            TextViewBindingAdapter.setText(this.raceName, raceName);
        }
        if ((dirtyFlags & 0x200000013L) != 0) {
            TextViewBindingAdapter.setText(this.raceDate, raceDate);
        }
        // raceDescriptionText and displayTimeText take their text from Race fields but their
        // visibility from Home flags, showDescription and showTarget.
        if ((dirtyFlags & 0x200000023L) != 0) {
            TextViewBindingAdapter.setText(this.raceDescriptionText, raceDescription);
        }
        if ((dirtyFlags & 0x200010002L) != 0) {
            this.raceDescriptionText.setVisibility(homeShowDescription);
        }
        if ((dirtyFlags & 0x200000043L) != 0) {
            TextViewBindingAdapter.setText(this.displayTimeText, raceDisplayTime);
        }
        if ((dirtyFlags & 0x200020002L) != 0) {
            this.displayTimeText.setVisibility(homeShowTarget);
        }
        // cooldownText's text follows Session bit 32, while it and cooldownLabel share the Home
        // showCooldown visibility on bit 25.
        if ((dirtyFlags & 0x300000006L) != 0) {
            TextViewBindingAdapter.setText(this.cooldownText, sessionCooldown);
        }
        if ((dirtyFlags & 0x202000002L) != 0) {
            this.cooldownText.setVisibility(homeShowCooldown);
            this.cooldownLabel.setVisibility(homeShowCooldown);
        }
        if ((dirtyFlags & 0x280000006L) != 0) {
            TextViewBindingAdapter.setText(this.sessionDescriptionText, sessionSession);
        }
        // sessionDescriptionText shows the Session session value, and it is shown or hidden
        // together with mainLabel through showMain.
        if ((dirtyFlags & 0x201000002L) != 0) {
            this.sessionDescriptionText.setVisibility(homeShowMain);
            this.mainLabel.setVisibility(homeShowMain);
        }
        if ((dirtyFlags & 0x240000006L) != 0) {
            TextViewBindingAdapter.setText(this.warmupText, sessionWarmup);
        }
        if ((dirtyFlags & 0x200800002L) != 0) {
            this.warmupText.setVisibility(homeShowWarmup);
            this.warmupLabel.setVisibility(homeShowWarmup);
        }
        // preferencesLayout is the only base-class layout that is bound here, and only its
        // visibility, through showPreferences on bit 14.
        if ((dirtyFlags & 0x200004002L) != 0) {
            this.preferencesLayout.setVisibility(homeShowPreferences);
        }
    }

    /**
     * The listener in slot 1 is moved to the new Home before the field is stored and bit 1 is set.
     * Passing null stores null, and the next pass then writes null texts and 0 visibilities.
     */
    @Override
    public void setHome(com.welreren.running.model.Home home) {
        // Index 1 is the slot that onFieldChange() routes to onChangeHome.
        updateRegistration(1, home);
        this.home = home;
        synchronized (this) {
            // 0x2 appears in every mask in executeBindings(), so replacing home reloads everything, including
            // nextRace and nextSession and all their fields.
            mDirtyFlags |= 0x2L;
        }
        // Observers of this binding are told that the property with id 12 changed; requestRebind
        // then schedules the pass that reads the new home.
        notifyPropertyChanged(12);
        requestRebind();
    }

    /**
     * Returning true tells the caller that the change affects this binding and a rebind is needed,
     * while false means it is ignored.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0, 1 and 2 are nextRace, home and nextSession, matching the indexes
        // registered in executeBindings() and setHome. Any other id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeHomeNextRace((com.welreren.running.model.Race) object, fieldId);
            case 1:
                return onChangeHome((com.welreren.running.model.Home) object, fieldId);
            case 2:
                return onChangeHomeNextSession((com.welreren.running.model.Session) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 means the whole Race changed and sets bit 0, which is in every Race read mask, so
     * all seven Race fields are read and written again. Each other known id sets just that field's
     * bit. The ids are shared property ids, for example 13 is name for both Race and Session, so
     * localFieldId, not fieldId, picks the object. An unknown id sets no bit and returns false.
     */
    private boolean onChangeHomeNextRace(com.welreren.running.model.Race HomeNextRace, int fieldId) {
        if (fieldId == 0) { // whole object
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 13) { // name
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 7) { // dateFormatted
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 21) { // raceDescription
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 10) { // displayTime
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 3) { // countdown
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 4) { // countdownUnit
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 9) { // details
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * fieldId 0 sets bit 1 like setHome does, so every Home, Race and Session value is read again.
     * Each other known id sets one bit from 10 to 25.
     */
    private boolean onChangeHome(com.welreren.running.model.Home Home, int fieldId) {
        if (fieldId == 0) { // whole object
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 41) { // todaysRunColor
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 40) { // todaysRun
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 37) { // thisWeekTotal
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 16) { // nextWeekTotal
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 30) { // showPreferences
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 22) { // raceVisible
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 14) { // nextRace
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 27) { // showDescription
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 35) { // showTarget
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 28) { // showDetails
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 25) { // sessionVisible
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 15) { // nextSession
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 34) { // showSessionType
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 33) { // showSessionDistance
            synchronized (this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == 32) { // showSessionDetails
            synchronized (this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == 36) { // showWarmup
            synchronized (this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (fieldId == 29) { // showMain
            synchronized (this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        else if (fieldId == 26) { // showCooldown
            synchronized (this) {
                mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * fieldId 0 means the whole Session changed and sets bit 2, which is in every Session read
     * mask. Each other known id sets one of bits 26 to 32, and an unknown id returns false.
     */
    private boolean onChangeHomeNextSession(com.welreren.running.model.Session HomeNextSession, int fieldId) {
        if (fieldId == 0) { // whole object
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 13) { // name
            synchronized (this) {
                mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        else if (fieldId == 7) { // dateFormatted
            synchronized (this) {
                mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        else if (fieldId == 42) { // type
            synchronized (this) {
                mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        else if (fieldId == 11) { // distance
            synchronized (this) {
                mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        else if (fieldId == 43) { // warmup
            synchronized (this) {
                mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        else if (fieldId == 24) { // session
            synchronized (this) {
                mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        else if (fieldId == 2) { // cooldown
            synchronized (this) {
                // Bit 32 lies beyond int range, and the L suffix keeps the constant a long so the
                // OR reaches the upper half of mDirtyFlags.
                mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        return false;
    }

}
