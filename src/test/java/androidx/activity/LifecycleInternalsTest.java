/*
 * Drives two lifecycle helpers directly under Robolectric, with no activity: an h built with kind
 * 1 around a LifecycleController and its Job, and an f built with kind 3 around a DispatchQueue
 * and a Runnable. Each test builds its own owners, queue and job, so the tests share no state and
 * can run in any order. The assertions pin down when the job ends, when the controller lets go of
 * its owner, and when a queued runnable actually runs.
 */
package androidx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.DispatchQueue;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleController;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lifecycle-internal kinds: h other than 0 (LifecycleController's observer) and f kind 3 (DispatchQueue). */
@RunWith(RobolectricTestRunner.class)
public class LifecycleInternalsTest {

    private static final class Owner implements LifecycleOwner {
        /**
         * createUnsafe skips the main-thread check, so the test thread can move the registry
         * between states directly.
         */
        final LifecycleRegistry registry = LifecycleRegistry.createUnsafe(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Test
    public void destroyedOwnerCancelsTheJobAndFinishesTheController() {
        Owner owner = new Owner();
        owner.registry.setCurrentState(Lifecycle.State.STARTED);
        Job job = JobKt.Job(null);
        // The controller observes the first owner, while the h calls below report events from a
        // second owner, so only the second owner's state decides the outcome.
        LifecycleController controller = new LifecycleController(owner.registry, Lifecycle.State.STARTED, new DispatchQueue(), job);
        Owner other = new Owner();
        other.registry.setCurrentState(Lifecycle.State.CREATED);
        // A stop event while the reporting owner is still CREATED must leave the job running; only
        // reaching DESTROYED below is expected to cancel it.
        new h(1, controller, job).onStateChanged(other, Lifecycle.Event.ON_STOP);
        assertTrue(job.isActive());
        other.registry.setCurrentState(Lifecycle.State.DESTROYED);
        new h(1, controller, job).onStateChanged(other, Lifecycle.Event.ON_DESTROY);
        assertTrue(job.isCancelled());
        // Zero observers shows the controller removed its own observer from the first owner once
        // the job was cancelled.
        assertEquals(0, owner.registry.getObserverCount());
    }

    @Test
    public void queuedRunnableRunsOnceTheQueueResumes() {
        List<String> ran = new ArrayList<>();
        DispatchQueue queue = new DispatchQueue();
        // Pausing first means the runnable can only be queued, so the empty list proves it was
        // deferred, and resume then runs it exactly once.
        queue.pause();
        new f(3, queue, (Runnable) () -> ran.add("queued")).run();
        assertEquals(List.of(), ran);
        queue.resume();
        assertEquals(List.of("queued"), ran);
    }
}
