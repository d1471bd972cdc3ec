/*
 * Exposes printer functions to uni-app JavaScript through the inner printer service, keeping the
 * connected SunmiPrinterService in printerService. That field is set in onConnected and cleared on
 * disconnect or unbind, and every print path checks it for null. printLabTag and
 * transactionPrinter bind on demand: JS first gets an "initializing" message, then printing
 * resumes from onConnected. printText instead refuses when nothing is bound. Label printing fills
 * an inflated layout, renders it to a bitmap and prints that inside a buffered transaction.
 * printAll queues text, QR, barcode and picture items into one buffer and commits them together;
 * scanner registration and SN lookup sit alongside.
 */
package com.android.uniplugin_lysdk_printer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.uniplugin_lysdk_common.utils.ImgUtils;
import com.android.uniplugin_lysdk_common.utils.Res;
import com.android.uniplugin_lysdk_common.utils.Utils;
import com.android.uniplugin_lysdk_printer.broadcast.utils;
import com.android.uniplugin_lysdk_printer.callback.PrintCallBack;
import com.android.uniplugin_lysdk_printer.utils.QrUtils;
import com.android.uniplugin_lysdk_printer.utils.ViewUtils;
import com.sunmi.peripheral.printer.InnerPrinterCallback;
import com.sunmi.peripheral.printer.InnerPrinterException;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.sunmi.peripheral.printer.InnerResultCallback;
import com.sunmi.peripheral.printer.SunmiPrinterService;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

/**
 * A single instance serves every JS call, so all methods share one printerService reference, and
 * later calls see the connection state left by earlier ones.
 */
public class LySDKModulePrinter extends UniModule {

    //打印机服务
    private SunmiPrinterService printerService = null;
    private String TAG = "LySDKModulePrinter";
    /**
     * Size that printAll restores after a TEXT item set its own fontSize, so later text items
     * don't keep that size.
     */
    private Float defaultFontSize = 25F;
    /**
     * Static, so it holds the view from the latest getLabelView call across all module instances;
     * each getLabelBitmap call replaces it.
     */
    public static View labelView;

    /**
     * The unbind runs with a null callback, so nothing is reported to JS during teardown, and a
     * failure is only logged before the superclass runs.
     */
    @Override
    public void onActivityDestroy() {
        try {
            Log.i(TAG, "退出时候解绑服务!");
            unBindService(null);
        } catch (InnerPrinterException e) {
            e.printStackTrace();
        }
        super.onActivityDestroy();
    }

    /**
     * Inflates a fresh copy on every call with no parent view, so texts, fonts and QR images from
     * an earlier label never carry over.
     */
    public View getLabelView() {
        labelView = LayoutInflater.from(mUniSDKInstance.getContext()).inflate(R.layout.activity_print2, null);
        return labelView;
    }

    /**
     * Every option key is optional: the qr object and t1 to t5 only change their views when
     * present, and absent keys leave the layout's own content in the rendered bitmap.
     */
    public Bitmap getLabelBitmap(JSONObject options) {
        View view = getLabelView();
        View labelRoot = view.findViewById(R.id.labelprintroot);
        ImageView qr = view.findViewById(R.id.qr);
        if (options.containsKey("qr")) {
            JSONObject qrObject = options.getJSONObject("qr");
            // A missing, null or empty qrTxt falls back to a fixed default text, so the QR view
            // always gets an image once a qr object is given.
            String qrTxt = (!qrObject.containsKey("qrTxt") || qrObject.getString("qrTxt") == null || qrObject.getString("qrTxt").equals("")) ? "请传二维码内容@张三" : qrObject.getString("qrTxt");
            // Only a positive integer is used; a missing, null, zero or negative qrSize gives 350.
            // For example, qrSize 200 gives 200 and qrSize -5 gives 350.
            int qrSize = (qrObject.containsKey("qrSize") && qrObject.getInteger("qrSize") != null) && qrObject.getInteger("qrSize") > 0 ? qrObject.getInteger("qrSize") : 350;
            Bitmap qrBitmap = QrUtils.createQRCodeBitmap(qrTxt, qrSize, 0);
            qr.setImageBitmap(qrBitmap);
        }
        TextView t1 = view.findViewById(R.id.t1);
        TextView t2 = view.findViewById(R.id.t2);
        TextView t3 = view.findViewById(R.id.t3);
        TextView t4 = view.findViewById(R.id.t4);
        TextView t5 = view.findViewById(R.id.t5);
        initLabelOption(options, t1, "t1");
        initLabelOption(options, t2, "t2");
        initLabelOption(options, t3, "t3");
        initLabelOption(options, t4, "t4");
        initLabelOption(options, t5, "t5");
        // The cast requires the module context to be an Activity, or a ClassCastException is
        // thrown. Only the labelprintroot subtree is rendered, not the whole inflated view.
        return ViewUtils.createBitmapFromView((Activity) mUniSDKInstance.getContext(), labelRoot);
    }

