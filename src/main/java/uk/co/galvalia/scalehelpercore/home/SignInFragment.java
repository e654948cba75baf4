/*
 * Builds the sign-in screen. onCreateView gives six buttons listeners that hold this fragment.
 * refreshView runs on each resume and sets edition-specific visibility, the button images, the
 * user's name, instrument and syllabus, and the translated labels. The listeners act through the
 * SignInCallbacks host and read instrumentButton's text, so refreshView must run before they can
 * tell whether an instrument is chosen.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import uk.co.galvalia.scalehelpercore.AppEdition;
import uk.co.galvalia.scalehelpercore.DrawableIds;
import uk.co.galvalia.scalehelpercore.LayoutRes;
import uk.co.galvalia.scalehelpercore.ViewIds;
import uk.co.galvalia.scalehelpercore.activities.SignInActivity;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Translations;

/**
 * A fragment with buttons to start or change playback
 */
public class SignInFragment extends BaseFragment {
	private View rootView;
	private ImageButton autoButton;
	private ImageButton selectedButton;
	private ImageButton challengeButton;
	private Button nameButton;
    /**
     * Package-visible so the play listeners can compare its text with the default instrument's
     * localized name.
     */
    Button instrumentButton;
	private Button syllabusButton;

	/**
	 * Comes from the constructor or, if null, from a SignInActivity host in onCreateView. Each of
	 * the six button listeners calls into it.
	 */
	SignInCallbacks callbacks;

	public SignInFragment () {
	}

	public SignInFragment (SignInCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutRes.signin, container, false);
		if (callbacks == null && getActivity() instanceof SignInActivity) {
			callbacks = ((SignInActivity)getActivity()).signInCallbacks;
		}
		autoButton = (ImageButton) rootView.findViewById(ViewIds.signin_auto);
		autoButton.setOnClickListener(new AutoClickListener(this));
		challengeButton = (ImageButton) rootView.findViewById(ViewIds.signin_challenge);
		challengeButton.setOnClickListener(new ChallengeClickListener(this));
		selectedButton = (ImageButton) rootView.findViewById(ViewIds.signin_selected);
		selectedButton.setOnClickListener(new SignInSelectedClickListener(this));
		nameButton = (Button) rootView.findViewById(ViewIds.signin_name);
		nameButton.setOnClickListener(new NameClickListener(this));
		instrumentButton = (Button) rootView.findViewById(ViewIds.signin_instrument);
		instrumentButton.setOnClickListener(new InstrumentClickListener(this));
		syllabusButton = (Button) rootView.findViewById(ViewIds.signin_syllabus);
		syllabusButton.setOnClickListener(new SignInSyllabusClickListener(this));

		return rootView;
	}

	@Override
	public void onResume () {
		super.onResume();

		refreshView();
	}

	public void refreshView () {
		Prefs prefs = Prefs.get();
		Translations strings = prefs.getStrings();

		// Junior hides the whole any-scale group. The jazz, junior and lite notices are each
		// visible only in their own edition.
		View autoView = rootView.findViewById(ViewIds.signin_auto_all);
		autoView.setVisibility((AppEdition.isJunior() ? View.GONE : View.VISIBLE));

		rootView.findViewById(ViewIds.signin_jazz).setVisibility(AppEdition.isJazz() ? View.VISIBLE : View.GONE);
		rootView.findViewById(ViewIds.signin_junior).setVisibility(AppEdition.isJunior() ? View.VISIBLE : View.GONE);

		// Lite keeps the any-scale button visible but with the disabled image, and
		// AutoClickListener still refuses the action with a dialog.
		if (AppEdition.isLite()) {
			rootView.findViewById(ViewIds.signin_lite).setVisibility(View.VISIBLE);
			autoButton.setImageResource(DrawableIds.button_anyscale_disabled);
		} else {
			rootView.findViewById(ViewIds.signin_lite).setVisibility(View.GONE);
			autoButton.setImageResource(DrawableIds.button_anyscale);
		}

		// The challenge image uses the same isExhausted test that ChallengeClickListener uses to
		// refuse the action.
		if (prefs.getUser().getSyllabus().isExhausted()) {
			challengeButton.setImageResource(DrawableIds.button_challengeme_disabled);
		} else {
			challengeButton.setImageResource(DrawableIds.button_challengeme);
		}
		nameButton.setText(prefs.getUser().getName());
        // When this text equals the default instrument's localized name, the play listeners treat
        // no instrument as chosen.
        instrumentButton.setText(prefs.getUser().getInstrument().getLocalizedName(strings));
		syllabusButton.setText(prefs.getUser().getSyllabusName());

		((TextView) rootView.findViewById(ViewIds.signin_label_auto)).setText(strings.translate("PlayAnyScale"));
		((TextView) rootView.findViewById(ViewIds.signin_label_selected)).setText(strings.translate("ChooseAScale"));
		((TextView) rootView.findViewById(ViewIds.signin_label_challenge)).setText(strings.translate("ChallengeMe"));
		((TextView) rootView.findViewById(ViewIds.signin_label_name)).setText(strings.translate("UserName"));
		((TextView) rootView.findViewById(ViewIds.signin_label_instrument)).setText(strings.translate("Instrument"));
		((TextView) rootView.findViewById(ViewIds.signin_label_syllabus)).setText(strings.translate("Syllabus"));
	}
}
