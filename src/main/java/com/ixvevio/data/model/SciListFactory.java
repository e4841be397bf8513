/*
 * Builds growable lists of primitive values, or of dates held as long values, and picks the
 * concrete list class from the element type a caller passes in. The static block fills one map
 * from element class to a pair of constructors, and the two public methods only look a class up
 * and delegate to that pair. Each plain list keeps its values in an items array with itemCount
 * slots in use, grows that array by doubling, zeroes any slot it frees, and bumps changeCount once
 * per mutating call. Each smart subclass lets its parent change the array first. It then
 * re-derives two flags, isSorted and isLinear, from the changed range and its neighbours, and uses
 * SciListUtil for range tests, linearity scores and index search.
 */
package com.ixvevio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.numerics.SearchMode;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * #### Summary
 *
 * Factory for creating instances of **ISciList** and
 * **ISmartList** for primitive data.
 *
 * You can pick the appropriate Factory method by specifying a type parameter.
 *
 */
public abstract class SciListFactory {
    /**
     * Keyed by the exact Class object, so only the wrapper classes and Date itself match;
     * int.class, double.class or a subclass of Date find no entry and end in
     * UnsupportedOperationException. The map is raw, so each lookup result is cast to
     * TypedListFactory.
     */
    private final static HashMap factories = new HashMap();

    static {
        // Each entry pairs a plain list with its smart subclass for the same element type, so
        // createList and createSmartList for one class produce the same array layout, and the
        // smart list only adds the tracked flags.
        factories.put(Double.class, new TypedListFactory<Double>() {
            @Override
            public ISciList createList(int initialCapacity) {
                return new DoubleList(initialCapacity);
            }

            @Override
            public ISmartList createSmartList(int initialCapacity) {
                return new SmartDoubleList(initialCapacity);
            }
        });
        factories.put(Float.class, new TypedListFactory<Float>() {
            @Override
            public ISciList createList(int initialCapacity) {
                return new FloatList(initialCapacity);
            }

            @Override
            public ISmartList createSmartList(int initialCapacity) {
                return new SmartFloatList(initialCapacity);
            }
        });
        factories.put(Long.class, new TypedListFactory<Long>() {
            @Override
            public ISciList createList(int initialCapacity) {
                return new LongList(initialCapacity);
            }

            @Override
            public ISmartList createSmartList(int initialCapacity) {
                return new SmartLongList(initialCapacity);
            }
        });
        factories.put(Integer.class, new TypedListFactory<Integer>() {
            @Override
            public ISciList createList(int initialCapacity) {
                return new IntList(initialCapacity);
            }

            @Override
            public ISmartList createSmartList(int initialCapacity) {
                return new SmartIntList(initialCapacity);
            }
        });
        factories.put(Short.class, new TypedListFactory<Short>() {
            @Override
            public ISciList createList(int initialCapacity) {
                return new ShortList(initialCapacity);
            }

            @Override
            public ISmartList createSmartList(int initialCapacity) {
                return new SmartShortList(initialCapacity);
            }
        });
        factories.put(Byte.class, new TypedListFactory<Byte>() {
            @Override
            public ISciList createList(int initialCapacity) {
                return new ByteList(initialCapacity);
            }

            @Override
            public ISmartList createSmartList(int initialCapacity) {
                return new SmartByteList(initialCapacity);
            }
        });
        // Date lists store long values; the smart variant converts a searched Date with getTime(),
        // so stored values and search keys are compared as epoch milliseconds.
        factories.put(Date.class, new TypedListFactory<Date>() {
            @Override
            public ISciList createList(int initialCapacity) {
                return new DateList(initialCapacity);
            }

            @Override
            public ISmartList createSmartList(int initialCapacity) {
                return new SmartDateList(initialCapacity);
            }
        });
    }

    /**
     * Creates an instance of **ISciList** for the specified element type.
     * @param initialCapacity the initial capacity of the list.
     * @param xType specify the type of list to create: e.g. Double, Float, Long, Integer, Byte, Short, Date.
     * @return the instance of **ISciList**
     * @throws UnsupportedOperationException if the type is not supported.
     */
    public static ISciList createList(Class xType, int initialCapacity) {
        // A null xType also finds no entry, and building the message then calls getSimpleName on
        // null, so the caller gets a NullPointerException instead. Example:
        // createList(Integer.class, 16) returns an IntList built with capacity 16.
        TypedListFactory factory = (TypedListFactory)factories.get(xType);
        if (factory == null) {
            throw new UnsupportedOperationException(String.format("Type %s is not supported by FifoBufferFactory", xType.getSimpleName()));
        }
        return factory.createList(initialCapacity);
    }

    /**
     * Creates an instance of **ISmartList** for the specified element type.
     * @param initialCapacity the initial capacity of the list.
     * @param xType specify the type of list to create: e.g. Double, Float, Long, Integer, Byte, Short, Date.
     * @return the instance of **ISmartList**
     * @throws UnsupportedOperationException if the type is not supported.
     */
    public static ISmartList createSmartList(Class xType, int initialCapacity) {
        // Same lookup as createList, but the chosen entry builds the flag-tracking subclass.
        // Example: createSmartList(Date.class, 8) returns a SmartDateList, and
        // createSmartList(long.class, 8) throws UnsupportedOperationException.
        TypedListFactory factory = (TypedListFactory)factories.get(xType);
        if (factory == null) {
            throw new UnsupportedOperationException(String.format("Type %s is not supported by FifoBufferFactory", xType.getSimpleName()));
        }
        return factory.createSmartList(initialCapacity);
    }

    /**
     * Adds to DateList two flags that are kept current after each append or insert: isSorted
     * (ascending, equal neighbours allowed) and isLinear (even spacing within a relative
     * tolerance). Each mutating override calls the parent first and then inspects only the changed
     * range plus the values next to it, never the whole list.
     */
    static class SmartDateList extends DateList implements ISmartList<Date> {
        /**
         * newArray goes through newTypedArray, so the Parcelable machinery receives a
         * SmartDateList[] of the requested size.
         */
        public static final Parcelable.Creator<SmartDateList> CREATOR =  new Parcelable.Creator()
        {

            public SmartDateList readParcel(Parcel source) {
                return null;
            }

            @Override
            public Object createFromParcel(Parcel source) {
                return readParcel(source);
            }

            public SmartDateList[] newTypedArray(int size) {
                return new SmartDateList[size];
            }
            @Override
            public Object[] newArray(int size)
            {
                return newTypedArray(size);
            }
        };

        /**
         * Starts true because an empty list is ordered. Once false, both flag updates return at
         * their first line, and only clear sets it true again.
         */
        private boolean isSorted = true;
        /**
         * Starts true for the empty list. The append and insert updates only ever clear it,
         * removeItems clears it unconditionally, and only clear sets it true again.
         */
        private boolean isLinear = true;
        /**
         * The spacing that later values must keep. It also scales the tolerance as maxDiff =
         * 0.000125 * expectedStep, so a larger step allows a larger absolute error. clear resets
         * it to 1.
         */
        private double expectedStep = 1;
        /**
         * Scratch value set to 1 before each linearity check and replaced by the SciListUtil score
         * when a block of two or more values is checked. It may then be compared with expectedStep
         * or copied into it.
         */
        private double linearScore;

        public SmartDateList(int initialCapacity) {
            super(initialCapacity);
        }

        // Updates the sorted and linear flags after count items were appended.
        private void setCapacity(int count) {
            // An unsorted list skips everything below, including the linearity checks, so isLinear
            // keeps whatever value it had when sortedness was lost.
            if (!isSorted) {
                return;
            }

            // i0 is the index of the first appended value. Example: itemCount 5 after appending 3
            // values gives i0 = 2.
            int i0 = itemCount - count;
            long[] a = items;
            // The list stays sorted only if the new block is ascending and its first value is not
            // below the previous last value. A single value passes the block test trivially, and a
            // list with no earlier values has no boundary to compare.
            boolean sortSubLess = count == 1 || isSortedRange(i0, count);
            boolean sortPairLess = itemCount <= 1 || i0 <= 0 || !(a[i0] < a[i0 - 1]);

            isSorted = sortSubLess && sortPairLess;

            if (!isLinear) {
                return;
            }

            linearScore = 1;
            // Example: with expectedStep 1000 (one second in milliseconds) maxDiff is 0.125. With
            // the initial step of 1 it is 0.000125, so a step of 2 in the second value is still
            // accepted, because only the zero test applies there.
            final double maxDiff = 0.000125 * expectedStep;
            // A single value cannot be scored, so count == 1 keeps linearScore at 1. A larger
            // block is scored against maxDiff, and a score that is not positive means the block
            // itself is unevenly spaced.
            boolean linearSubLess = count == 1 || isLinearSpan(i0, count, maxDiff);

            if (!linearSubLess) {
                isLinear = false;
                return;
            }

            // When earlier values exist and the block has two or more values, the block's own
            // score must agree with the established step within maxDiff. Otherwise a block that is
            // evenly spaced at a different step would pass.
            if (itemCount > count && count >= 2 && Math.abs(expectedStep - linearScore) > maxDiff) {
                isLinear = false;
                return;
            }

            // Checks the gap between the last old value and the first new one. Example: 10 and 12
            // set expectedStep to 2. Appending 14 gives a gap of 2 and passes. Appending 15 gives
            // a gap of 3, which is off by 1 against maxDiff 0.00025, and clears isLinear.
            if (i0 > 0) {
                double prev = toDouble(a[i0 - 1]);
                double currentStep = toDouble(a[i0]) - prev;

                // With exactly two values there is no step yet to compare against, so any non-zero
                // gap is accepted and becomes the step. A zero gap (a duplicate value) means no
                // even spacing.
                if (itemCount > 2) {
                   if (Math.abs(currentStep - expectedStep) > maxDiff) {
                       isLinear = false;
                       return;
                   }
                } else if (currentStep == 0) {
                    isLinear = false;
                    return;
                }

                // The accepted boundary gap becomes the reference for the next append.
                expectedStep = currentStep;
            } else {
                // Nothing precedes the block, so the step comes from the block alone: 1 for a
                // first single value, or the SciListUtil score for a first bulk append into an
                // empty list.
                expectedStep = linearScore;
            }
        }

        /**
         * Writes the score into linearScore as a side effect. The caller later reads it for the
         * step comparison and for expectedStep, so it must run before those steps.
         */
        private boolean isLinearSpan(int start, int count, double errorLimit) {
            linearScore = SciListUtil.getInstance().getLinearityScore(items, start, count, errorLimit);
            return linearScore > 0;
        }

        /**
         * Widens to double so that step differences and tolerances are computed in floating point.
         */
        private double toDouble(long n) {
            return (double)n;
        }

        /**
         * Tests only items[start, start + count); callers add the comparisons across the block
         * edges themselves.
         */
        private boolean isSortedRange(int start, int count) {
            return SciListUtil.getInstance().isSortedAscending(items, start, count);
        }

        /**
         * Same idea as the append update, but an inserted block can sit inside the list. Both the
         * value before it, at index - 1, and the value after it, at index + inserted, are checked,
         * and each accepted gap replaces expectedStep in turn.
         */
        private void updateAfterInsert(int index, int inserted) {
            if (!isSorted) {
                return;
            }

            long[] a = items;
            boolean sortSubLess = inserted == 1 || isSortedRange(index, inserted);
            // Left edge: the first inserted value is not below its predecessor. Right edge: the
            // last inserted value is not above its successor, and this test is skipped when the
            // block ends the list. Example: inserting 3 at index 2 into 1, 2, 4 checks 3 >= 2 and
            // 3 <= 4, so the list stays sorted.
            boolean sortPairLess = (index == 0 || a[index] >= a[index - 1])
                    && ((index + inserted - 1) >= itemCount - 1 || a[index + inserted - 1] <= a[index + inserted]);

            isSorted = sortSubLess && sortPairLess;

            if (!isLinear) {
                return;
            }

            linearScore = 1;
            // The tolerance is computed from the step held before this insert, so both edge checks
            // below use the same maxDiff.
            final double maxDiff = 0.000125 * expectedStep;
            boolean linearSubLess = inserted == 1 || isLinearSpan(index, inserted, maxDiff);


            if (!linearSubLess) {
                isLinear = false;
                return;
            }

            // Same block-step agreement rule as for appends: it applies only when other values
            // exist and at least two values were inserted.
            if (itemCount > inserted && inserted >= 2 && Math.abs(expectedStep - linearScore) > maxDiff) {
                isLinear = false;
                return;
            }

            // Left-edge gap. Once accepted, it becomes expectedStep, so the right-edge check below
            // compares against this new value.
            if (index > 0) {
                double prev = toDouble(a[index - 1]);
                double currentStep = toDouble(a[index]) - prev;

                if (itemCount > 2) {
                    if (Math.abs(currentStep - expectedStep) > maxDiff) {
                        isLinear = false;
                        return;
                    }
                } else if (currentStep == 0) {
                    isLinear = false;
                    return;
                }

                expectedStep = currentStep;
            }

            // Right-edge gap, checked only when values follow the block. Example: prepending 0 to
            // 10, 20 (step 10) skips the left edge because index is 0, finds a right gap of 10
            // within tolerance, and keeps isLinear true.
            if ((index + inserted - 1) < itemCount - 1) {
                double prev = toDouble(a[index + inserted - 1]);
                double currentStep = toDouble(a[index + inserted]) - prev;

                if (itemCount > 2) {
                    if (Math.abs(currentStep - expectedStep) > maxDiff) {
                        isLinear = false;
                        return;
                    }
                } else if (currentStep == 0) {
                    isLinear = false;
                    return;
                }

                expectedStep = currentStep;
            } else {
                // The block reaches the end of the list, so there is no right gap, and
                // expectedStep takes the value left in linearScore by the block check.
                expectedStep = linearScore;
            }
        }

