/*
 * Resolves layout resource ids to the data binding classes of thirteen layouts, using each
 * inflated view's tag to pick the variant. getDataBinder first maps the R.layout id to a small
 * local number through INTERNAL_LAYOUT_ID_LOOKUP. It then matches the root view's tag against the
 * tag expected for that layout and constructs the matching binding, throwing when the tag is
 * missing or unexpected. getLayoutId goes the reverse way, from tag string to layout id, through
 * LayoutIdMap, and convertBrIdToString names a BR id through InnerBrLookup.
 */
package fi.lanrovia.hbx.api.client;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import fi.lanrovia.hbx.api.client.databinding.ChannelItemTopPosterTallBindingImpl;
import fi.lanrovia.hbx.api.client.databinding.ChannelItemTopPosterWideBindingImpl;
import fi.lanrovia.hbx.api.client.databinding.ChannelItemWithProgramBindingImpl;
import fi.lanrovia.hbx.api.client.databinding.ChannelItemWithProgramBindingLargeImpl;
import fi.lanrovia.hbx.api.client.databinding.FragmentVodDetailBindingImpl;
import fi.lanrovia.hbx.api.client.databinding.ProgramBindingImpl;
import fi.lanrovia.hbx.api.client.databinding.ProgramBucketItemBindingImpl;
import fi.lanrovia.hbx.api.client.databinding.ProgramHlistItemBindingImpl;
import fi.lanrovia.hbx.api.client.databinding.ProgramMediaSimpleListItemBindingImpl;
import fi.lanrovia.hbx.api.client.databinding.RecordingBucketItemBindingImpl;
import fi.lanrovia.hbx.api.client.databinding.RecordingOptionListItemBindingImpl;
import fi.lanrovia.hbx.api.client.databinding.RecordingProgramItemBindingImpl;
import fi.lanrovia.hbx.api.client.databinding.RecordingRemoveOptionListItemBindingImpl;
import fi.lanrovia.hbx.api.client.databinding.RowChannelBaseBindingImpl;

