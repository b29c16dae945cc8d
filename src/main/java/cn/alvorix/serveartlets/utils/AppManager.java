/*
 * Keeps a list of activities so they can all be finished together, and reports whether a network
 * is available. addActivity stores each activity once; finishAll finishes all stored ones, while
 * finishActivity finds its target through MyApp rather than this list.
 */
package cn.alvorix.serveartlets.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.alvorix.serveartlets.app.MyApp;

import java.util.ArrayList;
import java.util.List;

public class AppManager {
	private static AppManager instance;
	//Activity 栈
	public List<Activity> activities = new ArrayList<>();

	private AppManager(){
		
	}
	
	/**
	 * 单一实例
	 */
	public static AppManager getInstance(){
		if(instance==null){
			instance=new AppManager();
		}
		return instance;
	}	
	
	/**
	 * 添加Activity
	 */
	public void addActivity(Activity activity){
		// 避免当前activity重复添加，
		if(!activities.contains(activity)){
			activities.add(activity);
		}
	}
	
	/**
	 * 结束所有Activity
	 */
	public void finishAll(){
		// finish() does not remove entries, so finished activities stay in the list.
		for (Activity activity : activities) {
			if(activity == null){
				continue;
			}
			activity.finish();
		}
	}
	
	/**
	 * 当前网络是否可用
	 */
	public boolean isNetworkAvailable(Context context) {
        // A null context or no active network gives false.
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }
	/**
	 * 结束指定Activity
	 */
	public void finishActivity(Class<?> cls){
		Activity targetActivity = MyApp.getInstance().findActivity(cls);
		if(targetActivity != null) {
			targetActivity.finish();
		}
	}
}
