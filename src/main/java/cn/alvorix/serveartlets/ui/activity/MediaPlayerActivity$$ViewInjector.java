/*
 * Binds MediaPlayerActivity's views and click handling through ButterKnife's Finder. inject looks
 * up each view id in the source and casts it into the matching activity field. For eleven
 * clickable ids it installs a listener that forwards to the activity's onViewClicked, which
 * branches on the view id. reset sets the view fields back to null, so the activity keeps no view
 * references once it is called.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;

import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class MediaPlayerActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing from the inflated layout, and the quoted
   * description names the field or method that needed it. So a layout change that drops any of
   * these ids breaks injection in onCreate instead of leaving a null field to fail later.
   */
  public static void inject(ButterKnife.Finder finder, final cn.alvorix.serveartlets.ui.activity.MediaPlayerActivity target, Object source) {
    target.main = (AutoRelativeLayout) finder.findRequiredView(source, R.id.main, "field 'main'");
    target.tvSingName = (TextView) finder.findRequiredView(source, R.id.tv_singName, "field 'tvSingName'");
    target.seekBar = (SeekBar) finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'");
    target.tvProgress = (TextView) finder.findRequiredView(source, R.id.tv_progress, "field 'tvProgress'");
    target.tvDuration = (TextView) finder.findRequiredView(source, R.id.tv_duration, "field 'tvDuration'");
    // One View local is reused for every view that needs both a field and a listener. Each
    // anonymous listener captures the final target, not this local, so reassigning it below does
    // not affect earlier listeners.
    View view;
    view = finder.findRequiredView(source, R.id.img_play, "field 'imgPlay' and method 'onViewClicked'");
    target.imgPlay = (ImageView) view;
    // Every listener in this method calls the same onViewClicked with the clicked view. Adding a
    // new clickable id therefore also needs a matching case in that method's switch, or the click
    // is silently ignored.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_last, "field 'imgLast' and method 'onViewClicked'");
    target.imgLast = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_next, "field 'imgNext' and method 'onViewClicked'");
    target.imgNext = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_go, "field 'imgGo' and method 'onViewClicked'");
    target.imgGo = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The views from here up to the next listener are only written to by the activity (text,
    // image, count) and never receive their own clicks.
    target.tvSectionName = (TextView) finder.findRequiredView(source, R.id.tv_section_name, "field 'tvSectionName'");
    target.imgGuide = (ImageView) finder.findRequiredView(source, R.id.img_guide, "field 'imgGuide'");
    target.txtGuide = (TextView) finder.findRequiredView(source, R.id.txt_guide, "field 'txtGuide'");
    target.imgArt = (ImageView) finder.findRequiredView(source, R.id.img_art, "field 'imgArt'");
    target.txtArt = (TextView) finder.findRequiredView(source, R.id.txt_art, "field 'txtArt'");
    target.imgCollect = (ImageView) finder.findRequiredView(source, R.id.img_collect, "field 'imgCollect'");
    target.txtCollect = (TextView) finder.findRequiredView(source, R.id.txt_collect, "field 'txtCollect'");
    target.imgShare = (ImageView) finder.findRequiredView(source, R.id.img_share, "field 'imgShare'");
    target.txtShare = (TextView) finder.findRequiredView(source, R.id.txt_share, "field 'txtShare'");
    // The cast must match the type declared in the layout. A plain ImageView there would make this
    // line throw ClassCastException.
    target.imgTx = (CircleImageView) finder.findRequiredView(source, R.id.img_tx, "field 'imgTx'");
    view = finder.findRequiredView(source, R.id.main_download, "field 'mainDownload' and method 'onViewClicked'");
    target.mainDownload = (AutoLinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.main_article, "field 'mainArticle' and method 'onViewClicked'");
    target.mainArticle = (AutoLinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.main_collect, "field 'mainCollect' and method 'onViewClicked'");
    target.mainCollect = (AutoLinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.main_share, "field 'mainShare' and method 'onViewClicked'");
    target.mainShare = (AutoLinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.llMediaBottom = (AutoLinearLayout) finder.findRequiredView(source, R.id.ll_media_bottom, "field 'llMediaBottom'");
    // close and ll_list get a listener but no field, so the activity can react to their clicks
    // without ever holding them. That is also why reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_list, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Sets all 25 view fields back to null. The listeners attached by inject stay on the views, so a
   * click on a view that outlives this call still reaches the target.
   */
  public static void reset(cn.alvorix.serveartlets.ui.activity.MediaPlayerActivity target) {
    target.main = null;
    target.tvSingName = null;
    target.seekBar = null;
    target.tvProgress = null;
    target.tvDuration = null;
    target.imgPlay = null;
    target.imgLast = null;
    target.imgNext = null;
    target.imgGo = null;
    target.imgBack = null;
    target.tvSectionName = null;
    target.imgGuide = null;
    target.txtGuide = null;
    target.imgArt = null;
    target.txtArt = null;
    target.imgCollect = null;
    target.txtCollect = null;
    target.imgShare = null;
    target.txtShare = null;
    target.imgTx = null;
    target.mainDownload = null;
    target.mainArticle = null;
    target.mainCollect = null;
    target.mainShare = null;
    target.llMediaBottom = null;
  }
}
