package com.android.uniplugin_lysdk_printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.uniplugin_lysdk_printer.broadcast.utils;
import com.android.uniplugin_lysdk_printer.utils.QrUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sunmi.peripheral.printer.SunmiPrinterService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LySDKModulePrinterTest {
    private static final List<String> PAPER = SunmiPrinterService.PAPER;
    private final List<JSONObject> replies = new ArrayList<>();
    private final UniJSCallback callback = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
            replies.add((JSONObject) data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            replies.add((JSONObject) data);
        }
    };
    private Activity activity;
    private LySDKModulePrinter module;

    @Before
    public void setUp() {
        PAPER.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = new LySDKModulePrinter();
        module.mUniSDKInstance = new UniSDKInstance(activity);
        module.onActivityCreate();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void bound() throws Exception {
        module.bindService(callback);
        idle();
        replies.clear();
    }

    private List<String> messages() {
        List<String> messages = new ArrayList<>();
        for (JSONObject reply : replies) messages.add(reply.getInteger("code") + " " + reply.getString("msg"));
        return messages;
    }

    private static JSONObject json(String text) {
        return JSON.parseObject(text.replace('\'', '"'));
    }

    @Test
    public void bindServiceRepliesBoundThenBoundAgainOnConnect() throws Exception {
        module.bindService(callback);
        assertEquals(Arrays.asList("0 打印机绑定成功！"), messages());
        idle();
        assertEquals(Arrays.asList("0 打印机绑定成功！", "0 打印机绑定成功"), messages());
    }

    @Test
    public void unBindServiceRepliesConnectionClosed() throws Exception {
        module.unBindService(callback);
        assertEquals(Arrays.asList("-1 打印机连接断开"), messages());
    }

    @Test
    public void printTextNeedsABindThenPrintsEachLineBetweenRules() throws Exception {
        JSONObject options = json("{'contents':[{'title':'A','content':'1'},{'title':'B','content':'2'}]}");
        module.printText(options, callback);
        assertEquals(Arrays.asList("-1 打印服务未初始化"), messages());
        assertTrue(PAPER.isEmpty());

        bound();
        module.printText(options, callback);
        String rule = "text left 24.0: ------------------------------";
        assertEquals(Arrays.asList(rule, "text left 24.0: ", "text left 24.0: A\t\t1", "text left 24.0: B\t\t2", rule, "feed 2"), PAPER);
        assertEquals(Arrays.asList("0 打印请求成功"), messages());
    }

    @Test
    public void transactionPrinterBindsThenPrintsEveryItemInOneJob() throws Exception {
        File picture = new File(activity.getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        module.transactionPrinter(json("{'contents':["
                + "{'type':'text','align':'center','fontSize':30,'content':'Shop'},"
                + "{'content':'Total 9.90'},"
                + "{'type':'QR','align':'right','content':'https://example.com/r/1'},"
                + "{'type':'BARCODE','content':'123456','height':80},"
                + "{'type':'PIC','url':'" + picture.toURI() + "'}]}"), callback);
        assertEquals(Arrays.asList("-1 初始化打印服务中..."), messages());
        assertTrue(PAPER.isEmpty());

        idle();
        assertEquals(Arrays.asList("-1 初始化打印服务中...", "0 打印机绑定成功", "0 打印成功"), messages());
        assertEquals(Arrays.asList("text center 30.0: Shop", "feed 1", "text left 25.0: Total 9.90", "feed 1",
                "qr right size=5 correction=3: https://example.com/r/1", "feed 1",
                "barcode left symbology=8 height=80 width=2 textPosition=2: 123456", "feed 1"), PAPER.subList(0, 8));
        assertTrue(PAPER.get(8), PAPER.get(8).startsWith("bitmap left 384x64: "));
    }

    @Test
    public void printLabTagPrintsTheLabelAsOneBitmap() throws Exception {
        module.printLabTag(json("{'t1':{'txt':'Apple','fontsize':40},'t2':{'txt':'1.50'},'qr':{'qrTxt':'SKU-1','qrSize':200}}"), callback);
        idle();
        assertEquals(Arrays.asList("-1 初始化打印服务中...", "0 打印机绑定成功", "0 打印成功"), messages());
        assertEquals(2, PAPER.size());
        assertEquals("feed 3", PAPER.get(1));
        String[] line = PAPER.get(0).split(": ");
        assertTrue(line[0], line[0].matches("bitmap left 320x\\d+"));
        Bitmap label = BitmapFactory.decodeStream(new FileInputStream(line[1]));
        int dark = 0;
        for (int y = 0; y < label.getHeight() - 200; y++) {
            for (int x = 0; x < label.getWidth(); x++) {
                if (Color.red(label.getPixel(x, y)) < 128) dark++;
            }
        }
        assertTrue("the texts above the QR code draw dark pixels", dark > 0);

        replies.clear();
        module.printLabTag(json("{'qr':{'qrSize':'big'}}"), callback);
        assertEquals(1, replies.size());
        assertTrue(messages().get(0), messages().get(0).startsWith("-1 打印异常"));
        module.printText(json("{'contents':[{'title':'A','content':'1'}]}"), callback);
        assertEquals("a failed label leaves the printer out of buffer mode", 7, PAPER.size());
    }

    @Test
    public void printJobsRefuseMissingOrEmptyContents() throws Exception {
        bound();
        module.printText(json("{}"), callback);
        module.printText(json("{'contents':[]}"), callback);
        module.transactionPrinter(json("{}"), callback);
        module.transactionPrinter(json("{'contents':[]}"), callback);
        assertEquals(Arrays.asList("-1 打印内容不能为空", "-1 打印内容不能为空", "-1 打印内容不能为空", "-1 打印内容不能为空"), messages());
        assertTrue(PAPER.isEmpty());
    }

    @Test
    public void transactionPrinterSkipsUnknownTypesAndStopsOnABadBarcodeOption() throws Exception {
        bound();
        module.transactionPrinter(json("{'contents':[{'type':'VIDEO','content':'x'}]}"), callback);
        assertEquals(Arrays.asList("0 打印成功"), messages());
        assertTrue(PAPER.isEmpty());

        replies.clear();
        module.transactionPrinter(json("{'contents':[{'type':'BARCODE','content':'1','width':'wide'}]}"), callback);
        assertEquals(1, replies.size());
        assertTrue(messages().get(0), messages().get(0).startsWith("-1 打印异常"));
        assertTrue(PAPER.isEmpty());
    }

    @Test
    public void qrBitmapDecodesBackToItsContent() throws Exception {
        Bitmap qr = QrUtils.createQRCodeBitmap("取货码 A-17", 200, 2);
        assertEquals(200, qr.getWidth());
        int[] pixels = new int[200 * 200];
        qr.getPixels(pixels, 0, 200, 0, 0, 200, 200);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels)));
        assertEquals("取货码 A-17", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void initScannerHandsEveryScanToJs() {
        module.initScanner(new JSONObject(), callback);
        for (String scan : Arrays.asList("6901234567892", "SN-42")) {
            activity.sendBroadcast(new Intent(utils.ACTION_DATA_CODE_RECEIVED).putExtra("data", scan));
            idle();
        }
        assertEquals(Arrays.asList("0 扫码枪监听中..", "0 扫码成功", "0 扫码成功"), messages());
        assertEquals("6901234567892", replies.get(1).getString("data"));
        assertEquals("SN-42", replies.get(2).getString("data"));
    }

    @Test
    public void getSNRepliesTheSerialNumberOrAFailure() {
        ShadowSystemProperties.override("ro.serialno", "");
        module.getSN(callback);
        ShadowSystemProperties.override("ro.serialno", "V2S-0042");
        module.getSN(callback);
        assertEquals(Arrays.asList("-1 获取失败", "0 获取成功"), messages());
        assertEquals("V2S-0042", replies.get(1).getString("data"));
    }

    @Test
    public void onActivityDestroyUnbindsSilently() throws Exception {
        bound();
        module.onActivityDestroy();
        idle();
        assertTrue(replies.isEmpty());
    }
}
