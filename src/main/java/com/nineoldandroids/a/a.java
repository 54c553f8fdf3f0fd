package com.nineoldandroids.a;

import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * The listener list is created lazily and kept null whenever it is empty.
 */
public abstract class a implements Cloneable {
  ArrayList<b> a_3 = null;

  @Override
  public Object clone() {
    return g();
  }

  public void a() {
  }

  public void b() {
  }

  public boolean d() {
    return c();
  }

  // Adds a listener, creating the list on first use.
  public void a(b listener) {
    if (a_3 == null) {
      a_3 = new ArrayList<b>();
    }
    a_3.add(listener);
  }

  // Removes a listener and drops the list once it is empty.
  public void b(b listener) {
    if (a_3 == null) {
      return;
    }
    a_3.remove(listener);
    if (a_3.size() == 0) {
      a_3 = null;
    }
  }

  /**
   * Returns the live list, or null when there are no listeners; changing the returned list changes
   * this object.
   */
  public ArrayList<b> e() {
    return a_3;
  }

  public void f() {
    if (a_3 != null) {
      a_3.clear();
      a_3 = null;
    }
  }

  // Shallow clone that gives the copy its own listener list.
  public a g() {
    try {
      a copy = (a) super.clone();
      if (a_3 != null) {
        ArrayList<b> oldListeners = a_3;
        copy.a_3 = new ArrayList<b>();
        int numListeners = oldListeners.size();
        for (int i = 0; i < numListeners; ++i) {
          copy.a_3.add(oldListeners.get(i));
        }
      }
      return copy;
    } catch (CloneNotSupportedException e) {
      // Cannot happen, since this class implements Cloneable.
      throw new AssertionError();
    }
  }

  public void a(Object target) {
  }

  public abstract a a(long duration);

  public abstract void a(Interpolator interpolator);

  public abstract boolean c();
}
