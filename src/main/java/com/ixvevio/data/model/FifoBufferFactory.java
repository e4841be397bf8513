/*
 * Provides fixed-capacity first-in-first-out ring buffers for double, float, long, int, short,
 * byte and Date values, registered in a static table keyed by element class. Each buffer keeps its
 * values in the inherited items array and count, plus a head field holding the slot of the newest
 * value; head -1 means the values sit oldest-first from slot 0. wrapIndex turns a logical position
 * into a physical slot, and getItems(true) rotates the array back to plain order. Once a buffer is
 * full, each append overwrites the oldest value instead of growing, while inserts and sublists
 * throw. Smart subclasses add value search through SciListUtil and report fixed sorted and evenly
 * spaced flags.
 */
package com.ixvevio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.numerics.SearchMode;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Holds only static members: the type table, the shared index helper and the nested buffer
 * classes. Being abstract, it is never instantiated itself.
 */
public abstract class FifoBufferFactory {

    /**
     * Maps an element class to the factory for that type's buffers and is filled once by the
     * static block below. The keys are Class objects, so a lookup must use the boxed class such as
     * Double.class, or Date.class. A HashMap lookup with the primitive double.class finds no
     * entry.
     */
    private static final HashMap<Object, TypedListFactory> factoriesByType = new HashMap<Object, TypedListFactory>();

    static {
        // Each registration pairs a plain buffer with its smart subclass for the same element
        // type. Both take the capacity the buffer's count is clamped to.
        factoriesByType.put(Double.class, new TypedListFactory<Double>() {
            @Override
            public ISciList createList(int capacity) {
                return new DoubleFifoBuffer(capacity);
            }

            @Override
            public ISmartList createSmartList(int capacity) {
                return new SmartDoubleFifoBuffer(capacity);
            }
        });

        factoriesByType.put(Float.class, new TypedListFactory<Float>() {
            @Override
            public ISciList createList(int capacity) {
                return new FloatFifoBuffer(capacity);
            }

            @Override
            public ISmartList createSmartList(int capacity) {
                return new SmartFloatFifoBuffer(capacity);
            }
        });

        factoriesByType.put(Long.class, new TypedListFactory<Long>() {
            @Override
            public ISciList createList(int capacity) {
                return new LongFifoBuffer(capacity);
            }

            @Override
            public ISmartList createSmartList(int capacity) {
                return new SmartLongFifoBuffer(capacity);
            }
        });

        factoriesByType.put(Integer.class, new TypedListFactory<Integer>() {
            @Override
            public ISciList createList(int capacity) {
                return new IntegerFifoBuffer(capacity);
            }

            @Override
            public ISmartList createSmartList(int capacity) {
                return new SmartIntegerFifoBuffer(capacity);
            }
        });

        factoriesByType.put(Short.class, new TypedListFactory<Short>() {
            @Override
            public ISciList createList(int capacity) {
                return new ShortFifoBuffer(capacity);
            }

            @Override
            public ISmartList createSmartList(int capacity) {
                return new SmartShortFifoBuffer(capacity);
            }
        });

        // Byte values get the same pair of plain and smart ring buffers as the wider integer
        // types.
        factoriesByType.put(Byte.class, new TypedListFactory<Byte>() {

            @Override
            public ISciList createList(int capacity) {
                return new ByteFifoBuffer(capacity);
            }

            @Override
            public ISmartList createSmartList(int capacity) {
                return new SmartByteFifoBuffer(capacity);
            }
        });

        // The Date buffers keep their values in long arrays (their getItems returns long[] and
        // their scratch is long[]), so dates are held as numbers rather than as Date objects.
        factoriesByType.put(Date.class, new TypedListFactory<Date>() {
            @Override
            public ISciList createList(int capacity) {
                return new DateFifoBuffer(capacity);
            }

            @Override
            public ISmartList createSmartList(int capacity) {
                return new SmartDateFifoBuffer(capacity);
            }
        });
    }

    /**
     * Maps a logical position (0 = oldest) to a physical slot. An offset of -1 means the buffer is
     * unwrapped, so index is returned unchanged. Otherwise offset is the slot of the newest value,
     * the oldest sits one slot past it, and the sum wraps modulo count. Example: count 4, offset
     * 0, index 0 gives (0+1+0)%4 = 1, and index 3 gives 4%4 = 0, the newest. An offset of count-1
     * gives index%count, the same order as -1.
     */
    static int wrapIndex(int index, final int count, final int offset) {
        return offset == -1 ? index : (offset + 1 + index) % count;
    }

    /**
     * Adds lookup by value to the double ring. Its sorted and evenly spaced answers are constants,
     * not checked against the stored values.
     */
    static class SmartDoubleFifoBuffer extends DoubleFifoBuffer implements ISmartList<Double> {

        public static final Parcelable.Creator<SmartDoubleFifoBuffer> CREATOR = new Parcelable.Creator<SmartDoubleFifoBuffer>() {
            @Override
            public SmartDoubleFifoBuffer createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public SmartDoubleFifoBuffer[] newArray(int size) {
                return new SmartDoubleFifoBuffer[size];
            }
        };

        public SmartDoubleFifoBuffer(int capacity) {
            super(capacity);
        }

        @Override
        public boolean isEvenlySpaced() {
            return true;
        }

        @Override
        public int findIndex(Double obj, SearchMode searchMode) {
            // Searches slots 0 to count-1 of the array returned by getBackingArray, passing the
            // constant evenly spaced flag and the caller's search mode to SciListUtil.
            return SciListUtil.getInstance().findDoubleIndex(getBackingArray(), 0, count, isEvenlySpaced(), obj, searchMode);
        }

        @Override
        public boolean isSorted() {
            return true;
        }
    }

    /**
     * Fixed-capacity ring of doubles built on the inherited items array and count. Each value is
     * written at the slot chosen by nextWriteIndex. Once count reaches capacity, each new value
     * replaces the oldest one and count stays put.
     */
    static class DoubleFifoBuffer extends AbstractDoubleList {

        public static final Parcelable.Creator<DoubleFifoBuffer> CREATOR = new Parcelable.Creator<DoubleFifoBuffer>() {
            @Override
            public DoubleFifoBuffer createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public DoubleFifoBuffer[] newArray(int size) {
                return new DoubleFifoBuffer[size];
            }
        };

