package app.intelligence

/** A database failure, with [detail] appended to the message. */
class DatabaseException(detail: String) :
  IntelligenceException("Database error: ".plus(detail)) {
}
