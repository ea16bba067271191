/*
 * Builds the printer command byte sequences named in each method's comment, keeps one Bluetooth
 * RFCOMM link for sending them, and turns a DrawUtils layout into printed text, barcodes and rule
 * lines. openport must succeed first, because it sets the socket and streams that Cls, PrinterText
 * and FinishDraw check before they write. Printer_XYPrinter attaches a listener that files each
 * drawn item under a row number and an x value. FinishDraw then sends the rows in ascending order,
 * and each row's items in order of x, through PrinterText and the barcode builders. Text is
 * encoded by strTobytes using a static charset name, and setCharsetName changes that name for
 * every instance.
 */
package com.qualaro.lqwbps.print.printrt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.util.Log;

import com.qualaro.lqwbps.print.enums.FontStyle;
import com.qualaro.lqwbps.print.enums.Paper_TYPE;
import com.qualaro.lqwbps.print.model.LabelView;
import com.qualaro.lqwbps.print.model.LineView;
import com.qualaro.lqwbps.print.utils.DrawListener;
import com.qualaro.lqwbps.print.utils.DrawUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.UUID;

public class PrintrtUtils {

    /**
     * Service UUID passed to createRfcommSocketToServiceRecord in openport; the socket connects to
     * the service record on the device that matches it.
     */
    private static final UUID MY_UUID = UUID
        .fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Static, so setCharsetName on any instance changes the encoding strTobytes uses in every
     * instance; strTobytes puts gbk back whenever it finds this null or empty.
     */
    private static String charsetName = "gbk";
    /**
     * openport sets the socket and both streams; Cls, PrinterText and FinishDraw test for null
     * before writing, so they do nothing or return false until a connection has succeeded.
     */
    private BluetoothSocket btSocket = null;
    private BluetoothDevice device = null;
    private OutputStream OutStream = null;
    private InputStream InStream = null;

    private byte[] buffer = new byte[1024];
    private byte[] readBuf = new byte[1024];
    private String printerstatus = "";

    // 初始化打印机
    public byte[] initializePrinter() {
        return new byte[] { 0x1b, '@' };
    }

    // 打印并换行
    public byte[] printAndFeedLine() {
        return new byte[] { 0X0a };
    }

    // 水平定位
    public byte[] horizontalPositioning() {
        return new byte[] { 0X09 };
    }

    // 打印并走纸到标准模式顶部
    public byte[] printAndBackStandardmodel() {
        return new byte[] { 0X0C };
    }

    //按打印并回车
    public byte[] PrintAndCarriageReturn() {
        return new byte[] { 0X0D };
    }

    //在页面模式下打印数据并清除打印数据
    public byte[] printByPagemodel() {
        return new byte[] { 0X1B, 0X0C };
    }

    //在页面模式下删除打印数据
    public byte[] canclePrintDataByPagemodel() {
        return new byte[] { 0X18 };
    }

    // 查询打印机实时状态指令
    public byte[] sendRealtimestatus(int n) {
        return new byte[] { 0X10, 0x04,(byte)n };
    }

    //查询,请求打印机实时状态
    public byte[] requestRealtimeForPrint(int n) {
        return new byte[] { 0X10, 0x05,(byte)n };
    }

    //打开钱箱实时控制指令
    public byte[] openCashboxRealtime(int n,int a) {
        return new byte[] { 0x10,0X14,0X01,(byte)n,(byte)a };
    }

    // 设置字符右间距
    public byte[] setCharRightSpace(int n) {
        // The (byte) cast keeps only the low 8 bits of n, so values above 255 wrap and negatives
        // turn into high bytes: 300 becomes 44 and -1 becomes 0xFF. The same holds for every int
        // parameter cast this way in the builders below.
        return new byte[] { 0x1b, ' ', (byte) n };
    }

    // 字符打印模式
    public byte[] selectPrintModel(int n) {
        return new byte[] { 0x1B, '!', (byte) n };
    }

    /*
    *   ESC $ 在页面模式下,1.设定打印起始位置
    *   在标准模式下2.设定从行首到打印开始位置的距离.
    *   该命令的设置只在它刚被执行过的那一行有效.
    *   该命令设定从行首到打印开始位置的距离.
    *   如果设置的长度超出了这个最大可设值,则该行的打印起始位置为行初始位置
    * */
    public byte[] setAbsolutePrintPosition(int nL,int nH) {
        // PrinterText fills nL and nH from one position X as X % 256 and X / 256, so X = 300 gives
        // nL 44 and nH 1.
        return new byte[] { 0x1B,'$',(byte)nL,(byte)nH };
    }

