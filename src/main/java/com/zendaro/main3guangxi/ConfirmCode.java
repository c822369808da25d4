package com.zendaro.main3guangxi;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Random;

/**
 * 登录界面的本地图形验证码. createBitmap() makes a new random 4-character code and draws it with
 * some noise lines; getCode() returns the code of the last bitmap made, which LoginActivity
 * compares with what the user typed (exactly, so case matters).
 */
public class ConfirmCode {

    /**
     * Digits and capital letters without the look-alikes 0/O, 1/I and 2/Z, so every code can be
     * read off the picture unambiguously. Capitals only, since the comparison is case-sensitive.
     */
    private static final char[] CHARS = { '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
            'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W',
            'X', 'Y' };

    private static final int CODE_LENGTH = 4;
    private static final int LINE_NUMBER = 4;

    // 以 dp 计的尺寸，按屏幕密度换算成像素
    private static final int WIDTH_DP = 100;
    private static final int HEIGHT_DP = 40;
    private static final int FONT_SIZE_DP = 26;

    private static ConfirmCode confirmCode;

    private final Random random = new Random();
    private final int width;
    private final int height;
    private final int fontSize;
    private String code = "";

    private ConfirmCode() {
        float density = 1f;
        try {
            density = Resources.getSystem().getDisplayMetrics().density;
        } catch (Exception e) {
            // keep 1
        }
        if (density <= 0) {
            density = 1f;
        }
        width = Math.round(WIDTH_DP * density);
        height = Math.round(HEIGHT_DP * density);
        fontSize = Math.round(FONT_SIZE_DP * density);
    }

    public static synchronized ConfirmCode getInstance() {
        if (confirmCode == null) {
            confirmCode = new ConfirmCode();
        }
        return confirmCode;
    }

    /**
     * Draws a new code; getCode() returns it from now on.
     */
    public synchronized Bitmap createBitmap() {
        code = createCode();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);

        // The characters share the width evenly; each gets its own colour, weight, tilt and a
        // small vertical jitter.
        int cell = width / (CODE_LENGTH + 1);
        int left = cell / 2;
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(random.nextBoolean());
            paint.setTypeface(random.nextBoolean() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float skew = random.nextInt(11) / 10f;
            paint.setTextSkewX(random.nextBoolean() ? skew / 2 : -skew / 2);
            int baseline = (height + fontSize) / 2 - fontSize / 8
                    + random.nextInt(Math.max(1, height / 5)) - height / 10;
            canvas.drawText(String.valueOf(code.charAt(i)), left + i * cell
                    + random.nextInt(Math.max(1, cell / 4)), baseline, paint);
        }

        // 干扰线
        paint.setTextSkewX(0);
        paint.setFakeBoldText(false);
        paint.setStrokeWidth(Math.max(1f, height / 30f));
        for (int i = 0; i < LINE_NUMBER; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(width), random.nextInt(height),
                    random.nextInt(width), random.nextInt(height), paint);
        }

        return bitmap;
    }

    /**
     * The code drawn by the last createBitmap(); "" before the first one.
     */
    public synchronized String getCode() {
        return code;
    }

    private String createCode() {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            buffer.append(CHARS[random.nextInt(CHARS.length)]);
        }
        return buffer.toString();
    }

    /**
     * A dark colour, so text and lines stand out on the light background.
     */
    private int randomColor() {
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
