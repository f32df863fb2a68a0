/*
 * Works as a started service that reads an execution type and task extras from the Intent and
 * passes them to the container's shared TaskRunner. When the service is destroyed, it clears the
 * container's callback registry. Binding only parses a BINDER_TYPE extra and ensures SdkHolder has
 * a binder holder; every path of onBind returns null, so no client gets an IBinder.
 */
package com.cyleren.sdk.data.task;

import runner.TaskRunner;

import execution.TaskCallback;
import execution.TaskRunnerFactory;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.BadParcelableException;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.IBinder;

import com.facebook.i_2;
import com.cyleren.BinderType;
import com.cyleren.BundleUtils;
import com.cyleren.CallbackRegistry;
import com.cyleren.TaskType;
import com.cyleren.SdkHolder;
import com.cyleren.ServiceContainer;

public final class TaskSdkService extends Service {

    public static final int DEFAULT_FLAGS = 0;

    @Override
    public final IBinder onBind(Intent intent) {
        BaseBundle extras = intent.getExtras();
        String str;
        BinderType binderType = null;
        // A BINDER_TYPE that names no BinderType constant makes valueOf throw; a missing extra
        // leaves the type null, and binding ends early.
        if ((extras != null) && (str = extras.getString("BINDER_TYPE")) != null) {
            binderType = BinderType.valueOf(str);
        }
        if (binderType == null) {
            return null;
        }
        // Any throwable raised while creating the holder is swallowed.
        try {
            if (SdkHolder.binderHolder == null) {
                SdkHolder.binderHolder = new i_2(3);
            }
        } catch (Throwable th) {
        }
        return null;
    }

    @Override
    public final void onDestroy() {
        ServiceContainer serviceContainer = SdkHolder.INSTANCE;
        // The registry is created here if absent only so it can be cleared; all callbacks held in
        // it are dropped when the service is destroyed.
        if (serviceContainer.callbackRegistry == null) {
            serviceContainer.callbackRegistry = new CallbackRegistry(0);
        }
        CallbackRegistry callbackRegistry = serviceContainer.callbackRegistry;
        if (callbackRegistry == null) {
            callbackRegistry = null;
        }
        callbackRegistry.registry.clear();
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        ServiceContainer serviceContainer = SdkHolder.INSTANCE;
        Application application = getApplication();

        // The container is initialized before the intent is inspected, even when the intent is
        // null.
        serviceContainer.initialize(application);
        if (intent != null) {
            try {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // A BadParcelableException raised while reading the extras is caught below,
                    // and the method falls through to START_NOT_STICKY.
                    BundleUtils.unparcel(extras);
                    TaskType taskType;
                    String executionType = extras.getString("EXECUTION_TYPE");
                    if (executionType != null) {
                        taskType = TaskType.valueOf(executionType);
                    } else {
                        taskType = null;
                    }
                    TaskCallback taskCallback = new TaskCallback(extras, 1);
                    if (serviceContainer.taskRunner == null) {
                        serviceContainer.taskRunner = new TaskRunnerFactory(serviceContainer, 2);
                    }
                    TaskRunner invoker = serviceContainer.taskRunner;
                    if (invoker == null) {
                        invoker = null;
                    }
                    invoker.execute(
                            taskType, taskCallback);
                    // 1 is START_STICKY: if the process is killed, the system may restart the
                    // service with a null intent, which then takes the return-2 path.
                    return 1;
                }
            } catch (BadParcelableException th) {
            }
        }
        // 2 is START_NOT_STICKY, returned for a null intent, missing extras or an unreadable
        // parcel.
        return 2;
    }

}