        /**
         * Returns the tracked flag without scanning, so it reflects only the changes seen by the
         * overrides in this class.
         */
        @Override
        public boolean isEvenlySpaced() {
            return isLinear;
        }

        /**
         * Casts to Date, so any other Comparable throws ClassCastException before the search
         * starts.
         */
        @Override
        public int findIndex(final Comparable date, SearchMode searchMode) {
            return findIndex((Date) date, searchMode);
        }

        /**
         * Searches only the live range 0..itemCount and passes the current isSorted flag to
         * SciListUtil. The key is the date in milliseconds, and a null date throws
         * NullPointerException at getTime.
         */
        public int findIndex(Date date, SearchMode searchMode) {
            return SciListUtil.getInstance().findIndex(items, 0, itemCount, isSorted(), date.getTime(), searchMode);
        }

        @Override
        public boolean isSorted() {
            return isSorted;
        }

        /**
         * The parent zeroes and empties the array first, and the flags then return to their
         * empty-list values. linearScore needs no reset because every check sets it before reading
         * it.
         */
        @Override
        public void clear() {
            super.clear();

            isSorted = true;
            isLinear = true;
            expectedStep = 1;
        }

        /**
         * Removing values keeps the remaining order, so isSorted stays as it is. Closing a gap can
         * change the spacing, for example removing 1 from 0, 1, 2, 3 leaves 0, 2, 3, so isLinear
         * is cleared without checking.
         */
        @Override
        protected void removeItems(int startIndex, int count) {
            super.removeItems(startIndex, count);

            isLinear = false;
        }

        /**
         * The parent append runs first, so itemCount already counts the new value when the update
         * treats it as a one-value block at itemCount - 1.
         */
        @Override
        protected boolean addItem(long date) {
            boolean result = super.addItem(date);

            setCapacity(1);

            return result;
        }

        /**
         * The flags are checked after the parent has shifted the tail. items[index] is then the
         * new value and items[index + 1] its old occupant.
         */
        @Override
        protected boolean insertItem(int index, long date) {
            boolean result = super.insertItem(index, date);

            updateAfterInsert(index, 1);

            return result;
        }

        /**
         * The last count entries are the new block, which is why the update is called with count
         * rather than with 1.
         */
        @Override
        protected boolean addItems(long[] array, int count) {
            boolean result = super.addItems(array, count);

            setCapacity(count);

            return result;
        }

        /**
         * The parent shifts the tail by count, so the inserted block occupies items[index, index +
         * count) when the flags are checked.
         */
        @Override
        protected boolean insertItems(int index, long[] array, int count) {
            boolean result = super.insertItems(index, array, count);

            updateAfterInsert(index, count);

            return result;
        }

        /**
         * Delegates only. Overwriting a value leaves isSorted and isLinear as they were.
         */
        @Override
        protected long setItem(int index, long value) {
            return super.setItem(index, value);
        }
    }

    /**
     * Growable list of long values. items holds the data, itemCount counts the live slots at its
     * front, and changeCount rises once per mutating call. Slots past itemCount are kept at 0 by
     * clear and removeItems.
     */
    static class DateList extends AbstractDateTimeList {
		/**
		 * newArray goes through newTypedArray, so callers receive a DateList[] of the requested
		 * size.
		 */
		public static final Parcelable.Creator<DateList> CREATOR =  new Parcelable.Creator()
		{

			public DateList readParcel(Parcel source) {
				return null;
			}

			@Override
			public Object createFromParcel(Parcel source) {
				return readParcel(source);
			}

			public DateList[] newTypedArray(int size) {
				return new DateList[size];
			}
			@Override
			public Object[] newArray(int size)
			{
				return newTypedArray(size);
			}
		};
		
        public DateList(int capacity) {
            super(capacity);
        }

        /**
         * Reallocates items to exactly value slots and copies the itemCount live values across. A
         * value below itemCount throws IllegalArgumentException because live data would be cut
         * off. ensureCapacity only passes a value above items.length, and so above itemCount,
         * which means the copy branch always runs from there.
         */
        private void setCapacity(int value) {
            if (value < itemCount) {
                throw new IllegalArgumentException("capacity");
            }
            if (value != itemCount) {
                if (value > 0) {
                    long[] newItems = createArray(value);
                    if (itemCount > 0) System.arraycopy(items, 0, newItems, 0, itemCount);
                    items = newItems;
                }
                else {
                    // Zero capacity asks createArray for an empty array instead of copying.
                    items = createArray(0);
                }
            }
        }

        /**
         * Grows only when the array is too short. An empty array jumps to 4 slots, otherwise the
         * length doubles, and the result is raised to min if doubling is not enough. Example:
         * length 8 with min 27 doubles to 16 and then becomes 27. If doubling overflows int the
         * result is negative, so min is used instead.
         */
        private void ensureCapacity(int min) {
            if (items.length < min) {
                int newCapacity = items.length == 0 ? 4 : items.length * 2;
                if (newCapacity < min) newCapacity = min;
                setCapacity(newCapacity);
            }
        }

        /**
         * Sizes xValues to the number of requested indexes before reading its backing array, then
         * passes items, that array, the index array and the count to SciListUtil to fill it.
         */
        @Override
        public void fillValues(DoubleValues xValues, IntegerValues indexes) {
            int count = indexes.size();
            xValues.setSize(count);
            double[] xRes = xValues.getItemsArray();
            int[] outIdx = indexes.getItemsArray();
            SciListUtil.getInstance().fillValues(items, -1, xRes, outIdx, count);
        }

        @Override
        protected long getItem(int index) {
            return items[index];
        }

        /**
         * Zeroes only the used slots and keeps the array, so the capacity survives. An already
         * empty list is left alone, and changeCount does not move.
         */
        @Override
        public void clear() {
            if (itemCount > 0) {
                Arrays.fill(items, 0, itemCount, 0);
                itemCount = 0;
                changeCount++;
            }
        }

        /**
         * Example: a, b, c, d, e removing 2 from index 1 sets itemCount to 3, copies d, e down to
         * slots 1 and 2, then zeroes slots 3 and 4. When the removed range is the tail, no copy is
         * needed and only the zeroing runs. A count of 0 or less changes nothing.
         */
        @Override
        protected void removeItems(int startIndex, int count) {
            if (count > 0) {
                itemCount -= count;
                if (startIndex < itemCount) System.arraycopy(items, startIndex + count, items, startIndex, itemCount - startIndex);
                java.util.Arrays.fill(items, itemCount, itemCount + count, 0);
                changeCount++;
            }
        }

       /**
        * Grows only when every slot is in use, then writes at itemCount. It always returns true.
        */
       @Override
        protected boolean addItem(long date) {
            if (itemCount == items.length) ensureCapacity(itemCount + 1);
            items[itemCount++] = date;
            changeCount++;
            return true;
       }

        /**
         * When index equals itemCount nothing is shifted and the value is appended. Example:
         * inserting 6 at index 1 into 5, 7 moves 7 to slot 2 and then writes 6 into slot 1.
         */
        @Override
        protected boolean insertItem(int index, long date) {
            if (itemCount == items.length) ensureCapacity(itemCount + 1);
            if (index < itemCount) System.arraycopy(items, index, items, index + 1, itemCount - index);
            items[index] = date;
            itemCount++;
            changeCount++;
            return true;
        }

        /**
         * Copies array[0, count), so array must hold at least count values or System.arraycopy
         * throws IndexOutOfBoundsException. changeCount rises once for the whole block.
         */
        @Override
        protected boolean addItems(long[] array, int count) {
            ensureCapacity(itemCount + count);
            System.arraycopy(array, 0, items, itemCount, count);
            itemCount += count;
            changeCount++;
            return true;
        }

        /**
         * The tail is moved right by count before the new values are copied in. Example: inserting
         * 9, 8 at index 1 into 1, 2, 3 gives 1, 2, 3, 2, 3 after the shift and 1, 9, 8, 2, 3 after
         * the copy.
         */
        @Override
        protected boolean insertItems(int index, long[] array, int count) {
            ensureCapacity(itemCount + count);
            System.arraycopy(items, index, items, index + count, itemCount - index);
            System.arraycopy(array, 0, items, index, count);
            itemCount += count;
            changeCount++;
            return true;
        }

        /**
         * Checks the bounds before copying. A negative start or an end beyond size() throws
         * IndexOutOfBoundsException, and start > end throws IllegalArgumentException. The result
         * is a separate DateList, not a view, so later changes to one list do not show in the
         * other.
         */
        @Override
        public List subList(int start, int end) {
            if (start < 0 || end > size()) throw new IndexOutOfBoundsException();
            if (start > end) throw new IllegalArgumentException();
            return new DateList(this, start, end);
        }

        /**
         * Returns the replaced value. changeCount rises even when the new value equals the old
         * one.
         */
        @Override
        protected long setItem(int index, long value) {
            long res = items[index];
            ++changeCount;
            items[index] = value;
            return res;
        }

        /**
         * Builds a new list with capacity end - start, then copies from the source starting at
         * start, as many values as the new array holds.
         */
        private DateList(DateList list, int start, int end) {
            this(end - start);
            System.arraycopy(list.items, start, items, 0, items.length);
        }

    }

    /**
     * Byte version of the flag-tracking list. Values are widened to double for step arithmetic, so
     * steps and tolerances work on the signed range -128 to 127.
     */
    static class SmartByteList extends ByteList implements ISmartList<Byte> {
        /**
         * newArray goes through newTypedArray, so the array it returns is a SmartByteList[].
         */
        public static final Parcelable.Creator<SmartByteList> CREATOR =  new Parcelable.Creator()
        {

            public SmartByteList readParcel(Parcel source) {
                return null;
            }

            @Override
            public Object createFromParcel(Parcel source) {
                return readParcel(source);
            }

            public SmartByteList[] newTypedArray(int size) {
                return new SmartByteList[size];
            }
            @Override
            public Object[] newArray(int size)
            {
                return newTypedArray(size);
            }
        };

        /**
         * Same meaning as in the other smart lists: true only while every update since the last
         * clear has found ascending order.
         */
        private boolean isSorted = true;
        private boolean isLinear = true;
        /**
         * Starts at 1, so the first tolerance is 0.000125. That is finer than any byte step except
         * 0, so byte spacing is accepted only when it is exactly equal.
         */
        private double expectedStep = 1;
        private double linearScore;

        public SmartByteList(int initialCapacity) {
            super(initialCapacity);
        }

        // Updates the sorted and linear flags after count items were appended.
        private void setCapacity(int count) {
            // When the list is already unsorted the whole update is skipped, linear check
            // included.
            if (!isSorted) {
                return;
            }

            // Example: appending 4 bytes to a list of 6 leaves itemCount 10 and i0 6.
            int i0 = itemCount - count;
            byte[] a = items;
            boolean sortSubLess = count == 1 || isSortedRange(i0, count);
            // For bytes, !(a[i0] < a[i0 - 1]) is the same as a[i0] >= a[i0 - 1], so equal
            // neighbours keep the list sorted.
            boolean sortPairLess = itemCount <= 1 || i0 <= 0 || !(a[i0] < a[i0 - 1]);

            isSorted = sortSubLess && sortPairLess;

            if (!isLinear) {
                return;
            }

            linearScore = 1;
            // maxDiff follows the current step. With step 3 it is 0.000375, so the next byte gap
            // must be exactly 3.
            final double maxDiff = 0.000125 * expectedStep;
            boolean linearSubLess = count == 1 || isLinearSpan(i0, count, maxDiff);

            if (!linearSubLess) {
                isLinear = false;
                return;
            }

            // A block appended after existing values must score the same step as the list already
            // has.
            if (itemCount > count && count >= 2 && Math.abs(expectedStep - linearScore) > maxDiff) {
                isLinear = false;
                return;
            }

            // Example: 2, 4 sets step 2. Appending 6 passes. Appending 7 gives a gap of 3 and
            // clears isLinear.
            if (i0 > 0) {
                double prev = toDouble(a[i0 - 1]);
                double currentStep = toDouble(a[i0]) - prev;

                // The two-value case only rejects a duplicate, because there is no earlier step to
                // compare against.
                if (itemCount > 2) {
                    if (Math.abs(currentStep - expectedStep) > maxDiff) {
                        isLinear = false;
                        return;
                    }
                } else if (currentStep == 0) {
                    isLinear = false;
                    return;
                }

                expectedStep = currentStep;
            } else {
                // A first append into an empty list takes its step from linearScore.
                expectedStep = linearScore;
            }
        }

