/*
 * Abstract value that pairs a long ID with a TransportContext and an Event. create builds the
 * package-private implementation, so callers only see this type.
 */
package datatransport.storage;

import transport.Event;
import transport.TransportContext;

public abstract class PersistedEvent {
  public static PersistedEvent create(long id, TransportContext transportContext, Event event) {
    return new PersistedEventImpl(id, transportContext, event);
  }
  public abstract long getId();
  public abstract TransportContext getTransportContext();
  public abstract Event getEvent();
}
