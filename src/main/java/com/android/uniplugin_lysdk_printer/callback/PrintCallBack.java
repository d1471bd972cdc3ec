package com.android.uniplugin_lysdk_printer.callback;

/**
 * Told whether the printer service is ready for a print job.
 */
public interface PrintCallBack {
    void success();

    void failed();
}
