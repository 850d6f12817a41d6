package cn.ixsazo.lib.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Button that shows its state by opacity: dimmed while pressed, faint while disabled, whatever
 * background the layout gives it.
 */
public class StateButton extends AppCompatButton {
    private static final float ALPHA_PRESSED = 0.7f;
    private static final float ALPHA_DISABLED = 0.4f;

    public StateButton(Context context) {
        super(context);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (!isEnabled()) {
            setAlpha(ALPHA_DISABLED);
        } else if (isPressed()) {
            setAlpha(ALPHA_PRESSED);
        } else {
            setAlpha(1f);
        }
    }
}
