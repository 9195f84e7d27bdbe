/*
 * Drives ExerciseStartActivity under Robolectric and moves the main looper's clock forward by
 * hand, so countdowns advance only while idle() runs. Each test first sets SavingData's static
 * settings, and then start() builds a fresh activity that reads them. Those settings are shared
 * and outlive each test, so setUp puts the main ones back before every test. Wait times are sums
 * of the screen's spans: a 5 s get-ready countdown, the exercise countdown, the rest, and in the
 * default flow a pause of about 6 s before the next exercise starts by itself.
 */
package com.VellaLia.ArmExercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.data.SavingData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ExerciseStartActivityTest {

	private ActivityController<ExerciseStartActivity> controller;
	private ExerciseStartActivity activity;

	/**
	 * The custom times are not reset here; they count only while boo or extboo is true, and both
	 * are set to false.
	 */
	@Before
	public void setUp() {
		SavingData.setDifficulty(0);
		SavingData.setST(0);
		SavingData.setRestTime(30);
		SavingData.setboo(false);
		SavingData.setExtboo(false);
	}

	private void start() {
		controller = Robolectric.buildActivity(ExerciseStartActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Runs every posted message and timer tick that falls due within the given span.
	 */
	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// idle(0) runs whatever the click posted without moving the clock forward.
		idle(0);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	private int progress() {
		return ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress();
	}

	/**
	 * Reads the activity's private SoundPool field sp by reflection; its Robolectric shadow
	 * records each resource id that was played.
	 */
	private boolean played(int sound) {
		return shadowOf((SoundPool) ReflectionHelpers.getField(activity, "sp")).wasResourcePlayed(sound);
	}

	/** Presses Start, waits out the get-ready countdown and 0.7 s of the exercise countdown, and returns what it shows. */
	private String exerciseSeconds() {
		start();
		click(R.id.btnDone);
		// 5700 ms is the 5 s get-ready countdown plus 0.7 s of the exercise countdown, so its
		// display still shows the full starting value.
		idle(5700);
		return text(R.id.exerciseTime);
	}

	/** Runs the whole workout in the Start flow, pressing Start, Done and Skip, and returns the names shown. */
	private List<String> walkWorkout() {
		// The Start flow, radio_testST, waits for a press before each exercise, so this loop
		// decides when each one begins.
		SavingData.setST(R.id.radio_testST);
		start();
		List<String> names = new ArrayList<String>();
		while (true) {
			names.add(text(R.id.txtExerciseName));
			click(R.id.btnDone);
			idle(5700);
			// Done ends the exercise early; on the last exercise it opens the finish screen and
			// Skip stays hidden, which ends the loop.
			click(R.id.btnDone);
			if (visibility(R.id.btnSkip) != View.VISIBLE)
				return names;
			click(R.id.btnSkip);
		}
	}

	@Test
	public void opensOnFirstExercise() {
		start();
		assertEquals("Lateral Raise", text(R.id.txtExerciseName));
		ImageView image = (ImageView) activity.findViewById(R.id.imageView);
		// getCreatedFromResId tells which drawable resource the image was inflated from.
		assertEquals(R.drawable.lateral_raise, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertTrue(((AnimationDrawable) image.getDrawable()).isRunning());
		assertEquals(View.VISIBLE, visibility(R.id.txtExerciseDetails));
		assertEquals("Start", text(R.id.btnDone));
	}

	@Test
	public void listsFollowTheDifficulty() {
		// Easy, the default, has 11 exercises; medium and hard have 14 each but differ at index 9,
		// and an id that is not a difficulty gets the easy list.
		assertEquals(11, walkWorkout().size());
		SavingData.setDifficulty(R.id.radio_medium);
		List<String> medium = walkWorkout();
		assertEquals(14, medium.size());
		assertEquals("Dumbbell Front Raise", medium.get(9));
		SavingData.setDifficulty(R.id.radio_hard);
		List<String> hard = walkWorkout();
		assertEquals(14, hard.size());
		assertEquals("Bent-Over Row", hard.get(9));
		SavingData.setDifficulty(R.id.radio_testST);
		assertEquals(11, walkWorkout().size());
	}

	@Test
	public void startCountsDownThenRunsTheExercise() {
		start();
		click(R.id.btnDone);
		assertTrue(played(R.raw.ready));
		View done = activity.findViewById(R.id.btnDone);
		assertEquals("Get Ready", text(R.id.btnDone));
		// During get-ready the button cannot be clicked and is dimmed to half opacity.
		assertFalse(done.isClickable());
		assertEquals(0.5f, done.getAlpha(), 0);
		assertEquals("5", text(R.id.textViewCounter));
		idle(5700);
		assertEquals("Done", text(R.id.btnDone));
		assertEquals(View.VISIBLE, visibility(R.id.imageView));
		assertEquals("30", text(R.id.exerciseTime));
	}

	@Test
	public void exerciseCountdownFollowsDifficultyOrCustomTime() {
		SavingData.setDifficulty(R.id.radio_medium);
		assertEquals("45", exerciseSeconds());
		SavingData.setDifficulty(R.id.radio_hard);
		assertEquals("60", exerciseSeconds());
		SavingData.setExtboo(true);
		SavingData.setCostumExerciseTime(20);
		assertEquals("20", exerciseSeconds());
	}

	@Test
	public void exerciseEndRestsThenShowsTheNext() {
		exerciseSeconds();
		idle(30000);
		assertTrue(played(R.raw.rest));
		// With 11 easy exercises, one finished exercise gives 100 / 11 = 9 in whole percent.
		assertEquals(9, progress());
		assertEquals("Rest Time", text(R.id.txtExerciseName));
		assertEquals(View.VISIBLE, visibility(R.id.btnSkip));
		assertEquals("15", text(R.id.textViewCounter));
		idle(15000);
		assertTrue(played(R.raw.finish));
		assertEquals("Arm Triceps Extension", text(R.id.txtExerciseName));
	}

	@Test
	public void restAndProgressFollowDifficultyOrCustomTime() {
		SavingData.setDifficulty(R.id.radio_hard);
		exerciseSeconds();
		// Done cuts the exercise short, and idle(700) starts the rest countdown without letting a
		// full second pass. Hard has 14 exercises, so 100 / 14 = 7, and its rest is 30 s, against
		// 15 s for easy and medium.
		click(R.id.btnDone);
		idle(700);
		assertEquals(7, progress());
		assertEquals("30", text(R.id.textViewCounter));
		SavingData.setDifficulty(R.id.radio_medium);
		exerciseSeconds();
		idle(45000);
		assertEquals(7, progress());
		assertEquals("15", text(R.id.textViewCounter));
		// boo makes the rest use costumRestTime instead of the difficulty's rest.
		SavingData.setboo(true);
		SavingData.setCostumRestTime(10);
		exerciseSeconds();
		click(R.id.btnDone);
		idle(700);
		assertEquals("10", text(R.id.textViewCounter));
	}

	@Test
	public void skipShowsTheNextExerciseOnce() {
		SavingData.setST(R.id.radio_testST);
		exerciseSeconds();
		click(R.id.btnDone);
		// Skip moves on at once, and the rest countdown it cut short must not advance the list
		// again when its time would have run out.
		click(R.id.btnSkip);
		assertEquals("Arm Triceps Extension", text(R.id.txtExerciseName));
		idle(20000);
		assertEquals("Arm Triceps Extension", text(R.id.txtExerciseName));
		assertEquals("Start", text(R.id.btnDone));
	}

	@Test
	public void onlyTheDefaultFlowStartsTheNextExerciseByItself() {
		SavingData.setST(R.id.radio_testST);
		exerciseSeconds();
		// 30 s of exercise, 15 s of rest and 6 s more: in the Start flow nothing begins without a
		// press.
		idle(30000 + 15000 + 6000);
		assertEquals("Start", text(R.id.btnDone));
		SavingData.setST(0);
		exerciseSeconds();
		idle(30000 + 15000);
		// Clears the ready sound of the first Start, so the check below sees only the automatic
		// start.
		shadowOf((SoundPool) ReflectionHelpers.getField(activity, "sp")).clearPlayed();
		idle(6000);
		assertTrue(played(R.raw.ready));
		assertEquals("Get Ready", text(R.id.btnDone));
	}

	@Test
	public void restTimeZeroStartsTheExerciseAtOnce() {
		// The activity keeps countDownTimer in a static field that outlives earlier activities, so
		// it is cleared before this zero-rest run.
		ReflectionHelpers.setStaticField(ExerciseStartActivity.class, "countDownTimer", null);
		SavingData.setRestTime(0);
		SavingData.setExtboo(true);
		SavingData.setCostumExerciseTime(20);
		SavingData.setboo(true);
		SavingData.setCostumRestTime(10);
		start();
		click(R.id.btnDone);
		idle(700);
		assertEquals("Done", text(R.id.btnDone));
		assertEquals("20", text(R.id.exerciseTime));
		// After the 20 s custom exercise, the rest shows the custom 10 s.
		idle(20000);
		assertEquals("10", text(R.id.textViewCounter));
	}

	@Test
	public void lastExerciseOpensTheFinishScreen() {
		walkWorkout();
		assertEquals(100, progress());
		Intent finish = shadowOf(activity).getNextStartedActivity();
		assertEquals(FinishExerciseActivity.class.getName(), finish.getComponent().getClassName());
		FinishExerciseActivity screen = Robolectric.buildActivity(FinishExerciseActivity.class, finish).setup().get();
		// Checks that the first view under the finish screen's content root contains the word
		// complete.
		assertTrue(((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString().contains("complete"));
		// Rest time 0 and no custom exercise time: no exercise countdown, in either flow.
		ReflectionHelpers.setStaticField(ExerciseStartActivity.class, "countDownTimer", null);
		SavingData.setRestTime(0);
		start();
		// Each press moves straight on to the next exercise, so 11 presses go through the whole
		// easy list.
		for (int n = 0; n < 11; n++)
			click(R.id.btnDone);
		assertEquals(FinishExerciseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		SavingData.setST(0);
		start();
		click(R.id.btnDone);
		// In the default flow each of the 10 later exercises starts by itself after about 6 s, and
		// 6100 ms apiece leaves some margin.
		idle(10 * 6100);
		assertEquals(FinishExerciseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAsksBeforeClosing() {
		start();
		click(R.id.btnDone);
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage());
		// No closes the dialog, and the get-ready countdown runs on into the exercise.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(5700);
		assertFalse(activity.isFinishing());
		assertEquals("Done", text(R.id.btnDone));
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After Yes the activity is finishing, and no later tick changes the screen, even a minute
		// on.
		idle(60000);
		assertTrue(activity.isFinishing());
		assertEquals("Done", text(R.id.btnDone));
		// Yes during the 6 s before the second exercise starts by itself.
		start();
		click(R.id.btnDone);
		idle(5700 + 30000 + 15000);
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Yes must also cancel the automatic start that was pending for the next exercise.
		idle(6000);
		assertEquals("Start", text(R.id.btnDone));
	}

	@Test
	public void pausedWorkoutAdvancesSilently() {
		exerciseSeconds();
		// While paused the workout still moves on to Rest Time, but the rest sound is not played.
		controller.pause();
		idle(30000);
		assertEquals("Rest Time", text(R.id.txtExerciseName));
		assertFalse(played(R.raw.rest));
	}

	@Test
	public void checkingADifficultyStartsItsWorkoutOver() {
		SavingData.setDifficulty(R.id.radio_medium);
		start();
		assertTrue(((RadioButton) activity.findViewById(R.id.radio_medium)).isChecked());
		click(R.id.btnDone);
		// Checking another difficulty during get-ready stores it and starts the workout over from
		// the first exercise.
		click(R.id.radio_hard);
		assertEquals(R.id.radio_hard, SavingData.getDifficulty());
		// 4980 ms stays just inside the 5 s get-ready span that was running when hard was checked.
		idle(4980);
		assertEquals("Lateral Raise", text(R.id.txtExerciseName));
		assertEquals("Start", text(R.id.btnDone));
		assertTrue(activity.findViewById(R.id.btnDone).isClickable());
		click(R.id.btnDone);
		idle(5700);
		// The restarted workout uses hard's 60 s.
		assertEquals("60", text(R.id.exerciseTime));
	}
}
