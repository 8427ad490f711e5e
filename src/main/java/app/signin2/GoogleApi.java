/*
 * Describes an API as a name plus a ClientBuilder that creates its ApiClient, typed by the options
 * the API accepts. The nested ApiClient interface is the connection contract that built clients
 * implement. The ApiOptions family covers APIs that take no options, an Account, or a
 * GoogleSignInAccount.
 */
package app.signin2;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import client.BaseClient;
import client.ClientSettings;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.b_2;
import connection.AccountAccessor;
import connection.ConnectionCallbacks;
import connection.ConnectionFailedListener;

import java.util.Set;

public final class GoogleApi<O extends GoogleApi.ApiOptions> {
    public final String name;
    public final ClientBuilder<?, O> clientBuilder;

    public interface ApiClient {
        void close(String reason);

        boolean isSignInRequired();

        String getEndpointName();

        boolean isConnected();

        boolean isConnecting();

        void onSignOut(AccountAccessor accountAccessor);

        Set<Scope> getScopes();

        void connect(BaseClient.ClientCallbacks clientCallbacks);

        void requestService(b_2 accessor, Set<Scope> scopes);

        boolean isServiceRequired();

        int getMinVersion();

        Feature[] getFeatures();

        String getLastMessage();
    }

    /**
     * Empty base type that carries only the client and options type parameters.
     */
    public static abstract class BaseClientBuilder<T, O> {
    }

    public static abstract class ClientBuilder<T extends ApiClient, O> extends BaseClientBuilder<T, O> {
        /**
         * The base version throws UnsupportedOperationException, so every concrete builder that is
         * asked to build must override it.
         */
        public ApiClient buildClient(Context context, Looper looper, ClientSettings clientSettings, ApiOptions options, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener onConnectionFailedListener) {
            throw new UnsupportedOperationException("buildClient must be implemented");
        }

        @Deprecated
        public ApiClient buildClientLegacy(Context context, Looper looper, ClientSettings clientSettings, ApiOptions options, LegacyApiBase.LegacyConnectionCallbacks legacyConnectionCallbacks, LegacyApiBase.LegacyConnectionFailedListener legacyConnectionFailedListener) {
            // The legacy callback types extend the current connection interfaces, so they pass
            // straight to buildClient with no adapter.
            return buildClient(context, looper, clientSettings, options, legacyConnectionCallbacks, legacyConnectionFailedListener);
        }
    }

    public interface ApiOptions {
        /**
         * The shared instance for APIs that take no options.
         */
        public static final NoOptions NO_OPTIONS = new NoOptions(0);

        public interface HasAccountOptions extends ApiOptions {
            Account getAccount();
        }

        public interface HasGoogleSignInOptions extends ApiOptions {
            GoogleSignInAccount getGoogleSignInAccount();
        }

        public final class NoOptions implements ApiOptions {
            public NoOptions() {
            }

            public NoOptions(int unused) {
            }
        }
    }

    public static class BaseClientKey<C> {
    }

    public static final class ClientKey<C extends ApiClient> extends BaseClientKey<C> {
    }

    /**
     * Only the name and the builder are kept; the clientKey parameter ties the builder's client
     * type C to the key's type at compile time.
     */
    public <C extends ApiClient> GoogleApi(String name, ClientBuilder<C, O> clientBuilder, ClientKey<C> clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
    }
}
