/*
 * Hands request results and errors to a Handler's thread. Each call marks the request, then posts
 * a kind-16 InstreamAdHolder carrying the request, the result and an optional runnable through a
 * HandlerExecutor.
 */
package com.tappx.bridge;

import android.os.Handler;

import java.util.concurrent.Executor;

public class HandlerResponseDelivery implements ResponseDelivery {

    private final Executor executor;

    public HandlerResponseDelivery(Handler handler) {
        executor = new HandlerExecutor(handler, 0);
    }

    @Override
    public void postResponse(Task<?> request, Result<?> response) {
        postResponse(request, response, null);
    }

    @Override
    public void postResponse(Task<?> request, Result<?> response, Runnable runnable) {
        // The request is marked delivered on the calling thread before the post, so it already
        // reads as delivered while the holder waits in the queue.
        request.markDelivered();
        request.addMarker("post-response");
        executor.execute(new InstreamAdHolder(request, response, runnable, 16));
    }

    @Override
    public void postError(Task<?> request, RequestError error) {
        request.addMarker("post-error");
        Result<?> response = Result.error(error);
        executor.execute(new InstreamAdHolder(request, response, null, 16));
    }
}
