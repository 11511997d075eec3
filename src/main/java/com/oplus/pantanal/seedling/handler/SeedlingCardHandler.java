/*
 * Declares the single callback that processes a seedling card event.
 */
package com.oplus.pantanal.seedling.handler;

import android.content.Context;

import com.oplus.pantanal.seedling.bean.SeedlingCardEvent;

public interface SeedlingCardHandler {
    void handle(Context context, SeedlingCardEvent event);
}
