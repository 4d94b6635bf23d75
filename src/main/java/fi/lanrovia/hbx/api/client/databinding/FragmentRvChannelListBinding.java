/*
 * Binds the fragment_rv_channel_list layout, whose RelativeLayout root is kept both as rootView
 * and as fragmentRvChannelList. The inflate methods feed into bind. bind requires one child,
 * hlist_live_tv, and throws a NullPointerException naming it when it is absent.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class FragmentRvChannelListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout fragmentRvChannelList;

  /**
   * The only view looked up by id; bind fails if no view with this id is found under the root.
   */
  @NonNull
  public final RecyclerView hlistLiveTv;

  public FragmentRvChannelListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout fragmentRvChannelList, @NonNull RecyclerView hlistLiveTv) {
    this.rootView = rootView;
    this.fragmentRvChannelList = fragmentRvChannelList;
    this.hlistLiveTv = hlistLiveTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRvChannelListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and attaches by hand only when asked; a null parent with attachToParent true
   * makes addView throw.
   */
  @NonNull
  public static FragmentRvChannelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rv_channel_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Casts the root to RelativeLayout first, so a root of another type fails with
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static FragmentRvChannelListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      RelativeLayout fragmentRvChannelList = (RelativeLayout) rootView;
      id = R.id.hlist_live_tv;
      RecyclerView hlistLiveTv = ViewBindings.findChildViewById(rootView, id);
      if (hlistLiveTv == null) {
        break missingId;
      }

      return new FragmentRvChannelListBinding((RelativeLayout) rootView, fragmentRvChannelList,
          hlistLiveTv);
    }
    // Reached only when the hlist_live_tv lookup returned null, since that is the block's single
    // exit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
