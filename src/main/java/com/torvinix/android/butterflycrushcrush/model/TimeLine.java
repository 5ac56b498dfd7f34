/*
 * Pairs a spawn time with the butterflies that appear at that time.
 */
package com.torvinix.android.butterflycrushcrush.model;

import java.util.ArrayList;

public class TimeLine {
	// Time appearance of butterflies
	private float time;

	// Butterflies appearance on timeline
	private ArrayList<Butterfly> butterflies;

	public float getTime() {
		return time;
	}

	public ArrayList<Butterfly> getButterflies() {
		// Created lazily so callers can add without a null check; setting null brings back an
		// empty list on the next call.
		if (butterflies == null) {
			butterflies = new ArrayList<Butterfly>();
		}
		return butterflies;
	}

	public void setTime(float time) {
		this.time = time;
	}

	public void setButterflies(ArrayList<Butterfly> butterflies) {
		this.butterflies = butterflies;
	}
}
