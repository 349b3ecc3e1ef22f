/*
 * Holds a shared intent extra key and distinct integer request codes for QR scanning and storage
 * and camera permissions.
 */
package com.bridador.qrcode.util;

public class Constant {

    public static final String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";
    /**
     * Each code has a different value, so callbacks can tell which request returned.
     */
    public final static int REQ_QR_CODE = 11002;
    public final static int REQ_PERM_CAMERA = 11003;
    public final static int READ_SDCARD = 11004;
    public final static int WRITE_SDCARD = 11005;

}
