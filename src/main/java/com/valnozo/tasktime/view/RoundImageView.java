package com.valnozo.tasktime.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose image is clipped to a shape: type 1 is a circle. Before setType it draws as
 * a plain ImageView.
 */
public class RoundImageView extends ImageView {
	private int type;

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setType(int type) {
		this.type = type;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (type == 1) {
			Path circle = new Path();
			circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f,
					Path.Direction.CW);
			canvas.clipPath(circle);
		}
		super.onDraw(canvas);
	}
}
