/*
 * Holds four edge widths, each in a LockableFilledField that shares this object's single Lock, so
 * locking it freezes every edge at once. Setters, append methods, clear and init all write through
 * those fields and return this; while locked the writes are silently dropped. The width and height
 * sums feed isSet.
 */
package net.melnevio.base.syntax.geometry;

import net.melnevio.base.syntax.field.LockableFilledField;
import net.melnevio.base.syntax.lock.Lock;
import net.melnevio.base.syntax.lock.LockableItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Perimeter implements LockableItem {

    /**
     * Created per instance, so a copy made by the Perimeter(Perimeter) constructor gets its own
     * lock rather than the source's.
     */
    @NotNull private final Lock lock = new Lock();
    @NotNull private final LockableFilledField<Float> top = new LockableFilledField<>(lock, 0.0f);
    @NotNull private final LockableFilledField<Float> bottom = new LockableFilledField<>(lock, 0.0f);
    @NotNull private final LockableFilledField<Float> left = new LockableFilledField<>(lock, 0.0f);
    @NotNull private final LockableFilledField<Float> right = new LockableFilledField<>(lock, 0.0f);

    public Perimeter() {

    }

    /**
     * Arguments run bottom, left, top, right, which differs from the order of the fields.
     */
    public Perimeter(float bottom, float left, float top, float right) {
        this.setBottom(bottom).setLeft(left).setTop(top).setRight(right);
    }

    public Perimeter(@NotNull Perimeter perimeter) {
        init(perimeter);
    }

    @NotNull
    public Perimeter clear() {
        return this.setLeft(0).setRight(0).setTop(0).setBottom(0);
    }

    /**
     * Adds to the current value; e.g. bottom 2 and value 3 give 5. The read-then-set pair leaves
     * the value unchanged while locked.
     */
    @NotNull
    public Perimeter appendBottom(float value) {
        return this.setBottom(this.getBottom() + value);
    }

    @NotNull
    public Perimeter setBottom(float value) {
        this.bottom.set(value);
        return this;
    }

    public float getBottom() {
        return this.bottom.get();
    }

    @NotNull
    public Perimeter appendLeft(float value) {
        return this.setLeft(this.getLeft() + value);
    }

    @NotNull
    public Perimeter setLeft(float value) {
        this.left.set(value);
        return this;
    }

    public float getLeft() {
        return this.left.get();
    }

    @NotNull
    public Perimeter appendTop(float value) {
        return this.setTop(this.getTop() + value);
    }

    @NotNull
    public Perimeter setTop(float value) {
        this.top.set(value);
        return this;
    }

    public float getTop() {
        return this.top.get();
    }

    @NotNull
    public Perimeter appendRight(float value) {
        return this.setRight(this.getRight() + value);
    }

    @NotNull
    public Perimeter setRight(float value) {
        this.right.set(value);
        return this;
    }

    public float getRight() {
        return this.right.get();
    }

    public float getPerimeterWidth() {
        return this.getLeft() + this.getRight();
    }

    public float getPerimeterHeight() {
        return this.getTop() + this.getBottom();
    }

    /**
     * Tests the two sums, not each edge, so left 2 with right −2 and zero top and bottom counts as
     * not set.
     */
    public boolean isSet(){
        return getPerimeterWidth() != 0 || getPerimeterHeight() != 0;
    }

    @NotNull
    @Override
    public Lock getLock() {
        return this.lock;
    }

    @NotNull
    public Perimeter init(@Nullable Perimeter perimeter) {
        if(perimeter == null){
            return this;
        }
        this.setLeft(perimeter.getLeft())
        .setRight(perimeter.getRight())
        .setTop(perimeter.getTop())
        .setBottom(perimeter.getBottom());
        return this;
    }

    @NotNull
    @Override
    public String toString() {
        // Each field prints its value and is then followed by f; e.g. top 1.5 shows as top=1.5f.
        return "Perimeter{" +
                "top=" + top +
                "f; bottom=" + bottom +
                "f; left=" + left +
                "f; right=" + right +
                "f}";
    }
}
