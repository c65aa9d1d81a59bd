package event;

import java.util.ArrayDeque;

/**
 * The most recent SDK and lifecycle steps, oldest dropped first, kept as context for a crash
 * or error report.
 */
public class EventQueueInfo {
    private static final int MAX_SIZE = 50;
    private static final ArrayDeque<EventData> QUEUE = new ArrayDeque<>();

    public static synchronized void enqueue(EventData data) {
        if (QUEUE.size() == MAX_SIZE) {
            QUEUE.pollFirst();
        }
        QUEUE.addLast(data);
    }

    public static void post(EventData data) {
        enqueue(data);
    }
}
