/*
 * Builds a bordered table out of layout sketches. Rows are stacked in a vertical container whose
 * background is the border colour, with blank fixed-height separators between them. Row padding
 * and half-border cell padding leave gaps over that background. Each TableRow places its cells
 * side by side at horizontal ratios taken from their width weightings. A row may instead borrow
 * the column positions of another row, and the width left to its right is then filled with a
 * coloured block. The whole layout is built once in the constructor and passed to the superclass,
 * and getTableHeight repeats the separator rules to predict the height.
 */
package au.com.quadanex.android.weather.frameworks.uisketcher.sketches;

import au.com.quadanex.android.weather.frameworks.uisketcher.UISketch;
import au.com.quadanex.android.weather.frameworks.uisketcher.UISketchOfSketch;
import au.com.quadanex.android.weather.frameworks.uisketcher.UISketchingContext;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.Maybe;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.AbsolutePosition;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.AlignmentPosition;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.Colour;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.DiscreteMetric;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.EdgePadding;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.RelativePosition;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.ResizeRule;
import au.com.quadanex.android.weather.frameworks.uisketcher.sketches.layout.AggregatedSketch;
import au.com.quadanex.android.weather.frameworks.uisketcher.sketches.layout.PaddedSizedAndPositionedSketch;
import au.com.quadanex.android.weather.frameworks.uisketcher.sketches.layout.VerticallyExpandingSketch;

import java.util.List;

public class TableSketch extends UISketchOfSketch {

    //
    // Data
    private final List<TableRow> _tableRows;
    /**
     * Kept with _hasBorderAroundEdges so that getTableHeight can apply the same separator rules
     * the builder used.
     */
    private final DiscreteMetric _borderThickness;
    private final boolean _hasBorderAroundEdges;


    //
    // Setup
    public static TableSketch tableSketchWithBorderColourThicknessAndHasBorderAroundEdgesAndAndTableRows(Colour borderColour, DiscreteMetric borderThickness, boolean hasBorderAroundEdges, List<TableRow> tableRows) {
        TableSketch tableSketchToReturn = new TableSketch(borderColour, borderThickness, hasBorderAroundEdges, tableRows);
        return tableSketchToReturn;
    }

    private TableSketch(Colour borderColour, DiscreteMetric borderThickness, boolean hasBorderAroundEdges, List<TableRow> tableRows) {
        // The layout is built from the rows at this point. Row alignment must therefore be set
        // before the factory is called, because a row's alignment is only read while this sketch
        // is built.
        super(_sketchTableWithBorderColourThicknessAndTableRowsAndHasBorderAroundEdges(borderColour, borderThickness, tableRows, hasBorderAroundEdges));
        _tableRows = tableRows;
        _borderThickness = borderThickness;
        _hasBorderAroundEdges = hasBorderAroundEdges;
    }


    //
    // Setup
    private static UISketch _sketchTableWithBorderColourThicknessAndTableRowsAndHasBorderAroundEdges(Colour borderColour, DiscreteMetric borderThickness, List<TableRow> tableRows, boolean hasBorderAroundEdges) {
        VerticallyExpandingSketch tableContainer = VerticallyExpandingSketch.newVerticallyExpandingSketch();
        // With outer borders each row is inset by one border thickness on the left and right to
        // form the side edges. The top and bottom edges come from separators instead.
        EdgePadding rowEdgePadding = hasBorderAroundEdges ?
                EdgePadding.edgePaddingWithDistanceFromLeftTopRightBottom(borderThickness, DiscreteMetric.ZERO, borderThickness, DiscreteMetric.ZERO) :
                EdgePadding.NO_PADDING;
        if (hasBorderAroundEdges) {
            tableContainer.addSketchToNextPositionInLayout(_invisibleHorizontalSeperatorWithHeight(borderThickness));
        }
        for (int indexOfRowWithinTable = 0; indexOfRowWithinTable < tableRows.size(); indexOfRowWithinTable ++) {
            TableRow tableRow = tableRows.get(indexOfRowWithinTable);
            tableContainer.addSketchToNextPositionInLayoutWithEdgePadding(tableRow._sketchTableRowWhereCellsAreSeperatedByBorderThickness(borderThickness), rowEdgePadding);
            boolean rowIsInLastPositions = indexOfRowWithinTable == tableRows.size() - 1;
            // A separator follows every row except the last, and the last also gets one when outer
            // borders are wanted. For example, three rows give four separators in all with edges
            // and two without.
            if (hasBorderAroundEdges || !rowIsInLastPositions) {
                tableContainer.addSketchToNextPositionInLayout(_invisibleHorizontalSeperatorWithHeight(borderThickness));
            }
        }
        // Separators and row padding hold no content of their own, so this colour is what fills
        // them and forms the border lines.
        tableContainer.setBackgroundColour(borderColour);
        return tableContainer;
    }

