package com.tordato.countryradios.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for the cr_include_list_format_alternative layout (a merge of two buttons), built by
 * ListingTypeAlternativeView once it has found the buttons.
 */
public final class CrIncludeListFormatAlternativeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton ibListingTypeGrid;

  @NonNull
  public final ImageButton ibListingTypeList;

  public CrIncludeListFormatAlternativeBinding(@NonNull View rootView,
      @NonNull ImageButton ibListingTypeGrid, @NonNull ImageButton ibListingTypeList) {
    this.rootView = rootView;
    this.ibListingTypeGrid = ibListingTypeGrid;
    this.ibListingTypeList = ibListingTypeList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
