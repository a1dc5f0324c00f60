// Stand-in for the unserved tab-navigation library: told when FragNavController changes the tab by itself.
package com.fragnav;

import androidx.annotation.Nullable;

public interface FragNavSwitchController {
    void switchTab(int index, @Nullable FragNavTransactionOptions transactionOptions);
}