    /**
     * Spans the full parent width at a fixed height around a blank sketch, so only the space it
     * takes up matters.
     */
    private static UISketch _invisibleHorizontalSeperatorWithHeight(DiscreteMetric height) {
        return PaddedSizedAndPositionedSketch.newSketchByAddingEdgePaddingAndResizeRuleAndAlignmentPositionToSketch(
                EdgePadding.NO_PADDING,
                ResizeRule.expandWidthIntoParentAndChangeHeightTo(height),
                AlignmentPosition.CENTER,
                UISketch.blankSketch()
        );
    }


    //
    // Interface
    public DiscreteMetric getTableHeight() {
        // Follows the builder's separator rules. For example, three 40-unit rows with a border of
        // 2 give 2 + 3 × (40 + 2) = 128 with edges, and 40+2+40+2+40 = 124 without. With no rows
        // the result is the border thickness, or zero.
        DiscreteMetric totalTableHeight = _hasBorderAroundEdges ? _borderThickness : DiscreteMetric.ZERO;
        for (int indexOfRowWithinTable = 0; indexOfRowWithinTable < _tableRows.size(); indexOfRowWithinTable ++) {
            TableRow currentRow = _tableRows.get(indexOfRowWithinTable);
            totalTableHeight = totalTableHeight.addingTo(currentRow._getRowHeight());
            boolean rowIsInLastPositions = indexOfRowWithinTable == _tableRows.size() - 1;
            if (!rowIsInLastPositions || _hasBorderAroundEdges) {
                totalTableHeight = totalTableHeight.addingTo(_borderThickness);
            }
        }
        return totalTableHeight;
    }


    //
    // Subclasses
    public static class TableRow {

        //
        // Data
        private final List<TableCell> _cellsInRow;
        private final DiscreteMetric _rowHeight;
        private final Colour _colourOfEmptySpaceInTable;
        /**
         * Set only by leftAlignBasedOnCellWeightingsWithCellsInAnotherTableRow. When present, this
         * row's cells take their horizontal positions and padding from that row, and the leftover
         * width gets an empty-space block.
         */
        private Maybe<TableRow> _maybeRowThatCellsInThisRowShouldAlignWith = Maybe.asNothing();
        /**
         * Computed once in the constructor, and every cell position is a ratio over this total.
         */
        private final float _accumulatedCellWidthWeightings;


        //
        // Setup
        public static TableRow rowWithRowHeightAndCellsInRowAndColourOfEmptySpaceInTable(DiscreteMetric height, List<TableCell> cellsInRow, Colour colourOfEmptySpaceInTable) {
            return new TableRow(height, cellsInRow, colourOfEmptySpaceInTable);
        }

        private TableRow(DiscreteMetric height, List<TableCell> cellsInRow, Colour colourOfEmptySpaceInTable) {
            _cellsInRow = cellsInRow;
            _rowHeight = height;
            _colourOfEmptySpaceInTable = colourOfEmptySpaceInTable;
            _accumulatedCellWidthWeightings = _calculateAccumulatedCellWidthWeightings(cellsInRow);
            // Each cell records its index in this row, and the positioning and padding code
            // compare these indexes rather than searching the list.
            _assignIndexesToCellsInThisRow();
        }

