/*
 * Checks whether a connected printer answers a random challenge with the expected digest.
 * checkPrinter builds 16 random bytes and picks an index from the Bluetooth model name. It passes
 * both to Md5Util.digest, sends three 0x1B bytes plus the challenge through PrinterPort, and reads
 * the reply. Reply and digest are compared as strings built by toHexString. Debug dumps go through
 * logMessage only when DebugFlags.logEnabled is set.
 */
package app.printer;

import android.util.Log;

public class PrinterChecker {

	/**
	 * Output ends with a space: {0x0A, 0xFF} gives "0A FF ". Because every byte is exactly "XX ",
	 * a contains match between two such strings can only line up on whole bytes.
	 */
	public static String toHexString(byte[] b) {
		// Each byte as two hex digits followed by a space
		StringBuilder sb = new StringBuilder(b.length);
		for (byte bb : b) {
			sb.append(String.format("%02X ", bb));
		}
		return sb.toString();
	}

	public static void logMessage(String messageString) {
		Log.d("Print", messageString);
	}

	public boolean checkPrinter(String blueToothName) {
		boolean isCheckSuccess = false;
		try {
			Log.d("Print", "CheckPrinter...");
			// This default is kept when the name matches none of the listed models, the same value
			// as MODEL_NAME_KEY_35.
			int md5Index = 0x23;
			byte[] md5Rand = new byte[16];
			for (int i = 0; i < md5Rand.length; i++) {
				// Math.random() is in [0,1), so each byte is 1 to 100 after truncation and never
				// zero.
				md5Rand[i] = (byte) (1 + Math.random() * 100);
			}
			if (PrinterPort.MODEL_NAME_KEY_35.equals(blueToothName)) {
				md5Index = 0x23;
			} else if (PrinterPort.MODEL_NAME_KEY_31.equals(blueToothName)) {
				md5Index = 0x1F;
			} else if (PrinterPort.MODEL_NAME_KEY_34.equals(blueToothName)) {
				md5Index = 0x22;
			} else if (PrinterPort.MODEL_NAME_KEY_33.equals(blueToothName)) {
				md5Index = 0x21;
			} else if (PrinterPort.ECHO_MODEL_NAME_FIRST.equals(blueToothName)) {
				md5Index = 0x24;
			} else if (PrinterPort.ECHO_MODEL_NAME_SECOND.equals(blueToothName)) {
				md5Index = 0x24;
			} else if (PrinterPort.MODEL_NAME_KEY_38.equals(blueToothName)) {
				md5Index = 0x26;
			} else if (PrinterPort.ECHO_MODEL_NAME_THIRD.equals(blueToothName)) {
				md5Index = 0x24;
			} else if (PrinterPort.MODEL_NAME_KEY_30.equals(blueToothName)) {
				md5Index = 0x1E;
			} else if (PrinterPort.MODEL_NAME_KEY_29.equals(blueToothName)) {
				md5Index = 0x1D;//29
			}
			// If the digest is null, the check fails before anything is written.
			byte[] MD5Return = Md5Util.digest(md5Rand, md5Index);
			if (MD5Return == null) {
				Log.e("Print", "MD5Return==null");
				return false;
			}
			if (DebugFlags.logEnabled) {
				logMessage("MD5Rand:" + toHexString(md5Rand));
				logMessage("MD5Return:" + toHexString(MD5Return));
			}
			// The frame is 19 bytes: the three prefix bytes, then the challenge at offsets 3 to
			// 18.
			byte[] toWriteBytes_ = new byte[3 + 16];
			toWriteBytes_[0] = 0x1B;
			toWriteBytes_[1] = 0x1B;
			toWriteBytes_[2] = 0x1B;
			for (int index = 0; index < md5Rand.length; index++) {
				toWriteBytes_[3 + index] = md5Rand[index];
			}
			// A write count of zero or less is treated as failure.
			if (PrinterPort.write(toWriteBytes_) <= 0) {
				Log.d("Print", "CheckPrinterNot Right Printer.Write Error!");
				return false;
			}
			byte[] PrinterReturn = PrinterPort.read(2 * 1000);
			if (PrinterReturn == null || PrinterReturn.length == 0) {
				// No reply yet: send the bare challenge once more and read again
				int readBytesCount = PrinterPort.write(md5Rand);
				if (readBytesCount <= 0) {
					return false;
				}
				PrinterReturn = PrinterPort.read(2 * 1000);
				if (PrinterReturn == null || PrinterReturn.length == 0) {
					Log.e("Print", "PrinterReturn==null");
					return false;
				}
			}
			if (DebugFlags.logEnabled) {
				logMessage("PrinterReturn:" + toHexString(PrinterReturn));
			}
			// The three echo models must pass both tests: the reply contains the digest and also
			// equals the name's bytes. They return here.
			if (PrinterPort.ECHO_MODEL_NAME_FIRST.equals(blueToothName)
					|| PrinterPort.ECHO_MODEL_NAME_SECOND.equals(blueToothName)||PrinterPort.ECHO_MODEL_NAME_THIRD.equals(blueToothName)) {
				if (toHexString(PrinterReturn).contains(
						toHexString(MD5Return))
						&& toHexString(PrinterReturn).equals(
								toHexString(blueToothName.getBytes()))) {
					Log.d("Print", "CheckPrinterRight Printer succeed.");
					isCheckSuccess = true;
				} else {
					Log.d("Print",
							"CheckPrinterNot Right PrinterReturn:"
									+ toHexString(PrinterReturn));
					Log.d("Print",
							"CheckPrinterNot Right MD5Return:"
									+ toHexString(MD5Return));
					isCheckSuccess = false;
				}
				return isCheckSuccess;
			}
			// For other models the digest may appear anywhere in the reply, so surrounding bytes
			// are allowed.
			if (toHexString(PrinterReturn).contains(
					toHexString(MD5Return))) {
				Log.d("Print", "CheckPrinterRight Printer succeed.");
				isCheckSuccess = true;
			} else {
				Log.d("Print",
						"CheckPrinterNot Right PrinterReturn:"
								+ toHexString(PrinterReturn));
				Log.d("Print",
						"CheckPrinterNot Right MD5Return:"
								+ toHexString(MD5Return));
				isCheckSuccess = false;
			}
		} catch (Exception e) {
		}
		// Any exception in the try is swallowed. The flag is then returned as it stood, false
		// unless a match had already been recorded.
		return isCheckSuccess;
	}
}
