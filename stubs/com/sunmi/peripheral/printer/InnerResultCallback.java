// Stand-in for the terminal's printer client library: the result of one printer call.
package com.sunmi.peripheral.printer;

import android.os.RemoteException;

public interface InnerResultCallback {
    void onRunResult(boolean isSuccess) throws RemoteException;

    void onReturnString(String result) throws RemoteException;

    void onRaiseException(int code, String msg) throws RemoteException;

    void onPrintResult(int code, String msg) throws RemoteException;
}
