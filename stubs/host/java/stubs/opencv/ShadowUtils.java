/*
 * Stand-in for the two Bitmap <-> Mat natives of OpenCV's Android build (org.opencv.android.Utils),
 * which the desktop OpenCV natives used on the JVM host do not have. A Robolectric shadow,
 * registered by class in robolectric.properties; it copies the pixels as the Android natives do:
 * bitmapToMat gives CV_8UC4 RGBA, matToBitmap takes CV_8UC1, CV_8UC3 (RGB) or CV_8UC4 (RGBA).
 */
package stubs.opencv;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Utils.class)
public class ShadowUtils {

    /**
     * Both alpha flags are ignored in this stub, whereas OpenCV's natives convert between
     * premultiplied and straight alpha when they are true.
     */
    @Implementation
    protected static void bitmapToMat(Bitmap bitmap, Mat mat, boolean unPremultiplyAlpha) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] rgba = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            rgba[4 * i] = (byte) (pixels[i] >> 16);
            rgba[4 * i + 1] = (byte) (pixels[i] >> 8);
            rgba[4 * i + 2] = (byte) pixels[i];
            rgba[4 * i + 3] = (byte) (pixels[i] >>> 24);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    @Implementation
    protected static void bitmapToMat(Bitmap bitmap, Mat mat) {
        bitmapToMat(bitmap, mat, false);
    }

    @Implementation
    protected static void matToBitmap(Mat mat, Bitmap bitmap, boolean premultiplyAlpha) {
        int channels = mat.channels();
        int width = mat.cols();
        int height = mat.rows();
        if (mat.depth() != CvType.CV_8U || (channels != 1 && channels != 3 && channels != 4)
                || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            throw new IllegalArgumentException("Mat and Bitmap do not match");
        }
        byte[] data = new byte[width * height * channels];
        mat.get(0, 0, data);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int r = data[i * channels] & 0xFF;
            int g = channels == 1 ? r : data[i * channels + 1] & 0xFF;
            int b = channels == 1 ? r : data[i * channels + 2] & 0xFF;
            int a = channels == 4 ? data[i * channels + 3] & 0xFF : 0xFF;
            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    @Implementation
    protected static void matToBitmap(Mat mat, Bitmap bitmap) {
        matToBitmap(mat, bitmap, false);
    }
}
