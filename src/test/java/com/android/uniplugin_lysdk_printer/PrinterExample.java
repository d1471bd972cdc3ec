package com.android.uniplugin_lysdk_printer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.uniplugin_lysdk_printer.broadcast.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * Plays the uni-app host for the steps of the JSON file named by -Dcalls: each
 * {"method", "options"} step calls that @UniJSMethod, each {"scan"} step plays the terminal's
 * scanner, and a top-level "sn" plays the device's serial number.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrinterExample {

    @Test
    public void run() throws Exception {
        JSONObject calls = JSON.parseObject(new String(Files.readAllBytes(Paths.get(System.getProperty("calls"))), StandardCharsets.UTF_8));
        if (calls.containsKey("sn")) ShadowSystemProperties.override("ro.serialno", calls.getString("sn"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LySDKModulePrinter module = new LySDKModulePrinter();
        module.mUniSDKInstance = new UniSDKInstance(activity);
        module.onActivityCreate();
        for (Object item : calls.getJSONArray("steps")) {
            JSONObject step = (JSONObject) item;
            if (step.containsKey("scan")) {
                System.out.println("scanner -> " + step.getString("scan"));
                activity.sendBroadcast(new Intent(utils.ACTION_DATA_CODE_RECEIVED).putExtra("data", step.getString("scan")));
            } else {
                call(module, step.getString("method"), step.getJSONObject("options"));
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("host -> onActivityDestroy()");
        module.onActivityDestroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void call(LySDKModulePrinter module, String name, JSONObject options) throws Exception {
        System.out.println("js -> " + name + (options == null ? "" : " " + options));
        UniJSCallback callback = new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println(name + " <- " + data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                System.out.println(name + " <- " + data);
            }
        };
        for (Method method : LySDKModulePrinter.class.getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(UniJSMethod.class)) {
                if (method.getParameterCount() == 2) {
                    method.invoke(module, options == null ? new JSONObject() : options, callback);
                } else {
                    method.invoke(module, callback);
                }
                return;
            }
        }
        throw new IllegalArgumentException("no @UniJSMethod named " + name);
    }
}
