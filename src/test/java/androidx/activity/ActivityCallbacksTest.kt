/*
 * Drives lifecycle callbacks by hand and checks their effects: pending input cancelled on stop,
 * view models cleared on destroy unless configurations are changing, and the saved-state
 * registry's saving flag. It also checks the view-model store created on create, restored
 * activity-result keys and options-menu invalidation. Private fields are read and written through
 * ReflectionHelpers.
 */
package androidx.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ActivityCallbacksTest {

    /**
     * Records whether the store cleared it.
     */
    class Model : ViewModel() {
        var cleared = false
        override fun onCleared() { cleared = true }
    }

    class MenuActivity : t() {
        var invalidated = 0
        override fun invalidateOptionsMenu() {
            invalidated++
            super.invalidateOptionsMenu()
        }
    }

    /**
     * Counts calls that cancel pending input events.
     */
    class PendingView(context: Context) : View(context) {
        var cancelled = 0
        override fun onCancelPendingInputEvents() {
            super.onCancelPendingInputEvents()
            cancelled++
        }
    }

    @Test
    fun housekeepingObserversActOnTheirEvents() {
        val activity = Robolectric.buildActivity(t::class.java).setup().get()

        val view = PendingView(activity)
        activity.setContentView(view)
        // Pause must leave pending input alone; only the stop event cancels it, and only once.
        i(activity, 0).onStateChanged(activity, Lifecycle.Event.ON_PAUSE)
        assertEquals(0, view.cancelled)
        i(activity, 0).onStateChanged(activity, Lifecycle.Event.ON_STOP)
        assertEquals(1, view.cancelled)

        val model = ViewModelProvider(activity.viewModelStore, ViewModelProvider.NewInstanceFactory())[Model::class.java]
        i(activity, 1).onStateChanged(activity, Lifecycle.Event.ON_STOP)
        assertFalse(model.cleared)
        // While a configuration change is in progress, destroy keeps the view model alive but
        // still clears the available context.
        ReflectionHelpers.setField(activity, "mChangingConfigurations", true)
        i(activity, 1).onStateChanged(activity, Lifecycle.Event.ON_DESTROY)
        assertFalse(model.cleared)
        assertNull(activity.peekAvailableContext())
        ReflectionHelpers.setField(activity, "mChangingConfigurations", false)
        // A real destroy clears the model.
        i(activity, 1).onStateChanged(activity, Lifecycle.Event.ON_DESTROY)
        assertTrue(model.cleared)

        val registry = activity.savedStateRegistry
        fun allowing() = ReflectionHelpers.getField<Boolean>(registry, "isAllowingSavingState")
        // Stop turns state saving off, resume leaves it off, and only start turns it back on.
        i(registry, 2).onStateChanged(activity, Lifecycle.Event.ON_STOP)
        assertFalse(allowing())
        i(registry, 7).onStateChanged(activity, Lifecycle.Event.ON_RESUME)
        assertFalse(allowing())
        i(registry, 2).onStateChanged(activity, Lifecycle.Event.ON_START)
        assertTrue(allowing())
    }

    @Test
    fun viewModelStoreIsEnsuredOnceAndSavedResultKeysComeBack() {
        // Built but not set up, so ON_CREATE has not yet reached the activity.
        val fresh = Robolectric.buildActivity(t::class.java).get()
        val observers = (fresh.lifecycle as LifecycleRegistry).observerCount
        val once = l(fresh)
        fresh.lifecycle.addObserver(once)
        assertNull(ReflectionHelpers.getField(fresh, "mViewModelStore"))
        once.onStateChanged(fresh, Lifecycle.Event.ON_CREATE)
        assertNotNull(ReflectionHelpers.getField(fresh, "mViewModelStore"))
        // The observer count is back to its value before addObserver, so the added observer is
        // gone after handling ON_CREATE.
        assertEquals(observers, (fresh.lifecycle as LifecycleRegistry).observerCount)

        val first = Robolectric.buildActivity(t::class.java).setup().get()
        first.activityResultRegistry.register("pick", ActivityResultContracts.StartActivityForResult()) {}
        val saved = Bundle().also { first.activityResultRegistry.onSaveInstanceState(it) }
        val second = Robolectric.buildActivity(t::class.java).setup().get()
        // The first activity's saved result-registry bundle is planted as the second activity's
        // restored state under the activity-result key.
        ReflectionHelpers.setField(
            second.savedStateRegistry, "restoredState", Bundle().apply { putBundle("android:support:activity-result", saved) },
        )
        k(second).onContextAvailable(second)
        val out = Bundle().also { second.activityResultRegistry.onSaveInstanceState(it) }
        // The restored registered key "pick" is saved again.
        assertEquals(listOf("pick"), out.getStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS"))
        // A second call must not throw.
        k(second).onContextAvailable(second)
    }

    @Test
    fun menuRunnableInvalidatesTheOptionsMenu() {
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        // One run means one options-menu invalidation.
        e(activity, 1).run()
        assertEquals(1, activity.invalidated)
    }
}
