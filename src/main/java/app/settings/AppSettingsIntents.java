/*
 * Builds intents that open system settings and unwraps nested intents. createAppSettingsIntent
 * tries progressively broader settings screens and keeps the first one canResolve finds a handler
 * for. It uses getPackageUri to aim the first attempt at this app's own details page.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import static android.os.Build.VERSION.SDK_INT;
import static android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
import static android.provider.Settings.ACTION_APPLICATION_SETTINGS;
import static android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS;
import static android.provider.Settings.ACTION_SETTINGS;

public final class AppSettingsIntents {

    public static Intent createAppSettingsIntent(Context context) {
        Intent intent;

        // Attempts go from this app's details page, to the application settings list, to manage
        // applications, and last to the main settings screen, which is returned without a resolve
        // check.
        intent = new Intent(ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(getPackageUri(context));
        if (canResolve(context, intent)) {
            return intent;
        }

        intent = new Intent(ACTION_APPLICATION_SETTINGS);
        if (canResolve(context, intent)) {
            return intent;
        }

        intent = new Intent(ACTION_MANAGE_APPLICATIONS_SETTINGS);
        if (canResolve(context, intent)) {
            return intent;
        }

        return new Intent(ACTION_SETTINGS);
    }

    public static Intent unwrapSubIntent(Intent sourceIntent) {
        var subIntentKey = "sub_intent_key";
        // The typed getParcelableExtra overload exists only from API 33; older releases use the
        // untyped form.
        Intent subIntent = SDK_INT >= 33
                ? sourceIntent.getParcelableExtra(subIntentKey, Intent.class)
                : sourceIntent.getParcelableExtra(subIntentKey);
        // Recurses through each nested sub_intent_key extra and returns the innermost intent, or
        // the input itself when it has none.
        if (subIntent == null) return sourceIntent;
        return unwrapSubIntent(subIntent);
    }

    public static Uri getPackageUri(Context context) {
        // For a package name com.example.app this yields package:com.example.app.
        var packageUri = Uri.parse("package:" + context.getPackageName());
        return packageUri;
    }

    public static boolean canResolve(Context context, Intent intent) {
        // A null intent counts as unresolvable instead of throwing.
        if (intent == null) return false;
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

}
