/*
 * Carries the message and status code of a follow or unfollow reply.
 */
package cn.alvorix.serveartlets.model;

/**
 * Reply of artfollow/follow and artfollow/unFollow.
 */
public class SchoolFocusEntry {

    private String msg;
    private int code;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
