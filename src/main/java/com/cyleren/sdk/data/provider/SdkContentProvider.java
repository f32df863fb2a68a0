/*
 * Exposes the SDK's SQLite database through the ContentProvider interface. A UriResolver maps each
 * incoming Uri to a table name, and delete, insert, query and update then run against that table.
 * onCreate initializes the shared SdkHolder container with the application context and takes a
 * DatabaseHelper from it, so the data methods rely on onCreate having run first. The resolver is
 * fetched lazily from the same container and cached both there and in this provider.
 */
package com.cyleren.sdk.data.provider;

import text.StringUtils;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import resolver.UriResolver;

import com.cyleren.DatabaseHelper;
import com.cyleren.SdkHolder;
import com.cyleren.ServiceContainer;

public final class SdkContentProvider extends ContentProvider {

    /**
     * Set by onCreate from the shared container only when no helper is assigned yet; every data
     * method opens its database through it.
     */
    public DatabaseHelper databaseHelper;

    /**
     * Filled and cached by getUriResolver on first use; a value assigned beforehand is kept as is.
     */
    public UriResolver uriResolver;

    @Override
    public final int delete(Uri uri, String str, String[] strArr) {
        // A null table name means the Uri is not recognized, so nothing is deleted and 0 rows are
        // reported.
        String resolve = getUriResolver().resolve(uri);
        if (resolve != null) {
            DatabaseHelper databaseHelper = this.databaseHelper;
            if (databaseHelper == null) {
                databaseHelper = null;
            }
            return databaseHelper.getWritableDatabase().delete(resolve, str, strArr);
        }
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        UriResolver uriResolver = getUriResolver();
        // The MIME type is the dir prefix plus the resolved table name, so a Uri resolving to
        // table t yields vnd.android.cursor.dir/t.
        return StringUtils.concat("vnd.android.cursor.dir/", uriResolver.resolve(uri));
    }

    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        String resolve = getUriResolver().resolve(uri);
        if (resolve != null) {
            try {
                DatabaseHelper databaseHelper = this.databaseHelper;
                if (databaseHelper == null) {
                    databaseHelper = null;
                }
                // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row clashing on a
                // unique key replaces the old row; a full database is swallowed and the method
                // still returns normally.
                databaseHelper.getWritableDatabase().insertWithOnConflict(resolve, null, contentValues, 5);
            } catch (SQLiteFullException unused) {
            }
        }
        // The caller's Uri comes back unchanged, not a row-specific Uri, whether or not a row was
        // written.
        return uri;
    }

    @Override
    public final boolean onCreate() {
        ServiceContainer serviceContainer = SdkHolder.INSTANCE;
        Context context = getContext();
        // A null context passes null to initialize.
        serviceContainer.initialize((Application) (context != null ? ((Context) context).getApplicationContext() : null));
        // The helper is only taken from the container when none is set, so one assigned before
        // onCreate is kept.
        if (this.databaseHelper == null) {
            this.databaseHelper = serviceContainer.createDatabaseHelper();
        }
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        SQLiteQueryBuilder sQLiteQueryBuilder = new SQLiteQueryBuilder();
        // The resolved table name becomes the FROM clause; grouping and having are never used,
        // only the caller's projection, selection, arguments and sort order.
        sQLiteQueryBuilder.setTables(getUriResolver().resolve(uri));
        DatabaseHelper databaseHelper = this.databaseHelper;
        if (databaseHelper == null) {
            databaseHelper = null;
        }
        return sQLiteQueryBuilder.query(databaseHelper.getReadableDatabase(), strArr, str, strArr2, null, null, str2);
    }

    @Override
    public final int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        String resolve = getUriResolver().resolve(uri);
        if (resolve == null) {
            return 0;
        }
        DatabaseHelper databaseHelper = this.databaseHelper;
        if (databaseHelper == null) {
            databaseHelper = null;
        }
        return databaseHelper.getWritableDatabase().update(resolve, contentValues, str, strArr);
    }

    /**
     * On first call, creates the container's shared UriResolver from the container's Uri source if
     * the container has none, then caches it in this provider so later calls skip the container.
     */
    public final UriResolver getUriResolver() {
        UriResolver uriResolver;
        UriResolver uriResolver2 = this.uriResolver;
        if (uriResolver2 == null) {
            ServiceContainer serviceContainer = SdkHolder.INSTANCE;
            if (serviceContainer.uriResolver == null) {
                serviceContainer.uriResolver = new UriResolver(serviceContainer.getUriSource());
            }
            uriResolver = serviceContainer.uriResolver;
            if (uriResolver == null) {
                uriResolver = null;
            }
            this.uriResolver = uriResolver;
        }
        UriResolver uriResolver3 = this.uriResolver;
        if (uriResolver3 != null) {
            return uriResolver3;
        }
        return null;
    }
}