        /**
         * Side effect: linearScore keeps the byte block's score for the caller's later comparison.
         */
        private boolean isLinearSpan(int start, int count, double errorLimit) {
            linearScore = SciListUtil.getInstance().getLinearityScore(items, start, count, errorLimit);
            return linearScore > 0;
        }

        private double toDouble(byte n) {
            return (double)n;
        }

        /**
         * Range test over items[start, start + count) only.
         */
        private boolean isSortedRange(int start, int count) {
            return SciListUtil.getInstance().isSortedAscending(items, start, count);
        }

        /**
         * Checks the inserted block and both edges. The left gap becomes expectedStep before the
         * right gap is compared with it.
         */
        private void updateAfterInsert(int index, int inserted) {
            if (!isSorted) {
                return;
            }

            byte[] a = items;
            boolean sortSubLess = inserted == 1 || isSortedRange(index, inserted);
            // Example: inserting 5 at index 0 into 6, 8 checks only the right edge, 5 <= 6,
            // because there is no predecessor.
            boolean sortPairLess = (index == 0 || a[index] >= a[index - 1])
                    && ((index + inserted - 1) >= itemCount - 1 || a[index + inserted - 1] <= a[index + inserted]);

            isSorted = sortSubLess && sortPairLess;

            if (!isLinear) {
                return;
            }

            linearScore = 1;
            // The tolerance is fixed from the step before the insert.
            final double maxDiff = 0.000125 * expectedStep;
            boolean linearSubLess = inserted == 1 || isLinearSpan(index, inserted, maxDiff);

            if (!linearSubLess) {
                isLinear = false;
                return;
            }

            // Applies only to blocks of at least two values inserted into a list that already had
            // values.
            if (itemCount > inserted && inserted >= 2 && Math.abs(expectedStep - linearScore) > maxDiff) {
                isLinear = false;
                return;
            }

            // Left gap, from the predecessor to the first inserted value.
            if (index > 0) {
                double prev = toDouble(a[index - 1]);
                double currentStep = toDouble(a[index]) - prev;

                if (itemCount > 2) {
                    if (Math.abs(currentStep - expectedStep) > maxDiff) {
                        isLinear = false;
                        return;
                    }
                } else if (currentStep == 0) {
                    isLinear = false;
                    return;
                }

                expectedStep = currentStep;
            }

            // Right gap, from the last inserted value to the old value that now follows it. This
            // check runs only when the block does not end the list.
            if ((index + inserted - 1) < itemCount - 1) {
                double prev = toDouble(a[index + inserted - 1]);
                double currentStep = toDouble(a[index + inserted]) - prev;

                if (itemCount > 2) {
                    if (Math.abs(currentStep - expectedStep) > maxDiff) {
                        isLinear = false;
                        return;
                    }
                } else if (currentStep == 0) {
                    isLinear = false;
                    return;
                }

                expectedStep = currentStep;
            } else {
                // The block ends the list, so the step is taken from linearScore.
                expectedStep = linearScore;
            }
        }

        /**
         * Flag read without a scan.
         */
        @Override
        public boolean isEvenlySpaced() {
            return isLinear;
        }

        /**
         * Only a Byte key is accepted; other Comparable types throw ClassCastException at the
         * cast.
         */
        @Override
        public int findIndex(final Comparable value, SearchMode searchMode) {
            return findIndex((Byte) value, searchMode);
        }

        /**
         * Passes the boxed key, the live range and the isSorted flag to SciListUtil.
         */
        public int findIndex(Byte value, SearchMode searchMode) {
            return SciListUtil.getInstance().findIndex(items, 0, itemCount, isSorted(), value, searchMode);
        }

        @Override
        public boolean isSorted() {
            return isSorted;
        }

        /**
         * After the parent empties the array, the flags go back to the values an empty list has.
         */
        @Override
        public void clear() {
            super.clear();

            isSorted = true;
            isLinear = true;
            expectedStep = 1;
        }

        /**
         * Order survives a removal but spacing may not, so only isLinear is cleared.
         */
        @Override
        protected void removeItems(int startIndex, int count) {
            super.removeItems(startIndex, count);

            isLinear = false;
        }

        /**
         * The flag update runs after the parent has stored the value and increased itemCount.
         */
        @Override
        protected boolean addItem(byte value) {
            boolean result = super.addItem(value);
            setCapacity(1);
            return result;
        }

        /**
         * The parent shift happens first, so the update sees the new value at index and its
         * successor at index + 1.
         */
        @Override
        protected boolean insertItem(int index, byte value) {
            boolean result = super.insertItem(index, value);

            updateAfterInsert(index, 1);

            return result;
        }

        /**
         * The update treats the last count values as the appended block.
         */
        @Override
        protected boolean addItems(byte[] array, int count) {
            boolean result = super.addItems(array, count);

            setCapacity(count);

            return result;
        }

        /**
         * The inserted block spans items[index, index + count) when the update runs.
         */
        @Override
        protected boolean insertItems(int index, byte[] array, int count) {
            boolean result = super.insertItems(index, array, count);
            updateAfterInsert(index, count);
            return result;
        }

        /**
         * Writes through the parent only; the flags are not recomputed.
         */
        @Override
        protected byte setItem(int index, byte value) {
            return super.setItem(index, value);
        }
    }

    /**
     * Growable byte array list. itemCount marks the live prefix of items, freed slots are set to
     * (byte) 0, and changeCount rises once per mutating call.
     */
    static class ByteList extends AbstractByteList {
		/**
		 * newArray builds a ByteList[] through newTypedArray.
		 */
		public static final Parcelable.Creator<ByteList> CREATOR =  new Parcelable.Creator()
		{

			public ByteList readParcel(Parcel source) {
				return null;
			}

			@Override
			public Object createFromParcel(Parcel source) {
				return readParcel(source);
			}

			public ByteList[] newTypedArray(int size) {
				return new ByteList[size];
			}
			@Override
			public Object[] newArray(int size)
			{
				return newTypedArray(size);
			}
		}; 
		
        public ByteList(int capacity) {
            super(capacity);
        }

        /**
         * Resizes to exactly value slots and keeps the live prefix. A value below itemCount throws
         * IllegalArgumentException, and a value of 0 gets an empty array from createArray.
         */
        private void setCapacity(int value) {
            if (value < itemCount) {
                throw new IllegalArgumentException("capacity");
            }
            if (value != itemCount) {
                if (value > 0) {
                    byte[] newItems = createArray(value);
                    if (itemCount > 0) System.arraycopy(items, 0, newItems, 0, itemCount);
                    items = newItems;
                }
                else {
                    items = createArray(0);
                }
            }
        }

        /**
         * Example: a 4-slot array with min 5 grows to 8, and a 0-slot array with min 1 grows to 4.
         * A request larger than double the length is used as it is.
         */
        private void ensureCapacity(int min) {
            if (items.length < min) {
                int newCapacity = items.length == 0 ? 4 : items.length * 2;
                if (newCapacity < min) newCapacity = min;
                setCapacity(newCapacity);
            }
        }

        /**
         * xValues is resized to the index count before its array is read, and SciListUtil then
         * fills that array from items.
         */
        @Override
        public void fillValues(DoubleValues xValues, IntegerValues indexes) {
            int count = indexes.size();
            xValues.setSize(count);
            double[] xRes = xValues.getItemsArray();
            int[] outIdx = indexes.getItemsArray();
            SciListUtil.getInstance().fillValues(items, -1, xRes, outIdx, count);
        }

        @Override
        protected byte getItem(int index) {
            return items[index];
        }

        /**
         * The byte fill needs the (byte) cast because Arrays.fill takes a byte value for a byte
         * array. An empty list skips the fill and the changeCount bump.
         */
        @Override
        public void clear() {
            if (itemCount > 0) {
                Arrays.fill(items, 0, itemCount, (byte)0);
                itemCount = 0;
                changeCount++;
            }
        }

        /**
         * Example: 1, 2, 3, 4 removing 1 value at index 0 leaves itemCount 3, shifts 2, 3, 4 down,
         * and zeroes slot 3.
         */
        @Override
        protected void removeItems(int startIndex, int count) {
            if (count > 0) {
                itemCount -= count;
                if (startIndex < itemCount) System.arraycopy(items, startIndex + count, items, startIndex, itemCount - startIndex);
                java.util.Arrays.fill(items, itemCount, itemCount + count, (byte)0);
                changeCount++;
            }
        }

        /**
         * Always returns true. It grows only when itemCount has reached items.length.
         */
        @Override
        protected boolean addItem(byte value) {
            if (itemCount == items.length) ensureCapacity(itemCount + 1);
            items[itemCount++] = value;
            changeCount++;
            return true;
        }

        /**
         * Grows first when full, so the one-slot right shift always has room.
         */
        @Override
        protected boolean insertItem(int index, byte value) {
            if (itemCount == items.length) ensureCapacity(itemCount + 1);
            if (index < itemCount) System.arraycopy(items, index, items, index + 1, itemCount - index);
            items[index] = value;
            itemCount++;
            changeCount++;
            return true;
        }

        /**
         * Reserves room for the whole block with one ensureCapacity call, then copies array[0,
         * count) after the live values.
         */
        @Override
        protected boolean addItems(byte[] array, int count) {
            ensureCapacity(itemCount + count);
            System.arraycopy(array, 0, items, itemCount, count);
            itemCount += count;
            changeCount++;
            return true;
        }

        /**
         * With index equal to itemCount the shift copies zero values and the block is appended.
         */
        @Override
        protected boolean insertItems(int index, byte[] array, int count) {
            ensureCapacity(itemCount + count);
            System.arraycopy(items, index, items, index + count, itemCount - index);
            System.arraycopy(array, 0, items, index, count);
            itemCount += count;
            changeCount++;
            return true;
        }

        /**
         * Bounds are checked against size(), and the returned list holds its own copy of the
         * slice.
         */
        @Override
        public List subList(int start, int end) {
            if (start < 0 || end > size()) throw new IndexOutOfBoundsException();
            if (start > end) throw new IllegalArgumentException();
            return new ByteList(this, start, end);
        }

        /**
         * The old byte is returned after the change count is bumped and the new value is written.
         */
        @Override
        protected byte setItem(int index, byte value) {
            byte res = items[index];
            ++changeCount;
            items[index] = value;
            return res;
        }

        /**
         * Capacity end - start, filled from the source starting at start.
         */
        private ByteList(ByteList list, int start, int end) {
            this(end - start);
            System.arraycopy(list.items, start, items, 0, items.length);
        }

    }

    /**
     * Short version of the flag-tracking list. Steps are computed after widening to double, so
     * differences across the full short range are exact.
     */
    static class SmartShortList extends ShortList implements ISmartList<Short> {
        /**
         * newArray yields a SmartShortList[] through newTypedArray.
         */
        public static final Parcelable.Creator<SmartShortList> CREATOR =  new Parcelable.Creator()
        {

            public SmartShortList readParcel(Parcel source) {
                return null;
            }

            @Override
            public Object createFromParcel(Parcel source) {
                return readParcel(source);
            }

            public SmartShortList[] newTypedArray(int size) {
                return new SmartShortList[size];
            }
            @Override
            public Object[] newArray(int size)
            {
                return newTypedArray(size);
            }
        };

        /**
         * Sortedness flag. After a false result only clear sets it back to true.
         */
        private boolean isSorted = true;
        private boolean isLinear = true;
        /**
         * Initial step 1, so the first tolerance is 0.000125.
         */
        private double expectedStep = 1;
        private double linearScore;

        public SmartShortList(int initialCapacity) {
            super(initialCapacity);
        }

