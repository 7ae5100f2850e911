/*
 * Immutable PersistedEvent whose constructor rejects a null context or event. Because of that
 * check, equals, hashCode and toString can use both fields without null tests.
 */
package datatransport.storage;

import transport.Event;
import transport.TransportContext;

final class PersistedEventImpl extends PersistedEvent {
  private final long id;
  private final TransportContext transportContext;
  private final Event event;

  PersistedEventImpl(long id, TransportContext transportContext, Event event) {
    this.id = id;
    if (transportContext == null) {
      throw new NullPointerException("Null transportContext");
    } else {
      this.transportContext = transportContext;
      if (event == null) {
        throw new NullPointerException("Null event");
      } else {
        this.event = event;
      }
    }
  }

  @Override
  public Event getEvent() {
    return this.event;
  }

  @Override
  public long getId() {
    return this.id;
  }

  @Override
  public TransportContext getTransportContext() {
    return this.transportContext;
  }

  /**
   * Accepts any PersistedEvent, not just this class, and compares through the getters, so equal
   * values held by different subclasses match.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o instanceof PersistedEvent) {
      PersistedEvent other = (PersistedEvent) o;
      return this.id == other.getId() && this.transportContext.equals(other.getTransportContext()) && this.event.equals(other.getEvent());
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // Folds the long ID to an int by XOR of its high and low 32 bits (id 1 gives 1), then mixes in
    // the context and event hashes using the multiplier 1000003. It uses the same fields as
    // equals, so equal objects hash alike.
    long idValue = this.id;
    int idHash = (int) (idValue ^ idValue >>> 32);
    return ((idHash ^ 1000003) * 1000003 ^ this.transportContext.hashCode()) * 1000003 ^ this.event.hashCode();
  }

  @Override
  public String toString() {
    return "PersistedEvent{"
            + "id="
            + this.id
            + ", transportContext="
            + this.transportContext
            + ", event="
            + this.event
            + "}";
  }
}
