/*
 * Models a directed segment from a position vector to a terminus vector and builds the PlanarShape
 * operations on it. Moves, terminateAt and adaptLength act on the two endpoint vectors. detDelta,
 * the direction from position to terminus, drives rotation, projection, length changes and
 * parallel lines. Several results hand out the endpoint vector objects themselves, so changing
 * such a result can move the line.
 */
package net.melnevio.base.syntax.geometry;

import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PlanarLine implements PlanarShape {

    @NotNull private final PlanarVector position;
    @NotNull private final PlanarVector terminus;

    public PlanarLine() {
        this(new PlanarVector(), new PlanarVector());
    }

    public PlanarLine(@NotNull PlanarLine line) {
        this.position = new PlanarVector(line.getPosition());
        this.terminus = new PlanarVector(line.getTerminus());
    }

    public PlanarLine(@NotNull Point2D position, @NotNull Point2D terminus) {
        this.position = new PlanarVector(position);
        this.terminus = new PlanarVector(terminus);
    }

    /**
     * Keeps the given vectors without copying; reverse builds its result this way, so a reversed
     * line shares both vectors with this one.
     */
    public PlanarLine(@NotNull PlanarVector position, @NotNull PlanarVector terminus) {
        this.position = position;
        this.terminus = terminus;
    }

    @NotNull
    public PlanarVector getPosition() {
        return this.position;
    }

    @NotNull
    public PlanarVector getTerminus() {
        return this.terminus;
    }

    @NotNull
    public PlanarVector detDelta(){
        return this.terminus.detDelta(this.position);

    }

    public float detLength() {
        return this.position.detDistance(this.terminus);
    }

    /**
     * atan2 gives −180 to 180 degrees and negatives are shifted up into 0..360; e.g. delta (0, −1)
     * gives −90 and then 270, and a zero delta gives 0.
     */
    public float detRotation() {
        PlanarVector delta = this.detDelta();
        float deg = (float) Math.toDegrees(Math.atan2(delta.getY(),delta.getX()));
        return deg < 0 ? 360f + deg : deg;
    }

    public boolean isPointOnLine(float positionX, float positionY) {
        return isPointOnLine(new Point2D.Float(positionX, positionY));
    }

    public boolean isPointOnLine(@NotNull PlanarVector vector){
        return isPointOnLine(vector.toPoint());
    }

    /**
     * Measures distance to the segment, not the infinite line, and requires exactly zero, with no
     * tolerance.
     */
    public boolean isPointOnLine(@NotNull Point2D point) {
        return this.toLine2D().ptSegDist(point) == 0;
    }

    @NotNull
    public PlanarLine reverse(){
        return new PlanarLine(this.terminus, this.position);
    }

    @NotNull
    @Override
    public PlanarShape translateToOrigin() {
        PlanarRectangle bBox = detBoundingBox();
        return translate(
                -bBox.getBaseline().getPosition().getX(),
                -bBox.getBaseline().getPosition().getY()
        );
    }

    @NotNull
    @Override
    public PlanarLine translate(float xOffset, float yOffset) {
        this.getPosition().translate(xOffset, yOffset);
        this.getTerminus().translate(xOffset, yOffset);
        return this;
    }

    @NotNull
    @Override
    public PlanarLine translate(@NotNull PlanarVector vector){
        this.getPosition().translate(vector);
        this.getTerminus().translate(vector);
        return this;
    }

    @NotNull
    public PlanarLine translateTo(float xOffset, float yOffset){
        return translateTo(new PlanarVector(xOffset, yOffset));
    }

    @NotNull
    public PlanarLine translateTo(@NotNull PlanarVector position) {
        // The delta must be taken before position moves; e.g. moving position (1,1) to (4,5) gives
        // delta (3,4), so terminus (2,2) goes to (5,6), keeping length and direction.
        PlanarVector delta = position.detDelta(this.position);
        this.position.translateTo(position);
        this.terminus.translate(delta);
        return this;
    }

    @NotNull
    public PlanarLine terminateAt(float xOffset, float yOffset){
        return terminateAt(new PlanarVector(xOffset, yOffset));
    }

    @NotNull
    public PlanarLine terminateAt(@NotNull PlanarVector position) {
        // Only the terminus moves, so length and direction both change.
        this.terminus.translateTo(position);
        return this;
    }

    @NotNull
    public PlanarLine adaptLength(float length) {
        // A zero-length line has no direction, so the terminus is pushed along positive x by
        // length.
        if(this.position.equals(this.terminus)) {
            this.terminus.translate(length, 0);
            return this;
        }

        // The new terminus is position plus the unit direction times length; e.g. position (1,1),
        // terminus (4,5) and length 10 give unit (0.6,0.8) and terminus (7,9).
        PlanarVector delta = this.detDelta();
        this.terminus.translateTo(
                new PlanarVector(delta.getX(), delta.getY())
                        .detUnitVector()
                        .multiply(length)
                        .translate(this.getPosition())
        );
        return this;
    }

    @NotNull
    public PlanarVector projectToLine(float positionX, float positionY) {
        return projectToLine(new PlanarVector(positionX, positionY));
    }

    @NotNull
    public PlanarVector projectToLine(@NotNull Point2D point) {
        return projectToLine(new PlanarVector(point));
    }

    @NotNull
    public PlanarVector projectToLine(@NotNull PlanarVector vector) {
        // Clamps to the segment and returns the line's own endpoint vectors, not copies, for a
        // zero-length line or a point beyond either end.
        if(this.detLength() <= 0f){
            return this.getPosition();
        }
        PlanarVector delta = detDelta();
        PlanarVector positionToPointVector = new PlanarVector(vector)
                .translate(
                        new PlanarVector(this.getPosition())
                                .invert()
                );
        // t is the dot product of the offset with delta over delta's squared length; e.g. line
        // (0,0)–(10,0) and point (3,4) give t = 30/100 = 0.3 and the point (3,0), while (−5,2)
        // gives t = −0.5 and the position.
        float projection = (
                (positionToPointVector.getX() * delta.getX() + positionToPointVector.getY() * delta.getY()) /
                        (delta.getX() * delta.getX() + delta.getY() * delta.getY())
        );
        if(projection < 0f){
            return this.getPosition();
        }else if(projection > 1f){
            return this.getTerminus();
        }else{
            return new PlanarVector(
                    this.getPosition().getX() + (projection * delta.getX()),
                    this.getPosition().getY() + (projection * delta.getY())
            );
        }
    }

    @NotNull
    public List<PlanarVector> projectToLine(@NotNull Path2D path) {
        return projectToLine(new PlanarPath(path));
    }

    @NotNull
    public List<PlanarVector> projectToLine(@NotNull PlanarPath path) {
        List<PlanarVector> lineProjection = new ArrayList<>();
        boolean first = true;
        // Projections equal to one already collected are skipped. Sorting by distance from
        // position then orders the points along the segment from position toward terminus.
        for(PlanarVector vertex : path.toVertices()){
            PlanarVector projection = this.projectToLine(vertex);
            if(!lineProjection.contains(projection)){
                lineProjection.add(projection);
            }
        }
        lineProjection.sort((point1, point2) -> Double.compare(
                this.getPosition().detDistance(point1),
                this.getPosition().detDistance(point2)
        ));
        return lineProjection;
    }

    @NotNull
    public PlanarLine createParallelLine(float distance) {
        if( this.detLength() == 0f ) {
            // Without a direction no perpendicular exists, so the result shares this line's
            // endpoint vectors.
            return new PlanarLine(this.getPosition(), this.getTerminus());
        }
        PlanarVector delta = detDelta();
        // The offset is delta turned a quarter turn as (−dy, dx) and scaled to length distance;
        // e.g. line (0,0)–(10,0) with distance 2 gives offset (0,2) and the line (0,2)–(10,2). A
        // negative distance flips both components to the other side.
        PlanarVector perpendicular = new PlanarVector(
                ((-delta.getY() * distance)/this.detLength()),
                ((delta.getX() * distance)/this.detLength())
        );
        return new PlanarLine(
                new Point2D.Float(
                        this.getPosition().getX() + perpendicular.getX(),
                        this.getPosition().getY() + perpendicular.getY()
                ),
                new Point2D.Float(
                        this.getTerminus().getX() + perpendicular.getX(),
                        this.getTerminus().getY() + perpendicular.getY()
                )
        );
    }

    @NotNull
    public PlanarRectangle createRectangleViaHeight(float height) {
        return new PlanarRectangle(this, height);
    }

    @NotNull
    public Line2D toLine2D() {
        // Builds a new Line2D from the current coordinates on each call, so later moves of this
        // line do not change it.
        return new Line2D.Float(this.getPosition().getX(), this.getPosition().getY(), this.getTerminus().getX(), this.getTerminus().getY());
    }

    @NotNull
    @Override
    public PlanarPath toPath() {
        return new PlanarPath(this);
    }

    @NotNull
    @Override
    public Path2D toPath2D() {
        return new Path2D.Float(this.toLine2D());
    }

    @Override
    public String toString() {
        return "line[" + this.getPosition() + "," + this.getTerminus() + "]";
    }

    @Override
    public boolean equals(Object obj) {
        // Endpoints are compared in order, so a line and its reverse differ unless both endpoints
        // are equal.
        return obj instanceof PlanarLine && this.getPosition().equals(((PlanarLine) obj).getPosition()) && this.getTerminus().equals(((PlanarLine) obj).getTerminus());
    }

    @Override
    public int hashCode() {
        // Order-sensitive like equals, and it follows the mutable endpoints, so a line's hash
        // changes when it moves.
        return 31 * this.getPosition().hashCode() + this.getTerminus().hashCode();
    }
}
