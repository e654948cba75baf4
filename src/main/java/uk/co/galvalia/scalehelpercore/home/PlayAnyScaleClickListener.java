/*
 * Handles the any-scale button. Lite editions get a dialog saying the mode is unavailable, and
 * junior editions ignore the click. Other editions, when nothing is recording or playing, reset
 * the preferences and redraw, unless any-scale mode is already active.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.app.AlertDialog;
import android.view.View;

import uk.co.galvalia.scalehelpercore.AppEdition;
import uk.co.galvalia.scalehelpercore.DrawableIds;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.SelectionMode;
import uk.co.galvalia.scalehelpercore.model.Translations;

class PlayAnyScaleClickListener implements View.OnClickListener
{
	final HomeFragment fragment;

	PlayAnyScaleClickListener(HomeFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		Prefs prefs = Prefs.get();

		if (AppEdition.isLite() || AppEdition.isJunior()) {
			// Junior editions reach this branch too but get no dialog.
			if (AppEdition.isLite()) {
				Translations strings = prefs.getStrings();
				new AlertDialog.Builder(fragment.getActivity())
						.setIcon(DrawableIds.an_icon)
						.setTitle(strings.translate("PlayAnyScaleDisabled"))
						.setMessage(strings.translate("PlayAnyScaleDisabledMessage"))
						.setNegativeButton(strings.translate("Dismiss"), null).show();
			}
		} else {
			if (!fragment.isBusy()) {
				// A click while any-scale mode is already active leaves preferences and the screen
				// untouched.
				if (!prefs.isMode(SelectionMode.AUTODETECT)) {
					prefs.reset();
					fragment.refresh();
				}
			}
		}
	}
}
