/*
 * Binds the views of a MineFragment layout to the fragment's fields and wires its two header
 * buttons to the fragment's click handler. inject must run on the inflated layout before any of
 * those fields are used; reset later clears the fields again.
 */
package cn.alvorix.serveartlets.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment$$ViewInjector
{
  /**
   * Each lookup finds the view with the given id inside source and casts it to the field's type;
   * findRequiredView throws if the id is absent, and the quoted text names the member in that
   * error.
   */
  public static void inject(ButterKnife.Finder finder, final MineFragment target, Object source)
  {
    target.rvList = ((RecyclerView)finder.findRequiredView(source, R.id.rv_list, "field 'rvList'"));
    target.rlInfo = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_info, "field 'rlInfo'"));
    target.imgVipCircle = ((ImageView)finder.findRequiredView(source, R.id.img_vip_circle, "field 'imgVipCircle'"));
    target.imgTx = ((CircleImageView)finder.findRequiredView(source, R.id.img_tx, "field 'imgTx'"));
    target.imgVipFlag = ((ImageView)finder.findRequiredView(source, R.id.img_vip_flag, "field 'imgVipFlag'"));
    target.tvName = ((TextView)finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"));
    target.tvPhone = ((TextView)finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'"));
    target.learnHour = ((TextView)finder.findRequiredView(source, R.id.learn_hour, "field 'learnHour'"));
    target.learnMin = ((TextView)finder.findRequiredView(source, R.id.learn_min, "field 'learnMin'"));
    target.learnJie = ((TextView)finder.findRequiredView(source, R.id.learn_jie, "field 'learnJie'"));
    target.learnDay = ((TextView)finder.findRequiredView(source, R.id.learn_day, "field 'learnDay'"));
    // ll_set and ll_msg share one handler, so onViewClicked must tell them apart by view id.
    finder.findRequiredView(source, R.id.ll_set, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
          target.onViewClicked(view);
      }
    });
      finder.findRequiredView(source, R.id.ll_msg, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          target.onViewClicked(view);
        }
      });
  }
  
  /**
   * Nulls the eleven fields that inject assigned but leaves the click listeners on their views;
   * MineFragment checks tvName for null to spot a reply that arrives after this ran.
   */
  public static void reset(MineFragment target)
  {
    target.rvList = null;
    target.rlInfo = null;
    target.imgVipCircle = null;
    target.imgTx = null;
    target.imgVipFlag = null;
    target.tvName = null;
    target.tvPhone = null;
    target.learnHour = null;
    target.learnMin = null;
    target.learnJie = null;
    target.learnDay = null;
  }
}
