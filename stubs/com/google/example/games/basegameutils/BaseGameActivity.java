// Stand-in for the Play Games sample helper's base activity (not served by any registry here):
// the sign-in callbacks that a games activity implements.
package com.google.example.games.basegameutils;

import android.app.Activity;

public abstract class BaseGameActivity extends Activity {
	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();

	public abstract void onSignOutCompleted();
}