        /**
         * Slot of the most recent value, or -1 when the array is in plain oldest-first order.
         * Every logical read or write goes through wrapIndex with this value, and any method that
         * moves data must keep it consistent with that layout.
         */
        private int head = -1;
        /**
         * Upper bound for count. add and addAll clamp count to it with Math.min, and
         * nextWriteIndex wraps modulo it.
         */
        private final int capacity;
        /**
         * Staging space for getItems. It holds only the shorter of the two wrapped segments, at
         * most count/2 values, and count never exceeds capacity, so capacity/2 slots are enough.
         */
        private double[] scratch;

        @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
        public DoubleFifoBuffer(int capacity) {
            super(capacity);
            this.capacity = capacity;
            // Integer division rounds down: capacity 5 gives 2 slots. That still covers the
            // shorter segment of a full 5-slot ring, which splits at worst as 2 and 3.
            this.scratch = createArray(capacity / 2);
        }

        /**
         * Returns the slot for the next value and, once the ring is full or wrapped, moves head to
         * that slot. While head is -1 and there is room, it appends at count and leaves head at
         * -1. Otherwise it steps head forward modulo capacity; in a full ring that lands on the
         * oldest value. A step that lands past count is pulled back to count, for both head and
         * the result. Example: capacity 4, count 4, head -1 gives head 0 and overwrites slot 0.
         */
        private int nextWriteIndex() {
            int newHead = head;

            if (newHead >= 0 || count == capacity) {
                newHead++;
                head = newHead = newHead % capacity;

                if (newHead > count) {
                    newHead = head = count;
                }
            } else {
                newHead = count;
            }

            return newHead;
        }

        @Override
        public double[] getItems(boolean isSublist) {
            if (isSublist && head >= 0) {
                // h is the length of the newest segment, slots 0 to head, and v is the length of
                // the oldest segment, slots h to count-1. Example: count 5, head 1 gives h 2 and v
                // 3, so the first branch stages 2 values.
                final int h = head + 1;
                final int v = count - h; // second half

                // Only the shorter segment is staged in scratch. The longer one is shifted inside
                // items, where System.arraycopy handles the overlapping source and target ranges.
                if (h < v) { // newest part is shorter: move it through scratch to the end
                    System.arraycopy(items, 0, scratch, 0, h);
                    System.arraycopy(items, h, items, 0, v);
                    System.arraycopy(scratch, 0, items, v, h);
                    // Zeroes the staged values so scratch keeps no leftover copies between calls.
                    java.util.Arrays.fill(scratch, 0, h, 0d);
                } else { // oldest part is not longer: move it through scratch to the front
                    System.arraycopy(items, h, scratch, 0, v);
                    System.arraycopy(items, 0, items, v, h);
                    System.arraycopy(scratch, 0, items, 0, v);
                    java.util.Arrays.fill(scratch, 0, v, 0d);
                }

                // After the rotation the array is plain oldest-first, so logical indices equal
                // slots again.
                head = -1;
            }

            return items;
        }

        @Override
        public void fillValues(DoubleValues values, IntegerValues indices) {
            final int count = indices.size();
            values.setSize(count);
            SciListUtil.getInstance().readFifoDoubles(items, head, values.getItemsArray(), indices.getItemsArray(), count);
        }

        @Override
        protected double getItemAt(int i) {
            return items[wrapIndex(i, count, head)];
        }

        @Override
        public void clear() {
            final int size = count;

            if (size > 0) {
                java.util.Arrays.fill(items, 0, size, 0d);
                count = 0;
                head = -1;
                modCount++;
            }
        }

        @Override
        protected void removeRange(int index, int length) {
            final int front = wrapIndex(index, count, head);
            final int back = wrapIndex(index + length, count, head);
            final int size = count;
            final int newSize = size - length;

            // back at or before front means the range runs past the last slot back to the start.
            // The newSize surviving values starting at back move down to slot 0, and head shifts
            // down by back. Example: count 5, head 1, removeRange(1, 3): front 3, back 1, slots
            // 1..2 move to 0..1, head becomes 0 and count 2, leaving old positions 0 and 4 in that
            // order.
            if (back <= front) {
                head -= back;
                System.arraycopy(items, back, items, 0, newSize);
            } else {
                // A wrapped ring can also take this path. Example: count 5, head 1, removeRange(0,
                // 2): front 2, back 4, slot 4 moves to slot 2, and count becomes 3 with head still
                // 1, which reads old positions 2, 3 and 4 in order.
                System.arraycopy(items, back, items, front, size - back);
            }

            // Zeroes the slots freed above the new size, from newSize up to the old count, before
            // count shrinks.
            java.util.Arrays.fill(items, newSize, count, 0d);
            count = newSize;
        }

