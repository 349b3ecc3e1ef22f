// Small stand-in of the acode diagram library for this project: a line chart of labelled points
// over a grid, with the area under the line filled.
package com.acode.diagram;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.acode.diagram.bean.DiagramBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Draws the first xLength points evenly across the width and yLength grid lines from the lowest
 * value upward, yInterval apart (its size is used; a step too small to reach the highest value
 * grows to fit, a zero range steps by 1). Values are written beside the grid lines and the points'
 * labels under them. The colours are colour resources. With animation on, the line is drawn from
 * left to right after each setData or notifyData.
 */
public class DiagramLineView extends View {
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path linePath = new Path();
    private final Path fillPath = new Path();
    private final float density;
    private List<DiagramBean> data = new ArrayList<>();
    private int xLength = 7;
    private int yLength = 5;
    private float yInterval;
    private boolean anim;
    private float progress = 1f;

    public DiagramLineView(Context context) {
        this(context, null);
    }

    public DiagramLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        gridPaint.setColor(Color.parseColor("#E0E0E0"));
        gridPaint.setStrokeWidth(density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.RED);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.argb(0x40, 0xFF, 0, 0));
    }

    public void setXLength(int xLength) {
        this.xLength = xLength;
    }

    public void setYLength(int yLength) {
        this.yLength = yLength;
    }

    public void setIsAnim(boolean anim) {
        this.anim = anim;
    }

    public void setYInterval(float yInterval) {
        this.yInterval = yInterval;
    }

    public void setStokeColor(int colorRes) {
        linePaint.setColor(resolveColor(colorRes));
        invalidate();
    }

    /** The area under the line is filled with this colour at a quarter of its opacity. */
    public void setFillColor(int colorRes) {
        int color = resolveColor(colorRes);
        fillPaint.setColor(Color.argb(0x40, Color.red(color), Color.green(color), Color.blue(color)));
        invalidate();
    }

    public void setData(ArrayList<DiagramBean> data) {
        this.data = data == null ? new ArrayList<DiagramBean>() : data;
        notifyData();
    }

    public void notifyData() {
        if (anim) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(800);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            progress = 1f;
            invalidate();
        }
    }

    private int resolveColor(int colorRes) {
        try {
            return ContextCompat.getColor(getContext(), colorRes);
        } catch (Resources.NotFoundException notAResource) {
            return colorRes;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = Math.min(data.size(), Math.max(xLength, 1));
        int rows = Math.max(yLength, 2);
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            min = Math.min(min, data.get(i).getDy());
            max = Math.max(max, data.get(i).getDy());
        }
        if (count == 0) {
            min = 0f;
            max = 0f;
        }
        float step = Math.max(Math.abs(yInterval), (max - min) / (rows - 1));
        if (step == 0f) {
            step = 1f;
        }
        String format = step < 0.01f ? "%.4f" : "%.2f";

        float textHeight = textPaint.getTextSize();
        float labelWidth = textPaint.measureText(String.format(Locale.US, format, min + step * (rows - 1)));
        float left = getPaddingLeft() + labelWidth + 4 * density;
        float right = getWidth() - getPaddingRight() - 8 * density;
        float top = getPaddingTop() + textHeight;
        float bottom = getHeight() - getPaddingBottom() - textHeight - 6 * density;
        if (right <= left || bottom <= top) {
            return;
        }

        for (int k = 0; k < rows; k++) {
            float y = bottom - (bottom - top) * k / (rows - 1);
            canvas.drawLine(left, y, right, y, gridPaint);
            String label = String.format(Locale.US, format, min + step * k);
            canvas.drawText(label, left - 4 * density - textPaint.measureText(label), y + textHeight / 3, textPaint);
        }
        if (count == 0) {
            return;
        }

        float scale = (bottom - top) / (step * (rows - 1));
        float slot = xLength > 1 ? (right - left) / (xLength - 1) : 0f;
        linePath.reset();
        fillPath.reset();
        for (int i = 0; i < count; i++) {
            float x = xLength > 1 ? left + slot * i : (left + right) / 2;
            float y = bottom - (data.get(i).getDy() - min) * scale;
            if (i == 0) {
                linePath.moveTo(x, y);
                fillPath.moveTo(x, bottom);
            } else {
                linePath.lineTo(x, y);
            }
            fillPath.lineTo(x, y);
            if (i == count - 1) {
                fillPath.lineTo(x, bottom);
                fillPath.close();
            }
            String name = data.get(i).getStrdx();
            if (name != null) {
                canvas.drawText(name, x - textPaint.measureText(name) / 2, bottom + textHeight + 4 * density, textPaint);
            }
        }
        int saved = canvas.save();
        canvas.clipRect(0, 0, left + (right - left) * progress + linePaint.getStrokeWidth(), getHeight());
        canvas.drawPath(fillPath, fillPaint);
        canvas.drawPath(linePath, linePaint);
        linePaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            float x = xLength > 1 ? left + slot * i : (left + right) / 2;
            canvas.drawCircle(x, bottom - (data.get(i).getDy() - min) * scale, 3 * density, linePaint);
        }
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.restoreToCount(saved);
    }
}
