/*
 * Binds the cr_activity_main layout to typed fields: a FrameLayout root, a TextView and a
 * RecyclerView. inflate creates the layout and hands its root to bind. bind looks up each required
 * child by id and builds the binding only when all are present; otherwise it throws with the
 * missing id's name.
 */
package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordato.countryradios.R;

/**
 * View binding for the cr_activity_main layout (the favourites list and its empty-state text).
 */
public final class CrActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView crBottombar;

  @NonNull
  public final RecyclerView crMiniplayerContainer;

  /**
   * Private, so a binding exists only after bind has found every view.
   */
  private CrActivityMainBinding(@NonNull FrameLayout rootView, @NonNull TextView crBottombar,
      @NonNull RecyclerView crMiniplayerContainer) {
    this.rootView = rootView;
    this.crBottombar = crBottombar;
    this.crMiniplayerContainer = crMiniplayerContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets its layout parameters, but it is not attached here, so
    // that bind sees a detached root.
    View root = inflater.inflate(R.layout.cr_activity_main, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first missing
    // view.
    missingId: {
      id = R.id.cr_bottombar;
      TextView crBottombar = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (crBottombar == null) {
        break missingId;
      }

      id = R.id.cr_miniplayer_container;
      RecyclerView crMiniplayerContainer = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (crMiniplayerContainer == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout.
      return new CrActivityMainBinding((FrameLayout) rootView, crBottombar, crMiniplayerContainer);
    }
    // Turns the id into its full resource name, in package:type/entry form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
