// Stand-in for the pixel work of the native library fenvaro_image_proc (not in the tree): each
// algorithm of AlgorithmKey done on the CPU over ARGB ints, read by ShadowGpuImageProcNativeBridge.
package com.fenvaro.media.matrix.proc;

import android.graphics.Bitmap;

import com.fenvaro.media.matrix.proc.algorithms.AlgorithmKey;

import java.util.Map;
import java.util.Random;

public final class GpuPixelAlgorithms {
    private GpuPixelAlgorithms() {
    }

    /** Runs one algorithm over the pixels in place. */
    static void apply(AlgorithmKey key, Map<String, Object> p, int[] px, int w, int h) {
        switch (key) {
            case BASE_EXPOSURE: {
                float k = (float) Math.pow(2, f(p, "exposure", 0));
                perChannel(px, c -> c * k);
                break;
            }
            case BASE_CONTRAST: {
                float k = f(p, "contrast", 1);
                perChannel(px, c -> (c - 0.5f) * k + 0.5f);
                break;
            }
            case BASE_BRIGHTNESS: {
                float k = f(p, "brightness", 0);
                perChannel(px, c -> c + k);
                break;
            }
            case BASE_SATURATION:
                saturate(px, f(p, "saturation", 1));
                break;
            case BASE_VIBRANCE:
                vibrance(px, f(p, "vibrance", 0));
                break;
            case BASE_SHADOWS: {
                float k = f(p, "shadows", 0);
                for (int i = 0; i < px.length; i++) {
                    float[] c = rgb(px[i]);
                    float dark = 1 - luma(c);
                    float lift = k * dark * dark * 0.5f;
                    px[i] = argb(px[i], c[0] + lift, c[1] + lift, c[2] + lift);
                }
                break;
            }
            case BASE_HUE:
                hue(px, f(p, "hueAdjust", 0));
                break;
            case BASE_COLOR_TEMPERATURE: {
                float t = f(p, "temperature", 0);
                for (int i = 0; i < px.length; i++) {
                    float[] c = rgb(px[i]);
                    px[i] = argb(px[i], c[0] * (1 + t * 0.4f), c[1] * (1 + t * 0.05f), c[2] * (1 - t * 0.4f));
                }
                break;
            }
            case BASE_BLACK_WHITE:
                saturate(px, 1 - Math.min(1, Math.abs(f(p, "intensity", 0))));
                break;
            case BASE_SHARPNESS:
                sharpen(px, w, h, f(p, "sharpness", 0));
                break;
            case BASE_W_BALANCE:
                whiteBalance(px, w, h, f(p, "wBalanceX", -1), f(p, "wBalanceY", -1));
                break;
            case BASE_CURVES:
                curves(px, (byte[]) p.get("red_gradient"), (byte[]) p.get("green_gradient"), (byte[]) p.get("blue_gradient"));
                break;
            case BASE_VIGNETTE:
                vignette(px, w, h, f(p, "strength", 0.5f), f(p, "radius", 0));
                break;
            case BASE_NOISE:
                grain(px, w, h, f(p, "grain_amount", 0), f(p, "grain_size", 0));
                break;
            case BASE_MOSAIC:
                mosaic(px, w, h, Math.round(f(p, "mosaicType", 3)));
                break;
            case LENS_BLUR:
                lensBlur(px, w, h, p);
                break;
            case SKIN_SMOOTH:
                smooth(px, w, h, f(p, "smooth_intensity", 0));
                break;
            case FOGGED: {
                float k = Math.min(1, Math.abs(f(p, "intensity", 0))) * 0.6f;
                perChannel(px, c -> c * (1 - k) + 0.85f * k);
                break;
            }
            case LEGACY_SKETCH:
                sketch(px, w, h, f(p, "stroke_intensity", 0), Boolean.TRUE.equals(p.get("use_sketch")),
                        Boolean.TRUE.equals(p.get("color_sketch")));
                break;
            case LOOKUP_TABLE_FILTER:
                lookupTable(px, (Bitmap) p.get("lut_frame"), f(p, "intensity", 1));
                break;
            default:
                break;
        }
    }

