/*
 * Binds AdActivity's views once its layout is set. inject stores the ad image and the seconds
 * label in the activity's fields and routes clicks on the ad image and the skip control to
 * onViewClicked, which tells them apart by view id; reset clears the stored fields.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;

public class AdActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AdActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_ad, "field 'imgAd' and method 'onViewClicked'");
        target.imgAd = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvSecond = (TextView) finder.findRequiredView(source, R.id.tv_second, "field 'tvSecond'");
        // The skip control is only listened to and never stored, so reset has nothing of it to
        // clear.
        view = finder.findRequiredView(source, R.id.jump, "method 'onViewClicked'");
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    public static void reset(AdActivity target) {
        target.imgAd = null;
        target.tvSecond = null;
    }
}
