/*
 * Lays out child sketches at computed absolute positions inside a FrameLayout, and recomputes
 * every child's margins and size whenever the frame's size changes. Adding a child draws its view,
 * records a layout task that turns the child's RelativePosition into an AbsolutePosition for a
 * given parent width and height, runs that task once with the last known size, and adds the view
 * to the frame. A layout-change listener on the frame compares the new size with the last known
 * one and, on a change, posts all recorded tasks to the main looper with the new size. The size
 * fields and the task list are the state that adding and resizing share.
 */
package au.com.quadanex.android.weather.frameworks.uisketcher.sketches.layout;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import au.com.quadanex.android.weather.frameworks.uisketcher.UISketch;
import au.com.quadanex.android.weather.frameworks.uisketcher.UISketchingAction;
import au.com.quadanex.android.weather.frameworks.uisketcher.UISketchingContext;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.MultithreadingSafeObjectContainer;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.AbsolutePosition;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.RelativePosition;

import java.util.ArrayList;

public class AggregatedSketch extends UISketch {
    /**
     * One task per added child, kept so that each later size change can reposition every child;
     * entries are only ever added and run through the container's accessor.
     */
    private final MultithreadingSafeObjectContainer<ArrayList<LayoutTask>> _threadsafeLayoutTasksToPerformWhenAndroidViewRepresentingAggregatedSketchChangesSize =
        MultithreadingSafeObjectContainer.containerSafelyContainingObject(new ArrayList<LayoutTask>());
    /**
     * Both sizes start at 0, so a first layout that reports 0x0 counts as no change and runs no
     * tasks; a first report of 1080x600 differs and runs them.
     */
    private int _lastKnownWidthOfAndroidViewRepresentingAggregatedSketch = 0;
    private int _lastKnownHeightOfAndroidViewRepresentingAggregatedSketch = 0;

    private AggregatedSketch() {}

    public static AggregatedSketch newAggregatedSketch() {
        return new AggregatedSketch();
    }

    /**
     * Records the child, then defers the view work to a sketching action that receives the frame
     * view and the sketching context the child is drawn with.
     */
    public void addSketchWithRelativePosition(final UISketch sketchToAdd, final RelativePosition relativePositionForSketch) {
        _addChildSketch(sketchToAdd);

        performSketchingAction(new UISketchingAction() {
            @Override
            public void doActionOnAndroidViewRepresentationWithSketchingContext(View androidViewRepresentationOfSketch, UISketchingContext sketchingContext) {
                View androidViewRepresentationToAddToAggregatedSketch =
                    sketchToAdd.drawTangibleAndroidViewRepresentationOfSketchWithSketchingContext(sketchingContext);
                // The layout task casts the child's params to FrameLayout.LayoutParams, so this
                // line must come before the task's first run; the 0x0 size holds only until that
                // run sets real values.
                androidViewRepresentationToAddToAggregatedSketch.setLayoutParams(new FrameLayout.LayoutParams(0, 0));

                // The task captures this child's view, position and context, so rerunning it with
                // a different parent size repositions just this child.
                LayoutTask layoutTaskToLayoutAndroidRepresentationOfSketchToAddToAggregatedSketch =
                    _layoutTaskToLayoutAndroidViewWithRelativePositionAndSketchingContext(androidViewRepresentationToAddToAggregatedSketch, relativePositionForSketch, sketchingContext);
                _addLayoutTaskToBePerformedWhenAndroidViewRepresentingAggregatedSketchChangesSize(layoutTaskToLayoutAndroidRepresentationOfSketchToAddToAggregatedSketch);
                // Runs at once with the last known size, so a child added after the frame has been
                // laid out is placed without waiting for another size change; before any layout
                // this computes with 0 and 0.
                layoutTaskToLayoutAndroidRepresentationOfSketchToAddToAggregatedSketch.doLayoutTaskWithWidthAndHeightOfParent(
                    _lastKnownWidthOfAndroidViewRepresentingAggregatedSketch,
                    _lastKnownHeightOfAndroidViewRepresentingAggregatedSketch);

                ((FrameLayout) androidViewRepresentationOfSketch).addView(androidViewRepresentationToAddToAggregatedSketch);
            }
        });
    }

    private void _addLayoutTaskToBePerformedWhenAndroidViewRepresentingAggregatedSketchChangesSize(final LayoutTask givenLayoutTask) {
        this._threadsafeLayoutTasksToPerformWhenAndroidViewRepresentingAggregatedSketchChangesSize.accessObjectWithAccessor(
            new MultithreadingSafeObjectContainer.ObjectAccessor<ArrayList<LayoutTask>>() {
                @Override public void accessObject(ArrayList<LayoutTask> containedArrayList) {
                    containedArrayList.add(givenLayoutTask);
                }
            }
        );
    }

