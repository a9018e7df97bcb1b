// Stand-in for the ProgressLayout library (not served): a RelativeLayout showing progress, an error text or its content.
package progressLayoutLibrary.androidprogresslayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.progresslayoutlibrary.R;

public class ProgressLayout extends RelativeLayout {
	private final ProgressBar progressBar;
	private final TextView errorText;

	public ProgressLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressLayout);
		int background = a.getColor(R.styleable.ProgressLayout_progressBackground, Color.TRANSPARENT);
		int color = a.getColor(R.styleable.ProgressLayout_progress, Color.GRAY);
		a.recycle();
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		progressBar = new ProgressBar(context);
		progressBar.setBackgroundColor(background);
		progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
		progressBar.setVisibility(GONE);
		addView(progressBar, params);
		errorText = new TextView(context);
		errorText.setVisibility(GONE);
		addView(errorText, new LayoutParams(params));
	}

	public void showProgress() {
		show(progressBar);
	}

	public void showErrorText(String text) {
		errorText.setText(text);
		show(errorText);
	}

	public void showContent() {
		show(null);
	}

	/** Shows the given overlay (or none) and hides the content children while an overlay shows. */
	private void show(View overlay) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == progressBar || child == errorText) {
				child.setVisibility(child == overlay ? VISIBLE : GONE);
			} else {
				child.setVisibility(overlay == null ? VISIBLE : GONE);
			}
		}
	}
}
