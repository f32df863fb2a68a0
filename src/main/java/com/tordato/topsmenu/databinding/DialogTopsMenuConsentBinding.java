/*
 * Binds the tops-menu consent dialog's layout, exposing its root LinearLayout, title, message and
 * continue button as fields. inflate inflates the layout and passes the root to bind. bind looks
 * up each required view by id and fails, naming the first one absent.
 */
package com.tordato.topsmenu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordato.radios.ar.R;

/**
 * View binding for the dialog_tops_menu_consent layout.
 */
public final class DialogTopsMenuConsentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button btnContinue;

  private DialogTopsMenuConsentBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull TextView message, @NonNull Button btnContinue) {
    this.rootView = rootView;
    this.title = title;
    this.message = message;
    this.btnContinue = btnContinue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTopsMenuConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added by hand, so attachToParent true with a null parent
    // throws.
    View root = inflater.inflate(R.layout.dialog_tops_menu_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTopsMenuConsentBinding bind(@NonNull View rootView) {
    int id;
    // Each id is set before its lookup, so after a break id still names the view that was not
    // found.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws.
      return new DialogTopsMenuConsentBinding((LinearLayout) rootView, title, message, btnContinue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, in package:id/name form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
