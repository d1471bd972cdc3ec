package com.android.uniplugin_lysdk_printer.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.android.uniplugin_lysdk_common.utils.Res;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public class utils {
    /**
     * Broadcast of the terminal's scanner; the scanned text is the String extra "data".
     */
    public static final String ACTION_DATA_CODE_RECEIVED = "com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED";

    /**
     * Hands every scan to the JS callback. The broadcast comes from another app, hence
     * RECEIVER_EXPORTED from Android 13 (TIRAMISU) on.
     */
    public static void registerReceiver(UniSDKInstance instance, UniJSCallback callback) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                callback.invokeAndKeepAlive(Res.toResponseSuccess("扫码成功", intent.getStringExtra("data")));
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_DATA_CODE_RECEIVED);
        Context context = instance.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
