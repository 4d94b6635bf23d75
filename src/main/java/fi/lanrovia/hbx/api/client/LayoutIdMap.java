/*
 * Maps layout tag strings to R.layout ids for DataBinderMapperImpl.getLayoutId. Both tags of
 * channel_item_with_program map to the same id, so fourteen tags cover thirteen layouts. The raw
 * HashMap holds Integer values that readers must cast.
 */
package fi.lanrovia.hbx.api.client;

import java.util.HashMap;

public abstract class LayoutIdMap {

  /**
   * Filled once by the static block below, which the JVM runs before any other class first reads
   * sLayout.
   */
  public static final HashMap sLayout = new HashMap<>(14);

    static {
    sLayout.put("layout/channel_item_top_poster_tall_0", R.layout.channel_item_top_poster_tall);
    sLayout.put("layout/channel_item_top_poster_wide_0", R.layout.channel_item_top_poster_wide);
    sLayout.put("layout/channel_item_with_program_0", R.layout.channel_item_with_program);
    sLayout.put("layout-large/channel_item_with_program_0", R.layout.channel_item_with_program);
    sLayout.put("layout/fragment_vod_detail_0", R.layout.fragment_vod_detail);
    sLayout.put("layout/program_0", R.layout.program);
    sLayout.put("layout/program_bucket_item_0", R.layout.program_bucket_item);
    sLayout.put("layout/program_hlist_item_0", R.layout.program_hlist_item);
    sLayout.put("layout/program_media_simple_list_item_0", R.layout.program_media_simple_list_item);
    sLayout.put("layout/recording_bucket_item_0", R.layout.recording_bucket_item);
    sLayout.put("layout/recording_option_list_item_0", R.layout.recording_option_list_item);
    sLayout.put("layout/recording_program_item_0", R.layout.recording_program_item);
    sLayout.put("layout/recording_remove_option_list_item_0", R.layout.recording_remove_option_list_item);
    sLayout.put("layout/row_channel_base_0", R.layout.row_channel_base);
  }
}
