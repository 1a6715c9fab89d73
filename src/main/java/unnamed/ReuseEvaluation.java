/*
 * The outcome of asking whether a codec can be reused; an ErrorReportTask is given one but keeps none.
 */
package unnamed;

public final class ReuseEvaluation {
}
