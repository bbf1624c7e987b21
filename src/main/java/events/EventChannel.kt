package events

/**
 * The type of AppGlobals.session, the process-wide session slot. No caller reads or assigns that
 * slot, so the class has no members yet.
 */
class EventChannel
