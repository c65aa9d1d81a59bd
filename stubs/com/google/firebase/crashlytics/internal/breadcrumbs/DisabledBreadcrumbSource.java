// Stands in for Crashlytics' DisabledBreadcrumbSource: it gives no breadcrumbs.
package com.google.firebase.crashlytics.internal.breadcrumbs;

public class DisabledBreadcrumbSource implements BreadcrumbSource {
    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler handler) {
    }
}