        // Updates the sorted and linear flags after count items were appended.
        private void setCapacity(int count) {
            // An unsorted list skips all further checks.
            if (!isSorted) {
                return;
            }

            // First index of the newly appended block.
            int i0 = itemCount - count;
            short[] a = items;
            // The block must be ascending, and its first value must not be smaller than the value
            // before it.
            boolean sortSubLess = count == 1 || isSortedRange(i0, count);
            boolean sortPairLess = itemCount <= 1 || i0 <= 0 || !(a[i0] < a[i0 - 1]);

            isSorted = sortSubLess && sortPairLess;

            if (!isLinear) {
                return;
            }

            linearScore = 1;
            // Tolerance relative to the step, for example 0.0125 for step 100.
            final double maxDiff = 0.000125 * expectedStep;
            boolean linearSubLess = count == 1 || isLinearSpan(i0, count, maxDiff);

            if (!linearSubLess) {
                isLinear = false;
                return;
            }

            // Compares the block's score with the established step when appending after existing
            // values.
            if (itemCount > count && count >= 2 && Math.abs(expectedStep - linearScore) > maxDiff) {
                isLinear = false;
                return;
            }

            // Example: 100, 200 gives step 100. Appending 300 passes, and appending 301 misses by
            // 1, beyond 0.0125, and clears isLinear.
            if (i0 > 0) {
                double prev = toDouble(a[i0 - 1]);
                double currentStep = toDouble(a[i0]) - prev;

                // With only two values, the only rejection is a zero gap.
                if (itemCount > 2) {
                    if (Math.abs(currentStep - expectedStep) > maxDiff) {
                        isLinear = false;
                        return;
                    }
                } else if (currentStep == 0) {
                    isLinear = false;
                    return;
                }

                expectedStep = currentStep;
            } else {
                // A block with no predecessor takes its step from linearScore.
                expectedStep = linearScore;
            }
        }

        /**
         * Stores the short block's score in linearScore before returning whether it is positive.
         */
        private boolean isLinearSpan(int start, int count, double errorLimit) {
            linearScore = SciListUtil.getInstance().getLinearityScore(items, start, count, errorLimit);
            return linearScore > 0;
        }

        /**
         * Widening short to double is exact.
         */
        private double toDouble(short n) {
            return (double)n;
        }

        /**
         * Range-only test over the given block.
         */
        private boolean isSortedRange(int start, int count) {
            return SciListUtil.getInstance().isSortedAscending(items, start, count);
        }

        /**
         * Insert variant: it checks the block, its left edge and its right edge, and returns at
         * the first failure.
         */
        private void updateAfterInsert(int index, int inserted) {
            if (!isSorted) {
                return;
            }

            short[] a = items;
            boolean sortSubLess = inserted == 1 || isSortedRange(index, inserted);
            // Example: inserting 250 at index 2 into 100, 200, 300 checks 250 >= 200 and 250 <=
            // 300.
            boolean sortPairLess = (index == 0 || a[index] >= a[index - 1])
                    && ((index + inserted - 1) >= itemCount - 1 || a[index + inserted - 1] <= a[index + inserted]);

            isSorted = sortSubLess && sortPairLess;

            if (!isLinear) {
                return;
            }

            linearScore = 1;
            // maxDiff comes from the step before the insert.
            final double maxDiff = 0.000125 * expectedStep;
            boolean linearSubLess = inserted == 1 || isLinearSpan(index, inserted, maxDiff);

            if (!linearSubLess) {
                isLinear = false;
                return;
            }

            // A multi-value block must match the existing step when other values were present.
            if (itemCount > inserted && inserted >= 2 && Math.abs(expectedStep - linearScore) > maxDiff) {
                isLinear = false;
                return;
            }

            // Left-edge gap check. The accepted gap becomes expectedStep.
            if (index > 0) {
                double prev = toDouble(a[index - 1]);
                double currentStep = toDouble(a[index]) - prev;

                if (itemCount > 2) {
                    if (Math.abs(currentStep - expectedStep) > maxDiff) {
                        isLinear = false;
                        return;
                    }
                } else if (currentStep == 0) {
                    isLinear = false;
                    return;
                }

                expectedStep = currentStep;
            }

            // Right-edge gap check, needed only when values follow the block.
            if ((index + inserted - 1) < itemCount - 1) {
                double prev = toDouble(a[index + inserted - 1]);
                double currentStep = toDouble(a[index + inserted]) - prev;

                if (itemCount > 2) {
                    if (Math.abs(currentStep - expectedStep) > maxDiff) {
                        isLinear = false;
                        return;
                    }
                } else if (currentStep == 0) {
                    isLinear = false;
                    return;
                }

                expectedStep = currentStep;
            } else {
                // The block ends the list, so the step comes from linearScore.
                expectedStep = linearScore;
            }
        }

        /**
         * Returns the flag as last updated, with no scan.
         */
        @Override
        public boolean isEvenlySpaced() {
            return isLinear;
        }

        /**
         * Casts to Short, so any other key type throws ClassCastException.
         */
        @Override
        public int findIndex(final Comparable value, SearchMode searchMode) {
            return findIndex((Short) value, searchMode);
        }

        /**
         * Searches the live range only and passes the current sortedness flag to SciListUtil.
         */
        public int findIndex(Short value, SearchMode searchMode) {
            return SciListUtil.getInstance().findIndex(items, 0, itemCount, isSorted(), value, searchMode);
        }

        @Override
        public boolean isSorted() {
            return isSorted;
        }

        /**
         * Flags return to their empty-list values once the parent has cleared the data.
         */
        @Override
        public void clear() {
            super.clear();

            isSorted = true;
            isLinear = true;
            expectedStep = 1;
        }

        /**
         * isSorted is kept because the remaining order is unchanged, while isLinear is cleared.
         */
        @Override
        protected void removeItems(int startIndex, int count) {
            super.removeItems(startIndex, count);

            isLinear = false;
        }

        /**
         * The update runs after the parent has appended, with a block size of 1.
         */
        @Override
        protected boolean addItem(short value) {
            boolean result = super.addItem(value);
            setCapacity(1);
            return result;
        }

        /**
         * The update runs after the parent has shifted and written the value.
         */
        @Override
        protected boolean insertItem(int index, short value) {
            boolean result = super.insertItem(index, value);
            updateAfterInsert(index, 1);
            return result;
        }

        /**
         * The appended block is the last count values.
         */
        @Override
        protected boolean addItems(short[] array, int count) {
            boolean result = super.addItems(array, count);

            setCapacity(count);

            return result;
        }

        /**
         * The inserted block starts at index and spans count values.
         */
        @Override
        protected boolean insertItems(int index, short[] array, int count) {
            boolean result = super.insertItems(index, array, count);
            updateAfterInsert(index, count);
            return result;
        }

        /**
         * Delegates; the flags are not touched by overwriting.
         */
        @Override
        protected short setItem(int index, short value) {
            return super.setItem(index, value);
        }

    }

    /**
     * Growable short array list, with the live values at the front of items, (short) 0 in freed
     * slots, and changeCount bumped per mutation.
     */
    static class ShortList extends AbstractShortList {
		/**
		 * newArray returns a ShortList[] built by newTypedArray.
		 */
		public static final Parcelable.Creator<ShortList> CREATOR =  new Parcelable.Creator()
		{

			public ShortList readParcel(Parcel source) {
				return null;
			}

			@Override
			public Object createFromParcel(Parcel source) {
				return readParcel(source);
			}

			public ShortList[] newTypedArray(int size) {
				return new ShortList[size];
			}
			@Override
			public Object[] newArray(int size)
			{
				return newTypedArray(size);
			}
		};
		
        public ShortList(int capacity) {
            super(capacity);
        }

        /**
         * Exact resize that keeps the first itemCount values. A target below itemCount is refused
         * with IllegalArgumentException.
         */
        private void setCapacity(int value) {
            if (value < itemCount) {
                throw new IllegalArgumentException("capacity");
            }
            if (value != itemCount) {
                if (value > 0) {
                    short[] newItems = createArray(value);
                    if (itemCount > 0) System.arraycopy(items, 0, newItems, 0, itemCount);
                    items = newItems;
                }
                else {
                    items = createArray(0);
                }
            }
        }

        /**
         * Doubling growth with a floor of 4 and a minimum of min.
         */
        private void ensureCapacity(int min) {
            if (items.length < min) {
                int newCapacity = items.length == 0 ? 4 : items.length * 2;
                if (newCapacity < min) newCapacity = min;
                setCapacity(newCapacity);
            }
        }

        /**
         * The index count sets the size of xValues before SciListUtil writes into its array.
         */
        @Override
        public void fillValues(DoubleValues xValues, IntegerValues indexes) {
            int count = indexes.size();
            xValues.setSize(count);
            double[] xRes = xValues.getItemsArray();
            int[] outIdx = indexes.getItemsArray();
            SciListUtil.getInstance().fillValues(items, -1, xRes, outIdx, count);
        }

        /**
         * Zeroes the used prefix and keeps the array. Nothing happens, and changeCount stays, when
         * the list is empty.
         */
        @Override
        public void clear() {
            if (itemCount > 0) {
                Arrays.fill(items, 0, itemCount, (short)0);
                itemCount = 0;
                changeCount++;
            }
        }

        @Override
        protected short getItem(int index) {
            return items[index];
        }

        /**
         * Shifts the tail left over the removed range and then zeroes the count slots freed at the
         * end.
         */
        @Override
        protected void removeItems(int startIndex, int count) {
            if (count > 0) {
                itemCount -= count;
                if (startIndex < itemCount) System.arraycopy(items, startIndex + count, items, startIndex, itemCount - startIndex);
                java.util.Arrays.fill(items, itemCount, itemCount + count, (short)0);
                changeCount++;
            }
        }

        /**
         * Append with growth on demand; the result is always true.
         */
        @Override
        protected boolean addItem(short value) {
            if (itemCount == items.length) ensureCapacity(itemCount + 1);
            items[itemCount++] = value;
            changeCount++;
            return true;
        }

        /**
         * Example: inserting 0 at index 0 into 4, 5 shifts both values right by one and writes 0
         * first.
         */
        @Override
        protected boolean insertItem(int index, short value) {
            if (itemCount == items.length) ensureCapacity(itemCount + 1);
            if (index < itemCount) System.arraycopy(items, index, items, index + 1, itemCount - index);
            items[index] = value;
            itemCount++;
            changeCount++;
            return true;
        }

        /**
         * One capacity check for the whole block, then a single copy after the live values.
         */
        @Override
        protected boolean addItems(short[] array, int count) {
            ensureCapacity(itemCount + count);
            System.arraycopy(array, 0, items, itemCount, count);
            itemCount += count;
            changeCount++;
            return true;
        }

        /**
         * The shift moves items[index, itemCount) right by count, which opens exactly the slots
         * the copy fills.
         */
        @Override
        protected boolean insertItems(int index, short[] array, int count) {
            ensureCapacity(itemCount + count);
            System.arraycopy(items, index, items, index + count, itemCount - index);
            System.arraycopy(array, 0, items, index, count);
            itemCount += count;
            changeCount++;
            return true;
        }

        /**
         * Invalid bounds throw before any allocation, and the result is an independent ShortList.
         */
        @Override
        public List subList(int start, int end) {
            if (start < 0 || end > size()) throw new IndexOutOfBoundsException();
            if (start > end) throw new IllegalArgumentException();
            return new ShortList(this, start, end);
        }

        /**
         * Returns the previous value; changeCount rises on every call.
         */
        @Override
        protected short setItem(int index, short value) {
            short res = items[index];
            ++changeCount;
            items[index] = value;
            return res;
        }

        /**
         * Copies the slice from start into a new list of capacity end - start.
         */
        private ShortList(ShortList list, int start, int end) {
            this(end - start);
            System.arraycopy(list.items, start, items, 0, items.length);
        }

    }

    /**
     * Int version of the flag-tracking list. Its flag update after appends is named
     * ensureCapacity, and it is private, so IntList's own ensureCapacity still handles the array
     * growth for IntList's calls.
     */
    static class SmartIntList extends IntList implements ISmartList<Integer> {
        /**
         * newArray returns a SmartIntList[] through newTypedArray.
         */
        public static final Parcelable.Creator<SmartIntList> CREATOR =  new Parcelable.Creator()
        {

            public SmartIntList readParcel(Parcel source) {
                return null;
            }

            @Override
            public Object createFromParcel(Parcel source) {
                return readParcel(source);
            }

            public SmartIntList[] newTypedArray(int size) {
                return new SmartIntList[size];
            }
            @Override
            public Object[] newArray(int size)
            {
                return newTypedArray(size);
            }
        };

