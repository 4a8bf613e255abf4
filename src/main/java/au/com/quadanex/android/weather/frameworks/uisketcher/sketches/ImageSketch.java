/*
 * Wraps an Android ImageView as a sketch whose image and scale type are never set on a view
 * directly. Each setter passes a UISketchingAction to the inherited performSketchingAction, and
 * that action casts the view it receives to ImageView, so the creation method must keep returning
 * an ImageView. The sketch reports its own height and width, so the image view's own size is used.
 */
package au.com.quadanex.android.weather.frameworks.uisketcher.sketches;

import android.view.View;
import android.widget.ImageView;

import au.com.quadanex.android.weather.frameworks.uisketcher.UISketch;
import au.com.quadanex.android.weather.frameworks.uisketcher.UISketchingAction;
import au.com.quadanex.android.weather.frameworks.uisketcher.UISketchingContext;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.Image;

public class ImageSketch extends UISketch {

    //
    // Setup
    protected ImageSketch() {
    }


    //
    // Creation
    public static ImageSketch newSketchDisplayingImage(Image image) {
        ImageSketch sketchToReturn = new ImageSketch();
        sketchToReturn.setImageToDisplay(image);
        return sketchToReturn;
    }

    /**
     * The ImageView gets no drawable until setImageToDisplay is called.
     */
    public static ImageSketch newSketchDisplayingNoImage() {
        ImageSketch sketchToReturn = new ImageSketch();
        return sketchToReturn;
    }


    //
    // Interface
    public void setImageToDisplay(final Image imageToDisplay) {
        performSketchingAction(new UISketchingAction() {
            @Override
            public void doActionOnAndroidViewRepresentationWithSketchingContext(View view, UISketchingContext sketchingContext) {
                ImageView imageView = (ImageView) view;
                // The drawable is resolved from the sketching context when the action runs, not
                // when the setter is called.
                imageView.setImageDrawable(imageToDisplay.getAndroidDrawableWithSketchingContext(sketchingContext));
            }
        });
    }

    public void setScale(final ImageView.ScaleType scaleType) {
        performSketchingAction(new UISketchingAction() {
            @Override
            public void doActionOnAndroidViewRepresentationWithSketchingContext(View view, UISketchingContext sketchingContext) {
                ImageView imageView = (ImageView) view;
                imageView.setScaleType(scaleType);
            }
        });
    }


    //
    // Private
    @Override
    public View _createBaseAndroidViewRepresentationOfSketchWithSketchingContext(UISketchingContext context) {
        ImageView imageView = new ImageView(context.getAndroidContext());
        return imageView;
    }

    /**
     * Both inherent-size flags are true, marking this view as able to size itself in both
     * directions.
     */
    @Override
    public boolean _hasInherentHeight() {
        return true;
    }

    @Override
    public boolean _hasInherentWidth() {
        return true;
    }

}
