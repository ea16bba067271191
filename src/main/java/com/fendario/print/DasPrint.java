package com.fendario.print;

public class DasPrint
{
    static
    {
        System.loadLibrary("DSComm");
    }
    
    /**
     * This is implemented in the DSComm library, loaded when the class initializes.
     */
    public native boolean DSPrint(byte[] s, int bytes);
}
