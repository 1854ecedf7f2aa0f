package androidx.databinding;

/**
 * The data-binding compiler's app-level mapper, which DataBindingUtil creates by name. It hands
 * the app's layouts to com.talraTix.wristgear.DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.talraTix.wristgear.DataBinderMapperImpl());
  }
}
