/*
 * Runs one of many unrelated deferred tasks, chosen by an integer id fixed at construction,
 * against a single target object that each branch casts to the type it needs. Some branches
 * reschedule themselves: the visibility and position branches repost this same runnable every 200
 * ms on the target's UI-thread handler while the view lives, and the layout-wait branch hands this
 * runnable to pre-draw listeners. Other branches do one step for a caller, such as the SDK
 * manager, which submits id 14 to activate measurement. No state is kept between runs beyond the
 * two final fields, so all changing state lives in the targets.
 */
package com.tappx.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

import androidx.customview.widget.ViewDragHelper;
import androidx.transition.Transition$2;

import com.welnevo.ni;
import com.criteo.publisher.advancednative.VisibilityListener;
import com.criteo.publisher.advancednative.VisibilityTracker$VisibilityTrackingTask;
import com.criteo.publisher.adview.CriteoMraidController;
import com.criteo.publisher.util.DeviceUtil;
import com.criteo.publisher.util.ViewPositionTracker$PositionTrackingTask;
import com.criteo.publisher.util.ViewPositionTracker$PositionTrackingTask$Position;
import com.welsavel.ignite.authenticator.IgniteManager;
import com.facebook.ProfileCache;
import com.facebook.ads.MediaView;
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory;
import com.google.android.exoplayer2.upstream.Loader$ReleaseCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Splitter;
import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay;
import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay$4;
import com.google.firebase.inappmessaging.display.internal.FiamAnimator;
import com.google.firebase.inappmessaging.display.internal.FiamWindowManager;
import com.google.firebase.inappmessaging.display.internal.FiamWindowManager$2;
import com.google.firebase.inappmessaging.display.internal.InAppMessageLayoutConfig;
import com.google.firebase.inappmessaging.display.internal.Logging;
import com.google.firebase.inappmessaging.display.internal.SwipeDismissTouchListener;
import com.google.firebase.inappmessaging.display.internal.bindingwrappers.BannerBindingWrapper;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.iab.omid.library.tappx.Omid;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.vastgenerator.InstreamAdUrlCallback;
import com.unity3d.scar.adapter.v2000.scarads.ScarBannerAd;

import io.grpc.ConnectivityState;
import io.grpc.Status;
import io.grpc.internal.ConnectivityStateManager;
import io.grpc.internal.DelayedClientCall$DelayedListener;
import io.grpc.internal.DelayedClientTransport;
import io.grpc.internal.DelayedStream$3;
import io.grpc.internal.DelayedStream$DelayedStreamListener;
import io.grpc.internal.InternalSubchannel;
import io.grpc.internal.ManagedChannelImpl;
import io.grpc.internal.ManagedChannelImpl$LbHelperImpl;
import io.grpc.internal.ManagedChannelImpl$RealChannel;
import io.grpc.internal.ManagedClientTransport;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import p.haeg.w.db$$ExternalSyntheticLambda2;
import p.haeg.w.hm$$ExternalSyntheticLambda0;

/** Runs one of several merged tasks on the target object, selected by {@code classId}. */
public final class DispatchRunnable implements Runnable {
    /**
     * Chooses the branch of run(). Ids 0 to 28 have their own cases, and any other value falls to
     * the default, which treats the target as a channel wrapper.
     */
    public final int classId;
    /**
     * Object the chosen branch acts on. Its runtime type has to match what that branch casts to,
     * or run() throws ClassCastException.
     */
    public final Object target;

