/*
 * Binds SearchActivity's view fields to views looked up by id through a ButterKnife finder, and
 * sends clicks on the delete icon and the cancel text to the activity's onViewClicked; reset
 * clears the bound fields again.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.CustomRecyclerView;
import cn.alvorix.serveartlets.ui.views.MediaPlayBottomView;

public class SearchActivity$$ViewInjector {

	/**
	 * findRequiredView fails for an id it cannot find, and the description string names the field
	 * or method that needed it; each cast assumes the view has the declared type.
	 */
	public static void inject(ButterKnife.Finder finder, final SearchActivity target, Object source) {
		target.etSearch = (EditText) finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
		View view;
		view = finder.findRequiredView(source, R.id.search_delete, "field 'searchDelete' and method 'onViewClicked'");
		target.searchDelete = (ImageView) view;
		// Both click listeners pass the clicked view on, so onViewClicked tells the two sources
		// apart by view id.
		view.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.main = (RelativeLayout) finder.findRequiredView(source, R.id.main, "field 'main'");
		target.rvList = (RecyclerView) finder.findRequiredView(source, R.id.rv_list, "field 'rvList'");
		target.playerView = (MediaPlayBottomView) finder.findRequiredView(source, R.id.player_view, "field 'playerView'");
		target.rvListPolicy = (CustomRecyclerView) finder.findRequiredView(source, R.id.rv_list_policy, "field 'rvListPolicy'");
		target.rvListPlay = (CustomRecyclerView) finder.findRequiredView(source, R.id.rv_list_play, "field 'rvListPlay'");
		// The cancel view gets only a listener and no field holds it, so reset has nothing to
		// clear for it.
		view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
		view.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	/**
	 * Nulls each bound field so the activity drops its view references; the click listeners stay
	 * on the views.
	 */
	public static void reset(SearchActivity target) {
		target.etSearch = null;
		target.searchDelete = null;
		target.main = null;
		target.rvList = null;
		target.playerView = null;
		target.rvListPolicy = null;
		target.rvListPlay = null;
	}
}
