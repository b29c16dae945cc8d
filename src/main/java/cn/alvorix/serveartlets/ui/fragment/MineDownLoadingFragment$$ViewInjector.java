/*
 * Binds MineDownLoadingFragment's rvList to the rv_list view in the source, with findRequiredView
 * failing when it is absent; reset sets the field to null again.
 */
package cn.alvorix.serveartlets.ui.fragment;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.CustomRecyclerView;

public class MineDownLoadingFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, MineDownLoadingFragment fragment, Object source)
  {
    fragment.rvList = ((CustomRecyclerView)finder.findRequiredView(source, R.id.rv_list, "field 'rvList'"));
  }

  public static void reset(MineDownLoadingFragment fragment)
  {
    fragment.rvList = null;
  }
}
