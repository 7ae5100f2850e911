package datatransport.storage;

import java.io.Closeable;

import transport.Event;
import transport.TransportContext;

/**
 * Declares a Closeable store of events grouped by TransportContext. persist stores an event and
 * returns it wrapped as a PersistedEvent; loadContexts and loadEventsFor read stored data back;
 * deleteEvents and recordFailures take those PersistedEvents; a next-call time is kept per
 * context.
 */
public interface EventStore extends Closeable {

  int countEvents();

  void recordFailures(Iterable<PersistedEvent> event);

  PersistedEvent persist(TransportContext transportContext, Event event);

  boolean hasEvents(TransportContext transportContext);

  void deleteEvents(Iterable<PersistedEvent> events);

  void recordNextCallTime(TransportContext transportContext, long nextCallTimeMs);

  long getNextCallTime(TransportContext transportContext);

  Iterable<TransportContext> loadContexts();

  Iterable<PersistedEvent> loadEventsFor(TransportContext transportContext);

}
