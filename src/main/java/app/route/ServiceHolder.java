/*
 * Creates a RouteSearchClient for a context and exposes it through the client field. It also
 * declares a callback interface that reports a source and an integer code.
 */
package app.route;

import android.content.Context;

import androidx.appcompat.widget.m_2;

import core.RouteSearchClient;

import geo.ServiceException;

public final class ServiceHolder {
    public RouteSearchClient client;

    public interface RouteCallback {
        void onResult(m_2 source, int code);
    }

    public ServiceHolder(Context context) {
        if (this.client == null) {
            try {
                this.client = new RouteSearchClient(context);
            } catch (Exception e) {
                e.printStackTrace();
                if (e instanceof ServiceException) {
                    throw rethrow(e);
                }
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and never checked at runtime, so the original exception
        // propagates unchanged, and callers can write throw rethrow(e).
        throw (T) thrown;
    }
}
