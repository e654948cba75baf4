/*
 * Lets the user switch scale-style flags on and off, and refuses to leave while a required group
 * has none set. onCreateView wires five style buttons and the back button to listeners that hold
 * this fragment. Those listeners change the User and call refreshView, which labels the buttons
 * per edition and stars each one whose flag is set. onBackPressed runs confirmLeave, which checks
 * buildStyleWarning and calls the host's onAction only when the warning is empty.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import uk.co.galvalia.scalehelpercore.AppEdition;
import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.activities.TabActivity;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Translations;
import uk.co.galvalia.scalehelpercore.model.User;

/**
 * A fragment to allow changing of preferences
 */
public class StyleFragment extends BaseFragment {
	private View rootView;
	private Button backButton;

	private Button minorHButton;
	private Button melodicMinorButton;
    private Button naturalMinorButton;
	private Button domFalseButton;
	private Button domTrueButton;

	private Drawable starDrawable;

	/**
	 * Comes from the constructor or, if null, from the TabActivity host's callback field. While it
	 * is null, onBackPressed only consumes the press.
	 */
	Callback callbacks;

	public StyleFragment () {
	}

	public StyleFragment (Callback callbacks) {
		this.callbacks = callbacks;
	}

	/**
	 * When buildStyleWarning reports an empty group, this shows a Cancel-only alert and returns
	 * false, so the caller must not leave. It returns true otherwise.
	 */
	final boolean confirmLeave () {
		Prefs prefs = Prefs.get();
		Translations strings = prefs.getStrings();
		final User user = prefs.getUser();
		String mess = buildStyleWarning(strings, user);
		if (! mess.equals("")) {
			new AlertDialog.Builder(getActivity())
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(strings.translate("KeepOne"))
					.setMessage(mess)
					.setNegativeButton(strings.translate("Cancel"), null)
					.show();
			return false;
		}
		return true;
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutRes.style, container, false);
		if (callbacks == null && getActivity() instanceof TabActivity) {
			callbacks = ((TabActivity) getActivity()).callback;
		}
		Prefs.get();

		starDrawable = getActivity().getResources().getDrawable(android.R.drawable.star_big_on);

		// The same buttons mean different things per edition. In Jazz, minorHButton stars on
		// MinorJM and naturalMinorButton stars on MinorH. Elsewhere they star on MinorH and
		// MinorN.
		minorHButton = (Button) rootView.findViewById(ViewIds.style_minor_h);
		melodicMinorButton = (Button) rootView.findViewById(ViewIds.style_minor_m);
		naturalMinorButton= (Button) rootView.findViewById(ViewIds.style_minor_n);
		domFalseButton = (Button) rootView.findViewById(ViewIds.style_dom_false);
		domTrueButton = (Button) rootView.findViewById(ViewIds.style_dom_true);
		minorHButton.setOnClickListener(new MinorStyleClickListener(this));
		melodicMinorButton.setOnClickListener(new MelodicMinorClickListener(this));
		naturalMinorButton.setOnClickListener(new MinorHToggleListener(this));
		domFalseButton.setOnClickListener(new DimScaleWToggleListener(this));
		domTrueButton.setOnClickListener(new DimScaleSToggleListener(this));

		backButton = (Button) rootView.findViewById(ViewIds.style_back);
		backButton.setOnClickListener(new ApplyClickListener(this));

		return rootView;
	}

	/**
	 * Returns the leave warning, or an empty string when nothing is wrong. Jazz needs one of
	 * MinorM, MinorJM or MinorH, and one of DimWhole or DimSemi, with both messages joined by a
	 * blank line when both fail. Other editions need one of MinorH, MinorM or MinorN. For example,
	 * a Jazz user with all five flags off gets the minor message, two newlines, then the dim
	 * message.
	 */
	public String buildStyleWarning (Translations strings, User user) {
		String messageFault = "";
		if (AppEdition.isJazz()) {
			if (! user.isMinorM() &&
					! user.isMinorJM() &&
					! user.isMinorH()) {
				messageFault += strings.translate("LastMinorStyleMessage");
			}
			if (! user.isDimWhole() && ! user.isDimSemi()) {
				if (! messageFault.equals("")) {
					messageFault += "\n\n";
				}
				messageFault += strings.translate("LastDimStartMessage");
			}
		} else {
			if (! user.isMinorH() &&
					! user.isMinorM() &&
					! user.isMinorN()) {
				messageFault += strings.translate("LastMinorStyleMessage");
			}
		}
		return messageFault;
	}

	@Override
	public void onResume () {
		super.onResume();
		refreshView();
	}

	@Override
	public boolean onBackPressed () {
		if (callbacks != null) {
			if (confirmLeave()) {
				callbacks.onAction();
			}
		}
		return true;
	}

	public void refreshView () {
		final Prefs prefs = Prefs.get();
		final Translations strings = prefs.getStrings();
		final User user = prefs.getUser();
		((TextView) rootView.findViewById(ViewIds.style_banner)).setText(strings.translate("ScaleStyles"));

		((Button) rootView.findViewById(ViewIds.style_back)).setText(strings.translate("Done"));

		((TextView) rootView.findViewById(ViewIds.style_label_minor)).setText(strings.translate("MinorStyle"));
		melodicMinorButton.setText(strings.translate("MelodicMinor"));
		// A button carries a star on its right when its flag is on. The melodic minor button uses
		// isMinorM in every edition.
		melodicMinorButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
				(user.isMinorM() ? starDrawable : null),
				null);

		if (AppEdition.isJazz()) {
			((TextView) rootView.findViewById(ViewIds.style_label_dom)).setText(strings.translate("DimStyle"));

			minorHButton.setText(strings.translate("JazzMelodicMinor"));

            naturalMinorButton.setText(strings.translate("HarmonicMinor"));
		} else {
			((TextView) rootView.findViewById(ViewIds.style_label_dom)).setText(strings.translate("DomStyle"));

			minorHButton.setText(strings.translate("HarmonicMinor"));

            naturalMinorButton.setText(strings.translate("NaturalMinor"));
		}

		if (AppEdition.isJazz()) {
			domFalseButton.setText(strings.translate("StartWithTone"));
			domTrueButton.setText(strings.translate("StartWithSemi"));

			minorHButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
					(user.isMinorJM() ? starDrawable : null),
					null);
			naturalMinorButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
					(user.isMinorH() ? starDrawable : null),
					null);
			domFalseButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
					(user.isDimWhole() ? starDrawable : null),
					null);
			domTrueButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
					(user.isDimSemi() ? starDrawable : null),
					null);
		} else {
			domFalseButton.setText(strings.translate("EndOnDom"));
			domTrueButton.setText(strings.translate("EndOnTonic"));

			minorHButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
					(user.isMinorH() ? starDrawable : null),
					null);
			naturalMinorButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
					(user.isMinorN() ? starDrawable : null),
					null);
			// Outside Jazz, these two buttons show one boolean. When dom style is set, EndOnTonic
			// is starred; when it is unset, EndOnDom is starred. So exactly one of them is
			// starred.
			domFalseButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
					(user.isSyllabusDomStyle() ? null : starDrawable),
					null);
			domTrueButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
					(user.isSyllabusDomStyle() ? starDrawable : null),
					null);
		}
	}
}