        private void _assignIndexesToCellsInThisRow() {
            for (int index = 0; index < _cellsInRow.size(); index ++) {
                TableCell cell = _cellsInRow.get(index);
                cell._indexWithinTableRowParent = index;
            }
        }

        private static float _calculateAccumulatedCellWidthWeightings(List<TableCell> cells) {
            float accumulatedCellWidthWeightings = 0.0f;
            for (TableCell cell : cells) {
                accumulatedCellWidthWeightings += cell.getCellWidthWeighting();
            }
            return accumulatedCellWidthWeightings;
        }


        //
        // Interface that is called utilised by Table
        private UISketch _sketchTableRowWhereCellsAreSeperatedByBorderThickness(DiscreteMetric borderThickness) {
            // Cells and the optional empty-space block go into one container with relative
            // positions. The container is then fixed to the row's height across the full width.
            AggregatedSketch rowContainerSketch = AggregatedSketch.newAggregatedSketch();
            for (TableCell cell : _cellsInRow) {
                _putCellWithinAggregatedSketchRepresentingTableRowSeperatedByBorderThickness(cell, rowContainerSketch, borderThickness);
            }
            _putExtraEmptyTableSpaceViewInAggregatedSketchRepresentingTableRowSeperatedByBorderThickness(rowContainerSketch, borderThickness);

            UISketch sketchToReturn = PaddedSizedAndPositionedSketch.newSketchByAddingEdgePaddingAndResizeRuleAndAlignmentPositionToSketch(
                    EdgePadding.NO_PADDING,
                    ResizeRule.expandWidthIntoParentAndChangeHeightTo(_rowHeight),
                    AlignmentPosition.CENTER,
                    rowContainerSketch
            );
            return sketchToReturn;
        }

        private void _putExtraEmptyTableSpaceViewInAggregatedSketchRepresentingTableRowSeperatedByBorderThickness(final AggregatedSketch rowContainerSketch, DiscreteMetric borderThickness) {
            Maybe<RelativePosition> maybeRelativePositionForEmptyTableSpace = _maybePositionForEmptyTableSpaceWithBorderThickness(borderThickness);
            if (maybeRelativePositionForEmptyTableSpace.isNotNothing()) {
                UISketch emptyViewSpaceSketch = UISketch.blankSketch();
                emptyViewSpaceSketch.setBackgroundColour(_colourOfEmptySpaceInTable);
                PaddedSizedAndPositionedSketch paddingWrapper = PaddedSizedAndPositionedSketch.newSketchByAddingEdgePaddingAndResizeRuleAndAlignmentPositionToSketch(
                        EdgePadding.NO_PADDING,
                        ResizeRule.expandWidthAndHeightIntoParent(),
                        AlignmentPosition.CENTER,
                        emptyViewSpaceSketch
                );
                rowContainerSketch.addSketchWithRelativePosition(paddingWrapper, maybeRelativePositionForEmptyTableSpace.object());
            }
        }

