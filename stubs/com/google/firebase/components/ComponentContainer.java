// Stand-in for Firebase's ComponentContainer (firebase-common is not served): what a component
// factory is handed; the app's factories read nothing from it.
package com.google.firebase.components;

public interface ComponentContainer {
}
