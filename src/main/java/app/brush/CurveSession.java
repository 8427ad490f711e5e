package app.brush;

import app.util.CoroutineScopes;

import android.content.Context;

import com.fenvaro.lib.photos.editor.model.BrushPoint;
import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.internal.ads.as1;
import com.google.android.gms.internal.ads.g60;
import com.google.android.gms.internal.ads.p50;
import com.google.android.gms.internal.ads.ua2;
import com.google.android.gms.internal.ads.yr1;
import com.google.android.gms.internal.ads.zr1;
import com.google.android.gms.internal.ads.zzfgt;
import com.google.android.gms.internal.ads.zzfgv;
import com.google.android.gms.internal.ads.zzfgw;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

/**
 * Holder with four untyped slots; depending on the constructor they hold brush
 * curve points, ad session settings, ad loader inputs or MAC parameter values.
 */
public final class CurveSession {
    public Object endPoint;
    public Object controlPoint;
    public Object currentPoint;
    public Object startPoint;

    /**
     * Brush mode: all four slots start as fresh points, so setShiftPoints and getPoint can cast
     * and change them without null checks.
     */
    public CurveSession() {
        endPoint = new BrushPoint();
        controlPoint = new BrushPoint();
        currentPoint = new BrushPoint();
        startPoint = new BrushPoint();
    }

    /**
     * The int is unused. Only the variant slot is preset; buildParameters fails with "key size is
     * not set" until the other three slots are filled.
     */
    public CurveSession(int ignored) {
        endPoint = null;
        controlPoint = null;
        currentPoint = null;
        startPoint = zr1.e;
    }

    /**
     * Only the loader source is set; buildAdLoader needs the other three slots filled first.
     */
    public CurveSession(p50 loaderSource) {
        endPoint = loaderSource;
    }

    /**
     * Both new arrays are sized from source.a, not from flags.length.
     */
    public CurveSession(ua2 source, boolean[] flags) {
        endPoint = source;
        controlPoint = flags;
        int size = source.a;
        currentPoint = new boolean[size];
        startPoint = new boolean[size];
    }

    /**
     * The sum is float; only the halving is done in double. midpoint(2, 5) returns 3.5.
     */
    public static float midpoint(float a, float b) {
        return (float) ((a + b) / 2.0);
    }

    /**
     * Slides the window by one input point. Start and end must copy the old control and current
     * points before those two are overwritten. With current (0,0) and a new point (4,2), control
     * becomes (2,1).
     */
    public void setShiftPoints(BrushPoint brushPoint) {
        float x = brushPoint.x;
        float y = brushPoint.y;
        float width = brushPoint.width;
        ((BrushPoint) this.startPoint).set((BrushPoint) this.controlPoint);
        ((BrushPoint) this.endPoint).set((BrushPoint) this.currentPoint);
        ((BrushPoint) this.controlPoint).set(midpoint(((BrushPoint) this.currentPoint).x, x),
                midpoint(((BrushPoint) this.currentPoint).y, y),
                midpoint(((BrushPoint) this.currentPoint).width, width));
        ((BrushPoint) this.currentPoint).set(x, y, width);
    }

    /** Point on the quadratic curve at position t. */
    public BrushPoint getPoint(double t) {
        // Start is the old midpoint, endPoint the old input point, controlPoint the new midpoint.
        // The curve runs between the two midpoints and is pulled toward the input point.
        BrushPoint p0 = (BrushPoint) startPoint;
        BrushPoint p1 = (BrushPoint) endPoint;
        BrushPoint p2 = (BrushPoint) controlPoint;
        // Expanded form of (1-t)^2 p0 + 2t(1-t) p1 + t^2 p2; t=0 gives p0 and t=1 gives p2.
        float xT = (float) (((double) p1.x - p0.x) * 2D * t + (p2.x - p1.x * 2D + p0.x) * t * t + p0.x);
        float yT = (float) (((double) p1.y - p0.y) * 2D * t + (p2.y - p1.y * 2D + p0.y) * t * t + p0.y);
        // Width skips the middle point and goes linearly from p0 to p2. Widths 2 and 6 at t=0.5
        // give 4.
        float widthT = (float) ((p2.width - (double) p0.width) * t + p0.width);
        BrushPoint brushPoint = new BrushPoint();
        brushPoint.set(xT, yT, widthT);
        return brushPoint;
    }

    /**
     * A null media-events owner is stored as NONE, so this slot is never null after this
     * constructor.
     */
    public CurveSession(zzfgt creativeType, zzfgv impressionType, zzfgw owner, zzfgw mediaEventsOwner) {
        this.currentPoint = creativeType;
        this.startPoint = impressionType;
        this.endPoint = owner;
        if (mediaEventsOwner == null) {
            this.controlPoint = zzfgw.NONE;
        } else {
            this.controlPoint = mediaEventsOwner;
        }
    }

