/*
 * Package-private static accessors that return fixed defaults: an events package name,
 * SchemaVersions.version and SchemaHolder.DEFAULT.
 */
package datatransport.storage;

public abstract class StoreDefaults {
    static String eventsPackageName() {
        return "com.google.android.datatransport.events";
    }

    static int getSchemaVersion() {
        return SchemaVersions.version;
    }

    static SchemaHolder getDefaultSchema() {
        return SchemaHolder.DEFAULT;
    }
}
