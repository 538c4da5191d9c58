/*
 * Registers the app's mapper once, in the constructor, so the merged base can consult it for every
 * layout lookup.
 */
package androidx.databinding;

/**
 * The app's merged mapper (what the data-binding compiler generates): hands the layouts to the
 * app's own mapper, and through it to the adapters library's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.welreren.running.DataBinderMapperImpl());
    }
}
