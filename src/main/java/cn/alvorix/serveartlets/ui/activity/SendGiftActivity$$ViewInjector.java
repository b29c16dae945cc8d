/*
 * Binds the send-gift screen's views to fields of SendGiftActivity and sends four clicks to its
 * one onViewClicked handler. inject looks up each view by id from the source object, casts it to
 * the field's type and stores it. findRequiredView fails when an id is missing, so a layout
 * lacking any of these views stops injection instead of leaving a null field. reset nulls the
 * stored fields only; the click listeners stay attached to their views.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.ContainsEmojiEditText;
import cn.alvorix.serveartlets.ui.views.CustomeGridView;

public class SendGiftActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SendGiftActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = (CustomeGridView) view;
    view = finder.findRequiredView(source, R.id.et_talk, "field 'etTalk'");
    target.etTalk = (ContainsEmojiEditText) view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.img_checkPhone, "field 'imgCheckPhone'");
    target.imgCheckPhone = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_wx, "field 'imgWx'");
    target.imgWx = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_ali, "field 'imgAli'");
    target.imgAli = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_gift_money, "field 'tvGiftMoney'");
    target.tvGiftMoney = (TextView) view;
    // The send button is both stored in a field and given a listener, so its description names the
    // field and the method.
    view = finder.findRequiredView(source, R.id.btn_send_gift, "field 'btnSendGift' and method 'onViewClicked'");
    target.btnSendGift = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    // The two pay rows and the back button are bound only for clicks; no field holds them, which
    // is why reset leaves them out.
    view = finder.findRequiredView(source, R.id.rl_wx_pay, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_ali_pay, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
  }

  /**
   * Clears the nine view fields that inject filled.
   */
  public static void reset(SendGiftActivity target) {
    target.gridView = null;
    target.etTalk = null;
    target.etPhone = null;
    target.imgCheckPhone = null;
    target.imgWx = null;
    target.imgAli = null;
    target.tvTitle = null;
    target.tvGiftMoney = null;
    target.btnSendGift = null;
  }
}
