/*
 * After a layout pass, reports the container view's size and position to the ad page, converted
 * with getDpFromPx, as a "sizeChange" event and an "exposureChange" event. The listener reaches
 * the ad through handler.this$0 and removes itself once it has sent them.
 */
package io.display.sdk.ads;

import android.view.ViewTreeObserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InterstitialHtmlAdLayoutListener
    implements ViewTreeObserver.OnGlobalLayoutListener
{

    public final InterstitialHtmlAdLayoutHandler handler;

    public InterstitialHtmlAdLayoutListener(InterstitialHtmlAdLayoutHandler r)
    {
        handler = r;
    }

    @Override
    public final void onGlobalLayout()
    {
        // While the container has no view, the listener stays registered and tries again on the
        // next layout pass.
        if (handler.this$0.container.view == null)
        {
            return;
        } else
        {
            // Unregistering first makes the events go out once per registration; later layout
            // passes send nothing.
            handler.this$0.container.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            JSONArray jsonarray = new JSONArray();
            // Width and height are converted once and reused for both events; sizeChange receives
            // them as the two-element array [width, height].
            int i = handler.this$0.container.getDpFromPx(handler.this$0.container.view.getWidth());
            int j = handler.this$0.container.getDpFromPx(handler.this$0.container.view.getHeight());
            jsonarray.put(i);
            jsonarray.put(j);
            handler.this$0.triggerEvent("sizeChange", jsonarray);
            JSONArray jsonarray1 = new JSONArray();
            // exposureChange gets an array holding 100 followed by an object with x, y, width and
            // height; if building that object throws, the array holds only 100.
            jsonarray1.put(100);
            try
            {
                JSONObject jsonobject = new JSONObject();
                int k = handler.this$0.container.getDpFromPx(handler.this$0.container.view.getLeft());
                int l = handler.this$0.container.getDpFromPx(handler.this$0.container.view.getTop());
                jsonobject.put("x", k);
                jsonobject.put("y", l);
                jsonobject.put("width", i);
                jsonobject.put("height", j);
                jsonarray1.put(jsonobject);
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
            handler.this$0.triggerEvent("exposureChange", jsonarray1);
            return;
        }
    }
}
