/*
 * Application subclass that runs startup setup once per process and keeps a shared registry of
 * open activities. onCreate does its work in order: it stores the static instance, creates and
 * then closes a DatabaseHelper, starts JPush with debug logging, installs CrashHandler, and
 * finally configures OkGo. addActivity and removeActivity maintain the list that findActivity
 * searches and that finishAll and exitApp walk. getResources is overridden so that every resource
 * lookup goes through a default Configuration.
 */
package cn.alvorix.serveartlets.app;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;

import cn.alvorix.serveartlets.database.DatabaseHelper;
import cn.alvorix.serveartlets.utils.CrashHandler;
import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class MyApp extends Application {

    private DatabaseHelper dbHelper;
    /**
     * Holds registered activities in insertion order. The list is created in onCreate, so the
     * registry methods depend on onCreate having run first.
     */
    private List<Activity> activities = null;
    /**
     * Set in onCreate, so getInstance returns null until the framework has called it.
     */
    private static MyApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        activities = new ArrayList<>();
        instance = this;
        dbHelper = new DatabaseHelper(this);
        dbHelper.close();
        // 极光推送
        //开启极光推送，包括开发调试模式的日志以及上报， 也可以选择不启用。
        JPushInterface.setDebugMode(true);
        // setDebugMode runs before init so that it is already in effect when the SDK starts.
        JPushInterface.init(this);
        CrashHandler.getInstance().init(this);
        // OkGo is configured last, after the crash handler is in place.
        initOkGo();
    }

    /**
     * Builds one OkHttpClient for OkGo. It gets a logging interceptor at BODY level, which logs
     * full request and response bodies under the OkGo tag, and a 12-second connect timeout, with
     * read and write timeouts left at OkHttp defaults. OkGo then receives this client, caching
     * off, and a global retry count of 3.
     */
    private void initOkGo() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //log相关
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setColorLevel(Level.INFO);                                //log颜色级别，决定了log在控制台显示的颜色
        builder.addInterceptor(loggingInterceptor);                                 //添加OkGo默认debug日志

        //超时时间设置
        builder.connectTimeout(12, TimeUnit.SECONDS);      //全局的连接超时时间

        // 其他统一的配置
        OkGo.getInstance().init(this)                           //必须调用初始化
                .setOkHttpClient(builder.build())                           //建议设置OkHttpClient，不设置将使用默认的
                .setCacheMode(CacheMode.NO_CACHE)
                .setRetryCount(3);                                  //全局统一超时重连次数
    }

    /**
     * Each call builds a fresh default Configuration and pushes it into the shared Resources
     * before returning it, so a user font scale setting never reaches any lookup.
     */
    @Override
    public Resources getResources() {
        // 使用默认配置，不受系统字体大小等设置影响
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Adds the activity unless an equal one is already registered. The size check only skips the
     * contains scan when the list is empty.
     */
    public void addActivity(Activity activity){
        if(activities == null || activities.size() <= 0){
            activities.add(activity);
        }else{
            if(!activities.contains(activity)){
                activities.add(activity);
            }
        }
    }
    /**
     * A null activity, or one that was never registered, is ignored.
     */
    public void removeActivity(Activity activity){
        if(activity != null && activities.contains(activity)){
            activities.remove(activity);
        }
    }
    /**
     * Returns the first registered activity whose runtime class equals c exactly. A subclass
     * instance does not match, and the method returns null when no activity matches.
     */
    public Activity findActivity(Class<?> c){
        for(Activity activity : activities){
            if(activity.getClass().equals(c)){
                return activity;
            }
        }
        return null;
    }
    /**
     * Finishes every registered activity, then System.exit(0) ends the process, so no code after
     * this call runs.
     */
    public void exitApp(){
        if(activities != null && activities.size() > 0){
            for(Activity activity : activities){
                activity.finish();
            }
        }
        System.exit(0);
    }
    /**
     * Finishes every registered activity but leaves them in the list; entries leave it only
     * through removeActivity.
     */
    public void finishAll(){
        if(activities != null && activities.size() > 0){
            for(Activity activity : activities){
                activity.finish();
            }
        }
    }
    public static MyApp getInstance() {
        return instance;
    }
}
