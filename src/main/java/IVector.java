/**
 * Growable array of int values.
 */
public class IVector {

    private int[] 		m_intArray;
    private int		    m_count;

    /**
     * Results of the last checkBounds call; every call overwrites them, so read them right after
     * it.
     */
    private int 		m_iMark;
    private int		    m_iStart;
    private int		    m_iEnd;

    private	static final int DEFAULT_CAPACITY = 35;

    /**
     * Constructor.
     */
    public IVector() {
        this(DEFAULT_CAPACITY);
    }

    /**
     * Constructor.
     *
     * @param int initialCapacity
     */
    public IVector(int initialCapacity) {
        // Any smaller or negative request becomes 35, so even an empty getSub result has a
        // capacity of 35.
        if (initialCapacity < DEFAULT_CAPACITY) {
            initialCapacity = DEFAULT_CAPACITY;
        }
        m_intArray = new int[initialCapacity];
        m_count = 0;
    }

    /**
     * Mark a position.
     *
     * @param int pos
     */
    public void markPos(int pos) {
        // Stored without any bounds check; any int is accepted.
        m_iMark = pos;
    }

    /**
     * Get marked position.
     *
     * @return	int
     */
    public int getMarkPos() {
        return m_iMark;
    }

    /**
     * Check the bounds of array. Should have
     * iEnd &lt;= m_count &&
     * iStart &lt;= iEnd
     *
     * @param int	iStart
     * @param int	iEnd
     * @return boolean true if all passed.
     */
    public boolean checkBounds(int iStart, int iEnd) {
        // Clamps end into 0..m_count first, then start into 0..end, and writes both fields even
        // when it returns false. Example: with count 5, (3, 9) gives start 3, end 5 and returns
        // false.
        boolean toReturn = true;

        m_iStart = iStart;
        m_iEnd	 =	iEnd;

        if (m_iEnd > m_count)
        {
            System.out.println("[IVector]XXX Invalid \"iEnd > data count\" !!!");
            m_iEnd = m_count;
            toReturn = false;
        }
        else if (m_iEnd < 0)
        {
            System.out.println("[IVector]XXX Invalid \"iEnd < 0\" !!!");
            m_iEnd = 0;
            toReturn = false;
        }

        if (m_iStart > m_iEnd)
        {
            System.out.println("[IVector]XXX Invalid \"iStart > iEnd\" !!!");
            m_iStart = m_iEnd;
            toReturn = false;
        }
        else if (m_iStart < 0)
        {
            System.out.println("[IVector]XXX Invalid \"iStart < 0\" !!!");
            m_iStart = 0;
            toReturn = false;
        }

        return toReturn;
    }

    /**
     * Get a sub-IVector starting at iStart and ending at iEnd.
     *
     * @param int iStart
     * @param int iEnd
     * @return IVector a sub-array of this IVector
     */
    public IVector getSub(int iStart, int iEnd) {
        IVector toReturn = null;

        // The result is ignored; the clamped m_iStart and m_iEnd are used instead. Example: with
        // count 5, (2, 9) copies 3 values.
        checkBounds(iStart, iEnd);

        toReturn = new IVector(m_iEnd - m_iStart);

        toReturn.m_count = m_iEnd - m_iStart;

        System.arraycopy(m_intArray, m_iStart, toReturn.m_intArray, 0, m_iEnd - m_iStart);

        return toReturn;
    }

    /**
     * Retrieve data at index.
     *
     * @param index	The index to the data to use.
     */
    public int valueAt(int index) {
        // Only indexes below size() hold appended values; higher slots up to capacity() return
        // stale or zero data.
        return m_intArray[index];
    }

    /**
     * Get the number of data in the array.
     *
     * @return int
     */
    public int size() {
        return m_count;
    }

    /**
     * Append data to the existing array.
     *
     * @param val
     */
    public void append(int val) {
        if (m_count >= m_intArray.length)
        {
            // Grows to 50 past the current count, so a full vector of 35 becomes 85.
            ensureCapacity(m_count + 50);
        }
        m_intArray[m_count++] = val;
    }

    /**
     * Remove all data in the Vector. Actually, the capacity remains.
     *
     */
    public void removeAllElements() {
        // Old values stay in the array and reappear in valueAt until they are overwritten.
        m_count = 0;
    }

    /**
     * Get the capacity of internal array.
     *
     * @return int
     */
    public int capacity() {
        return m_intArray.length;
    }

    /**
     * Ensure to have enough capacity.
     *
     * @param int iSmallestCapacity
     */
    public void ensureCapacity(int iSmallestCapacity) {
        // Never shrinks the array; a smaller request is ignored.
        if (iSmallestCapacity <= m_intArray.length)
        {
            return;
        }

        int[] temp = new int[iSmallestCapacity];

        System.arraycopy(m_intArray, 0, temp, 0, m_intArray.length);

        m_intArray = temp;
    }

    /**
     * Set a new value to the old data at index.
     *
     * @param int newOne	The new value.
     * @param int index	The initial index
     */
    public void setValueAt(int newOne, int index) {
        // The value comes first and the index second.
        m_intArray[index] = newOne;
        return;
    }

    /**
     * Remove element at the specified index.
     *
     * @param int	The index of the old data.
     * @return int	The old data.
     */
    public int removeElementAt(int index) {
        int oldOne = m_intArray[index];
        // Shifts later elements left by one. index must be below size(); at index == size() the
        // length is -1 and arraycopy throws. Example: [4,7,9] with index 1 gives [4,9].
        System.arraycopy(m_intArray, index + 1, m_intArray, index, m_count - index - 1);
        m_count --;

        return oldOne;
    }

    /**
     * Convert to an integer array.
     *
     * @return int[]
     */
    public int[] toArray() {
        // The new array is exactly size() long, and changing it does not affect this vector.
        int[] result = new int[m_count];
        System.arraycopy(m_intArray, 0, result, 0, m_count);

        return result;
    }

    /**
     * Get the index of a specified integer.
     *
     * @param int val	The integer to search.
     * @return int		the index of the value.
     */
    public int indexOf(int val) {
        // Returns the first match, or -1 when the value is absent or the vector is empty.
        for (int i = 0; i < m_count; i ++)
        {
            if (val == m_intArray[i])
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Get a string representation of this IVector.
     *
     * @param int iStart	start index
     * @param int iEnd		end index
     * @return String		string representation of the specific elements.
     */
    public String toString(int iStart, int iEnd) {
        checkBounds(iStart, iEnd);
        StringBuffer sb = new StringBuffer();

        // Every element is followed by a comma; for example [1,2] gives "1,2," and an empty range
        // gives "".
        for (int i = m_iStart; i < m_iEnd; i ++) {
            sb.append(m_intArray[i]).append(",");
        }

        return sb.toString();
    }

    /**
     * Get a string representation of this IVector.
     *
     * @return String
     */
    public String toString() {
        return toString(0, m_count);
    }

}
