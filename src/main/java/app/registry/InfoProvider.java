/*
 * Supplies one piece of information as a string through getInfo.
 */
package app.registry;

public interface InfoProvider {
    String getInfo();
}
