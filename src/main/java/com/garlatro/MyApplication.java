/*
 * Sets up Realm once when the process starts. It initializes Realm and installs a default
 * configuration at schema version 3. That configuration's migration upgrades older on-disk schemas
 * step by step, adding fields to Video and creating a Videonew class.
 */
package com.garlatro;

import android.app.Application;
import android.util.Log;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

public class MyApplication extends Application {
    @Override
    public void onCreate(){
        Log.e("oncreate in app","in");
        super.onCreate();

        // Realm.init must run before the configuration is built and before any Realm is opened.
        Realm.init(this);

        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(3)
                .migration(new RealmMigration() {
                    @Override
                    public int hashCode() {
                        return super.hashCode();
                    }

                    @Override
                    public boolean equals(Object obj) {
                        return super.equals(obj);
                    }

                    @Override
                    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
                        RealmSchema schema = realm.getSchema();
                        Log.e("realm splash", "migrate old ver = "+oldVersion+" new ver ="+newVersion);
                        if (oldVersion == 0) {
                            RealmObjectSchema videoSchema = realm.getSchema().get("Video");
                            // The hasField guard lets both the version 0 and version 1 steps ask
                            // for Description; only the first one to run adds it.
                            if(!videoSchema.hasField("Description")) {
                                Log.e("realm","Description is now create from 0");
                                videoSchema.addField("Description", String.class);
                            }
                            oldVersion++;
                        }
                        if (oldVersion == 1) {
                            RealmObjectSchema videoSchema = realm.getSchema().get("Video");
                            if(!videoSchema.hasField("Description")) {
                                Log.e("realm","Description is now create from 1");
                                videoSchema.addField("Description", String.class);
                            }
                            oldVersion++;
                        }
                        if (oldVersion == 2) {
                            RealmObjectSchema nameSchema = realm.getSchema().get("Video");
                            // Only date is checked; when it is absent, date and editname are added
                            // together.
                            if(!nameSchema.hasField("date")) {
                                Log.e("realm","date is now create ");
                                nameSchema.addField("date",Date.class);
                                nameSchema.addField("editname", String.class);
                            }
                            oldVersion++;
                        }
                        // Reached right after the version 2 step raises oldVersion to 3. It
                        // creates Videonew, whose date field is a String, whereas Video's date is
                        // a Date. No increment follows because this is the last step.
                        if (oldVersion == 3) {
                            RealmObjectSchema nameSchema = schema.create("Videonew");
                            nameSchema.addField("ID", long.class);
                            nameSchema.addField("Name", String.class);
                            nameSchema.addField("Path", String.class);
                            nameSchema.addField("lat_strat", Double.class);
                            nameSchema.addField("lng_strat", Double.class);
                            nameSchema.addField("lat_end", Double.class);
                            nameSchema.addField("lng_end", Double.class);
                            nameSchema.addField("Description", String.class);
                            nameSchema.addField("date", String.class);
                            nameSchema.addField("editname", String.class);
                            nameSchema.addField("userID", int.class);
                        }
                    }
                })
                .build();
    // Use the config
    Realm.setDefaultConfiguration(config);

    }
}
