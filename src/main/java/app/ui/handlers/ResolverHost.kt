package app.ui.handlers

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore

/** Holds the event store whose batch ActionHandler loads inside a critical section. */
interface ResolverHost {
    val resolver: EventStore
}
