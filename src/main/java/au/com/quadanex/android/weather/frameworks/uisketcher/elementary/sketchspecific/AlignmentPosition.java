/*
 * Immutable pairing of a vertical and a horizontal alignment, each taken from three values, giving
 * nine possible positions.
 */
package au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific;

public class AlignmentPosition {

	public enum HorizontalAlignment {
		LEFT,
		CENTER,
		RIGHT	
	}
	
	public enum VerticalAlignment {
		TOP,
		CENTER,
		BOTTOM
	}
	

	/**
	 * Shared instance centred both ways; the two CENTER constants belong to different enum types.
	 */
	public static final AlignmentPosition CENTER = AlignmentPosition.withVerticalAndHorizontalAlignment(VerticalAlignment.CENTER, HorizontalAlignment.CENTER);
	
	public final HorizontalAlignment horizontalAlignment;
	public final VerticalAlignment verticalAlignment;
	
	/**
	 * Vertical comes first in both this constructor and the factory, although the horizontal field
	 * is declared first; swapped arguments fail to compile only because the two enum types differ.
	 */
	public AlignmentPosition(VerticalAlignment verticalAlignment,
			                 HorizontalAlignment horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
		this.verticalAlignment = verticalAlignment;
	}
	
	public static AlignmentPosition withVerticalAndHorizontalAlignment(VerticalAlignment verticalAlignment,
													                   HorizontalAlignment horizontalAlignment) {
		return new AlignmentPosition(verticalAlignment, horizontalAlignment);
	}
}
