/*
 * Turns a tap on a materia medica row into a start of ListRemediesForMateriaMedica, passing the
 * tapped row's id as the selected materia medica id.
 */
package com.ixrilio.mmpro;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the remedies of the tapped materia medica.
 */
public class OnMMListItemClickListener implements AdapterView.OnItemClickListener {

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The context is taken from the list itself, so the listener holds no reference to an
		// activity.
		Context ctx = parent.getContext();
		Intent i = new Intent(ctx, ListRemediesForMateriaMedica.class);
		i.putExtra(Constants.SELECTED_MATERIA_MEDICA_ID, id);
		ctx.startActivity(i);
	}
}
