/*
 * Shows the finish_exercise layout on creation and does nothing else.
 */
package com.VellaLia.ArmExercises;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opens when the last exercise ends and tells that the workout is complete.
 */
public class FinishExerciseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finish_exercise);
	}
}
