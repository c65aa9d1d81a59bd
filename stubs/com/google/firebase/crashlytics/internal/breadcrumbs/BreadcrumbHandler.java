// Stands in for Crashlytics' BreadcrumbHandler.
package com.google.firebase.crashlytics.internal.breadcrumbs;

import android.os.Bundle;

public interface BreadcrumbHandler {
    void handleBreadcrumb(String name, Bundle params);
}
