/*
 * An AndroidViewModel that only passes the application to its superclass and holds no state.
 */
package editor.background;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public final class BackgroundViewModel extends AndroidViewModel {
    public BackgroundViewModel(Application application) {
        super(application);

    }
}
