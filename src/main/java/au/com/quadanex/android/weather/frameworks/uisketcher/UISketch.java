package au.com.quadanex.android.weather.frameworks.uisketcher;

import android.view.View;

import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.Action;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.Colour;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.Image;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A retained description of a view. Every sketching action performed on a sketch is recorded in
 * order: it is applied at once to the Android views already drawn from the sketch, and replayed on
 * every view drawn later, so all views drawn from one sketch end up alike.
 */
public abstract class UISketch {

	/**
	 * The recorded actions, in the order they were performed. They are never removed, so a view
	 * drawn late receives the whole history.
	 */
	private final List<UISketchingAction> _sketchingActionsToReplayOnEveryDrawnAndroidView = new ArrayList<UISketchingAction>();
	/**
	 * Views are held weakly, so a view that Android has let go of is not kept alive by its sketch.
	 */
	private final List<DrawnAndroidViewRepresentation> _drawnAndroidViewRepresentationsOfSketch = new ArrayList<DrawnAndroidViewRepresentation>();
	private final List<UISketch> _childSketches = new ArrayList<UISketch>();

	/**
	 * A plain View with no inherent size; its container decides how large it is.
	 */
	public static UISketch blankSketch() {
		return new UISketch() {
			@Override
			public View _createBaseAndroidViewRepresentationOfSketchWithSketchingContext(UISketchingContext sketchingContext) {
				return new View(sketchingContext.getAndroidContext());
			}

			@Override
			public boolean _hasInherentWidth() {
				return false;
			}

			@Override
			public boolean _hasInherentHeight() {
				return false;
			}
		};
	}

	//
	// Children
	protected void _addChildSketch(UISketch childSketch) {
		synchronized (_childSketches) {
			_childSketches.add(childSketch);
		}
	}

	protected void _removeAllChildSketches() {
		synchronized (_childSketches) {
			_childSketches.clear();
		}
	}

	//
	// Sketching
	/**
	 * Applies the action to every view already drawn from this sketch, then keeps it for the views
	 * drawn later. Both happen under one lock, so a view being drawn at the same time receives the
	 * action exactly once.
	 */
	protected void performSketchingAction(UISketchingAction sketchingAction) {
		List<DrawnAndroidViewRepresentation> drawnAndroidViewRepresentationsToApplyActionTo;
		synchronized (_sketchingActionsToReplayOnEveryDrawnAndroidView) {
			_sketchingActionsToReplayOnEveryDrawnAndroidView.add(sketchingAction);
			drawnAndroidViewRepresentationsToApplyActionTo = _currentlyDrawnAndroidViewRepresentations();
		}
		for (DrawnAndroidViewRepresentation drawnAndroidViewRepresentation : drawnAndroidViewRepresentationsToApplyActionTo) {
			View androidViewRepresentation = drawnAndroidViewRepresentation.androidViewRepresentation.get();
			if (androidViewRepresentation != null) {
				sketchingAction.doActionOnAndroidViewRepresentationWithSketchingContext(androidViewRepresentation, drawnAndroidViewRepresentation.sketchingContext);
			}
		}
	}

	/**
	 * Creates a new base view, then replays every recorded action on it in order. Each call gives a
	 * new view; the sketch itself is not changed.
	 */
	public View drawTangibleAndroidViewRepresentationOfSketchWithSketchingContext(UISketchingContext sketchingContext) {
		View androidViewRepresentation = _createBaseAndroidViewRepresentationOfSketchWithSketchingContext(sketchingContext);
		List<UISketchingAction> sketchingActionsToReplay;
		synchronized (_sketchingActionsToReplayOnEveryDrawnAndroidView) {
			sketchingActionsToReplay = new ArrayList<UISketchingAction>(_sketchingActionsToReplayOnEveryDrawnAndroidView);
			_drawnAndroidViewRepresentationsOfSketch.add(new DrawnAndroidViewRepresentation(androidViewRepresentation, sketchingContext));
		}
		for (UISketchingAction sketchingAction : sketchingActionsToReplay) {
			sketchingAction.doActionOnAndroidViewRepresentationWithSketchingContext(androidViewRepresentation, sketchingContext);
		}
		return androidViewRepresentation;
	}

	public abstract View _createBaseAndroidViewRepresentationOfSketchWithSketchingContext(UISketchingContext sketchingContext);

	public abstract boolean _hasInherentWidth();

	public abstract boolean _hasInherentHeight();

	//
	// Interface
	public void setBackgroundColour(final Colour backgroundColour) {
		performSketchingAction(new UISketchingAction() {
			@Override
			public void doActionOnAndroidViewRepresentationWithSketchingContext(View androidViewRepresentation, UISketchingContext sketchingContext) {
				androidViewRepresentation.setBackgroundColor(backgroundColour.getAndroidColourIntegerWithSketchingContext(sketchingContext));
			}
		});
	}

	public void setBackgroundAsImage(final Image backgroundImage) {
		performSketchingAction(new UISketchingAction() {
			@Override
			public void doActionOnAndroidViewRepresentationWithSketchingContext(View androidViewRepresentation, UISketchingContext sketchingContext) {
				androidViewRepresentation.setBackground(backgroundImage.getAndroidDrawableWithSketchingContext(sketchingContext));
			}
		});
	}

	/**
	 * Makes the view clickable; a tap runs the action.
	 */
	public void setOnTapAction(final Action tapAction) {
		performSketchingAction(new UISketchingAction() {
			@Override
			public void doActionOnAndroidViewRepresentationWithSketchingContext(View androidViewRepresentation, UISketchingContext sketchingContext) {
				androidViewRepresentation.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View tappedView) {
						tapAction.doAction();
					}
				});
			}
		});
	}

	//
	// Private
	/**
	 * Drops the entries whose view has been collected and returns a copy of the rest. Called with
	 * the action lock held.
	 */
	private List<DrawnAndroidViewRepresentation> _currentlyDrawnAndroidViewRepresentations() {
		List<DrawnAndroidViewRepresentation> currentlyDrawnAndroidViewRepresentations = new ArrayList<DrawnAndroidViewRepresentation>();
		List<DrawnAndroidViewRepresentation> collectedAndroidViewRepresentations = new ArrayList<DrawnAndroidViewRepresentation>();
		for (DrawnAndroidViewRepresentation drawnAndroidViewRepresentation : _drawnAndroidViewRepresentationsOfSketch) {
			if (drawnAndroidViewRepresentation.androidViewRepresentation.get() == null) {
				collectedAndroidViewRepresentations.add(drawnAndroidViewRepresentation);
			} else {
				currentlyDrawnAndroidViewRepresentations.add(drawnAndroidViewRepresentation);
			}
		}
		_drawnAndroidViewRepresentationsOfSketch.removeAll(collectedAndroidViewRepresentations);
		return currentlyDrawnAndroidViewRepresentations;
	}

	private static class DrawnAndroidViewRepresentation {
		final WeakReference<View> androidViewRepresentation;
		final UISketchingContext sketchingContext;

		DrawnAndroidViewRepresentation(View androidViewRepresentation, UISketchingContext sketchingContext) {
			this.androidViewRepresentation = new WeakReference<View>(androidViewRepresentation);
			this.sketchingContext = sketchingContext;
		}
	}

}
