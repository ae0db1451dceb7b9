/*
 * Carries one message string over the event bus; the constructor sets it and getMessage returns
 * it.
 */
package jp.co.bravino.sample.event;

/**
 * イベントバスでイベントを伝えるためのクラス
 */
public class EventBusSampleEvent {
    private final static String TAG = EventBusSampleEvent.class.getSimpleName();

    private String message;

    public EventBusSampleEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

}
