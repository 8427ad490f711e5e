/*
 * Extends Glide's RequestBuilder with overrides that mostly call the superclass method of the same
 * name and cast its result to CustomRequestBuilder. Each cast holds only when the superclass
 * returns a CustomRequestBuilder; otherwise it throws ClassCastException. The remaining overrides
 * route elsewhere: a goes to P_2, clone and d_5 go to R_2, L goes to M, w goes to x, and X, Z and
 * a0 go to b0, while q sets the inherited t field and returns this. CustomRequestManager.g creates
 * instances.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import transform.h_2;

import engine.resource.f_2;

public final class CustomRequestBuilder<TranscodeType> extends RequestBuilder {
    /**
     * Passes every argument straight to RequestBuilder's constructor.
     */
    public CustomRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final o4.a_2 a(o4.a_2 options) {
        // Calls super.P_2 directly, so this class's own P_2 override is bypassed here.
        return (CustomRequestBuilder) super.P_2(options);
    }

    @Override
    public final o4.a_2 c() {
        return (CustomRequestBuilder) super.c();
    }

    @Override
    public final Object clone() {
        // clone, d_5 and R_2 all return super.R_2's result, so they behave alike apart from
        // declared type.
        return (CustomRequestBuilder) super.R_2();
    }

    @Override
    public final o4.a_2 d_5() {
        return (CustomRequestBuilder) super.R_2();
    }

    @Override
    public final o4.a_2 e(Class resourceClass) {
        return (CustomRequestBuilder) super.e(resourceClass);
    }

    @Override
    @Deprecated
    public final RequestBuilder e0() {
        // Still overrides the deprecated e0 so its result is cast like the others.
        return (CustomRequestBuilder) super.e0();
    }

    @Override
    public final o4.a_2 f(f_2 resourceType) {
        return (CustomRequestBuilder) super.f(resourceType);
    }

    @Override
    public final o4.a_2 h() {
        return (CustomRequestBuilder) super.h();
    }

    @Override
    public final o4.a_2 j() {
        return (CustomRequestBuilder) super.j();
    }

    @Override
    public final o4.a_2 k(DownsampleStrategy strategy) {
        return (CustomRequestBuilder) super.k(strategy);
    }

    @Override
    public final o4.a_2 l(int resourceId) {
        return (CustomRequestBuilder) super.l(resourceId);
    }

    @Override
    public final o4.a_2 n() {
        return (CustomRequestBuilder) super.n();
    }

    @Override
    public final o4.a_2 o() {
        return (CustomRequestBuilder) super.o();
    }

    @Override
    public final o4.a_2 q() {
        // Writes the inherited t field and returns this same builder without calling super.q.
        t = true;
        return this;
    }

    @Override
    public final o4.a_2 s() {
        return (CustomRequestBuilder) super.s();
    }

    @Override
    public final o4.a_2 t() {
        return (CustomRequestBuilder) super.t();
    }

    @Override
    public final o4.a_2 u() {
        return (CustomRequestBuilder) super.u();
    }

    @Override
    public final o4.a_2 A(ColorDrawable drawable) {
        return (CustomRequestBuilder) super.A(drawable);
    }

    @Override
    public final o4.a_2 B(Priority priority) {
        return (CustomRequestBuilder) super.B(priority);
    }

    @Override
    public final o4.a_2 E(x3.d_2 option, Object value) {
        return (CustomRequestBuilder) super.E(option, value);
    }

    @Override
    public final o4.a_2 F(x3.b_2 key) {
        return (CustomRequestBuilder) super.F(key);
    }

    @Override
    public final o4.a_2 H(float sizeMultiplier) {
        return (CustomRequestBuilder) super.H(sizeMultiplier);
    }

    @Override
    public final o4.a_2 I(boolean flag) {
        return (CustomRequestBuilder) super.I(flag);
    }

    @Override
    public final o4.a_2 L(h_2 transformation) {
        // Passes true as M's second argument; this override never calls super.L.
        return (CustomRequestBuilder) M(transformation, true);
    }

    @Override
    public final o4.a_2 N() {
        return (CustomRequestBuilder) super.N();
    }

    @Override
    public final o4.a_2 m(Drawable drawable) {
        return (CustomRequestBuilder) super.m(drawable);
    }

    @Override
    public final o4.a_2 w(int size) {
        // One size for both sides: w(64) becomes x(64, 64), which runs this class's x override and
        // its cast.
        return (CustomRequestBuilder) x(size, size);
    }

    @Override
    public final o4.a_2 x(int width, int height) {
        return (CustomRequestBuilder) super.x(width, height);
    }

    @Override
    public final o4.a_2 z(int timeout) {
        return (CustomRequestBuilder) super.z(timeout);
    }

    @Override
    public final RequestBuilder O(o4.e_2 listener) {
        return (CustomRequestBuilder) super.O(listener);
    }

    @Override
    public final RequestBuilder P_2(o4.a_2 options) {
        // Also the target of a, which reaches the superclass P_2 without passing through this
        // override.
        return (CustomRequestBuilder) super.P_2(options);
    }

    @Override
    public final RequestBuilder R_2() {
        return (CustomRequestBuilder) super.R_2();
    }

    @Override
    public final RequestBuilder V(o4.e_2 listener) {
        return (CustomRequestBuilder) super.V(listener);
    }

    @Override
    public final RequestBuilder W(Bitmap bitmap) {
        return (CustomRequestBuilder) super.W(bitmap);
    }

    @Override
    public final RequestBuilder X(Uri uri) {
        // X, Z and a0 all call b0 instead of their super methods, so the Uri, Object and String
        // models share one path.
        return (CustomRequestBuilder) b0(uri);
    }

    @Override
    public final RequestBuilder Y(Integer integer) {
        return (CustomRequestBuilder) super.Y(integer);
    }

    @Override
    public final RequestBuilder Z(Object model) {
        return (CustomRequestBuilder) b0(model);
    }

    @Override
    public final RequestBuilder a0(String string) {
        return (CustomRequestBuilder) b0(string);
    }
}
