/*
 * Stand-in for androidx.databinding.DataBinderMapperImpl, which the data-binding compiler
 * generates for each app and no artifact holds. DataBindingUtil creates it to find the binding
 * class of a layout; it merges the app's own mapper (dalvinex.anonymous.chat.DataBinderMapperImpl).
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new dalvinex.anonymous.chat.DataBinderMapperImpl());
  }
}
