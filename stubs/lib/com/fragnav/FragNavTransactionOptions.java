// Stand-in for the unserved tab-navigation library: transaction options (animations etc.); the stand-in
// has none, so it is always passed as null.
package com.fragnav;

public final class FragNavTransactionOptions {
    private FragNavTransactionOptions() {
    }
}
