/*
 * Runs a timed arm workout on one screen. It picks the exercise list for the saved difficulty,
 * then takes each exercise through an intro screen, a get-ready countdown, an exercise countdown
 * and a rest countdown before moving on. SavingData.getST() chooses the mode: with radio_testST
 * every exercise waits for a Start tap, otherwise each exercise after the first starts itself
 * after a six-second delay. All phases share the static countDownTimer and the startTime field,
 * and each timer's onFinish opens the next phase. The Done and Skip buttons cut the exercise and
 * rest phases short, and after the last exercise the finish screen opens and an interstitial ad
 * may show.
 */
package com.VellaLia.ArmExercises;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.data.Exercise;
import com.example.data.SavingData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ExerciseStartActivity extends Activity {

	public TextView txtExerciseDetails;
	private Exercise currentExercise;
	private ImageView imageview;
	/**
	 * Shows both the get-ready and the rest countdowns, while exerciseTime shows the exercise
	 * countdown.
	 */
	private TextView txtRestTime;
	private TextView txtExerciseName;

	/**
	 * Tick period in milliseconds for the ready, exercise and rest timers, so their labels refresh
	 * about twice a second.
	 */
	private static final long interval = 500;
	/**
	 * Static and shared by the rest, ready and exercise timers and the delay before an exercise
	 * starts by itself. It always holds the most recently started one, so cancel() stops only that
	 * timer.
	 */
	private static CountDownTimer countDownTimer;
	/**
	 * Length in milliseconds of the next timer to start. Each shown path sets it just before
	 * calling initTimer, initExerciseTimer or initReadyTimer, so the 30-second default is
	 * overwritten before use.
	 */
	private long startTime = 30 * 1000;
	private AnimationDrawable exerciseAnimation;
	private Button btnDone;
	private Button btnSkip;
	private FitnessExercise myExercises;
	/**
	 * Number of exercises taken from myExercises so far, counting the one on screen, because
	 * nextExercise increments it only after displaying. It equals maxExercises while the last
	 * exercise is showing, which the exerciseNbr < maxExercises checks rely on.
	 */
	private int exerciseNbr;
	private TextView exerciseTime;
	private TextView getReady;

	private int maxExercises;
	private ProgressBar mProgress;
	/**
	 * Set in onPause and cleared in onResume. It only mutes sounds; the timers keep running while
	 * the activity is paused.
	 */
	private boolean activityPaused = false;
	private int readySound = 0;
	private int restSound = 0;
	private int finishSound = 0;

	private InterstitialAd mInterstitial;
	private AdView mAdView;

	/**
	 * Only sp loads and plays sounds; all three pools are released in onDestroy.
	 */
	private SoundPool sp;
	private SoundPool sp1;
	private SoundPool sp2;
	private RadioGroup radioGroupDifficulty;
	private RadioButton easy, medium, hard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercise_start);
		imageview = findViewById(R.id.imageView);
		txtRestTime = findViewById(R.id.textViewCounter);
		txtExerciseName = findViewById(R.id.txtExerciseName);
		txtExerciseDetails = findViewById(R.id.txtExerciseDetails);
		btnDone = findViewById(R.id.btnDone);
		btnSkip = findViewById(R.id.btnSkip);
		mProgress = findViewById(R.id.progressBar);
		mAdView = findViewById(R.id.adViewad);
		exerciseTime = findViewById(R.id.exerciseTime);
        mAdView.loadAd(new AdRequest.Builder().build());
        radioGroupDifficulty = findViewById(R.id.radioGroupDifficulty);
        easy = findViewById(R.id.radio_easy);
        medium = findViewById(R.id.radio_medium);
        hard = findViewById(R.id.radio_hard);
		// The saved difficulty is a radio button id. Checking it before the listener is attached
		// keeps this first check from restarting the workout.
		radioGroupDifficulty.check(SavingData.getDifficulty());
		radioGroupDifficulty.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The chosen difficulty is stored and the workout starts over from its first exercise.
				SavingData.setDifficulty(checkedId);
				if (countDownTimer != null)
					countDownTimer.cancel();
				mProgress.setProgress(0);
				// The first exercise waits for Start, which a get-ready countdown may have greyed out.
				btnDone.setClickable(true);
				btnDone.setAlpha(1.0f);
				initExercise();
			}
		});
       
       
        loadSounds();
        initExercise();

		// The interstitial is loaded up front and shown only when the last exercise ends, and only
		// if it has finished loading by then.
		mInterstitial = new InterstitialAd(getApplicationContext());

		mInterstitial.setAdUnitId(getResources().getString(
				R.string.admob_intertestial_id));
		mInterstitial.loadAd(new AdRequest.Builder().build());

	}

	/**
	 * Builds the easy workout of eleven entries. Each Exercise takes a display name, a drawable
	 * name later resolved through getIdentifier, and a number. A name can repeat with a second
	 * drawable, such as a _left variant.
	 */
	private Exercise[] difficultyEasy() {
		Exercise ex1 = new Exercise("Lateral Raise", "lateral_raise", 20);
		Exercise ex2 = new Exercise("Arm Triceps Extension",
				"arm_triceps_extension", 10);
		Exercise ex3 = new Exercise("Arm Triceps Extension",
				"arm_triceps_extension_left", 20);
		Exercise ex4 = new Exercise("Biceps Curl", "biceps_curl", 10);
		Exercise ex5 = new Exercise("Arm Shoulder Press", "arm_shoulder_press", 20);
		Exercise ex6 = new Exercise("Arm Shoulder Press",
				"arm_shoulder_press_left", 20);
		final Exercise ex9 = new Exercise("Triceps Push-Back",
				"triceps_push_back", 40);
		Exercise ex9_1 = new Exercise("Triceps Push-Back",
				"triceps_push_back_left", 10);
		Exercise ex13 = new Exercise("Dumbbell Push-up", "dumbbell_pushup", 20);
		Exercise ex14 = new Exercise("Dumbbell Push-up",
				"dumbbell_pushup_right", 10);
		Exercise ex15 = new Exercise("Full Plank", "full_plank", 10);

		return new Exercise[] { ex1, ex2, ex3, ex4, ex5, ex6, ex9, ex9_1,
				ex13, ex14, ex15 };
	}

	/**
	 * Builds the hard workout: the same fourteen exercises as the medium list, with larger numbers
	 * on most entries, such as 120 instead of 60 for the first Triceps Push-Back.
	 */
	private Exercise[] difficultyHard() {
		Exercise ex1 = new Exercise("Lateral Raise", "lateral_raise", 60);
		Exercise ex2 = new Exercise("Arm Triceps Extension",
				"arm_triceps_extension", 40);
		Exercise ex3 = new Exercise("Arm Triceps Extension",
				"arm_triceps_extension_left", 60);
		Exercise ex4 = new Exercise("Biceps Curl", "biceps_curl", 10);
		Exercise ex5 = new Exercise("Arm Shoulder Press", "arm_shoulder_press", 90);
		Exercise ex6 = new Exercise("Arm Shoulder Press",
				"arm_shoulder_press_left", 60);
		Exercise ex6_1 = new Exercise("Two-Arm Shoulder Press",
				"two_arm_shoulder_press", 10);

		final Exercise ex9 = new Exercise("Triceps Push-Back",
				"triceps_push_back", 120);
		Exercise ex9_1 = new Exercise("Triceps Push-Back",
				"triceps_push_back_left", 40);

		Exercise ex10_1 = new Exercise("Bent-Over Row", "bent_over_row", 10);
		Exercise ex11 = new Exercise("Dumbbell Front Raise", "shoulder_front_raise",
				40);

		Exercise ex13 = new Exercise("Dumbbell Push-up", "dumbbell_pushup", 40);
		Exercise ex14 = new Exercise("Dumbbell Push-up",
				"dumbbell_pushup_right", 40);
		Exercise ex15 = new Exercise("Full Plank", "full_plank", 40);

		return new Exercise[] { ex1, ex2, ex3, ex4, ex5, ex6, ex6_1, ex9,
				ex9_1, ex10_1, ex11, ex13, ex14, ex15 };
	}

	/**
	 * Builds the medium workout of fourteen entries. Unlike the hard list, the array places the
	 * front raise before the bent-over row.
	 */
	private Exercise[] difficultyMedium() {
		Exercise ex1 = new Exercise("Lateral Raise", "lateral_raise", 30);
		Exercise ex2 = new Exercise("Arm Triceps Extension",
				"arm_triceps_extension", 20);
		Exercise ex3 = new Exercise("Arm Triceps Extension",
				"arm_triceps_extension_left", 40);
		Exercise ex4 = new Exercise("Biceps Curl", "biceps_curl", 10);
		Exercise ex5 = new Exercise("Arm Shoulder Press", "arm_shoulder_press", 40);
		Exercise ex6 = new Exercise("Arm Shoulder Press",
				"arm_shoulder_press_left", 30);
		Exercise ex6_1 = new Exercise("Two-Arm Shoulder Press",
				"two_arm_shoulder_press", 10);

		final Exercise ex9 = new Exercise("Triceps Push-Back",
				"triceps_push_back", 60);
		Exercise ex9_1 = new Exercise("Triceps Push-Back",
				"triceps_push_back_left", 20);

		Exercise ex10_1 = new Exercise("Bent-Over Row", "bent_over_row", 10);
		Exercise ex11 = new Exercise("Dumbbell Front Raise", "shoulder_front_raise",
				40);

		Exercise ex13 = new Exercise("Dumbbell Push-up", "dumbbell_pushup", 30);
		Exercise ex14 = new Exercise("Dumbbell Push-up",
				"dumbbell_pushup_right", 20);
		Exercise ex15 = new Exercise("Full Plank", "full_plank", 20);

		return new Exercise[] { ex1, ex2, ex3, ex4, ex5, ex6, ex6_1, ex9,
				ex9_1, ex11, ex10_1, ex13, ex14, ex15 };
	}

	/**
	 * Maps a difficulty radio id to its list. Any id other than the three difficulty buttons falls
	 * back to easy.
	 */
	private Exercise[] loadExercises(int difficulty) {
		switch (difficulty) {
		case R.id.radio_easy:
			return difficultyEasy();
		case R.id.radio_hard:
			return difficultyHard();
		case R.id.radio_medium:
			return difficultyMedium();
		default:
			return difficultyEasy();
		}
	}

	/**
	 * Restarts the workout by resetting the counter, building a fresh FitnessExercise from the
	 * chosen list and showing its first exercise. Because exerciseNbr is still 0 when nextExercise
	 * displays that exercise, the first one waits for Start in both modes.
	 */
	private void initExercise() {
		exerciseNbr = 0;
		Exercise[] exercises = loadExercises(SavingData.getDifficulty());
		if (exercises == null) {
			exercises = difficultyEasy();
		}
		myExercises = new FitnessExercise(exercises);
		maxExercises = myExercises.nbrOfExercises();
		nextExercise();
	}

	/**
	 * Starts the rest countdown. The label is primed with whole seconds by integer division, so
	 * 15000 ms shows 15 until the first tick replaces it.
	 */
	private void initTimer() {
		countDownTimer = new MyCountDownTimer(startTime, interval);
		if (txtRestTime != null) {
			txtRestTime.setText(String.valueOf(startTime / 1000));
		}

		countDownTimer.start();
	}

	
	/**
	 * Same steps as initTimer, but with the exercise timer, whose ticks write to exerciseTime
	 * instead of txtRestTime.
	 */
	private void initExerciseTimer() {
		
		countDownTimer = new MyExercisesCountDownTimer(startTime, interval);
		if (txtRestTime != null) {
			txtRestTime.setText(String.valueOf(startTime / 1000));
		}

		countDownTimer.start();
	}
	
	
	/**
	 * Starts the get-ready countdown, whose ticks and end are handled by ReadyCountDownTimer.
	 */
	private void initReadyTimer() {
		
		countDownTimer = new ReadyCountDownTimer(startTime, interval);
		if (txtRestTime != null) {
			txtRestTime.setText(String.valueOf(startTime / 1000));
		}

		countDownTimer.start();
	}
	

	/**
	 * Takes the next entry from myExercises and shows it in the mode chosen by getST().
	 * Incrementing afterwards means displayExerciseWT still sees only the count of earlier
	 * exercises.
	 */
	private void nextExercise() {
		currentExercise = myExercises.nextExercise();
		if (SavingData.getST() == R.id.radio_testST) {
			displayExercise();	
		} else {
			displayExerciseWT();
		}
		
		exerciseNbr++;
	}

	/**
	 * Intro screen for manual mode. The animation plays, details and Start are shown, and nothing
	 * advances until done() sees the Start label.
	 */
	private void displayExercise() {
		btnDone.setText("Start");

		String exerciseName = currentExercise.getExerciseName();
		String exerciseImage = currentExercise.getExerciseLargeImagePath();

		imageview.setVisibility(View.VISIBLE);
		this.exerciseTime.setVisibility(View.INVISIBLE);

		txtExerciseDetails.setVisibility(View.VISIBLE);
		btnDone.setVisibility(View.VISIBLE);
		btnSkip.setVisibility(View.INVISIBLE);
		txtExerciseName.setText(exerciseName);
		imageview.setImageResource(getResources().getIdentifier(
				exerciseImage, "drawable", getPackageName()));

		// The drawable found by name must be an AnimationDrawable, or this cast throws
		// ClassCastException; the same holds in every display method that starts an animation.
		exerciseAnimation = (AnimationDrawable) imageview.getDrawable();
		exerciseAnimation.start();

		txtRestTime.setVisibility(View.INVISIBLE);

	}

	
	 /**
	  * Exercise phase for manual mode. It re-enables the button greyed out by the get-ready
	  * screen, relabels it Done so done() can end the exercise early, and starts the countdown
	  * through CountExercise.
	  */
	 private void displayExerciseTimer() {
	        btnDone.setClickable(true);
			btnDone.setAlpha(1.0f);
			btnDone.setText("Done");
			exerciseTime.setVisibility(View.VISIBLE);
			
	        String exerciseName = currentExercise.getExerciseName();
	        String exerciseImage = currentExercise.getExerciseLargeImagePath();

	        imageview.setVisibility(View.VISIBLE);
	        txtExerciseDetails.setVisibility(View.INVISIBLE);
	        btnDone.setVisibility(View.VISIBLE);
	        btnSkip.setVisibility(View.INVISIBLE);
	        txtExerciseName.setText(exerciseName);
	        imageview.setImageResource(getResources().getIdentifier(exerciseImage, "drawable", getPackageName()));

	        exerciseAnimation = (AnimationDrawable) imageview.getDrawable();
	        exerciseAnimation.start();

	        txtRestTime.setVisibility(View.INVISIBLE);
	        CountExercise();
	    }

	   /**
	    * Get-ready phase. It hides the animation and disables the button, so done() cannot run
	    * while the countdown in txtRestTime is going.
	    */
	   public void displayReadyTimer() {
	        exerciseTime.setVisibility(View.INVISIBLE);
	        btnDone.setVisibility(View.VISIBLE);
	        btnDone.setAlpha(0.5f);
	        btnDone.setClickable(false);
	        btnDone.setText("Get Ready");
	        txtRestTime.setVisibility(View.VISIBLE);
	        
	        String exerciseName = currentExercise.getExerciseName();
	        imageview.setVisibility(View.INVISIBLE);

	        btnSkip.setVisibility(View.INVISIBLE);
	        txtExerciseName.setText(exerciseName);
	        
	        startReadyTimer();
	 }
	 
	 /**
	  * Rest phase for manual mode. Done is hidden and Skip is shown, so skipRestTime is the only
	  * way to cut the rest short.
	  */
	 private void displayRestTime() {
	        exerciseTime.setVisibility(View.INVISIBLE);
	        imageview.setVisibility(View.INVISIBLE);
	        txtRestTime.setVisibility(View.VISIBLE);
	        txtExerciseDetails.setVisibility(View.INVISIBLE);
	        btnDone.setVisibility(View.INVISIBLE);
	        btnSkip.setVisibility(View.VISIBLE);
	        txtExerciseName.setText("Rest Time");
	        CountRest();	       
	        
	    }
	 
	 /**
	  * Intro screen for auto mode. It matches displayExercise except for the delayed self-start at
	  * the end.
	  */
	 private void displayExerciseWT() {
			btnDone.setText("Start");
			

			String exerciseName = currentExercise.getExerciseName();
			String exerciseImage = currentExercise.getExerciseLargeImagePath();

			imageview.setVisibility(View.VISIBLE);
			this.exerciseTime.setVisibility(View.INVISIBLE);

			txtExerciseDetails.setVisibility(View.VISIBLE);
			btnDone.setVisibility(View.VISIBLE);
			btnSkip.setVisibility(View.INVISIBLE);
			txtExerciseName.setText(exerciseName);
			imageview.setImageResource(getResources().getIdentifier(
					exerciseImage, "drawable", getPackageName()));

			exerciseAnimation = (AnimationDrawable) imageview.getDrawable();
			exerciseAnimation.start();

			txtRestTime.setVisibility(View.INVISIBLE);
			// After the first exercise the next one starts on its own after a short delay
			if (exerciseNbr != 0) {
			btnDone.setClickable(false);
			btnDone.setAlpha(0.5f);
			delayme();
			}

		}
	 
	 /**
	  * Get-ready screen for auto mode, reached from done() for the first exercise and from delayme
	  * for the later ones.
	  */
	 public void displayReadyTimerWT() {
	        exerciseTime.setVisibility(View.INVISIBLE);
	        btnDone.setVisibility(View.VISIBLE);
	        btnDone.setAlpha(0.5f);
	        btnDone.setClickable(false);
	        btnDone.setText("Get Ready");
	        txtRestTime.setVisibility(View.VISIBLE);
	        
	        String exerciseName = currentExercise.getExerciseName();
	        imageview.setVisibility(View.INVISIBLE);

	        btnSkip.setVisibility(View.INVISIBLE);
	        txtExerciseName.setText(exerciseName);
	       
	        startReadyTimerWT();
	 }
	 
	 /**
	  * Auto-mode counterpart of displayExerciseTimer; the only difference is the call to
	  * CountExerciseWT.
	  */
	 private void displayExerciseTimerWT() {
	        btnDone.setClickable(true);
			btnDone.setAlpha(1.0f);
			btnDone.setText("Done");
			exerciseTime.setVisibility(View.VISIBLE);

	        String exerciseName = currentExercise.getExerciseName();
	        String exerciseImage = currentExercise.getExerciseLargeImagePath();

	        imageview.setVisibility(View.VISIBLE);
	        txtExerciseDetails.setVisibility(View.INVISIBLE);
	        btnDone.setVisibility(View.VISIBLE);
	        btnSkip.setVisibility(View.INVISIBLE);
	        txtExerciseName.setText(exerciseName);
	        imageview.setImageResource(getResources().getIdentifier(exerciseImage, "drawable", getPackageName()));

	        exerciseAnimation = (AnimationDrawable) imageview.getDrawable();
	        exerciseAnimation.start();

	        txtRestTime.setVisibility(View.INVISIBLE);
	        CountExerciseWT();
	    }

	 // Waits six seconds, then plays the ready sound and starts the ready countdown
	 private void delayme() {
		 // Kept in the shared field so a difficulty change during the delay cancels it. The
		 // one-second ticks do nothing.
		 countDownTimer = new CountDownTimer(6000, 1000) {

			    @Override
			    public void onFinish() {
			    	if (readySound != 0 && !activityPaused) {
			    		sp.play(readySound, 1, 1, 0, 0, 1);
		                }
			    	 displayReadyTimerWT();
			    }

			    @Override
			    public void onTick(long millisUntilFinished) {
			    }
			 }.start();
	 }
	 
	 /**
	  * Rest screen for auto mode. Unlike displayRestTime, it also makes Skip clickable and opaque.
	  * The shared CountRest timer ends in nextExercise, which picks the mode again.
	  */
	 private void displayRestTimeWT() {
		 btnSkip.setClickable(true);
		 btnSkip.setAlpha(1.0f);
	        exerciseTime.setVisibility(View.INVISIBLE);
	        imageview.setVisibility(View.INVISIBLE);
	        txtRestTime.setVisibility(View.VISIBLE);
	        txtExerciseDetails.setVisibility(View.INVISIBLE);
	        btnDone.setVisibility(View.INVISIBLE);
	        btnSkip.setVisibility(View.VISIBLE);
	        txtExerciseName.setText("Rest Time");
	        CountRest();
	        
	    }
	 
	 private void startReadyTimerWT() {
		    // The get-ready length is 166 ms per unit of getRestTime, so 30 gives 4980 ms. A value
		    // of 0 skips the countdown and goes straight to the exercise timer.
		    final int duration = SavingData.getRestTime();
		
	        if (duration != 0) {
		        startTime = 166 * duration;
		        initReadyTimer();
	       	}
	        if (duration == 0) {
		        startTime = 0;
		        if (countDownTimer != null)
		        	countDownTimer.cancel();
		        displayExerciseTimerWT();
	        }

	    }
	 
	  /**
	   * Chooses the exercise length the same way as CountExercise. Only its zero-length branch
	   * differs, leading to the auto-mode rest screen.
	   */
	  private void CountExerciseWT() {
	    	final int RT = SavingData.getRestTime();
	    	final int ET = SavingData.getCostumExerciseTime();
	    	if (SavingData.getExtboo() == true) {
	    		startTime = ET * 1000;
	            initExerciseTimer();
	            
	    	} else if (RT != 0) {
	       	  if (SavingData.getDifficulty() == R.id.radio_easy){
                  startTime = RT * 1000;
                  initExerciseTimer();
		         } else if (SavingData.getDifficulty() == R.id.radio_medium) {
		        	 	startTime = RT * 1500;
		        	    initExerciseTimer();
		        } else if (SavingData.getDifficulty() == R.id.radio_hard) {
		        	 	startTime = RT * 2000;
		        	   	initExerciseTimer();
		        } else {
		        	 	startTime = RT * 1000;
		                initExerciseTimer();
		         }	 	
	       } else if (exerciseNbr < maxExercises) {
	    	    displayRestTimeWT();    
	       } else {
	    	    finishedExerciseActivity();
	       }
	    }
	    
	 /**
	  * Rest timer: counts down in txtRestTime, and when it ends it moves on to the next exercise.
	  */
	 public class MyCountDownTimer extends CountDownTimer {

			public MyCountDownTimer(long startTime, long interval) {
				super(startTime, interval);
			}

			@Override
			public void onFinish() {
				if (txtRestTime != null) {
					// A sound id of 0 means no sound was assigned, and play is skipped.
					// activityPaused silences playback while the activity is paused.
					if (finishSound != 0 && !activityPaused) {
		                sp.play(finishSound, 1, 1, 0, 0, 1);
		                }
					nextExercise();
				}
			}

			@Override
			public void onTick(long millisUntilFinished) {
				if (txtRestTime != null) {
					// Adding 1000 before the integer division rounds up: 4980 ms left reads 5, and
					// anything under 1000 ms reads 1, so the label never shows 0. The other two
					// timers use the same formula.
					txtRestTime.setText("" +  (millisUntilFinished + 1000) / 1000);
				}

			}
		}
	 
	 /**
	  * Exercise timer. When it runs out, it does what the Done button does, plus the rest sound.
	  */
	 public class MyExercisesCountDownTimer extends CountDownTimer {

			public MyExercisesCountDownTimer(long startTime, long interval) {
				super(startTime, interval);
			}

			@Override
			public void onFinish() {
				if (exerciseTime != null) {
					if (restSound != 0 && !activityPaused) {
		                sp.play(restSound, 1, 1, 0, 0, 1);
		                }
					// exerciseNbr still counts the current exercise, so this is false only when
					// the last exercise has ended.
					if (exerciseNbr < maxExercises) {			   
						 if (SavingData.getDifficulty() == R.id.radio_easy){
							 // Progress is exerciseNbr times a per-difficulty step, 9 for easy and
							 // 7 for medium or hard, so after the fourth exercise the bar is at 36
							 // for easy and 28 for hard.
							 mProgress.setProgress(exerciseNbr * 9);
						 } else if (SavingData.getDifficulty() == R.id.radio_medium) {
							 mProgress.setProgress(exerciseNbr * 7);
						 } else if (SavingData.getDifficulty() == R.id.radio_hard) {
							 mProgress.setProgress(exerciseNbr * 7);
						 } else {
							 mProgress.setProgress(exerciseNbr * 9);
						 }
						 if (SavingData.getST() == R.id.radio_testST) {
							 displayRestTime();
						 } else {
							 displayRestTimeWT();
						 }
						} else {
							// At the end the larger step is used, so an exerciseNbr of 11 with
							// easy gives 110 and 14 with medium or hard gives 112.
							if (SavingData.getDifficulty() == R.id.radio_easy){
								 mProgress.setProgress(exerciseNbr * 10);
							 } else if (SavingData.getDifficulty() == R.id.radio_medium) {
								 mProgress.setProgress(exerciseNbr * 8);
							 } else if (SavingData.getDifficulty() == R.id.radio_hard) {
								 mProgress.setProgress(exerciseNbr * 8);
							 } else {
								 mProgress.setProgress(exerciseNbr * 10);
							 }
						finishedExerciseActivity();
						// The ad shows only if loading has completed; otherwise the workout simply
						// ends on the finish screen.
						if( mInterstitial.isLoaded() ) {
							mInterstitial.show();
						}
						} 
					}
				}
			

			@Override
			public void onTick(long millisUntilFinished) {
				if (exerciseTime != null) {
					exerciseTime.setText("" +  (millisUntilFinished + 1000) / 1000);
				}

			}
		}

	 
	 /**
	  * Get-ready timer: ticks in txtRestTime, then opens the exercise phase of the current mode.
	  */
	 public class ReadyCountDownTimer extends CountDownTimer {

			public ReadyCountDownTimer(long startTime, long interval) {
				super(startTime, interval);
			}

			@Override
			public void onFinish() {
				if (txtRestTime != null) {
					if (SavingData.getST() == R.id.radio_testST) {
						displayExerciseTimer();
						} else {
							displayExerciseTimerWT();
						}
				}
			}

			@Override
			public void onTick(long millisUntilFinished) {
				if (txtRestTime != null) {
					txtRestTime.setText("" +  (millisUntilFinished + 1000) / 1000);		
				}

			}
		}
	 
	 /**
	  * Opens the finish screen. This activity does not call finish() here, so it remains on the
	  * back stack.
	  */
	 private void finishedExerciseActivity() {
	        final Intent i = new Intent(this, FinishExerciseActivity.class);
	        startActivity(i);
	    }

	   


	    /**
	     * Handler for btnDone, which branches on the button's current label. The display methods
	     * set that label, so the Start and Done strings here must match theirs. While the label
	     * reads Get Ready, neither branch runs, and the button is also unclickable then.
	     */
	    public void done(View view) {
	        if ("Start".equals(btnDone.getText().toString())) {
	        	if (readySound != 0 && !activityPaused) {
		            sp.play(readySound, 1, 1, 0, 0, 1);
	        	}
	        
	            if (SavingData.getST() == R.id.radio_testST) {
	            	displayReadyTimer();
	            } else {
	            	displayReadyTimerWT();
	            }
	            
	        } else if ("Done".equals(btnDone.getText().toString())) {
	            // Not the last exercise: the exercise timer is stopped and rest begins, using the
	            // same progress step as the exercise timer's onFinish.
	            if (exerciseNbr < maxExercises) {
	            	countDownTimer.cancel();
	            	if (SavingData.getDifficulty() == R.id.radio_easy){
	            		mProgress.setProgress(exerciseNbr * 9);
					 } else if (SavingData.getDifficulty() == R.id.radio_medium) {
						 mProgress.setProgress(exerciseNbr * 7);
					 } else if (SavingData.getDifficulty() == R.id.radio_hard) {
						 mProgress.setProgress(exerciseNbr * 7);
					 } else {
						 mProgress.setProgress(exerciseNbr * 9);
					 }
	                if (SavingData.getST() == R.id.radio_testST) {
	                	displayRestTime();
	                } else {
	                	displayRestTimeWT();
	                }
	                
	            } else {
	            	if (SavingData.getDifficulty() == R.id.radio_easy){
	            		mProgress.setProgress(exerciseNbr * 10);
					 } else if (SavingData.getDifficulty() == R.id.radio_medium) {
						 mProgress.setProgress(exerciseNbr * 8);
					 } else if (SavingData.getDifficulty() == R.id.radio_hard) {
						 mProgress.setProgress(exerciseNbr * 8);
					 } else {
						 mProgress.setProgress(exerciseNbr * 10);
					 }
	            	// Cancelling here keeps the exercise timer's onFinish from opening the finish
	            	// screen a second time.
	            	if (countDownTimer != null)
	            		countDownTimer.cancel();
	                finishedExerciseActivity();
	                if( mInterstitial.isLoaded() ) {
	        				mInterstitial.show();
	        			}
	            }
	        }
	    }

	    /**
	     * Rest length is the custom rest time in seconds when getboo() is true. Otherwise
	     * getRestTime is scaled by difficulty: 500 ms per unit for easy, medium or an unknown id,
	     * and 1000 ms for hard, so 30 gives 15 s or 30 s. A rest time of 0 skips the rest and
	     * shows the next exercise at once.
	     */
	    private void CountRest() {
	        final int CRT = SavingData.getCostumRestTime();
	        final int RT = SavingData.getRestTime();
	        if (SavingData.getboo() == true) {
	        startTime = CRT * 1000;
            initTimer();
	        } else if (RT != 0) {
	        	if (SavingData.getDifficulty() == R.id.radio_easy){
	               startTime = RT * 500;
	               initTimer();
	        	} else if (SavingData.getDifficulty() == R.id.radio_medium) {
	               startTime = RT * 500;
	         	   initTimer();
	        	} else if (SavingData.getDifficulty() == R.id.radio_hard) {
	                startTime = RT * 1000;
	          	   	initTimer();
	        	} else {
	        	     	startTime = RT * 500;
	                    initTimer();
	         }	 	
	   } else if (RT == 0) {		
		    startTime = 0;
	        nextExercise();    
	   }
	    }
	    
	    private void CountExercise() {
	    	final int RT = SavingData.getRestTime();
	    	final int ET = SavingData.getCostumExerciseTime();
	    	// The exercise timer uses the custom exercise time when that option is on. Otherwise
	    	// it scales getRestTime by difficulty: with 30, easy runs 30 s, medium 45 s and hard
	    	// 60 s. With 0 and no custom time, the exercise phase goes straight to rest, or after
	    	// the last exercise to the finish screen.
	    	if (SavingData.getExtboo() == true) {
	    		startTime = ET * 1000;
	            initExerciseTimer();
	            
	    	} else if (RT != 0) {
	       	  if (SavingData.getDifficulty() == R.id.radio_easy){
                  startTime = RT * 1000;
                  initExerciseTimer();
		         } else if (SavingData.getDifficulty() == R.id.radio_medium) {
		        	 	startTime = RT * 1500;
		        	    initExerciseTimer();
		        } else if (SavingData.getDifficulty() == R.id.radio_hard) {
		        	 	startTime = RT * 2000;
		        	   	initExerciseTimer();
		        } else {
		        	 	startTime = RT * 1000;
		                initExerciseTimer();
		         }	 	
	       } else if (exerciseNbr < maxExercises) {
	    	    displayRestTime();    
	       } else {
	    	    finishedExerciseActivity();
	       }
	    }
	    
	 
	    

	    /**
	     * Manual-mode version of startReadyTimerWT with the same 166 ms per unit. A zero rest time
	     * jumps to displayExerciseTimer instead.
	     */
	    private void startReadyTimer() {
	        final int duration = SavingData.getRestTime();
		
	        if (duration != 0) {
		        startTime = 166 * duration;
		        initReadyTimer();
	       }
	        if (duration == 0) {
		        startTime = 0;
		        if (countDownTimer != null)
		        	countDownTimer.cancel();
		        displayExerciseTimer();
	        }

	    }
	 
	 
	    /**
	     * Each pool allows up to five simultaneous streams on the notification audio stream.
	     */
	    protected void createSoundPoolWithConstructor() {
	    	sp = new SoundPool(5, AudioManager.STREAM_NOTIFICATION, 0);
	    	sp1 = new SoundPool(5, AudioManager.STREAM_NOTIFICATION, 0);
	    	sp2 = new SoundPool(5, AudioManager.STREAM_NOTIFICATION, 0);
	    }

	    /**
	     * The ids returned by load replace the initial zeros, which every play call checks before
	     * playing.
	     */
	    private void loadSounds() {
	    	createSoundPoolWithConstructor();
			finishSound = sp.load(this, R.raw.finish, 1);
			readySound = sp.load(this,R.raw.ready, 1);
			restSound = sp.load(this, R.raw.rest, 1);
		 }


	    /**
	     * Back asks for confirmation. On Yes, the running timer is cancelled before finishing, so
	     * no onFinish later opens another phase or the finish screen.
	     */
	    @Override
	    public void onBackPressed() {
	        new AlertDialog.Builder(ExerciseStartActivity.this)
	                .setMessage("Are you sure you want to exit?").setCancelable(false)
	                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                    	if (countDownTimer != null)
	    	        			countDownTimer.cancel();
	                        ExerciseStartActivity.this.finish();   
	                       
	                    }
	                }).setNegativeButton("No", null).show();
	    }
	    

	    @Override
		public void onPause() {
			super.onPause();
			activityPaused = true;
		}

		@Override
		public void onResume() {
			super.onResume();
			activityPaused = false;
		}

		/**
		 * Releases the three pools created in createSoundPoolWithConstructor.
		 */
		@Override
		protected void onDestroy() {
			super.onDestroy();
			sp.release();
			sp1.release();
			sp2.release();
		}


	
	/**
	 * Handler for btnSkip, which only the rest screens make visible. The rest timer is cancelled
	 * first so its onFinish cannot advance a second time, then the next exercise is shown.
	 */
	public void skipRestTime(View view)
    {
		
		countDownTimer.cancel();    
		nextExercise();
    }
	
}
