package androidx.databinding;

/**
 * The app's merged mapper, which DataBindingUtil uses: this module's layouts, then the
 * mappers they depend on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new fi.lanrovia.hbx.api.client.DataBinderMapperImpl());
  }
}
