/*
 * Callback that receives whether every requested permission was granted, and which permissions
 * were asked for.
 */
package app.callback;

public interface PermissionResultCallback
{
    void onResult(boolean allGranted, String[] permissions);
}
