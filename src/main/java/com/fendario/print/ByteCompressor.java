package com.fendario.print;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * ZPL ~DG graphic data: each byte as two uppercase hex digits, runs of one digit shortened with
 * ZPL's repeat counts (G..Y for 1..19, g..z for 20..400 in steps of 20, e.g. "hJ" + "F" = 43 F).
 */
public class ByteCompressor {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static byte[] compress(byte[] src, int off, int len) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        char previous = 0;
        int run = 0;
        for (int i = off; i < off + len; i++) {
            for (char c : new char[]{HEX[(src[i] >> 4) & 0xF], HEX[src[i] & 0xF]}) {
                if (c == previous) {
                    run++;
                } else {
                    writeRun(out, previous, run);
                    previous = c;
                    run = 1;
                }
            }
        }
        writeRun(out, previous, run);
        return out.toByteArray();
    }

    private static void writeRun(OutputStream out, char c, int run) throws IOException {
        if (run <= 2) {
            for (int i = 0; i < run; i++) {
                out.write(c);
            }
            return;
        }
        while (run > 0) {
            int chunk = Math.min(run, 400);
            run -= chunk;
            if (chunk >= 20) {
                out.write('g' + chunk / 20 - 1);
            }
            if (chunk % 20 > 0) {
                out.write('G' + chunk % 20 - 1);
            }
            out.write(c);
        }
    }
}
