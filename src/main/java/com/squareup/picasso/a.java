/*
 * Holds one pending image load: the Picasso instance, request `s`, target size, memory policy,
 * error drawable, key and tag, with subclasses delivering a result through `b` or a failure
 * through `c`. The target is held only weakly, through `a_2`, which is registered with
 * `picasso.referenceQueue`. Once the target is collected, a reference taken from that queue leads
 * back to its owning object through field `a`. Flag `l` is set by `a()` and read by `l()`.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

abstract class a<T> {
  /**
   * Weak reference that also keeps a strong link to its owning object, so the owner can still be
   * reached after the referent is gone.
   */
  static class a_2<M> extends WeakReference<M> {
    final a a;

    a_2(a action, M referent, ReferenceQueue<? super M> queue) {
      super(referent, queue);
      this.a = action;
    }
  }

  final Picasso a;
  final s b;
  final WeakReference<T> c;
  final boolean d;
  final int e;
  final int f;
  final int g;
  final Drawable h;
  final String i;
  final Object j;

  boolean l;
  boolean k;

  a(Picasso picasso, T target, s request, int targetWidth, int targetHeight,
      int memoryPolicy, Drawable errorDrawable, String key, Object tag, boolean noFade) {
    this.a = picasso;
    this.b = request;
    // A null target gives a null `c`, and `k()` then returns null as well.
    this.c = target == null ? null : new a_2<T>(this, target, picasso.referenceQueue);
    this.e = targetWidth;
    this.f = targetHeight;
    this.d = noFade;
    this.g = memoryPolicy;
    this.h = errorDrawable;
    this.i = key;
    // The tag falls back to this object, so `j()` never returns null.
    this.j = (tag != null ? tag : this);
  }

  abstract void b(Bitmap result, Picasso.LoadedFrom from);

  abstract void c(Exception e);

  void a() {
    l = true;
  }

  String d() {
    return i;
  }

  int e() {
    return e;
  }

  int f() {
    return f;
  }

  Picasso g() {
    return a;
  }

  Picasso.Priority h() {
    return b.t;
  }

  s i() {
    return b;
  }

  Object j() {
    return j;
  }

  T k() {
    return c == null ? null : c.get();
  }

  boolean l() {
    return l;
  }

  boolean m() {
    return k;
  }
}