    /**
     * Takes the target first and the branch id second. Both are fixed for the life of the
     * runnable, so an instance that reposts itself repeats the same branch.
     */
    public DispatchRunnable(Object obj, int i) {
        this.classId = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.classId) {
            case 0:
                HashSet hashSet = new HashSet();
                // This time is compared against each entry's expiresAt, so both must come from the
                // same time base.
                long elapsedRealtime = ViewPositionCache.getClock((ViewPositionCache) this.target).elapsedRealtime();
                synchronized (ViewPositionCache.getEntries((ViewPositionCache) this.target)) {
                    for (Map.Entry entry : (Set<Map.Entry>) ViewPositionCache.getEntries((ViewPositionCache) this.target).entrySet()) {
                        // The comparison is strictly earlier: an entry with expiresAt 1000 is
                        // dropped at time 1001 but kept at exactly 1000.
                        if (((ViewPositionCache$Entry) entry.getValue()).expiresAt < elapsedRealtime) {
                            hashSet.add((String) entry.getKey());
                        }
                    }
                    // Removal happens in a second pass over the collected keys, so the entry set
                    // is not modified while it is being iterated. Both passes hold the lock on the
                    // map.
                    Iterator it = hashSet.iterator();
                    while (it.hasNext()) {
                        ViewPositionCache.getEntries((ViewPositionCache) this.target).remove((String) it.next());
                    }
                }
                // Once nothing is left, the pending cleanup callback is taken off the handler, so
                // the sweep stops until something posts it again. A non-empty map leaves any
                // scheduled callback in place.
                if (ViewPositionCache.getEntries((ViewPositionCache) this.target).isEmpty()) {
                    ViewPositionCache.getHandler((ViewPositionCache) this.target).removeCallbacks(ViewPositionCache.getCleanupRunnable((ViewPositionCache) this.target));
                    return;
                }
                return;
            case 1:
                VisibilityTracker$VisibilityTrackingTask visibilityTask = (VisibilityTracker$VisibilityTrackingTask) this.target;
                // A null view means nothing is checked or reported on this tick.
                View checkedView = (View) visibilityTask.trackedViewRef.get();
                if (checkedView != null) {
                    ProfileCache profileCache = visibilityTask.visibilityChecker;
                    Objects.requireNonNull(profileCache);
                    // The view counts as gone if it is not shown, has zero width or height, or has
                    // no part on screen. getGlobalVisibleRect writes into the Rect held by the
                    // checker. One of the two listener calls fires on every tick, not only when
                    // the state changes.
                    if (!checkedView.isShown() || checkedView.getWidth() == 0 || checkedView.getHeight() == 0 || !checkedView.getGlobalVisibleRect((Rect) profileCache.sharedPreferences)) {
                        VisibilityListener visibilityListener = ((VisibilityTracker$VisibilityTrackingTask) this.target).listener;
                        if (visibilityListener != null) {
                            visibilityListener.onGone();
                        }
                    } else {
                        VisibilityListener visibilityListener = ((VisibilityTracker$VisibilityTrackingTask) this.target).listener;
                        if (visibilityListener != null) {
                            visibilityListener.onVisible();
                        }
                    }
                }
                // The view is read again to decide on rescheduling. Polling continues every 200 ms
                // while the view exists and its tree observer is alive, and otherwise ends, since
                // nothing here posts it again.
                View nextView = (View) ((VisibilityTracker$VisibilityTrackingTask) this.target).trackedViewRef.get();
                if (nextView != null && nextView.getViewTreeObserver().isAlive()) {
                    ((VisibilityTracker$VisibilityTrackingTask) this.target).runOnUiThreadExecutor.handler.postDelayed(this, 200L);
                    return;
                }
                return;
            case 2:
                ViewPositionTracker$PositionTrackingTask positionTask = (ViewPositionTracker$PositionTrackingTask) this.target;
                View positionedView = (View) positionTask.trackedViewRef.get();
                if (positionedView != null) {
                    int[] location = new int[2];
                    // Position is taken relative to the window in pixels and then converted to dp.
                    positionedView.getLocationInWindow(location);
                    ViewPositionTracker$PositionTrackingTask$Position previousPosition = positionTask.previousPosition;
                    int i = location[1];
                    DeviceUtil deviceUtil = positionTask.deviceUtil;
                    Objects.requireNonNull(deviceUtil);
                    // The top system bar height is subtracted before conversion, so y is measured
                    // from below the bar rather than from the window top.
                    int yDp = deviceUtil.pixelToDp(i - DeviceUtil.getTopSystemBarHeight(positionedView));
                    int xDp = deviceUtil.pixelToDp(location[0]);
                    int widthDp = deviceUtil.pixelToDp(positionedView.getWidth());
                    int heightDp = deviceUtil.pixelToDp(positionedView.getHeight());
                    // The first sample is always reported. Later samples are reported only when x,
                    // y, width or height differs: a previous (10, 20, 100, 50) and a new (10, 21,
                    // 100, 50) trigger a report because y changed.
                    if (previousPosition == null) {
                        ViewPositionTracker$PositionTrackingTask$Position position = new ViewPositionTracker$PositionTrackingTask$Position();
                        position.x = xDp;
                        position.y = yDp;
                        position.width = widthDp;
                        position.height = heightDp;
                        CriteoMraidController controller = positionTask.listener;
                        if (controller != null && !controller.ignoreOnPositionChange) {
                            controller.updateCurrentPosition(xDp, yDp, widthDp, heightDp);
                        }
                        // The stored position is updated even when the controller is absent or
                        // ignores position changes, so a change suppressed now is not reported on
                        // a later tick.
                        positionTask.previousPosition = position;
                    } else if (xDp != previousPosition.x || yDp != previousPosition.y || widthDp != previousPosition.width || heightDp != previousPosition.height) {
                        ViewPositionTracker$PositionTrackingTask$Position position = new ViewPositionTracker$PositionTrackingTask$Position();
                        position.x = xDp;
                        position.y = yDp;
                        position.width = widthDp;
                        position.height = heightDp;
                        CriteoMraidController controller = positionTask.listener;
                        if (controller != null && !controller.ignoreOnPositionChange) {
                            controller.updateCurrentPosition(xDp, yDp, widthDp, heightDp);
                        }
                        positionTask.previousPosition = position;
                    }
                }
                // This is the same 200 ms self-rescheduling as the visibility branch, ending once
                // the view is gone or its tree observer is no longer alive.
                View nextPositionedView = (View) ((ViewPositionTracker$PositionTrackingTask) this.target).trackedViewRef.get();
                if (nextPositionedView != null && nextPositionedView.getViewTreeObserver().isAlive()) {
                    ((ViewPositionTracker$PositionTrackingTask) this.target).runOnUiThreadExecutor.handler.postDelayed(this, 200L);
                    return;
                }
                return;
            case 3:
                ((IgniteManager) this.target).a.g();
                return;
            case 4:
                com.welsavel.ignite.authenticator.decorator.b authenticator = (com.welsavel.ignite.authenticator.decorator.b) this.target;
                // The intent is built and bound while holding the monitor of l, so concurrent runs
                // do not interleave their bind attempts.
                synchronized (authenticator.l) {
                    Intent intent = new Intent();
                    // This is an explicit intent: the component is the named service class inside
                    // the package given by h.
                    intent.setClassName(authenticator.h, "com.welsavel.ignite.cl.IgniteRemoteService");
                    com.welsavel.ignite.authenticator.decorator.b boundAuthenticator = (com.welsavel.ignite.authenticator.decorator.b) this.target;
                    Context context = boundAuthenticator.e;
                    if (context != null) {
                        // Flag 1 is Context.BIND_AUTO_CREATE, and the target object itself is
                        // passed as the connection. With no context in e, nothing is bound.
                        context.bindService(intent, boundAuthenticator, 1);
                        return;
                    }
                    return;
                }
            case 5:
                MediaView mediaView = (MediaView) this.target;
                // Old children and the old component API are dropped before a fresh media view API
                // is created from the dynamic loader for the constructor params' context.
                mediaView.removeAllViews();
                mediaView.mAdComponentViewApi = null;
                mediaView.mMediaViewApi = DynamicLoaderFactory.makeLoader(mediaView.mConstructorParams.getContext()).createMediaViewApi();
                // Attaching comes before initialize, so the new API is already attached to the
                // view when initialize runs.
                mediaView.attachAdComponentViewApi(mediaView.mMediaViewApi);
                mediaView.mMediaViewApi.initialize(mediaView.mConstructorParams, mediaView);
                return;
            case 6:
                ((Loader$ReleaseCallback) this.target).onLoaderReleased();
                return;
            case 7:
                Splitter splitter = (Splitter) this.target;
                // The flag is cleared on every run, before any settling decision.
                splitter.omitEmptyStrings = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) splitter.strategy;
                ViewDragHelper viewDragHelper = bottomSheetBehavior.viewDragHelper;
                // While the drag helper is still settling, settling continues toward the target
                // state in limit. Once it has stopped, a sheet still in state 2 (settling) is set
                // to that target state directly; any other state is left alone.
                if (viewDragHelper == null || !viewDragHelper.continueSettling()) {
                    if (bottomSheetBehavior.state == 2) {
                        bottomSheetBehavior.setStateInternal(splitter.limit);
                        return;
                    }
                    return;
                }
                splitter.continueSettlingToState(splitter.limit);
                return;
            case 8:
                View endIconView = ((TextInputLayout) this.target).endLayout.endIconView;
                // performClick runs the icon's click handling. jumpDrawablesToCurrentState then
                // snaps its drawables to the resulting state without animating.
                endIconView.performClick();
                endIconView.jumpDrawablesToCurrentState();
                return;
            case 9:
                ((ThreadLocal) ((com.welnevo.d2) this.target).d).set(Boolean.TRUE);
                return;
            case 10:
                FirebaseInAppMessagingDisplay$4 displayCallback = (FirebaseInAppMessagingDisplay$4) this.target;
                FiamWindowManager fiamWindowManager = displayCallback.this$0.windowManager;
                // A new message is refused while the current binding's root view is shown. A null
                // binding counts as not showing.
                ni currentBinding = fiamWindowManager.bindingWrapper;
                boolean isShowing;
                if (currentBinding == null) {
                    isShowing = false;
                } else {
                    isShowing = currentBinding.getRootView().isShown();
                }
                ni bindingWrapper = displayCallback.val$bindingWrapper;
                if (isShowing) {
                    Logging.loge("Fiam already active. Cannot show new Fiam.");
                } else {
                    Activity activity = displayCallback.val$activity;
                    // The window is added only for an activity that is neither finishing nor
                    // destroyed.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        InAppMessageLayoutConfig config = bindingWrapper.getConfig();
                        // Width, height, flags and gravity come from the message's layout config.
                        // Dim amount is fixed at 0.3 and window animations are turned off below.
                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(config.windowWidth.intValue(), config.windowHeight.intValue(), 1003, config.windowFlag.intValue(), -3);
                        Rect insetDimensions = FiamWindowManager.getInsetDimensions(activity);
                        // 48 is Gravity.TOP. For gravity 49 (top plus horizontal center), 49 & 48
                        // is 48, so the window is pushed down by the top inset.
                        if ((config.viewWindowGravity.intValue() & 48) == 48) {
                            layoutParams.y = insetDimensions.top;
                        }
                        layoutParams.dimAmount = 0.3f;
                        layoutParams.gravity = config.viewWindowGravity.intValue();
                        layoutParams.windowAnimations = 0;
                        WindowManager windowManager = (WindowManager) activity.getSystemService("window");
                        windowManager.addView(bindingWrapper.getRootView(), layoutParams);
                        // Insets are read again after the view is added, and only logged.
                        Rect insetsAfterAdd = FiamWindowManager.getInsetDimensions(activity);
                        Logging.logdPair("Inset (top, bottom)", insetsAfterAdd.top, insetsAfterAdd.bottom);
                        Logging.logdPair("Inset (left, right)", insetsAfterAdd.left, insetsAfterAdd.right);
                        if (bindingWrapper instanceof BannerBindingWrapper) {
                            de.pellatec.truth.c dismissCallbacks = new de.pellatec.truth.c(bindingWrapper);
                            View dialogView = bindingWrapper.getDialogView();
                            // Only banners get swipe-to-dismiss. A full-width banner (width -1,
                            // match parent) uses the plain listener; any other width uses the
                            // variant that also gets the layout params and window manager.
                            SwipeDismissTouchListener touchListener = config.windowWidth.intValue() == -1 ? new SwipeDismissTouchListener(bindingWrapper.getDialogView(), dismissCallbacks) : new FiamWindowManager$2(bindingWrapper.getDialogView(), dismissCallbacks, layoutParams, windowManager, bindingWrapper);
                            dialogView.setOnTouchListener(touchListener);
                        }
                        // The binding is recorded as current, so the showing check above refuses
                        // the next message while this one is visible.
                        fiamWindowManager.bindingWrapper = bindingWrapper;
                    } else {
                        Logging.loge("Activity is finishing or does not have valid window token. Cannot show FIAM.");
                    }
                }
                // This check runs whether or not a window was added above. The root view starts
                // transparent and is moved up by its own measured height in 1 ms: a height of 120
                // gives a y translation of -120. The listener built with the application is
                // attached to that animation.
                if (bindingWrapper.getConfig().animate) {
                    FirebaseInAppMessagingDisplay display = displayCallback.this$0;
                    FiamAnimator fiamAnimator = display.animator;
                    View rootView = bindingWrapper.getRootView();
                    Objects.requireNonNull(fiamAnimator);
                    rootView.setAlpha(0.0f);
                    rootView.measure(-2, -2);
                    Point point = new Point(0, rootView.getMeasuredHeight() * -1);
                    rootView.animate().translationX((float) point.x).translationY((float) point.y).setDuration(1).setListener(new Transition$2(3, rootView, display.application));
                    return;
                }
                return;
            case 11:
                AppStartTrace appStartTrace = (AppStartTrace) this.target;
                // A null onCreateTime when this runs flags the start as from background. Otherwise
                // nothing changes.
                if (appStartTrace.onCreateTime == null) {
                    appStartTrace.isStartedFromBackground = true;
                    return;
                }
                return;
            case 12:
                ConfigRealtimeHttpClient configRealtimeHttpClient = (ConfigRealtimeHttpClient) this.target;
                // Nothing happens when a stream connection cannot be made.
                if (configRealtimeHttpClient.canMakeHttpStreamConnection()) {
                    // While the current time is before the stored backoffEndTime, the attempt is
                    // deferred to the end of backoff instead of connecting.
                    if (new Date(configRealtimeHttpClient.clock.currentTimeMillis()).before(configRealtimeHttpClient.metadataClient.getRealtimeBackoffMetadata().backoffEndTime)) {
                        configRealtimeHttpClient.retryHttpConnectionWhenBackoffEnds();
                        return;
                    }
                    FirebaseInstallations firebaseInstallations = (FirebaseInstallations) configRealtimeHttpClient.firebaseInstallations;
                    Task tokenTask = firebaseInstallations.getToken();
                    Task idTask = firebaseInstallations.getId();
                    // Token and id are requested together. The next step runs on the scheduled
                    // executor once both tasks finish, whether or not they succeed, and receives
                    // both tasks. A further step runs when that step's task completes.
                    Task continueWithTask = Tasks.whenAllComplete(tokenTask, idTask).continueWithTask(configRealtimeHttpClient.scheduledExecutorService, new hm$$ExternalSyntheticLambda0(configRealtimeHttpClient, tokenTask, idTask, 13));
                    Tasks.whenAllComplete(continueWithTask).continueWith(configRealtimeHttpClient.scheduledExecutorService, new db$$ExternalSyntheticLambda2(8, configRealtimeHttpClient, continueWithTask));
                    return;
                }
                return;
            case 13:
                ViewLayoutUtils$LayoutWaiter$WaitTask waitTask = (ViewLayoutUtils$LayoutWaiter$WaitTask) this.target;
                // Each view that already has a width or height counts down pendingCount. A view
                // with neither gets a pre-draw listener holding this runnable and the view.
                View[] views = (View[]) waitTask.views;
                int index = 0;
                while (index < views.length) {
                    View waitedView = views[index];
                    if (waitedView.getHeight() > 0 || waitedView.getWidth() > 0) {
                        int remaining = waitTask.pendingCount - 1;
                        waitTask.pendingCount = remaining;
                        Runnable callback;
                        // The callback runs only when the count reaches exactly 0, and is cleared
                        // afterwards so it cannot run again. With 3 pending and 2 views already
                        // sized, the count drops to 1 and the callback does not run on this pass.
                        if (remaining == 0 && (callback = (Runnable) waitTask.callback) != null) {
                            callback.run();
                            waitTask.callback = null;
                        }
                    } else {
                        // Not laid out yet: wait for the next pre-draw pass
                        waitedView.getViewTreeObserver().addOnPreDrawListener(new ViewLayoutUtils$LayoutWaiter$WaitTask$ViewWaiter$PreDrawListener(this, waitedView));
                    }
                    index++;
                }
                return;
            case 14:
                // OMID is activated with the manager's application context.
                Omid.activate(TappxSdkManager.getAppContext((TappxSdkManager) this.target));
                return;
            case 15:
                VisibilityHelper visibilityHelper = (VisibilityHelper) this.target;
                // Visibility is dispatched only when the helper is both active and visible;
                // otherwise this run does nothing.
                if (VisibilityHelper.isActive(visibilityHelper) && VisibilityHelper.isVisible(visibilityHelper)) {
                    VisibilityHelper.dispatchVisible(visibilityHelper);
                    return;
                }
                return;
            case 16:
                SensorHelper sensorHelper = (SensorHelper) this.target;
                // The helper refreshes first and then schedules its next run.
                SensorHelper.refresh(sensorHelper);
                SensorHelper.scheduleNext(sensorHelper);
                return;
            case 17:
                InstreamAdLoader.start((InstreamAdLoader) this.target);
                return;
            case 18:
                ((InstreamAdUrlCallback) ((InstreamAdLoader$InstreamAdHolder) this.target).callback).onInstreamAdLoadFailed(TappxAdError.UNSPECIFIED);
                return;
            case 19:
                CloseButtonController.getCloseableView((CloseButtonController) this.target).setCloseEnabled(true);
                return;
            case 20:
                ((ScarBannerAd) this.target).loadAd(null);
                return;
            case 21:
                ((com.unity3d.scar.adapter.v2100.scarads.ScarBannerAd) this.target).loadAd(null);
                return;
            case 22:
                ((com.unity3d.scar.adapter.v2300.scarads.ScarBannerAd) this.target).loadAd(null);
                return;
            case 23:
                ((DelayedClientCall$DelayedListener) this.target).realListener.onReady();
                return;
            case 24:
                ((DelayedStream$DelayedStreamListener) this.target).realListener.onReady();
                return;
            case 25:
                InternalSubchannel internalSubchannel = (InternalSubchannel) ((DelayedStream$3) this.target).this$0;
                // The pending task and transport are read and both fields cleared before the
                // shutdown. The subchannel therefore no longer refers to them when the transport
                // shuts down with an UNAVAILABLE status.
                ManagedClientTransport managedClientTransport = internalSubchannel.shutdownDueToUpdateTransport;
                internalSubchannel.shutdownDueToUpdateTask = null;
                internalSubchannel.shutdownDueToUpdateTransport = null;
                managedClientTransport.shutdown(Status.UNAVAILABLE.withDescription("InternalSubchannel closed transport due to address change"));
                return;
            case 26:
                ((ManagedChannelImpl) ((ConnectivityStateManager) this.target).listeners).exitIdleMode();
                return;
            case 27:
                ManagedChannelImpl managedChannelImpl = (ManagedChannelImpl) this.target;
                // The branch acts only when a load-balancer helper exists; with none, the run does
                // nothing.
                if (managedChannelImpl.lbHelper != null) {
                    // Resolver and balancer are torn down, the delayed transport reprocesses with
                    // null, and only then does the channel log and move to IDLE.
                    managedChannelImpl.shutdownNameResolverAndLoadBalancer(true);
                    Object[] checkedObjects = new Object[2];
                    DelayedClientTransport delayedTransport = managedChannelImpl.delayedTransport;
                    delayedTransport.reprocess(null);
                    managedChannelImpl.channelLogger.log(2, "Entering IDLE state");
                    managedChannelImpl.channelStateManager.gotoState(ConnectivityState.IDLE);
                    // The pending-calls marker and the delayed transport are the two objects
                    // checked against the in-use set.
                    checkedObjects[0] = managedChannelImpl.pendingCallsInUseObject;
                    checkedObjects[1] = delayedTransport;
                    InUseTracker inUseTracker = managedChannelImpl.inUseStateAggregator;
                    // Leave idle mode again if anything is still in use
                    for (int i = 0; i < 2; i++) {
                        if (((Set) inUseTracker.inUseObjects).contains(checkedObjects[i])) {
                            managedChannelImpl.exitIdleMode();
                            return;
                        }
                    }
                    return;
                }
                return;
            case 28:
                ManagedChannelImpl channelImpl = ((ManagedChannelImpl$LbHelperImpl) this.target).this$0;
                // This must run inside the channel's synchronization context; otherwise the check
                // throws.
                channelImpl.syncContext.throwIfNotInThisSynchronizationContext();
                // Refresh is requested only after the name resolver has started.
                if (channelImpl.nameResolverStarted) {
                    channelImpl.nameResolver.refresh();
                    return;
                }
                return;
            default:
                ((ManagedChannelImpl$RealChannel) this.target).this$0.exitIdleMode();
                return;
        }
    }
}
