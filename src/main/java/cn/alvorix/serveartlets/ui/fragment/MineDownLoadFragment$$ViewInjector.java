/*
 * Binds MineDownLoadFragment's rvList to the rv_list view in the given source, with
 * findRequiredView failing if it is absent; reset sets the field back to null.
 */
package cn.alvorix.serveartlets.ui.fragment;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.CustomRecyclerView;

public class MineDownLoadFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, MineDownLoadFragment fragment, Object source)
  {
    fragment.rvList = ((CustomRecyclerView)finder.findRequiredView(source, R.id.rv_list, "field 'rvList'"));
  }

  public static void reset(MineDownLoadFragment fragment)
  {
    fragment.rvList = null;
  }
}
