/*
 * Extends AbstractStateDialog. On each network change it toggles mobile data through
 * MobileDataController, but only when a SIM is present.
 */
package com.duapps.antivirus.base;

import android.content.Context;

import com.duapps.antivirus.R;
import com.duapps.antivirus.update.AbstractStateDialog;

public class ApnUpdater extends AbstractStateDialog {

	private static final int[] onIcons = { R.drawable.ic_dxhome_apn_on };
	private static final int[] offIcons = { R.drawable.ic_dxhome_apn_off };

	public ApnUpdater() {
		super(13);
	}

	/**
	 * The toggle depends only on hasSim; hasNetwork plays no part in the decision.
	 */
	public void onNetworkChanged(Context context, boolean hasNetwork) {
		if (NetworkTypeUtil.hasSim(context)) {
			MobileDataController controller = new MobileDataController(context);
			controller.toggleMobileData(context);
		}
	}
}
