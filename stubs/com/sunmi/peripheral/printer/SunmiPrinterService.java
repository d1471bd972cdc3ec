// Stand-in for the terminal's printer service: a plain printer with only the calls that
// LySDKModulePrinter makes. Each thing it prints becomes one readable line on PAPER (echoed to
// standard output); bitmaps are also written as PNG files under target/paper/.
package com.sunmi.peripheral.printer;

import android.graphics.Bitmap;
import android.os.RemoteException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

public class SunmiPrinterService {
    public static final List<String> PAPER = new ArrayList<>();
    private static final String[] ALIGNMENTS = {"left", "center", "right"};

    private final List<Runnable> buffer = new ArrayList<>();
    private boolean buffering;
    private int alignment;
    private float fontSize = 24;

    public void enterPrinterBuffer(boolean clean) throws RemoteException {
        if (clean) buffer.clear();
        buffering = true;
    }

    public void commitPrinterBufferWithCallback(InnerResultCallback callback) throws RemoteException {
        flush();
        report(callback);
    }

    public void exitPrinterBuffer(boolean commit) throws RemoteException {
        if (commit) flush();
        buffer.clear();
        buffering = false;
    }

    public void setAlignment(int alignment, InnerResultCallback callback) throws RemoteException {
        run(() -> this.alignment = alignment, callback);
    }

    public void setFontSize(float fontSize, InnerResultCallback callback) throws RemoteException {
        run(() -> this.fontSize = fontSize, callback);
    }

    public void printText(String text, InnerResultCallback callback) throws RemoteException {
        run(() -> {
            for (String line : text.split("\n")) print("text " + ALIGNMENTS[alignment] + " " + fontSize + ": " + line);
        }, callback);
    }

    public void printQRCode(String data, int moduleSize, int errorLevel, InnerResultCallback callback) throws RemoteException {
        run(() -> print("qr " + ALIGNMENTS[alignment] + " size=" + moduleSize + " correction=" + errorLevel + ": " + data), callback);
    }

    public void printBarCode(String data, int symbology, int height, int width, int textPosition, InnerResultCallback callback) throws RemoteException {
        run(() -> print("barcode " + ALIGNMENTS[alignment] + " symbology=" + symbology + " height=" + height
                + " width=" + width + " textPosition=" + textPosition + ": " + data), callback);
    }

    public void printBitmap(Bitmap bitmap, InnerResultCallback callback) throws RemoteException {
        run(() -> {
            File file = new File("target/paper", PAPER.size() + ".png");
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            print("bitmap " + ALIGNMENTS[alignment] + " " + bitmap.getWidth() + "x" + bitmap.getHeight() + ": " + file);
        }, callback);
    }

    public void lineWrap(int lines, InnerResultCallback callback) throws RemoteException {
        run(() -> print("feed " + lines), callback);
    }

    private void run(Runnable command, InnerResultCallback callback) throws RemoteException {
        if (buffering) {
            buffer.add(command);
        } else {
            command.run();
        }
        report(callback);
    }

    private void flush() {
        for (Runnable command : buffer) command.run();
        buffer.clear();
    }

    private static void report(InnerResultCallback callback) throws RemoteException {
        if (callback != null) callback.onRunResult(true);
    }

    private static void print(String line) {
        PAPER.add(line);
        System.out.println("paper | " + line);
    }
}
