// Stand-in for Firebase's ComponentFactory (firebase-common is not served): makes a component's
// instance from the container of the others.
package com.google.firebase.components;

public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