        /**
         * Cleared by the first out-of-order append or insert, and set back to true only by clear.
         */
        private boolean isSorted = true;
        private boolean isLinear = true;
        /**
         * The reference step. It starts at 1, giving a first tolerance of 0.000125.
         */
        private double expectedStep = 1;
        private double linearScore;

        public SmartIntList(int initialCapacity) {
            super(initialCapacity);
        }

        // Updates the sorted and linear flags after count items were appended.
        private void ensureCapacity(int count) {
            // Returns at once for an unsorted list, leaving isLinear untouched.
            if (!isSorted) {
                return;
            }

            // Start index of the appended block, itemCount minus the block size.
            int i0 = itemCount - count;
            int[] a = items;
            // A single value is trivially an ordered block. Larger blocks go to SciListUtil.
            boolean sortSubLess = count == 1 || isSortedRange(i0, count);
            // Boundary test between the previous last value and the first new value, skipped for a
            // list that was empty.
            boolean sortPairLess = itemCount <= 1 || i0 <= 0 || !(a[i0] < a[i0 - 1]);

            isSorted = sortSubLess && sortPairLess;

            if (!isLinear) {
                return;
            }

            linearScore = 1;
            // Example: step 50 gives maxDiff 0.00625, so int gaps must equal the step exactly.
            final double maxDiff = 0.000125 * expectedStep;
            boolean linearSubLess = count == 1 || isLinearSpan(i0, count, maxDiff);

            if (!linearSubLess) {
                isLinear = false;
                return;
            }

            // The block's score must match the current step when earlier values exist and the
            // block has two or more values.
            if (itemCount > count && count >= 2 && Math.abs(expectedStep - linearScore) > maxDiff) {
                isLinear = false;
                return;
            }

            // Example: 0, 50 gives step 50. Appending 100 passes, and appending 120 gives a gap of
            // 70 and clears isLinear.
            if (i0 > 0) {
                double prev = toDouble(a[i0 - 1]);
                double currentStep = toDouble(a[i0]) - prev;

                // At two values the gap only has to be non-zero.
                if (itemCount > 2) {
                    if (Math.abs(currentStep - expectedStep) > maxDiff) {
                        isLinear = false;
                        return;
                    }
                } else if (currentStep == 0) {
                    isLinear = false;
                    return;
                }

                expectedStep = currentStep;
            } else {
                // A first append into an empty list uses linearScore as the step.
                expectedStep = linearScore;
            }
        }

        /**
         * Side effect: the int block's score is kept in linearScore.
         */
        private boolean isLinearSpan(int start, int count, double errorLimit) {
            linearScore = SciListUtil.getInstance().getLinearityScore(items, start, count, errorLimit);
            return linearScore > 0;
        }

        /**
         * Checks ascending order inside items[start, start + count).
         */
        private boolean isSortedRange(int start, int count) {
            return SciListUtil.getInstance().isSortedAscending(items, start, count);
        }

        /**
         * Runs after an insert. A failed sort test ends the update, and so does a failed linear
         * test once the list is still sorted.
         */
        private void updateAfterInsert(int index, int inserted) {
            if (!isSorted) {
                return;
            }

            int[] a = items;
            boolean sortSubLess = inserted == 1 || isSortedRange(index, inserted);
            // Both edges must keep ascending order. The right edge is skipped when the block is
            // the tail.
            boolean sortPairLess = (index == 0 || a[index] >= a[index - 1])
                    && ((index + inserted - 1) >= itemCount - 1 || a[index + inserted - 1] <= a[index + inserted]);

            isSorted = sortSubLess && sortPairLess;

            if (!isLinear) {
                return;
            }

            linearScore = 1;
            // The tolerance is based on the step before this insert.
            final double maxDiff = 0.000125 * expectedStep;
            boolean linearSubLess = inserted == 1 || isLinearSpan(index, inserted, maxDiff);

            if (!linearSubLess) {
                isLinear = false;
                return;
            }

            // Block-versus-list step agreement for multi-value inserts into a non-empty list.
            if (itemCount > inserted && inserted >= 2 && Math.abs(expectedStep - linearScore) > maxDiff) {
                isLinear = false;
                return;
            }

            // Left-edge gap, which becomes the reference for the right-edge test.
            if (index > 0) {
                double prev = toDouble(a[index - 1]);
                double currentStep = toDouble(a[index]) - prev;

                if (itemCount > 2) {
                    if (Math.abs(currentStep - expectedStep) > maxDiff) {
                        isLinear = false;
                        return;
                    }
                } else if (currentStep == 0) {
                    isLinear = false;
                    return;
                }

                expectedStep = currentStep;
            }

            // Right-edge gap, present only when values follow the block.
            if ((index + inserted - 1) < itemCount - 1) {
                double prev = toDouble(a[index + inserted - 1]);
                double currentStep = toDouble(a[index + inserted]) - prev;

                if (itemCount > 2) {
                    if (Math.abs(currentStep - expectedStep) > maxDiff) {
                        isLinear = false;
                        return;
                    }
                } else if (currentStep == 0) {
                    isLinear = false;
                    return;
                }

                expectedStep = currentStep;
            } else {
                // A tail block takes its step from linearScore.
                expectedStep = linearScore;
            }
        }

        /**
         * Widening int to double is exact for every int.
         */
        private double toDouble(int n) {
            return (double)n;
        }

        /**
         * Removal keeps the order and clears isLinear, because the spacing around the gap is not
         * rechecked.
         */
        @Override
        protected void removeItems(int index, int count) {
            super.removeItems(index, count);

            isLinear = false;
        }

        /**
         * Flag read only.
         */
        @Override
        public boolean isEvenlySpaced() {
            return isLinear;
        }

        /**
         * A non-Integer key throws ClassCastException at the cast.
         */
        @Override
        public int findIndex(final Comparable value, SearchMode searchMode) {
            return findIndex((Integer) value, searchMode);
        }

        /**
         * Searches only the first itemCount values and passes the isSorted flag along.
         */
        public int findIndex(Integer value, SearchMode searchMode) {
            return SciListUtil.getInstance().findIndex(items, 0, itemCount, isSorted(), value, searchMode);
        }

        @Override
        public boolean isSorted() {
            return isSorted;
        }

        /**
         * Parent clear first, then the flags reset to their empty-list values.
         */
        @Override
        public void clear() {
            super.clear();

            isSorted = true;
            isLinear = true;
            expectedStep = 1;
        }


        /**
         * The parent stores the value, then the private update checks the one-value block at the
         * end.
         */
        @Override
        protected boolean addItem(int value) {
            boolean result = super.addItem(value);
            ensureCapacity(1);
            return result;
        }

        /**
         * The update sees the new value at index after the parent's shift.
         */
        @Override
        protected boolean insertItem(int index, int value) {
            boolean result = super.insertItem(index, value);
            updateAfterInsert(index, 1);
            return result;
        }

        /**
         * Calls the private flag update with the block size, not a capacity.
         */
        @Override
        protected boolean addItems(int[] array, int count) {
            boolean result = super.addItems(array, count);

            ensureCapacity(count);

            return result;
        }

        /**
         * The flags are recomputed for items[index, index + count) after the parent insert.
         */
        @Override
        protected boolean insertItems(int index, int[] array, int count) {
            boolean result = super.insertItems(index, array, count);

            updateAfterInsert(index, count);

            return result;
        }

        /**
         * Only the parent write happens; the flags stay as they were.
         */
        @Override
        protected int setItem(int index, int value) {
            return super.setItem(index, value);
        }
    }

    /**
     * Growable int array list. items holds the values, itemCount is the live length, freed slots
     * are zeroed, and changeCount rises per mutation.
     */
    static class IntList extends AbstractIntList {
		/**
		 * newArray creates an IntList[] through newTypedArray.
		 */
		public static final Parcelable.Creator<IntList> CREATOR =  new Parcelable.Creator()
		{

			public IntList readParcel(Parcel source) {
				return null;
			}

			@Override
			public Object createFromParcel(Parcel source) {
				return readParcel(source);
			}

			public IntList[] newTypedArray(int size) {
				return new IntList[size];
			}
			@Override
			public Object[] newArray(int size)
			{
				return newTypedArray(size);
			}
		};
		
        public IntList(int capacity) {
            super(capacity);
        }

        /**
         * Resizes items to exactly value slots while keeping the live values. A shrink below
         * itemCount throws IllegalArgumentException.
         */
        private void setCapacity(int value) {
            if (value < itemCount) {
                throw new IllegalArgumentException("capacity");
            }
            if (value != itemCount) {
                if (value > 0) {
                    int[] newItems = createArray(value);
                    if (itemCount > 0) System.arraycopy(items, 0, newItems, 0, itemCount);
                    items = newItems;
                }
                else {
                    items = createArray(0);
                }
            }
        }

        /**
         * Example: from 16 slots with min 17 it grows to 32. From 0 slots it grows to 4 unless min
         * is larger.
         */
        private void ensureCapacity(int min) {
            if (items.length < min) {
                int newCapacity = items.length == 0 ? 4 : items.length * 2;
                if (newCapacity < min) newCapacity = min;
                setCapacity(newCapacity);
            }
        }

        /**
         * The tail after the removed range moves left, and the count vacated end slots are set to
         * 0.
         */
        @Override
        protected void removeItems(int startIndex, int count) {
            if (count > 0) {
                itemCount -= count;
                if (startIndex < itemCount) System.arraycopy(items, startIndex + count, items, startIndex, itemCount - startIndex);
                java.util.Arrays.fill(items, itemCount, itemCount + count, 0);
                changeCount++;
            }
        }

        /**
         * Sets the size of xValues to the number of indexes first, then SciListUtil writes into
         * its backing array.
         */
        @Override
        public void fillValues(DoubleValues xValues, IntegerValues indexes) {
            int count = indexes.size();
            xValues.setSize(count);
            double[] xRes = xValues.getItemsArray();
            int[] outIdx = indexes.getItemsArray();
            SciListUtil.getInstance().fillValues(items, -1, xRes, outIdx, count);
        }

        /**
         * Keeps the capacity. Only the live slots are zeroed, and only when there are any.
         */
        @Override
        public void clear() {
            if (itemCount > 0) {
                Arrays.fill(items, 0, itemCount, 0);
                itemCount = 0;
                changeCount++;
            }
        }


        /**
         * Grows when full and returns true.
         */
        @Override
        protected boolean addItem(int value) {
            if (itemCount == items.length) ensureCapacity(itemCount + 1);
            items[itemCount++] = value;
            changeCount++;
            return true;
        }

        /**
         * Shifts the tail right by one unless index equals itemCount.
         */
        @Override
        protected boolean insertItem(int index, int value) {
            if (itemCount == items.length) ensureCapacity(itemCount + 1);
            if (index < itemCount) System.arraycopy(items, index, items, index + 1, itemCount - index);
            items[index] = value;
            itemCount++;
            changeCount++;
            return true;
        }


        /**
         * Example: 3 values in 4 slots with 3 appended needs 6, so doubling to 8 is enough.
         */
        @Override
        protected boolean addItems(int[] array, int count) {
            ensureCapacity(itemCount + count);
            System.arraycopy(array, 0, items, itemCount, count);
            itemCount += count;
            changeCount++;
            return true;
        }

        /**
         * Opens count slots at index with one copy, then fills them from array.
         */
        @Override
        protected boolean insertItems(int index, int[] array, int count) {
            ensureCapacity(itemCount + count);
            System.arraycopy(items, index, items, index + count, itemCount - index);
            System.arraycopy(array, 0, items, index, count);
            itemCount += count;
            changeCount++;
            return true;
        }

        /**
         * Reads the backing array directly.
         */
        @Override
        protected int getItem(int index) {
            return items[index];
        }

        /**
         * Bounds checks, then an independent copy of the range.
         */
        @Override
        public List subList(int start, int end) {
            if (start < 0 || end > size()) throw new IndexOutOfBoundsException();
            if (start > end) throw new IllegalArgumentException();
            return new IntList(this, start, end);
        }

        /**
         * Returns the old value; changeCount is bumped before the write.
         */
        @Override
        protected int setItem(int index, int value) {
            int res = items[index];
            ++changeCount;
            items[index] = value;
            return res;
        }

        /**
         * New list of capacity end - start, filled from the source starting at start.
         */
        private IntList(IntList list, int start, int end) {
            this(end - start);
            System.arraycopy(list.items, start, items, 0, items.length);
        }
    }

