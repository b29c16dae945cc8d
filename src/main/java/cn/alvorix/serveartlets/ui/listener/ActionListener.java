/*
 * Callback interface with a single no-argument method, onAction.
 */
package cn.alvorix.serveartlets.ui.listener;

public interface ActionListener {
    void onAction();
}
