package net.melnevio.pdf.streams;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.syntax.operations.operators.PDFGraphicsStateOperator;
import net.melnevio.pdf.syntax.sequences.box.PDFContentBox;

import org.jetbrains.annotations.NotNull;

/**
 * The registry container enables the creator (i.e. the {@linkplain PDFStoryStream story stream}) to register
 * {@linkplain PDFRun floating runs} which are drawn on a top or a bottom layer.<br/>
 * Each {@linkplain PDFRun floating run} is registered at most once per layer.
 *
 * @see PDFRun
 * @see PDFStoryStream
 */
public class PDFDrawingRegistry {

    /**
     * The stream all drawings are written into.
     */
    private final @NotNull PDFStoryStream targetStream;
    /**
     * Insertion order is drawing order, so a later run is painted over an earlier one in the same
     * layer.
     */
    private final @NotNull List<PDFRun<?>> drawingsTopLayer;
    private final @NotNull List<PDFRun<?>> drawingsBottomLayer;

    /**
     * Creates a new {@linkplain PDFDrawingRegistry drawing registry} which does not contain any contents yet.
     *
     * @param targetStream The target stream to which all contents of this registry will be written.
     *
     * @see PDFRun
     */
    public PDFDrawingRegistry(final @NotNull PDFStoryStream targetStream) {
        this.targetStream           = targetStream;
        this.drawingsTopLayer       = new ArrayList<>();
        this.drawingsBottomLayer    = new ArrayList<>();
    }

    /**
     * Adds a {@linkplain PDFRun floating run} which is then written into the top layer. If the drawing already
     * exists, the method does nothing.
     *
     * @param run The drawing that should be added to the top drawings layer.
     *
     * @see PDFRun
     */
    @SuppressWarnings ("unused")
    public void addTopLayerDrawing(final @NotNull PDFRun<?> run) {
        // Duplicates are detected by equals with a linear scan. The same run may still sit in both
        // layers.
        if (this.drawingsTopLayer.contains(run)) {
            return;
        }
        this.drawingsTopLayer.add(run);
    }

    /**
     * Adds a {@linkplain PDFRun floating run} which is then written into the bottom layer. If the drawing already
     * exists, the method does nothing.
     *
     * @param run The drawing that should be added to the bottom drawings layer.
     *
     * @see PDFRun
     */
    public void addBottomLayerDrawing(final @NotNull PDFRun<?> run) {
        if (this.drawingsBottomLayer.contains(run)) {
            return;
        }
        this.drawingsBottomLayer.add(run);
    }

    /**
     * Decides whether the given drawing was found inside this registry or not.<br/>
     *
     * @param run The drawing that should be found.
     *
     * @return <code>true</code> if it was found or <code>false</code> if it could not be found.
     *
     * @see PDFRun
     */
    public boolean contains(final @NotNull PDFRun<?> run) {
        // True if the run is in either layer.
        return this.drawingsTopLayer.contains(run) || this.drawingsBottomLayer.contains(run);
    }

    /**
     * Writes the boxes of the top layer drawings to the target stream, each within its own graphics state.
     *
     * @throws ConverterException If writing to the target stream fails.
     */
    public void writeTopLayer() throws ConverterException {
        // An empty layer writes nothing, not even an empty save/restore pair.
        if (this.drawingsTopLayer.isEmpty()) {
            return;
        }

        //<editor-fold desc="Write">
        this.targetStream.write(PDFGraphicsStateOperator.START);
        for (final PDFRun<?> drawing : this.drawingsTopLayer) {
            final PDFContentBox drawingBox = drawing.getBox();
            // Runs without a box are skipped but stay registered.
            if (drawingBox == null) {
                continue;
            }
            // Each drawing gets its own save/restore, so its state changes do not leak into the
            // next drawing.
            this.targetStream.write(PDFGraphicsStateOperator.START);
            drawingBox.write(this.targetStream);
            this.targetStream.write(PDFGraphicsStateOperator.END);
        }
        this.targetStream.write(PDFGraphicsStateOperator.END);
        //</editor-fold>
    }

    /**
     * Writes the boxes of the bottom layer drawings to the target stream, each within its own graphics state.
     *
     * @throws ConverterException If writing to the target stream fails.
     */
    public void writeBottomLayer() throws ConverterException {
        // An empty layer writes nothing, not even an empty save/restore pair.
        if (this.drawingsBottomLayer.isEmpty()) {
            return;
        }

        //<editor-fold desc="Write">
        this.targetStream.write(PDFGraphicsStateOperator.START);
        for (final PDFRun<?> drawing : this.drawingsBottomLayer) {
            final PDFContentBox drawingBox = drawing.getBox();
            // Runs without a box are skipped but stay registered.
            if (drawingBox == null) {
                continue;
            }
            // Each drawing gets its own save/restore, so its state changes do not leak into the
            // next drawing.
            this.targetStream.write(PDFGraphicsStateOperator.START);
            this.targetStream.write(drawingBox);
            this.targetStream.write(PDFGraphicsStateOperator.END);
        }
        this.targetStream.write(PDFGraphicsStateOperator.END);
        //</editor-fold>
    }
}