    /*
    ESC %
    功能
    从你所设置的用户自定义字符集中选择一个自定义字符集,或者取消自定义字符集的选择.
    当自定义字符被取消后,就会使用字库中的字符
    * */
    public byte[] selectOrCancleCustomChar(int n) {
        return new byte[] { 0x1B,'%',(byte)n };
    }

    /*
    *在字符打印模式定义用户自定义字符(ESC & )
    定义用户自定义字符
    2.当定义后,只要还没有改变,下载的位图字符就依然保留下来
    3.无论当前用户自定义字符定义如何,所定义的字符字段应该被选中
    4.当定义完用户自定义字符模式后,为了阻止如打印并走纸等这些命令的的执行,应该利用ESC%来取消用户自定义字符模式.
    要在禁止用户自定义字符模式状态下选择用户自定义字符模式,就需要用ESC%来选择用户自定义字符模式.
    *
    *   y      :每个字符列表的定义数
    *   c1     :定义的第一个字符代码
    *   c2     :定义的最后一个字符代码
    *   [x1 d1...xk dk]y : 定义字符的列表
    *   xk     :为了定义第k列的的垂直点的个数
    *   dk     :为了定义第k列的数据
    * */
    public byte[] defineuserDefinedCharacters(int n,int m,byte[] x) {
        // The header is a fixed five bytes ending in n and m; x is appended unchanged, so the
        // caller must lay out the character definitions in x itself.
        byte[] a=new byte[] { 0x1B,'&',0x03,(byte)n,(byte)m };

        return byteMerger(a,x);
    }

    /*
    ESC *
    功能
    选择一个位图模式如下:
    1.单密度
    2.双密度(垂直和水平)
    3.四倍密度(垂直和水平)
    4.根据所定义位图的宽度和位图的模式,将位图数据输入到消息缓冲器
    * */

    public byte[] selectBmpModel(int n,int l,int m,byte[] b) {
        byte[] a=new byte[] { 0x1B,'*',(byte)n,(byte)l,(byte)m };
        // b is appended directly after the five header bytes; nothing here compares its length
        // with l and m.
        return byteMerger(a,b);
    }

    /*
    ESC –
    功能
    设置或取消下划线模式
    * */
    public byte[] selectOrCancelUnderlineModel(int n) {
        return new byte[] { 0x1B,'-',(byte)n };
    }

    /*
    ESC 2
    功能
    1.将行间距恢复现在的默认值
    2.这个命令并不占用行
    * */
    public byte[] setDefultLineSpacing() {
        return new byte[] { 0x1B, '2' };
    }
    /*
    ESC 3
    功能
    在标准模式下1.设置行距
    2.一旦行距被设定了,就会不停的用当前所设定的值,直到行距又被再次设定
    3.当恢复到默认的行间距的位置,应该执行ESC 2命令
    * */
    public byte[] setLineSpaceing(int n) {
        return new byte[] { 0x1B, '3',(byte)n };
    }
    /*
    ESC =
    功能：
    1.选择或取消外围设备
    2.n的最低位为0,则不接收任何数据
    3.n的最低位为1,则可以接收任何数据
    * */
    public byte[] selectPrinter(int n) {
        return new byte[] { 0x1B, '=',(byte)n };
    }
    /*
    ESC ？
    功能
    取消用户自定义字符
    */

    public byte[] cancelUserDefinedCharacters(int n) {
        return new byte[] { 0x1B, '?',(byte)n };
    }

    /*
    ESC D
    功能
    设置横向跳格位置,以0结尾
    * */
    public byte[] setHorizontalmovementPosition(byte[] l) {
        byte[] a=new byte[] { 0x1B,'D' };
        // new byte[1] is a single zero byte, appended after the positions in l to end the list.
        return byteMerger(byteMerger(a,l),new byte[1]);
    }

    /*ESC  E
    在标准模式下\n1.设置或取消加粗模式\n
    2.n的最低位为0,则取消加粗模式\n
    3.n的最低位为1,则选择加粗模式\n
    * */

    public byte[] selectOrCancelBoldModel(int n) {
        return new byte[] { 0x1b,'E',(byte)n };
    }


    /*ESC  G
    *在标准模式下\n1.选择或取消双重打印模式
    * */
    public byte[] selectOrCancelDoubelPrintModel(int n) {
        return new byte[] { 0x1b,'G',(byte)n };
    }

    /*
    ESC J
    在标准模式下1.打印缓冲区的数据2.然后按指定距离走纸
    * */
    public byte[] printAndFeed(int n) {
        return new byte[] { 0x1b,'J',(byte)n };
    }

    /*
ESC L
 功能 在标准模式下\n1.选择页面模式
\n2.该命令只能在行首有效
    **/
    public byte[] selectPageModel() {
        return new byte[] { 0x1b,'L' };
    }

