/*
 * Binds the views of a PlayFragment to its fields and clears them again. inject looks up five
 * views in the source by resource id and casts each one to its field's type. reset sets the same
 * five fields back to null.
 */
package cn.alvorix.serveartlets.ui.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.CustomeGridView;

public class PlayFragment$$ViewInjector
{
    /**
     * Each lookup uses ButterKnife's findRequiredView, so a layout that lacks one of these ids
     * fails here, and the quoted field text names the field in the error.
     */
    public static void inject (ButterKnife.Finder finder, final PlayFragment target, Object source)
    {
        target.gridView = (CustomeGridView) finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
        target.rvListWenhua = (RecyclerView) finder.findRequiredView(source, R.id.rv_list_wenhua, "field 'rvListWenhua'");
        target.rvListYixing = (RecyclerView) finder.findRequiredView(source, R.id.rv_list_yixing, "field 'rvListYixing'");
        target.rvListEnrollGuide = (RecyclerView) finder.findRequiredView(source, R.id.rv_list_enroll_guide, "field 'rvListEnrollGuide'");
        target.rvListLiuxue = (RecyclerView) finder.findRequiredView(source, R.id.rv_list_liuxue, "field 'rvListLiuxue'");
    }

    /**
     * Drops every view reference bound by inject, so the fragment stops holding views once its
     * view is destroyed.
     */
    public static void reset (PlayFragment target)
    {
        target.gridView = null;
        target.rvListWenhua = null;
        target.rvListYixing = null;
        target.rvListEnrollGuide = null;
        target.rvListLiuxue = null;
    }
}
