package uk.co.galvalia.scalehelperjazzlite;

import android.content.Intent;

import uk.co.galvalia.scalehelpercore.activities.SignInActivity;
import uk.co.galvalia.scalehelpercore.model.Prefs;

class SignInThread extends Thread {
  final ScaleHelperJazzLite self;
  SignInThread(ScaleHelperJazzLite activity) {
    self = activity;
  }
  public void run() {
    // Load sound files
    Prefs.get().loadSounds();
    // Checked only after loadSounds returns, so a back press during loading suppresses sign-in.
    if (!self.backPressed) {
      Intent intent = new Intent(self.getApplicationContext(), SignInActivity.class);
      self.startActivity(intent);
      // Passing 0,0 makes the switch appear without animation.
      self.overridePendingTransition( 0,0 );
    }
  }
}