        @Override
        protected boolean insert(int index, double item) {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean insertAll(int index, double[] values, int count) {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean add(double item) {
            final int nextWriteIndex = nextWriteIndex();

            items[nextWriteIndex] = item;

            count = Math.min(count + 1, capacity);

            modCount++;

            return true;
        }

        @Override
        protected boolean addAll(double[] values, int count) {
            int nextWriteIndex = nextWriteIndex();
            int firstCount = capacity - nextWriteIndex;

            // More values than capacity: only the last capacity of them are kept, written in order
            // from slot 0, so head returns to -1 and the buffer is full. Example: capacity 4 and 6
            // values keeps values 2 to 5. A batch of exactly capacity values goes to the branches
            // below instead.
            if (count > capacity) {
                System.arraycopy(values, count - capacity, items, 0, capacity);

                head = -1;
                this.count = capacity;
                modCount++;
                return true;
            } else if (count < firstCount) {
                System.arraycopy(values, 0, items, nextWriteIndex, count);

                this.count = Math.min(this.count + count, capacity);
                head = nextWriteIndex + count - 1;
                modCount++;
                return true;
            } else {
                // The batch reaches or passes the end of the array. firstCount values fill up to
                // the end, the remaining secondCount values continue from slot 0, and head is the
                // last of those. A batch that exactly fills the tail leaves secondCount 0, which
                // sets head back to -1. Example: capacity 5, full, head 2, four values: the start
                // slot is 3, values 0..1 go to slots 3..4, values 2..3 go to slots 0..1, and head
                // becomes 1.
                final int secondCount = count - firstCount;
                System.arraycopy(values, 0, items, nextWriteIndex, firstCount);
                System.arraycopy(values, firstCount, items, 0, secondCount);

                this.count = Math.min(this.count + count, capacity);
                head = secondCount - 1;
                modCount++;
                return true;
            }
        }

        @Override
        protected double set(int index, double item) {
            final int i = wrapIndex(index, count, head);
            final double oldValue = items[i];
            items[i] = item;
            modCount++;
            return oldValue;
        }

        @Override
        public List subList(int start, int end) {
            throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            dest.writeInt(capacity);
            dest.writeInt(head);
        }
    }

    /**
     * Float counterpart of the smart double buffer. It searches floats and gives the same constant
     * answers for the sorted and evenly spaced checks.
     */
    static class SmartFloatFifoBuffer extends FloatFifoBuffer implements ISmartList<Float> {

        public static final Parcelable.Creator<SmartFloatFifoBuffer> CREATOR = new Parcelable.Creator<SmartFloatFifoBuffer>() {
            @Override
            public SmartFloatFifoBuffer createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public SmartFloatFifoBuffer[] newArray(int size) {
                return new SmartFloatFifoBuffer[size];
            }
        };

        public SmartFloatFifoBuffer(int capacity) {
            super(capacity);
        }

        @Override
        public boolean isEvenlySpaced() {
            return true;
        }

        @Override
        public int findIndex(Float obj, SearchMode searchMode) {
            // Passes the raw array, range 0 to count, the constant spacing flag, the target and
            // the mode to SciListUtil's float search.
            return SciListUtil.getInstance().findFloatIndex(getBackingArray(), 0, count, isEvenlySpaced(), obj, searchMode);
        }

        @Override
        public boolean isSorted() {
            return true;
        }
    }

    /**
     * Float version of the ring buffer. Its slot bookkeeping matches the double buffer line for
     * line; only the element type and the zero fill value differ.
     */
    static class FloatFifoBuffer extends AbstractFloatList {

        public static final Parcelable.Creator<FloatFifoBuffer> CREATOR = new Parcelable.Creator<FloatFifoBuffer>() {
            @Override
            public FloatFifoBuffer createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public FloatFifoBuffer[] newArray(int size) {
                return new FloatFifoBuffer[size];
            }
        };

        /**
         * Newest slot, or -1 for plain order. Each logical access passes it through wrapIndex.
         */
        private int head = -1;
        private final int capacity;
        /**
         * Holds the shorter wrapped segment while getItems rotates. capacity/2 slots are enough
         * because that segment is at most count/2 long.
         */
        private float[] scratch;

        @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
        public FloatFifoBuffer(int capacity) {
            super(capacity);
            this.capacity = capacity;
            this.scratch = createArray(capacity / 2);
        }

        /**
         * Chooses where the next float goes. With head -1 and free room it appends at count; once
         * full or wrapped it advances head modulo capacity, over the oldest slot, and pulls back
         * to count if the step passes it. Example: capacity 3, count 3, head 2 steps to slot 0.
         */
        private int nextWriteIndex() {
            int newHead = head;

            if (newHead >= 0 || count == capacity) {
                newHead++;
                head = newHead = newHead % capacity;

                if (newHead > count) {
                    newHead = head = count;
                }
            } else {
                newHead = count;
            }

            return newHead;
        }

        @Override
        public float[] getItems(boolean isSublist) {
            if (isSublist && head >= 0) {
                // Example: count 6, head 3 gives h 4 newest values in slots 0..3 and v 2 oldest
                // values in slots 4..5, so the second branch stages the 2 oldest.
                final int h = head + 1;
                final int v = count - h; // second half

                if (h < v) { // newest part is shorter: move it through scratch to the end
                    System.arraycopy(items, 0, scratch, 0, h);
                    System.arraycopy(items, h, items, 0, v);
                    System.arraycopy(scratch, 0, items, v, h);
                    java.util.Arrays.fill(scratch, 0, h, 0f);
                } else { // oldest part is not longer: move it through scratch to the front
                    System.arraycopy(items, h, scratch, 0, v);
                    System.arraycopy(items, 0, items, v, h);
                    System.arraycopy(scratch, 0, items, 0, v);
                    java.util.Arrays.fill(scratch, 0, v, 0f);
                }

                // Plain order restored, so logical index and slot now agree.
                head = -1;
            }

            return items;
        }

        @Override
        public void fillValues(DoubleValues values, IntegerValues indices) {
            final int count = indices.size();
            values.setSize(count);
            SciListUtil.getInstance().readFifoFloats(items, head, values.getItemsArray(), indices.getItemsArray(), count);
        }

        @Override
        protected float getItemAt(int i) {
            return items[wrapIndex(i, count, head)];
        }

        @Override
        public void clear() {
            final int size = count;

            if (size > 0) {
                java.util.Arrays.fill(items, 0, size, 0f);
                count = 0;
                head = -1;
                modCount++;
            }
        }

        @Override
        protected void removeRange(int index, int length) {
            final int front = wrapIndex(index, count, head);
            final int back = wrapIndex(index + length, count, head);
            final int size = count;
            final int newSize = size - length;

            if (back <= front) {
                head -= back;
                System.arraycopy(items, back, items, 0, newSize);
            } else {
                System.arraycopy(items, back, items, front, size - back);
            }

            java.util.Arrays.fill(items, newSize, count, 0f);
            count = newSize;
        }

        @Override
        protected boolean add(float item) {
            final int nextWriteIndex = nextWriteIndex();

            items[nextWriteIndex] = item;

            count = Math.min(count + 1, capacity);

            modCount++;

            return true;
        }

        @Override
        protected boolean insert(int index, float item) {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean insertAll(int index, float[] values, int count) {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean addAll(float[] values, int count) {
            int nextWriteIndex = nextWriteIndex();
            int firstCount = capacity - nextWriteIndex;

            // Example: capacity 3 and a batch of 5 keeps values 2, 3 and 4 in slots 0..2 with head
            // -1.
            if (count > capacity) {
                System.arraycopy(values, count - capacity, items, 0, capacity);

                head = -1;
                this.count = capacity;
                modCount++;
                return true;
            } else if (count < firstCount) {
                System.arraycopy(values, 0, items, nextWriteIndex, count);

                this.count = Math.min(this.count + count, capacity);
                head = nextWriteIndex + count - 1;
                modCount++;
                return true;
            } else {
                // Example: capacity 4, count 4, head 0, batch of 3: the start slot is 1,
                // firstCount 3 equals the batch, so secondCount is 0 and head ends at -1 with
                // slots 1..3 written.
                final int secondCount = count - firstCount;
                System.arraycopy(values, 0, items, nextWriteIndex, firstCount);
                System.arraycopy(values, firstCount, items, 0, secondCount);

                this.count = Math.min(this.count + count, capacity);
                head = secondCount - 1;
                modCount++;
                return true;
            }
        }

        @Override
        protected float set(int index, float item) {
            final int i = wrapIndex(index, count, head);
            final float oldValue = items[i];
            items[i] = item;
            modCount++;
            return oldValue;
        }

        @Override
        public List subList(int start, int end) {
            throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            dest.writeInt(capacity);
            dest.writeInt(head);
        }
    }

    /**
     * Long counterpart of the smart buffers, searching with SciListUtil's long search. The sorted
     * and evenly spaced answers are fixed at true.
     */
    static class SmartLongFifoBuffer extends LongFifoBuffer implements ISmartList<Long> {

        public static final Parcelable.Creator<SmartLongFifoBuffer> CREATOR = new Parcelable.Creator<SmartLongFifoBuffer>() {
            @Override
            public SmartLongFifoBuffer createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public SmartLongFifoBuffer[] newArray(int size) {
                return new SmartLongFifoBuffer[size];
            }
        };

        public SmartLongFifoBuffer(int capacity) {
            super(capacity);
        }

        @Override
        public boolean isEvenlySpaced() {
            return true;
        }

        @Override
        public int findIndex(Long obj, SearchMode searchMode) {
            // Searches the first count slots of the backing array with the constant spacing flag.
            return SciListUtil.getInstance().findLongIndex(getBackingArray(), 0, count, isEvenlySpaced(), obj, searchMode);
        }

        @Override
        public boolean isSorted() {
            return true;
        }
    }

    /**
     * Long version of the ring buffer; its logic is identical to the double buffer, with 0L as the
     * fill value.
     */
    static class LongFifoBuffer extends AbstractLongList {

        public static final Parcelable.Creator<LongFifoBuffer> CREATOR = new Parcelable.Creator<LongFifoBuffer>() {
            @Override
            public LongFifoBuffer createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public LongFifoBuffer[] newArray(int size) {
                return new LongFifoBuffer[size];
            }
        };

        /**
         * Newest slot, or -1 while values run oldest-first from slot 0.
         */
        private int head = -1;
        private final int capacity;
        /**
         * Staging space for the shorter segment during getItems rotation, sized capacity/2.
         */
        private long[] scratch;

        @SuppressWarnings("WeakerAccess")
        public LongFifoBuffer(int capacity) {
            super(capacity);
            this.capacity = capacity;
            this.scratch = createArray(capacity / 2);
        }

        /**
         * Next write slot. With free room and no wrap it is count. Otherwise head advances modulo
         * capacity, clamped to count. Example: capacity 2, count 2, head 0 moves to slot 1, the
         * oldest.
         */
        private int nextWriteIndex() {
            int newHead = head;

            if (newHead >= 0 || count == capacity) {
                newHead++;
                head = newHead = newHead % capacity;

                if (newHead > count) {
                    newHead = head = count;
                }
            } else {
                newHead = count;
            }

            return newHead;
        }

        @Override
        public long[] getItems(boolean isSublist) {
            if (isSublist && head >= 0) {
                // Example: count 4, head 1 gives h 2 and v 2. The tie goes to the second branch,
                // which stages the 2 oldest values.
                final int h = head + 1;
                final int v = count - h; // second half

                if (h < v) { // newest part is shorter: move it through scratch to the end
                    System.arraycopy(items, 0, scratch, 0, h);
                    System.arraycopy(items, h, items, 0, v);
                    System.arraycopy(scratch, 0, items, v, h);
                    java.util.Arrays.fill(scratch, 0, h, 0L);
                } else { // oldest part is not longer: move it through scratch to the front
                    System.arraycopy(items, h, scratch, 0, v);
                    System.arraycopy(items, 0, items, v, h);
                    System.arraycopy(scratch, 0, items, 0, v);
                    java.util.Arrays.fill(scratch, 0, v, 0L);
                }

                // Logical order and slot order agree again from here on.
                head = -1;
            }

            return items;
        }

        @Override
        public void fillValues(DoubleValues values, IntegerValues indices) {
            final int count = indices.size();
            values.setSize(count);
            SciListUtil.getInstance().readFifoLongs(items, head, values.getItemsArray(), indices.getItemsArray(), count);
        }

        @Override
        protected long getItemAt(int i) {
            return items[wrapIndex(i, count, head)];
        }

        @Override
        public void clear() {
            final int size = count;

            if (size > 0) {
                java.util.Arrays.fill(items, 0, size, 0L);
                count = 0;
                head = -1;
                modCount++;
            }
        }

        @Override
        protected void removeRange(int index, int length) {
            final int front = wrapIndex(index, count, head);
            final int back = wrapIndex(index + length, count, head);
            final int size = count;
            final int newSize = size - length;

            if (back <= front) {
                head -= back;
                System.arraycopy(items, back, items, 0, newSize);
            } else {
                System.arraycopy(items, back, items, front, size - back);
            }

            java.util.Arrays.fill(items, newSize, count, 0L);
            count = newSize;
        }

        @Override
        protected boolean insert(int index, long item) {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean insertAll(int index, long[] values, int count) {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean add(long item) {
            final int nextWriteIndex = nextWriteIndex();

            items[nextWriteIndex] = item;

            count = Math.min(count + 1, capacity);

            modCount++;

            return true;
        }

        @Override
        protected boolean addAll(long[] values, int count) {
            int nextWriteIndex = nextWriteIndex();
            int firstCount = capacity - nextWriteIndex;

            if (count > capacity) {
                System.arraycopy(values, count - capacity, items, 0, capacity);

                head = -1;
                this.count = capacity;
                modCount++;
                return true;
            } else if (count < firstCount) {
                System.arraycopy(values, 0, items, nextWriteIndex, count);

                this.count = Math.min(this.count + count, capacity);
                head = nextWriteIndex + count - 1;
                modCount++;
                return true;
            } else {
                final int secondCount = count - firstCount;
                System.arraycopy(values, 0, items, nextWriteIndex, firstCount);
                System.arraycopy(values, firstCount, items, 0, secondCount);

                // Example: capacity 4, count 2, head -1, batch of 3: the write slot is 2 and
                // firstCount is 2, so slots 2..3 then slot 0 are written, head becomes 0 and count
                // 4.
                this.count = Math.min(this.count + count, capacity);
                head = secondCount - 1;
                modCount++;
                return true;
            }
        }

        @Override
        protected long set(int index, long item) {
            final int i = wrapIndex(index, count, head);
            final long oldValue = items[i];
            items[i] = item;
            modCount++;
            return oldValue;
        }

        @Override
        public List subList(int start, int end) {
            throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            dest.writeInt(capacity);
            dest.writeInt(head);
        }
    }

    /**
     * Int counterpart of the smart buffers, using SciListUtil's int search over the backing array.
     * The sorted and evenly spaced answers are constants.
     */
    static class SmartIntegerFifoBuffer extends IntegerFifoBuffer implements ISmartList<Integer> {

        public static final Parcelable.Creator<SmartIntegerFifoBuffer> CREATOR = new Parcelable.Creator<SmartIntegerFifoBuffer>() {
            @Override
            public SmartIntegerFifoBuffer createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public SmartIntegerFifoBuffer[] newArray(int size) {
                return new SmartIntegerFifoBuffer[size];
            }
        };

        public SmartIntegerFifoBuffer(int capacity) {
            super(capacity);
        }

        @Override
        public boolean isEvenlySpaced() {
            return true;
        }

        @Override
        public int findIndex(Integer obj, SearchMode searchMode) {
            // Searches slots 0 to count-1 of the backing array for the target in the given mode.
            return SciListUtil.getInstance().findIntIndex(getBackingArray(), 0, count, isEvenlySpaced(), obj, searchMode);
        }

        @Override
        public boolean isSorted() {
            return true;
        }
    }

    /**
     * Int version of the ring buffer. Its members are declared in a different order from the
     * others, but the logic is the same.
     */
    static class IntegerFifoBuffer extends AbstractIntList {

        public static final Parcelable.Creator<IntegerFifoBuffer> CREATOR = new Parcelable.Creator<IntegerFifoBuffer>() {
            @Override
            public IntegerFifoBuffer createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public IntegerFifoBuffer[] newArray(int size) {
                return new IntegerFifoBuffer[size];
            }
        };

        /**
         * Newest slot or -1; wrapIndex uses it for every logical access.
         */
        private int head = -1;
        private final int capacity;
        /**
         * Holds the shorter wrapped segment while getItems rotates the array.
         */
        private int[] scratch;

        @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
        public IntegerFifoBuffer(int capacity) {
            super(capacity);
            this.capacity = capacity;
            this.scratch = createArray(capacity / 2);
        }

        /**
         * Chooses where the next int goes. With no wrap and free room it is count. Once full or
         * wrapped, head moves one slot modulo capacity onto the oldest value, clamped to count.
         */
        private int nextWriteIndex() {
            int newHead = head;

            if (newHead >= 0 || count == capacity) {
                newHead++;
                head = newHead = newHead % capacity;

                if (newHead > count) {
                    newHead = head = count;
                }
            } else {
                newHead = count;
            }

            return newHead;
        }

        @Override
        protected void removeRange(int index, int length) {
            final int front = wrapIndex(index, count, head);
            final int back = wrapIndex(index + length, count, head);
            final int size = count;
            final int newSize = size - length;

            if (back <= front) {
                head -= back;
                System.arraycopy(items, back, items, 0, newSize);
            } else {
                System.arraycopy(items, back, items, front, size - back);
            }

            java.util.Arrays.fill(items, newSize, count, 0);
            count = newSize;
        }

        @Override
        public int[] getItems(boolean isSublist) {
            if (isSublist && head >= 0) {
                // Example: count 7, head 1 gives h 2 and v 5, so the first branch stages the 2
                // newest values.
                final int h = head + 1;
                final int v = count - h; // second half

                if (h < v) { // newest part is shorter: move it through scratch to the end
                    System.arraycopy(items, 0, scratch, 0, h);
                    System.arraycopy(items, h, items, 0, v);
                    System.arraycopy(scratch, 0, items, v, h);
                    java.util.Arrays.fill(scratch, 0, h, 0);
                } else { // oldest part is not longer: move it through scratch to the front
                    System.arraycopy(items, h, scratch, 0, v);
                    System.arraycopy(items, 0, items, v, h);
                    System.arraycopy(scratch, 0, items, 0, v);
                    java.util.Arrays.fill(scratch, 0, v, 0);
                }

                // Plain layout from here, so positions equal slots.
                head = -1;
            }

            return items;
        }

        @Override
        public void fillValues(DoubleValues values, IntegerValues indices) {
            final int count = indices.size();
            values.setSize(count);
            SciListUtil.getInstance().readFifoInts(items, head, values.getItemsArray(), indices.getItemsArray(), count);
        }

        @Override
        public void clear() {
            final int size = count;

            if (size > 0) {
                java.util.Arrays.fill(items, 0, size, 0);
                count = 0;
                head = -1;
                modCount++;
            }
        }

        @Override
        protected boolean add(int item) {
            final int nextWriteIndex = nextWriteIndex();

            items[nextWriteIndex] = item;

            count = Math.min(count + 1, capacity);

            modCount++;

            return true;
        }

        @Override
        protected boolean insert(int index, int item) {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean insertAll(int index, int[] values, int count) {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean addAll(int[] values, int count) {
            int nextWriteIndex = nextWriteIndex();
            int firstCount = capacity - nextWriteIndex;

            if (count > capacity) {
                System.arraycopy(values, count - capacity, items, 0, capacity);

                head = -1;
                this.count = capacity;
                modCount++;
                return true;
            } else if (count < firstCount) {
                // Example: capacity 8, empty, batch of 5: slots 0..4 are written and head becomes
                // 4, equal to count-1, which still reads in plain order.
                System.arraycopy(values, 0, items, nextWriteIndex, count);

                this.count = Math.min(this.count + count, capacity);
                head = nextWriteIndex + count - 1;
                modCount++;
                return true;
            } else {
                final int secondCount = count - firstCount;
                System.arraycopy(values, 0, items, nextWriteIndex, firstCount);
                System.arraycopy(values, firstCount, items, 0, secondCount);

                this.count = Math.min(this.count + count, capacity);
                head = secondCount - 1;
                modCount++;
                return true;
            }
        }

        @Override
        protected int getItemAt(int index) {
            return items[wrapIndex(index, count, head)];
        }

        @Override
        protected int set(int index, int item) {
            final int i = wrapIndex(index, count, head);
            final int oldValue = items[i];
            items[i] = item;
            modCount++;
            return oldValue;
        }

        @Override
        public List subList(int start, int end) {
            throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            dest.writeInt(capacity);
            dest.writeInt(head);
        }
    }

    /**
     * Short counterpart of the smart buffers, searching shorts through SciListUtil and answering
     * the sorted and evenly spaced checks with true.
     */
    static class SmartShortFifoBuffer extends ShortFifoBuffer implements ISmartList<Short> {

        public static final Parcelable.Creator<SmartShortFifoBuffer> CREATOR = new Parcelable.Creator<SmartShortFifoBuffer>() {
            @Override
            public SmartShortFifoBuffer createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public SmartShortFifoBuffer[] newArray(int size) {
                return new SmartShortFifoBuffer[size];
            }
        };

        public SmartShortFifoBuffer(int capacity) {
            super(capacity);
        }

        @Override
        public boolean isEvenlySpaced() {
            return true;
        }

        @Override
        public int findIndex(Short obj, SearchMode searchMode) {
            // Searches the backing array from 0 to count with the fixed spacing flag.
            return SciListUtil.getInstance().findShortIndex(getBackingArray(), 0, count, isEvenlySpaced(), obj, searchMode);
        }

        @Override
        public boolean isSorted() {
            return true;
        }
    }

    /**
     * Short version of the ring buffer. Fills use (short) 0 because Arrays.fill for short[] needs
     * a short, and Java does not narrow the int literal 0 in a method call.
     */
    static class ShortFifoBuffer extends AbstractShortList {

        public static final Parcelable.Creator<ShortFifoBuffer> CREATOR = new Parcelable.Creator<ShortFifoBuffer>() {
            @Override
            public ShortFifoBuffer createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public ShortFifoBuffer[] newArray(int size) {
                return new ShortFifoBuffer[size];
            }
        };

        /**
         * Newest slot, or -1 when values lie oldest-first from slot 0.
         */
        private int head = -1;
        private final int capacity;
        /**
         * Staging space for the shorter wrapped segment, capacity/2 long.
         */
        private short[] scratch;

        @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
        public ShortFifoBuffer(int capacity) {
            super(capacity);
            this.capacity = capacity;
            this.scratch = createArray(capacity / 2);
        }

        /**
         * Next write slot: count while unwrapped with room. Otherwise head advances modulo
         * capacity, landing on the oldest value when full and pulled back to count if it passes
         * it.
         */
        private int nextWriteIndex() {
            int newHead = head;

            if (newHead >= 0 || count == capacity) {
                newHead++;
                head = newHead = newHead % capacity;

                if (newHead > count) {
                    newHead = head = count;
                }
            } else {
                newHead = count;
            }

            return newHead;
        }

        @Override
        public short[] getItems(boolean isSublist) {
            if (isSublist && head >= 0) {
                // Example: count 3, head 0 gives h 1 and v 2, so the first branch stages the
                // single newest value.
                final int h = head + 1;
                final int v = count - h; // second half

                if (h < v) { // newest part is shorter: move it through scratch to the end
                    System.arraycopy(items, 0, scratch, 0, h);
                    System.arraycopy(items, h, items, 0, v);
                    System.arraycopy(scratch, 0, items, v, h);
                    java.util.Arrays.fill(scratch, 0, h, (short) 0);
                } else { // oldest part is not longer: move it through scratch to the front
                    System.arraycopy(items, h, scratch, 0, v);
                    System.arraycopy(items, 0, items, v, h);
                    System.arraycopy(scratch, 0, items, 0, v);
                    java.util.Arrays.fill(scratch, 0, v, (short) 0);
                }

                // Slots now match logical positions.
                head = -1;
            }

            return items;
        }

        @Override
        public void fillValues(DoubleValues values, IntegerValues indices) {
            final int count = indices.size();
            values.setSize(count);
            SciListUtil.getInstance().readFifoShorts(items, head, values.getItemsArray(), indices.getItemsArray(), count);
        }

        @Override
        public void clear() {
            final int size = count;

            if (size > 0) {
                java.util.Arrays.fill(items, 0, size, (short) 0);
                count = 0;
                head = -1;
                modCount++;
            }
        }

        @Override
        protected short getItemAt(int i) {
            return items[wrapIndex(i, count, head)];
        }

        @Override
        protected void removeRange(int index, int length) {
            final int front = wrapIndex(index, count, head);
            final int back = wrapIndex(index + length, count, head);
            final int size = count;
            final int newSize = size - length;

            if (back <= front) {
                head -= back;
                System.arraycopy(items, back, items, 0, newSize);
            } else {
                System.arraycopy(items, back, items, front, size - back);
            }

            java.util.Arrays.fill(items, newSize, count, (short) 0);
            count = newSize;
        }

        @Override
        protected boolean insert(int index, short item) {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean insertAll(int index, short[] values, int count) {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean add(short item) {
            final int nextWriteIndex = nextWriteIndex();

            items[nextWriteIndex] = item;

            count = Math.min(count + 1, capacity);

            modCount++;

            return true;
        }

        @Override
        protected boolean addAll(short[] values, int count) {
            int nextWriteIndex = nextWriteIndex();
            int firstCount = capacity - nextWriteIndex;

            if (count > capacity) {
                System.arraycopy(values, count - capacity, items, 0, capacity);

                head = -1;
                this.count = capacity;
                modCount++;
                return true;
            } else if (count < firstCount) {
                System.arraycopy(values, 0, items, nextWriteIndex, count);

                this.count = Math.min(this.count + count, capacity);
                head = nextWriteIndex + count - 1;
                modCount++;
                return true;
            } else {
                // Example: capacity 6, count 6, head 4, batch of 3: the write slot is 5 and
                // firstCount is 1, so one value goes to slot 5, two go to slots 0..1, and head
                // becomes 1.
                final int secondCount = count - firstCount;
                System.arraycopy(values, 0, items, nextWriteIndex, firstCount);
                System.arraycopy(values, firstCount, items, 0, secondCount);

                this.count = Math.min(this.count + count, capacity);
                head = secondCount - 1;
                modCount++;
                return true;
            }
        }

        @Override
        protected short set(int index, short item) {
            final int i = wrapIndex(index, count, head);
            final short oldValue = items[i];
            items[i] = item;
            modCount++;
            return oldValue;
        }

        @Override
        public List subList(int start, int end) {
            throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            dest.writeInt(capacity);
            dest.writeInt(head);
        }
    }

    /**
     * Byte counterpart of the smart buffers, searching bytes with SciListUtil; the sorted and
     * evenly spaced answers are constants.
     */
    static class SmartByteFifoBuffer extends ByteFifoBuffer implements ISmartList<Byte> {

        public static final Parcelable.Creator<SmartByteFifoBuffer> CREATOR = new Parcelable.Creator<SmartByteFifoBuffer>() {
            @Override
            public SmartByteFifoBuffer createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public SmartByteFifoBuffer[] newArray(int size) {
                return new SmartByteFifoBuffer[size];
            }
        };

        public SmartByteFifoBuffer(int capacity) {
            super(capacity);
        }

        @Override
        public boolean isEvenlySpaced() {
            return true;
        }

        @Override
        public int findIndex(Byte obj, SearchMode searchMode) {
            // Searches the backing array between 0 and count in the given mode.
            return SciListUtil.getInstance().findByteIndex(getBackingArray(), 0, count, isEvenlySpaced(), obj, searchMode);
        }

        @Override
        public boolean isSorted() {
            return true;
        }
    }

    /**
     * Byte version of the ring buffer. Fills use (byte) 0 for the same reason the short version
     * casts: the int literal is not narrowed in a method call.
     */
    static class ByteFifoBuffer extends AbstractByteList {

        public static final Parcelable.Creator<ByteFifoBuffer> CREATOR = new Parcelable.Creator<ByteFifoBuffer>() {
            @Override
            public ByteFifoBuffer createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public ByteFifoBuffer[] newArray(int size) {
                return new ByteFifoBuffer[size];
            }
        };

        /**
         * Newest slot, or -1 for plain order from slot 0.
         */
        private int head = -1;
        private final int capacity;
        /**
         * Staging space for the shorter segment when getItems unwraps.
         */
        private byte[] scratch;

        @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
        public ByteFifoBuffer(int capacity) {
            super(capacity);
            this.capacity = capacity;
            this.scratch = createArray(capacity / 2);
        }

        /**
         * Next write slot. While unwrapped with room it is count. Once full or wrapped, head moves
         * forward modulo capacity onto the oldest value, or back to count if the step overshoots.
         */
        private int nextWriteIndex() {
            int newHead = head;

            if (newHead >= 0 || count == capacity) {
                newHead++;
                head = newHead = newHead % capacity;

                if (newHead > count) {
                    newHead = head = count;
                }
            } else {
                newHead = count;
            }

            return newHead;
        }

        @Override
        public byte[] getItems(boolean isSublist) {
            if (isSublist && head >= 0) {
                // Example: count 8, head 6 gives h 7 and v 1, so the second branch stages the
                // single oldest value.
                final int h = head + 1;
                final int v = count - h; // second half

                if (h < v) { // newest part is shorter: move it through scratch to the end
                    System.arraycopy(items, 0, scratch, 0, h);
                    System.arraycopy(items, h, items, 0, v);
                    System.arraycopy(scratch, 0, items, v, h);
                    java.util.Arrays.fill(scratch, 0, h, (byte) 0);
                } else { // oldest part is not longer: move it through scratch to the front
                    System.arraycopy(items, h, scratch, 0, v);
                    System.arraycopy(items, 0, items, v, h);
                    System.arraycopy(scratch, 0, items, 0, v);
                    java.util.Arrays.fill(scratch, 0, v, (byte) 0);
                }

                // From here a logical index equals its slot.
                head = -1;
            }

            return items;
        }

        @Override
        public void fillValues(DoubleValues values, IntegerValues indices) {
            final int count = indices.size();
            values.setSize(count);
            SciListUtil.getInstance().readFifoBytes(items, head, values.getItemsArray(), indices.getItemsArray(), count);
        }

        @Override
        public void clear() {
            final int size = count;

            if (size > 0) {
                java.util.Arrays.fill(items, 0, size, (byte) 0);
                count = 0;
                head = -1;
                modCount++;
            }
        }

        @Override
        protected byte getItemAt(int i) {
            return items[wrapIndex(i, count, head)];
        }

        @Override
        protected void removeRange(int index, int length) {
            final int front = wrapIndex(index, count, head);
            final int back = wrapIndex(index + length, count, head);
            final int size = count;
            final int newSize = size - length;

            if (back <= front) {
                head -= back;
                System.arraycopy(items, back, items, 0, newSize);
            } else {
                System.arraycopy(items, back, items, front, size - back);
            }

            java.util.Arrays.fill(items, newSize, count, (byte) 0);
            count = newSize;
        }

        @Override
        protected boolean add(byte item) {
            final int nextWriteIndex = nextWriteIndex();

            items[nextWriteIndex] = item;

            count = Math.min(count + 1, capacity);

            modCount++;

            return true;
        }

        @Override
        protected boolean insert(int index, byte item) {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean insertAll(int index, byte[] values, int count) {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean addAll(byte[] values, int count) {
            int nextWriteIndex = nextWriteIndex();
            int firstCount = capacity - nextWriteIndex;

            if (count > capacity) {
                System.arraycopy(values, count - capacity, items, 0, capacity);

                head = -1;
                this.count = capacity;
                modCount++;
                return true;
            } else if (count < firstCount) {
                System.arraycopy(values, 0, items, nextWriteIndex, count);

                this.count = Math.min(this.count + count, capacity);
                head = nextWriteIndex + count - 1;
                modCount++;
                return true;
            } else {
                // Example: capacity 4, empty, batch of 4: the write slot is 0 and firstCount 4, so
                // secondCount is 0, all four land in slots 0..3 and head is -1.
                final int secondCount = count - firstCount;
                System.arraycopy(values, 0, items, nextWriteIndex, firstCount);
                System.arraycopy(values, firstCount, items, 0, secondCount);

                this.count = Math.min(this.count + count, capacity);
                head = secondCount - 1;
                modCount++;
                return true;
            }
        }

        @Override
        protected byte set(int index, byte item) {
            final int i = wrapIndex(index, count, head);
            final byte oldValue = items[i];
            items[i] = item;
            modCount++;
            return oldValue;
        }

        @Override
        public List subList(int start, int end) {
            throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            dest.writeInt(capacity);
            dest.writeInt(head);
        }
    }

    /**
     * Smart Date ring. Dates are searched as millisecond longs, and the sorted and evenly spaced
     * answers are constants.
     */
    static class SmartDateFifoBuffer extends DateFifoBuffer implements ISmartList<Date> {

        public static final Parcelable.Creator<SmartDateFifoBuffer> CREATOR = new Parcelable.Creator<SmartDateFifoBuffer>() {
            @Override
            public SmartDateFifoBuffer createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public SmartDateFifoBuffer[] newArray(int size) {
                return new SmartDateFifoBuffer[size];
            }
        };

        public SmartDateFifoBuffer(int capacity) {
            super(capacity);
        }

        @Override
        public boolean isEvenlySpaced() {
            return true;
        }

        @Override
        public int findIndex(Date obj, SearchMode searchMode) {
            // Converts the target with getTime, because the ring stores longs, then uses the long
            // search. A null obj throws NullPointerException at getTime.
            return SciListUtil.getInstance().findLongIndex(getBackingArray(), 0, count, isEvenlySpaced(), obj.getTime(), searchMode);
        }

        @Override
        public boolean isSorted() {
            return true;
        }
    }

    /**
     * Date ring that stores its values as longs, with the same slot logic as the long buffer.
     */
    static class DateFifoBuffer extends AbstractDateTimeList {

        public static final Parcelable.Creator<DateFifoBuffer> CREATOR = new Parcelable.Creator<DateFifoBuffer>() {
            @Override
            public DateFifoBuffer createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public DateFifoBuffer[] newArray(int size) {
                return new DateFifoBuffer[size];
            }
        };

        /**
         * Newest slot, or -1 while values run oldest-first from slot 0.
         */
        private int head = -1;
        private final int capacity;
        /**
         * long[] scratch, matching the long items array, for the shorter segment during rotation.
         */
        private long[] scratch;

        @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
        public DateFifoBuffer(int capacity) {
            super(capacity);
            this.capacity = capacity;
            this.scratch = createArray(capacity / 2);
        }

        /**
         * Picks the next write slot: count while unwrapped with room, or otherwise head advanced
         * modulo capacity, clamped to count.
         */
        private int nextWriteIndex() {
            int newHead = head;

            if (newHead >= 0 || count == capacity) {
                newHead++;
                head = newHead = newHead % capacity;

                if (newHead > count) {
                    newHead = head = count;
                }
            } else {
                newHead = count;
            }

            return newHead;
        }

        @Override
        public long[] getItems(boolean isSublist) {
            if (isSublist && head >= 0) {
                // Example: count 5, head 3 gives h 4 and v 1, so the second branch stages the
                // single oldest value.
                final int h = head + 1;
                final int v = count - h; // second half

                if (h < v) { // newest part is shorter: move it through scratch to the end
                    System.arraycopy(items, 0, scratch, 0, h);
                    System.arraycopy(items, h, items, 0, v);
                    System.arraycopy(scratch, 0, items, v, h);
                    java.util.Arrays.fill(scratch, 0, h, 0L);
                } else { // oldest part is not longer: move it through scratch to the front
                    System.arraycopy(items, h, scratch, 0, v);
                    System.arraycopy(items, 0, items, v, h);
                    System.arraycopy(scratch, 0, items, 0, v);
                    java.util.Arrays.fill(scratch, 0, v, 0L);
                }

                // Plain order again, so logical positions equal slots.
                head = -1;
            }

            return items;
        }

        @Override
        public void fillValues(DoubleValues values, IntegerValues indices) {
            final int count = indices.size();
            values.setSize(count);
            SciListUtil.getInstance().readFifoLongs(items, head, values.getItemsArray(), indices.getItemsArray(), count);
        }

        @Override
        protected long getItemAt(int i) {
            return items[wrapIndex(i, count, head)];
        }

        @Override
        public void clear() {
            final int size = count;

            if (size > 0) {
                java.util.Arrays.fill(items, 0, size, 0L);
                count = 0;
                head = -1;
                modCount++;
            }
        }

        @Override
        protected void removeRange(int index, int length) {
            final int front = wrapIndex(index, count, head);
            final int back = wrapIndex(index + length, count, head);
            final int size = count;
            final int newSize = size - length;

            if (back <= front) {
                head -= back;
                System.arraycopy(items, back, items, 0, newSize);
            } else {
                System.arraycopy(items, back, items, front, size - back);
            }

            java.util.Arrays.fill(items, newSize, count, 0L);
            count = newSize;
        }

        @Override
        protected boolean insert(int index, long item) {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean insertAll(int index, long[] values, int count) {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean add(long item) {
            final int nextWriteIndex = nextWriteIndex();

            items[nextWriteIndex] = item;

            count = Math.min(count + 1, capacity);

            modCount++;

            return true;
        }

        @Override
        protected boolean addAll(long[] values, int count) {
            int nextWriteIndex = nextWriteIndex();
            int firstCount = capacity - nextWriteIndex;

            if (count > capacity) {
                System.arraycopy(values, count - capacity, items, 0, capacity);

                head = -1;
                this.count = capacity;
                modCount++;
                return true;
            } else if (count < firstCount) {
                System.arraycopy(values, 0, items, nextWriteIndex, count);

                this.count = Math.min(this.count + count, capacity);
                head = nextWriteIndex + count - 1;
                modCount++;
                return true;
            } else {
                // Example: capacity 3, count 3, head -1, batch of 3: the write slot is 0, so
                // firstCount 3 equals the batch, secondCount is 0 and head stays -1 with all three
                // replaced.
                final int secondCount = count - firstCount;
                System.arraycopy(values, 0, items, nextWriteIndex, firstCount);
                System.arraycopy(values, firstCount, items, 0, secondCount);

                this.count = Math.min(this.count + count, capacity);
                head = secondCount - 1;
                modCount++;
                return true;
            }
        }

        @Override
        protected long set(int index, long item) {
            final int i = wrapIndex(index, count, head);
            final long oldValue = items[i];
            items[i] = item;
            modCount++;
            return oldValue;
        }

        @Override
        public List subList(int start, int end) {
            throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            dest.writeInt(capacity);
            dest.writeInt(head);
        }
    }
}
