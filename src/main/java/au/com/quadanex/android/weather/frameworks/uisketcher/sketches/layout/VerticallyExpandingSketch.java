/*
 * Stacks child sketches top to bottom in a vertical LinearLayout, each as wide as the column. A
 * child's height either comes from its own content or, when a HeightDetermination is supplied, is
 * set explicitly from the column's width. For each explicit child, a HeightUpdateAction is run
 * once when the child is added and is kept in a shared list; a layout-change listener reruns every
 * kept action whenever the column's width differs from the last known width. Removing all clears
 * that list, the child records and the views.
 */
package au.com.quadanex.android.weather.frameworks.uisketcher.sketches.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import au.com.quadanex.android.weather.frameworks.uisketcher.UISketch;
import au.com.quadanex.android.weather.frameworks.uisketcher.UISketchingAction;
import au.com.quadanex.android.weather.frameworks.uisketcher.UISketchingContext;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.MultithreadingSafeObjectContainer;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.EdgePadding;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.InvalidConstructionException;

import java.util.ArrayList;

public class VerticallyExpandingSketch extends UISketch {
    /**
     * Only children added with a HeightDetermination have an entry here; content-sized children
     * need none.
     */
    private MultithreadingSafeObjectContainer<ArrayList<HeightUpdateAction>> _threadsafeHeightUpdateActionsBasedOnInternalLinearLayout =
        MultithreadingSafeObjectContainer.containerSafelyContainingObject(new ArrayList<HeightUpdateAction>());
    /**
     * Starts at 0, so the first layout with a positive width reruns all actions.
     */
    private int _lastKnownWidthOfAndroidViewRepresentingVerticallyExpandingSketch = 0;


    private VerticallyExpandingSketch() {}

    public static VerticallyExpandingSketch newVerticallyExpandingSketch() {
        return new VerticallyExpandingSketch();
    }

    public void addSketchToNextPositionInLayout(UISketch sketchToAdd) {
        addSketchToNextPositionInLayoutWithEdgePadding(sketchToAdd, EdgePadding.NO_PADDING);
    }

    public void addSketchToNextPositionInLayoutWithEdgePadding(UISketch sketchToAdd, EdgePadding edgePadding) {
        addSketchToNextPositionInLayoutWithEdgePaddingAndExplicitHeightDetermination(sketchToAdd, edgePadding, null);
    }

    /**
     * A null HeightDetermination means the child sizes itself, which is why the two shorter
     * overloads pass null and why a child without an inherent height must supply one.
     */
    public void addSketchToNextPositionInLayoutWithEdgePaddingAndExplicitHeightDetermination(final UISketch sketchToAdd, final EdgePadding givenEdgePadding,
                                                                                             final HeightDetermination heightDetermination) {
        // With neither an inherent height nor an explicit determination, the child's WRAP_CONTENT
        // height would have nothing to go by, so construction fails before any state changes.
        if (!sketchToAdd._hasInherentHeight() && heightDetermination == null) {
            throw new InvalidConstructionException("sketch added to VerticallyExpandingSketch must have an inherent height or an explicit height determination");
        }

        _addChildSketch(sketchToAdd);

        performSketchingAction(new UISketchingAction() {
            @Override public void doActionOnAndroidViewRepresentationWithSketchingContext(View androidViewRepresentation, UISketchingContext sketchingContext) {
                final View androidViewRepresentationOfSketchToAdd =
                    sketchToAdd.drawTangibleAndroidViewRepresentationOfSketchWithSketchingContext(sketchingContext);

                LinearLayout.LayoutParams androidLayoutParametersOfSketchToAdd =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                givenEdgePadding.applyEdgePaddingAsMarginOfAndroidLayoutParamsWithSketchingContext(androidLayoutParametersOfSketchToAdd, sketchingContext);
                // The params must be set before the height action runs, because the action writes
                // its height into getLayoutParams(), which would otherwise return null.
                androidViewRepresentationOfSketchToAdd.setLayoutParams(androidLayoutParametersOfSketchToAdd);

                if (heightDetermination != null) {
                    final HeightUpdateAction explicitUpdateActionForSketchToAddHeight =
                        new HeightUpdateAction(androidViewRepresentationOfSketchToAdd, heightDetermination);
                    // Uses the column's measured width at this moment, which is 0 if the column
                    // has not yet been measured; the listener reruns the action once a real width
                    // is known.
                    explicitUpdateActionForSketchToAddHeight.performHeightUpdateActionWithWidth(androidViewRepresentation.getMeasuredWidth());

                    // The action is kept only after its first run, so later width changes keep
                    // this child's height in step.
                    _threadsafeHeightUpdateActionsBasedOnInternalLinearLayout.accessObjectWithAccessor(new MultithreadingSafeObjectContainer.ObjectAccessor<ArrayList<HeightUpdateAction>>() {
                        @Override public void accessObject(ArrayList<HeightUpdateAction> containedArrayList) {
                            containedArrayList.add(explicitUpdateActionForSketchToAddHeight);
                        }
                    });
                }
                androidViewRepresentationOfSketchToAdd.requestLayout();

                ((LinearLayout) androidViewRepresentation).addView(androidViewRepresentationOfSketchToAdd);
            }
        });
    }

