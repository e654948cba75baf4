/*
 * Loads sounds on a background thread, then opens SignInActivity with no transition animation,
 * unless back was pressed meanwhile.
 */
package uk.co.galvalia.scalehelperjazzlite;

import android.content.Intent;

import uk.co.galvalia.scalehelpercore.activities.SignInActivity;
import uk.co.galvalia.scalehelpercore.model.Prefs;

class SignInThread extends Thread {
  final ScaleHelperJazzLite launcher;
  SignInThread(ScaleHelperJazzLite activity) {
    launcher = activity;
  }
  public void run() {
    // Load sound files
    Prefs.get().loadSounds();
    if (!launcher.backPressed) {
      Intent intent = new Intent(launcher.getApplicationContext(), SignInActivity.class);
      launcher.startActivity(intent);
      // Passing 0 for both animations makes the switch to sign-in instant.
      launcher.overridePendingTransition( 0,0 );
    }
  }
}
