/*
 * A Strategy that adds no members or behaviour of its own.
 */
package strategy;

public class DefaultStrategy implements Strategy {
}
