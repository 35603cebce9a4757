package app.imageloader;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the given view once an animation ends; INVISIBLE keeps its layout space.
 */
public class HideOnAnimationEnd implements Animation.AnimationListener {
	
	private View view;
	
	public HideOnAnimationEnd(View view) {
		this.view = view;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
