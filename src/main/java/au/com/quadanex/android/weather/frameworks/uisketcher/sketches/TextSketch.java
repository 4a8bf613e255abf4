package au.com.quadanex.android.weather.frameworks.uisketcher.sketches;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import au.com.quadanex.android.weather.frameworks.uisketcher.UISketch;
import au.com.quadanex.android.weather.frameworks.uisketcher.UISketchingAction;
import au.com.quadanex.android.weather.frameworks.uisketcher.UISketchingContext;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.Colour;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.Font;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.Image;

/**
 * Text in a TextView. ButtonSketch draws a Button instead, so the actions here rely on TextView
 * alone.
 */
public class TextSketch extends UISketch {

    /**
     * Where the text sits within the view. LEFT_CENTER is at the left and centred vertically.
     */
    public enum TextAlignment {
        TOP_LEFT(Gravity.TOP | Gravity.LEFT),
        TOP_CENTER(Gravity.TOP | Gravity.CENTER_HORIZONTAL),
        LEFT_CENTER(Gravity.LEFT | Gravity.CENTER_VERTICAL),
        CENTER_CENTER(Gravity.CENTER);

        private final int _androidGravity;

        TextAlignment(int androidGravity) {
            _androidGravity = androidGravity;
        }
    }


    //
    // Setup
    protected TextSketch() {
    }


    //
    // Creation
    public static TextSketch textWithFontColourAlignmentString(Font font, Colour colour, TextAlignment alignment, au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String string) {
        TextSketch sketchToReturn = new TextSketch();
        sketchToReturn.setTextFont(font);
        sketchToReturn.setTextColour(colour);
        sketchToReturn._setTextAlignment(alignment);
        sketchToReturn.setTextString(string);
        return sketchToReturn;
    }


    //
    // Interface
    public void setTextString(final au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String textString) {
        performSketchingAction(new UISketchingAction() {
            @Override
            public void doActionOnAndroidViewRepresentationWithSketchingContext(View view, UISketchingContext sketchingContext) {
                ((TextView) view).setText(textString.getAndroidStringWithSketchingContext(sketchingContext));
            }
        });
    }

    public void setTextFont(final Font textFont) {
        performSketchingAction(new UISketchingAction() {
            @Override
            public void doActionOnAndroidViewRepresentationWithSketchingContext(View view, UISketchingContext sketchingContext) {
                textFont.applyFontToAndroidTextViewWithSketchingContext((TextView) view, sketchingContext);
            }
        });
    }

    public void setTextColour(final Colour textColour) {
        performSketchingAction(new UISketchingAction() {
            @Override
            public void doActionOnAndroidViewRepresentationWithSketchingContext(View view, UISketchingContext sketchingContext) {
                ((TextView) view).setTextColor(textColour.getAndroidColourIntegerWithSketchingContext(sketchingContext));
            }
        });
    }

    /**
     * Puts the icon at the left edge of the view, its height the given ratio of the view's height
     * and its width in the drawable's own proportions (square when it has none). The view's
     * height is only known after layout, so the icon is sized whenever that height changes. For
     * example, ratio 0.3 on a view 41 dp high gives an icon about 12 dp high.
     */
    public void setLeftOfTextIcon(final Image icon, final double sizeRatioOfIconToViewHeight) {
        performSketchingAction(new UISketchingAction() {
            @Override
            public void doActionOnAndroidViewRepresentationWithSketchingContext(View view, UISketchingContext sketchingContext) {
                final TextView textView = (TextView) view;
                final Drawable iconDrawable = icon.getAndroidDrawableWithSketchingContext(sketchingContext);
                textView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View changedView, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        final int iconHeight = (int) Math.round((bottom - top) * sizeRatioOfIconToViewHeight);
                        if (iconHeight <= 0 || iconHeight == iconDrawable.getBounds().height()) {
                            return;
                        }
                        boolean drawableHasProportions = iconDrawable.getIntrinsicWidth() > 0 && iconDrawable.getIntrinsicHeight() > 0;
                        final int iconWidth = drawableHasProportions ?
                                Math.round((float) iconHeight * iconDrawable.getIntrinsicWidth() / iconDrawable.getIntrinsicHeight()) :
                                iconHeight;
                        // Changing the compound drawables asks for a new layout, which is not
                        // allowed from within this layout pass, so it is posted.
                        textView.post(new Runnable() {
                            @Override
                            public void run() {
                                iconDrawable.setBounds(0, 0, iconWidth, iconHeight);
                                textView.setCompoundDrawablePadding(iconWidth / 2);
                                textView.setCompoundDrawables(iconDrawable, null, null, null);
                            }
                        });
                    }
                });
            }
        });
    }


    //
    // Private
    private void _setTextAlignment(final TextAlignment alignment) {
        performSketchingAction(new UISketchingAction() {
            @Override
            public void doActionOnAndroidViewRepresentationWithSketchingContext(View view, UISketchingContext sketchingContext) {
                ((TextView) view).setGravity(alignment._androidGravity);
            }
        });
    }

    @Override
    public View _createBaseAndroidViewRepresentationOfSketchWithSketchingContext(UISketchingContext context) {
        return new TextView(context.getAndroidContext());
    }

    /**
     * A TextView measures its own text, so layout may size this sketch from its content.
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
