/*
 * Serves as the launch screen. It sets up preferences, shows the main layout and loads sound
 * effects. If system touch sounds are on, it pauses, turns them off and tells the user. It then
 * starts a thread that loads sounds and opens sign-in unless the user has backed out.
 */
package uk.co.galvalia.scalehelperjazzlite;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import uk.co.galvalia.scalehelpercore.AppUtils;
import uk.co.galvalia.scalehelpercore.model.Prefs;

public class ScaleHelperJazzLite extends FragmentActivity {

    boolean backPressed = false;
    Context context;

    @Override
    public void onBackPressed() {
        // Set before leaving so that SignInThread, which checks this flag after loading sounds,
        // does not open the sign-in screen.
        backPressed = true;
        super.onBackPressed();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        AppUtils.initPreferences(this);
        setContentView(R.layout.main);
        AudioManager audioManager;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.loadSoundEffects();
        // A missing setting counts as 0, so the change and the toast happen only when clicks are
        // explicitly enabled.
        if(Settings.System.getInt(getContentResolver(), "sound_effects_enabled", 0) == 1) {
            Prefs.get().setPaused(true);
            Settings.System.putInt(getContentResolver(), "sound_effects_enabled", 0);
            Toast toast = Toast.makeText(this, Prefs.get().getStrings().translate("ClicksDisabled"), Toast.LENGTH_LONG);
            toast.show();
        }
        SignInThread t = new SignInThread(this);
        t.start();
    }
    
}
