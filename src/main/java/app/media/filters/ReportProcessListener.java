package app.media.filters;

/**
 * Hears of the progress of an off-screen effect run; an off-screen renderer's callback is one.
 */
public interface ReportProcessListener {
}
