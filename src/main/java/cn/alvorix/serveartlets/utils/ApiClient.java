/*
 * Sends multipart POST requests to the app's backend through OkGo and unwraps their JSON replies.
 * postRequest adds version, device, token, push-channel and saved-location headers plus a "sign"
 * parameter from SignUtils, shows a toast on failure, and passes the body or error message to the
 * caller's RequestCallback; postSimple sends only the first three headers and no signature. The
 * caller then gives the body to parseResult, which decodes it as a ResultEntry typed to the wanted
 * data class and runs the shared status-code handling before returning the data.
 */
package cn.alvorix.serveartlets.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.app.MyApp;
import cn.alvorix.serveartlets.model.Mp3ActivityEntry;
import cn.alvorix.serveartlets.model.ResultEntry;
import cn.alvorix.serveartlets.ui.activity.LoginActivity;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.service.MusicPlayerService;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ApiClient {
    private static ApiClient instance;
    /**
     * Set only when the singleton is first created, so a location saved later reaches the headers
     * only in a new process.
     */
    private static String latitude;
    private static String longitude;

    // 单例模式
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance and re-reading the location.
                if (instance == null) {
                    latitude = PrefUtils.getString("SAVE_Latitude");
                    longitude = PrefUtils.getString("SAVE_Longitude");
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * POST请求方法
     */
    public void postRequest(Context context, String url, Map<String, String> params, RequestCallback callback) {
        HttpHeaders headers = new HttpHeaders();
        headers.put("Version", "1.1.0");
        headers.put("Device-type", "android");
        headers.put("token", SignUtils.getToken());
        headers.put("channelid", PrefUtils.getString("push_Registration _id"));
        headers.put("Lat", latitude);
        headers.put("Lng", longitude);

        HttpParams httpParams = new HttpParams();
        // The signature covers the caller's params only, never "sign" itself; for {b=2, a=1} it is
        // computed over "a=1b=2". A null map is signed as an empty map, so a request always
        // carries "sign".
        if (params != null) {
            for(Map.Entry<String, String> entry : params.entrySet()) {
                httpParams.put(entry.getKey(), entry.getValue());
            }

            // 如果有params，需要添加验签
            httpParams.put("sign", SignUtils.sign(params));
        } else {
            // 如果没有任何参数，需要添加个空对象进行验签
            httpParams.put("sign", SignUtils.sign(new HashMap<>()));
        }

        // The API address is the setting "api.base" (a system property); the default is the live server.
        OkGo.<String>post(System.getProperty("api.base", "https://api.service.example/") + url)
                .tag(context)
                .isMultipart(true)
                .headers(headers)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only a 2xx reply reaches callback.success; otherwise neither success nor
                        // failed is called.
                        if (response.isSuccessful()) {
                            callback.success(response.body());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The network check only decides which toast text is shown; failed is
                        // called in both cases with the response message.
                        if (!AppManager.getInstance().isNetworkAvailable(context)) {
                            ToastUtils.showToast("您的网络无连接");
                        } else {
                            ToastUtils.showToast("服务器繁忙，请稍后重试");
                        }
                        callback.failed(response.message());
                    }
                });
    }

    /**
     * 解析返回结果
     */
    public <T> T parseResult(Context context, String json, Class<T> cls) {
        // Wrapping cls as ResultEntry<cls> lets Gson decode the data field straight into cls; for
        // cls Foo.class the type is ResultEntry<Foo>.
        Type type = TypeBuilder.of(ResultEntry.class)
                .addClassParam(cls)
                .build();

        Gson gson = new Gson();
        // Gson returns null for a null or empty body, and the status-code call below then
        // dereferences that null.
        ResultEntry result = gson.fromJson(json, type);

        // 使用StatusCode处理公共...
        handleStatusCode(context, result.getStatusCode());

        // Unchecked cast; Gson already built the data as cls through the parameterised type.
        return (T) result.getDatas();
    }

    /**
     * POST请求方法
     */
    public void postSimple(Context context, String url, Map<String, String> params, RequestCallback callback) {
        HttpHeaders headers = new HttpHeaders();
        headers.put("Version", "1.1.0");
        headers.put("Device-type", "android");
        headers.put("token", SignUtils.getToken());

        // Unlike postRequest this loop has no null check, so params must not be null, and no sign,
        // channel or location is added.
        HttpParams httpParams = new HttpParams();
        for(Map.Entry<String, String> entry : params.entrySet()) {
            httpParams.put(entry.getKey(), entry.getValue());
        }

        OkGo.<String>post(System.getProperty("api.base", "https://api.service.example/") + url)
                .tag(context)
                .isMultipart(true)
                .headers(headers)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.isSuccessful()) {
                            callback.success(response.body());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Unlike postRequest, no toast is shown; the caller only gets failed.
                        super.onError(response);
                        callback.failed(response.message());
                    }
                });
    }

    // 使用StatusCode处理公共...
    private void handleStatusCode (Context context, int statusCode) {
        // Codes without a case, and 700, fall through with no action.
        switch (statusCode) {
            case 900: // 客户端请求签名错误
                ToastUtils.showToast("客户端请求签名错误");;
                break;
            case 901:
            case 902: // 登录失效：清除登录信息并跳转登录页
                // Screens are closed and the token, phone and VIP flag cleared before login opens,
                // so no screen keeps running with the old session; clearing vip_state also makes
                // isAccessible refuse paid items.
                MyApp.getInstance().finishAll();
                PrefUtils.clearPrefs("TOKEN");
                PrefUtils.clearPrefs("PHONE");
                PrefUtils.putBoolean("vip_state", false);
                context.stopService(new Intent(context, MusicPlayerService.class));

                Intent intent = new Intent(context, LoginActivity.class);
                // NEW_TASK lets a non-Activity context start the screen; CLEAR_TASK leaves the
                // login screen as the only one in its task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The extra is "901" for both 901 and 902.
                intent.putExtra("code", "901");
                context.startActivity(intent);
                // Only an Activity has a transition to set; a Service or a receiver's context has
                // none.
                if (context instanceof Activity) {
                    ((Activity)context).overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_no);
                }
                break;
            case 800: // 数据库链接错误
                ToastUtils.showToast("数据库链接错误");;
                break;
            case 700:
                break;
            case 600: // 参数输入错误
                ToastUtils.showToast("参数输入错误");;
                break;
            case 601: // 支付时没有对一个的专业信息
                ToastUtils.showToast("支付时没有对一个的专业信息");
                break;
        }
    }

    /**
     * An item with is_free 0 is always accessible; any other value depends on the saved vip_state,
     * which is false when unset.
     */
    public boolean isAccessible(Mp3ActivityEntry.ContentListBean bean) {
        return (bean.getIs_free() == 0 ? true : PrefUtils.getBoolean("vip_state"));
    }
}
