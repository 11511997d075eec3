// Stand-in for the seedling (fluid-cloud card) SDK's card provider, which no registry serves. The
// system host calls the provider (ContentProvider.call) with a lifecycle method name and the card's
// id in the extras ("cardId"); it reaches the app's callback of that name.
package com.oplus.pantanal.seedling;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.oplus.pantanal.seedling.bean.SeedlingCard;

import java.util.Collections;
import java.util.List;

public abstract class SeedlingCardWidgetProvider extends ContentProvider {

    public abstract void onCardCreate(Context context, SeedlingCard card);

    public abstract void onCardObserve(Context context, String clientName, List<SeedlingCard> cards);

    public abstract void onDestroy(Context context, SeedlingCard card);

    public abstract void onHide(Context context, SeedlingCard card);

    public abstract void onShow(Context context, SeedlingCard card);

    public abstract void onSubscribed(Context context, SeedlingCard card);

    public abstract void onUnSubscribed(Context context, SeedlingCard card);

    public abstract void onUpdateData(Context context, SeedlingCard card, Bundle data);

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle data = extras == null ? new Bundle() : extras;
        SeedlingCard card = SeedlingCard.of(String.valueOf(data.getString("cardId")));
        Context context = getContext();
        switch (method) {
            case "onCardCreate" -> onCardCreate(context, card);
            case "onCardObserve" -> onCardObserve(context, arg == null ? "" : arg, Collections.singletonList(card));
            case "onDestroy" -> onDestroy(context, card);
            case "onHide" -> onHide(context, card);
            case "onShow" -> onShow(context, card);
            case "onSubscribed" -> onSubscribed(context, card);
            case "onUnSubscribed" -> onUnSubscribed(context, card);
            case "onUpdateData" -> onUpdateData(context, card, data);
            default -> {
                return null;
            }
        }
        return Bundle.EMPTY;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