    /**
     * Acts only when tKey maps to a non-null object containing txt. The size is read from the
     * lowercase key fontsize, and missing fontsize or fontName go through as null so setTextStyle
     * applies its own defaults.
     */
    public void initLabelOption(JSONObject options, TextView t, String tKey) {
        if (options.containsKey(tKey)) {
            JSONObject tObject = options.getJSONObject(tKey);
            if (tObject != null) {
                if (tObject.containsKey("txt")) {
                    setTextStyle(t,
                            tObject.getString("txt"),
                            tObject.containsKey("fontsize") ? tObject.getInteger("fontsize") : null,
                            tObject.containsKey("fontName") ? tObject.getString("fontName") : null);
                }
            }
        }
    }

    /**
     * A null view or blank text returns before any change, so size, bold and font also stay as the
     * layout defines them.
     */
    public void setTextStyle(TextView t, String txt, Integer fontSize, String fontName) {
        if (t == null) return;
        if (txt == null || txt.trim().equals("")) return;
        t.setText(txt);
        if (fontSize != null && fontSize > 0) {
            // The size is in raw pixels, not sp: fontsize 30 means 30 px whatever the screen
            // density. Zero or negative sizes are ignored.
            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }
        // Bold is faked on the paint for every label text that gets set, whatever font is chosen.
        t.getPaint().setFakeBoldText(true);
        if (fontName == null || fontName.trim().equals("")) {
            // With no font name given, the label loads assets/fonts/FangSong.ttf.
            fontName = "FangSong";
        }
        setTTF(t, fontName);
    }

