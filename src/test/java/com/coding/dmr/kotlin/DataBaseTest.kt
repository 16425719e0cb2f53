/*
 * Checks DataBase queries against the rows that the asset script seeds. Each test gets a fresh
 * Robolectric application, and with it a newly created database.
 */
package com.coding.dmr.kotlin

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataBaseTest {

    private val dataBase = AppLaunch.dataBase()

    @Test
    fun differentDaysCountsWholeDaysFromTheSecondToTheFirst() {
        // The result is whole days of the first value minus the second. 18:00 two days later is
        // 2.75 days and counts as 2; swapped, it gives -2.
        assertEquals(2, dataBase.differentDays("2024-03-10 18:00:00", "2024-03-08 00:00:00"))
        assertEquals(-2, dataBase.differentDays("2024-03-08 00:00:00", "2024-03-10 18:00:00"))
        // A string that does not parse gives 0 rather than an exception.
        assertEquals(0, dataBase.differentDays("not a date", "2024-03-08 00:00:00"))
    }

    @Test
    fun updateChangesOnlyTheRowsThatMatchEveryWhereKey() {
        val where = hashMapOf("topic_id" to "1", "position" to "2")
        // Both where keys must match, and only one seeded row does, so the count is 1.
        assertEquals(1L, dataBase.update("topics", hashMapOf("title" to "Values"), where))
        assertEquals(listOf("Introduction", "Values", "Basic Types"), dataBase.getTopics(1).map { it.title })
        assertEquals(0L, dataBase.update("topics", hashMapOf("title" to "None"), hashMapOf("topic_id" to "9")))
    }

    @Test
    fun pagesWithoutAContentRowAreLeftOutAndStatusIsNotRead() {
        // content_id 99 has no content row, so this page is left out.
        dataBase.insert("pages", hashMapOf("topics_id" to "2", "position" to "3", "content" to "Lost", "content_id" to "99", "status" to "1"))
        // Status 0 does not filter this page out, and position 0 puts it first.
        dataBase.insert("pages", hashMapOf("topics_id" to "2", "position" to "0", "content" to "Hidden", "content_id" to "5", "status" to "0"))
        assertEquals(listOf("Hidden", "Basic Types", "Numbers, characters, booleans, strings and arrays are the basic types."),
            dataBase.getPages(2).map { it.content })
    }

    @Test
    fun questionsAreActiveOnesUpToTheLimit() {
        // Only 12 questions are active, so a limit of 20 still returns 12.
        assertEquals(12, dataBase.getQuestion(20).size)
        assertEquals(5, dataBase.getQuestion(5).map { it.id }.toSet().size)
    }
}
