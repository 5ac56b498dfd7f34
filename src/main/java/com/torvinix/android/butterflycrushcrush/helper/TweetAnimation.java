/*
 * Moves a float linearly from startValue to endValue over duration seconds, advanced by the frame
 * delta passed to one of four stepping methods. start() resets the clocks and sets isStart; before
 * that, every stepping method does nothing or returns startValue or 0. All four share runTime,
 * startTime and difValue, so calling more than one per frame advances the tween twice. Motion
 * begins once runTime reaches offsetStart. After startTime passes duration, listeners get
 * onAnimationEnd once runTime reaches endTime, and isStart clears.
 */
package com.torvinix.android.butterflycrushcrush.helper;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;

public class TweetAnimation {
	private float startValue;
	private float endValue;
	private float duration;
	/**
	 * startTime counts seconds of motion only, after the offsetStart delay, while runTime counts
	 * every second since start().
	 */
	private float startTime;
	private float endTime;
	private boolean isDecrease = false;
	private float difValue;
	private float runTime;
	
	private TweetType type;
	private float offsetStart;
	private float offsetEnd;
	private boolean isStart;
	/**
	 * Every registered listener is called on each start and end, and adding the same one twice
	 * calls it twice.
	 */
	private ArrayList<TweetAnimationListener> listeners = new ArrayList<TweetAnimationListener>();
	
	public void setOnAnimationListener(TweetAnimationListener lster)
	{
		listeners.add(lster);
	}
	
	public boolean getIsStart()
	{
		return isStart;
	}
	
	public float getStartValue() {
		return startValue;
	}

	public float getEndValue() {
		return endValue;
	}

	public float getDuration() {
		return duration;
	}

	public void setStartValue(float startValue) {
		this.startValue = startValue;
	}

	public void setEndValue(float endValue) {
		this.endValue = endValue;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}



	public TweetAnimation(float startValue,float endValue,float duration,TweetType type)
	{
		this.startValue = startValue;
		this.endValue = endValue;
		this.duration = duration;
		this.offsetStart =0;
		this.offsetEnd = 0;
		this.type = type;
		isStart = false;
	}
	
	public TweetAnimation(float startValue,float endValue,float duration,TweetType type,float offsetStart, float offsetEnd)
	{
		this.startValue = startValue;
		this.endValue = endValue;
		this.duration = duration;
		this.offsetStart =offsetStart;
		this.offsetEnd = offsetEnd;
		this.type = type;
		isStart = false;
	}
	
	public void start()
	{	
		startTime = 0;
		runTime = 0;
		// endTime is checked against runTime, which also counts the offsetStart delay. With
		// offsetStart 1, duration 2 and offsetEnd 0.5, motion ends near runTime 3, already past
		// 2.5, so the end fires on the next step.
		endTime = duration + offsetEnd;
		isDecrease = (endValue - startValue < 0);
		isStart = true;
		
		for(TweetAnimationListener l : listeners)
			l.onAnimationStart();
	}

	public void update(Sprite sprite,float delta)
	{
		if(isStart)
		{
			runTime += delta;
			if(runTime >= offsetStart)
			{
				// With duration 0 this branch never runs, so the division below cannot hit zero
				// and the tween goes straight to waiting for endTime.
				if(startTime < duration)
				{
					startTime += delta;
					
					
					// Example: start 1, end 0, duration 0.5 and startTime 0.25 give 1 - 0.25 * 1 /
					// 0.5 = 0.5. startTime is not clamped, so with duration 1 and steps of 0.3 the
					// last step uses 1.2, past endValue.
					if(isDecrease)
						difValue = startValue - (startTime * Math.abs((startValue - endValue)) / duration);
					else
						difValue = startValue + (startTime * Math.abs((startValue - endValue)) / duration);
					
					// Free matches no case, so nothing is written. For TransX and TransY the other
					// axis is read back from the bounding rectangle, so only the tweened axis
					// changes.
					switch(type)
					{
					case Alpha:
						sprite.setAlpha(difValue);
						break;
					case TransX:
						sprite.setPosition(difValue, sprite.getBoundingRectangle().y);
						break;
					case TransY:
						sprite.setPosition(sprite.getBoundingRectangle().x, difValue);
						break;
					}
				}
				else
				{
					if(runTime >= endTime)
					{
						for(TweetAnimationListener l : listeners)
							l.onAnimationEnd();
						isStart = false;
					}
				}
			}
		}
	}	
	