    interface ChannelOp {
        float map(float c);
    }

    static float f(Map<String, Object> p, String name, float def) {
        Object v = p.get(name);
        return v instanceof Number ? ((Number) v).floatValue() : def;
    }

    public static float[] rgb(int c) {
        return new float[]{((c >> 16) & 0xff) / 255f, ((c >> 8) & 0xff) / 255f, (c & 0xff) / 255f};
    }

    public static int argb(int old, float r, float g, float b) {
        return (old & 0xff000000) | (to8(r) << 16) | (to8(g) << 8) | to8(b);
    }

    static int to8(float v) {
        return Math.max(0, Math.min(255, Math.round(v * 255)));
    }

    public static float luma(float[] c) {
        return 0.299f * c[0] + 0.587f * c[1] + 0.114f * c[2];
    }

    static void perChannel(int[] px, ChannelOp op) {
        for (int i = 0; i < px.length; i++) {
            float[] c = rgb(px[i]);
            px[i] = argb(px[i], op.map(c[0]), op.map(c[1]), op.map(c[2]));
        }
    }

    public static void saturate(int[] px, float s) {
        for (int i = 0; i < px.length; i++) {
            float[] c = rgb(px[i]);
            float y = luma(c);
            px[i] = argb(px[i], y + (c[0] - y) * s, y + (c[1] - y) * s, y + (c[2] - y) * s);
        }
    }

    /** The less saturated a pixel is, the more its colours are pushed apart. */
    public static void vibrance(int[] px, float v) {
        for (int i = 0; i < px.length; i++) {
            float[] c = rgb(px[i]);
            float max = Math.max(c[0], Math.max(c[1], c[2]));
            float min = Math.min(c[0], Math.min(c[1], c[2]));
            float s = 1 + v * (1 - (max - min));
            float y = luma(c);
            px[i] = argb(px[i], y + (c[0] - y) * s, y + (c[1] - y) * s, y + (c[2] - y) * s);
        }
    }

    /** Turns the chroma in YIQ space by turn * 2 pi. */
    static void hue(int[] px, float turn) {
        double a = turn * 2 * Math.PI;
        float cos = (float) Math.cos(a);
        float sin = (float) Math.sin(a);
        for (int n = 0; n < px.length; n++) {
            float[] c = rgb(px[n]);
            float y = 0.299f * c[0] + 0.587f * c[1] + 0.114f * c[2];
            float i = 0.596f * c[0] - 0.274f * c[1] - 0.322f * c[2];
            float q = 0.211f * c[0] - 0.523f * c[1] + 0.312f * c[2];
            float i2 = i * cos - q * sin;
            float q2 = i * sin + q * cos;
            px[n] = argb(px[n], y + 0.956f * i2 + 0.621f * q2, y - 0.272f * i2 - 0.647f * q2, y - 1.106f * i2 + 1.703f * q2);
        }
    }

    /** Box blur with the given radius, done as a horizontal then a vertical pass. */
    static int[] blur(int[] px, int w, int h, int r) {
        int[] tmp = new int[px.length];
        int[] out = new int[px.length];
        pass(px, tmp, w, h, r, true);
        pass(tmp, out, w, h, r, false);
        return out;
    }

