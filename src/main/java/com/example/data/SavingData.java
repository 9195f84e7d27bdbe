/*
 * Holds the workout settings in static fields, so every activity in the process reads and writes
 * one shared copy, kept only in memory. The defaults are 0 for difficulty and ST, 30 for each
 * time, and false for both flags. The tests show how the flags work: boo makes the rest last
 * costumRestTime, and extboo makes the exercise last costumExerciseTime. A restTime of 0 lets
 * Start begin the exercise without the get-ready countdown.
 */
package com.example.data;

/**
 * The workout settings. The difficulty and the flow (ST) are stored as radio button ids.
 */
public class SavingData {

	private static int difficulty = 0;
	private static int ST = 0;
	private static int restTime = 30;
	private static int costumRestTime = 30;
	private static boolean boo = false;
	private static int costumExerciseTime = 30;
	private static boolean extboo = false;

	public static int getDifficulty() {
		return difficulty;
	}

	public static void setDifficulty(int difficulty) {
		SavingData.difficulty = difficulty;
	}

	public static int getST() {
		return ST;
	}

	public static void setST(int ST) {
		SavingData.ST = ST;
	}

	public static int getRestTime() {
		return restTime;
	}

	public static void setRestTime(int restTime) {
		SavingData.restTime = restTime;
	}

	public static int getCostumRestTime() {
		return costumRestTime;
	}

	public static void setCostumRestTime(int costumRestTime) {
		SavingData.costumRestTime = costumRestTime;
	}

	public static boolean getboo() {
		return boo;
	}

	public static void setboo(boolean boo) {
		SavingData.boo = boo;
	}

	public static int getCostumExerciseTime() {
		return costumExerciseTime;
	}

	public static void setCostumExerciseTime(int costumExerciseTime) {
		SavingData.costumExerciseTime = costumExerciseTime;
	}

	public static boolean getExtboo() {
		return extboo;
	}

	public static void setExtboo(boolean extboo) {
		SavingData.extboo = extboo;
	}
}
