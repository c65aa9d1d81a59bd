// Stands in for Crashlytics' disabled BreadcrumbSource (obfuscated r5.c_2): it gives no breadcrumbs.
package r5;

public class c_2 implements b_2 {
    @Override
    public void a(a_2 handler) {
    }
}