    /*ESC M
    功能
    选择字体
    * */

    public byte[] selectFont(int n) {
        return new byte[] { 0x1b,0x4d,(byte)n };
    }

    /*ESC  R n
    功能
    选择国际字符集\n
    * */

    public byte[] selectInternationalCharacterSets(int n) {
        return new byte[] { 0x1b,'R',(byte)n };
    }



    /*
     *  ESC S
     *  从页面模式切换到标准模式
     **/
    public byte[] selectStandardModel() {
        return new byte[] { 0x1b,'S' };
    }

    /*
    ESC T
    功能
    在页面模式下选择打印方向
    * */

    public byte[] selectPrintDirectionUnderPageModel(int n) {
        return new byte[] { 0x1b,'T',(byte)n };
    }

    /*
    ESC V
    功能
    选择或者取消顺时针旋转90度打印
    * */

    public byte[] selectOrCancelCW90(int n) {
        return new byte[] { 0x1b,'V',(byte)n };
    }

    /*
    ESC W
    功能
    1.在页面模式下,设置打印区域
    2.设置的打印区域在页面模式中仅仅应用于打印
    * */

    public byte[] setPrintAreaUnderPageModel(int xL,int xH,int yL,int yH,int dxL,int dxH,int dyL,int dyH) {
        return new byte[] { 0x1b,'W',(byte)xL,(byte)xH,(byte)yL,(byte)yH,(byte)dxL,(byte)dxH,(byte)dyL,(byte)dyH };
    }

    /*
    ESC \
    功能
    设置相对水平打印位置
    * */

    public byte[] setRelativeHorizontalPrintPosition(int nL,int nH) {
        return new byte[] { 0x1b,'\\',(byte)nL,(byte)nH };
    }

    /*
    ESC a
    功能
    1.将相同行的打印按照指定的方式排列
    2.仅当行首有效
    * */

    public byte[] selectAlignment(int n) {
        return new byte[] { 0x1b,'a',(byte)n };
    }

    /*
    ESC c 3
    功能
    选择缺纸信号输出的传感器
    */
    public byte[] selectPrintTransducerOutPutPageOutSignal(int n) {
        return new byte[] { 0x1b,'c',0x33,(byte)n };
    }

    /*
    ESC c 4
    功能
    选择停止打印的传感器
    * */
    public byte[] selectPrintTransducerStopPrint(int n) {
        return new byte[] { 0x1b,'c',0x34,(byte)n };
    }

    /*
    ESC c 5
    功能
    允许或者禁止面板按键
    * */
    public byte[] allowOrForbidPressButton(int n) {
        return new byte[] { 0x1b,'c',0x35,(byte)n };
    }

    /*
    ESC d
    功能
    打印缓冲区的数据并向前走纸n行
    * */
    public byte[] printAndFeedForward(int n) {
        return new byte[] { 0x1b,'d',(byte)n };
    }

    /*
    ESC p
    功能
    产生打开钱箱的脉冲
    * */
    public byte[] creatCashboxContorlPulse(int n,int a,int b) {
        return new byte[] { 0x1b,'p',(byte)n,(byte)a,(byte)b };
    }


    /*
    ESC t
    功能
    1.这个命令用来选择字符代码页
    2.为了选择国际字符集,需要使用ESC  R n命令
    * */
    public byte[] selectCharacterCodePage(int n) {
        return new byte[] { 0x1b,'t',(byte)n };
    }

    /*
    ESC {
    功能
    1.该命令控制字符的倒置打印
    2.参数n的最低位为0,则取消字符的倒置,参数n的最低位为1,则选择字符倒置
    * */
    public byte[] selectOrCancelConvertPrintModel(int n) {
        return new byte[] { 0x1b,'{',(byte)n };
    }

    /*
    FS p
    功能
    打印存储区中的位图
    * */

    public byte[] printBmpInFLASH(int n,int m) {
        return new byte[] { 0x1c,0x70,(byte)n,(byte)m };
    }

    /*
    GS !
    功能
    1.选择字符的大小
    2.利用n设置字符的高度和宽度
    */

    public byte[] selectCharacterSize(int n) {
        return new byte[] { 0x1d,'!',(byte)n };
    }

    /*
    * GS  $  在页面模式下设置绝对垂直打印位置
    */
    public byte[] setAbsolutePositionUnderPageModel(int nL,int nH) {
        return new byte[] { 0x1d,'$',(byte)nL,(byte)nH };
    }

    /*
    *   GS ( A
    *   执行打印数据的十六进制转储
    * */
    public byte[] executePrintDataSaveByTransformToHex() {
        return new byte[] { 0x1d,40,65,2,0,0,1 };
    }

