/*
 * Resolves a layout resource id and its inflated root view to the generated binding class for that
 * layout. layoutIds first turns the R.layout id into a small key from 1 to 16. getDataBinder
 * switches on that key, checks the root view's tag against the one tag string that layout accepts,
 * and constructs the binding. collectDependencies supplies the library's base adapters mapper as
 * the only other mapper. Ids not in the table give null, while a known layout with a missing or
 * wrong tag throws.
 */
package com.welreren.running;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.Basic10PlanBinding;
import app.databinding.ConnectionProfileBindingImpl;
import app.databinding.CouchToFiveBinding;
import app.databinding.MarathonPlanBinding;
import app.databinding.EditCompletedSessionBinding;
import app.databinding.CopyRaceBinding;
import app.databinding.EditTemplateBinding;
import app.databinding.BasicPlanBinding;
import app.databinding.HalfMarathonPlanBinding;
import app.databinding.HomeBinding;
import app.databinding.ImproverPlanBinding;
import app.databinding.NewRaceBinding;
import app.databinding.NewSessionBinding;
import app.databinding.RaceEditBinding;
import app.databinding.SessionEditBinding;
import app.databinding.SettingsBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps layout resource ids to generated binding classes. Some binding class names do not follow
 * layout names (friend yields ConnectionProfileBindingImpl, fragment_home yields HomeBinding), so
 * the switch is the only source of the pairing.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout ids and values are the switch cases in getDataBinder. SparseIntArray.get
   * returns 0 for a missing key, so the numbering starts at 1 and 0 means the layout is not
   * handled here. The initial capacity of 16 matches the sixteen entries put below.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(16);

  static {
    // Each number here must equal the case that builds the binding for the same layout. Adding a
    // layout takes both a new put and a new case, or the lookup lands in the wrong case or in
    // none.
    layoutIds.put(R.layout.activity_edit_race, 1);
    layoutIds.put(R.layout.activity_edit_session, 2);
    layoutIds.put(R.layout.activity_new_race, 3);
    layoutIds.put(R.layout.activity_new_session, 4);
    layoutIds.put(R.layout.activity_settings, 5);
    layoutIds.put(R.layout.basic_10_plan, 6);
    layoutIds.put(R.layout.basic_plan, 7);
    layoutIds.put(R.layout.copy_race, 8);
    layoutIds.put(R.layout.couch_to_five, 9);
    layoutIds.put(R.layout.edit_template, 10);
    layoutIds.put(R.layout.fragment_edit_session, 11);
    layoutIds.put(R.layout.fragment_home, 12);
    layoutIds.put(R.layout.friend, 13);
    layoutIds.put(R.layout.half_marathon_plan, 14);
    layoutIds.put(R.layout.improver_plan, 15);
    layoutIds.put(R.layout.marathon_plan, 16);
  }

  /**
   * Returns a new one-element list holding the data binding library's base adapters mapper, which
   * sits alongside this app-specific mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_home maps to 12 and reaches the HomeBinding case. An id
    // missing from the table maps to 0, skips the whole block and returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout with a null tag fails here before any case runs, with a RuntimeException
      // rather than the IllegalArgumentException used for a wrong tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Calling equals on the string literal means a tag of any other type or text simply
          // fails the match. The tag must be exactly this string, otherwise the next statement
          // throws and reports the tag it received.
          if ("layout/activity_edit_race_0".equals(tag)) {
            return new RaceEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_race is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_edit_session_0".equals(tag)) {
            return new SessionEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_session is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_new_race_0".equals(tag)) {
            return new NewRaceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_race is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_new_session_0".equals(tag)) {
            return new NewSessionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_session is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_settings_0".equals(tag)) {
            return new SettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/basic_10_plan_0".equals(tag)) {
            return new Basic10PlanBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for basic_10_plan is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/basic_plan_0".equals(tag)) {
            return new BasicPlanBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for basic_plan is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/copy_race_0".equals(tag)) {
            return new CopyRaceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for copy_race is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/couch_to_five_0".equals(tag)) {
            return new CouchToFiveBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for couch_to_five is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/edit_template_0".equals(tag)) {
            return new EditTemplateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for edit_template is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/fragment_edit_session_0".equals(tag)) {
            // The binding for fragment_edit_session is EditCompletedSessionBinding, just as cases
            // 1 and 2 give RaceEditBinding and SessionEditBinding for the activity_edit_* layouts.
            return new EditCompletedSessionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_session is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new HomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/friend_0".equals(tag)) {
            return new ConnectionProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for friend is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/half_marathon_plan_0".equals(tag)) {
            return new HalfMarathonPlanBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for half_marathon_plan is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/improver_plan_0".equals(tag)) {
            return new ImproverPlanBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for improver_plan is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/marathon_plan_0".equals(tag)) {
            return new MarathonPlanBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for marathon_plan is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutIds has no entry for layoutId, since for every key from 1 to 16 a
    // case either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only for known layouts. Apart from the throw on
      // a null tag, the method returns null for every layout, so no binding here is built from
      // several root views.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