    /**
     * Long version of the flag-tracking list. Steps are taken after converting to double, which is
     * exact only up to 2 to the 53rd in magnitude.
     */
    static class SmartLongList extends LongList implements ISmartList<Long> {
        /**
         * newArray returns a SmartLongList[] through newTypedArray.
         */
        public static final Parcelable.Creator<SmartLongList> CREATOR =  new Parcelable.Creator()
        {

            public SmartLongList readParcel(Parcel source) {
                return null;
            }

            @Override
            public Object createFromParcel(Parcel source) {
                return readParcel(source);
            }

            public SmartLongList[] newTypedArray(int size) {
                return new SmartLongList[size];
            }
            @Override
            public Object[] newArray(int size)
            {
                return newTypedArray(size);
            }
        };

        /**
         * Sortedness flag; only clear sets it true again.
         */
        private boolean isSorted = true;
        private boolean isLinear = true;
        /**
         * Reference step, 1 after construction or clear.
         */
        private double expectedStep = 1;
        private double linearScore;

        public SmartLongList(int initialCapacity) {
            super(initialCapacity);
        }

        // Updates the sorted and linear flags after count items were appended.
        private void setCapacity(int count) {
            // No checks run once the list is known to be unsorted.
            if (!isSorted) {
                return;
            }

            // Index of the first appended value.
            int i0 = itemCount - count;
            long[] a = items;
            boolean sortSubLess = count == 1 || isSortedRange(i0, count);
            // Equal neighbours count as sorted because only a strictly smaller value fails.
            boolean sortPairLess = itemCount <= 1 || i0 <= 0 || !(a[i0] < a[i0 - 1]);

            isSorted = sortSubLess && sortPairLess;

            if (!isLinear) {
                return;
            }

            linearScore = 1;
            // Example: step 1000 gives maxDiff 0.125.
            final double maxDiff = 0.000125 * expectedStep;
            boolean linearSubLess = count == 1 || isLinearSpan(i0, count, maxDiff);

            if (!linearSubLess) {
                isLinear = false;
                return;
            }

            // A multi-value append onto existing values must score the existing step.
            if (itemCount > count && count >= 2 && Math.abs(expectedStep - linearScore) > maxDiff) {
                isLinear = false;
                return;
            }

            // Example: 1000, 2000 sets step 1000. Appending 3000 passes, and appending 3500 misses
            // by 500 and clears isLinear.
            if (i0 > 0) {
                double prev = toDouble(a[i0 - 1]);
                double currentStep = toDouble(a[i0]) - prev;

                // With two values the only rejection is a repeated value.
                if (itemCount > 2) {
                    if (Math.abs(currentStep - expectedStep) > maxDiff) {
                        isLinear = false;
                        return;
                    }
                } else if (currentStep == 0) {
                    isLinear = false;
                    return;
                }

                expectedStep = currentStep;
            } else {
                // A first append uses linearScore as the step.
                expectedStep = linearScore;
            }
        }

        /**
         * Keeps the long block's score in linearScore for the caller.
         */
        private boolean isLinearSpan(int start, int count, double errorLimit) {
            linearScore = SciListUtil.getInstance().getLinearityScore(items, start, count, errorLimit);
            return linearScore > 0;
        }

        /**
         * Converts for step arithmetic; long values beyond 2 to the 53rd lose low bits here.
         */
        private double toDouble(long n) {
            return (double)n;
        }

        /**
         * Checks ascending order within the given block only.
         */
        private boolean isSortedRange(int start, int count) {
            return SciListUtil.getInstance().isSortedAscending(items, start, count);
        }

        /**
         * Insert update. Both edges of the block are checked, in left then right order.
         */
        private void updateAfterInsert(int index, int inserted) {
            if (!isSorted) {
                return;
            }

            long[] a = items;
            boolean sortSubLess = inserted == 1 || isSortedRange(index, inserted);
            // Example: inserting 1500 at index 1 into 1000, 2000 keeps the list sorted.
            boolean sortPairLess = (index == 0 || a[index] >= a[index - 1])
                    && ((index + inserted - 1) >= itemCount - 1 || a[index + inserted - 1] <= a[index + inserted]);

            isSorted = sortSubLess && sortPairLess;

            if (!isLinear) {
                return;
            }

            linearScore = 1;
            // The tolerance is taken from the pre-insert step.
            final double maxDiff = 0.000125 * expectedStep;
            boolean linearSubLess = inserted == 1 || isLinearSpan(index, inserted, maxDiff);

            if (!linearSubLess) {
                isLinear = false;
                return;
            }

            // Multi-value insert into a non-empty list must match the current step.
            if (itemCount > inserted && inserted >= 2 && Math.abs(expectedStep - linearScore) > maxDiff) {
                isLinear = false;
                return;
            }

            // Left-edge gap; it becomes expectedStep if accepted.
            if (index > 0) {
                double prev = toDouble(a[index - 1]);
                double currentStep = toDouble(a[index]) - prev;

                if (itemCount > 2) {
                    if (Math.abs(currentStep - expectedStep) > maxDiff) {
                        isLinear = false;
                        return;
                    }
                } else if (currentStep == 0) {
                    isLinear = false;
                    return;
                }

                expectedStep = currentStep;
            }

            // Right-edge gap, checked against the step just set by the left edge.
            if ((index + inserted - 1) < itemCount - 1) {
                double prev = toDouble(a[index + inserted - 1]);
                double currentStep = toDouble(a[index + inserted]) - prev;

                if (itemCount > 2) {
                    if (Math.abs(currentStep - expectedStep) > maxDiff) {
                        isLinear = false;
                        return;
                    }
                } else if (currentStep == 0) {
                    isLinear = false;
                    return;
                }

                expectedStep = currentStep;
            } else {
                // The block is at the tail, so the step comes from linearScore.
                expectedStep = linearScore;
            }
        }

        /**
         * Flag read, no scan.
         */
        @Override
        public boolean isEvenlySpaced() {
            return isLinear;
        }

        /**
         * A non-Long key throws ClassCastException at the cast.
         */
        @Override
        public int findIndex(final Comparable value, SearchMode searchMode) {
            return findIndex((Long) value, searchMode);
        }

        /**
         * Searches the live prefix and passes the isSorted flag.
         */
        public int findIndex(Long value, SearchMode searchMode) {
            return SciListUtil.getInstance().findIndex(items, 0, itemCount, isSorted(), value, searchMode);
        }

        @Override
        public boolean isSorted() {
            return isSorted;
        }

        /**
         * Flags reset after the parent has emptied the list.
         */
        @Override
        public void clear() {
            super.clear();

            isSorted = true;
            isLinear = true;
            expectedStep = 1;
        }

        /**
         * Order is kept, spacing is not assumed.
         */
        @Override
        protected void removeItems(int startIndex, int count) {
            super.removeItems(startIndex, count);

            isLinear = false;
        }

        /**
         * The flag update follows the parent append.
         */
        @Override
        protected boolean addItem(long value) {
            boolean result = super.addItem(value);
            setCapacity(1);
            return result;
        }

        /**
         * The flag update follows the parent insert and shift.
         */
        @Override
        protected boolean insertItem(int index, long value) {
            boolean result = super.insertItem(index, value);
            updateAfterInsert(index, 1);
            return result;
        }

        /**
         * The last count values form the block that is checked.
         */
        @Override
        protected boolean addItems(long[] array, int count) {
            boolean result = super.addItems(array, count);

            setCapacity(count);

            return result;
        }

        /**
         * The inserted block at index is checked together with its neighbours.
         */
        @Override
        protected boolean insertItems(int index, long[] array, int count) {
            boolean result = super.insertItems(index, array, count);

            updateAfterInsert(index, count);

            return result;
        }

        /**
         * Overwrites do not update the flags.
         */
        @Override
        protected long setItem(int index, long value) {
            return super.setItem(index, value);
        }
    }

    /**
     * Growable long array list with a live prefix of itemCount values, zeroed free slots and a
     * per-mutation changeCount.
     */
    static class LongList extends AbstractLongList {
		/**
		 * newArray creates a LongList[] through newTypedArray.
		 */
		public static final Parcelable.Creator<LongList> CREATOR =  new Parcelable.Creator()
		{

			public LongList readParcel(Parcel source) {
				return null;
			}

			@Override
			public Object createFromParcel(Parcel source) {
				return readParcel(source);
			}

			public LongList[] newTypedArray(int size) {
				return new LongList[size];
			}
			@Override
			public Object[] newArray(int size)
			{
				return newTypedArray(size);
			}
		};
		
        public LongList(int capacity) {
            super(capacity);
        }

        /**
         * Exact resize that keeps the live values. Shrinking below itemCount is refused with
         * IllegalArgumentException.
         */
        private void setCapacity(int value) {
            if (value < itemCount) {
                throw new IllegalArgumentException("capacity");
            }
            if (value != itemCount) {
                if (value > 0) {
                    long[] newItems = createArray(value);
                    if (itemCount > 0) System.arraycopy(items, 0, newItems, 0, itemCount);
                    items = newItems;
                }
                else {
                    items = createArray(0);
                }
            }
        }

        /**
         * Growth rule: 4 from empty, otherwise double, and never below min.
         */
        private void ensureCapacity(int min) {
            if (items.length < min) {
                int newCapacity = items.length == 0 ? 4 : items.length * 2;
                if (newCapacity < min) newCapacity = min;
                setCapacity(newCapacity);
            }
        }

        /**
         * Resizes xValues to the index count before handing its array to SciListUtil.
         */
        @Override
        public void fillValues(DoubleValues xValues, IntegerValues indexes) {
            int count = indexes.size();
            xValues.setSize(count);
            double[] xRes = xValues.getItemsArray();
            int[] outIdx = indexes.getItemsArray();
            SciListUtil.getInstance().fillValues(items, -1, xRes, outIdx, count);
        }

        @Override
        protected long getItem(int index) {
            return items[index];
        }

        /**
         * Clears only the used slots, and bumps changeCount only when values were present.
         */
        @Override
        public void clear() {
            if (itemCount > 0) {
                Arrays.fill(items, 0, itemCount, 0);
                itemCount = 0;
                changeCount++;
            }
        }

        /**
         * Close the gap, then zero the freed tail slots.
         */
        @Override
        protected void removeItems(int startIndex, int count) {
            if (count > 0) {
                itemCount -= count;
                if (startIndex < itemCount) System.arraycopy(items, startIndex + count, items, startIndex, itemCount - startIndex);
                java.util.Arrays.fill(items, itemCount, itemCount + count, 0);
                changeCount++;
            }
        }

        /**
         * Append with growth when full.
         */
        @Override
        protected boolean addItem(long value) {
            if (itemCount == items.length) ensureCapacity(itemCount + 1);
            items[itemCount++] = value;
            changeCount++;
            return true;
        }

        /**
         * Example: inserting 15 at index 1 into 10, 20 gives 10, 15, 20.
         */
        @Override
        protected boolean insertItem(int index, long value) {
            if (itemCount == items.length) ensureCapacity(itemCount + 1);
            if (index < itemCount) System.arraycopy(items, index, items, index + 1, itemCount - index);
            items[index] = value;
            itemCount++;
            changeCount++;
            return true;
        }

        /**
         * Room for the whole block is reserved once, and changeCount rises once.
         */
        @Override
        protected boolean addItems(long[] array, int count) {
            ensureCapacity(itemCount + count);
            System.arraycopy(array, 0, items, itemCount, count);
            itemCount += count;
            changeCount++;
            return true;
        }

        /**
         * Shift the tail by count, then copy the block in.
         */
        @Override
        protected boolean insertItems(int index, long[] array, int count) {
            ensureCapacity(itemCount + count);
            System.arraycopy(items, index, items, index + count, itemCount - index);
            System.arraycopy(array, 0, items, index, count);
            itemCount += count;
            changeCount++;
            return true;
        }

        /**
         * Rejects bad bounds first and returns a copied LongList.
         */
        @Override
        public List subList(int start, int end) {
            if (start < 0 || end > size()) throw new IndexOutOfBoundsException();
            if (start > end) throw new IllegalArgumentException();
            return new LongList(this, start, end);
        }

        /**
         * Returns the replaced long.
         */
        @Override
        protected long setItem(int index, long value) {
            long res = items[index];
            ++changeCount;
            items[index] = value;
            return res;
        }

        /**
         * Copies from start into a fresh list with capacity end - start.
         */
        private LongList(LongList list, int start, int end) {
            this(end - start);
            System.arraycopy(list.items, start, items, 0, items.length);
        }

    }

    /**
     * Float version of the flag-tracking list. Its append boundary uses >=, so a NaN on either
     * side of that boundary makes the list unsorted.
     */
    static class SmartFloatList extends FloatList implements ISmartList<Float> {
        /**
         * newArray gives a SmartFloatList[] through newTypedArray.
         */
        public static final Parcelable.Creator<SmartFloatList> CREATOR =  new Parcelable.Creator()
        {

            public SmartFloatList readParcel(Parcel source) {
                return null;
            }

            @Override
            public Object createFromParcel(Parcel source) {
                return readParcel(source);
            }

            public SmartFloatList[] newTypedArray(int size) {
                return new SmartFloatList[size];
            }
            @Override
            public Object[] newArray(int size)
            {
                return newTypedArray(size);
            }
        };

