package cn.alvorix.serveartlets.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input field of the login and form screens; the line under it is a separate view in each layout.
 */
public class LineEditText extends EditText {

    public LineEditText(Context context) {
        super(context);
    }

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