    /*
    GS /  打印下载的位图

    * */
    public byte[] printDownLoadBmp(int n) {
        return new byte[] { 0x1d,'/',(byte)n };
    }

    /*
    GS :
    功能
    开始或结束宏定义
    * */
    public byte[] startOrStopMacrodeFinition() {
        return new byte[] { 0x1d,':' };
    }

    /*
    GS B
    功能
    1.选择或者取消反白打印模式
    2.参数n的最低位为0，则取消
    3.参数n的最低位为1,则选择
    * */

    public byte[] selectOrCancelInvertPrintModel(int n) {
        return new byte[] { 0x1d,'B',(byte)n };
    }

    /*
    GS H
    功能
    选择条形码可读字符的打印位置
    * */
    public byte[] selectHRICharacterPrintPosition(int n) {
        return new byte[] { 0x1d,'H',(byte)n };
    }

    /*
    GS  L
    功能
    在标准模式下设置左边距
    * */
    public byte[] setLeftSpace(int nL,int nH) {
        return new byte[] { 0x1d,'L',(byte)nL,(byte)nH };
    }

    /*
    GS  P
    设置横向和纵向移动单位
    * */
    public byte[] setHorizontalAndVerticalMoveUnit(int x,int y) {
        return new byte[] { 0x1d,'P',(byte)x,(byte)y };
    }

    /*
    GS  V 选择切纸模式并切纸
    * */
    public byte[] selectCutPagerModerAndCutPager(int m) {
        return new byte[] { 0x1d,86,(byte)m };
    }
    /*
    GS V m n
    本命令选择切纸模式,并执行切纸,仅支持m=66
    */
    public byte[] selectCutPagerModerAndCutPager(int m,int n) {
        // Any m other than 66 yields an empty array, so writing the result sends nothing to the
        // printer; FinishDraw passes 0x42, which is 66, so its cut command is built.
        if(m!=66)return new byte[0];
        return new byte[] { 0x1d,86,(byte)m,(byte)n };
    }


    /*
    GS W
    在标准模式下设置打印区域的宽度
    * */

    public byte[] setPrintAreaWidth(int nL,int nH) {
        return new byte[] { 0x1d,'W',(byte)nL,(byte)nH };
    }

    /*
    GS ^
    功能
    执行宏命令
    * */
    public byte[] executeMacrodeCommand(int m,int t,int r) {
        return new byte[] { 0x1d,'^',(byte)m,(byte)t,(byte)r };
    }

    /*
    GS a
    打开或关闭自动状态返回
    * */
    public byte[] openOrCloseAutoReturnPrintState(int n) {
        return new byte[] { 0x1d,'a',(byte)n };
    }

    /*
    GS f
    选择条形码可读字符的字体
    * */
    public byte[] selectHRIFont(int n) {
        return new byte[] { 0x1d,'f',(byte)n };
    }

    /*
    GS h
    设置条形码高度
    * */

    public byte[] setBarcodeHeight(int n) {
        return new byte[] { 0x1d,'h',(byte)n };
    }

    /*
    GS w
    设置条形码宽度
    * */

    public byte[] setBarcodeWidth(int n) {
        return new byte[] { 0x1d,'w',(byte)n };
    }

    public byte[] returnState(int n) {
        return new byte[] { 0x1d,'r',(byte)n };
    }

    // GS k 打印条形码,以0结尾
    public byte[] printBarcode(int n,String barcode) {
        byte[]x=strTobytes(barcode);
        // The text is encoded by strTobytes and closed with one zero byte, which marks the end of
        // the barcode data.
        return byteMerger(byteMerger(new byte[] { 0x1d,'k',(byte)n },x),new byte[1]);
    }

    // GS k 打印条形码,m为数据长度
    public byte[] printBarcode(int n,int m,String barcode) {
        byte[]x=strTobytes(barcode);
        // m goes out as one length byte before the data. FinishDraw passes txt.length()+2 to cover
        // its two-character prefix, and this equals the byte count only when every character
        // encodes to one byte in charsetName.
        return byteMerger(byteMerger(new byte[] { 0x1d,'k',(byte)n },new byte[] { (byte)m }),x);
    }

    /*
    FS !
    功能
    设置汉字字符模式
    *
    * */

    public byte[] setChineseCharacterModel(int n) {
        return new byte[] { 0x1c,33,(byte)n };
    }

    /*
    FS &
    功能
    选择汉字模式
    * */

    public byte[] selectChineseCharModel() {
        return new byte[] { 0x1c,38 };
    }

