/*
 * Fixes the order in which subclasses build their screen. onCreateView hands off to createView and
 * ignores the inflater and container it receives. onActivityCreated runs later and calls initData,
 * so by then the view returned from createView already exists.
 */
package cn.alvorix.serveartlets.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * 创建视图
     *
     * @return 视图对象
     */
    public abstract View createView();

    /**
     * 初始化容器数据的方法
     */
    public abstract void initData();
}
