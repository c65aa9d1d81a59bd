package strategy;

/** A way of doing a job that a helper hands out; SuppressionHelper gives the default one. */
public interface Strategy {
}
