package com.norribex.seeair_english;

/**
 * Base of the screens that sign the user in or out (loading, login, settings).
 */
public class BaseShareActivity extends BaseActivity {
}
