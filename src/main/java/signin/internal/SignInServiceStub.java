/*
 * Abstract subclass of SignInCallbacksStub that adds no members of its own.
 */
package signin.internal;

import app.signin.SignInCallbacksStub;

public abstract class SignInServiceStub extends SignInCallbacksStub {
}
