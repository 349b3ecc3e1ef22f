package com.talvonex.hry;

/**
 * Values the flash-sale screens share.
 */
public class Constant {

    /**
     * Start hours of the day's flash-sale slots, ascending; each slot runs until the next one
     * starts and the last one until midnight.
     */
    public static int[] timesBase = {0, 10, 12, 15, 20};
}
