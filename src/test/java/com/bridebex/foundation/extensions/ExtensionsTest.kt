/*
 * Robolectric tests for the foundation extension functions. They cover list diffing with a
 * comparator and a callback, and the helpers for joining, trimming and filtering lists. They also
 * cover the Bundle helpers for UUID lists and typed values, a Fragment's lookups of its parent and
 * arguments, and Activity view lookups. The helpers run against real framework objects built in
 * each test: a Bundle, a Fragment added to a FragmentActivity, and views set in an Activity.
 */
package com.bridebex.foundation.extensions

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bridebex.foundation.models.DiffCallback
import com.bridebex.foundation.models.DiffComparator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ExtensionsTest {
    private data class Item(val id: Int, val name: String)

    @Test
    fun diffListsReportsRemovedInsertedAndChangedItems() {
        val byId = object : DiffComparator<Item> {
            // Items are matched by id, so ids 2 and 3 pair across the lists, and a change in
            // contents is judged by full data-class equality.
            override fun areItemsTheSame(oldItem: Item, newItem: Item) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Item, newItem: Item) = oldItem == newItem
        }
        val events = mutableListOf<String>()
        /**
         * Old ids 1, 2, 3 against new ids 2, 3, 4: id 1 exists only in the old list, id 4 only in
         * the new one, id 3 changes its name from c to C, and id 2 is equal, so it reports
         * nothing.
         */
        listOf(Item(1, "a"), Item(2, "b"), Item(3, "c")).diffLists(
            listOf(Item(2, "b"), Item(3, "C"), Item(4, "d")), byId,
            object : DiffCallback<List<Item>> {
                override fun inserted(item: List<Item>) { events += "inserted $item" }
                override fun removed(item: List<Item>) { events += "removed $item" }
                override fun changed(original: List<Item>, updated: List<Item>) { events += "changed $original $updated" }
            })
        /**
         * Each callback receives a list of items, and they fire in the order removed, inserted,
         * changed.
         */
        assertEquals(
            listOf(
                "removed [Item(id=1, name=a)]",
                "inserted [Item(id=4, name=d)]",
                "changed [Item(id=3, name=c)] [Item(id=3, name=C)]"
            ), events
        )
    }

    @Test
    fun listHelpersJoinTrimAndFilter() {
        // Null elements print as null, and a null list gives an empty string.
        assertEquals("1, null", listOf(1, null).listToString(", "))
        assertEquals("", (null as List<Any?>?).listToString(", "))
        // cleanConcat trims each entry and drops empty ones, so " a ", "" and "b" join as a-b.
        assertEquals("a-b", mutableListOf(" a ", "", "b").cleanConcat("-"))
        // applyFilters keeps only items that pass every predicate: being even and above 2 leaves
        // only 4.
        assertEquals(listOf(4), listOf(1, 2, 3, 4).applyFilters(listOf({ it % 2 == 0 }, { it > 2 })))
    }

    @Test
    fun bundleCarriesUuidListsAndSerializables() {
        val ids = listOf(UUID.randomUUID(), UUID.randomUUID())
        val bundle = Bundle().apply {
            // putUuidList takes no key, and getUuidListExtra reads the list back without one.
            putUuidList(ids)
            putSerializable("count", 3)
        }
        assertEquals(ids, bundle.getUuidListExtra())
        assertEquals(3, bundle.getCheckAndCast<Int>("count"))
        // The Optional forms return null when the value is missing, both on an empty Bundle and
        // for an absent key.
        assertNull(Bundle().getUuidListExtraOptional())
        assertNull(bundle.getCheckAndCastOptional<String>("missing"))
    }

    @Test
    fun fragmentFindsItsActivityAsParentAndReadsItsArguments() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment().apply { arguments = Bundle().apply { putSerializable("key", "value") } }
        // commitNow attaches the fragment at once, so getParent can reach the activity on the next
        // line.
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        assertSame(activity, fragment.getParent(FragmentActivity::class.java))
        // Asking for a type that no parent has returns null.
        assertNull(fragment.getParent(String::class.java))
        assertEquals("value", fragment.getCheckAndCast<String>("key"))
    }

    @Test
    fun activityFindsViewsByIdLazilyAndHidesTheKeyboard() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The view is given id 42 directly, and both lookups below find it through the content
        // view.
        val label = TextView(activity).apply { id = 42 }
        activity.setContentView(FrameLayout(activity).apply { addView(label) })
        // view returns a delegate, and lazyLabel is resolved when first read at the assertion,
        // after the content view is set.
        val lazyLabel by activity.view<TextView>(42)
        assertSame(label, activity.findCheckAndCast<TextView>(42))
        assertSame(label, lazyLabel)
        // Called with no field focused; the test only requires the call to return without
        // throwing.
        activity.hideKeyboard()
    }
}
