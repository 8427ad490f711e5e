/*
 * Extends Glide's RequestManager so that the builders g creates are CustomRequestBuilder instances
 * and the options handed to w are CustomRequestOptions. The other builder methods call their super
 * versions and cast the result, which throws ClassCastException if a different RequestBuilder type
 * comes back.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import o4.f_2;

public final class CustomRequestManager extends RequestManager {
    public CustomRequestManager(Glide glide, Lifecycle lifecycle,
            RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final RequestBuilder g(Class resourceClass) {
        // Hands the inherited fields a and b to the builder, together with this manager and the
        // requested class.
        return new CustomRequestBuilder<>(
                a, this, resourceClass, b);
    }

    @Override
    public final RequestBuilder i() {
        return (CustomRequestBuilder) super.i();
    }

    @Override
    public final RequestBuilder l() {
        return (CustomRequestBuilder) super.l();
    }

    @Override
    public final RequestBuilder o(Bitmap bitmap) {
        return (CustomRequestBuilder) super.o(bitmap);
    }

    @Override
    public final RequestBuilder p(Uri uri) {
        return (CustomRequestBuilder) super.p(uri);
    }

    @Override
    public final RequestBuilder q(Integer integer) {
        return (CustomRequestBuilder) super.q(integer);
    }

    @Override
    public final RequestBuilder r(Object model) {
        return (CustomRequestBuilder) super.r(model);
    }

    @Override
    public final RequestBuilder s(String string) {
        return (CustomRequestBuilder) super.s(string);
    }

    @Override
    public final void w(f_2 options) {
        // Wraps plain options so every request uses CustomRequestOptions
        if (options instanceof CustomRequestOptions) {
            // Already the right type, so it is passed on unchanged.
            super.w(options);
        } else {
            // Otherwise a new CustomRequestOptions receives the given options through its a
            // override before being passed on.
            super.w(new CustomRequestOptions().a(options));
        }
    }
}