    /**
     * Clears the height actions first so that a width change arriving afterwards cannot resize
     * views that are being removed.
     */
    public void removeAllSketchesFromLayout() {
        _threadsafeHeightUpdateActionsBasedOnInternalLinearLayout.accessObjectWithAccessor(new MultithreadingSafeObjectContainer.ObjectAccessor<ArrayList<HeightUpdateAction>>() {
            @Override public void accessObject(ArrayList<HeightUpdateAction> containedArrayList) {
                containedArrayList.clear();
            }
        });
        _removeAllChildSketches();

        performSketchingAction(new UISketchingAction() {
            @Override public void doActionOnAndroidViewRepresentationWithSketchingContext(View androidViewRepresentation, UISketchingContext sketchingContext) {
                ((LinearLayout) androidViewRepresentation).removeAllViews();
            }
        });
    }

    @Override public View _createBaseAndroidViewRepresentationOfSketchWithSketchingContext(UISketchingContext sketchingContext) {
        LinearLayout verticallyExpandingSketch = new LinearLayout(sketchingContext.getAndroidContext());
        verticallyExpandingSketch.setOrientation(LinearLayout.VERTICAL);

        verticallyExpandingSketch.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                _sizeOfAndroidViewRepresentingVerticallyExpandingSketchChangedWithNewWidthAndHeight(
                        right - left, bottom - top);
            }
        });

        return verticallyExpandingSketch;
    }

    /**
     * Only the width is compared; a change in the column's height alone, such as one caused by a
     * child growing, reruns no action. The actions run directly inside the layout callback, with
     * no posting.
     */
    private void _sizeOfAndroidViewRepresentingVerticallyExpandingSketchChangedWithNewWidthAndHeight(final int newWidth, int height) {
        boolean androidViewRepresentingVerticallyExpandingSketchHasChangedSizeSinceLastKnownWidthAndHeight =
            _lastKnownWidthOfAndroidViewRepresentingVerticallyExpandingSketch != newWidth;
        // For example a change of width from 0 to 720 stores 720 and asks each action for the
        // height that suits a width of 720.
        if (androidViewRepresentingVerticallyExpandingSketchHasChangedSizeSinceLastKnownWidthAndHeight) {
            _lastKnownWidthOfAndroidViewRepresentingVerticallyExpandingSketch = newWidth;

            _threadsafeHeightUpdateActionsBasedOnInternalLinearLayout.accessObjectWithAccessor(new MultithreadingSafeObjectContainer.ObjectAccessor<ArrayList<HeightUpdateAction>>() {
                @Override public void accessObject(ArrayList<HeightUpdateAction> containedArrayList) {
                    for (HeightUpdateAction updateHeightAction : containedArrayList) {
                        updateHeightAction.performHeightUpdateActionWithWidth(newWidth);
                    }
                }
            });
        }
    }

    /**
     * The column's height is the sum of its children's heights, so it is inherent, while its width
     * is taken from the parent.
     */
    @Override public boolean _hasInherentHeight() { return true; }

    @Override public boolean _hasInherentWidth() { return false; }

    /**
     * Maps a width in pixels to the height in pixels the child should have at that width, for
     * example width * 9 / 16 gives 405 for a width of 720.
     */
    public interface HeightDetermination {
        public int getHeightFromWidth(int viewWidth);
    }

    /**
     * Binds one child view to its HeightDetermination and remembers the last height it applied.
     */
    private class HeightUpdateAction {
        private int _previouslyUpdatedHeight;
        private boolean _heightHasBeenUpdated = false;
        private final View _viewToUpdateHeightOf;
        private final HeightDetermination _heightDetermination;

        public HeightUpdateAction(View viewToUpdateHeightOf, HeightDetermination heightDetermination) {
            _viewToUpdateHeightOf = viewToUpdateHeightOf;
            _heightDetermination = heightDetermination;
        }

        /**
         * Computes the height for the given width and writes it into the view's existing layout
         * params object, then requests layout so the column re-measures the child.
         */
        public void performHeightUpdateActionWithWidth(int viewWidth) {
            int newViewHeight = _heightDetermination.getHeightFromWidth(viewWidth);
            boolean heightShouldBeUpdated = !_heightHasBeenUpdated || newViewHeight != _previouslyUpdatedHeight;
            if (heightShouldBeUpdated) {
                _previouslyUpdatedHeight = newViewHeight;
                _viewToUpdateHeightOf.getLayoutParams().height = newViewHeight;
                _viewToUpdateHeightOf.requestLayout();
            }
        }
    }
}