    private static void pass(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                int sr = 0, sg = 0, sb = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = horizontal ? src[l * w + k] : src[k * w + l];
                    sr += (c >> 16) & 0xff;
                    sg += (c >> 8) & 0xff;
                    sb += c & 0xff;
                    n++;
                }
                int at = horizontal ? l * w + i : i * w + l;
                dst[at] = (src[at] & 0xff000000) | ((sr / n) << 16) | ((sg / n) << 8) | (sb / n);
            }
        }
    }

    static int mix(int a, int b, float t) {
        float[] ca = rgb(a);
        float[] cb = rgb(b);
        return argb(a, ca[0] + (cb[0] - ca[0]) * t, ca[1] + (cb[1] - ca[1]) * t, ca[2] + (cb[2] - ca[2]) * t);
    }

    static void sharpen(int[] px, int w, int h, float s) {
        if (s == 0) {
            return;
        }
        int[] soft = blur(px, w, h, 1);
        for (int i = 0; i < px.length; i++) {
            float[] c = rgb(px[i]);
            float[] b = rgb(soft[i]);
            px[i] = argb(px[i], c[0] + (c[0] - b[0]) * s * 2, c[1] + (c[1] - b[1]) * s * 2, c[2] + (c[2] - b[2]) * s * 2);
        }
    }

    /** The pixel at (x, y), in pixels of the picture, becomes neutral grey. */
    static void whiteBalance(int[] px, int w, int h, float x, float y) {
        if (x < 0 || y < 0) {
            return;
        }
        int ref = px[Math.min(h - 1, (int) y) * w + Math.min(w - 1, (int) x)];
        float[] c = rgb(ref);
        float grey = (c[0] + c[1] + c[2]) / 3;
        float kr = grey / Math.max(c[0], 1 / 255f);
        float kg = grey / Math.max(c[1], 1 / 255f);
        float kb = grey / Math.max(c[2], 1 / 255f);
        for (int i = 0; i < px.length; i++) {
            float[] d = rgb(px[i]);
            px[i] = argb(px[i], d[0] * kr, d[1] * kg, d[2] * kb);
        }
    }

    static void curves(int[] px, byte[] red, byte[] green, byte[] blue) {
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            if (red != null) r = red[r] & 0xff;
            if (green != null) g = green[g] & 0xff;
            if (blue != null) b = blue[b] & 0xff;
            px[i] = (c & 0xff000000) | (r << 16) | (g << 8) | b;
        }
    }

    /** Darkens by strength beyond radius (in half-diagonals from the centre) towards the corners. */
    static void vignette(int[] px, int w, int h, float strength, float radius) {
        float cx = w / 2f, cy = h / 2f;
        float half = (float) Math.hypot(cx, cy);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float d = (float) Math.hypot(x + 0.5f - cx, y + 0.5f - cy) / half;
                float t = d <= radius ? 0 : Math.min(1, (d - radius) / Math.max(1e-3f, 1 - radius));
                float k = 1 - strength * t * t;
                int i = y * w + x;
                float[] c = rgb(px[i]);
                px[i] = argb(px[i], c[0] * k, c[1] * k, c[2] * k);
            }
        }
    }

    /** Grey noise of amount, in grains of 1 + size * 4 pixels, the same for the same picture. */
    static void grain(int[] px, int w, int h, float amount, float size) {
        if (amount == 0) {
            return;
        }
        int cell = 1 + Math.round(size * 4);
        Random random = new Random(w * 31L + h);
        int cols = (w + cell - 1) / cell;
        float[] noise = new float[cols * ((h + cell - 1) / cell)];
        for (int i = 0; i < noise.length; i++) {
            noise[i] = (random.nextFloat() - 0.5f) * amount * 0.5f;
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float n = noise[(y / cell) * cols + x / cell];
                int i = y * w + x;
                float[] c = rgb(px[i]);
                px[i] = argb(px[i], c[0] + n, c[1] + n, c[2] + n);
            }
        }
    }

    /** Type 1: square cells of a 32nd of the longer side, each its mean colour; type 2: a blur. */
    static void mosaic(int[] px, int w, int h, int type) {
        if (type == 2) {
            System.arraycopy(blur(px, w, h, Math.max(2, Math.max(w, h) / 40)), 0, px, 0, px.length);
            return;
        }
        if (type != 1) {
            return;
        }
        int cell = Math.max(2, Math.max(w, h) / 32);
        for (int y0 = 0; y0 < h; y0 += cell) {
            for (int x0 = 0; x0 < w; x0 += cell) {
                long r = 0, g = 0, b = 0, n = 0;
                for (int y = y0; y < Math.min(h, y0 + cell); y++) {
                    for (int x = x0; x < Math.min(w, x0 + cell); x++) {
                        int c = px[y * w + x];
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                int mean = (int) (((r / n) << 16) | ((g / n) << 8) | (b / n));
                for (int y = y0; y < Math.min(h, y0 + cell); y++) {
                    for (int x = x0; x < Math.min(w, x0 + cell); x++) {
                        px[y * w + x] = (px[y * w + x] & 0xff000000) | mean;
                    }
                }
            }
        }
    }

    /**
     * Blurs by intensity. With a lens radius (0..1 of the shorter side) around touch_x/touch_y
     * (pixels of the picture), the circle stays sharp and the blur fades in over gradient_radius.
     */
    static void lensBlur(int[] px, int w, int h, Map<String, Object> p) {
        float intensity = Math.min(1, Math.abs(f(p, "intensity", 0)));
        if (intensity == 0) {
            return;
        }
        int[] soft = blur(px, w, h, Math.max(1, Math.round(intensity * Math.min(w, h) / 30f)));
        float lens = f(p, "lens_radius", 0);
        float gradient = f(p, "gradient_radius", 0);
        float tx = f(p, "touch_x", -1);
        float ty = f(p, "touch_y", -1);
        float side = Math.min(w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float t = 1;
                if (lens > 0 && tx >= 0 && ty >= 0) {
                    float d = (float) Math.hypot(x - tx, y - ty) / side;
                    t = d <= lens ? 0 : gradient <= 0 ? 1 : Math.min(1, (d - lens) / gradient);
                }
                int i = y * w + x;
                px[i] = mix(px[i], soft[i], t);
            }
        }
    }

    /** Mixes in a blur where the picture is flat, leaving edges where it differs much. */
    static void smooth(int[] px, int w, int h, float intensity) {
        if (intensity <= 0) {
            return;
        }
        int[] soft = blur(px, w, h, Math.max(1, Math.min(w, h) / 100));
        for (int i = 0; i < px.length; i++) {
            float[] c = rgb(px[i]);
            float[] b = rgb(soft[i]);
            float diff = Math.abs(c[0] - b[0]) + Math.abs(c[1] - b[1]) + Math.abs(c[2] - b[2]);
            float keep = Math.min(1, diff * 4);
            px[i] = mix(px[i], soft[i], Math.min(1, intensity) * (1 - keep));
        }
    }

    /** Dark strokes where the brightness changes (Sobel), on white or on the colours. */
    static void sketch(int[] px, int w, int h, float strength, boolean useSketch, boolean colorSketch) {
        if (!useSketch && !colorSketch && strength == 0) {
            return;
        }
        float[] y = new float[px.length];
        for (int i = 0; i < px.length; i++) {
            y[i] = luma(rgb(px[i]));
        }
        float gain = 1 + Math.max(0, strength) * 4;
        for (int r = 0; r < h; r++) {
            for (int c = 0; c < w; c++) {
                int i = r * w + c;
                int x0 = Math.max(0, c - 1), x1 = Math.min(w - 1, c + 1);
                int y0 = Math.max(0, r - 1), y1 = Math.min(h - 1, r + 1);
                float gx = y[r * w + x1] - y[r * w + x0];
                float gy = y[y1 * w + c] - y[y0 * w + c];
                float line = 1 - Math.min(1, (float) Math.hypot(gx, gy) * gain);
                if (colorSketch) {
                    float[] col = rgb(px[i]);
                    px[i] = argb(px[i], col[0] * line, col[1] * line, col[2] * line);
                } else {
                    px[i] = argb(px[i], line, line, line);
                }
            }
        }
    }

    /** A 512 x 512 table of 8 x 8 tiles of 64 x 64: blue picks the tile, red and green the cell. */
    static void lookupTable(int[] px, Bitmap lut, float intensity) {
        if (lut == null || lut.getWidth() < 512 || lut.getHeight() < 512) {
            return;
        }
        int[] table = new int[512 * 512];
        lut.getPixels(table, 0, 512, 0, 0, 512, 512);
        float k = Math.max(0, Math.min(1, intensity));
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int r = ((c >> 16) & 0xff) >> 2, g = ((c >> 8) & 0xff) >> 2, b = (c & 0xff) >> 2;
            int tileX = (b % 8) * 64, tileY = (b / 8) * 64;
            int mapped = table[(tileY + g) * 512 + tileX + r];
            px[i] = mix(c, mapped, k);
        }
    }
}
