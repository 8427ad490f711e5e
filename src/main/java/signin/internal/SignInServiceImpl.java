/*
 * Concrete, empty subclass that lets the abstract SignInServiceStub be instantiated.
 */
package signin.internal;

public class SignInServiceImpl extends SignInServiceStub {}