    /**
     * Builds a task that reuses the view's existing FrameLayout params object and overwrites its
     * margins, width and height from the absolute position computed for the given parent size.
     */
    private LayoutTask _layoutTaskToLayoutAndroidViewWithRelativePositionAndSketchingContext(final View androidViewToLayout, final RelativePosition relativePosition, final UISketchingContext sketchingContext) {
        return new LayoutTask() {
            @Override
            public void doLayoutTaskWithWidthAndHeightOfParent(int widthOfParent, int heightOfParent) {
                FrameLayout.LayoutParams androidViewLayoutParams =
                    (FrameLayout.LayoutParams) androidViewToLayout.getLayoutParams();
                AbsolutePosition absolutePosition =
                    relativePosition.calculateAbsolutePositionWithSketchingContextAndParentWidthAndHeight(sketchingContext, widthOfParent, heightOfParent);

                androidViewLayoutParams.leftMargin = absolutePosition.absoluteLeftMargin;
                androidViewLayoutParams.topMargin = absolutePosition.absoluteTopMargin;
                androidViewLayoutParams.width = absolutePosition.absoluteWidth;
                androidViewLayoutParams.height = absolutePosition.absoluteHeight;

                // Setting the params again and requesting layout makes the frame measure and place
                // the child with the new values.
                androidViewToLayout.setLayoutParams(androidViewLayoutParams);
                androidViewToLayout.requestLayout();
            }
        };
    }

    @Override public View _createBaseAndroidViewRepresentationOfSketchWithSketchingContext(final UISketchingContext sketchingContext) {
        FrameLayout aggregatedSketch = new FrameLayout(sketchingContext.getAndroidContext());

        // right minus left and bottom minus top give the frame's new size, for example left 0 and
        // right 1080 give a width of 1080.
        aggregatedSketch.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                _sizeOfAndroidViewRepresentingAggregatedSketchChangedWithNewWidthAndHeight(
                    sketchingContext.getAndroidContext(), right - left, bottom - top);
            }
        });

        return aggregatedSketch;
    }

    private void _sizeOfAndroidViewRepresentingAggregatedSketchChangedWithNewWidthAndHeight(Context android, int newWidth, int newHeight) {
        // A change in either dimension counts; a layout that repeats the same width and height
        // does nothing.
        boolean androidViewRepresentingAggregatedSketchHasChangedSizeSinceLastKnownWidthAndHeight =
            _lastKnownHeightOfAndroidViewRepresentingAggregatedSketch != newHeight || _lastKnownWidthOfAndroidViewRepresentingAggregatedSketch != newWidth;

        if (androidViewRepresentingAggregatedSketchHasChangedSizeSinceLastKnownWidthAndHeight) {
            // The stored size is updated before the tasks are posted, so a child added in between
            // is placed with the new size, while the posted tasks use the width and height
            // captured here.
            _lastKnownHeightOfAndroidViewRepresentingAggregatedSketch = newHeight;
            _lastKnownWidthOfAndroidViewRepresentingAggregatedSketch = newWidth;

            _performLayoutTasksWithNewWidthAndHeight(android, newWidth, newHeight);
        }
    }

    /**
     * Creates a Handler on the main looper per size change, so the tasks run on the main thread
     * after the current layout callback has returned, and their params changes and requestLayout
     * calls happen outside that layout pass.
     */
    private void _performLayoutTasksWithNewWidthAndHeight(Context android, final int newWidth, final int newHeight) {
        // NB: the layout tasks are posted to the main looper rather than run directly from the layout change callback
        new Handler(android.getMainLooper()).post(new Runnable() {
            public void run() {
                _threadsafeLayoutTasksToPerformWhenAndroidViewRepresentingAggregatedSketchChangesSize.accessObjectWithAccessor(
                    new MultithreadingSafeObjectContainer.ObjectAccessor<ArrayList<LayoutTask>>() {
                        @Override
                        public void accessObject(ArrayList<LayoutTask> containedArrayList) {
                            for (LayoutTask layoutTask : containedArrayList) {
                                layoutTask.doLayoutTaskWithWidthAndHeightOfParent(newWidth, newHeight);
                            }
                        }
                    }
                );
            }
        });
    }

    /**
     * Neither dimension is inherent, so a containing sketch has to give the frame its size, as
     * VariableSketch does by choosing MATCH_PARENT for such a sketch.
     */
    @Override public boolean _hasInherentHeight() { return false; }

    @Override public boolean _hasInherentWidth() { return false; }

    /**
     * One unit of deferred layout work for a single child, parameterised by the parent's current
     * width and height.
     */
    private interface LayoutTask {
        public void doLayoutTaskWithWidthAndHeightOfParent(int widthOfParent, int heightOfParent);
    }
}
