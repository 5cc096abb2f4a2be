// Stand-in for TouchGallery's TouchImageView (not served): an ImageView that shows the picture.
package ru.truba.touchgallery.TouchView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

	/**
	 * Pinch and drag do nothing here; TouchGallery's view zooms and pans the picture with those
	 * gestures, but this one behaves as a plain ImageView.
	 */
	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
