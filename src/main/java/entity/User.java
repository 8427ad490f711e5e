package entity;

/**
 * A row of the user table: the user's id (_id) and when the user's events were last uploaded
 * (upload_time).
 */
public final class User {
    public final String id;
    public final long uploadTime;

    public User(String id, long uploadTime) {
        this.id = id;
        this.uploadTime = uploadTime;
    }
}
