// Stand-in for the ad-quality SDK's event subscription (sdk.engine.core.EventSubscription), which no
// served package has: one listener for one event type, for EventBus.addSubscription/removeSubscription.
package sdk.engine.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EventSubscription<T> {
  private final EventType eventType;
  private Function1<Object, Unit> listener;

  public EventSubscription(EventType eventType, Function1<Object, Unit> listener) {
    this.eventType = eventType;
    this.listener = listener;
  }

  public EventType getEventType() {
    return eventType;
  }

  public Function1<Object, Unit> getListener() {
    return listener;
  }

  public void clear() {
    listener = null;
  }
}
