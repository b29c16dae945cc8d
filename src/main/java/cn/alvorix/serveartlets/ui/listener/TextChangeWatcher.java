/*
 * After each edit of an EditText, reports whether it holds any text: onText with the text when it
 * is not empty, onEmpty when it is empty. A text made only of spaces counts as text. Only
 * MODE_DEFAULT dispatches; any other mode leaves the watcher silent.
 */
package cn.alvorix.serveartlets.ui.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextChangeWatcher implements TextWatcher {
    public static int MODE_DEFAULT = 0;
    private EditText editText;
    private TextCallback callback;
    private int mode = MODE_DEFAULT;

    public TextChangeWatcher(EditText editText, int mode, TextCallback callback) {
        this.editText = editText;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mode == MODE_DEFAULT)
            dispatchText(s);

    }

    private void dispatchText(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
            callback.onEmpty();
        } else {
            callback.onText(s.toString());
        }
    }

    /**
     * In default mode, exactly one of these two methods is called after each edit.
     */
    public interface TextCallback {
        void onText(String s);

        void onEmpty();
    }
}
