package com.calvatix.platform;

import android.text.TextUtils;

import com.calvatix.platform.service.AnalysisModule;
import com.calvatix.platform.service.AppModule;
import com.calvatix.platform.service.CommonModule;
import com.calvatix.platform.service.DownloadModule;
import com.calvatix.platform.service.TimeModule;
import com.calvatix.platform.service.UpdateModule;
import com.calvatix.platform.service.WeatherModule;
import com.calvatix.platform.service.WifiModule;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonMessage;
import unnamed.ModuleContract;

/**
 * Bridge from the native side to Java modules. A request is JSON with "module", "method" and
 * optional "data". The reply is the method's String result, or "" on any failure.
 */
public class Engine {

    public static native void sendMessage(String s);

    /**
     * Creates the wifi, app and weather modules ahead of the first request.
     * MyApplication.getInstance() must already be set.
     */
    public static void preLoadModules() {
        obtain("wifi");
        obtain("app");
        obtain("weather");
    }

    /**
     * One module per name, created on first use and kept for the process lifetime. This is a plain
     * HashMap with no locking.
     */
    private static Map<String, ModuleContract> sRequestPool = new HashMap<>();

    /**
     * Unknown names return null and are not cached, so request answers "" for them.
     */
    private static ModuleContract obtain(String module) {
        ModuleContract result = sRequestPool.get(module);
        if (result == null) {
            if (TextUtils.equals(module ,"wifi")) {
                result = new WifiModule(MyApplication.getInstance());
                sRequestPool.put(module ,result);
            } else if (TextUtils.equals(module ,"time")) {
                result = new TimeModule(MyApplication.getInstance());
                sRequestPool.put(module ,result);
            } else if (TextUtils.equals(module ,"app")) {
                result = new AppModule(MyApplication.getInstance());
                sRequestPool.put(module ,result);
            } else if (TextUtils.equals(module ,"weather")) {
                result = new WeatherModule(MyApplication.getInstance());
                sRequestPool.put(module ,result);
            } else if (TextUtils.equals(module ,"update")) {
                result = new UpdateModule(MyApplication.getInstance());
                sRequestPool.put(module ,result);
            } else if (TextUtils.equals(module ,"common")) {
                result = new CommonModule(MyApplication.getInstance());
                sRequestPool.put(module ,result);
            } else if (TextUtils.equals(module ,AnalysisModule.MODULE)) {
                result = new AnalysisModule(MyApplication.getInstance());
                sRequestPool.put(module ,result);
            } else if (TextUtils.equals(module ,"download")) {
                result = new DownloadModule(MyApplication.getInstance());
                sRequestPool.put(module ,result);
            }
        }
        return result;
    }

    public static String request(String message) {
        ModuleContract module = null;
        String methodName = null;
        JSONObject data = null;
        if (TextUtils.isEmpty(message)) {
            return nullResult();
        } else {
            try {
                JSONObject json = new JSONObject(message);
                // "module" and "method" are required. A missing key throws JSONException and the
                // reply is "".
                String moduleName = json.getString("module");
                methodName = json.getString("method");
                if (json.has("data")) {
                    // If present, "data" must be a JSON object, otherwise the reply is "".
                    data = json.getJSONObject("data");
                }
                module = obtain(moduleName);
            } catch (JSONException e) {
                e.printStackTrace();
                return nullResult();
            }
        }
        if (module != null) {
                try {
                    Method method;
                    // With data, the module needs a public method(JSONObject); without it, a
                    // public no-argument method. For example
                    // {"module":"app","method":"getAppList"} calls AppModule.getAppList(). Missing
                    // methods, thrown exceptions and non-String results, null included, all give
                    // "".
                    if (data != null) {
                        method = module.getClass().getMethod(methodName, new Class<?>[]{JSONObject.class});
                        Object result = method.invoke(module, data);
                        if (result instanceof String) {
                            return (String) result;
                        }
                    } else {
                        method = module.getClass().getMethod(methodName, (Class<?>[])null);
                        Object result = method.invoke(module , (Object[])null);
                        if (result instanceof String) {
                            return (String) result;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        return nullResult();
    }

    private static String nullResult() {
        return "";
    }

    public static void sendEvent(final JsonMessage jsonMessage) {
        Cocos2dxGLSurfaceView instance = Cocos2dxGLSurfaceView.getInstance();
        // The event is dropped when the message is null or no GL view exists yet; otherwise it is
        // queued onto the GL thread.
        if (jsonMessage != null && instance != null) {
            instance.queueEvent(jsonMessage);
        }
    }
}
