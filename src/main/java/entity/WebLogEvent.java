package entity;

/**
 * A queued web-log event: a row of the WebLogEvent table (event_json, id). An id of 0 lets the database
 * assign the next one.
 */
public final class WebLogEvent {
    public final long id;
    public final String json;

    public WebLogEvent(long id, String json) {
        this.id = id;
        this.json = json;
    }
}
