/*
 * Checklist row whose leading compound drawable shows its state. State 0 is inactive with a blank
 * icon, 1 is a spinner rotated by an endless animator, and 2 is a check mark. Icon size, drawables
 * and colors can come from styled attributes. readAttributes runs before init, and init fills only
 * what is still unset, then bounds every drawable and starts inactive. The state number is saved
 * and restored, and each setter replays its icon, color and animation.
 */
package com.privovio.v4.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.RotateDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.caltanix.android.R;
import com.caltanix.android.widget.NestTextView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.util.Property;
import com.privovio.v4.utils.UnitUtils;

public class ChecklistItem extends NestTextView {

	/**
	 * Color.WHITE is -1 as an int, which loadColors treats as unset. An attribute giving opaque
	 * white is therefore also replaced by the resource color.
	 */
	private int inactiveColor = Color.WHITE;
	private int disabledColor = Color.WHITE;
	private int activeColor = Color.WHITE;

	/**
	 * Zero means no size was given, and init substitutes 20dp.
	 */
	private int iconWidth = 0;
	private int iconHeight = 0;

	// 0 = inactive, 1 = spinning, 2 = checked
	private int state;

	/**
	 * The animator is created lazily on the first spin and reused after that.
	 */
	private RotateDrawable spinnerDrawable;
	private ObjectAnimator spinnerAnimator;
	private Drawable blankDrawable;
	private Drawable checkDrawable;

	private final static Interpolator linearInterpolator = new LinearInterpolator();

    private static final Property<RotateDrawable, Integer> rotationProperty = new RotateLevelProperty("rotation");

	public ChecklistItem(final Context context) {
		super(context);
		init();
	}

	public ChecklistItem(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
		init();
	}

	public ChecklistItem(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
		init();
	}

	private void init() {
		final Context context = getContext();
		final Resources res = getResources();

		// fall back to a default icon size when none was given
		if (iconWidth == 0 || iconHeight == 0) {
			final int defaultIconSize = UnitUtils.dpToPixels(context, 20f);
			if (iconWidth == 0) {
				iconWidth = defaultIconSize;
			}
			if (iconHeight == 0) {
				iconHeight = defaultIconSize;
			}
		}

		// The drawables must exist before setDrawableBounds, which would fail on a null entry.
		loadDrawables(res);
		loadColors(res);

		setDrawableBounds(spinnerDrawable, blankDrawable, checkDrawable);
		// stopSpinner is safe at this point because the animator is still null.
		setStateInactive();
	}

	private void setDrawableBounds(final Drawable... drawables) {
		for (final Drawable currentDrawable : drawables) {
			currentDrawable.setBounds(0, 0, iconWidth, iconHeight);
		}
	}

	private void loadDrawables(final Resources res) {
		// Only fills slots that readAttributes left empty, so attribute drawables take precedence.
		if (spinnerDrawable == null) {
			spinnerDrawable = (RotateDrawable) res.getDrawable(R.drawable.dark_spinner);
		}
		if (checkDrawable == null) {
			checkDrawable = res.getDrawable(R.drawable.topaz_pairing_step_check);
		}
		if (blankDrawable == null) {
			blankDrawable = new PaintDrawable(Color.TRANSPARENT);
		}
	}

	private void loadColors(final Resources res) {
		if (inactiveColor == -1) {
			inactiveColor = res.getColor(R.color.neutral_grey);
		}
		if (disabledColor == -1) {
			disabledColor = res.getColor(R.color.neutral_grey);
		}
		if (activeColor == -1) {
			activeColor = res.getColor(R.color.nest_blue);
		}
	}

	private void readAttributes(final AttributeSet attrs) {
		final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CHECKLIST_ITEM);
		final int count = a.getIndexCount();
		for (int i = 0; i < count; ++i) {
			final int attr = a.getIndex(i);
			switch (attr) {
				case 0:
					iconWidth = a.getDimensionPixelSize(attr, 0);
					break;
				case 1:
					iconHeight = a.getDimensionPixelSize(attr, 0);
					break;
				case 2:
					final Drawable d = a.getDrawable(attr);
					// A drawable that is not a RotateDrawable is ignored, and the default spinner
					// is loaded instead.
					if (d instanceof RotateDrawable) {
						spinnerDrawable = (RotateDrawable) d;
					}
					break;
				case 3:
					checkDrawable = a.getDrawable(attr);
					break;
				case 4:
					inactiveColor = a.getColor(attr, Color.BLACK);
					break;
				case 5:
					disabledColor = a.getColor(attr, Color.BLACK);
					break;
				case 6:
					activeColor = a.getColor(attr, Color.BLACK);
					break;
				default:
					break;
			}
		}
		a.recycle();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		final Bundle outState = new Bundle();

		outState.putParcelable("super_state", super.onSaveInstanceState());
		outState.putInt("state", this.state);

		return outState;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle inState = (Bundle) state;
			super.onRestoreInstanceState(inState.getParcelable("super_state"));
			// A bundle without the key restores as spinning, which restarts the animator.
			switch (inState.getInt("state", 1)) {
				case 0:
					setStateInactive();
					break;
				case 1:
					setStateSpinning();
					break;
				case 2:
					setStateChecked();
					break;
				default:
					break;
			}
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	public void setStateInactive() {
		this.state = 0;
		setIconDrawable(blankDrawable);
		setTextColor(inactiveColor);
		stopSpinner();
	}

    public void setStateSpinning() {
        this.state = 1;
        setIconDrawable(spinnerDrawable);
        // The text stays in the inactive color while spinning and turns active only when checked.
        setTextColor(inactiveColor);
        startSpinner();
    }

	public void setStateChecked() {
		this.state = 2;
		setIconDrawable(checkDrawable);
		setTextColor(activeColor);
		stopSpinner();
	}

	private void setIconDrawable(final Drawable iconDrawable) {
		setCompoundDrawables(iconDrawable, null, null, null);
	}

	private void createSpinner() {
		if (spinnerAnimator == null) {
			// Runs through values 0 to 10000 once per second at constant speed. A repeat count of
			// -1 means forever, and repeat mode 1 restarts from 0 each cycle.
			spinnerAnimator = ObjectAnimator.ofInt(spinnerDrawable, rotationProperty, new int[]{0, 10000});
			spinnerAnimator.setDuration(1000L);
			spinnerAnimator.setInterpolator(linearInterpolator);
			spinnerAnimator.setRepeatCount(-1);
			spinnerAnimator.setRepeatMode(1);
		}
	}

	private void startSpinner() {
		createSpinner();
		// Skipping an animator that is already started keeps a repeated call from resetting the
		// rotation.
		if (!spinnerAnimator.isStarted()) {
			spinnerAnimator.start();
		}
	}

	private void stopSpinner() {
		// The null check covers items that never spun, since the animator exists only after the
		// first startSpinner.
		if (spinnerAnimator != null && spinnerAnimator.isStarted()) {
			spinnerAnimator.cancel();
		}
	}
}
