package com.talvonex.hry.enty;

/**
 * One entry of the goods grid that AllFragment loads from Urls.goods. Nothing in the
 * program reads a field of it yet, so it holds none; fastjson skips every key.
 */
public class HighReturn {
}
