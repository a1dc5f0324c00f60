// Stand-in for the unserved tab-navigation library (FragNavController): one fragment stack per tab in a
// container, the current tab's top fragment attached and the others detached, so the fragment left goes through
// onPause / onDestroyView and the one shown again through onCreateView / onViewCreated / onResume.
package com.fragnav;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class FragNavController {

    public interface RootFragmentListener {
        /** The root fragment of tab {@code index}; asked for once per tab, when the tab is first shown. */
        Fragment getRootFragment(int index);
    }

    public interface TransactionListener {
        void onTabTransaction(@Nullable Fragment fragment, int index);

        void onFragmentTransaction(@Nullable Fragment fragment, TransactionType transactionType);
    }

    public enum TransactionType { PUSH, POP }

    private static final String KEY_INDEX = "fragnav.currentIndex";
    private static final String KEY_COUNTER = "fragnav.tagCounter";
    private static final String KEY_STACK = "fragnav.stack.";

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final RootFragmentListener rootFragmentListener;
    private final TransactionListener transactionListener;
    private final FragNavSwitchController switchController;
    private final List<Stack<Fragment>> stacks = new ArrayList<>();
    private int currentIndex;
    private int tagCounter;

    public static Builder newBuilder(@Nullable Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
        return new Builder(savedInstanceState, fragmentManager, containerId);
    }

    public static final class Builder {
        private final Bundle savedInstanceState;
        private final FragmentManager fragmentManager;
        private final int containerId;
        private RootFragmentListener rootFragmentListener;
        private int numberOfTabs;
        private int selectedTabIndex;
        private TransactionListener transactionListener;
        private FragNavSwitchController switchController;

        private Builder(Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
            this.savedInstanceState = savedInstanceState;
            this.fragmentManager = fragmentManager;
            this.containerId = containerId;
        }

        public Builder transactionListener(TransactionListener listener) {
            transactionListener = listener;
            return this;
        }

        public Builder rootFragmentListener(RootFragmentListener listener, int numberOfTabs) {
            rootFragmentListener = listener;
            this.numberOfTabs = numberOfTabs;
            return this;
        }

        public Builder selectedTabIndex(int index) {
            selectedTabIndex = index;
            return this;
        }

        /** Told when the controller itself changes the tab (here: when build() restores a saved tab). */
        public Builder switchController(FragNavSwitchController controller) {
            switchController = controller;
            return this;
        }

        public FragNavController build() {
            if (rootFragmentListener == null || numberOfTabs <= 0) {
                throw new IllegalStateException("rootFragmentListener(listener, numberOfTabs) is required");
            }
            if (selectedTabIndex < 0 || selectedTabIndex >= numberOfTabs) {
                throw new IndexOutOfBoundsException("selectedTabIndex " + selectedTabIndex + " of " + numberOfTabs + " tabs");
            }
            return new FragNavController(this);
        }
    }

    private FragNavController(Builder builder) {
        fragmentManager = builder.fragmentManager;
        containerId = builder.containerId;
        rootFragmentListener = builder.rootFragmentListener;
        transactionListener = builder.transactionListener;
        switchController = builder.switchController;
        for (int i = 0; i < builder.numberOfTabs; i++) {
            stacks.add(new Stack<>());
        }
        if (builder.savedInstanceState != null && restore(builder.savedInstanceState)) {
            if (switchController != null) {
                switchController.switchTab(currentIndex, null);
            }
        } else {
            currentIndex = builder.selectedTabIndex;
            FragmentTransaction ft = fragmentManager.beginTransaction();
            addRootIfEmpty(ft, currentIndex);
            ft.commitNow();
        }
    }

    /** Re-attaches the stacks saved by onSaveInstanceState to the fragments the FragmentManager restored. */
    private boolean restore(Bundle saved) {
        int index = saved.getInt(KEY_INDEX, -1);
        if (index < 0 || index >= stacks.size()) {
            return false;
        }
        tagCounter = saved.getInt(KEY_COUNTER, 0);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int tab = 0; tab < stacks.size(); tab++) {
            ArrayList<String> tags = saved.getStringArrayList(KEY_STACK + tab);
            Stack<Fragment> stack = stacks.get(tab);
            if (tags == null) {
                continue;
            }
            for (String tag : tags) {
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    break; // the rest of this stack cannot be trusted
                }
                stack.push(fragment);
            }
            if (stack.size() < tags.size()) {
                // drop the remains of a stack that did not come back whole; the tab restarts from its root
                for (String tag : tags) {
                    Fragment fragment = fragmentManager.findFragmentByTag(tag);
                    if (fragment != null) {
                        ft.remove(fragment);
                    }
                }
                stack.clear();
            }
        }
        currentIndex = index;
        addRootIfEmpty(ft, currentIndex);
        for (int tab = 0; tab < stacks.size(); tab++) {
            for (Fragment fragment : stacks.get(tab)) {
                if (tab == currentIndex && fragment == stacks.get(tab).peek()) {
                    ft.attach(fragment);
                } else {
                    ft.detach(fragment);
                }
            }
        }
        ft.commitNow();
        return true;
    }

    private String nextTag() {
        return "fragnav:" + (tagCounter++);
    }

    private void addRootIfEmpty(FragmentTransaction ft, int tab) {
        Stack<Fragment> stack = stacks.get(tab);
        if (stack.isEmpty()) {
            Fragment root = rootFragmentListener.getRootFragment(tab);
            if (root == null) {
                throw new IllegalStateException("getRootFragment(" + tab + ") returned null");
            }
            ft.add(containerId, root, nextTag());
            stack.push(root);
        }
    }

    @Nullable
    private Fragment currentFragment() {
        Stack<Fragment> stack = stacks.get(currentIndex);
        return stack.isEmpty() ? null : stack.peek();
    }

    /** Shows tab {@code index}: detaches the current tab's top fragment and attaches the other tab's (its root on first use). */
    public void switchTab(int index) {
        if (index < 0 || index >= stacks.size()) {
            throw new IndexOutOfBoundsException("tab " + index + " of " + stacks.size());
        }
        if (index == currentIndex && !stacks.get(index).isEmpty()) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment current = currentFragment();
        if (current != null) {
            ft.detach(current);
        }
        currentIndex = index;
        if (stacks.get(index).isEmpty()) {
            addRootIfEmpty(ft, index);
        } else {
            ft.attach(stacks.get(index).peek());
        }
        ft.commitNow();
        if (transactionListener != null) {
            transactionListener.onTabTransaction(currentFragment(), currentIndex);
        }
    }

    /** Adds {@code fragment} on top of the current tab's stack. */
    public void pushFragment(@Nullable Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment current = currentFragment();
        if (current != null) {
            ft.detach(current);
        }
        ft.add(containerId, fragment, nextTag());
        ft.commitNow();
        stacks.get(currentIndex).push(fragment);
        if (transactionListener != null) {
            transactionListener.onFragmentTransaction(fragment, TransactionType.PUSH);
        }
    }

    /** Removes the current tab's top fragment and attaches the one below; the root is never popped (returns false). */
    public boolean popFragment() {
        Stack<Fragment> stack = stacks.get(currentIndex);
        if (stack.size() <= 1) {
            return false;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.remove(stack.pop());
        ft.attach(stack.peek());
        ft.commitNow();
        if (transactionListener != null) {
            transactionListener.onFragmentTransaction(stack.peek(), TransactionType.POP);
        }
        return true;
    }

    /** Pops everything above the current tab's root. */
    public void clearStack() {
        Stack<Fragment> stack = stacks.get(currentIndex);
        if (stack.size() <= 1) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        while (stack.size() > 1) {
            ft.remove(stack.pop());
        }
        ft.attach(stack.peek());
        ft.commitNow();
        if (transactionListener != null) {
            transactionListener.onFragmentTransaction(stack.peek(), TransactionType.POP);
        }
    }

    /** A copy of the current tab's stack (top = the fragment on screen). */
    @NonNull
    public Stack<Fragment> getCurrentStack() {
        Stack<Fragment> copy = new Stack<>();
        copy.addAll(stacks.get(currentIndex));
        return copy;
    }

    public int getCurrentStackIndex() {
        return currentIndex;
    }

    /** Saves the tab index and each tab's fragment tags; pass the bundle back to newBuilder to restore. */
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt(KEY_INDEX, currentIndex);
        outState.putInt(KEY_COUNTER, tagCounter);
        for (int tab = 0; tab < stacks.size(); tab++) {
            ArrayList<String> tags = new ArrayList<>();
            for (Fragment fragment : stacks.get(tab)) {
                tags.add(fragment.getTag());
            }
            outState.putStringArrayList(KEY_STACK + tab, tags);
        }
    }
}
