/*
 * Subclass of the options type f_2 whose overrides mostly call the superclass method and cast the
 * result to CustomRequestOptions, throwing ClassCastException if super returns another type.
 * CustomRequestManager.w creates one and calls a on it to wrap options of any other class. A few
 * overrides take a different route: clone and d_5 both return super.d_5's result, q sets the
 * inherited t field and returns this, and L calls M with true.
 */
package app.glide;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import o4.f_2;

import transform.h_2;

public final class CustomRequestOptions extends f_2 {
    @Override
    public final CustomRequestOptions a(o4.a_2<?> options) {
        // Called by CustomRequestManager.w on a fresh instance, with the incoming options as the
        // argument.
        return (CustomRequestOptions) super.a(options);
    }

    @Override
    public final o4.a_2 b() {
        return (CustomRequestOptions) super.b();
    }

    @Override
    public final o4.a_2 c() {
        throw null;
    }

    @Override
    public final Object clone() {
        // Same call as d_5, so clone and d_5 give the same result.
        return (CustomRequestOptions) super.d_5();
    }

    @Override
    public final o4.a_2 d_5() {
        return (CustomRequestOptions) super.d_5();
    }

    @Override
    public final o4.a_2 e(Class resourceClass) {
        return (CustomRequestOptions) super.e(resourceClass);
    }

    @Override
    public final o4.a_2 f(z3.f_2 resourceType) {
        return (CustomRequestOptions) super.f(resourceType);
    }

    @Override
    public final o4.a_2 j() {
        return (CustomRequestOptions) super.j();
    }

    @Override
    public final o4.a_2 k(DownsampleStrategy strategy) {
        return (CustomRequestOptions) super.k(strategy);
    }

    @Override
    public final o4.a_2 l(int resourceId) {
        return (CustomRequestOptions) super.l(resourceId);
    }

    @Override
    public final o4.a_2 n() {
        return (CustomRequestOptions) super.n();
    }

    @Override
    public final o4.a_2 q() {
        // Sets t on this instance directly and returns it; super.q is never called.
        t = true;
        return this;
    }

    @Override
    public final o4.a_2 s() {
        return (CustomRequestOptions) super.s();
    }

    @Override
    public final o4.a_2 t() {
        return (CustomRequestOptions) super.t();
    }

    @Override
    public final o4.a_2 u() {
        return (CustomRequestOptions) super.u();
    }

    @Override
    public final o4.a_2 A(ColorDrawable drawable) {
        return (CustomRequestOptions) super.A(drawable);
    }

    @Override
    public final o4.a_2 B(Priority priority) {
        return (CustomRequestOptions) super.B(priority);
    }

    @Override
    public final o4.a_2 E(x3.d_2 option, Object value) {
        return (CustomRequestOptions) super.E(option, value);
    }

    @Override
    public final o4.a_2 F(x3.b_2 key) {
        return (CustomRequestOptions) super.F(key);
    }

    @Override
    public final o4.a_2 H(float sizeMultiplier) {
        return (CustomRequestOptions) super.H(sizeMultiplier);
    }

    @Override
    public final o4.a_2 I(boolean flag) {
        return (CustomRequestOptions) super.I(flag);
    }

    @Override
    public final o4.a_2 L(h_2 transformation) {
        // The second argument to M is always true here, and super.L is never called.
        return (CustomRequestOptions) M(transformation, true);
    }

    @Override
    public final o4.a_2 N() {
        return (CustomRequestOptions) super.N();
    }

    @Override
    public final o4.a_2 m(Drawable drawable) {
        return (CustomRequestOptions) super.m(drawable);
    }

    @Override
    public final o4.a_2 x(int width, int height) {
        return (CustomRequestOptions) super.x(width, height);
    }

    @Override
    public final o4.a_2 z(int timeout) {
        return (CustomRequestOptions) super.z(timeout);
    }
}