    /*
    FS -
    功能
    1.选择或者取消汉字字符的下划线模式
    2.参数n的最低位才有效
         0:取消下划线模式,1选择下划线模式
    */
    public byte[] selectOrCancelChineseCharUnderLineModel(int n) {
        return new byte[] { 0x1c,0x2d,(byte)n };
    }

    /*
    FS .
    功能\n
    取消汉字模式
    * */
    public byte[] CancelChineseCharModel() {
        return new byte[] { 0x1c,46 };
    }

    /*
    FS 2
    功能
    定义用户自定义汉字
    *
    * */

    public byte[] definedUserDefinedChineseChar(int c1,byte[] d) {
       byte[] x=new byte[] { 0x1c,0x32,-2,(byte)c1 };
        // d is appended unchanged after the four header bytes.
        return byteMerger(x,d);
    }

    /*
    FS S
    设置汉字字符左右间距
    * */
    public byte[] setChineseCharLeftAndRightSpace(int n ,int m) {
        return new byte[] { 0x1c,0x53,(byte)n,(byte)m  };

        }

    /*
    FS  W
    功能
    选择或者取消汉字的倍宽倍高模式
    */

    public byte[] selectOrCancelChineseCharDoubleWH(int n) {
        return new byte[] { 0x1c,0x57,(byte)n };
    }
    /*ESC B
    功能
    该命令用来给打印机激活蜂鸣
    * */
    public byte[] printerOrderBuzzingHint(int n, int t) {
        return new byte[] { 0x1b,'B',(byte)n,(byte)t };
    }
    /*
    ESC C
    功能
    该命令用来给打印机激活蜂鸣和警告指示灯
    * */
    public byte[] printerOrderBuzzingAndWarningLight(int n,int t1,int t2) {
        return new byte[] { 0x1b,'C',(byte)n ,(byte)t1,(byte)t2};
    }
  /*
    GS ( k
    功能
    设置PDF417数据区的列数
*    */
public byte[] SetsTheNumberOfColumnsOfTheDataAreaForPDF417(int n) {
    return new byte[] { 29,40,107,3,0,0x30,65,(byte)n};
}

/*
   GS ( k
   功能
   设置PDF417数据区的行数
   * */
public byte[] SetsTheNumberOfRowsOfTheDataAreaForPDF417(int n) {
    return new byte[] { 29,40,107,3,0,0x30,66,(byte)n};
}

/*
 GS ( k
 功能
 设置PDF417条码的模块宽度
* */
public byte[] SetsTheModuleWidthOfPDF417(int n) {
    return new byte[] { 29,40,107,3,0,0x30,67,(byte)n};
}
/*
GS ( k
功能
设置PDF417条码的模块高度
* */

public byte[] SetsTheModuleHeightForPDF417(int n) {
    return new byte[] { 29,40,107,3,0,0x30,68,(byte)n};
}

/*
    GS ( k
    功能
    设置PDF417条码纠错等级
    * */
public byte[] SetsTheErrorCorrectionLevelForPDF417(int n,int m) {
    return new byte[] { 29,40,107,4,0,0x30,69,(byte)n,(byte)m};
}
/*
   GS ( k
   功能
   指定或取消PDF417条码的选项
*    */

public byte[] SpecifiesOrCancelsVariousPDF417SymbolOptions(int n) {
    return new byte[] { 29,40,107,3,0,0x30,70,(byte)n};
}

/*
    GS ( k
    功能
    将PDF417条码数据存入符号存储区
    * */

public byte[] StoresSymbolDataInThePDF417SymbolStorageArea(int n,int m,byte[] a) {
    byte[] x=new byte[] { 29,40,107,(byte)n,(byte)m,0x30,0x50,0x30};
    // n and m are the two length bytes ahead of the three fixed bytes that follow, as in the fixed
    // commands above where 3,0 precedes exactly three bytes. Since a is appended as-is, the caller
    // must set n and m to count those three bytes plus a.
    return byteMerger(x,a);
}

/*
    GS ( k
    功能
    打印符号存储区中的PDF417条码
    * */

    public byte[] PrintsThePDF417SymbolDataInTheSymbolStorageArea() {
    return new byte[] { 29,40,107,3,0,0x30,81,0x30};
    }

    /*
   GS ( k
功能
   传送符号存储区中PDF417条码数据的大小
* */
public byte[] TransmitsTheSizeOfTheSymbolDataInTheSymbolStorageAreaPDF417() {
    return new byte[] { 29,40,107,3,0,0x30,82,0x30};
}


/*
    GS ( k
    功能
    设置QR码的模块尺寸
   * */

public byte[] SetsTheSizeOfTheQRCodeSymbolModule(int n) {
    return new byte[] { 29,40,107,48,0X67,(byte)n};
}

/*
    GS ( k
    功能
    设置QR码的纠错等级
* */
public byte[] SetsTheErrorCorrectionLevelForQRCodeSymbol(int m) {
    return new byte[] { 29,40,107,48,0x69,(byte)m};
}

