/*
 * Reports the outcome of a data fetch to the decode job that started it. It acts only while
 * decodeJob.f is the very LoadData this callback was built with, compared by identity. Failures go
 * to decodeJob.b.f with the fetcher and fetcher.c(). Results are passed to decodeJob.b.h with the
 * source key, unless they are non-null and the job's CacheStrategy accepts fetcher.c().
 */
package engine.resource;

import model.Loader;

public final class FetcherCallback implements com.bumptech.glide.load.data.d_2.a_2<Object> {
   public final com.bumptech.glide.load.engine.i_2 decodeJob;
   public final Loader.LoadData generator;

   public FetcherCallback(com.bumptech.glide.load.engine.i_2 decodeJob, Loader.LoadData generator) {
      this.decodeJob = decodeJob;
      this.generator = generator;
   }

   @Override
   public void b(Exception e) {
      com.bumptech.glide.load.engine.i_2 decodeJob = this.decodeJob;
      Loader.LoadData active = decodeJob.f;
      // Results from a load that is no longer the active one are ignored.
      if (active != null && active == this.generator) {
         com.bumptech.glide.load.data.d_2 fetcher = this.generator.fetcher;
         decodeJob.b.f(decodeJob.g, e, fetcher, fetcher.c());
      }
   }

   @Override
   public void e(Object data) {
      com.bumptech.glide.load.engine.i_2 decodeJob = this.decodeJob;
      Loader.LoadData active = decodeJob.f;
      if (active != null && active == this.generator) {
         CacheStrategy strategy = decodeJob.a.p;
         // In that case the data is kept in decodeJob.e and decodeJob.b.i() is called, in place of
         // handing it on directly.
         if (data != null && strategy.canCache(this.generator.fetcher.c())) {
            decodeJob.e = data;
            decodeJob.b.i();
         } else {
            com.bumptech.glide.load.data.d_2 fetcher = this.generator.fetcher;
            decodeJob.b.h(this.generator.sourceKey, data, fetcher, fetcher.c(), decodeJob.g);
         }
      }
   }
}
