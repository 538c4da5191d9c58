package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.welreren.running.R;
import com.welreren.running.model.CouchToFive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlanBindingTest {

    @Test
    public void planShowsSelectedDaysAndFollowsAChange() {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        AbstractCouchPlanBinding binding = DataBindingUtil.inflate(inflater, R.layout.basic_plan, null, false);
        CouchToFive plan = new CouchToFive();
        plan.setSelectedDays("Monday, Wednesday, Friday, Saturday, Sunday");
        binding.setPlan(plan);
        shadowOf(Looper.getMainLooper()).idle();
        TextView days = binding.getRoot().findViewById(R.id.couch_day_selector_value);
        assertEquals("Monday, Wednesday, Friday, Saturday, Sunday", days.getText().toString());

        plan.setSelectedDays("Tuesday, Wednesday, Thursday, Saturday, Sunday");
        plan.notifyChange();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tuesday, Wednesday, Thursday, Saturday, Sunday", days.getText().toString());
    }
}
