/*
 * Tracks each tab's stack as a list whose last element is the visible screen, and mirrors every
 * list change with a synchronous fragment transaction so the FragmentManager's hidden and shown
 * states match the lists. switchTab must be called once before the other operations, because
 * currentTab starts at -1 and they index the stack list with it. Every change ends in
 * resumeCurrent, which is how screens learn to redraw the shared header.
 */
package com.talrino.mobile.olivegarden.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one stack of screens per footer tab inside one container. Only the top screen of the
 * current tab is shown; the others stay added but hidden, so switching tabs keeps each stack.
 * The screen that becomes visible is told so through onTabResumed().
 */
public class TabFragmentManager {
    private final FragmentManager fragmentManager;
    private final int containerId;
    private final List<List<Fragment>> stacks = new ArrayList<>();
    /**
     * -1 means no tab has been shown yet; getCurrentFragment then returns null.
     */
    private int currentTab = -1;

    public TabFragmentManager(FragmentManager fragmentManager, int containerId, Fragment... tabRoots) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        // Tab indexes follow the order of the given roots, so the first root is tab 0.
        for (Fragment root : tabRoots) {
            List<Fragment> stack = new ArrayList<>();
            stack.add(root);
            stacks.add(stack);
        }
    }

    public Fragment getCurrentFragment() {
        if (currentTab < 0) {
            return null;
        }
        List<Fragment> stack = stacks.get(currentTab);
        return stack.get(stack.size() - 1);
    }

    /** Shows the top screen of the tab, adding the tab's root the first time. */
    public void switchTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        Fragment current = getCurrentFragment();
        // The index moves before the transaction is built so that getCurrentFragment answers for
        // the new tab.
        currentTab = tab;
        Fragment next = getCurrentFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        // A root is added only on its first visit; later visits just show it again, keeping its
        // view and state.
        if (next.isAdded()) {
            transaction.show(next);
        } else {
            transaction.add(containerId, next);
        }
        // commitNow applies the change at once, so the view already exists when resumeCurrent
        // checks for it.
        transaction.commitNow();
        resumeCurrent();
    }

    public void addFragmentInCurrentTab(Fragment fragment) {
        Fragment current = getCurrentFragment();
        stacks.get(currentTab).add(fragment);
        // The previous top stays added but hidden, so popFragment can show it again without
        // recreating it.
        fragmentManager.beginTransaction().hide(current).add(containerId, fragment).commitNow();
        resumeCurrent();
    }

    /** Removes the top screen of the current tab; false when only the tab's root is left. */
    public boolean popFragment() {
        List<Fragment> stack = stacks.get(currentTab);
        if (stack.size() <= 1) {
            return false;
        }
        Fragment top = stack.remove(stack.size() - 1);
        fragmentManager.beginTransaction().remove(top).show(getCurrentFragment()).commitNow();
        resumeCurrent();
        return true;
    }

    public void clearAllStackExceptHome() {
        List<Fragment> stack = stacks.get(currentTab);
        if (stack.size() <= 1) {
            return;
        }
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Example: a stack of root, A, B removes B and then A in one transaction, leaving only the
        // root.
        while (stack.size() > 1) {
            transaction.remove(stack.remove(stack.size() - 1));
        }
        transaction.show(stack.get(0)).commitNow();
        resumeCurrent();
    }

    /** Tells the visible screen it is shown again (also when the activity resumes). */
    public void resumeCurrent() {
        Fragment current = getCurrentFragment();
        // Screens without a created view are skipped, so onTabResumed never runs before
        // onCreateView.
        if (current instanceof OGBaseTabFragment && current.getView() != null) {
            ((OGBaseTabFragment) current).onTabResumed();
        }
    }
}
