package cn.alvorix.serveartlets.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ring of SchoolDataCheckActivity. It animates the progress from 0 to days * 100 for at most
 * five days, so the full ring is 500.
 */
public class CircleProgressBar extends RoundProgressBar {

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(500);
    }
}
