package au.com.garvilor.weatherzonewebservice.animator;

import java.io.File;

// Callback interface for users of the compositor
public interface AnimatorCompositorListener {

    // Called when the frame at the given index has been composited
    File onAnimatorComposited(int index);

    // Call back with error message when compositing fails
    void onAnimatorError(String message);
}
