/*
 * Carries the message and status code of an event enrollment reply; it has getters only.
 */
package cn.alvorix.serveartlets.model;

/**
 * Reply of activity/enrollActivity.
 */
public class EventEnrollEntry {

    private String msg;
    private int code;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
