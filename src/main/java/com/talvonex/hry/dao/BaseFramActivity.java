package com.talvonex.hry.dao;

/**
 * Base of the fragment-hosting screens that keep their own MQuery; it starts like
 * BaseMainFramActivity.
 */
public abstract class BaseFramActivity extends BaseMainFramActivity {
}
