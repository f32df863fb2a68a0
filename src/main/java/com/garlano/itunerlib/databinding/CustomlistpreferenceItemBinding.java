/*
 * Binds the icon and checked-text children of the list-preference item layout to fields on one
 * immutable holder, with the RelativeLayout root. Callers either use an inflate overload, which
 * inflates the layout and passes the root to bind, or call bind on a view that is already
 * inflated.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlano.itunerlib.R;

import androidx.viewbinding.ViewBindings;

public final class CustomlistpreferenceItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final CheckedTextView text1;

  private CustomlistpreferenceItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivIcon, @NonNull CheckedTextView text1) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomlistpreferenceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent gives the root no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomlistpreferenceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that suit it, and attachToParent is
    // forced to false. Attaching is then done by addView, and only when the caller asks for it.
    View root = inflater.inflate(R.layout.customlistpreference_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomlistpreferenceItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; on a miss, reports the id that was not found.
    int id;
    // The labeled block lets each failed lookup break out with id still set to the id being
    // searched. The icon is looked up before text1, so if both are missing, the icon's name is the
    // one reported.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = android.R.id.text1;
      CheckedTextView text1 = (CheckedTextView) ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new CustomlistpreferenceItemBinding((RelativeLayout) rootView, ivIcon, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
