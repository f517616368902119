/*
 * Hosts four bottom tabs in fl_content. Each tab's fragment is created the first time the tab is
 * chosen and is only hidden and shown after that. A RadioGroup change calls showTab, and
 * checkPosition picks the tab from the "CheckPosition" extra both at launch and in onNewIntent.
 * When "SP_GUIDE" has no saved value, the startup page opens instead and this activity finishes.
 */
package com.peltanix.zhiliao.activity;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.fragment.CommunityFragment;
import com.peltanix.zhiliao.fragment.HomeFragment;
import com.peltanix.zhiliao.fragment.MineFragment;
import com.peltanix.zhiliao.fragment.TrainFragment;
import com.peltanix.zhiliao.utils.SPHelper;
import com.peltanix.zhiliao.utils.StringUtil;

/**
 * 包名 com.peltanix.zhiliao.activity
 * 功能描述：首页的底部标签：首页、训练、社区、我的；首次启动先打开引导页
 */
public class MainActivity extends BaseAc {
    /**
     * The index into this array is the tab position used by fragments, newTab and the "tab"+i
     * tags, so all of them must keep the same order.
     */
    private static final int[] TABS = {R.id.rb_home, R.id.rb_train, R.id.rb_community, R.id.rb_mine};

    private RadioGroup rg_tab;
    private final Fragment[] fragments = new Fragment[TABS.length];

    @Override
    public void initViews() {
        super.initViews();
        // Returns before rg_tab is set, so none of the tab setup runs on a launch that goes to the
        // startup page.
        if (StringUtil.isEmpty(SPHelper.getString(this, "SP_GUIDE"))) {
            startActivity(new Intent(this, StartupPageActivity.class));
            finish();
            return;
        }
        rg_tab = findViewById(R.id.rg_tab);
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TABS.length; i++) {
                    if (TABS[i] == checkedId) showTab(i);
                }
            }
        });
        checkPosition(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the newest intent.
        setIntent(intent);
        checkPosition(intent);
    }

    /**
     * 选中 CheckPosition 指定的标签，默认首页
     */
    private void checkPosition(Intent intent) {
        // The position must be 0 to 3, or indexing TABS throws. Checking a button that is already
        // checked fires no change event, so asking again for the current tab leaves it as it is.
        int position = intent.getIntExtra("CheckPosition", 0);
        ((RadioButton) rg_tab.findViewById(TABS[position])).setChecked(true);
    }

    /**
     * 显示标签页，其余隐藏（隐藏的页面收到 onHiddenChanged）
     */
    private void showTab(int position) {
        // Hides every known fragment, adds the chosen one if it does not exist yet, shows it and
        // commits, all in one transaction.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // After the activity is recreated, the FragmentManager may already hold the fragments
            // under their tags; reusing them keeps a second copy from being added.
            if (fragments[i] == null) fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (fragments[i] != null) transaction.hide(fragments[i]);
        }
        if (fragments[position] == null) {
            fragments[position] = newTab(position);
            // The tag, such as "tab2" for the community tab, is what the lookup above finds on
            // later calls.
            if (fragments[position] != null) transaction.add(R.id.fl_content, fragments[position], "tab" + position);
        }
        if (fragments[position] != null) transaction.show(fragments[position]);
        transaction.commit();
    }

    /**
     * 各标签的页面，随其功能加入
     */
    private Fragment newTab(int position) {
        // Returns null for any position outside 0..3, and showTab then adds and shows nothing.
        switch (position) {
            case 0:
                return new HomeFragment();
            case 1:
                return new TrainFragment();
            case 2:
                return new CommunityFragment();
            case 3:
                return new MineFragment();
            default:
                return null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
}
