/*
 * Plain enum of three command kinds, with no fields or methods of its own.
 */
package app.data;

public enum CommandType {
    HandsFree, Finish, Cancel
}
