package com.bumptech.glide;

import cn.alvorix.serveartlets.utils.image.GlideRequestManager;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Generated next to GeneratedAppGlideModuleImpl: every request manager Glide makes is the app's
 * GlideRequestManager, so GlideHelper's casts hold.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
  @Override
  public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode) {
    return new GlideRequestManager(glide, lifecycle, treeNode);
  }
}
