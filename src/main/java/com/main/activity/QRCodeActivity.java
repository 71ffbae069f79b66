/*
 * Shows the userCode text passed in the starting intent both as a label and as a QR code image,
 * with a back control that finishes the activity. createQRImage is static and renders any text as
 * a black-and-white bitmap on its own.
 */
package com.main.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.main.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 把登录用户编号（userCode）显示成二维码
 */
public class QRCodeActivity extends Activity {

    /**
     * Side length in pixels; the same value is passed as both width and height.
     */
    private static final int QR_SIZE = 400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_qractivity);
        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        String userCode = getIntent().getStringExtra("userCode");
        ((TextView) findViewById(R.id.qrText)).setText(userCode);
        ImageView qrImage = (ImageView) findViewById(R.id.qrImage);
        // If encoding fails, createQRImage returns null and the image view is left without a
        // bitmap.
        qrImage.setImageBitmap(createQRImage(userCode, QR_SIZE, QR_SIZE));
    }

    /**
     * 生成黑白二维码图片，编码失败时返回 null
     */
    public static Bitmap createQRImage(String text, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A quiet-zone margin of one module instead of ZXing's default of four leaves more of
            // the same pixel area for the code itself.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row: with width 400, point x=3, y=2 lands at index
                    // 2*400+3 = 803.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            Log.e("QRCodeActivity", "生成二维码失败", e);
            return null;
        }
    }
}