        /**
         * Cleared at the first failed order check and set again only by clear.
         */
        private boolean isSorted = true;
        private boolean isLinear = true;
        /**
         * Step for spacing checks. For fractional data such as 0.5 it gives a tolerance of
         * 0.0000625.
         */
        private double expectedStep = 1;
        private double linearScore;

        public SmartFloatList(int initialCapacity) {
            super(initialCapacity);
        }

        // Updates the sorted and linear flags after count items were appended.
        private void setCapacity(int count) {
            // Returns at once for an unsorted list.
            if (!isSorted) {
                return;
            }

            // First appended index.
            int i0 = itemCount - count;
            float[] a = items;
            boolean sortSubLess = count == 1 || isSortedRange(i0, count);
            // For floats, a[i0] >= a[i0 - 1] is false when either value is NaN, so a NaN at the
            // boundary marks the list unsorted.
            boolean sortPairLess = itemCount <= 1 || i0 <= 0 || a[i0] >= a[i0 - 1];

            isSorted = sortSubLess && sortPairLess;

            if (!isLinear) {
                return;
            }

            linearScore = 1;
            // Example: step 0.5 gives maxDiff 0.0000625, so float rounding in the gaps must stay
            // under that.
            final double maxDiff = 0.000125 * expectedStep;
            boolean linearSubLess = count == 1 || isLinearSpan(i0, count, maxDiff);

            if (!linearSubLess) {
                isLinear = false;
                return;
            }

            // Multi-value appends onto existing values must match the step by score.
            if (itemCount > count && count >= 2 && Math.abs(expectedStep - linearScore) > maxDiff) {
                isLinear = false;
                return;
            }

            // Example: 0.0, 0.5 sets step 0.5. Appending 1.0 passes, and appending 1.25 misses by
            // 0.25 and clears isLinear.
            if (i0 > 0) {
                double prev = toDouble(a[i0 - 1]);
                double currentStep = toDouble(a[i0]) - prev;

                // Two values: only a zero gap is rejected.
                if (itemCount > 2) {
                    if (Math.abs(currentStep - expectedStep) > maxDiff) {
                        isLinear = false;
                        return;
                    }
                } else if (currentStep == 0) {
                    isLinear = false;
                    return;
                }

                expectedStep = currentStep;
            } else {
                // A first append takes the step from linearScore.
                expectedStep = linearScore;
            }
        }

        /**
         * Leaves the float block's score in linearScore.
         */
        private boolean isLinearSpan(int start, int count, double errorLimit) {
            linearScore = SciListUtil.getInstance().getLinearityScore(items, start, count, errorLimit);
            return linearScore > 0;
        }

        /**
         * Widening float to double is exact, so the steps carry no extra rounding from the
         * conversion.
         */
        private double toDouble(float n) {
            return (double)n;
        }

        /**
         * Range test through SciListUtil for the given block.
         */
        private boolean isSortedRange(int start, int count) {
            return SciListUtil.getInstance().isSortedAscending(items, start, count);
        }

        /**
         * Checks after an insert. The order tests use >= and <=, so a NaN at either edge fails
         * them.
         */
        private void updateAfterInsert(int index, int inserted) {
            if (!isSorted) {
                return;
            }

            float[] a = items;
            boolean sortSubLess = inserted == 1 || isSortedRange(index, inserted);
            // Example: inserting 0.75 at index 1 into 0.5, 1.0 checks 0.75 >= 0.5 and 0.75 <= 1.0.
            boolean sortPairLess = (index == 0 || a[index] >= a[index - 1])
                    && ((index + inserted - 1) >= itemCount - 1 || a[index + inserted - 1] <= a[index + inserted]);

            isSorted = sortSubLess && sortPairLess;

            if (!isLinear) {
                return;
            }

            linearScore = 1;
            // The tolerance comes from the step held before this insert.
            final double maxDiff = 0.000125 * expectedStep;
            boolean linearSubLess = inserted == 1 || isLinearSpan(index, inserted, maxDiff);

            if (!linearSubLess) {
                isLinear = false;
                return;
            }

            // Step agreement for multi-value inserts into a non-empty list.
            if (itemCount > inserted && inserted >= 2 && Math.abs(expectedStep - linearScore) > maxDiff) {
                isLinear = false;
                return;
            }

            // Left-edge gap; it replaces expectedStep when accepted.
            if (index > 0) {
                double prev = toDouble(a[index - 1]);
                double currentStep = toDouble(a[index]) - prev;

                if (itemCount > 2) {
                    if (Math.abs(currentStep - expectedStep) > maxDiff) {
                        isLinear = false;
                        return;
                    }
                } else if (currentStep == 0) {
                    isLinear = false;
                    return;
                }

                expectedStep = currentStep;
            }

            // Right-edge gap against the step just updated by the left edge.
            if ((index + inserted - 1) < itemCount - 1) {
                double prev = toDouble(a[index + inserted - 1]);
                double currentStep = toDouble(a[index + inserted]) - prev;

                if (itemCount > 2) {
                    if (Math.abs(currentStep - expectedStep) > maxDiff) {
                        isLinear = false;
                        return;
                    }
                } else if (currentStep == 0) {
                    isLinear = false;
                    return;
                }

                expectedStep = currentStep;
            } else {
                // A tail block takes its step from linearScore.
                expectedStep = linearScore;
            }
        }

        /**
         * Flag read only.
         */
        @Override
        public boolean isEvenlySpaced() {
            return isLinear;
        }

        /**
         * A non-Float key throws ClassCastException at the cast.
         */
        @Override
        public int findIndex(final Comparable value, SearchMode searchMode) {
            return findIndex((Float) value, searchMode);
        }

        /**
         * Live-range search with the current sortedness flag.
         */
        public int findIndex(Float value, SearchMode searchMode) {
            return SciListUtil.getInstance().findIndex(items, 0, itemCount, isSorted(), value, searchMode);
        }

        @Override
        public boolean isSorted() {
            return isSorted;
        }

        /**
         * Resets the flags once the parent has cleared the values.
         */
        @Override
        public void clear() {
            super.clear();

            isSorted = true;
            isLinear = true;
            expectedStep = 1;
        }

        /**
         * Removal keeps the order but clears isLinear.
         */
        @Override
        protected void removeItems(int startIndex, int count) {
            super.removeItems(startIndex, count);

            isLinear = false;
        }

        /**
         * Checks the appended value after the parent stores it.
         */
        @Override
        protected boolean addItem(float value) {
            boolean result = super.addItem(value);
            setCapacity(1);
            return result;
        }

        /**
         * Checks the inserted value after the parent's shift.
         */
        @Override
        protected boolean insertItem(int index, float value) {
            boolean result = super.insertItem(index, value);
            updateAfterInsert(index, 1);
            return result;
        }

        /**
         * Checks the last count values as one block.
         */
        @Override
        protected boolean addItems(float[] array, int count) {
            boolean result = super.addItems(array, count);

            setCapacity(count);

            return result;
        }

        /**
         * Checks the inserted block and its neighbours.
         */
        @Override
        protected boolean insertItems(int index, float[] array, int count) {
            boolean result = super.insertItems(index, array, count);
            updateAfterInsert(index, count);
            return result;
        }

        /**
         * Overwriting leaves the flags untouched.
         */
        @Override
        protected float setItem(int index, float value) {
            return super.setItem(index, value);
        }
    }

    /**
     * Growable float array list. The live values are at the front of items, freed slots are set to
     * 0, and changeCount rises per mutation.
     */
    static class FloatList extends AbstractFloatList {
		/**
		 * newArray returns a FloatList[] through newTypedArray.
		 */
		public static final Parcelable.Creator<FloatList> CREATOR =  new Parcelable.Creator()
		{

			public FloatList readParcel(Parcel source) {
				return null;
			}

			@Override
			public Object createFromParcel(Parcel source) {
				return readParcel(source);
			}

			public FloatList[] newTypedArray(int size) {
				return new FloatList[size];
			}
			@Override
			public Object[] newArray(int size)
			{
				return newTypedArray(size);
			}
		};
		
        public FloatList(int capacity) {
            super(capacity);
        }

        /**
         * Resizes exactly and keeps itemCount values. A request below itemCount throws
         * IllegalArgumentException.
         */
        private void setCapacity(int value) {
            if (value < itemCount) {
                throw new IllegalArgumentException("capacity");
            }
            if (value != itemCount) {
                if (value > 0) {
                    float[] newItems = createArray(value);
                    if (itemCount > 0) System.arraycopy(items, 0, newItems, 0, itemCount);
                    items = newItems;
                }
                else {
                    items = createArray(0);
                }
            }
        }

        /**
         * Empty arrays grow to 4, others double, and min wins if it is larger.
         */
        private void ensureCapacity(int min) {
            if (items.length < min) {
                int newCapacity = items.length == 0 ? 4 : items.length * 2;
                if (newCapacity < min) newCapacity = min;
                setCapacity(newCapacity);
            }
        }

        /**
         * xValues gets one slot per index before SciListUtil writes the values.
         */
        @Override
        public void fillValues(DoubleValues xValues, IntegerValues indexes) {
            int count = indexes.size();
            xValues.setSize(count);
            double[] xRes = xValues.getItemsArray();
            int[] outIdx = indexes.getItemsArray();
            SciListUtil.getInstance().fillValues(items, -1, xRes, outIdx, count);
        }

        @Override
        protected float getItem(int index) {
            return items[index];
        }

        /**
         * The integer 0 passed to Arrays.fill widens to 0.0f. An empty list is left unchanged.
         */
        @Override
        public void clear() {
            if (itemCount > 0) {
                Arrays.fill(items, 0, itemCount, 0);
                itemCount = 0;
                changeCount++;
            }
        }

        /**
         * Shifts the tail left and zeroes the count freed slots at the end.
         */
        @Override
        protected void removeItems(int startIndex, int count) {
            if (count > 0) {
                itemCount -= count;
                if (startIndex < itemCount) System.arraycopy(items, startIndex + count, items, startIndex, itemCount - startIndex);
                java.util.Arrays.fill(items, itemCount, itemCount + count, 0);
                changeCount++;
            }
        }

        /**
         * Always returns true after storing the value.
         */
        @Override
        protected boolean addItem(float value) {
            if (itemCount == items.length) ensureCapacity(itemCount + 1);
            items[itemCount++] = value;
            changeCount++;
            return true;
        }

        /**
         * The one-slot shift runs only when index is below itemCount.
         */
        @Override
        protected boolean insertItem(int index, float value) {
            if (itemCount == items.length) ensureCapacity(itemCount + 1);
            if (index < itemCount) System.arraycopy(items, index, items, index + 1, itemCount - index);
            items[index] = value;
            itemCount++;
            changeCount++;
            return true;
        }

        /**
         * Copies array[0, count) after the live values.
         */
        @Override
        protected boolean addItems(float[] array, int count) {
            ensureCapacity(itemCount + count);
            System.arraycopy(array, 0, items, itemCount, count);
            itemCount += count;
            changeCount++;
            return true;
        }

        /**
         * Opens a gap of count slots at index, then fills it.
         */
        @Override
        protected boolean insertItems(int index, float[] array, int count) {
            ensureCapacity(itemCount + count);
            System.arraycopy(items, index, items, index + count, itemCount - index);
            System.arraycopy(array, 0, items, index, count);
            itemCount += count;
            changeCount++;
            return true;
        }

        /**
         * Bounds are validated, then the slice is copied into a new FloatList.
         */
        @Override
        public List subList(int start, int end) {
            if (start < 0 || end > size()) throw new IndexOutOfBoundsException();
            if (start > end) throw new IllegalArgumentException();
            return new FloatList(this, start, end);
        }

        /**
         * Returns the previous float; changeCount rises on every call.
         */
        @Override
        protected float setItem(int index, float value) {
            float res = items[index];
            ++changeCount;
            items[index] = value;
            return res;
        }

        /**
         * New list with capacity end - start, filled from the source starting at start.
         */
        private FloatList(FloatList list, int start, int end) {
            this(end - start);
            System.arraycopy(list.items, start, items, 0, items.length);
        }

    }