    /**
     * The creative type is not null-checked. Neither type may be DEFINED_BY_JAVASCRIPT when the
     * owner is NATIVE.
     */
    public static CurveSession create(zzfgt creativeType, zzfgv impressionType, zzfgw owner, zzfgw mediaEventsOwner) {
        if (impressionType == null) {
            throw new IllegalArgumentException("ImpressionType is null");
        }
        if (owner == null) {
            throw new IllegalArgumentException("Impression owner is null");
        }
        if (owner == zzfgw.NONE) {
            throw new IllegalArgumentException("Impression owner is none");
        }

        if (creativeType == zzfgt.DEFINED_BY_JAVASCRIPT) {
            if (owner == zzfgw.NATIVE) {
                throw new IllegalArgumentException("ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if "
                        + "Impression Owner is JavaScript");
            }
        }

        if (impressionType == zzfgv.DEFINED_BY_JAVASCRIPT) {
            if (owner == zzfgw.NATIVE) {
                throw new IllegalArgumentException("ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if "
                        + "Impression Owner is JavaScript");
            }
        }

        return new CurveSession(creativeType, impressionType, owner, mediaEventsOwner);
    }

    public final g60 buildAdLoader() {
        // The casts throw ClassCastException if the holder was built for another purpose. The
        // loader source in endPoint is not checked.
        CoroutineScopes.checkNotNull(Context.class, (Context) this.controlPoint);
        CoroutineScopes.checkNotNull(String.class, (String) this.currentPoint);
        CoroutineScopes.checkNotNull(zzq.class, (zzq) this.startPoint);
        return new g60((p50) this.endPoint, (Context) this.controlPoint, (String) this.currentPoint, (zzq) this.startPoint);
    }

    /** Builds and returns a new parameters object. */
    public as1 buildParameters() {
        try {
            // Null checks come before the range checks, which unbox these Integers and would
            // otherwise throw NullPointerException.
            Integer keySize = (Integer) this.endPoint;
            Integer tagSize = (Integer) this.controlPoint;
            yr1 hashType = (yr1) this.currentPoint;
            zr1 variant = (zr1) this.startPoint;
            if (keySize == null) {
                throw new GeneralSecurityException("key size is not set");
            }
            if (tagSize == null) {
                throw new GeneralSecurityException("tag size is not set");
            }
            if (hashType == null) {
                throw new GeneralSecurityException("hash type is not set");
            }
            if (variant == null) {
                throw new GeneralSecurityException("variant is not set");
            }
            // Key must be at least 16 bytes and tag at least 10, whatever the hash.
            if (keySize < 16) {
                throw new InvalidAlgorithmParameterException(
                        String.format("Invalid key size in bytes %d; must be at least 16 bytes", keySize));
            }
            if (tagSize < 10) {
                throw new GeneralSecurityException(
                        String.format("Invalid tag size in bytes %d; must be at least 10 bytes", tagSize));
            }
            // Each hash constant caps the tag at the digest length named in its message: 20, 28,
            // 32, 48 or 64 bytes. Any other constant is rejected.
            if (hashType == yr1.b) {
                if (tagSize > 20) {
                    throw new GeneralSecurityException(
                            String.format(
                                    "Invalid tag size in bytes %d; can be at most 20 bytes for SHA1",
                                    tagSize));
                }
            } else if (hashType == yr1.c) {
                if (tagSize > 28) {
                    throw new GeneralSecurityException(
                            String.format(
                                    "Invalid tag size in bytes %d; can be at most 28 bytes for SHA224",
                                    tagSize));
                }
            } else if (hashType == yr1.d) {
                if (tagSize > 32) {
                    throw new GeneralSecurityException(
                            String.format(
                                    "Invalid tag size in bytes %d; can be at most 32 bytes for SHA256",
                                    tagSize));
                }
            } else if (hashType == yr1.e) {
                if (tagSize > 48) {
                    throw new GeneralSecurityException(
                            String.format(
                                    "Invalid tag size in bytes %d; can be at most 48 bytes for SHA384",
                                    tagSize));
                }
            } else if (hashType == yr1.f) {
                if (tagSize > 64) {
                    throw new GeneralSecurityException(
                            String.format(
                                    "Invalid tag size in bytes %d; can be at most 64 bytes for SHA512",
                                    tagSize));
                }
            } else {
                throw new GeneralSecurityException("unknown hash type; must be SHA256, SHA384 or SHA512");
            }
            return new as1(keySize, tagSize, variant, hashType);
        } catch (Throwable thrown) {
            // Everything caught leaves unchanged, including the checked GeneralSecurityException,
            // even though this method declares no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call and the cast is erased, so the original
        // throwable propagates unchanged. The return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