        private Maybe<RelativePosition> _maybePositionForEmptyTableSpaceWithBorderThickness(final DiscreteMetric borderThickness) {
            // No block is added when the total weighting is not positive (zero, negative or NaN)
            // or when there is no row to align with. A positive total also means there is at least
            // one cell, so the last-cell lookup cannot hit an empty list.
            if (!(_accumulatedCellWidthWeightings > 0.0f) ||
                !_maybeRowThatCellsInThisRowShouldAlignWith.isNotNothing()) {
                return Maybe.asNothing();
            }

            TableCell lastCellInThisRow = _cellsInRow.get(_cellsInRow.size() - 1);  // Last cell
            // The last cell's span is worked out from the aligned row's weightings, using this
            // cell's index and its own weighting.
            final RelativePosition relativePositionOfLastCellInRow = _maybeRowThatCellsInThisRowShouldAlignWith.object()._relativePositionOfCellWithinTableRow(lastCellInThisRow);

            RelativePosition.AbsolutePositionForParentSize absolutePositionSize = new RelativePosition.AbsolutePositionForParentSize() {
                @Override
                public AbsolutePosition createAbsolutePositionWithSketchingContextAndParentWidthAndHeight(UISketchingContext sketchingContext, int parentAbsoluteWidth, int parentAbsoluteHeight) {
                    AbsolutePosition absolutePositionOfLastCell = relativePositionOfLastCellInRow.calculateAbsolutePositionWithSketchingContextAndParentWidthAndHeight(
                            sketchingContext,
                            parentAbsoluteWidth,
                            parentAbsoluteHeight
                    );
                    // Half the border in pixels, the same share each inner cell edge gives up as
                    // padding.
                    float borderThicknessInPixelsWithSketchingContext = borderThickness.getMetricInPixelsWithSketchingContext(sketchingContext) / 2.0f;
                    // For example, a last cell at left 100 and width 200 in a 400-wide row with a
                    // 4-pixel border gives a block at left 302, 98 wide. The min keeps the left
                    // edge inside the row, so the width never goes negative.
                    int newLeftMarginPosition = Math.min((int) (absolutePositionOfLastCell.absoluteLeftMargin + absolutePositionOfLastCell.absoluteWidth + borderThicknessInPixelsWithSketchingContext), parentAbsoluteWidth);
                    AbsolutePosition absolutePositionWithSketchingContext = AbsolutePosition.withAbsoluteLeftMarginTopMarginWidthHeight(
                            newLeftMarginPosition,
                            0,
                            parentAbsoluteWidth - newLeftMarginPosition,
                            parentAbsoluteHeight
                    );
                    return absolutePositionWithSketchingContext;
                }
            };

            Maybe<RelativePosition> relativePositionToReturn = Maybe.asObject(RelativePosition.positionWithAbsolutePositionForParentSize(absolutePositionSize));
            return relativePositionToReturn;
        }

        private void _putCellWithinAggregatedSketchRepresentingTableRowSeperatedByBorderThickness(TableCell cell, AggregatedSketch rowContainerSketch, DiscreteMetric borderThickness) {
            // An aligned row passes each cell to the other row, which places it by its own
            // weightings and cell count together with this cell's index and weighting. That row
            // may itself pass the cell on to another row.
            if (_maybeRowThatCellsInThisRowShouldAlignWith.isNotNothing()) {
                TableRow rowToAlignCellWidthsWith = _maybeRowThatCellsInThisRowShouldAlignWith.object();
                rowToAlignCellWidthsWith._putCellWithinAggregatedSketchRepresentingTableRowSeperatedByBorderThickness(cell, rowContainerSketch, borderThickness);
            } else if (_accumulatedCellWidthWeightings > 0.0f) {
                EdgePadding cellEdgePadding = _edgePaddingToGiveBorderWithThicknessToCellWithinTableRow(borderThickness, cell);
                PaddedSizedAndPositionedSketch paddedSizedAndPositionedSketchRepresentingCell = PaddedSizedAndPositionedSketch.newSketchByAddingEdgePaddingAndResizeRuleAndAlignmentPositionToSketch(
                        cellEdgePadding,
                        ResizeRule.expandWidthAndHeightIntoParent(),
                        AlignmentPosition.withVerticalAndHorizontalAlignment(AlignmentPosition.VerticalAlignment.TOP, AlignmentPosition.HorizontalAlignment.LEFT),
                        cell.getSketchOfCellContents()
                );
                rowContainerSketch.addSketchWithRelativePosition(paddedSizedAndPositionedSketchRepresentingCell, _relativePositionOfCellWithinTableRow(cell));
            }
        }

