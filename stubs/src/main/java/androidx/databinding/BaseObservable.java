/*
 * Stand-in for androidx.databinding.BaseObservable (the data-binding runtime is not served): keeps
 * the callbacks and tells them of a change. Property id 0 means every property.
 */
package androidx.databinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps property-change callbacks without duplicates and calls each, from a copy taken under the
 * lock, with the changed field id.
 */
public class BaseObservable implements Observable {

    private transient List<OnPropertyChangedCallback> callbacks;

    @Override
    public synchronized void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public synchronized void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        if (callbacks != null) {
            callbacks.remove(callback);
        }
    }

    public void notifyChange() {
        notifyPropertyChanged(0);
    }

    public void notifyPropertyChanged(int fieldId) {
        List<OnPropertyChangedCallback> current;
        synchronized (this) {
            if (callbacks == null) {
                return;
            }
            current = new ArrayList<>(callbacks);
        }
        for (OnPropertyChangedCallback callback : current) {
            callback.onPropertyChanged(this, fieldId);
        }
    }
}
