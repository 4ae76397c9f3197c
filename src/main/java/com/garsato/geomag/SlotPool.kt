/*
 * Hands out reusable slots from a growable array under a lock and keeps an optional flow of the
 * live subscriber count. allocate and free change allocatedCount inside the lock. They update the
 * count flow, and free resumes released emitters, only after leaving it.
 * getSubscriptionCountLocked creates that flow lazily, seeded with the current count.
 */
package com.garsato.geomag

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.channels.BufferOverflow

internal abstract class SlotPool {
    var slots: Array<Slot?>? = null
    var allocatedCount = 0
    var nextSlotIndex = 0
    var subscriptionCount: SubscriptionCountFlow? = null

    abstract fun newSlot(): Slot

    abstract fun newSlotArray(): Array<Slot?>

    public fun getSubscriptionCountLocked(): SubscriptionCountFlow =
        synchronized(this) {
            var subscriptionCount = subscriptionCount
            if (subscriptionCount == null) {
                subscriptionCount = SubscriptionCountFlow(1, Int.MAX_VALUE, BufferOverflow.DROP_OLDEST)
                subscriptionCount.setInitial(allocatedCount)
                this.subscriptionCount = subscriptionCount
            }
            subscriptionCount
        }

    public fun allocate(): Slot {
        var slot: Slot
        val subscriptionCount: SubscriptionCountFlow?
        synchronized(this) {
            // Grow the slot array when every slot is in use
            var slots = slots
            if (slots == null) {
                slots = newSlotArray()
                this.slots = slots
            } else if (allocatedCount >= slots.size) {
                // Doubling when every slot is taken leaves new null entries, for example 4 slots
                // full grow to 8.
                slots = slots.copyOf(2 * slots.size)
                this.slots = slots
            }

            // Find an empty slot
            var i = nextSlotIndex
            // The only exit is a successful tryAllocate. The scan starts at nextSlotIndex, wraps
            // to 0 at the end, and fills empty entries with new slots.
            while (true) {
                slot = slots[i] ?: newSlot().also { slots[i] = it }

                i++
                if (i >= slots.size) i = 0

                if (slot.tryAllocate(this)) break
            }

            nextSlotIndex = i
            allocatedCount++
            subscriptionCount = this.subscriptionCount
        }
        subscriptionCount?.increment(1)
        return slot
    }

    public fun free(slot: Slot) {
        val emitters: Array<Continuation<Unit>?>
        val subscriptionCount: SubscriptionCountFlow?
        synchronized(this) {
            allocatedCount--
            subscriptionCount = this.subscriptionCount
            // Once no slot is in use, later searches restart from the front.
            if (allocatedCount == 0) nextSlotIndex = 0
            emitters = slot.release(this)
        }

        // Released emitters are resumed outside the lock, so their continuations never run while
        // it is held.
        for (emitter in emitters) emitter?.resume(Unit)

        subscriptionCount?.increment(-1)
    }
}
