package com.ixrilio.mmpro;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * The host's part: Robolectric's own TabActivity shadow hands out a new, empty TabHost, where the
 * system gives the one of the activity's layout, as this does.
 */
@Implements(TabActivity.class)
public class LayoutTabHostShadow extends ShadowActivityGroup {

	@RealObject
	private TabActivity realTabActivity;

	@Implementation
	protected TabHost getTabHost() {
		return (TabHost) realTabActivity.findViewById(android.R.id.tabhost);
	}
}
