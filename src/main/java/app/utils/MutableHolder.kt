package app.utils

/** A value handed to a coroutine that reads it when it runs. */
class MutableHolder<T>(var value: T)