    /**
     * Double version of the flag-tracking list. Values need no conversion for the step arithmetic,
     * and a NaN at an append boundary fails the >= test and marks the list unsorted.
     */
    static class SmartDoubleList extends DoubleList implements ISmartList<Double> {
        /**
         * newArray produces a SmartDoubleList[] through newTypedArray.
         */
        public static final Parcelable.Creator<SmartDoubleList> CREATOR =  new Parcelable.Creator()
        {

            public SmartDoubleList readParcel(Parcel source) {
                return null;
            }

            @Override
            public Object createFromParcel(Parcel source) {
                return readParcel(source);
            }

            public SmartDoubleList[] newTypedArray(int size) {
                return new SmartDoubleList[size];
            }
            @Override
            public Object[] newArray(int size)
            {
                return newTypedArray(size);
            }
        };

        /**
         * Ascending-order flag; only clear sets it true after a failure.
         */
        private boolean isSorted = true;
        private boolean isLinear = true;
        /**
         * Reference step; it also scales maxDiff.
         */
        private double expectedStep = 1;
        private double linearScore;

        public SmartDoubleList(int initialCapacity) {
            super(initialCapacity);
        }

        // Updates the sorted and linear flags after count items were appended.
        private void setCapacity(int count) {
            // Nothing is rechecked once the list is unsorted.
            if (!isSorted) {
                return;
            }

            // Index where the appended block begins.
            int i0 = itemCount - count;
            double[] a = items;
            boolean sortSubLess = count == 1 || isSortedRange(i0, count);
            // The >= comparison is false for NaN on either side, so a NaN at the boundary marks
            // the list unsorted.
            boolean sortPairLess = itemCount <= 1 || i0 <= 0 || a[i0] >= a[i0 - 1];

            isSorted = sortSubLess && sortPairLess;

            if (!isLinear) {
                return;
            }

            linearScore = 1;
            // Example: step 0.1 gives maxDiff 0.0000125, which leaves room for the small rounding
            // differences that repeated additions of 0.1 produce.
            final double maxDiff = 0.000125 * expectedStep;
            boolean linearSubLess = count == 1 || isLinearSpan(i0, count, maxDiff);

            if (!linearSubLess) {
                isLinear = false;
                return;
            }

            // Multi-value appends must agree with the existing step when earlier values exist.
            if (itemCount > count && count >= 2 && Math.abs(expectedStep - linearScore) > maxDiff) {
                isLinear = false;
                return;
            }

            // Example: 0.0, 0.1 sets step 0.1. Appending 0.2 passes, and appending 0.25 misses by
            // 0.05 and clears isLinear.
            if (i0 > 0) {
                double prev = toDouble(a[i0 - 1]);
                double currentStep = toDouble(a[i0]) - prev;

                // At two values only a zero gap disqualifies even spacing.
                if (itemCount > 2) {
                    if (Math.abs(currentStep - expectedStep) > maxDiff) {
                        isLinear = false;
                        return;
                    }
                } else if (currentStep == 0) {
                    isLinear = false;
                    return;
                }

                expectedStep = currentStep;
            } else {
                // With no predecessor, the step comes from linearScore.
                expectedStep = linearScore;
            }
        }

        /**
         * Records the double block's score in linearScore.
         */
        private boolean isLinearSpan(int start, int count, double errorLimit) {
            linearScore = SciListUtil.getInstance().getLinearityScore(items, start, count, errorLimit);
            return linearScore > 0;
        }

        /**
         * Identity, so the step code reads the same as in the other smart lists.
         */
        private double toDouble(double n) {
            return n;
        }

        /**
         * Block-only order test.
         */
        private boolean isSortedRange(int start, int count) {
            return SciListUtil.getInstance().isSortedAscending(items, start, count);
        }

        /**
         * Insert update: block order, edge order, block score, then the left and right gaps.
         */
        private void updateAfterInsert(int index, int inserted) {
            if (!isSorted) {
                return;
            }

            double[] a = items;
            boolean sortSubLess = inserted == 1 || isSortedRange(index, inserted);
            // Example: inserting 2.5 at index 2 into 1.0, 2.0, 3.0 checks 2.5 >= 2.0 and 2.5 <=
            // 3.0.
            boolean sortPairLess = (index == 0 || a[index] >= a[index - 1])
                    && ((index + inserted - 1) >= itemCount - 1 || a[index + inserted - 1] <= a[index + inserted]);

            isSorted = sortSubLess && sortPairLess;

            if (!isLinear) {
                return;
            }

            linearScore = 1;
            // The tolerance is fixed from the step before the insert.
            final double maxDiff = 0.000125 * expectedStep;
            boolean linearSubLess = inserted == 1 || isLinearSpan(index, inserted, maxDiff);

            if (!linearSubLess) {
                isLinear = false;
                return;
            }

            // Multi-value inserts must match the established step.
            if (itemCount > inserted && inserted >= 2 && Math.abs(expectedStep - linearScore) > maxDiff) {
                isLinear = false;
                return;
            }

            // The left gap becomes expectedStep when accepted.
            if (index > 0) {
                double prev = toDouble(a[index - 1]);
                double currentStep = toDouble(a[index]) - prev;

                if (itemCount > 2) {
                    if (Math.abs(currentStep - expectedStep) > maxDiff) {
                        isLinear = false;
                        return;
                    }
                } else if (currentStep == 0) {
                    isLinear = false;
                    return;
                }

                expectedStep = currentStep;
            }

            // The right gap is compared with the step just set.
            if ((index + inserted - 1) < itemCount - 1) {
                double prev = toDouble(a[index + inserted - 1]);
                double currentStep = toDouble(a[index + inserted]) - prev;

                if (itemCount > 2) {
                    if (Math.abs(currentStep - expectedStep) > maxDiff) {
                        isLinear = false;
                        return;
                    }
                } else if (currentStep == 0) {
                    isLinear = false;
                    return;
                }

                expectedStep = currentStep;
            } else {
                // A block at the tail uses linearScore as the step.
                expectedStep = linearScore;
            }
        }

        /**
         * Flag read without a scan.
         */
        @Override
        public boolean isEvenlySpaced() {
            return isLinear;
        }

        /**
         * A non-Double key throws ClassCastException at the cast.
         */
        @Override
        public int findIndex(final Comparable value, SearchMode searchMode) {
            return findIndex((Double) value, searchMode);
        }

        /**
         * Searches items[0, itemCount) and passes isSorted to SciListUtil.
         */
        public int findIndex(Double value, SearchMode searchMode) {
            return SciListUtil.getInstance().findIndex(items, 0, itemCount, isSorted(), value, searchMode);
        }

        @Override
        public boolean isSorted() {
            return isSorted;
        }

        /**
         * Flags reset after the parent clear.
         */
        @Override
        public void clear() {
            super.clear();

            isSorted = true;
            isLinear = true;
            expectedStep = 1;
        }


        /**
         * Keeps isSorted and clears isLinear after the parent removes the values.
         */
        @Override
        protected void removeItems(int startIndex, int count) {
            super.removeItems(startIndex, count);

            isLinear = false;
        }

        /**
         * Update after a single append.
         */
        @Override
        protected boolean addItem(double value) {
            boolean result = super.addItem(value);
            setCapacity(1);
            return result;
        }

        /**
         * Update after a single insert.
         */
        @Override
        protected boolean insertItem(int index, double value) {
            boolean result = super.insertItem(index, value);
            updateAfterInsert(index, 1);
            return result;
        }

        /**
         * Update over the appended block of count values.
         */
        @Override
        protected boolean addItems(double[] array, int count) {
            boolean result = super.addItems(array, count);

            setCapacity(count);

            return result;
        }

        /**
         * Update over the inserted block of count values.
         */
        @Override
        protected boolean insertItems(int index, double[] array, int count) {
            boolean result = super.insertItems(index, array, count);
            updateAfterInsert(index, count);
            return result;
        }

        /**
         * Delegates; the flags are unchanged by overwrites.
         */
        @Override
        protected double setItem(int index, double value) {
            return super.setItem(index, value);
        }
    }

    /**
     * Growable double array list. The live prefix of items holds the values, freed slots are set
     * to 0, and changeCount is bumped per mutation.
     */
    static class DoubleList extends AbstractDoubleList {
		/**
		 * newArray returns a DoubleList[] through newTypedArray.
		 */
		public static final Parcelable.Creator<DoubleList> CREATOR =  new Parcelable.Creator()
		{

			public DoubleList readParcel(Parcel source) {
				return null;
			}

			@Override
			public Object createFromParcel(Parcel source) {
				return readParcel(source);
			}

			public DoubleList[] newTypedArray(int size) {
				return new DoubleList[size];
			}
			@Override
			public Object[] newArray(int size)
			{
				return newTypedArray(size);
			}
		};
		
        public DoubleList(int capacity) {
            super(capacity);
        }

        /**
         * Exact resize that keeps the live values. Shrinking below itemCount throws
         * IllegalArgumentException.
         */
        private void setCapacity(int value) {
            if (value < itemCount) {
                throw new IllegalArgumentException("capacity");
            }
            if (value != itemCount) {
                if (value > 0) {
                    double[] newItems = createArray(value);
                    if (itemCount > 0) System.arraycopy(items, 0, newItems, 0, itemCount);
                    items = newItems;
                }
                else {
                    items = createArray(0);
                }
            }
        }

        /**
         * Example: from 4 slots, appending a fifth value grows the array to 8.
         */
        private void ensureCapacity(int min) {
            if (items.length < min) {
                int newCapacity = items.length == 0 ? 4 : items.length * 2;
                if (newCapacity < min) newCapacity = min;
                setCapacity(newCapacity);
            }
        }

        /**
         * Sizes xValues to the index count before SciListUtil fills its array.
         */
        @Override
        public void fillValues(DoubleValues xValues, IntegerValues indexes) {
            int count = indexes.size();
            xValues.setSize(count);
            double[] xRes = xValues.getItemsArray();
            int[] outIdx = indexes.getItemsArray();
            SciListUtil.getInstance().fillValues(items, -1, xRes, outIdx, count);
        }

        @Override
        protected double getItem(int index) {
            return items[index];
        }

        /**
         * Zeroes the used slots and keeps the array, and does nothing when the list is empty.
         */
        @Override
        public void clear() {
            if (itemCount > 0) {
                Arrays.fill(items, 0, itemCount, 0);
                itemCount = 0;
                changeCount++;
            }
        }

        /**
         * Closes the gap left by the removed range and zeroes the freed end slots.
         */
        @Override
        protected void removeItems(int startIndex, int count) {
            if (count > 0) {
                itemCount -= count;
                if (startIndex < itemCount) System.arraycopy(items, startIndex + count, items, startIndex, itemCount - startIndex);
                java.util.Arrays.fill(items, itemCount, itemCount + count, 0);
                changeCount++;
            }
        }

        /**
         * Grows if full, stores the value, returns true.
         */
        @Override
        protected boolean addItem(double value) {
            if (itemCount == items.length) ensureCapacity(itemCount + 1);
            items[itemCount++] = value;
            changeCount++;
            return true;
        }

        /**
         * Shifts the tail right unless the value is appended at itemCount.
         */
        @Override
        protected boolean insertItem(int index, double value) {
            if (itemCount == items.length) ensureCapacity(itemCount + 1);
            if (index < itemCount) System.arraycopy(items, index, items, index + 1, itemCount - index);
            items[index] = value;
            itemCount++;
            changeCount++;
            return true;
        }

        /**
         * One growth check, one copy, one changeCount bump.
         */
        @Override
        protected boolean addItems(double[] array, int count) {
            ensureCapacity(itemCount + count);
            System.arraycopy(array, 0, items, itemCount, count);
            itemCount += count;
            changeCount++;
            return true;
        }

        /**
         * The tail is moved right by count first, so the copy cannot overwrite live values.
         */
        @Override
        protected boolean insertItems(int index, double[] array, int count) {
            ensureCapacity(itemCount + count);
            System.arraycopy(items, index, items, index + count, itemCount - index);
            System.arraycopy(array, 0, items, index, count);
            itemCount += count;
            changeCount++;
            return true;
        }

        /**
         * Validates the bounds, then returns an independent DoubleList.
         */
        @Override
        public List subList(int start, int end) {
            if (start < 0 || end > size()) throw new IndexOutOfBoundsException();
            if (start > end) throw new IllegalArgumentException();
            return new DoubleList(this, start, end);
        }

        /**
         * Returns the old double after writing the new one.
         */
        @Override
        protected double setItem(int index, double value) {
            double res = items[index];
            ++changeCount;
            items[index] = value;
            return res;
        }

        /**
         * Copies the slice from start into a fresh list with capacity end - start.
         */
        private DoubleList(DoubleList list, int start, int end) {
            this(end - start);
            System.arraycopy(list.items, start, items, 0, items.length);
        }

    }
}