    /*
    GS ( k
    功能
    打印符号存储区中的QR码
    * */
    public byte[] PrintsTheQRCodeSymbolDataInTheSymbolStorageArea() {
        return new byte[] { 29,40,107,48,-127};
    }

    /*
    GS ( k
    功能
    传送符号存储区中QR码数据的大小
    * */
    public byte[] TransmitsTheSizeOfTheSymbolDataInTheSymbolStorageAreaQRCode() {
        return new byte[] { 29,40,107,3,0,0x31,82,0x30};
    }


    /*
    GS ( k
    功能
    指定MaxiCode的模式
    * */
    public byte[] SpecifiesTheModeForMaxiCodeSymbol(int n) {
        return new byte[] { 29,40,107,3,0,0x32,65,(byte)n};
    }

    /*
    GS ( k
    功能
    将MaxiCode数据存入符号存储区
    * */
    public byte[] StoresSymbolDataInItheMaxiCodeSymbolStorageArea(int n,int m,byte[] a) {
        byte[] x=new byte[] { 29,40,107,(byte)n,(byte)m,0x32,0x50,0x30};
        // Same layout as the PDF417 store command: n and m must count the three fixed bytes plus
        // the appended a.
        return byteMerger(x,a);
    }

    /*
    GS ( k
    功能
    打印符号存储区中的MaxiCode
    * */

    public byte[] PrintsTheMaxiCodeSymbolDataInTheSymbolStorageArea() {
        return new byte[] { 29,40,107,3,0,0x32,0x51,0x30};
    }

    /*
    GS ( k
    功能
    传送符号存储区中MaxiCode数据的大小
    * */

