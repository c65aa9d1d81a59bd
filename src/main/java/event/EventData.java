package event;

/**
 * One step of the SDK or of a page's lifecycle: who (class or tag) did what, and when.
 */
public class EventData {
    public final String source;
    public final String event;
    public final long time = System.currentTimeMillis();

    public EventData(String source, String event) {
        this.source = source;
        this.event = event;
    }
}
