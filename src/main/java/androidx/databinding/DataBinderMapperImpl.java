package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name to find the binding class of a layout. As
 * the data-binding compiler would generate it, it merges the mappers of the app's modules; the
 * runtime adds each mapper's dependencies (here the data-binding adapters' own).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.jalromex.module_base.DataBinderMapperImpl());
    }
}
