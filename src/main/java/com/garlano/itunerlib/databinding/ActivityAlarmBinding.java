/*
 * Binds the alarm screen's layout. inflate builds the view tree, the constructor looks up each
 * button, text and image once, and callers then use the public fields and getRoot.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garlano.itunerlib.R;

/**
 * View binding for the activity_alarm layout, written by hand in the pattern of
 * CustomlistpreferenceItemBinding.
 */
public final class ActivityAlarmBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnDismissAlarm;

  @NonNull
  public final Button btnSnoozeAlarm;

  @NonNull
  public final Button btnKeepPlaying;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivSpBlurredBg;

  /**
   * Each lookup searches the whole tree under the root at any depth, so the views may sit in
   * nested containers; the ids must exist in activity_alarm.
   */
  private ActivityAlarmBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.btnDismissAlarm = rootView.findViewById(R.id.btn_dismiss_alarm);
    this.btnSnoozeAlarm = rootView.findViewById(R.id.btn_snooze_alarm);
    this.btnKeepPlaying = rootView.findViewById(R.id.btn_keep_playing);
    this.tvTitle = rootView.findViewById(R.id.tv_title);
    this.tvSubtitle = rootView.findViewById(R.id.tv_subtitle);
    this.ivIcon = rootView.findViewById(R.id.iv_icon);
    this.ivSpBlurredBg = rootView.findViewById(R.id.iv_sp_blurred_bg);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout parameters are not resolved against any
    // container; the layout's root must be a FrameLayout, or the cast throws ClassCastException.
    View root = inflater.inflate(R.layout.activity_alarm, null, false);
    return new ActivityAlarmBinding((FrameLayout) root);
  }
}
