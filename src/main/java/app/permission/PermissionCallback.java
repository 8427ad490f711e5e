/*
 * Declares three callbacks, each taking the permission names concerned as varargs.
 */
package app.permission;

public interface PermissionCallback {
    void allow(String... permission);

    void deny(String... permission);

    void deniAndNotAskAgain(String... permission);
}
