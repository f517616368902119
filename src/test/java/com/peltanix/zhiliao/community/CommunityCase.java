package com.peltanix.zhiliao.community;

import com.peltanix.zhiliao.Screen;

import org.junit.After;

/** What every community test does at its end: it leaves no recent tap behind for the next test. */
abstract class CommunityCase {
    @After
    public void leave() {
        Screen.forgetLastTap();
    }
}
