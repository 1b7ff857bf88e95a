/*
 * Draws one digit slot of a PasscodeView as a ring, and adds an inner filled circle once the
 * owner's hidden text reaches past the slot's index. Sizes and colors are read from the owner, so
 * the owner's fields must be set before any dot is constructed. The owner drives the selected
 * state, which switches the ring color.
 */
package com.syralix.android.rngpass.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

final class PasscodeDot extends View
{
    private Paint strokePaint;
    private Paint fillPaint;
    /**
     * Zero-based position of this slot; the slot is filled when the text length exceeds it.
     */
    private int index;
    private PasscodeView owner;
    
    private PasscodeDot(final PasscodeView passcodeView, final Context context) {
        this(passcodeView, context, null);
    }
    
    /**
     * The only public constructor: it runs the private chain, which sets up both paints, then
     * stores the index. The AttributeSet stays null throughout the chain.
     */
    public PasscodeDot(final PasscodeView passcodeView, final Context context, final int index) {
        this(passcodeView, context);
        this.index = index;
    }
    
    private PasscodeDot(final PasscodeView passcodeView, final Context context, final AttributeSet set) {
        this(passcodeView, context, null, 0);
    }
    
    private PasscodeDot(final PasscodeView owner, final Context context, final AttributeSet set, final int n) {
        super(context, set, 0);
        this.owner = owner;
        this.setWillNotDraw(false);
        // The stroke's shadow layer needs software rendering in order to draw.
        if (Build.VERSION.SDK_INT >= 11) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        (this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG)).setAlpha(255);
        this.strokePaint.setDither(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(this.owner.strokeWidth);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setShadowLayer(2.0f, 0.0f, 0.0f, Color.parseColor("#B4999999"));
        (this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG)).setAlpha(255);
        this.fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.fillPaint.setStrokeWidth(this.owner.fillStrokeWidth);
        this.fillPaint.setStrokeCap(Paint.Cap.ROUND);
        this.fillPaint.setStrokeJoin(Paint.Join.ROUND);
        this.fillPaint.setColor(this.owner.fillColor);
        this.invalidate();
    }
    
    @Override
    protected final void onDraw(final Canvas canvas) {
        final int width = this.getWidth();
        // Only the stroke's color tells the selected dot apart.
        if (this.isSelected()) {
            this.strokePaint.setColor(this.owner.highlightColor);
        }
        else {
            this.strokePaint.setColor(this.owner.normalColor);
        }
        canvas.drawColor(Color.TRANSPARENT);
        // The width serves as both center coordinates, since onMeasure makes the view square.
        canvas.drawCircle(width / 2, width / 2, this.owner.dotRadius, this.strokePaint);
        // Example: with two digits typed, dots 0 and 1 get the inner fill and every later dot
        // shows only the ring.
        if (this.owner.editText.getText().length() > this.index) {
            canvas.drawCircle(width / 2, width / 2, this.owner.innerRadius, this.fillPaint);
        }
    }
    
    @Override
    protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Ignores the parent's specs and always takes a cellSize square, which fits the ring plus
        // its stroke.
        this.setMeasuredDimension(this.owner.cellSize, this.owner.cellSize);
    }
}
