/*
 * Holds the index of the visible page and a flag per fragment for whether it has been added. The
 * constructor adds fragment 0 at once and then listens to the RadioGroup. On each check it maps
 * the checked id to its position among the RadioButton children and pauses the outgoing page by
 * hand. In one transaction it adds or resumes the incoming page, shows it and hides every other
 * added page, then calls the optional extra listener with the index.
 */
package com.main.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 底部/顶部 RadioGroup 切换 Fragment：第 i 个 RadioButton 选中时显示第 i 个 Fragment，
 * 其余隐藏；第一次切到时才 add。每次切到一个已显示过的 Fragment 都调用它的 onResume，
 * 各 tab 借此回调宿主填充列表。
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

    private List<Fragment> fragments;
    private RadioGroup rgs;
    private FragmentActivity fragmentActivity;
    private int fragmentContentId;
    /**
     * Index into fragments of the page last shown; only showTab changes it.
     */
    private int currentTab;
    // 已经 add 过的 Fragment（事务可能尚未执行，isAdded() 还是 false）
    private boolean[] added;
    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

    public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs) {
        this.fragments = fragments;
        this.rgs = rgs;
        this.fragmentActivity = fragmentActivity;
        this.fragmentContentId = fragmentContentId;
        // One flag per fragment, so the list must not change size after construction.
        this.added = new boolean[fragments.size()];

        // 默认显示第一页
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        // Needs a non-empty list; the first page is shown before any button is checked.
        ft.add(fragmentContentId, fragments.get(0));
        ft.commit();
        added[0] = true;
        currentTab = 0;

        rgs.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        int index = -1;
        int n = 0;
        // Only RadioButton children are counted, so dividers between buttons do not shift the
        // index; e.g. children [button, divider, button] with the second button checked give index
        // 1.
        for (int i = 0; i < rgs.getChildCount(); i++) {
            View child = rgs.getChildAt(i);
            if (!(child instanceof RadioButton)) {
                continue;
            }
            if (child.getId() == checkedId) {
                index = n;
                break;
            }
            n++;
        }
        // An unknown id (including -1 from clearing the group) or a button with no matching
        // fragment is ignored: nothing changes and the extra listener is not called.
        if (index < 0 || index >= fragments.size()) {
            return;
        }
        Fragment outgoing = fragments.get(currentTab);
        Fragment fragment = fragments.get(index);
        if (index != currentTab && outgoing.isResumed()) {
            // onPause is called directly on the fragment, outside the fragment manager; it is
            // skipped when the current tab is checked again.
            outgoing.onPause();
        }
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        if (added[index]) {
            // 已经在界面上的 Fragment 不会再走生命周期，手动调用 onResume
            if (fragment.isResumed()) {
                // Called only if the fragment is resumed; a fragment added below gets onResume
                // from its own lifecycle once the transaction runs.
                fragment.onResume();
            }
        } else {
            ft.add(fragmentContentId, fragment);
            // The flag is set at once because commit runs later; showTab below must already treat
            // this page as added.
            added[index] = true;
        }
        showTab(ft, index);
        // Add, show and hide go out in one commit, so the pages never appear together.
        ft.commit();

        if (onRgsExtraCheckedChangedListener != null) {
            onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
        }
    }

    /**
     * 显示第 idx 页，隐藏其它已 add 的页
     */
    private void showTab(FragmentTransaction ft, int idx) {
        for (int i = 0; i < fragments.size(); i++) {
            if (!added[i]) {
                continue;
            }
            if (i == idx) {
                ft.show(fragments.get(i));
            } else {
                ft.hide(fragments.get(i));
            }
        }
        // Updated here, so the next switch pauses this page as the outgoing one.
        currentTab = idx;
    }

    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
        this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
    }

    /**
     * 切换 tab 之后的额外回调
     */
    public static interface OnRgsExtraCheckedChangedListener {
        public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
    }
}