    private void setTTF(TextView t, String fontName) {
        if (t != null) {
            try {
                // The asset path is fonts/<fontName>.ttf, so fontName "KaiTi" loads
                // fonts/KaiTi.ttf. A missing asset makes createFromAsset throw, which the catch
                // below logs, leaving the view's current typeface.
                Typeface typeface = Typeface.createFromAsset(mUniSDKInstance.getContext().getAssets(), "fonts/" + fontName + ".ttf");
                if (typeface == null) {
                    Log.i("fontType", fontName + "不存在");
                }
                t.setTypeface(typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    //打印标签
    @UniJSMethod(uiThread = true)
    public void printLabTag(JSONObject options, final UniJSCallback callback) {
        // Lifts every StrictMode check on the calling thread, which is the UI thread because of
        // uiThread = true. The policy stays in force for all later work on that thread.
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);
        // If the service is not bound yet, this body runs later from onConnected rather than now.
        // The same JS callback then receives both the initializing message and the print result.
        initPrintService(new PrintCallBack() {
            @Override
            public void success() {
                try {
                    printerService.enterPrinterBuffer(true);
                    //开启新一轮的打印，等待commitPrinterBuffer指令提交，才能输出。
                    //开启后打印信息会先存储在缓冲区。开启前不可以调用commitPrinterBuffer，
                    //否则会打印上一次缓冲区中的信息。
                    //参数说明
                    //clean：标识缓冲区，在打印前是否进行清空，true：打印前清空 false：打印前不情况

                    printBitMap(getLabelBitmap(options));

                    // The commit outcome reaches JS only through these callbacks. onRunResult maps
                    // true or false to fixed texts, onRaiseException and onPrintResult forward the
                    // service's message, and onReturnString is ignored. Several of them may fire
                    // for one print.
                    printerService.commitPrinterBufferWithCallback(new InnerResultCallback() {
                        @Override
                        public void onRunResult(boolean b) throws RemoteException {
                            if (b) {
                                callback.invokeAndKeepAlive(Res.toResponseMsgSuccess("打印成功"));
                            } else {
                                callback.invokeAndKeepAlive(Res.toResponseMsgFail("打印失败"));
                            }
                        }

                        @Override
                        public void onReturnString(String s) throws RemoteException {

                        }

                        @Override
                        public void onRaiseException(int i, String s) throws RemoteException {
                            callback.invokeAndKeepAlive(Res.toResponseMsgFail(s));
                        }

                        @Override
                        public void onPrintResult(int i, String s) throws RemoteException {
                            callback.invokeAndKeepAlive(Res.toResponseMsgSuccess(s));
                        }
                    });

                    // An exception anywhere in this block drops what is still queued, leaves the
                    // buffer and is reported to JS.
                    printerService.exitPrinterBuffer(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // The buffer is left with false in the error path, and a failure there is
                        // caught separately so the JS report below still runs.
                        printerService.exitPrinterBuffer(false);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    callback.invokeAndKeepAlive(Res.toResponseMsgFail("打印异常" + e.toString()));
                }
            }

            @Override
            public void failed() {
                // Reached only when bind throws. It sends the same text initPrintService has
                // already sent, so JS sees that message twice.
                callback.invokeAndKeepAlive(Res.toResponseMsgFail("初始化打印服务中..."));
            }
        }, callback);
    }


    /**
     * Already bound means success() runs at once on this thread. Otherwise JS first gets an
     * "initializing" failure, and success() runs later from onConnected. An exception from bind
     * goes to failed().
     */
    private void initPrintService(PrintCallBack printCallBack, UniJSCallback callback) {
        // printerService serves as the bound flag. It only becomes non-null in onConnected, so a
        // bind still in progress also counts as unbound and starts another bind.
        if (printerService == null) {
            try {
                if (callback != null) {
                    callback.invokeAndKeepAlive(Res.toResponseMsgFail("初始化打印服务中..."));
                }
                bind(callback, printCallBack);
            } catch (Exception e) {
                e.printStackTrace();
                printCallBack.failed();
            }
        } else {
            printCallBack.success();
        }
    }

    /**
     * A null bitmap prints nothing. Any exception is logged here and not rethrown, so printLabTag
     * still goes on to commit the buffer.
     */
    private void printBitMap(Bitmap bitMap) {
        if (bitMap == null) return;
        try {
            Bitmap scaleBitmap = ImgUtils.scaleBitMapForPrint(bitMap);
            printerService.printBitmap(scaleBitmap, null);
            // Feeds three lines after the image so the label clears the print head before the
            // paper is torn.
            printerService.lineWrap(3, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityCreate() {
        Log.i(TAG, "----------onActivityCreate");
        // Applies the same permit-all StrictMode policy to the thread running this lifecycle
        // callback, before the superclass handles creation.
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);
        super.onActivityCreate();
    }

    //绑定服务
    private boolean bind(final UniJSCallback callback, PrintCallBack printCallBack) throws InnerPrinterException {
        // Returns bindService's immediate result. The connected service arrives later in
        // onConnected, which stores it, reports to JS and resumes any pending print.
        Log.i(TAG, "bindService........");
        //桑米打印机服务
        return InnerPrinterManager.getInstance().bindService(mUniSDKInstance.getContext(),
                new InnerPrinterCallback() {
                    //bindService后的回调，参数是一个已经实例化的服务
                    @Override
                    protected void onConnected(SunmiPrinterService service) {
                        // Stored before printCallBack.success() runs, because printAll and
                        // printLabTag read printerService and would otherwise find it null.
                        printerService = service;
                        if (callback != null) {
                            callback.invokeAndKeepAlive(Res.toResponseMsgSuccess("打印机绑定成功"));
                        }
                        if (printCallBack != null) {
                            printCallBack.success();
                        }
                    }

                    //断开连接
                    @Override
                    protected void onDisconnected() {
                        // Clearing the field makes the next printLabTag or transactionPrinter bind
                        // again and makes printText refuse.
                        printerService = null;
                        if (callback != null) {
                            callback.invokeAndKeepAlive(Res.toResponseMsgFail("打印机连接断开"));
                        }
                    }
                });
    }

    @UniJSMethod
    public void bindService(final UniJSCallback callback) throws InnerPrinterException {
        // This reports only the immediate bind result; onConnected later sends its own success
        // through the same callback, so JS can receive two success messages for one call. A bind
        // exception propagates out of this method.
        boolean isBind = bind(callback, null);
        if (isBind) {
            callback.invokeAndKeepAlive(Res.toResponseMsgSuccess("打印机绑定成功！"));
        } else {
            callback.invokeAndKeepAlive(Res.toResponseMsgFail("打印机绑定失败！"));
        }
    }

    /**
     * 取消绑定服务
     */
    @UniJSMethod
    public void unBindService(final UniJSCallback callback) throws InnerPrinterException {
        Log.i(TAG, "bindService........");
        //桑米打印机服务
        InnerPrinterManager.getInstance().unBindService(mUniSDKInstance.getContext(), null);
        // Cleared at once instead of waiting for onDisconnected, so any call made right after sees
        // the module as unbound.
        printerService = null;
        if (callback != null) {
            // A requested unbind is reported with the same fail response and text as a dropped
            // connection.
            callback.invokeAndKeepAlive(Res.toResponseMsgFail("打印机连接断开"));
        }
    }


    //打印内容
    @UniJSMethod
    public void printText(JSONObject options, final UniJSCallback callback) {
        // printText never binds on its own: bindService or an earlier print must have connected
        // first. This refusal uses one-shot invoke, unlike the other responses here.
        if (printerService == null) {
            callback.invoke(Res.toResponseMsgFail("打印服务未初始化"));
            return;
        }

        /**
         * 参数类型
         *  [{
         *  title:"标题",
         *   content:"内容"
         *  }]
         * */
        if (!options.containsKey("contents") || options.get("contents") == null) {
            callback.invokeAndKeepAlive(Res.toResponseMsgFail("打印内容不能为空"));
            return;
        }

        JSONArray contents = options.getJSONArray("contents");
        // Both checks reject the same case, an empty array, so [] and a missing key give the same
        // message.
        if (contents.size() <= 0 || contents.isEmpty()) {
            callback.invokeAndKeepAlive(Res.toResponseMsgFail("打印内容不能为空"));
            return;
        }
        // Builds one string: a dashed rule and blank line, one "title\t\tcontent" line per item,
        // then a closing rule. For example, [{title:"A",content:"1"}] gives the rule, "A\t\t1\n"
        // and the rule. A missing title or content is concatenated as "null".
        String content = "------------------------------\n\n";
        for (int i = 0; i < contents.size(); i++) {
            JSONObject object = contents.getJSONObject(i);
            content += object.getString("title") + "\t\t" + object.getString("content") + "\n";
        }

        content += "------------------------------\n";
        Log.i(TAG, "printText........\n" + content);
        try {
            // Not buffered, so the text goes straight to the service. Each callback the service
            // fires is forwarded to JS, so one print can produce several messages.
            printerService.printText(content, new InnerResultCallback() {
                @Override
                public void onRunResult(boolean b) throws RemoteException {
                    if (b) {
                        callback.invokeAndKeepAlive(Res.toResponseMsgSuccess("打印请求成功"));
                    } else {
                        callback.invokeAndKeepAlive(Res.toResponseMsgFail("打印请求失败"));
                    }
                }

                @Override
                public void onReturnString(String s) throws RemoteException {
                    callback.invokeAndKeepAlive(Res.toResponseMsgSuccess(s));
                }

                @Override
                public void onRaiseException(int i, String s) throws RemoteException {
                    callback.invokeAndKeepAlive(Res.toResponseMsgFail(s));
                }

                @Override
                public void onPrintResult(int i, String s) throws RemoteException {
                    callback.invokeAndKeepAlive(Res.toResponseMsgSuccess(s));
                }
            });
            // The two trailing line feeds pass a null callback, so their result never reaches JS.
            printerService.lineWrap(2, null);
        } catch (Exception e) {
            e.printStackTrace();
            callback.invokeAndKeepAlive(Res.toResponseMsgFail("打印失败" + e.toString()));
        }
    }


    /**
     * 打印多种类型
     *
     * @param options
     * @param callback
     */
    @UniJSMethod
    public void transactionPrinter(final JSONObject options, final UniJSCallback callback) {
        // The same permit-all StrictMode policy as printLabTag, here on whatever thread the bridge
        // uses for this non-UI method.
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

        StrictMode.setThreadPolicy(threadPolicy);
        Log.i(TAG, JSON.toJSONString(options));
        // When unbound, JS first gets "initializing", and printAll runs later from onConnected
        // with the same options and callback. failed() can stay empty because bind exceptions are
        // caught right here.
        if (printerService == null) {
            try {
                callback.invokeAndKeepAlive(Res.toResponseMsgFail("初始化打印服务中..."));
                bind(callback, new PrintCallBack() {
                    @Override
                    public void success() {
                        printAll(options, callback);
                    }

                    @Override
                    public void failed() {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                callback.invokeAndKeepAlive(Res.toResponseMsgFail("打印异常" + e.toString()));
            }
        } else {
            printAll(options, callback);
        }

    }

    /**
     * Requires a bound service and a non-empty contents array. All items are queued into one
     * transaction buffer and committed once after the loop, so an exception on any item abandons
     * the whole job through the outer catch.
     */
    private void printAll(JSONObject options, UniJSCallback callback) {
        /**
         * 打印项（contents 数组中的每一项）
         *  {
         *      //参数类型 text:字符串 ，qr:二维码,barcode:条码，pic:图片
         *      //fontSize:字体大小，type类型为text有效
         *      //align:对齐方式 "left"/"center"/"right"
         *      type:"TEXT | QR | BARCODE | PIC",
         *      align:'left' | 'center' | 'right',
         *      fontSize:15,
         *      content:"内容", //TEXT、QR、BARCODE 使用
         *
         *      // 二维码相关
         *      qrSize:5, //size（1-15），默认5
         *
         *      // 条码相关
         *      symbology:8, //默认8
         *      height:162, //高度，默认162
         *      width:2, //宽度，默认2
         *      textPosition:2, //文字位置，默认2
         *
         *      // 图片相关
         *      url:"地址"
         * }
         * */
        if (printerService == null) {
            callback.invokeAndKeepAlive(Res.toResponseMsgFail("打印服务未初始化"));
            return;
        }

        if (!options.containsKey("contents") || options.get("contents") == null) {
            callback.invokeAndKeepAlive(Res.toResponseMsgFail("打印内容不能为空"));
            return;
        }

        JSONArray contents = options.getJSONArray("contents");
        if (contents.size() <= 0 || contents.isEmpty()) {
            callback.invokeAndKeepAlive(Res.toResponseMsgFail("打印内容不能为空"));
            return;
        }
        try {
            //开启新一轮的打印，等待commitPrinterBuffer指令提交，才能输出。
            // 开启后打印信息会先存储在缓冲区。开启前不可以调用commitPrinterBuffer
// 否则会打印上一次缓冲区中的信息。
            printerService.enterPrinterBuffer(true);
            // Each item is handled on its own. Type defaults to TEXT and is upper-cased, so "qr"
            // works as QR, while an unknown type matches no branch and prints nothing.
            for (int i = 0; i < contents.size(); i++) {
                JSONObject object = contents.getJSONObject(i);
                Log.i(TAG, JSON.toJSONString(object));
                Log.i(TAG, "fontSize:" + object.get("fontSize"));
                /**
                 *  //参数类型 text:字符串 ，qr:二维码,barcode:条码，pic:图片
                 * */
                String type = "TEXT";
                if (object.containsKey("type") && object.getString("type") != null) {
                    type = object.getString("type").trim()
                            .toUpperCase();
                }
                // An unrecognised align value keeps alignment 0, i.e. left.
                String align = "left";
                if (object.containsKey("align") && object.getString("align") != null) {
                    align = object.getString("align").trim().toLowerCase();
                }
                // A fontSize getFloat cannot convert is logged and left null, so that item prints
                // at whatever size is current.
                Float fontSize = null;
                if (object.containsKey("fontSize") && object.get("fontSize") != null) {
                    try {
                        fontSize = object.getFloat("fontSize");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, String.valueOf(fontSize));
                }

                /**
                 * 0：左对齐，1：居中，2：右对齐
                 * */
                int alignment = 0;
                if (align.equals("left")) {
                    alignment = 0;
                } else if (align.equals("center")) {
                    alignment = 1;
                } else if (align.equals("right")) {
                    alignment = 2;
                }

                //文本打印
                if (type.equals("TEXT")) {
                    // A TEXT item with null content is skipped entirely, so even its alignment is
                    // not applied.
                    String content = object.getString("content");
                    if (content != null) {
                        printerService.setAlignment(alignment, null);
                        if (fontSize != null) {
                            // The size is set only for this item. For example, fontSize 40 sets
                            // 40, prints the text and then restores 25 below.
                            printerService.setFontSize(fontSize, null);
                            Log.i(TAG, "设置字体" + fontSize);
                        }
                        printerService.printText(content, null);
                        printerService.lineWrap(1, null);
                        if (fontSize != null) {//复位字体大小
                            printerService.setFontSize(defaultFontSize, null);
                        }
                    }
                }

                //二维码打印
                /**
                 * size（1-15）
                 *  correction：容错率（0,1,2,3）
                 * */
                if (type.equals("QR")) {
                    String content = object.getString("content");
                    if (content != null) {
                        // A qrSize that getInteger cannot convert is logged and left at the
                        // default 5.
                        int qrsize = 5;
                        if (object.containsKey("qrSize") && object.get("qrSize") != null) {
                            try {
                                qrsize = object.getInteger("qrSize");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Error correction is fixed at 3 and is not read from the item.
                        int correction = 3;
                        printerService.setAlignment(alignment, null);
                        printerService.printQRCode(content, qrsize, correction, null);
                        printerService.lineWrap(1, null);
                        // Each QR, barcode and picture branch resets alignment to left after
                        // printing, while TEXT leaves its alignment set for the next item.
                        printerService.setAlignment(0, null);
                    }
                }

                /**
                 *  width:int,宽度 默认2
                 *  height:int 高度 ，默认162
                 *  symbology:int 条码类型，默认8
                 *  textPosition:int 文字位置，默认2
                 * */
                if (type.equals("BARCODE")) {
                    // Unlike qrSize, these integer reads have no local try. A value getInteger
                    // cannot convert throws to the outer catch, and the whole buffered job is
                    // dropped even when content is null.
                    String content = object.getString("content");
                    int symbology = 8;
                    if (object.containsKey("symbology") && object.get("symbology") != null) {
                        symbology = object.getInteger("symbology");
                    }

                    int height = 162;
                    if (object.containsKey("height") && object.get("height") != null) {
                        height = object.getInteger("height");
                    }

                    int width = 2;
                    if (object.containsKey("width") && object.get("width") != null) {
                        width = object.getInteger("width");
                    }
                    int textPosition = 2;
                    if (object.containsKey("textPosition") && object.get("textPosition") != null) {
                        textPosition = object.getInteger("textPosition");
                    }
                    if (content != null) {
                        Log.i(TAG, "正在打印条码。。。。");
                        printerService.setAlignment(alignment, null);
                        // With no overrides this prints symbology 8, height 162, width 2 and
                        // textPosition 2.
                        printerService.printBarCode(content, symbology, height, width, textPosition, null);
                        printerService.lineWrap(1, null);
                        printerService.setAlignment(0, null);
                    }
                }

                if (type.equals("PIC")) {

                    String url = object.getString("url");

                    if (url != null) {
                        Log.i(TAG, "正在打印图片。。。。" + url);
                        printerService.setAlignment(alignment, null);
                        try {
                            // Loading or scaling failures are logged and only this picture is
                            // skipped. A null bitmap prints nothing, and alignment is still reset
                            // afterwards.
                            Bitmap bitMap = ImgUtils.scaleBitMapForPrint(ImgUtils.getBitMap(
                                    url));
                            if (bitMap != null) {
                                printerService.printBitmap(bitMap, null);
                                printerService.lineWrap(1, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        printerService.setAlignment(0, null);
                    }

                }
            }

            // A single commit follows the whole loop, with the same result mapping as printLabTag,
            // so JS gets the outcome of the batch rather than of each item.
            printerService.commitPrinterBufferWithCallback(new InnerResultCallback() {
                @Override
                public void onRunResult(boolean b) throws RemoteException {
                    if (b) {
                        callback.invokeAndKeepAlive(Res.toResponseMsgSuccess("打印成功"));
                    } else {
                        callback.invokeAndKeepAlive(Res.toResponseMsgFail("打印失败"));
                    }
                }

                @Override
                public void onReturnString(String s) throws RemoteException {

                }

                @Override
                public void onRaiseException(int i, String s) throws RemoteException {
                    callback.invokeAndKeepAlive(Res.toResponseMsgFail(s));
                }

                @Override
                public void onPrintResult(int i, String s) throws RemoteException {
                    callback.invokeAndKeepAlive(Res.toResponseMsgSuccess(s));
                }
            });
            printerService.exitPrinterBuffer(true);
        } catch (Exception e) {
            e.printStackTrace();
            // Leaves the buffer with false on failure, and catches a failure there separately so
            // the JS failure report below is always attempted.
            try {
                printerService.exitPrinterBuffer(false);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            callback.invokeAndKeepAlive(Res.toResponseMsgFail("打印异常" + e.toString()));
        }
    }


    /**
     * 初始化扫码抢监听
     *
     * @param options
     * @param callback
     */
    @UniJSMethod
    public void initScanner(JSONObject options, UniJSCallback callback) {
        // The listening message goes out before registration, through invokeAndKeepAlive, and the
        // same callback is then handed to utils.registerReceiver together with the SDK instance.
        callback.invokeAndKeepAlive(Res.toResponseMsgSuccess("扫码枪监听中.."));
        utils.registerReceiver(mUniSDKInstance, callback);
    }


    /**
     * 获取机器SN信息
     *
     * @param callback
     */
    @UniJSMethod
    public void getSN(UniJSCallback callback) {
        // A null or blank SN gives a failure; otherwise the SN is returned as response data. Both
        // answers use one-shot invoke.
        String sn = Utils.getDeviceSN();
        if (sn == null || sn.trim().equals("")) {
            callback.invoke(Res.toResponseMsgFail("获取失败"));
        } else {
            callback.invoke(Res.toResponseSuccess("获取成功", sn));
        }
    }
}
