/*
 * Binds the cr_fragment_world_playables_filter_list layout to its LinearLayout root, a
 * RecyclerView and a Toolbar. inflate builds the detached layout, attaches it only when asked, and
 * passes it to bind. bind finds both children by id and throws a NullPointerException naming the
 * first one it cannot find.
 */
package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordato.countryradios.R;

/** View binding for the cr_fragment_world_playables_filter_list layout. */
public final class CrFragmentWorldPlayablesFilterListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so only bind creates instances, after both views are found.
   */
  private CrFragmentWorldPlayablesFilterListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrFragmentWorldPlayablesFilterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters while the root stays detached.
    View root = inflater.inflate(R.layout.cr_fragment_world_playables_filter_list, parent, false);
    if (attachToParent) {
      // The parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrFragmentWorldPlayablesFilterListBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so breaking out reports the right view, with the list
    // checked before the toolbar.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Assumes the layout's root view is a LinearLayout.
      return new CrFragmentWorldPlayablesFilterListBinding((LinearLayout) rootView, recyclerView, toolbar);
    }
    // Reports the missing child by its resource name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