import java.util.ArrayList;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a key it does not hold, so 0
   * can only mean a layout missing from the table.
   */
  private static final int LAYOUT_CHANNELITEMTOPPOSTERTALL = 1;

  private static final int LAYOUT_CHANNELITEMTOPPOSTERWIDE = 2;

  private static final int LAYOUT_CHANNELITEMWITHPROGRAM = 3;

  private static final int LAYOUT_FRAGMENTVODDETAIL = 4;

  private static final int LAYOUT_PROGRAM = 5;

  private static final int LAYOUT_PROGRAMBUCKETITEM = 6;

  private static final int LAYOUT_PROGRAMHLISTITEM = 7;

  private static final int LAYOUT_PROGRAMMEDIASIMPLELISTITEM = 8;

  private static final int LAYOUT_RECORDINGBUCKETITEM = 9;

  private static final int LAYOUT_RECORDINGOPTIONLISTITEM = 10;

  private static final int LAYOUT_RECORDINGPROGRAMITEM = 11;

  private static final int LAYOUT_RECORDINGREMOVEOPTIONLISTITEM = 12;

  private static final int LAYOUT_ROWCHANNELBASE = 13;

  // Maps R.layout ids to the local layout numbers used in getDataBinder
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    // The table is sized for these thirteen puts; the layout-large variant of
    // channel_item_with_program shares its R.layout id and so needs no entry of its own.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.channel_item_top_poster_tall, LAYOUT_CHANNELITEMTOPPOSTERTALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.channel_item_top_poster_wide, LAYOUT_CHANNELITEMTOPPOSTERWIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.channel_item_with_program, LAYOUT_CHANNELITEMWITHPROGRAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_vod_detail, LAYOUT_FRAGMENTVODDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.program, LAYOUT_PROGRAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.program_bucket_item, LAYOUT_PROGRAMBUCKETITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.program_hlist_item, LAYOUT_PROGRAMHLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.program_media_simple_list_item, LAYOUT_PROGRAMMEDIASIMPLELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recording_bucket_item, LAYOUT_RECORDINGBUCKETITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recording_option_list_item, LAYOUT_RECORDINGOPTIONLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recording_program_item, LAYOUT_RECORDINGPROGRAMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recording_remove_option_list_item, LAYOUT_RECORDINGREMOVEOPTIONLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_channel_base, LAYOUT_ROWCHANNELBASE);
  }

  public DataBinderMapperImpl() {
  }

  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(
      androidx.databinding.DataBindingComponent component, android.view.View view, int layoutId) {
    // An id missing from the table yields 0, which skips the switch and returns null instead of
    // throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A view without a tag cannot be matched to a variant, so this throws rather than returning
      // null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Each case accepts only its own layout's tags, in the form folder/name_0. For example, a
        // view tagged layout/program_0 with the program id yields ProgramBindingImpl, while the
        // same id with any other tag throws IllegalArgumentException naming the tag received.
        case  LAYOUT_CHANNELITEMTOPPOSTERTALL: {
          if ("layout/channel_item_top_poster_tall_0".equals(tag)) {
            return new ChannelItemTopPosterTallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for channel_item_top_poster_tall is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANNELITEMTOPPOSTERWIDE: {
          if ("layout/channel_item_top_poster_wide_0".equals(tag)) {
            return new ChannelItemTopPosterWideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for channel_item_top_poster_wide is invalid. Received: " + tag);
        }
        // This is the only layout with two tags: the default folder gives
        // ChannelItemWithProgramBindingImpl and layout-large gives
        // ChannelItemWithProgramBindingLargeImpl. A new folder variant needs another check here
        // and its tag added to LayoutIdMap.
        case  LAYOUT_CHANNELITEMWITHPROGRAM: {
          if ("layout/channel_item_with_program_0".equals(tag)) {
            return new ChannelItemWithProgramBindingImpl(component, view);
          }
          if ("layout-large/channel_item_with_program_0".equals(tag)) {
            return new ChannelItemWithProgramBindingLargeImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for channel_item_with_program is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVODDETAIL: {
          if ("layout/fragment_vod_detail_0".equals(tag)) {
            return new FragmentVodDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_vod_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_PROGRAM: {
          if ("layout/program_0".equals(tag)) {
            return new ProgramBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for program is invalid. Received: " + tag);
        }
        case  LAYOUT_PROGRAMBUCKETITEM: {
          if ("layout/program_bucket_item_0".equals(tag)) {
            return new ProgramBucketItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for program_bucket_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PROGRAMHLISTITEM: {
          if ("layout/program_hlist_item_0".equals(tag)) {
            return new ProgramHlistItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for program_hlist_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PROGRAMMEDIASIMPLELISTITEM: {
          if ("layout/program_media_simple_list_item_0".equals(tag)) {
            return new ProgramMediaSimpleListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for program_media_simple_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECORDINGBUCKETITEM: {
          if ("layout/recording_bucket_item_0".equals(tag)) {
            return new RecordingBucketItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recording_bucket_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECORDINGOPTIONLISTITEM: {
          if ("layout/recording_option_list_item_0".equals(tag)) {
            return new RecordingOptionListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recording_option_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECORDINGPROGRAMITEM: {
          if ("layout/recording_program_item_0".equals(tag)) {
            return new RecordingProgramItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recording_program_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECORDINGREMOVEOPTIONLISTITEM: {
          if ("layout/recording_remove_option_list_item_0".equals(tag)) {
            return new RecordingRemoveOptionListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recording_remove_option_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWCHANNELBASE: {
          if ("layout/row_channel_base_0".equals(tag)) {
            return new RowChannelBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_channel_base is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the id is not in the table, since every local number from 1 to 13 has a
    // case that either returns or throws.
    return null;
  }

  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(
      androidx.databinding.DataBindingComponent component, android.view.View[] views, int layoutId) {
    // Every path in this multi-view overload returns null. Its only effect is the exception raised
    // for a known layout whose first view has no tag.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value as an unknown tag, so callers read 0 as no layout.
    if (tag == null) {
      return 0;
    }
    // sLayout is a raw HashMap, hence the cast; its values are boxed R.layout ints, and a missing
    // tag unboxes to 0 below.
    Integer tmpVal = (Integer) LayoutIdMap.sLayout.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Looks the name up in InnerBrLookup.sKeys by BR id, for example BR.program, which is 8.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public java.util.List<DataBinderMapper> collectDependencies() {
    // The one dependency, the base adapters mapper, provides bindings for layouts outside this
    // table.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
