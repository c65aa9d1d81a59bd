// Stands in for Crashlytics' BreadcrumbAnalyticsEventReceiver: the breadcrumb receiver of analytics events.
package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each analytics event it receives to every handler added. */
public class BreadcrumbAnalyticsEventReceiver implements BreadcrumbSource {
    private final List<BreadcrumbHandler> handlers = new CopyOnWriteArrayList<>();

    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler handler) {
        handlers.add(handler);
    }

    public void onEvent(String name, Bundle params) {
        for (BreadcrumbHandler handler : handlers) {
            handler.handleBreadcrumb(name, params);
        }
    }
}
