/*
 * Holds the paints and colors for drawing a soft shadow. applyColor derives three alpha levels of
 * one color, and the constructor sets black as the default and prepares a dithered fill paint that
 * shadowPaint copies.
 */
package app.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import androidx.core.graphics.ColorUtils;

public class ShadowPaints {
    public static final float[] SHADOW_POSITIONS = new float[]{0.0F, 0.5F, 1.0F};

    /**
     * Three entries, one for each stop in SHADOW_POSITIONS.
     */
    public static final int[] SHADOW_COLORS = new int[3];
    public static final float[] SHADOW_POSITIONS_4 = new float[]{0.0F, 0.0F, 0.5F, 1.0F};
    public static final int[] SHADOW_COLORS_4 = new int[4];
    public final Path shadowPath = new Path();
    public int midColor;
    public final Paint shadowPaint;
    public final Paint colorPaint = new Paint();
    public int startColor;
    public int endColor;
    public Paint edgePaint = new Paint();

    public ShadowPaints() {
        // colorPaint is already built by its field initializer, so applyColor can run first.
        this.applyColor(Color.BLACK);
        int color = Color.TRANSPARENT;
        this.edgePaint.setColor(color);
        // Flag 4 is Paint.DITHER_FLAG. shadowPaint copies this paint's settings once, so later
        // changes to blurPaint do not reach it.
        this.blurPaint = new Paint(4);
        this.blurPaint.setStyle(Paint.Style.FILL);
        this.shadowPaint = new Paint(this.blurPaint);
    }

    public final Paint blurPaint;

    public void applyColor(int value) {
        int color = value;
        // Alphas are 68, 20 and 0 out of 255; for black this gives 0x44000000, 0x14000000 and
        // 0x00000000.
        this.startColor = ColorUtils.setAlphaComponent(color, 68);
        this.midColor = ColorUtils.setAlphaComponent(color, 20);
        this.endColor = ColorUtils.setAlphaComponent(color, 0);
        this.colorPaint.setColor(this.startColor);
    }
}