    public byte[] TransmitsTheSizeOfTheEncodedSymbolDataInTheSymbolStorageAreaMaxiCode() {
        return new byte[] { 29,40,107,3,0,0x32,0x52,0x30};
    }


/**
 * Returns a new array holding bt1 followed by bt2 and leaves both inputs untouched; every builder
 * that appends data or a terminator goes through here.
 */
private byte[] byteMerger(byte[] bt1, byte[] bt2){
        byte[] bt3 = new byte[bt1.length+bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    /**
     * Unlike the other builders this one is static, so it can be called without an instance.
     */
    public static byte[] setVerticalRelativePositionUnderPageModel(int nL,int nH) {
        return new byte[] { 29,'\\',(byte)nL,(byte)nH };
    }

    private byte[] strTobytes(String str) {
        byte[] b= null;
        try {
            // The text is encoded to UTF-8 and decoded back into a String before the final encode,
            // so the bytes returned are str encoded in charsetName.
            byte[] utf8 = str.getBytes("utf-8");
            // 未设置编码时使用gbk
            if (charsetName == null || charsetName.isEmpty()) {
                charsetName = "gbk";
            }
            b=new String(utf8,"utf-8").getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // b stays null when an encoding name is unsupported; the printed stack trace is then the
        // only sign of the failure.
        return b;
    }

    /**
    * 设置打印编码
    * */
    public void setCharsetName(String charsetName){
        // Writes the static field, so the new encoding applies to all instances from the next
        // strTobytes call on.
        this.charsetName = charsetName;
    }

    public void closeport() {
        try {
            // An IOException on close is only logged.
            btSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the initialize command and flushes it, so that modes such as bold or size left over
     * from an earlier job are cleared. FinishDraw calls this before its first row and does nothing
     * more when there is no connection.
     */
    public void Cls(){
        if (btSocket == null || OutStream == null) {
            return;
        }

        try {

            OutStream.write(initializePrinter());
            OutStream.flush();
        } catch (IOException e) {

            e.printStackTrace();
        }
    }
    public boolean openport(String bdAddress) {


        BluetoothAdapter mBtAdapter;
        // 连接指定地址的蓝牙设备

        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            // An invalid address throws here and is only logged; on a first call btSocket is then
            // still null, so the connect below throws and the method returns false.
            device = mBtAdapter.getRemoteDevice(bdAddress);
            // 在该蓝牙设备上创建BluetoothSocket。
            // 这里是直接指定连接一个蓝牙地址
            btSocket = device.createRfcommSocketToServiceRecord(MY_UUID);
        } catch (Exception e) {

            e.printStackTrace();
        }

        // 连接前取消搜索。
        mBtAdapter.cancelDiscovery();

        // 连接远程蓝牙设备
        try {

            // connect blocks until the link is made or fails. On failure the socket is closed, the
            // stream fields are not assigned and false is returned.
            btSocket.connect();

            // 和远程蓝牙设备的一个传输socket会话已建立
            OutStream = btSocket.getOutputStream();
            InStream = btSocket.getInputStream();

        } catch (Exception e) {

            try {

                btSocket.close();
            } catch (Exception e1) {

                e1.printStackTrace();
            }
            return false;
        }
        return true;
    }

    //打印文字
    //X 横向位置，Y 行号（未使用）
    //size 字符大小（GS ! 参数）
    //Text 文字内容
    public boolean PrinterText(int X, int Y, int size,
                               boolean isBold, String Text) {

        // Returns false only when no connected stream exists; a failed write is swallowed and
        // still returns true. X is sent as its low byte nL and high byte nH.
        if (btSocket == null || OutStream == null) {
            return false;
        }

        try {


            // Line spacing, position, size and bold are sent again on every call, so each piece of
            // text stands alone whatever was printed before it.
            OutStream.write(setLineSpaceing(70));//设置行间距
            OutStream.write(setAbsolutePrintPosition(X % 256, X / 256));
            OutStream.write(selectCharacterSize(size));
            if(isBold){
                OutStream.write(selectOrCancelBoldModel(1));
            }
            // No line feed follows the text; it waits in the printer's line buffer until
            // FinishDraw sends the row's closing newline.
            OutStream.write(strTobytes(Text));            //写入打印数据
            // Position and bold are reset after the text so the next write starts at the line
            // start in normal weight; character size is not reset and stays until the next
            // selectCharacterSize.
            OutStream.write(setAbsolutePrintPosition(0,0));
            if(isBold){
                OutStream.write(selectOrCancelBoldModel(0));
            }
        } catch (IOException e) {
            // 写入失败时忽略异常
        }
        return true;
    }


    /**
     * Records the layout's draw events into the two lists below through a listener, and its
     * FinishDraw sends them to the printer row by row. A row is the y coordinate divided by 15 and
     * truncated, so StartY 47 falls in row 3, as does any y from 45 up to 60.
     */
    public void Printer_XYPrinter(final DrawUtils drawUtils, final int a) {
        // Each entry is a map keyed Tag (row), X, Text and Type (0 text, 1 barcode, 2 horizontal
        // line), plus Size and isBold for text or H and W for the others; the listener adds
        // entries and FinishDraw removes them.
        final ArrayList mCommands = new ArrayList<HashMap<String, Object>>();//缓存数据
        // Distinct row numbers in arrival order; FinishDraw sorts them ascending before printing.
        final ArrayList mRows = new ArrayList<Integer>();//行集合
        TextPaint mPaint=new TextPaint();

        drawUtils.setOnDrawLintener(new DrawListener() {
            @Override
            public void DrawString(LabelView label) {

                int row = (int) (Double.valueOf(label.StartY) / 15);
                // Sizes up to 29 keep 0. TextSize 40 falls in the second range and gives 17, and
                // exactly 72 matches the third range first, so 51 applies only above 72.
                int size=0;
                if(label.TextSize>29 && label.TextSize<=32){
                    size=16;
                }
                else if(label.TextSize>32 && label.TextSize<=48){
                    size=17;
                }
                else if(label.TextSize>48 && label.TextSize<=72){
                    size=34;
                }
                else if(label.TextSize>=72){
                    size=51;
                }
                String tempstr = String.format("X:%s Y:%s  Text:%s", label.StartX, row, label.Content);
                Log.e("打印_原", tempstr);
                if (!mRows.contains(row)) {
                    mRows.add(row);
                }
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("Tag", row);
                // Text keeps StartX unscaled, while lines and barcodes store StartX / 5.
                // FinishDraw sorts a row's items on these values together and passes a text's X
                // straight to PrinterText as its print position.
                map.put("X", label.StartX);
                map.put("Text", label.Content);
                map.put("Type", 0);
                map.put("Size",size);
                map.put("isBold",(label.TextTypeface== FontStyle.Bold?true:false));
                mCommands.add(map);
            }


            @Override
            public void DrawLine(LineView line) {
                  //横线
                if (Math.abs(line.StartY-line.StopY)<5) {
                    int row = (int) (Double.valueOf(line.StartY) / 15);
                    if (!mRows.contains(row)) {
                        mRows.add(row);
                    }
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("Tag", row);
                    map.put("X", line.StartX / 5);
                    map.put("Text", "");
                    map.put("Type", 2);
                    // H and W are empty strings here, and FinishDraw reads neither key; barcode
                    // width and height are sent as fixed values.
                    map.put("H", "");
                    map.put("W", "");
                    mCommands.add(map);
                }
            }

            @Override
            public void DrawCircle(LineView circle) {

            }

            @Override
            public void DrawRect(LineView rect) {

            }

            @Override
            public void DrawQRCode(String content, int startX, int startY, int width, int height) {

            }

            /*
            * 构建一维码：
                HRI字符是指打印在条码下面的可读字符，便于条码识别。
                    (1) 首先设置HRI 字符的打印位置 GS H n
                    (2) 然后设置条码宽度 GS w n
                    (3) 之后设置条码高度 GS h n
                    (4) 最后发送条码打印命令 GS k
            * */
            @Override
            public void DrawBankCode(String content, int startX, int startY, int width, int height,int dy) {
                Log.e("打印_原", "条码");
                int row = (int) (Double.valueOf(startY) / 15);

                if (!mRows.contains(row)) {
                    mRows.add(row);
                }
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("Tag", row);
                map.put("X", startX / 5);
                map.put("Text", content);
                map.put("Type", 1);
                map.put("H", height);
                map.put("W", width);
                mCommands.add(map);
            }

            @Override
            public void DrawImage(Bitmap bitmap, int startX, int startY, int width, int height,int dy) {

            }

            @Override
            public void FinishDraw() {
                // Without a stream nothing is written, and the recorded entries stay in mCommands.
                if (OutStream == null) {
                    return;
                }
                Cls();
                Collections.sort(mRows);
                for (Integer row : (ArrayList<Integer>) mRows) {
                    ArrayList list = new ArrayList<HashMap<String, Object>>();
                    for (Object rt : mCommands) {
                        HashMap<String, Object> item = (HashMap<String, Object>) rt;
                        // Tag holds a boxed Integer, so equals compares the row values.
                        if (item.get("Tag").equals(row)) {
                            list.add(item);
                        }
                    }
                    Collections.sort(list, new Comparator<HashMap<String, Object>>() {
                        @Override
                        public int compare(HashMap<String, Object> a, HashMap<String, Object> b) {
                            // X is compared by parsing its string form as an int, so every X must
                            // print as a whole number, or Integer.valueOf throws
                            // NumberFormatException.
                            return Integer.valueOf(a.get("X").toString()).compareTo(Integer.valueOf(b.get("X").toString()));
                        }
                    });
                    for (Object rt : list) {
                        HashMap<String, Object> item = (HashMap<String, Object>) rt;
                        int x = Integer.valueOf(item.get("X").toString());
                        String txt = item.get("Text").toString();
                        String tempstr = String.format("X:%s Y:%s  Text:%s", x, row, txt);
                        Log.e("打印", tempstr);
                        if (Integer.valueOf(item.get("Type").toString()) == 0) {
                            // These casts rely on Size and isBold being present, which holds only
                            // for the Type 0 entries added by DrawString.
                            PrinterText(x, row, (Integer)item.get("Size"),(Boolean)item.get("isBold"), txt);
                        }
                        else if (Integer.valueOf(item.get("Type").toString()) == 1) {

                            try{
                               //CODE128条码打印
                                    OutStream.write(selectHRICharacterPrintPosition(2));//可读字符显示
                                    OutStream.write(setBarcodeWidth(2));
                                    OutStream.write(setBarcodeHeight(100));
                                    // The length byte counts the two prefix characters plus the
                                    // content, so content ABC gives 5.
                                    OutStream.write(printBarcode(73,txt.length()+2,"{B" + txt));//条码打印
                                    OutStream.write(printAndFeedLine());                        //打印并换行
                            }
                            catch (IOException e)

                            {
                                e.printStackTrace();
                            }
                            // 打印条码后本行其余内容不再打印
                            break;
                        }
                        else{
                            // A horizontal line prints as this fixed dash string at position 0
                            // with size 0, whatever X was stored.
                            PrinterText(0, 0, 0, false,"-----------------------------------------------");
                        }
                    }
                    // removeAll drops every entry of this row, including any skipped by the break
                    // after a barcode, so those entries never print and later rows scan a shorter
                    // list.
                    mCommands.removeAll(list);
                    // The newline, sent with size 0 and without bold, prints the row's buffered
                    // content and moves to the next line; it goes out even for a row that ended at
                    // a barcode.
                    PrinterText(0, 0, 0, false,"\n");
                }
                // The cut is sent only when the manager's Paper equals this constant, and only
                // after every row has been written.
                if(drawUtils.getManger().Paper==Paper_TYPE.佳博切纸){
                    try {
                        OutStream.write(selectCutPagerModerAndCutPager(0x42, 0x01));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The listener is attached before this call, so draw events it raises reach the lists
        // above.
        drawUtils.OnDrawCallBack();
    }

}
