/*
 * Reacts to boot broadcasts. For a full boot or either quick-boot power-on action, it schedules a
 * one-off TickJobService job when the SDK settings are enabled, then starts the container's boot
 * runner whether or not that setting is on. Other actions, and a null action, do nothing.
 */
package com.cyleren.sdk.data.receiver;

import runner.TaskRunner;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.cyleren.BaseReceiver;
import com.cyleren.BootRunner;
import com.cyleren.SdkHolder;
import com.cyleren.ServiceContainer;
import com.cyleren.sdk.data.task.TickJobService;

public final class PowerOnReceiver extends BaseReceiver {

    @Override
    public final void onIntentReceived(Context context, Intent intent) {
        intent.getAction();

        String action = intent.getAction();

        if (action != null) {
            int hashCode = action.hashCode();

            // The hash code only preselects a branch; each branch still compares the full action
            // string, so a hash collision cannot match a different action.
            if (hashCode != -1787487905 ? hashCode != -1417835046 ? hashCode == 798292259 &&
                    action.equals("android.intent.action.BOOT_COMPLETED") : action.equals(
                    "com.htc.intent.action.QUICKBOOT_POWERON") : action.equals(
                    "android.intent.action.QUICKBOOT_POWERON")) {
                // The container field is inherited from BaseReceiver, since this class declares
                // none.
                ServiceContainer serviceContainer = container;

                if (serviceContainer.getSettings().isEnabled()) {
                    // One-off tick job, run about ten seconds after boot
                    JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
                    ComponentName componentName = new ComponentName(context, TickJobService.class);
                    // Job id 100 identifies this job to JobScheduler, so scheduling again with the
                    // same id replaces a pending one.
                    JobInfo.Builder builder = new JobInfo.Builder(100, componentName);
                    builder.setMinimumLatency(10000L);
                    // A deadline one millisecond after the minimum latency makes the job due
                    // almost exactly at the ten second mark; setPersisted(false) means it does not
                    // survive another reboot.
                    builder.setOverrideDeadline(10001L);
                    builder.setPersisted(false);
                    if (jobScheduler.schedule(builder.build()) == JobScheduler.RESULT_FAILURE) {
                        SdkHolder.INSTANCE.getLogger();
                    }
                }

                // The boot runner is created lazily in the shared container, so repeated boot
                // broadcasts reuse the same instance.
                if (serviceContainer.bootRunner == null) {
                    serviceContainer.bootRunner = new BootRunner(1);
                }

                TaskRunner taskRunner = serviceContainer.bootRunner;

                if (taskRunner == null) {
                    taskRunner = null;
                }

                taskRunner.start();

                return;
            }
        }

        intent.getAction();
    }
}
