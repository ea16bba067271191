/*
 * send writes the whole buffer only while the static enabled flag is set and both socket and
 * outStream are non-null, returning true after a write and false otherwise, including on
 * IOException.
 */
package com.fendario.print;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class PrintChannel {

	private static String tag = null;
    private static boolean enabled = false;
	private OutputStream outStream;
	private Socket socket;
	
	public boolean send(byte[] buffer) {
		if(enabled && socket != null && outStream != null) {
			try {
				outStream.write(buffer);
				return true;
			}catch(IOException e) {
				System.out.println("io:"+e.toString());
				e.printStackTrace();
			}
		}
		return false;
	}
}
