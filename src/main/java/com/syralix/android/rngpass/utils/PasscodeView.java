/*
 * Collects a fixed-length numeric passcode: a row of PasscodeDot children shows progress, while a
 * transparent, cursorless EditText laid out 1px wide takes the keyboard input. Typed digits go
 * into the EditText, whose watcher and focus listener update which dot is selected and fire the
 * completion callback; each dot reads the text length to decide whether it is filled. Children
 * must keep the order set in initChildViews: indices 0 to digitCount-1 are dots and index
 * digitCount is the EditText, which updateSelection, invalidateChildren and onLayout rely on. The
 * dots and listeners read the package-private fields directly.
 */
package com.syralix.android.rngpass.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.passgenerator.R;

public class PasscodeView extends ViewGroup
{
    /**
     * Hidden input that holds the digits; its length is what the dots display.
     */
    EditText editText;
    /**
     * The caller's focus listener, stored here rather than on this view so that
     * PasscodeFocusListener can report focus changes of the EditText.
     */
    View.OnFocusChangeListener focusChangeListener;
    PasscodeCompleteListener completeListener;
    /**
     * Number of dots and maximum text length, read from the styled attribute with a default of 4.
     */
    int digitCount;
    /**
     * Ring radius in pixels, with a default of 16dp.
     */
    int dotRadius;
    int strokeWidth;
    int fillStrokeWidth;
    /**
     * Radius of the inner filled circle, with a default of dotRadius minus 6dp.
     */
    int innerRadius;
    int cellSize;
    private int spacing;
    /**
     * Extra offset around the dots, also used as their elevation; it is read from attributes only
     * on API 21 and up, so below that it stays 0.
     */
    private int margin;
    int normalColor;
    int highlightColor;
    int fillColor;
    private int darkColor;
    
    public PasscodeView(final Context context) {
        this(context, null);
    }
    
