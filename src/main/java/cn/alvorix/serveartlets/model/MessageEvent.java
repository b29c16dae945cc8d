/*
 * Immutable holder for one String message, set once through the constructor.
 */
package cn.alvorix.serveartlets.model;

public class MessageEvent {
    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
