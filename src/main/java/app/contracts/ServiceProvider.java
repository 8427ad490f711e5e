/*
 * Gives callers access to a data repository and a session store.
 */
package app.contracts;

import data.DataRepository;

import session.SessionStore;

public interface ServiceProvider {
    DataRepository getDataStore();
    SessionStore getSessionStore();
}