	/**
	 * difValue is the signed offset since the tween began. Alpha writes the absolute startValue
	 * plus that offset; TransX and TransY move each sprite by the change since the last step.
	 */
	public void updateAllRelative(ArrayList<Sprite> sprites,float delta)
	{
		if(isStart)
		{
			runTime += delta;
			if(runTime >= offsetStart)
			{
				if(startTime < duration)
				{
					// On the first step difValue may still hold a value from an earlier run, so 0
					// is used. A step from 10 to 15 then moves each sprite by 5.
					float lastValue = startTime > 0 ? difValue : 0;
					startTime += delta;
					
					
					if(isDecrease)
						difValue = -(startTime * Math.abs((startValue - endValue)) / duration);
					else
						difValue = startTime * Math.abs((startValue - endValue)) / duration;
					
					switch(type)
					{
					case Alpha:
						for(Sprite sprite : sprites)
						{
							sprite.setAlpha(startValue + difValue);
						}
						break;
					case TransX:
						for(Sprite sprite : sprites)
						{
							sprite.setPosition(sprite.getBoundingRectangle().x + difValue - lastValue, sprite.getBoundingRectangle().y);
						}
						break;
					case TransY:
						for(Sprite sprite : sprites)
						{
							sprite.setPosition(sprite.getBoundingRectangle().x, sprite.getBoundingRectangle().y + difValue - lastValue);
						}
						break;
					}
				}
				else
				{
					if(runTime >= endTime)
					{
						for(TweetAnimationListener l : listeners)
							l.onAnimationEnd();
						isStart = false;
					}
				}
			}
		}
	}
	
	/**
	 * Returns startValue before start and during the offsetStart delay, and endValue from the end
	 * of the tween through the frame the end fires.
	 */
	public float getProgress(float delta)
	{
		if(!isStart) return startValue;

			runTime += delta;
			if(runTime >= offsetStart)
			{
				if(startTime < duration)
				{
					startTime += delta;
					
					
					if(isDecrease)
						difValue = startValue - (startTime * Math.abs((startValue - endValue)) / duration);
					else
						difValue = startValue + (startTime * Math.abs((startValue - endValue)) / duration);
					
					return difValue;
				}
				else
				{
					if(runTime >= endTime)
					{
						for(TweetAnimationListener l : listeners)
							l.onAnimationEnd();
						isStart = false;
						
						
						return endValue;
					}
				}
			}
			
			return runTime >= offsetStart ? endValue : startValue;
	}
	
	/**
	 * Returns a signed offset from startValue, 0 before start and during the offsetStart delay.
	 */
	public float getProgressRelative(float delta)
	{
		if(!isStart) return 0;
		runTime += delta;
		if(runTime >= offsetStart)
		{
			if(startTime < duration)
			{
				startTime += delta;
				
				
				if(isDecrease)
					difValue = -(startTime * Math.abs((startValue - endValue)) / duration);
				else
					difValue = startTime * Math.abs((startValue - endValue)) / duration;
				
				return difValue;
			}
			else
			{
				if(runTime >= endTime)
				{
					for(TweetAnimationListener l : listeners)
						l.onAnimationEnd();
					isStart = false;
					// The whole signed span is returned, so with start 5 and end 2 this gives -3,
					// and adding it to startValue lands exactly on endValue.
					if(isDecrease)
						return -Math.abs((startValue - endValue));
					else
						return Math.abs((startValue - endValue));
				}
			}
		}
		
		if(runTime < offsetStart)
			return 0;
		return isDecrease ? -Math.abs((startValue - endValue)) : Math.abs((startValue - endValue));
	}
	
	/**
	 * With Free, update and updateAllRelative change no sprite, so only the getProgress methods
	 * yield its value.
	 */
	public enum TweetType
	{
		Free,
		Alpha,
		TransX,
		TransY
	}
}
