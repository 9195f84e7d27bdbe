/*
 * Hands out the given exercises one at a time from a cursor that starts at zero. Calling
 * nextExercise more than nbrOfExercises() times throws ArrayIndexOutOfBoundsException.
 */
package com.VellaLia.ArmExercises;

import com.example.data.Exercise;

public class FitnessExercise {

	private Exercise[] exercises;
	private int current = 0;

	public FitnessExercise(Exercise[] exercises) {
		this.exercises = exercises;
	}

	/**
	 * Hands the exercises out in array order.
	 */
	public Exercise nextExercise() {
		return exercises[current++];
	}

	public int nbrOfExercises() {
		return exercises.length;
	}
}
