/*
 * SQLiteOpenHelper for a version-1 database whose tables are created by the supplied
 * SchemaInitializer when the database file is first made.
 */
package app.openid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class OpenIdDbHelper extends SQLiteOpenHelper {
    public final SchemaInitializer schema;

    public OpenIdDbHelper(Context context, String databaseName, SchemaInitializer schema) {
        // A null factory selects the default cursor factory, and with the version fixed at 1,
        // onUpgrade is not triggered.
        super(context, databaseName, null, 1);
        this.schema = schema;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        schema.create(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
