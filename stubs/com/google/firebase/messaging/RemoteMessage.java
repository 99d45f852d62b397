// Stand-in for a Firebase push message: sender, data and an optional notification (title, body).
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    /**
     * The real message is built from a delivered bundle, whereas this constructor takes its parts
     * directly.
     */
    public RemoteMessage(String from, Map<String, String> data, String title, String body) {
        this.from = from;
        this.data = Collections.unmodifiableMap(new HashMap<>(data != null ? data : new HashMap<>()));
        this.notification = title == null && body == null ? null : new Notification(title, body);
    }

    public String getFrom() { return from; }
    public Map<String, String> getData() { return data; }
    public Notification getNotification() { return notification; }

    public static class Notification {
        private final String title, body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() { return title; }
        public String getBody() { return body; }
    }
}
