package app.state

/** A mutable slot holding one state value. */
class StateHolder<T>(var value: T)
