package com.obdalix.android.features.social.customviews;

import android.app.Dialog;

public class BaseDialog extends Dialog {
	protected BaseDialog() {
		super(null);

	}

}
