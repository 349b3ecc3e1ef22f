package com.talvonex.hry.enty;

/**
 * One entry of the "me" screen's experience grid. Nothing in the program reads a field
 * of it yet, so it holds none.
 */
public class MyGrid {
}
