/*
 * Generic callback that delivers either a list of results or a cancellation.
 */
package app.callback;

import java.util.ArrayList;

public interface ResultListener<T> {
    void onResults(ArrayList<T> results);
    void onCancel();
}
