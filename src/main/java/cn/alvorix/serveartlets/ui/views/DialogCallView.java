package cn.alvorix.serveartlets.ui.views;

import android.content.Context;

/**
 * The same confirmation dialog with a message only, under the fixed title 提示.
 */
public class DialogCallView extends DialogFocusView {

    public DialogCallView(Context context) {
        super(context);
    }

    public void setListener(DialogListener listener) {
        setSureListener(listener);
    }

    public void show(String msg) {
        show("提示", msg);
    }
}
