/*
 * Binds the cr_fragment_list_with_stations_count layout to its LinearLayout root and four required
 * children: the dynamic header, the header overlay, a RecyclerView and a title. inflate creates
 * the layout without attaching it, adds it to the parent only on request, then calls bind. bind
 * searches the children in a fixed order and builds the binding only when all four exist.
 */
package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordato.countryradios.R;
import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader;

/** View binding for the cr_fragment_list_with_stations_count layout. */
public final class CrFragmentListWithStationsCountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MainActivityDynamicHeader header;

  @NonNull
  public final View headerOverlay;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  /**
   * Reachable only through bind, so every field is non-null once constructed.
   */
  private CrFragmentListWithStationsCountBinding(@NonNull LinearLayout rootView,
      @NonNull MainActivityDynamicHeader header, @NonNull View headerOverlay,
      @NonNull RecyclerView recyclerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.header = header;
    this.headerOverlay = headerOverlay;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrFragmentListWithStationsCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching is done separately below.
    View root = inflater.inflate(R.layout.cr_fragment_list_with_stations_count, parent, false);
    if (attachToParent) {
      // Passing a null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrFragmentListWithStationsCountBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run header, overlay, list, then title, and the first absent one ends the block
    // with id still set to it.
    missingId: {
      id = R.id.header;
      MainActivityDynamicHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      id = R.id.header_overlay;
      View headerOverlay = ViewBindings.findChildViewById(rootView, id);
      if (headerOverlay == null) {
        break missingId;
      }
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The root must be a LinearLayout, or the cast throws.
      return new CrFragmentListWithStationsCountBinding((LinearLayout) rootView, header,
          headerOverlay, recyclerView, title);
    }
    // The exception names the first missing view by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
