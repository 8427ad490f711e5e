package entity;

/**
 * A row of the event table: its id (event_id, 0 for a new event), the event's name (event_name) and
 * the user it belongs to (user_id).
 */
public final class Event {
    public final long id;
    public final String name;
    public final String userId;

    public Event(long id, String name, String userId) {
        this.id = id;
        this.name = name;
        this.userId = userId;
    }
}
