/*
 * Starts a frame animation when run, so a caller can post the start to a view's message queue.
 */
package uk.co.galvalia.scalehelpercore.home;

import android.graphics.drawable.AnimationDrawable;

class AnimationStarter implements Runnable
{
	final HomeFragment fragment;

	final AnimationDrawable animation;

	AnimationStarter(HomeFragment fragment, AnimationDrawable animation)
	{
		this.fragment = fragment;
		this.animation = animation;
	}

	@Override
	public void run()
	{
		animation.start();
	}
}
