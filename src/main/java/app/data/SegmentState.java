/*
 * Plain enum of four segment states, with no fields or methods.
 */
package app.data;

public enum SegmentState {
    Unfinished, Complete, Inserted, Discarded
}
