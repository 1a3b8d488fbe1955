/*
 * Contracts for asking a fragment for runtime permissions and sending the results on to a
 * callback.
 */
package app.callback;

import androidx.fragment.app.Fragment;

public interface PermissionHandler
{
    void requestPermissions(Fragment fragment, String[] permissions, PermissionResultCallback callback);
    boolean onPermissionsResult(Fragment fragment, String[] results);
}