        private RelativePosition _relativePositionOfCellWithinTableRow(TableCell cell) {
            float accumulatedCellWidthWeightingsUpToRelevantCell = _calculateAccumulatedCellWidthWeightingUpToGivenCell(cell);
            // Start and end are ratios of the total weighting, so with weightings 1, 2, 1 the
            // middle cell spans 1/4 to 3/4 of the width. When a cell comes from an aligned row,
            // the start sums this row's weightings before the cell's index, while the end adds the
            // cell's own weighting.
            float xStartAsRatio = accumulatedCellWidthWeightingsUpToRelevantCell / _accumulatedCellWidthWeightings;
            float xEndAsRatio = (accumulatedCellWidthWeightingsUpToRelevantCell + cell.getCellWidthWeighting()) / _accumulatedCellWidthWeightings;
            RelativePosition relativePosition = RelativePosition.positionWithLeftTopRightBottomBoundariesAsRatioOfParentSize(
                    xStartAsRatio,
                    0.0f,
                    xEndAsRatio,
                    1.0f
            );
            return relativePosition;
        }

        private EdgePadding _edgePaddingToGiveBorderWithThicknessToCellWithinTableRow(DiscreteMetric borderThickness, TableCell cellWithinTableRow) {
            // Inner edges get half a border each and outer ends none, so neighbouring cells are
            // one full border apart. With a border of 4 and three cells the paddings are right 2,
            // left and right 2, and left 2. When a cell comes from another row, right-most is
            // judged by this row's cell count.
            DiscreteMetric halfBorderThickness = borderThickness.multiplyingByRatio(0.5f);
            boolean cellIsLeftMostCellInRow = cellWithinTableRow._indexWithinTableRowParent == 0;
            boolean cellIsRightMostCellInRow = cellWithinTableRow._indexWithinTableRowParent == _cellsInRow.size() - 1;
            EdgePadding cellPadding = EdgePadding.edgePaddingWithDistanceFromLeftTopRightBottom(
                    cellIsLeftMostCellInRow ? DiscreteMetric.ZERO : halfBorderThickness,
                    DiscreteMetric.ZERO,
                    cellIsRightMostCellInRow ? DiscreteMetric.ZERO : halfBorderThickness,
                    DiscreteMetric.ZERO
            );
            return cellPadding;
        }

        private float _calculateAccumulatedCellWidthWeightingUpToGivenCell(TableCell cell) {
            float accumulatedCellWidthWeightings = 0.0f;
            int locationOfFinalCellInRow = 0;
            // Sums this row's weightings before the given cell's index. With weightings 1, 2, 1
            // and index 2 the sum is 3, and an index past the end sums the whole row.
            for (TableCell cellWithinRow : _cellsInRow) {
                if (cell._indexWithinTableRowParent == locationOfFinalCellInRow) {
                    break;
                }
                accumulatedCellWidthWeightings += cellWithinRow.getCellWidthWeighting();
                locationOfFinalCellInRow ++;
            }
            return accumulatedCellWidthWeightings;
        }


        //
        // Interface
        public void leftAlignBasedOnCellWeightingsWithCellsInAnotherTableRow(TableRow rowWithEmptyTableSpace) {
            // This must be called before the table is constructed, since it only affects a row
            // while the table sketch is being built.
            _maybeRowThatCellsInThisRowShouldAlignWith = Maybe.asObject(rowWithEmptyTableSpace);
        }


        //
        // Private
        private DiscreteMetric _getRowHeight() {
            return _rowHeight;
        }

    }

    public static class TableCell {

        //
        // Data
        private int _indexWithinTableRowParent;
        private final UISketch _cellContentSketch;
        /**
         * Only its ratio to the row's total matters, so weightings 1, 2, 1 and 2, 4, 2 give the
         * same layout.
         */
        private final float _cellWidthWeighting;


        //
        // Setup
        public static TableCell cellWithCellWidthWeightingAndSketchOfCellContent(float cellWidthWeighting, UISketch cellContent) {
            return new TableCell(cellWidthWeighting, cellContent);
        }

        private TableCell(float cellWidthWeighting, UISketch cellContent) {
            _cellContentSketch = cellContent;
            _cellWidthWeighting = cellWidthWeighting;
        }


        //
        // Interface that can be utilised by TableRow
        public float getCellWidthWeighting() {
            return _cellWidthWeighting;
        }

        public UISketch getSketchOfCellContents() {
            return _cellContentSketch;
        }

    }

}
