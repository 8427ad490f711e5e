package db;

/** An action that a click performs (app.home.ClickDispatcher's default kind). */
public interface ClickAction {
    void perform();
}
