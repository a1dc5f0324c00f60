/*
 * Adds nothing to BaseActivity; ShareProfileActivity extends it.
 */
package com.obdalix.android.features.share;

import com.obdalix.android.shared.base.BaseActivity;

public class ShareProfileBaseActivity extends BaseActivity {
}
