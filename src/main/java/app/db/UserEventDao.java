package app.db;

import java.util.List;
import java.util.Map;

import entity.Event;
import entity.User;

/**
 * Reads and writes the user and event tables.
 */
public interface UserEventDao {
    List<User> getAllUsers();

    Map<String, List<Event>> getEventsByName();

    void updateUploadTime(long uploadTime, String userId);

    long insertUser(User user);

    void deleteEvents(List<Event> events);
}
