/*
 * Connects the layout of DreamActivity to its fields and click handler. inject looks up each view
 * by its resource ID in the given source, casts it to the field's type and stores it on the
 * target. It then attaches listeners to the close, send-gift and play views, and each listener
 * forwards the clicked view to onViewClicked. reset later nulls the view fields but leaves the
 * listeners on the views.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DreamActivity$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, so the label string after the ID names the field
     * or method in the error raised when that ID is absent from source. The cast fails if the
     * layout gives an ID a different widget type; for example, rl_special_view must be a
     * LinearLayout.
     */
    public static void inject(ButterKnife.Finder finder, final DreamActivity target, Object source) {
        target.main = (RelativeLayout) finder.findRequiredView(source, R.id.main, "field 'main'");
        target.rvGiftList = (RecyclerView) finder.findRequiredView(source, R.id.rv_gift_list,
                "field 'rvGiftList'");
        target.rvList = (RecyclerView) finder.findRequiredView(source, R.id.rv_list, "field 'rvList'");
        target.rlGeneralView = (RelativeLayout) finder.findRequiredView(source, R.id.rl_general_view,
                "field 'rlGeneralView'");
        target.rlSpecialView = (LinearLayout) finder.findRequiredView(source, R.id.rl_special_view,
                "field 'rlSpecialView'");
        target.imgGeneralTx = (CircleImageView) finder.findRequiredView(source, R.id.img_general_tx,
                "field 'imgGeneralTx'");
        target.tvGeneralName = (TextView) finder.findRequiredView(source, R.id.tv_general_name,
                "field 'tvGeneralName'");
        target.tvGeneralGiftName = (TextView) finder.findRequiredView(source, R.id.tv_general_giftName,
                "field 'tvGeneralGiftName'");
        target.imgGeneralGift = (ImageView) finder.findRequiredView(source, R.id.img_general_gift,
                "field 'imgGeneralGift'");
        target.imgSpecialTx = (CircleImageView) finder.findRequiredView(source, R.id.img_special_tx,
                "field 'imgSpecialTx'");
        target.tvSpecialName = (TextView) finder.findRequiredView(source, R.id.tv_special_name,
                "field 'tvSpecialName'");
        target.tvSpecialGiftName = (TextView) finder.findRequiredView(source, R.id.tv_special_giftName,
                "field 'tvSpecialGiftName'");
        target.imgSpecialGift = (ImageView) finder.findRequiredView(source, R.id.img_special_gift,
                "field 'imgSpecialGift'");
        // The same view variable is reused for the three clickable IDs. Each listener captures the
        // final target and passes on the clicked view, so onViewClicked can switch on its ID.
        View view = finder.findRequiredView(source, R.id.close, "method 'onViewClicked'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_send_gift, "method 'onViewClicked'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_play, "method 'onViewClicked'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears only the thirteen view fields set in inject, so the activity stops holding those
     * views. The three click listeners stay attached to their views.
     */
    public static void reset(DreamActivity target) {
        target.main = null;
        target.rvGiftList = null;
        target.rvList = null;
        target.rlGeneralView = null;
        target.rlSpecialView = null;
        target.imgGeneralTx = null;
        target.tvGeneralName = null;
        target.tvGeneralGiftName = null;
        target.imgGeneralGift = null;
        target.imgSpecialTx = null;
        target.tvSpecialName = null;
        target.tvSpecialGiftName = null;
        target.imgSpecialGift = null;
    }
}
