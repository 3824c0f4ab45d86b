/*
 * Interface with two no-argument hooks, onStart2 and onStop2, for implementers.
 */
package com.alrevel.quote2;

public interface LifecycleListener
{
    void onStart2();

    void onStop2();
}
