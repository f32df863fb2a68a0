/*
 * Routes a view's touch events to one of several handlers, chosen by an id fixed at construction,
 * and casts the stored target to that handler's type. Most ids forward the view and event to a
 * static method of the target's class. Ids 3 and 4 handle the event in place: one starts a
 * list-item drag on press, the other toggles a dropdown on release. Both of these return false, so
 * the event is not consumed.
 */
package com.tappx.bridge;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.ItemTouchHelper$Callback;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.aps.ads.activity.ApsInterstitialActivity;
import com.amazon.aps.ads.util.adview.ApsAdViewImpl;
import com.tordato.countryradios.screens.reorderfavorites.ReorderFavoritesAdapter$ViewHolder;
import com.tordato.countryradios.screens.reorderfavorites.ReorderFavoritesFragment;
import com.tordato.countryradios.screens.reorderfavorites.ReorderFavoritesFragment$buildDragDropCallback$1;
import com.google.android.material.textfield.DropdownMenuEndIconDelegate;
import com.vungle.ads.internal.ui.view.MRAIDAdWidget;
import com.vungle.ads.internal.ui.view.MRAIDAdWidget$OnViewTouchListener;

import java.util.Objects;

/** Touch listener that forwards to one of several merged handlers, selected by {@code classId}. */
public final class TouchHandlerCb$$ExternalSyntheticLambda0 implements View.OnTouchListener {
    /**
     * Ids 0 to 6 have their own cases; any other id falls through to the ad widget handler.
     */
    public final int classId;
    /**
     * The target must match the type cast in the chosen branch, or onTouch throws
     * ClassCastException.
     */
    public final Object target;

    public TouchHandlerCb$$ExternalSyntheticLambda0(Object obj, int i) {
        this.classId = i;
        this.target = obj;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.classId) {
            case 0:
                // The target's static handler receives the same view and event, and its result is
                // returned unchanged.
                return TouchHandlerCb.$r8$lambda$JFbsdPLemkQvNMymmsnI_k54opo((TouchHandlerCb) this.target, view, motionEvent);
            case 1:
                return ApsInterstitialActivity.$r8$lambda$oj_813wqGteoT41MDMmSS1cdmiQ((ApsInterstitialActivity) this.target, view, motionEvent);
            case 2:
                return ApsAdViewImpl.$r8$lambda$dfy8ZOMzep_41a6yYHyiaio7IHs((ApsAdViewImpl) this.target, view, motionEvent);
            case 3:
                ReorderFavoritesAdapter$ViewHolder holder = (ReorderFavoritesAdapter$ViewHolder) this.target;
                // Action 0 is ACTION_DOWN, so the drag starts as soon as the row is pressed; all
                // other actions are ignored.
                if (motionEvent.getActionMasked() == 0) {
                    ItemTouchHelper value = (ItemTouchHelper) ((ReorderFavoritesFragment) holder.userActions.a).itemTouchHelper$delegate.getValue();
                    ItemTouchHelper$Callback callback = value.mCallback;
                    RecyclerView recyclerView = value.mRecyclerView;
                    callback.getClass();
                    ReorderFavoritesFragment$buildDragDropCallback$1 dragDropCallback = (ReorderFavoritesFragment$buildDragDropCallback$1) callback;
                    // The flags put drag directions in bits 16 to 23, swipe directions in bits 8
                    // to 15 and both in the low byte, then mask with 0xFF0000. Drag 3 and swipe 0
                    // give 0x30003, whose masked value 0x30000 is non-zero.
                    int swipeDirs = dragDropCallback.mDefaultSwipeDirs;
                    int dragDirs = dragDropCallback.mDefaultDragDirs;
                    // Dragging is enabled when the absolute movement flags contain a drag direction
                    if (((ItemTouchHelper$Callback.convertToAbsoluteDirection(dragDirs << 16 | (swipeDirs << 8 | (swipeDirs | dragDirs)), ViewCompat.getLayoutDirection(recyclerView)) & 16711680) != 0 ? 1 : 0) == 0) {
                        Log.e("ItemTouchHelper", "Start drag has been called but dragging is not enabled");
                        return false;
                    } else if (holder.itemView.getParent() != value.mRecyclerView) {
                        Log.e("ItemTouchHelper", "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.");
                        return false;
                    } else {
                        // The old velocity tracker is recycled, a fresh one obtained and the
                        // deltas reset, so the drag starts from zero movement. select with 2 puts
                        // the holder into the drag state.
                        VelocityTracker velocityTracker = value.mVelocityTracker;
                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                        }
                        value.mVelocityTracker = VelocityTracker.obtain();
                        value.mDy = 0.0f;
                        value.mDx = 0.0f;
                        value.select(holder, 2);
                        return false;
                    }
                } else {
                    return false;
                }
            case 4:
                DropdownMenuEndIconDelegate dropdownMenuEndIconDelegate = (DropdownMenuEndIconDelegate) this.target;
                Objects.requireNonNull(dropdownMenuEndIconDelegate);
                // Action 1 is ACTION_UP. A release more than 300 ms after the last activation, or
                // with the clock gone backwards, clears the dirty flag before toggling. Activation
                // at 1000 and release at 1200 leave the flag as it was. After toggling, the flag
                // is set and the activation time reset.
                if (motionEvent.getAction() == 1) {
                    long sinceActivated = System.currentTimeMillis() - dropdownMenuEndIconDelegate.dropdownPopupActivatedAt;
                    if (!(sinceActivated >= 0 && sinceActivated <= 300)) {
                        dropdownMenuEndIconDelegate.dropdownPopupDirty = false;
                    }
                    dropdownMenuEndIconDelegate.showHideDropdown();
                    dropdownMenuEndIconDelegate.dropdownPopupDirty = true;
                    dropdownMenuEndIconDelegate.dropdownPopupActivatedAt = System.currentTimeMillis();
                }
                return false;
            case 5:
                return ListenerWrapperDb.$r8$lambda$MaSAPItnAxW0jPaEGfpqVshnyPw((ListenerWrapperDb) this.target, view, motionEvent);
            case 6:
                return ListenerWrapperGb.$r8$lambda$RwXiNp88Mt_sQGIvEZQNb_jBOcI((ListenerWrapperGb) this.target, view, motionEvent);
            default:
                return MRAIDAdWidget.$r8$lambda$UWiuglk4QU7rH3_1_YAAHxgpkPQ((MRAIDAdWidget$OnViewTouchListener) this.target, view, motionEvent);
        }
    }
}
