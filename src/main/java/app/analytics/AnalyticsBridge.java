/*
 * Implements i4_2 by forwarding each call to one a2 delegate. Void methods wrap their arguments in
 * a task object handed to delegate.b. String getters place a fresh n0_2 receiver inside such a
 * task and return receiver.s0 with 50L or 500L. The list, map, int and long methods call delegate
 * methods directly and return their results unchanged.
 */
package app.analytics;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

import jd.a1_2;
import jd.a2;
import jd.b1;
import jd.g1_2;
import jd.h1_2;
import jd.i1_2;
import jd.j1_2;
import jd.l1_2;
import jd.m1_2;
import jd.n0_2;
import jd.s1_2;

import od.i4_2;

public final class AnalyticsBridge implements i4_2 {
  /**
   * Set once in the constructor with no null check, so a null delegate fails with
   * NullPointerException on the first call.
   */
  public final a2 delegate;

  @Override
  public final void Z(String name) {
     // Returns as soon as the task is handed to delegate.b; no result comes back to the caller.
     delegate.b(new h1_2(delegate, name));
  }

  @Override
  public final void b(String scope, String name, Bundle bundle) {
      delegate.b(new s1_2(delegate, scope, name, bundle));
  }

  @Override
  public final String c() {
    n0_2 receiver = new n0_2();
    delegate.b(new j1_2(delegate, receiver));
    // c passes 50L to s0, while d, h and i pass 500L.
    return receiver.s0(50L);
  }

  @Override
  public final String d() {
    n0_2 receiver = new n0_2();
    delegate.b(new m1_2(delegate, receiver));
    return receiver.s0(500L);
  }

  @Override
  public final List e(String scope, String name) {
    // Unlike the task-based methods, this and f, g and a call the delegate synchronously.
    return delegate.f(scope, name);
  }

  @Override
  public final Map f(String scope, String name, boolean include) {
    return delegate.g(scope, name, include);
  }

  @Override
  public final String h() {
    n0_2 receiver = new n0_2();
    delegate.b(new l1_2(delegate, receiver));
    return receiver.s0(500L);
  }

  @Override
  public final String i() {
    n0_2 receiver = new n0_2();
    delegate.b(new i1_2(delegate, receiver));
    return receiver.s0(500L);
  }

  @Override
  public final int g(String s) {
    return delegate.c(s);
  }

  @Override
  public final void j(Bundle bundle) {
    delegate.b(new a1_2(delegate, bundle));
  }

  @Override
  public final void k(String name) {
    this.delegate.b(new g1_2(this.delegate, name));
  }

  @Override
  public final void l(String scope, String name, Bundle bundle) {
    delegate.b(new b1(delegate, scope, name, bundle));
  }

  @Override
  public final long a() {
    return delegate.d();
  }

  public AnalyticsBridge(a2 delegate) {
    this.delegate = delegate;
  }

}
