// Stands in for Crashlytics' BreadcrumbSource (obfuscated r5.b_2).
package r5;

public interface b_2 {
    void a(a_2 handler);
}
