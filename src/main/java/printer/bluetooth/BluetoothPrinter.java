/*
 * Drives a Bluetooth printer through static state. connect opens an RFCOMM socket and its two
 * streams, and createPage makes a white bitmap canvas that drawBitmap paints on. printPage turns
 * that bitmap into one-bit lines and writes them, and destroyPage and disconnect release the page
 * and the connection. All methods share the static socket, streams, page and lastError, so only
 * one page and one connection exist at a time. The expected order is connect, createPage, drawing,
 * printPage, destroyPage, then disconnect; failures return false or -1 and leave a message in
 * lastError.
 */
package printer.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BluetoothPrinter {
	public BluetoothPrinter(){ }
	/**
	 * Holds the message of the most recent failure; nothing in this class resets it after a later
	 * success.
	 */
	public static String lastError="No_Error_Message";
	public static boolean ready = false;
	public static boolean connect(BluetoothAdapter bluetoothAdapter,BluetoothDevice bluetoothDevice){ return openSocket(bluetoothAdapter,bluetoothDevice);}
	public static void disconnect(){ closeStreams(); }
	/**
	 * Each size is capped at 600 before scaling by dotScale, so a width of 72 gives 576 dots and a
	 * width of 1000 gives 4800.
	 */
	public static boolean createPage(double width,double height){
		final int MAX_SIZE=600;
		double w=width>MAX_SIZE?MAX_SIZE:width;
		double h=height>MAX_SIZE?MAX_SIZE:height;
		pageWidth=(int)(dotScale*w);
		pageHeight=(int)(dotScale*h);
		pageBitmap=Bitmap.createBitmap(pageWidth, pageHeight,Bitmap.Config.RGB_565);
		pageCanvas=new Canvas(pageBitmap);
		pagePaint=new Paint();
		pagePaint.setColor(0xff000000);
		pagePaint.setTextSize(36);
		pagePaint.setTextAlign(Paint.Align.LEFT);
		pagePaint.setStrokeWidth(1);
		// The canvas starts white so that undrawn areas convert to no dots.
		pageCanvas.drawColor(0xffffffff);
		return true; }
	/**
	 * Needs a prior createPage, because pageBitmap is recycled without a null check.
	 */
	public static void destroyPage(){
		pageBitmap.recycle();
		pageBitmap=null;
		pageCanvas=null;
		pagePaint=null;
		pageHeight=0;
		pageWidth=0; }
    /**
     * When horizontal is false, each bitmap row is sent as one printer line; when true, each
     * column is sent, which rotates the image.
     */
    public static boolean printPage(boolean horizontal){
        if(!horizontal){ //正打
            // This clamps the pageWidth field itself, so any later print of the same page also
            // uses the clamped width.
            if(pageWidth>maxWidthDots) pageWidth=maxWidthDots;
            // Eight pixels are packed per byte, rounded up: 576 dots give 72 bytes, or 76 bytes
            // per line with its header.
            int rowWidth=(pageWidth+7)/8;
            byte[] data=new byte[(rowWidth+4)*pageHeight];
            int[] pixels=new int[pageWidth*pageHeight];
            pageBitmap.getPixels(pixels, 0, pageWidth, 0, 0, pageWidth, pageHeight);
            int dataPos=0;
            for(int row=0;row<pageHeight;row++){
                // Each line starts with 0x1f, 0x10 and then its byte count as low byte, high byte.
                data[dataPos+0]=0x1f; data[dataPos+1]=0x10;
                data[dataPos+2]=(byte)(rowWidth%256); data[dataPos+3]=(byte)(rowWidth/256);
                for(int t1=0;t1<rowWidth;t1++) data[dataPos+4+t1]=0x00;
                for(int col=0;col<pageWidth;col++){
                    int pixel=pixels[row*pageWidth+col];
                    // Uses the top four bits of red, green and blue from the ARGB int and averages
                    // them to 0..15; below 12 sets a dot, with the leftmost pixel in the highest
                    // bit. White gives 15 and no dot, while 0xff808080 gives 8 and a dot.
                    int grayValue=((pixel>>20)&0xf)+((pixel>>12)&0xf)+((pixel>>4)&0xf);
                    grayValue/=3;
                    if(grayValue<12) data[dataPos+4+col/8]|=0x80>>(col%8); }
                int removeZeroNum=0;
                for(int t1=rowWidth-1;t1>=0;t1--){
                    if(data[dataPos+4+t1]==0) removeZeroNum++; else break; }
                int lineBytesNum=rowWidth-removeZeroNum;
                // rows are always sent at full width here
                data[dataPos+2]=(byte)(rowWidth%256); data[dataPos+3]=(byte)(rowWidth/256);
                dataPos+=rowWidth+4; }
            if(!writeBytes(data,dataPos)) return false; }
        else { //滚打
            int heightOffset=0;
            int newHeight=pageHeight;
            // Only the bottom maxWidthDots rows are read from a taller page: a height of 700 gives
            // an offset of 124 and 576 rows.
            if(pageHeight>maxWidthDots){
                heightOffset=pageHeight-maxWidthDots;
                newHeight=maxWidthDots; }
            int rowWidth=(pageHeight+7)/8;
            byte[] data=new byte[(rowWidth+4)*pageWidth];
            int[] pixels=new int[pageWidth*pageHeight];
            pageBitmap.getPixels(pixels, 0, pageWidth, 0, heightOffset, pageWidth, newHeight);
            int dataPos=0;
            for(int col=0;col<pageWidth;col++){
                data[dataPos+0]=0x1f; data[dataPos+1]=0x10;
                data[dataPos+2]=(byte)(rowWidth%256); data[dataPos+3]=(byte)(rowWidth/256);
                int byteNum=0;
                for(int t1=0;t1<rowWidth;t1++) data[dataPos+4+t1]=0x00;
                // Rows are walked from bottom to top, so the lowest bitmap row becomes the first
                // bit of the line.
                for(int row=newHeight-1;row>=0;row--){
                    int pixel=pixels[row*pageWidth+col];
                    int grayValue=((pixel>>20)&0xf)+((pixel>>12)&0xf)+((pixel>>4)&0xf);
                    grayValue/=3;
                    if(grayValue<12) data[dataPos+4+byteNum/8]|=0x80>>(byteNum%8);
                    byteNum++; }
                int removeZeroNum=0;
                for(int t1=rowWidth-1;t1>=0;t1--){
                    if(data[dataPos+4+t1]==0) removeZeroNum++; else break; }
                int lineBytesNum=rowWidth-removeZeroNum;
                // trailing empty bytes are cut off each line
                data[dataPos+2]=(byte)(lineBytesNum%256); data[dataPos+3]=(byte)(lineBytesNum/256);
                // Advancing by the trimmed length lets the next line overwrite the unused bytes,
                // so dataPos ends as the exact count to send. With 72 bytes and 10 empty at the
                // end, the header says 62 and dataPos grows by 66.
                dataPos+=lineBytesNum+4; }
            if(!writeBytes(data,dataPos)) return false; }
        return true; }
	public static void drawBitmap(Bitmap bitmap,double x,double y){ if(pageCanvas==null) lastError="Please Create Page!"; else pageCanvas.drawBitmap(bitmap,(float)x,(float)y,pagePaint); }
	public static boolean feedPaper(int heightLines) {
        byte[] data=new byte[7];
		boolean retOK=false;
		// Amounts are in page units times dotScale: 40 gives 320 dots, sent as low byte 64 and
		// high byte 1.
		int dots=heightLines*dotScale;
		int highDots=dots/256;
		int lowDots=dots%256;
		data[0]=0x1f; data[1]=0x20;
		data[2]=0x03; data[3]=0x00; data[4]=0x04;
		data[5]=(byte)lowDots; data[6]=(byte)highDots;
		if(!writeBytes(data, 7)) {
			lastError="Port Send Data Error!";
			retOK=false;
		} else retOK=true;
		return retOK;
	}
	public static boolean isReady(){ return false; }
	public static void resetPrinter(){
        byte[] data=new byte[4];
	    data[0]=0x1f; data[1]=0x57;
	    data[2]=0x00; data[3]=0x00;
        writeBytes(data, 4);
	}
	/**
	 * Returns -1 on a read error or timeout, otherwise the status byte. When several bits are set,
	 * the later checks overwrite lastError, so the 0x04 message wins.
	 */
	public static int readStatus(int timeoutMs) {
        int printerStatus;
        byte[] responseBytes=new byte[1];
        int len=1;
		if(!readBytes(responseBytes, len,timeoutMs)){
			lastError="读取打印机状态失败";
	        printerStatus=-1;
        } else {
	        // The status byte is read unsigned, as 0..255, so it never equals the -1 failure
	        // value.
	        printerStatus=responseBytes[0]&0xff;
	        if((printerStatus&0x01)!=0) lastError="打印机纸仓盖开";
	        if((printerStatus&0x02)!=0) lastError="打印机缺纸";
	        if((printerStatus&0x04)!=0) lastError="打印头过热"; }
		return printerStatus; }
	private static BluetoothAdapter adapter;
    private static BluetoothDevice bluetoothDevice;
    /**
     * The adapter and device are stored before the enabled check, even when the connection fails.
     */
    private static boolean openSocket(BluetoothAdapter bluetoothAdapter,BluetoothDevice bluetoothDevice){
        adapter = bluetoothAdapter;
        BluetoothPrinter.bluetoothDevice = bluetoothDevice;
		if(!bluetoothAdapter.isEnabled()){
	        lastError="蓝牙适配器没有打开";
	        return false; }
		try {
			// Calls createRfcommSocket through reflection with channel 1; any reflection failure
			// leaves socket null and returns false.
			Class<?> classType=bluetoothDevice.getClass();
			Class<?>[] parameterTypes=new Class[]{Integer.TYPE};
			Method methodWrapper=classType.getMethod("createRfcommSocket",parameterTypes);
			Object[] objParams=new Object[]{Integer.valueOf(1)};
			socket=(BluetoothSocket)methodWrapper.invoke(bluetoothDevice, objParams);
		} catch (SecurityException e) { socket=null;
			lastError="蓝牙端口错误"; return false;
		} catch (NoSuchMethodException e) { socket=null;
			lastError="蓝牙端口错误"; return false;
		} catch (IllegalArgumentException e) { socket=null;
			lastError="蓝牙端口错误"; return false;
		} catch (IllegalAccessException e) { socket=null;
			lastError="蓝牙端口错误"; return false;
		} catch (InvocationTargetException e) { socket=null;
			lastError="蓝牙端口错误"; return false; }
		try {
			socket.connect();
		} catch (IOException e) {
			lastError=e.getLocalizedMessage();
			// Closes the unconnected socket before dropping it, ignoring any error from the close.
			try { socket.close(); } catch (IOException e2) { }
			socket=null;
            return false; }
		boolean failed=false;
		try { outputStream=socket.getOutputStream();
		} catch (IOException e) { outputStream=null; failed=true; }
		try { inputStream=socket.getInputStream();
		} catch (IOException e) { inputStream=null; failed=true; }
		// If either stream failed, closeStreams also closes the other stream and the socket.
		if(failed){
			closeStreams();
			return false; }
		return true; }
	private static OutputStream outputStream=null;
    private static InputStream inputStream=null;
    private static BluetoothSocket socket=null;
    private static boolean readBytes(byte[] buffer, int length,int timeoutMs){
		// Polls available() every 5 ms, so a timeout of 1000 gives 200 polls and any timeout under
		// 5 times out at once.
		int time=timeoutMs/5;
        int existsBytes;
		for(int t1=0;t1<time;t1++){
			try { existsBytes=inputStream.available();
			} catch (IOException e) { existsBytes=0; lastError="读取蓝牙数据失败"; return false; }
			// Reads only once the full length is available, so a partial response waits until the
			// timeout.
			if(existsBytes>=length){
				try { inputStream.read(buffer, 0, length);
				} catch (IOException e) { lastError="读取蓝牙数据失败"; return false; } return true; }
			try { Thread.sleep(5);
			} catch (InterruptedException e) { lastError="读取蓝牙数据失败"; return false; } }
		lastError="蓝牙读数据超时"; return false; }
	/**
	 * Needs an open connection from connect, since outputStream is used directly.
	 */
	private static boolean writeBytes(byte[] buffer, int length){
        try { outputStream.write(buffer,0,length);
        } catch (IOException e) { lastError="发送蓝牙数据失败"; return false; }
        return true; }
	private static boolean closeStreams(){
		// Waits one second before flushing and closing, and 200 ms afterwards; close errors are
		// ignored and every field is set to null so later calls see no connection.
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
		}
		if (outputStream != null) {
			try {outputStream.flush();}
			catch (IOException e) {}
			try {outputStream.close();}
			catch (IOException e) {}
			outputStream = null;}
		if (inputStream != null) {
			try {inputStream.close() ;}
			catch (IOException e) {}
			inputStream = null;}
        if (socket != null) {
			try {socket.close() ;}
			catch (IOException e) {}
            socket = null;}
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
		}
        return true; }
    /**
     * Dots per unit of the sizes given to createPage and feedPaper.
     */
    private static int dotScale=8;
	private static Bitmap pageBitmap=null;
	private static Canvas pageCanvas=null;
	private static Paint pagePaint=null;
	private static int pageHeight=0;
	private static int pageWidth=0;
	/**
	 * Widest printable line in dots; it limits the width in normal mode and the height in rotated
	 * mode.
	 */
	private static int maxWidthDots=576;
    static int counter=0;
}
