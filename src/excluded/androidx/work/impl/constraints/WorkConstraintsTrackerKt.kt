/*
 * Watches the constraint controllers that apply to one WorkSpec and reports their merged state to
 * a listener on the given dispatcher, returning a Job that ends the watching when cancelled.
 */
@file:JvmName("WorkConstraintsTrackerKt")

package androidx.work.impl.constraints

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import model.WorkSpec

fun WorkConstraintsTracker.listen(
   spec: WorkSpec,
   dispatcher: CoroutineDispatcher,
   listener: OnConstraintsStateChangedListener
): Job {
   // A fresh Job parents the scope, so cancelling the returned job stops collection.
   val job = Job()
   CoroutineScope(dispatcher + job).launch {
      // Only the controllers that apply to this spec are tracked; each distinct combined state is reported.
      val flows = controllers.filter { it.hasConstraint(spec) }.map { it.track() }
      // The first state that is not ConstraintsMet, in controller order, wins; only all met gives
      // ConstraintsMet.
      combine(flows) { states ->
         states.firstOrNull { it != ConstraintsState.ConstraintsMet } ?: ConstraintsState.ConstraintsMet
      }.distinctUntilChanged().collect { listener.onConstraintsStateChanged(spec, it) }
   }
   return job
}
