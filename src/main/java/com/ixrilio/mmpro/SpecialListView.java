/*
 * A ListView subclass that adds only a context-only constructor.
 */
package com.ixrilio.mmpro;

import android.content.Context;
import android.widget.ListView;

public class SpecialListView extends ListView{

	public SpecialListView(Context context) {
		super(context);
	}
}
