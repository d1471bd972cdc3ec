// Stand-in for the terminal's printer client library: a failed bind or unbind.
package com.sunmi.peripheral.printer;

public class InnerPrinterException extends Exception {
}
