/*
 * Orders QSTrace items by tag, using compareValues so null tags sort first; other element types
 * throw ClassCastException.
 */
package melnenix.TestModule.Engine

import java.util.Comparator

import kotlin.comparisons.compareValues

import melnenix.Database.room.Entities.QSTrace

class TraceTagComparator<T> : Comparator<T> {
    override fun compare(left: T, right: T): Int {
        val p1 = left as QSTrace
        val p2 = right as QSTrace
        return compareValues(p1.tag, p2.tag)
    }
}