    public PasscodeView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * Reads each size and color from styled attributes, falling back to dp defaults or theme
     * colors, then builds the children. Every field must be set before initChildViews, because the
     * PasscodeDot constructor reads the stroke widths and fill color.
     */
    public PasscodeView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray obtainStyledAttributes = this.getContext().obtainStyledAttributes(attrs, R.styleable.PasscodeView);
        this.digitCount = obtainStyledAttributes.getInt(R.styleable.PasscodeView_passcodeDigitCount, 4);
        final DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        this.dotRadius = obtainStyledAttributes.getDimensionPixelSize(R.styleable.PasscodeView_passcodeDotRadius, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, displayMetrics));
        this.strokeWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, displayMetrics);
        this.fillStrokeWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, displayMetrics);
        this.innerRadius = obtainStyledAttributes.getDimensionPixelSize(R.styleable.PasscodeView_passcodeInnerRadius, this.dotRadius - (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, displayMetrics));
        // An inner radius attribute larger than the ring is replaced by the default of dotRadius
        // minus 6dp.
        if (this.innerRadius > this.dotRadius) {
            this.innerRadius = this.dotRadius - (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, displayMetrics);
        }
        // At density 2 this is (32 + 4) * 2 = 72px, which leaves room for the stroke outside the
        // ring.
        this.cellSize = (this.dotRadius + this.strokeWidth) * 2;
        // Gap between neighbouring dots, 16dp.
        this.spacing = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, displayMetrics);
        if (Build.VERSION.SDK_INT >= 21) {
            this.margin = obtainStyledAttributes.getDimensionPixelSize(R.styleable.PasscodeView_passcodeMargin, 0);
        }
        final Resources.Theme theme = this.getContext().getTheme();
        // Each color starts from a fixed fallback. On API 21 and up the matching theme attribute
        // replaces it, resolving a resource id when the attribute points to one, and the view's
        // own attribute overrides both when given.
        this.normalColor = Color.DKGRAY;
        if (Build.VERSION.SDK_INT >= 21) {
            final TypedValue typedValue = new TypedValue();
            theme.resolveAttribute(android.R.attr.colorControlNormal, typedValue, true);
            this.normalColor = ((typedValue.resourceId > 0) ? this.getResources().getColor(typedValue.resourceId) : typedValue.data);
        }
        this.normalColor = obtainStyledAttributes.getColor(R.styleable.PasscodeView_passcodeNormalColor, this.normalColor);
        this.highlightColor = Color.LTGRAY;
        if (Build.VERSION.SDK_INT >= 21) {
            final TypedValue typedValue2 = new TypedValue();
            theme.resolveAttribute(R.attr.colorControlHighlight, typedValue2, true);
            this.highlightColor = ((typedValue2.resourceId > 0) ? this.getResources().getColor(typedValue2.resourceId) : typedValue2.data);
        }
        this.highlightColor = obtainStyledAttributes.getColor(R.styleable.PasscodeView_passcodeHighlightColor, this.highlightColor);
        this.fillColor = Color.CYAN;
        if (Build.VERSION.SDK_INT >= 21) {
            final TypedValue typedValue3 = new TypedValue();
            theme.resolveAttribute(android.R.attr.colorPrimary, typedValue3, true);
            this.fillColor = ((typedValue3.resourceId > 0) ? this.getResources().getColor(typedValue3.resourceId) : typedValue3.data);
        }
        this.fillColor = obtainStyledAttributes.getColor(R.styleable.PasscodeView_passcodeFillColor, this.fillColor);
        this.darkColor = Color.GREEN;
        if (Build.VERSION.SDK_INT >= 21) {
            final TypedValue typedValue4 = new TypedValue();
            theme.resolveAttribute(android.R.attr.colorPrimaryDark, typedValue4, true);
            this.darkColor = ((typedValue4.resourceId > 0) ? this.getResources().getColor(typedValue4.resourceId) : typedValue4.data);
        }
        this.darkColor = obtainStyledAttributes.getColor(R.styleable.PasscodeView_passcodeDarkColor, this.darkColor);
        // Recycled only after the last read, since a TypedArray must not be used once recycled.
        obtainStyledAttributes.recycle();
        this.initChildViews();
    }
    
    // Selects only the dot at the given index, and only while focused.
    static void updateSelection(final PasscodeView view, final int index, final boolean focused) {
        // Callers pass the text length as index, so the dot for the next digit is highlighted.
        // With 4 digits and 2 typed, dot 2 is selected; with all 4 typed, no index matches and no
        // dot is selected.
        for (int i = 0; i < view.digitCount; ++i) {
            view.getChildAt(i).setSelected(focused && i == index);
        }
    }
    
    /**
     * Adds the dots first and the EditText last, which fixes the child indices the rest of the
     * class uses.
     */
    private void initChildViews() {
        this.setWillNotDraw(false);
        for (int i = 0; i < this.digitCount; ++i) {
            final PasscodeDot passcodeDot = new PasscodeDot(this, this.getContext(), i);
            if (Build.VERSION.SDK_INT >= 21) {
                passcodeDot.setElevation(this.margin);
            }
            this.addView(passcodeDot);
        }
        (this.editText = new EditText(this.getContext())).setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
        this.editText.setTextColor(this.getResources().getColor(android.R.color.transparent));
        this.editText.setCursorVisible(false);
        // Caps input at digitCount characters, matching the truncation in setText.
        this.editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.digitCount) });
        this.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Only the ten digits are accepted from the keyboard.
        this.editText.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        this.editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // Both listeners keep a reference to this view and read its package-private fields.
        this.editText.setOnFocusChangeListener(new PasscodeFocusListener(this));
        this.editText.addTextChangedListener(new PasscodeTextWatcher(this));
        this.addView(this.editText);
        this.invalidate();
    }
    
    private void invalidateChildren() {
        for (int i = 0; i < this.digitCount; ++i) {
            this.getChildAt(i).invalidate();
        }
    }
    
    public final Editable getText() {
        return this.editText.getText();
    }
    
    public final void setCompleteListener(final PasscodeCompleteListener completeListener) {
        this.completeListener = completeListener;
    }
    
    /**
     * Keeps at most the first digitCount characters, so with 4 digits "123456" becomes "1234".
     * Setting the text also runs the text watcher, so a full value triggers the completion
     * callback; the dots are then redrawn to show the new fill.
     */
    public final void setText(final CharSequence charSequence) {
        CharSequence subSequence = charSequence;
        if (charSequence.length() > this.digitCount) {
            subSequence = charSequence.subSequence(0, this.digitCount);
        }
        this.editText.setText(subSequence);
        this.invalidateChildren();
    }
    
    /**
     * Empties the input and redraws each dot unfilled; the watcher then selects dot 0 when the
     * input has focus.
     */
    public final void clear() {
        this.editText.setText("");
        this.invalidateChildren();
    }
    
    public boolean shouldDelayChildPressedState() {
        return false;
    }
    
    /**
     * Returns the listener stored by setOnFocusChangeListener, not one registered on this view
     * itself.
     */
    public View.OnFocusChangeListener getOnFocusChangeListener() {
        return this.focusChangeListener;
    }
    
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        for (int i = 0; i < this.digitCount; ++i) {
            final View child = this.getChildAt(i);
            final int x;
            // For i = 0 both branches give 0. With cellSize 72 and spacing 32, dot 1 starts at 104
            // and dot 2 at 208, before padding and margin are added.
            if (i > 0) {
                x = this.cellSize * i + this.spacing * i;
            }
            else {
                x = this.cellSize * i;
            }
            child.layout(x + this.getPaddingLeft() + this.margin, this.getPaddingTop() + this.margin / 2, x + this.getPaddingLeft() + this.margin + this.cellSize, this.getPaddingTop() + this.margin / 2 + this.cellSize);
        }
        // The EditText gets a 1px-wide, full-height slot at the left edge, so it can hold focus
        // and receive input while staying out of sight.
        this.getChildAt(this.digitCount).layout(0, 0, 1, this.getMeasuredHeight());
    }
    
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Every child, including the EditText, is measured with this view's own specs; the dots
        // ignore them.
        for (int i = 0; i < this.getChildCount(); ++i) {
            this.getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Width is digitCount cells plus digitCount-1 gaps, plus padding and a margin on each
        // side: with 4 digits, 4 × 72 + 3 × 32 = 384px before padding and margins.
        this.setMeasuredDimension(this.cellSize * this.digitCount + this.spacing * (this.digitCount - 1) + this.getPaddingLeft() + this.getPaddingRight() + this.margin * 2, this.cellSize + this.getPaddingTop() + this.getPaddingBottom() + this.margin * 2);
    }
    
    /**
     * Expects the PasscodeState built by onSaveInstanceState. Restoring the text runs the text
     * watcher as setText does, and then the cursor is placed at the end.
     */
    protected void onRestoreInstanceState(final Parcelable parcelable) {
        final PasscodeState passcodeState = (PasscodeState)parcelable;
        super.onRestoreInstanceState(passcodeState.getSuperState());
        this.editText.setText(passcodeState.text);
        this.editText.setSelection(passcodeState.text.length());
    }
    
    /**
     * Saves the typed digits together with the superclass state so that they survive recreation.
     */
    protected Parcelable onSaveInstanceState() {
        final Parcelable onSaveInstanceState = super.onSaveInstanceState();
        final PasscodeState passcodeState = new PasscodeState(onSaveInstanceState);
        passcodeState.text = this.editText.getText().toString();
        return passcodeState;
    }
    
    public void setOnFocusChangeListener(final View.OnFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }
}
